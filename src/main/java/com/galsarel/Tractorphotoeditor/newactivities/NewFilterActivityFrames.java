package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;

import com.galsarel.Tractorphotoeditor.Const;

/**
 * The Filters tool's screen: shows the composite the editor handed it
 * (Const.finalImage); back clears Const.effect_select.
 */
public class NewFilterActivityFrames extends HandedImageActivity {

    @Override
    protected Bitmap handedImage() {
        return Const.finalImage;
    }

    @Override
    protected void clearFlag() {
        Const.effect_select = false;
    }
}
