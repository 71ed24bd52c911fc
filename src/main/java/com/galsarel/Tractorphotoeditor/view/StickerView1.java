package com.galsarel.Tractorphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written (issue 6)
public class StickerView1 extends View {
    public static boolean islock;

    public StickerView1(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setImageResource(int resId) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
