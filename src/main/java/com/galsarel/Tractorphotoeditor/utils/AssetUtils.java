package com.galsarel.Tractorphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images shipped under assets/.
 */
public class AssetUtils {

    /**
     * The decoded asset, or null when it can't be read.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
