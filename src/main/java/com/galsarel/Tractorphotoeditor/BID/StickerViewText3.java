/*
 * A sticker frame that reacts to touch. A down on the delete handle removes the view from its
 * parent and tells the listener. A down on the scale handle records the geometry for a
 * scale-and-turn. A down anywhere else starts a drag, brings the view to front, and calls onTop
 * and onEdit. A move either scales and turns the view or drags it. An up reports a click only if
 * it was neither a scale nor a drag past the touch slop. The listener is called unchecked, so
 * setOperationListener must run before the first touch.
 */
package com.galsarel.Tractorphotoeditor.BID;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// A movable sticker that wraps its content: a border while in edit, a delete handle (top left)
// and a scale/turn handle (bottom right); one finger drags it, a tap reports a click.
public class StickerViewText3 extends FrameLayout {
    /**
     * The border and handles are drawn in these colours.
     */
    private static final int BORDER_COLOR = 0xFF00BCD4;
    private static final int DELETE_COLOR = 0xFFE53935;
    private static final int SCALE_COLOR = 0xFF1E88E5;

    /**
     * Shared by every shape in dispatchDraw, so each shape sets its own style and colour first.
     */
    private final Paint paint = new Paint();
    // Radius of a handle; the content is inset by it, so the handles sit on the border's corners.
    private final float handleRadius;
    /**
     * Drags shorter than this, measured from the down point, still count as a tap.
     */
    private final int touchSlop;
    private boolean inEdit;
    private boolean controlsVisible;
    private OperationListener operationListener;

    private boolean scaling;
    private boolean moved;
    private float downRawX, downRawY, lastRawX, lastRawY;
    // While scaling: the centre in raw coordinates, and the handle's distance and angle from the
    // centre in the untransformed view.
    private float centerRawX, centerRawY, handleDistance;
    private double handleAngle;

    public StickerViewText3(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int padding = (int) handleRadius;
        setPadding(padding, padding, padding, padding);
        // A 2-pixel stroke for the border, the cross and the ring.
        paint.setStrokeWidth(2);
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the border and handles sit on top of the content.
        super.dispatchDraw(canvas);
        float left = handleRadius;
        float top = handleRadius;
        float right = getWidth() - handleRadius;
        float bottom = getHeight() - handleRadius;
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(BORDER_COLOR);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (controlsVisible) {
            float arm = handleRadius / 2;
            // Delete: a red disc with a white cross
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(DELETE_COLOR);
            canvas.drawCircle(left, top, handleRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawLine(left - arm, top - arm, left + arm, top + arm, paint);
            canvas.drawLine(left - arm, top + arm, left + arm, top - arm, paint);
            // Scale and turn: a blue disc with a white ring
            paint.setColor(SCALE_COLOR);
            canvas.drawCircle(right, bottom, handleRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(right, bottom, arm, paint);
        }
    }

    private boolean onHandle(MotionEvent event, float handleX, float handleY) {
        // The event's coordinates are local to the view, so the hit test still works when the view
        // is scaled or turned.
        return Math.hypot(event.getX() - handleX, event.getY() - handleY) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles respond only while they are drawn.
                if (controlsVisible && onHandle(event, handleRadius, handleRadius)) {
                    ((ViewGroup) getParent()).removeView(this);
                    operationListener.onDeleteClick();
                    return true;
                }
                scaling = controlsVisible
                        && onHandle(event, getWidth() - handleRadius, getHeight() - handleRadius);
                if (scaling) {
                    // The vector from the view's centre to the finger, before any scale or turn.
                    float localX = event.getX() - getWidth() / 2f;
                    float localY = event.getY() - getHeight() / 2f;
                    handleDistance = (float) Math.hypot(localX, localY);
                    handleAngle = Math.atan2(localY, localX);
                    // The same vector as seen on screen, after the current scale and turn
                    double screenAngle = handleAngle + Math.toRadians(getRotation());
                    float screenDistance = handleDistance * getScaleX();
                    // The centre on screen is the finger's raw point minus that on-screen vector.
                    // This relies on the default pivot at the view's centre, which stays fixed
                    // while scaling and turning.
                    centerRawX = rawX - (float) (screenDistance * Math.cos(screenAngle));
                    centerRawY = rawY - (float) (screenDistance * Math.sin(screenAngle));
                    return true;
                }
                moved = false;
                // Raw coordinates are used because local ones move as the view is translated.
                downRawX = rawX;
                downRawY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;
                bringToFront();
                operationListener.onTop(this);
                operationListener.onEdit(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    float dx = rawX - centerRawX;
                    float dy = rawY - centerRawY;
                    // Scale and rotation are set absolutely from the down geometry, not
                    // accumulated. For example, with a handleDistance of 100 and the finger now
                    // 150 px from the centre, the scale is 1.5. With a finger angle of 90° and a
                    // handleAngle of 45°, the rotation is 45°.
                    float scale = (float) Math.hypot(dx, dy) / handleDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation((float) Math.toDegrees(Math.atan2(dy, dx) - handleAngle));
                } else {
                    setTranslationX(getTranslationX() + rawX - lastRawX);
                    setTranslationY(getTranslationY() + rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    // Only the distance from the down point counts. A finger that wanders 10 px
                    // out and back with a slop of 24 still reports a click.
                    if (Math.hypot(rawX - downRawX, rawY - downRawY) > touchSlop) {
                        moved = true;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The scaling flag is not cleared here; the next down sets it again.
                if (!scaling && !moved) {
                    operationListener.onClick(this);
                }
                return true;
        }
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 stickerView);

        void onClick(StickerViewText3 stickerView);

        void onTop(StickerViewText3 stickerView);
    }
}
