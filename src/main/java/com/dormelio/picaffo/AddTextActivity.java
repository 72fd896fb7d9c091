package com.dormelio.picaffo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.favorite.TinyDB;
import com.example.item.BitmapHolder;

/**
 * Shows the editor's working image with the text the user types; dragging on the image moves the
 * text and Apply draws it into the image. Apply, cancel and back return to EditorActivity like
 * the effects and filters screens.
 */
public class AddTextActivity extends AppCompatActivity implements View.OnClickListener {

    TextImageView text_view;
    EditText text_edit;
    TextView apply_text, cancel_text;
    Bitmap bitmap;
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_add_text);
        tinydb = new TinyDB(this);

        bitmap = new BitmapHolder().getThumbnail(this);
        text_view = (TextImageView) findViewById(R.id.text_view);
        text_view.setImageBitmap(bitmap);

        text_edit = (EditText) findViewById(R.id.text_edit);
        text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text_view.setText(s.toString());
            }
        });

        apply_text = (TextView) findViewById(R.id.apply_text);
        apply_text.setOnClickListener(this);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        cancel_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_text) {
            new BitmapHolder().saveImageToInternalStorage(text_view.getTextImage(bitmap), this);
            tinydb.putBoolean("applied_image", true);
        }
        // Apply and cancel both go back to the editor, which reloads the working image.
        tinydb.putBoolean("bitmapapplied", true);
        startActivity(new Intent(AddTextActivity.this, EditorActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(cancel_text);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The image, fitted to the view, with the text centred on a point the finger moves. The point
     * starts in the middle of the view and is kept in view coordinates.
     */
    public static class TextImageView extends AppCompatImageView {

        private String text = "";
        private float textX, textY;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TextImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.WHITE);
            // A dark edge keeps white text readable on light pictures
            paint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        }

        public void setText(String text) {
            this.text = text;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            textX = w / 2f;
            textY = h / 2f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            textX = event.getX();
            textY = event.getY();
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawText(text, textX, textY, paint);
        }

        /**
         * A copy of source with the text drawn where it shows on the view, at the size it shows.
         */
        public Bitmap getTextImage(Bitmap source) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            float[] point = {textX, textY};
            inverse.mapPoints(point);
            Paint imagePaint = new Paint(paint);
            imagePaint.setTextSize(inverse.mapRadius(paint.getTextSize()));

            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(result).drawText(text, point[0], point[1], imagePaint);
            return result;
        }
    }
}
