/*
 * All placement lives in one matrix from bitmap pixels to view pixels; drawing, hit tests and
 * handle positions all map through it. The first placement waits until the view has a size, in
 * setBitmap or in onSizeChanged. A touch down picks one mode by hit test, and that mode steers the
 * rest of the gesture. The listener is called on every accepted down, so it must be set before the
 * sticker can be touched.
 */
package com.galsarel.Tractorphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galsarel.Tractorphotoeditor.MoveGestureDetector;
import com.galsarel.Tractorphotoeditor.RotateGestureDetector;

/**
 * An image sticker over the photo, added at the parent's full size: it draws one bitmap through
 * a matrix and, in edit, a border, a delete handle (top left) and a scale/turn handle (bottom
 * right). Touches that miss the bitmap and handles are not taken, so the views below get them.
 */
public class StickerView1 extends View {
    /** Set by the editor when it unlocks the photo; nothing here reads it. */
    public static boolean islock;

    /**
     * Modes are picked on ACTION_DOWN; the default 0 matches none of them.
     */
    private static final int DRAG = 1;
    private static final int HANDLE = 2;
    private static final int DELETE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * setBitmap clears this, so a new bitmap is recentred and earlier moves are dropped.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;
    /**
     * The mode is not cleared on UP; the next down either replaces it or declines the gesture.
     */
    private int mode;
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final MoveGestureDetector moveDetector;
    private final RotateGestureDetector rotateDetector;
    private final ScaleGestureDetector scaleDetector;

    public StickerView1(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Used for both drawing and hit testing; at density 2 the radius is 24 px.
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStyle(Paint.Style.STROKE);
        // One finger drags, two fingers move, turn and scale; the sticker's view itself stays
        // put, so the touch coordinates need no correction.
        moveDetector = new MoveGestureDetector(context, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // The detector's focus movement is added as a plain translation.
                PointF d = detector.getFocusDelta();
                matrix.postTranslate(d.x, d.y);
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                // Only a turn, scale 1, by the detector's delta with its sign reversed, about the
                // bitmap's centre.
                scaleAndTurn(1, -detector.getRotationDegreesDelta());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only a scale, by the change since the last event; a factor of 1.05 grows the
                // sticker 5%.
                scaleAndTurn(detector.getScaleFactor(), 0);
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Before layout the width is 0, so placement is left to onSizeChanged.
        if (getWidth() > 0) {
            place();
        }
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Shows (true) or hides the border and handles. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size places the bitmap; later size changes keep the user's position.
        if (!placed && bitmap != null) {
            place();
        }
    }

    /** Centres the bitmap, shrunk to half the view's shorter side if it is larger. */
    private void place() {
        // Example: a 1080x1920 view and an 800x600 bitmap give 540/800 = 0.675, so the bitmap is
        // 540x405 at (270, 757.5); a 200x100 bitmap would give 2.7, capped at 1, so it is never
        // enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // onDraw and onTouchEvent rely on this order: indexes 0,1 are the delete handle and 4,5
        // the scale/turn handle.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private PointF centre() {
        // Mapping the centre through the matrix keeps it on the bitmap after moves and turns.
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    private void scaleAndTurn(float scale, float degrees) {
        PointF c = centre();
        // Both steps pivot on the same point, so the centre stays put while the size and angle
        // change.
        matrix.postScale(scale, scale, c.x, c.y);
        matrix.postRotate(degrees, c.x, c.y);
        invalidate();
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Touches are mapped back into bitmap pixels, so a turned sticker is hit-tested by its own
        // outline, not its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // Handles exist only while inEdit; otherwise a touch there falls through to the bitmap
        // test.
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            // The (i + 2) % 8 wrap closes the outline: at i = 6 it joins the bottom left to the
            // top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Half the radius sets the arm length of the cross and the arrow.
            float r = handleRadius / 2;
            // Delete: a red disc with a white ring and cross
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawCircle(c[0], c[1], handleRadius, markPaint);
            canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
            canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
            // Scale and turn: a blue disc with a white ring and a two-headed diagonal arrow
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, markPaint);
            canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, markPaint);
            // Each arrowhead is two short lines from the diagonal's end, one across and one down,
            // and the same is done at the other end.
            canvas.drawLine(c[4] - r, c[5] - r, c[4], c[5] - r, markPaint);
            canvas.drawLine(c[4] - r, c[5] - r, c[4] - r, c[5], markPaint);
            canvas.drawLine(c[4] + r, c[5] + r, c[4], c[5] + r, markPaint);
            canvas.drawLine(c[4] + r, c[5] + r, c[4] + r, c[5], markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float[] c = corners();
            // Delete is tested before the scale handle and both before the bitmap, so a handle
            // takes a touch that also lands on the bitmap's corner.
            if (onHandle(x, y, c[0], c[1])) {
                mode = DELETE;
            } else if (onHandle(x, y, c[4], c[5])) {
                mode = HANDLE;
            } else if (onBitmap(x, y)) {
                mode = DRAG;
            } else {
                // Declining the down means this view gets no more events of that gesture, so a
                // view below can take it.
                return false;
            }
            listener.onEdit(this);
            listener.onTop(this);
            // The sticker moves to the top of its parent, so it draws above the other stickers and
            // gets the next touches first.
            bringToFront();
            // The down point is where the first HANDLE step measures from.
            lastX = x;
            lastY = y;
        }
        if (mode == DRAG) {
            // Every event of a drag goes to all three detectors, so one two-finger gesture can
            // move, turn and scale at once.
            scaleDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);
            moveDetector.onTouchEvent(event);
            invalidate();
        } else if (mode == HANDLE && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The handle's distance from the centre sets the size, its angle the turn.
            PointF c = centre();
            // Example: with the centre at (500,500) and the last point at (600,500), a move to
            // (700,500) gives scale 2 and 0 degrees, and a move to (500,600) gives scale 1 and 90
            // degrees.
            float scale = (float) (Math.hypot(x - c.x, y - c.y) / Math.hypot(lastX - c.x, lastY - c.y));
            float degrees = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x) - Math.atan2(lastY - c.y, lastX - c.x));
            scaleAndTurn(scale, degrees);
            lastX = x;
            lastY = y;
        } else if (mode == DELETE && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Deletion fires on release even if the finger has slid off the handle; the view does
            // not remove itself.
            listener.onDeleteClick();
        }
        // Once a down is accepted, every later event of the gesture is consumed here.
        return true;
    }

    /**
     * onEdit and onTop come on each accepted down, and onDeleteClick when the delete handle is
     * released.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
