package com.galsarel.Tractorphotoeditor.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsarel.Tractorphotoeditor.sticker.SplashSticker;

import java.util.ArrayList;

/**
 * Shows the effect image (grey or blurred) fitted to the view, as backgroundView shows the
 * original below it, and clears the effect where the shape's mask or the brush strokes are, so
 * the original shows through; the shape's frame is drawn on top. The shape and the strokes are
 * kept in the image's pixels, so getBitmap can draw them again at the original's size.
 */
public class SplashView extends AppCompatImageView {
    private Bitmap image;
    private SplashSticker sticker;
    /** Where the shape lies on the image; set to the middle when a shape or an image comes. */
    private final Matrix stickerMatrix = new Matrix();
    private boolean stickerPlaced;

    private int splashMode;
    private int brushBitmapSize = 50;
    private int brushSize = 50;
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> redoStrokes = new ArrayList<>();

    private float lastX, lastY, lastDistance, lastAngle;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A brush stroke in image pixels. */
    private static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The effect image; null (before the background task ends) draws nothing. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        image = bitmap;
        placeSticker();
        invalidate();
    }

    /** Replaces the shape, placed in the middle of the image. */
    public void addSticker(SplashSticker sticker) {
        this.sticker = sticker;
        stickerPlaced = false;
        placeSticker();
        invalidate();
    }

    public SplashSticker getSticker() {
        return sticker;
    }

    /** 0: touch moves, scales and turns the shape; 1: touch draws strokes. */
    public void setCurrentSplashMode(int mode) {
        splashMode = mode;
    }

    /** The brush width in screen pixels for the strokes drawn after the next updateBrush(). */
    public void setBrushBitmapSize(int size) {
        brushBitmapSize = size;
    }

    public void updateBrush() {
        brushSize = brushBitmapSize;
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Puts back the stroke taken back last. */
    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    /**
     * A new bitmap of the original's size as the screen shows it: the original where the shape or
     * the strokes reveal it, the effect elsewhere, the frame on top.
     */
    public Bitmap getBitmap(Bitmap original) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        if (image != null) {
            Matrix imageToOriginal = new Matrix();
            imageToOriginal.setScale((float) original.getWidth() / image.getWidth(), (float) original.getHeight() / image.getHeight());
            drawSplash(canvas, imageToOriginal);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            drawSplash(canvas, imageToView());
        }
    }

    /** The effect with the shape and strokes cleared out of it, then the frame. */
    private void drawSplash(Canvas canvas, Matrix imageMatrix) {
        canvas.saveLayer(null, null);
        canvas.drawBitmap(image, imageMatrix, bitmapPaint);
        Matrix shapeMatrix = new Matrix(stickerMatrix);
        shapeMatrix.postConcat(imageMatrix);
        if (sticker != null) {
            canvas.drawBitmap(sticker.getMask(), shapeMatrix, clearPaint);
        }
        canvas.concat(imageMatrix);
        for (Stroke stroke : strokes) {
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
        canvas.restore();
        if (sticker != null) {
            canvas.drawBitmap(sticker.getFrame(), shapeMatrix, bitmapPaint);
        }
    }

    /** The image fitted into the view and centred, as an ImageView with fitCenter shows it. */
    private Matrix imageToView() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    /** Once both are there, the shape goes in the middle of the image, half its shorter side wide. */
    private void placeSticker() {
        if (image != null && sticker != null && !stickerPlaced) {
            Bitmap mask = sticker.getMask();
            float scale = Math.min(image.getWidth(), image.getHeight()) / 2f / mask.getWidth();
            stickerMatrix.setScale(scale, scale);
            stickerMatrix.postTranslate((image.getWidth() - mask.getWidth() * scale) / 2,
                    (image.getHeight() - mask.getHeight() * scale) / 2);
            stickerPlaced = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return true;
        }
        // Touches are turned into image pixels, where the shape and the strokes are kept.
        Matrix viewToImage = new Matrix();
        imageToView().invert(viewToImage);
        float[] points = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        viewToImage.mapPoints(points);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = points[0];
                lastY = points[1];
                if (splashMode == 1) {
                    // A new stroke, as wide on the screen as the brush; it empties the redo list.
                    Stroke stroke = new Stroke(viewToImage.mapRadius(brushSize));
                    stroke.path.moveTo(lastX, lastY);
                    stroke.path.lineTo(lastX, lastY);
                    strokes.add(stroke);
                    redoStrokes.clear();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(points);
                    lastAngle = angle(points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (splashMode == 1) {
                    if (!strokes.isEmpty()) {
                        strokes.get(strokes.size() - 1).path.lineTo(points[0], points[1]);
                    }
                } else if (sticker != null && event.getPointerCount() >= 2) {
                    // Two fingers scale and turn the shape about the point between them.
                    float distance = distance(points);
                    float angle = angle(points);
                    float midX = (points[0] + points[2]) / 2;
                    float midY = (points[1] + points[3]) / 2;
                    stickerMatrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    stickerMatrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (sticker != null) {
                    stickerMatrix.postTranslate(points[0] - lastX, points[1] - lastY);
                }
                lastX = points[0];
                lastY = points[1];
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = points[stays * 2];
                lastY = points[stays * 2 + 1];
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
