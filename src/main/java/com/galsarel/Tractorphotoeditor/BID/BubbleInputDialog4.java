package com.galsarel.Tractorphotoeditor.BID;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.SeekBar;

// SKELETON: to be written (issue 7)
public class BubbleInputDialog4 extends Dialog {
    public static SeekBar mySeekBarRadius;

    public BubbleInputDialog4(Context context) {
        super(context);
    }

    public void setBubbleTextView(StickerViewText3 view) {
    }

    public void setCompleteCallBack(CompleteCallBack callBack) {
    }

    public static String getText() { return ""; }

    public static int getTextColor() { return 0; }

    public static Typeface getTextfont() { return null; }

    public static Shader getTextShader() { return null; }

    public static int getscolor() { return 0; }

    public static float getsx() { return 0; }

    public static float getsy() { return 0; }

    public static float getsr() { return 0; }

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String content);
    }
}
