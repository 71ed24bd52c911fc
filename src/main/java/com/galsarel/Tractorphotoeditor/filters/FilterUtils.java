package com.galsarel.Tractorphotoeditor.filters;

import android.graphics.Bitmap;

// SKELETON: to be written (issue 5)
public class FilterUtils {
    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float intensity) {
        return bitmap;
    }
}
