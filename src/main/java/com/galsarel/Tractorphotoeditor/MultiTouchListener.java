package com.galsarel.Tractorphotoeditor;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener that moves the view it is set on with one finger and scales and turns it with
 * two, through the view's translation, scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private View view;
    private MoveGestureDetector moveDetector;
    private RotateGestureDetector rotateDetector;
    private ScaleGestureDetector scaleDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        if (moveDetector == null) {
            moveDetector = new MoveGestureDetector(v.getContext(), new MoveGestureDetector.SimpleOnMoveGestureListener() {
                @Override
                public boolean onMove(MoveGestureDetector detector) {
                    PointF d = detector.getFocusDelta();
                    view.setTranslationX(view.getTranslationX() + d.x);
                    view.setTranslationY(view.getTranslationY() + d.y);
                    return true;
                }
            });
            rotateDetector = new RotateGestureDetector(v.getContext(), new RotateGestureDetector.SimpleOnRotateGestureListener() {
                @Override
                public boolean onRotate(RotateGestureDetector detector) {
                    view.setRotation(view.getRotation() - detector.getRotationDegreesDelta());
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
        // The detectors get the touch in the parent's frame: the view's own frame moves, turns
        // and scales with the view, which would feed each change back into the next delta.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(v.getMatrix());
        scaleDetector.onTouchEvent(inParent);
        rotateDetector.onTouchEvent(inParent);
        moveDetector.onTouchEvent(inParent);
        inParent.recycle();
        return true;
    }
}
