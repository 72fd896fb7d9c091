package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pinch-zoom container for the paint canvas (and the photo editor's image). One-finger touches go
 * to the child as usual; the view only reports them to its listener so toolbars can hide. When a
 * second finger lands, the child's gesture is cancelled and the two fingers zoom and pan the
 * child. Zoom is shown through the child's scale and translation, so the framework maps touches
 * back into the child's own coordinates and the child draws and saves at its own size.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    /**
     * The current zoom: 1 shows the child at its own size, above 1 it is enlarged.
     */
    public float smoothZoom = 1f;

    /**
     * True while the view zooms and reports touches to its listener. PaintActivity sets it false
     * while an image sticker is being placed, so every touch, two-finger ones included, reaches
     * the sticker, and back to true on apply or cancel.
     */
    public boolean zoomoff = true;

    private float panX, panY;
    private boolean pinching, twoFingers;
    private float startDistance, startZoom, contentX, contentY;
    private ZoomViewListener2 listener;

    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ZoomViewListener2 {

        void isTwoFingers();

        /**
         * The touch position in this view's coordinates, y first.
         */
        void hideToolBars(float eventY, float eventX);

        void touchUp();
    }

    /**
     * Optional: without a listener the view only zooms.
     */
    public void setZoomViewListener2(ZoomViewListener2 listener) {
        this.listener = listener;
    }

    public void zoomreset() {
        smoothZoom = 1f;
        panX = 0;
        panY = 0;
        applyZoom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomoff) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    twoFingers = false;
                    if (listener != null) {
                        listener.hideToolBars(ev.getY(), ev.getX());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!twoFingers && listener != null) {
                        listener.hideToolBars(ev.getY(), ev.getX());
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Reported once per gesture, before the child's touch is cancelled.
                    if (!twoFingers) {
                        twoFingers = true;
                        if (listener != null) {
                            listener.isTwoFingers();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.touchUp();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (zoomoff && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startPinch(ev);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zoomoff) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2) {
                    if (pinching) {
                        pinch(ev);
                    } else {
                        startPinch(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }
        // Keeps the gesture even when no child took the first finger, so a second one can pinch.
        return true;
    }

    /**
     * Remembers the zoom and the content point under the midpoint of the first two fingers.
     */
    private void startPinch(MotionEvent ev) {
        startDistance = Math.max(distance(ev), 1f);
        startZoom = smoothZoom;
        contentX = ((ev.getX(0) + ev.getX(1)) / 2 - panX) / smoothZoom;
        contentY = ((ev.getY(0) + ev.getY(1)) / 2 - panY) / smoothZoom;
        pinching = true;
    }

    /**
     * Zooms by the change in finger distance, within 1 to MAX_ZOOM, and keeps the content point
     * found in startPinch under the fingers' midpoint, so moving both fingers pans. The pan is
     * kept within the enlarged child, so no empty border shows.
     */
    private void pinch(MotionEvent ev) {
        smoothZoom = Math.max(1f, Math.min(MAX_ZOOM, startZoom * distance(ev) / startDistance));
        panX = (ev.getX(0) + ev.getX(1)) / 2 - contentX * smoothZoom;
        panY = (ev.getY(0) + ev.getY(1)) / 2 - contentY * smoothZoom;
        panX = Math.min(0f, Math.max(getWidth() - getWidth() * smoothZoom, panX));
        panY = Math.min(0f, Math.max(getHeight() - getHeight() * smoothZoom, panY));
        applyZoom();
    }

    private float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private void applyZoom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(smoothZoom);
            child.setScaleY(smoothZoom);
            child.setTranslationX(panX);
            child.setTranslationY(panY);
        }
    }
}
