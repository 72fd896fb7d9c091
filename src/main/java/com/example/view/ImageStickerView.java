package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.example.utilities.RectUtil;

/**
 * A layer the size of its parent that shows one image. While isSticker is true the user drags it
 * with one finger and scales and rotates it with two fingers or with any corner handle. While
 * isShowBox is true a frame with corner handles is drawn around it.
 */
public class ImageStickerView extends View {

    private static final int NONE = 0, MOVE = 1, HANDLE = 2, PINCH = 3;

    public boolean isSticker = false;
    public boolean isShowBox = true;

    private Bitmap bitmap;
    // The image's box before rotation; rotation turns it about its centre.
    private final RectF dstRect = new RectF();
    private float rotation;
    private boolean placed;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public ImageStickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
    }

    /**
     * A null bitmap leaves the view empty and ignoring touches.
     */
    public void addSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * Centres the image once the view has a size, shrunk to at most 80% of the view on each side
     * and never enlarged.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(0.8f * getWidth() / bitmap.getWidth(),
                0.8f * getHeight() / bitmap.getHeight()));
        float halfW = bitmap.getWidth() * scale / 2;
        float halfH = bitmap.getHeight() * scale / 2;
        dstRect.set(getWidth() / 2f - halfW, getHeight() / 2f - halfH,
                getWidth() / 2f + halfW, getHeight() / 2f + halfH);
        rotation = 0;
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !placed) {
            return;
        }
        canvas.save();
        canvas.rotate(rotation, dstRect.centerX(), dstRect.centerY());
        canvas.drawBitmap(bitmap, null, dstRect, bitmapPaint);
        if (isShowBox) {
            canvas.drawRect(dstRect, framePaint);
        }
        canvas.restore();
        if (isShowBox) {
            for (RectF handle : handles()) {
                canvas.drawCircle(handle.centerX(), handle.centerY(), handleRadius, handlePaint);
            }
        }
    }

    /**
     * The four corner handles, each a square around its corner, carried round the image's centre
     * by the rotation.
     */
    private RectF[] handles() {
        float[] corners = {
                dstRect.left, dstRect.top, dstRect.right, dstRect.top,
                dstRect.right, dstRect.bottom, dstRect.left, dstRect.bottom
        };
        RectF[] handles = new RectF[4];
        for (int i = 0; i < 4; i++) {
            float x = corners[2 * i];
            float y = corners[2 * i + 1];
            handles[i] = new RectF(x - handleRadius, y - handleRadius, x + handleRadius, y + handleRadius);
            RectUtil.rotateRect(handles[i], dstRect.centerX(), dstRect.centerY(), rotation);
        }
        return handles;
    }

    private boolean onHandle(float x, float y) {
        if (!isShowBox) {
            return false;
        }
        for (RectF handle : handles()) {
            // The touch target is twice the drawn handle.
            RectUtil.scaleRect(handle, 2f);
            if (handle.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the box about its centre, stopping before either side gets shorter than a handle.
     */
    private void scaleBy(float factor) {
        if (factor > 1f || Math.min(dstRect.width(), dstRect.height()) * factor >= 2 * handleRadius) {
            RectUtil.scaleRect(dstRect, factor);
        }
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSticker || bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = onHandle(x, y) ? HANDLE : MOVE;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = PINCH;
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                lastDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    dstRect.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE) {
                    // The handle follows the finger: the box scales by the change in the finger's
                    // distance from the centre and turns by the change in its angle.
                    float cx = dstRect.centerX();
                    float cy = dstRect.centerY();
                    float oldDistance = (float) Math.hypot(lastX - cx, lastY - cy);
                    if (oldDistance > 0) {
                        scaleBy((float) Math.hypot(x - cx, y - cy) / oldDistance);
                    }
                    rotation += angle(cx, cy, x, y) - angle(cx, cy, lastX, lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (lastDistance > 0) {
                        scaleBy(distance / lastDistance);
                    }
                    rotation += angle - lastAngle;
                    dstRect.offset(midX - lastX, midY - lastY);
                    lastX = midX;
                    lastY = midY;
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one of two fingers ends the gesture, so the image does not jump to the
                // remaining finger.
                mode = NONE;
                break;
        }
        return true;
    }
}
