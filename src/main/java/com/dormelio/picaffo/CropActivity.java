package com.dormelio.picaffo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.favorite.TinyDB;
import com.example.item.BitmapHolder;

/**
 * Shows the editor's working image; the user drags a rectangle over it and Apply keeps only that
 * part. Apply, cancel and back return to EditorActivity like the effects and filters screens.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    CropView crop_view;
    TextView apply_crop, cancel_crop;
    Bitmap bitmap;
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop);
        tinydb = new TinyDB(this);

        bitmap = new BitmapHolder().getThumbnail(this);
        crop_view = (CropView) findViewById(R.id.crop_view);
        crop_view.setImageBitmap(bitmap);

        apply_crop = (TextView) findViewById(R.id.apply_crop);
        apply_crop.setOnClickListener(this);
        cancel_crop = (TextView) findViewById(R.id.cancel_crop);
        cancel_crop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_crop) {
            new BitmapHolder().saveImageToInternalStorage(crop_view.getCrop(bitmap), this);
            tinydb.putBoolean("applied_image", true);
        }
        // Apply and cancel both go back to the editor, which reloads the working image.
        tinydb.putBoolean("bitmapapplied", true);
        startActivity(new Intent(CropActivity.this, EditorActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(cancel_crop);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The image, fitted to the view, under the rectangle dragged from the touch-down point to the
     * finger. The rectangle is kept in view coordinates and stays inside the shown image.
     */
    public static class CropView extends AppCompatImageView {

        private final RectF rect = new RectF();
        private float startX, startY;
        private final Paint paint = new Paint();

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            rect.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            RectF shown = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            if (!rect.intersect(shown)) {
                rect.setEmpty();
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!rect.isEmpty()) {
                canvas.drawRect(rect, paint);
            }
        }

        /**
         * The part of source under the rectangle, or the whole source while no rectangle has
         * been dragged.
         */
        public Bitmap getCrop(Bitmap source) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            RectF part = new RectF(rect);
            inverse.mapRect(part);
            int left = Math.max(0, Math.round(part.left));
            int top = Math.max(0, Math.round(part.top));
            int right = Math.min(source.getWidth(), Math.round(part.right));
            int bottom = Math.min(source.getHeight(), Math.round(part.bottom));
            if (right <= left || bottom <= top) {
                return source;
            }
            return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        }
    }
}
