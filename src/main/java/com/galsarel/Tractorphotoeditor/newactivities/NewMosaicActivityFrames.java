package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;

import com.galsarel.Tractorphotoeditor.Const;

/**
 * The Magic brush tool's screen: shows the composite the editor handed it
 * (Const.finalImage); back clears Const.magicb_select.
 */
public class NewMosaicActivityFrames extends HandedImageActivity {

    @Override
    protected Bitmap handedImage() {
        return Const.finalImage;
    }

    @Override
    protected void clearFlag() {
        Const.magicb_select = false;
    }
}
