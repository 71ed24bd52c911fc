package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus (the mean point of the fingers down) and reports how far it moved at each
 * move event. A finger landing or lifting restarts from the new focus, so the focus does not jump.
 */
public class MoveGestureDetector {
    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF prevFocus = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                prevFocus = focus(event);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF focus = focus(event);
                focusDelta.set(focus.x - prevFocus.x, focus.y - prevFocus.y);
                prevFocus = focus;
                listener.onMove(this);
                break;
        }
        return true;
    }

    /** How far the focus moved since the last move event, in pixels. */
    public PointF getFocusDelta() {
        return focusDelta;
    }

    /** The mean point of the fingers that stay down (a lifting finger is left out). */
    private static PointF focus(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return new PointF(x / count, y / count);
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
