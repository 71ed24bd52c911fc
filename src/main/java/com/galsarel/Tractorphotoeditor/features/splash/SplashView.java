package com.galsarel.Tractorphotoeditor.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsarel.Tractorphotoeditor.sticker.SplashSticker;

// SKELETON: to be written (issue 5)
public class SplashView extends AppCompatImageView {
    private SplashSticker sticker;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(SplashSticker sticker) {
        this.sticker = sticker;
    }

    public SplashSticker getSticker() {
        return sticker;
    }

    public void setCurrentSplashMode(int mode) {
    }

    public void setBrushBitmapSize(int size) {
    }

    public void updateBrush() {
    }

    public void undo() {
    }

    public void redo() {
    }

    public Bitmap getBitmap(Bitmap original) {
        return original;
    }
}
