package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// SKELETON: to be written (issue 6)
public class ShoveGestureDetector {
    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public float getShovePixelsDelta() { return 0; }

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }
}
