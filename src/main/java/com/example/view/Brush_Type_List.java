/*
 * Renders a 70x70 preview bitmap for a brush position index. The index first picks straight-line
 * mode for 6–11, or else a shape group typepos of 0–7 by fixed ranges. The chosen shape is then
 * stroked in the accent colour with the mask filter and dash effect already stored. So setMFilter
 * and setDashEffect take effect only if called before drawBrush. Each call makes a fresh bitmap,
 * paint and path, and shapes 2, 3 and 5 are built by BrushTypes.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.content.ContextCompat;

import com.example.utilities.BrushTypes;
import com.dormelio.picaffo.R;

public class Brush_Type_List {

    /**
     * True selects the straight-line preview instead of a shape; drawBrush sets it from the
     * position on each call.
     */
    private boolean isLinep = false;
    BrushTypes mBrushTypes;
    /**
     * Public and kept between calls, so a position outside every range below reuses the previous
     * value (0 at first).
     */
    public int typepos;
    public Path mPath;
    public Paint brushPaint;

    private DashPathEffect mDash;
    private MaskFilter mMaskFilter;


    private Bitmap bitmap44;
    private Canvas canvas;

    public Bitmap drawBrush(Context context,int position) {




        // A new bitmap is returned on every call; earlier results are not reused.
        bitmap44 = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap44);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        brushPaint.setStrokeWidth(10);
        brushPaint.setMaskFilter(mMaskFilter);
        brushPaint.setPathEffect(mDash);

        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);

        mPath = new Path();
        mBrushTypes = new BrushTypes();


        // Positions 6–11 set line mode and assign no typepos, which is harmless because line mode
        // ignores it.
        if(position>=6 & position<=11){setLine(true);}else{setLine(false);}
        // The ranges are checked independently, and any position above 49 or below 0 matches none
        // of them, e.g. 50 keeps the old typepos.
        if(position>=0 & position<=5){typepos=0;}
        if(position>=12 & position<=17){typepos=1;}
        if(position>=18 & position<=23){typepos=2;}
        if(position>=24 & position<=29){typepos=3;}
        if(position>=30 & position<=34){typepos=4;}
        if(position>=35 & position<=39){typepos=5;}
        if(position>=40 & position<=44){typepos=6;}
        if(position>=45 & position<=49){typepos=7;}



            brushPaint.setPathEffect(mDash);
            brushPaint.setMaskFilter(mMaskFilter);

            // Cases 2, 3 and 5 pass the path to BrushTypes without a reset, so this initial move
            // is still in the path when they add to it.
            mPath.moveTo(15, 40);//Start point
            if(isLinep==false){
                switch (typepos) {
                    case 0:
                        brushPaint.setStrokeWidth(10);
                        mPath.reset();
                        mPath.moveTo(15, 40);
                        // A single S-shaped wave from (15,40) to (55,30).
                        mPath.cubicTo(25, 55, 40, 15, 55, 30);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 1:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        // A circle of radius 18 centred in the 70 px bitmap.
                        mPath.addCircle(35, 35, 18, Path.Direction.CCW);
                        canvas.drawPath(mPath, brushPaint);
                        break;

                    case 2:
                        brushPaint.setStrokeWidth(7);
                        mBrushTypes.addtype2( mPath,15, 25, 55, 45);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 3:
                        brushPaint.setStrokeWidth(7);
                        mBrushTypes.addtype3( mPath, 20, 20, 50, 50);
                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 4:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        // Four curves form a closed outline that starts and ends at (35,27), with
                        // two upper lobes and a lower tip at (35,52).
                        mPath.moveTo(35, 27);
                        mPath.cubicTo(35, 17, 15, 17, 15, 27);
                        mPath.cubicTo(15, 27, 10, 37, 35, 52);
                        mPath.cubicTo(35, 52, 60, 37, 55, 27);
                        mPath.cubicTo(55, 17, 35, 17, 35, 27);

                        canvas.drawPath(mPath, brushPaint);
                        break;
                    case 5:
                        brushPaint.setStrokeWidth(8);
                        mBrushTypes.addtype5(8,mPath, 35, 30);
                        canvas.drawPath(mPath, brushPaint);

                        break;
                    case 6:
                        brushPaint.setStrokeWidth(7);
                        mPath.reset();
                        // A closed drop outline, pointed at the top (35,15) and rounded down to
                        // (35,52).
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

                        // The 0.2 radius circles draw as dots only because the stroke width gives
                        // them size.
                        mPath.addCircle(25, 30, 0.2f, Path.Direction.CCW);//left pupille

                        mPath.addCircle(45, 30, 0.2f, Path.Direction.CCW);//right pupille

                        // The mouth is a separate subpath, a downward curve between (20,42) and
                        // (50,42).
                        mPath.moveTo(20, 42);
                        mPath.cubicTo(20, 42, 35, 60, 50, 42);
                        canvas.drawPath(mPath, brushPaint);

                        break;

                }

            }else{

                // Line mode draws a straight segment with the same endpoints as the wave in case
                // 0.
                brushPaint.setStrokeWidth(10);
                canvas.drawLine(15, 40, 55, 30, brushPaint);
            }




                return bitmap44;
    }



    /**
     * Stored only; applied on the next drawBrush call.
     */
    public void setMFilter(MaskFilter m) {
        mMaskFilter = m;
    }

    public void setDashEffect(DashPathEffect m) {
        mDash = m;
    }

public void setLine(boolean l) {
    isLinep = l;
}




}
