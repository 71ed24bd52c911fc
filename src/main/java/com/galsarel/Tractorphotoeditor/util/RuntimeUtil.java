package com.galsarel.Tractorphotoeditor.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Reads the answers of a runtime permission request.
 */
public class RuntimeUtil {

    /**
     * True only when there is at least one result and every result is granted.
     */
    public static boolean verifyPermissions(Activity activity, int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean verifyPermissions(Activity activity, View view, int[] grantResults) {
        return verifyPermissions(activity, grantResults);
    }
}
