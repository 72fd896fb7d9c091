/*
 * Draws a saturation/value square for one hue by blending two linear gradients, then outlines it
 * in gray. A vertical white-to-black gradient is multiplied with a horizontal white-to-hue
 * gradient, so the top-right corner shows the pure hue, the top-left is white and the bottom edge
 * is black. The first onDraw only creates the paint and vertical shader from the measured height,
 * and later passes draw; setHue2 changes the hue and requests a redraw.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerView2 extends View {
    public  ColorPickerView2(Context context) {
        this(context, null);
    }

    public  ColorPickerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  ColorPickerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    Paint paint;
    Paint paint_back = new Paint();
    Shader outerShader;
    Shader innerShader;
    ComposeShader shader;

    /**
     * HSV triple of hue, saturation and value; saturation and value stay 1, so only the hue
     * changes.
     */
    final float[] color = new float[]{1, 1, 1};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        paint_back.setColor(Color.parseColor("#9E9E9E"));
        paint_back.setAntiAlias(true);

        paint_back.setStrokeJoin(Paint.Join.ROUND);
        paint_back.setStrokeWidth(3F);

        paint_back.setStyle(Paint.Style.STROKE);

        // The first pass only sets up the paint and the vertical white-to-black gradient, then
        // asks for the pass that draws
        if (paint == null) {
            paint = new Paint();
            // Built once from the height measured at the first draw.
            outerShader = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                    0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
            invalidate();
        } else {
            // With saturation and value at 1, hue 0 gives opaque red and hue 120 gives opaque
            // green.
            int rgb = Color.HSVToColor(color);
            innerShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, 0xFFFFFFFF,
                    rgb, Shader.TileMode.CLAMP);
            // Multiplying white by any color keeps that color, and multiplying by black gives
            // black.
            shader = new ComposeShader(outerShader, innerShader, PorterDuff.Mode.MULTIPLY);
            paint.setShader(shader);
            canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(), paint);
            // Gray three-pixel stroke drawn over the filled gradient.
            canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(), paint_back);
        }
    }

    /**
     * Hue in degrees, the range Color.HSVToColor expects (0 to 360).
     */
    public void setHue2(float hue) {
        color[0] = hue;
        invalidate();
    }
}
