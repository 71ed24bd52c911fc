package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the mean height of the first two fingers and reports how far they moved up or down
 * together at each move event with two or more fingers down.
 */
public class ShoveGestureDetector {
    private final SimpleOnShoveGestureListener listener;
    private float prevY;
    private float shovePixelsDelta;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                prevY = meanY(event, 0, 1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (count > 2) {
                    int lifted = event.getActionIndex();
                    prevY = meanY(event, lifted == 0 ? 1 : 0, lifted <= 1 ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (count >= 2) {
                    float y = meanY(event, 0, 1);
                    shovePixelsDelta = y - prevY;
                    prevY = y;
                    listener.onShove(this);
                }
                break;
        }
        return true;
    }

    /** Pixels the two fingers moved down (positive) or up since the last move event. */
    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }

    private static float meanY(MotionEvent event, int first, int second) {
        return (event.getY(first) + event.getY(second)) / 2;
    }

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }
}
