package com.galsarel.Tractorphotoeditor.sticker;

import android.graphics.Bitmap;

// SKELETON: to be written (issue 5)
public class SplashSticker {
    public SplashSticker(Bitmap mask, Bitmap frame) {
    }

    public void release() {
    }
}
