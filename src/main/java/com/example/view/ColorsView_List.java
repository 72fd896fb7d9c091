/*
 * Draws one color swatch as a circle sized from the button_flat_height dimension. setColorView
 * stores the color and triggers a redraw. Each onDraw chooses the fill: one marker color gets a
 * seven-stop rainbow gradient, white gets only a light-gray outline, and any other color is a
 * plain filled circle.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.picaffo.R;

public class ColorsView_List extends View {

	Context mContext;
	/**
	 * Stays 0 (fully transparent) until setColorView is called.
	 */
	private int mColor;
	private Paint colorPaint, colorPaint2;

	public ColorsView_List(Context context) {
		this(context, null);
	}

	public ColorsView_List(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		colorPaint = new Paint();
		colorPaint.setAntiAlias(true);
		colorPaint.setStyle(Paint.Style.FILL);
		colorPaint.setColor(mColor);
		colorPaint.setShader(null);

		colorPaint2 = new Paint();
		colorPaint2.setAntiAlias(true);
		colorPaint2.setStyle(Paint.Style.STROKE);
		colorPaint2.setColor(Color.LTGRAY);
		colorPaint2.setStrokeWidth(1);
	}

	public void setColorView(int color) {
		this.mColor = color;
		invalidate();
	}

	public void setShader(boolean useGradient) {
		if (useGradient) {
			int ss = (int) mContext.getResources().getDimension(R.dimen.button_flat_height);
			// Start and end share the same x, so the colors change only from top to bottom across
			// one button height. MIRROR reflects the gradient beyond that span.
			colorPaint.setShader(new LinearGradient(ss, 0, ss, ss, new int[] {
					Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"),
					Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"),
					Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
					Color.parseColor("#9400D3") }, new float[] {
					0.0f, 1.0f / 6.0f, 2.0f / 6.0f, 1.0f / 2.0f,
					4.0f / 6.0f, 5.0f / 6.0f, 6.0f / 6.0f }, Shader.TileMode.MIRROR));
		}
		else
			colorPaint.setShader(null);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a 48 px dimension, center is 24 and the radius below is 24 - 10 = 14.
		int center = (int) mContext.getResources().getDimension(R.dimen.button_flat_height) / 2;

		// This color value stands for the rainbow gradient entry
		if (mColor == Color.parseColor("#62060f"))
			setShader(true);
		else
			setShader(false);

		// White is drawn as an outlined circle only
		if (mColor == Color.WHITE) {
			canvas.drawCircle(center, center, center - 10, colorPaint2);
		} else {
			// With a shader set, the gradient supplies the colors and only this color's alpha
			// still applies.
			colorPaint.setColor(mColor);
			canvas.drawCircle(center, center, center - 10, colorPaint);
		}
	}
}
