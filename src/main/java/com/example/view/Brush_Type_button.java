/*
 * Renders a 70x70 button bitmap that shows the current brush. In erase mode it shows the eraser
 * drawable scaled to fill. Otherwise it draws a filled background disc and strokes the brush shape
 * over it, using the selected colour, alpha, shader, mask filter and dash effect. The setters only
 * store state, and Brushbttn reads all of it on each call, together with the public typepos.
 * setColor and setRainbow are linked: setColor clears the shader and picks a background, while a
 * non-null shader from setRainbow forces the colour to white.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.example.utilities.BrushTypes;
import com.dormelio.picaffo.R;

public class Brush_Type_button {

    private boolean isLinep = false;
    private boolean isErasepaint=false;
    private Path mPath;
    private Paint brushPaint;
    private Paint backPaint;
    private DashPathEffect mDash;
    private MaskFilter mMaskFilter;
    /**
     * Stroke alpha, 0–255, applied after the colour so it overrides the colour's own alpha.
     */
    private int paintAlpha = 255;
    private int backAlpha =0;
    /**
     * Opaque black by default.
     */
    private int selectedcolor = 0xff000000;
    private Shader pShader=null;
    /**
     * Disc behind the stroke; setColor switches it to grey for a white brush so the stroke stays
     * visible.
     */
    private int backcolor= Color.WHITE;
    private Bitmap icon;
 Bitmap resizedBitmap;


    private Bitmap bitmap55;
    private Canvas canvas;


    /**
     * Selects the shape; it has no range check, so values outside 0–7 draw only the background
     * disc.
     */
    public int typepos;
    BrushTypes mBrushTypes;


    /*
    Draws the current brush preview, or the eraser icon when erasing
     */

    public Bitmap Brushbttn(Context context) {
        bitmap55 = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap55);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(selectedcolor);

        // Must follow setColor, since setting the colour also resets the alpha.
        brushPaint.setAlpha(paintAlpha);
        brushPaint.setStrokeWidth(10);
        brushPaint.setMaskFilter(mMaskFilter);

        brushPaint.setPathEffect(mDash);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);

        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // When a shader is set it supplies the stroke colours, while paintAlpha still applies.
        brushPaint.setShader(pShader);


        backPaint  = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backcolor);
        // The background stays fully opaque whatever paintAlpha is.
        backPaint.setAlpha(255);






        mPath = new Path();
        mBrushTypes = new BrushTypes();

        // The eraser icon is decoded and scaled on every call, even when it is not drawn.
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.eraser_bttn);
         // Stretched to exactly 70x70 without filtering, so it covers the whole button.
         resizedBitmap = Bitmap.createScaledBitmap(icon, 70, 70, false);
        if(isErasepaint==true){
            canvas.drawBitmap(resizedBitmap,0,0,null);}else{

            // A disc of radius 30 centred in the 70 px bitmap, drawn before the stroke so the
            // stroke sits on top.
            canvas.drawCircle(35, 35, 30, backPaint);

            brushPaint.setPathEffect(mDash);

            brushPaint.setMaskFilter(mMaskFilter);

            // Cases 2, 3 and 5 keep this move in the path because they do not reset it before
            // BrushTypes adds to it.
            mPath.moveTo(15, 40);//Start point
            if (isLinep == false) {

                // Same shapes as the list previews, except that case 1 winds the circle clockwise,
                // which does not change a stroked outline.
                switch (typepos) {
                    case 0:
                        brushPaint.setStrokeWidth(10);
                        mPath.reset();
                        mPath.moveTo(15, 40);
                        mPath.cubicTo(25, 55, 40, 15, 55, 30);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 1:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        mPath.addCircle(35, 35, 18, Path.Direction.CW);
                        canvas.drawPath(mPath, brushPaint);
                        break;

                    case 2:
                        brushPaint.setStrokeWidth(7);
                        mBrushTypes.addtype2(mPath, 15, 25, 55, 45);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 3:
                        brushPaint.setStrokeWidth(7);
                        mBrushTypes.addtype3(mPath, 20, 20, 50, 50);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 4:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        mPath.moveTo(35, 27);
                        mPath.cubicTo(35, 17, 15, 17, 15, 27);
                        mPath.cubicTo(15, 27, 10, 37, 35, 52);
                        mPath.cubicTo(35, 52, 60, 37, 55, 27);
                        mPath.cubicTo(55, 17, 35, 17, 35, 27);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 5:
                        brushPaint.setStrokeWidth(8);
                        mBrushTypes.addtype5(8, mPath, 35, 30);
                        canvas.drawPath(mPath, brushPaint);

                        break;
                    case 6:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        mPath.moveTo(35, 15);
                        mPath.cubicTo(35, 15, 23, 28, 23, 40);
                        mPath.cubicTo(23, 40, 23, 52, 35, 52);
                        mPath.cubicTo(35, 52, 47, 52, 47, 40);
                        mPath.cubicTo(47, 40, 47, 28, 35, 15);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 7:
                        brushPaint.setStrokeWidth(3);
                        mPath.reset();
                        mPath.addCircle(35, 35, 23, Path.Direction.CCW);//Main cercle
                        mPath.addCircle(25, 30, 5, Path.Direction.CCW);//left eye

                        mPath.addCircle(45, 30, 5, Path.Direction.CCW);//right eye

                        mPath.addCircle(25, 30, 0.2f, Path.Direction.CCW);//left pupille

                        mPath.addCircle(45, 30, 0.2f, Path.Direction.CCW);//right pupille

                        // Separate mouth subpath curving down between (20,42) and (50,42).
                        mPath.moveTo(20, 42);
                        mPath.cubicTo(20, 42, 35, 60, 50, 42);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                }

            } else {

                // Line mode ignores typepos and draws one straight 10 px segment.
                brushPaint.setStrokeWidth(10);
                canvas.drawLine(15, 40, 55, 30, brushPaint);
            }
        }
        return bitmap55;
    }

    /**
     * A null shader leaves selectedcolor unchanged, while a non-null one sets it to white and
     * leaves the background colour as it was.
     */
    public void setRainbow(Shader m) {


        pShader = m;

        if(pShader!=null){
            selectedcolor=Color.WHITE;}

    }



    public void setMFilter(MaskFilter m) {
        mMaskFilter = m;
    }

    public void setDashEffect(DashPathEffect m) {
        mDash = m;
    }

    public void setLine(boolean l) {
        isLinep = l;
    }
    public void setErase(boolean e) {
        isErasepaint = e;
    }
    /**
     * Clears any shader, so a later draw uses the plain colour, e.g. setColor(Color.WHITE) also
     * sets a #cccccc background, and any other colour restores white.
     */
    public void setColor(int color) {
        selectedcolor = color;
        pShader=null;
        if(color==Color.WHITE){
            backcolor=Color.parseColor("#cccccc");}else{backcolor=Color.WHITE;}
    }
    /**
     * Stored and applied on the next Brushbttn call; it affects only the stroke, not the disc.
     */
    public void setPaintAlpha(int p) {
        paintAlpha = p;
    }

}
