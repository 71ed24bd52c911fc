/*
 * Checks two helpers on a plain Activity: RuntimeUtil.verifyPermissions, given grant results, and
 * the first-time flags in SharePreferenceUtil, which are read back in a second activity.
 */
package com.galsarel.Tractorphotoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galsarel.Tractorphotoeditor.util.RuntimeUtil;
import com.galsarel.Tractorphotoeditor.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

    @Test
    public void permissionsPassOnlyWhenAllOfAtLeastOneAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        assertTrue(RuntimeUtil.verifyPermissions(activity, new int[]{granted, granted}));
        assertFalse(RuntimeUtil.verifyPermissions(activity, new int[]{granted, denied}));
        // An empty result array fails, as when no permission was asked for.
        assertFalse(RuntimeUtil.verifyPermissions(activity, new int[0]));
        // The overload that also takes a view gives false for a denial.
        assertFalse(RuntimeUtil.verifyPermissions(activity, activity.getWindow().getDecorView(), new int[]{denied}));
    }

    @Test
    public void aFirstTimeFlagStaysFalseOnceSetInANewActivityToo() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SharePreferenceUtil.isFirstDrawBlur(first));
        SharePreferenceUtil.setFirstDrawBlur(first, false);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is kept outside the activity, so a new activity reads the stored false.
        assertFalse(SharePreferenceUtil.isFirstDrawBlur(second));
        // Each flag is stored separately, so the others are still true.
        assertTrue(SharePreferenceUtil.isFirstDrawSplash(second));
        assertTrue(SharePreferenceUtil.isFirstShapeBlur(second));
    }
}
