package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.Bitmap;

import com.galsarel.Tractorphotoeditor.Const;

/**
 * The Brush tool's screen: shows the composite the editor handed it
 * (Const.finalImage); back clears Const.brush_select.
 */
public class NewBrushActivityFrames extends HandedImageActivity {

    @Override
    protected Bitmap handedImage() {
        return Const.finalImage;
    }

    @Override
    protected void clearFlag() {
        Const.brush_select = false;
    }
}
