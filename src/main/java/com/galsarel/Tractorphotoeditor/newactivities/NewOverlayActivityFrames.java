package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;

import com.galsarel.Tractorphotoeditor.Const;

/**
 * The Overlay tool's screen: shows the composite the editor handed it
 * (Const.mBitmap_SaveDevice); back clears Const.overlay_selct.
 */
public class NewOverlayActivityFrames extends HandedImageActivity {

    @Override
    protected Bitmap handedImage() {
        return Const.mBitmap_SaveDevice;
    }

    @Override
    protected void clearFlag() {
        Const.overlay_selct = false;
    }
}
