package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// SKELETON: to be written (issue 6)
public class MoveGestureDetector {
    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public PointF getFocusDelta() { return new PointF(); }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
