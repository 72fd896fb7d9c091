package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo behind a circular window that the user drags with a finger. getCrop() returns
 * the part of the photo inside the window, as a round bitmap.
 */
public class CircleWindowView extends View {

    private Bitmap bitmap;
    // The window in bitmap pixels: its centre and radius
    private float windowX, windowY, windowRadius;
    private float lastX, lastY;
    private Paint shadePaint, framePaint;
    private Path shadePath = new Path();
    private RectF imageRect = new RectF();

    public CircleWindowView(Context context) {
        super(context);
        init();
    }

    public CircleWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        shadePaint = new Paint();
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the photo with the window in its middle. The window's diameter is 80% of the
     * photo's shorter side.
     */
    public void setBitmapCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        windowX = bitmap.getWidth() / 2f;
        windowY = bitmap.getHeight() / 2f;
        windowRadius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.4f;
        invalidate();
    }

    /**
     * The photo inside the window: a square bitmap, transparent outside the circle.
     */
    public Bitmap getCrop() {
        int size = Math.round(windowRadius * 2);
        Bitmap crop = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the window's top left corner to the crop's origin
        Matrix matrix = new Matrix();
        matrix.setTranslate(windowRadius - windowX, windowRadius - windowY);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return crop;
    }

    /**
     * Scale from bitmap pixels to view pixels; the photo is fitted into the view and centred.
     */
    private float getScale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = getScale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, imageRect, null);

        // Darken the photo outside the window
        float cx = left + windowX * scale;
        float cy = top + windowY * scale;
        float radius = windowRadius * scale;
        shadePath.reset();
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(imageRect, Path.Direction.CW);
        shadePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawCircle(cx, cy, radius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the dialog's scrolling parent from taking the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger and stays inside the photo
                float scale = getScale();
                windowX = Math.max(windowRadius, Math.min(bitmap.getWidth() - windowRadius, windowX + (event.getX() - lastX) / scale));
                windowY = Math.max(windowRadius, Math.min(bitmap.getHeight() - windowRadius, windowY + (event.getY() - lastY) / scale));
                invalidate();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
