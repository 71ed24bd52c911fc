package com.galsarel.Tractorphotoeditor.BID;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

// The text sticker: a StickerViewText3 whose content is one TextView drawn with the chosen
// colour, font, shader and shadow.
public class StickerTextView3 extends StickerViewText3 {
    private final TextView textView;

    public StickerTextView3(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        // The shadow may reach past the text into the margin around it
        setClipChildren(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** The text shown, which the dialog puts in its field when the sticker is edited again. */
    public String getText() {
        return textView.getText().toString();
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    public void setFontFace(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** The shader paints the letters instead of the colour; null paints them in the colour. */
    public void setShader(Shader shader) {
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    /** A radius of 0 draws no shadow. */
    public void setShadow(float radius, float dx, float dy, int color) {
        textView.setShadowLayer(radius, dx, dy, color);
    }
}
