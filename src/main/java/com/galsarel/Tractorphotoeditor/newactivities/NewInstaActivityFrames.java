package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;

import com.galsarel.Tractorphotoeditor.Const;

/**
 * The Insta tool's screen: shows the composite the editor handed it
 * (Const.finalImage); back clears Const.fit_select.
 */
public class NewInstaActivityFrames extends HandedImageActivity {

    @Override
    protected Bitmap handedImage() {
        return Const.finalImage;
    }

    @Override
    protected void clearFlag() {
        Const.fit_select = false;
    }
}
