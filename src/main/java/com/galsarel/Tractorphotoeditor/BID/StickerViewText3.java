package com.galsarel.Tractorphotoeditor.BID;

import android.content.Context;
import android.widget.FrameLayout;

// SKELETON: to be written (issue 7)
public class StickerViewText3 extends FrameLayout {
    public StickerViewText3(Context context) {
        super(context);
    }

    public void setControlsVisibility(boolean visible) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 stickerView);

        void onClick(StickerViewText3 stickerView);

        void onTop(StickerViewText3 stickerView);
    }
}
