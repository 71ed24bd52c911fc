package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line through the first two fingers and reports how far it turned at
 * each move event with two or more fingers down.
 */
public class RotateGestureDetector {
    private final SimpleOnRotateGestureListener listener;
    private float prevAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                prevAngle = angle(event, 0, 1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With three or more fingers, the line now runs through the first two that stay.
                if (count > 2) {
                    int lifted = event.getActionIndex();
                    int first = lifted == 0 ? 1 : 0;
                    int second = lifted <= 1 ? 2 : 1;
                    prevAngle = angle(event, first, second);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (count >= 2) {
                    float angle = angle(event, 0, 1);
                    rotationDegreesDelta = prevAngle - angle;
                    // The short way round: a turn from 179 to -179 degrees is 2 degrees, not 358.
                    if (rotationDegreesDelta > 180) {
                        rotationDegreesDelta -= 360;
                    } else if (rotationDegreesDelta < -180) {
                        rotationDegreesDelta += 360;
                    }
                    prevAngle = angle;
                    listener.onRotate(this);
                }
                break;
        }
        return true;
    }

    /**
     * Degrees the fingers turned since the last move event, counter-clockwise on the screen
     * positive, so a view follows the fingers by subtracting it from its rotation.
     */
    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    private static float angle(MotionEvent event, int first, int second) {
        return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
