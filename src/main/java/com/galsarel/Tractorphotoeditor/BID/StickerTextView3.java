package com.galsarel.Tractorphotoeditor.BID;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;

// SKELETON: to be written (issue 7)
public class StickerTextView3 extends StickerViewText3 {
    public StickerTextView3(Context context) {
        super(context);
    }

    public void setText(String text) {
    }

    public void setColor(int color) {
    }

    public void setFontFace(Typeface typeface) {
    }

    public void setShader(Shader shader) {
    }

    public void setShadow(float radius, float dx, float dy, int color) {
    }
}
