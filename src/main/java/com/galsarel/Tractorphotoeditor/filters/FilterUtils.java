package com.galsarel.Tractorphotoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;

/**
 * The effects of the splash and blur screens: a grey copy and a blurred copy of a bitmap.
 */
public class FilterUtils {

    /** A new bitmap of the same size with the colours turned to grey. */
    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * A blurred copy of the bitmap: the radius is twice the intensity, so 0 leaves it sharp and
     * 10 blurs with radius 20. The box blur is the running editor's fastblur (the editor started
     * the blur screen, so it is there while this runs).
     */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float intensity) {
        return ((ColorsviewUpdate) ColorsviewUpdate.colorsviewUpdate).fastblur(bitmap, (int) (intensity * 2));
    }
}
