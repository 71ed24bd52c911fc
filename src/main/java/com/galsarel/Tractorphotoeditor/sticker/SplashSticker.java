package com.galsarel.Tractorphotoeditor.sticker;

import android.graphics.Bitmap;

/**
 * A shape of the splash and blur screens: its mask (opaque where the original shows through) and
 * its frame (drawn over the shape's edge).
 */
public class SplashSticker {
    private Bitmap mask;
    private Bitmap frame;

    public SplashSticker(Bitmap mask, Bitmap frame) {
        this.mask = mask;
        this.frame = frame;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getFrame() {
        return frame;
    }

    /** Frees the two bitmaps; the sticker is not drawn afterwards. */
    public void release() {
        mask.recycle();
        frame.recycle();
    }
}
