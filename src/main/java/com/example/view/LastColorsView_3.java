package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.picaffo.R;

public class LastColorsView_3 extends View {
    /**
     * The Paint object used to draw the color shade.
     */
    private Paint lastcolorPaint;

    /**
     * Color of the lastColor3.
     */
    private int color;

    /**
     * Alpha (opacity) of the lastColor3.
     */
    private int opqSize;
    /**
     * Saturation value of the lastColor3.
     */
    public float sat;

    /**
     * Brightness value of the lastColor3.
     */
    public float val;

    /**
     * Hue value of the lastColor3.
     */
    public float hue;
    Context mContext;

    /**
     * Constructor for a new {@link LastColorsView_3} with the given context.
     * @param context the Context to base this shade panel on
     * @see #LastColorsView_3(Context, AttributeSet)
     */
    public LastColorsView_3(Context context) {
        this(context, null);
    }

    /**
     * @param attrs The attribute set to set some properties of this panel
     * @see #LastColorsView_3(Context)
     */
    public LastColorsView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        lastcolorPaint = new Paint();
        lastcolorPaint.setAntiAlias(true);
        lastcolorPaint.setStyle(Paint.Style.FILL);
        lastcolorPaint.setColor(color);
    }

    /**
     * Only color and opqSize reach onDraw; sat, val and hue are just stored. invalidate() triggers
     * the redraw.
     */
    public void setLastColorsView3(int lastcolor3, int opqSize, float sat, float val, float hue) {
        this.color=lastcolor3;
        this.opqSize=opqSize;
        this.sat=sat;
        this.val=val;
        this.hue=hue;
        invalidate();
    }
    public int getLastColor3() {
        return color;
    }
    public int getOpqsize3(){return opqSize;}
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the dialog button dimension in pixels, not this view's measured size.
        // For example, 96px gives centre (48,48) and a drawn radius of 38, leaving a 10px margin.
        float r=mContext.getResources().getDimension(R.dimen.button_size_dialog) / 2 ;
        // setColor also resets alpha to the color's own, so setAlpha with opqSize (0–255) must
        // come after it.
        lastcolorPaint.setColor(color);
        lastcolorPaint.setAlpha(opqSize);
        canvas.drawCircle(r,r,r-10,lastcolorPaint);
    }
}
