package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// SKELETON: to be written (issue 6)
public class RotateGestureDetector {
    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public float getRotationDegreesDelta() { return 0; }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
