package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image Crop_frames shows, with the rectangle the user drags over it (corner to corner);
 * getCroppedBitmap cuts the image to that rectangle, or gives the whole image when there is none.
 */
public class CropImageView extends ImageView {
    private final Paint paint = new Paint();
    private float startX, startY;
    private RectF rect;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.YELLOW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            rect = null;
        } else {
            rect = new RectF(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * The part of the image under the rectangle, mapped back through the matrix the image is drawn
     * with; the whole image when no rectangle is drawn or it covers none of the image.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (rect == null) {
            return bitmap;
        }
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        RectF mapped = new RectF(rect);
        toImage.mapRect(mapped);
        // The drawable's size may differ from the bitmap's when their densities differ.
        float scale = bitmap.getWidth() / (float) getDrawable().getIntrinsicWidth();
        Rect crop = new Rect(Math.round(mapped.left * scale), Math.round(mapped.top * scale),
                Math.round(mapped.right * scale), Math.round(mapped.bottom * scale));
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.isEmpty()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
