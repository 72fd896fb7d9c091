package com.dormelio.picaffo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;
import com.example.view.Brush_Type_button;
import com.example.view.ZoomView;

/**
 * Screen that hosts the painting view and keeps its brush preview, brush button and background in
 * step with the seek bars.
 */
public class PaintActivity extends AppCompatActivity
        implements View.OnClickListener,
        PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {

    private ImageButton rainbow_backs_radial_bttn;
    private int brush_size = 20;
    private BrushTypes mBrushTypes;
    private DashPathEffect mDash;
    private int colorbc_Alpha = 255;
    public SeekBar mSeekBar_opacity;
    private int color_opacity = 255;
    private RelativeLayout paint_back_lay_out;
    private ImageView paint_backs_size_indicator_img;
    private int brush_lay_width;
    private MaskFilter mMaskFilter;
    private int brush_lay_height;

    private SeekBar mSeekBar_back_colors;
    private Brush_Type_button brush_paint_bttn_type;

    private ImageButton brush_paint_bttn;

    BrushTypesArray typesArray = new BrushTypesArray();
    private Paint paint_back = new Paint();

    PaintingView mPaintingView;
    private int pos_selected_brush;


    /**
     * Builds the round rainbow icon for the radial background button.
     */
    private void setRadialGradientBackButton() {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);

        int w = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);
        int h = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);

        // density is the centre of the square icon. With a 100 px button the centre is 50 and the
        // gradient radius is 20. MIRROR then reflects the colours outward across the 40 px circle.
        int density = w / 2;

        paint.setShader(new RadialGradient(
                density,
                density,
                density / 2.5f,
                new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                Shader.TileMode.MIRROR
        ));

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int r = w / 2;
        // The circle is inset 10 px from the bitmap edge.
        canvas.drawCircle(r, r, r - 10, paint);

        BitmapDrawable orinteateD = new BitmapDrawable(
                getResources(), bitmap);

        rainbow_backs_radial_bttn.setImageDrawable(orinteateD);

    }


    /**
     * Rebuilds the brush button icon from the current brush state. The erase state also changes
     * the button padding.
     */
    private void setpaintbttncolor(int color, int alpha, int pos, DashPathEffect dash, int pos2, boolean isline) {

        brush_paint_bttn_type = new Brush_Type_button();

        // pos indexes the mask array directly and must be within its bounds.
        MaskFilter maskFilter = typesArray.getMask()[pos];

        // When dash is non-null, this fixed 4-on, 10-off pattern goes on the icon. The argument
        // only decides whether a dash is shown.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{4, 10}, 1);

        brush_paint_bttn_type.setColor(color);
        brush_paint_bttn_type.setPaintAlpha(alpha);
        brush_paint_bttn_type.setMFilter(maskFilter);

        if (dash != null)
            brush_paint_bttn_type.setDashEffect(pathEffect);
        else brush_paint_bttn_type.setDashEffect(null);
        brush_paint_bttn_type.setLine(isline);
        brush_paint_bttn_type.typepos = pos2;

        if (mPaintingView.isRainbow) {
            brush_paint_bttn_type.setRainbow(new LinearGradient(
                    15,
                    40,
                    55,
                    30 ,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                    new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                    Shader.TileMode.MIRROR
            ));
        } else brush_paint_bttn_type.setRainbow(null);


        if (mPaintingView.erase) {
            brush_paint_bttn_type.setErase(true);
            int padding = (int) getApplicationContext().getResources()
                    .getDimension(R.dimen.padding_icon);
            brush_paint_bttn.setPadding(padding, padding, padding, padding);
        } else{
            brush_paint_bttn_type.setErase(false);
            int padding = (int) getApplicationContext().getResources()
                    .getDimension(R.dimen.padding_icon_med);
            brush_paint_bttn.setPadding(padding, padding, padding, padding);
        }


        BitmapDrawable orinteateD = new BitmapDrawable(
                getResources(), brush_paint_bttn_type.Brushbttn(this));
        brush_paint_bttn.setImageDrawable(orinteateD);


    }


    /**
     * Redraws the brush preview for the current size, opacity, shape, rainbow and erase state,
     * then pushes the settings to the painting view and the brush button.
     */
    private void setBrushSizeIndicator(int colors) {

        float fl = (float) (mSeekBar_opacity.getProgress());
        // Progress is treated as a percent. For example, 50 gives round(127.5) = 128.
        color_opacity = Math.round((fl / 100) * 255);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(colors);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(color_opacity);

        // Integer division, so a brush_size of 20 gives a preview stroke 6 px wide. Some cases
        // below override it.
        mPaint.setStrokeWidth(brush_size / 3);

        mBrushTypes = new BrushTypes();
        Path path = new Path();


        // createBitmap throws if either size is zero or negative, so both layout sizes must be set
        // before this runs.
        Bitmap bitmap = Bitmap.createBitmap(brush_lay_width, brush_lay_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // In erase mode the preview fills the rainbow gradient first and then draws the stroke
        // with CLEAR, which zeroes every pixel it touches whatever the source colour. The stroke
        // shows as a transparent cut through the gradient, and mask filter and dash are dropped
        // from it.
        if (mPaintingView.erase) {
            mPaint.setMaskFilter(null);
            mPaint.setPathEffect(null);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")});
            gradient.setCornerRadius(5f);
            gradient.setBounds(0, 0, brush_lay_width, brush_lay_height);
            gradient.draw(canvas);
        }else {
            mPaint.setMaskFilter(mMaskFilter);
            mPaint.setPathEffect(mDash);
            mPaint.setXfermode(null);
        }

        if (mPaintingView.isRainbow) {
            // The gradient spans x = 30 to width - 30, the same ends as the line and curve paths.
            mPaint.setShader(new LinearGradient(
                    30,
                    brush_lay_height / 2,
                    brush_lay_width - 30,
                    brush_lay_height / 2,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                    new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                    Shader.TileMode.MIRROR
            ));
        } else mPaint.setShader(null);


        path.moveTo(30, brush_lay_height / 2);


        if (!mPaintingView.isLine) {
            switch (mPaintingView.typepos) {

                case 0:
                    // Integer division runs before the float conversion. With a width of 250 this
                    // gives h = 50 and c = 150.
                    float h = (brush_lay_width - 50) / 4;
                    float c = (brush_lay_width - 50) / 4 * 3;
                    // brush_lay_height + 5 - brush_lay_height is just 5. The control points sit
                    // near the bottom edge and then near the top edge, which gives an S-curve
                    // ending at width - 30 on the middle line.
                    path.cubicTo(h, brush_lay_height - (5), c, brush_lay_height + 5 - brush_lay_height, brush_lay_width - 30, brush_lay_height / 2);

                    break;

                case 1:

                    int rad = brush_lay_width / 2;
                    mBrushTypes.addtype1(path, rad, brush_lay_height / 2, rad, 3f);
                    break;

                case 2:

                    mBrushTypes.addtype2(path, 25, 22, brush_lay_width - 25, brush_lay_height - 22);
                    break;
                case 3:

                    mBrushTypes.addtype3(path, 25, 22, brush_lay_width - 25, brush_lay_height - 22);
                    break;

                case 4:
                    int cc = brush_lay_width / 2;
                    int cx = brush_lay_height / 2;

                    // Stroke width follows brush_size but is capped at 10 here, at 20 for case 6
                    // and at 15 for case 7.
                    if (brush_size <= 10) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(10);
                    }

                    // The reset discards the moveTo at x = 30. This shape is drawn around the
                    // centre of the preview instead.
                    path.reset();
                    path.moveTo(cc, cx);

                    // The loop grows with brush_size. At 20 it reaches 42 px left and right, 32 px
                    // above and 45 px below the centre.
                    path.cubicTo(
                            cc, cx - (brush_size + 40 + 4) / 2,
                            cc - (brush_size + 60 + 10) / 2, cx - (brush_size + 40 + 4) / 2,
                            cc - (brush_size + 60 + 4) / 2, cx);
                    path.cubicTo(
                            cc - (brush_size + 60 + 4) / 2, cx,
                            cc - (brush_size + 60 + 4) / 2, cx + (brush_size + 40 + 4) / 2,
                            cc, cx + (brush_size + 60 + 10) / 2
                    );
                    path.cubicTo(
                            cc, cx + (brush_size + 60 + 10) / 2,
                            cc + (brush_size + 60 + 4) / 2, cx + (brush_size + 40 + 4) / 2,
                            cc + (brush_size + 60 + 4) / 2, cx
                    );
                    path.cubicTo(
                            cc + (brush_size + 60 + 10) / 2, cx - (brush_size + 40 + 4) / 2,
                            cc, cx - (brush_size + 40 + 4) / 2,
                            cc, cx
                    );

                    break;

                case 5:

                    // At brush_size 20 this is a 4 px stroke.
                    mPaint.setStrokeWidth(brush_size / 5);
                    mBrushTypes.addtype5(brush_size / 5, path, brush_lay_width / 2, brush_lay_height / 2);

                    break;
                case 6:
                    if (brush_size <= 20) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(20);
                    }
                    int cnt = brush_lay_width / 2;
                    int cntt = brush_lay_height / 2;


                    path.reset();
                    // The top point sits (brush_size + 45) / 2 above the centre, while the other
                    // sides use (brush_size + 15) / 2. At 20 that is 32 against 17, so the top is
                    // drawn to a point.
                    path.moveTo(cnt, cntt - (brush_size + 45) / 2);
                    path.cubicTo(
                            cnt, cntt - (brush_size + 45) / 2,
                            cnt - (brush_size + 15) / 2, cntt - (brush_size + 15) / 2,
                            cnt - (brush_size + 15) / 2, cntt
                    );
                    path.cubicTo(
                            cnt - (brush_size + 15) / 2, cntt,
                            cnt - (brush_size + 15) / 2, cntt + (brush_size + 15) / 2,
                            cnt, cntt + (brush_size + 15) / 2
                    );
                    path.cubicTo(
                            cnt, cntt + (brush_size + 15) / 2,
                            cnt + (brush_size + 15) / 2, cntt + (brush_size + 15) / 2,
                            cnt + (brush_size + 15) / 2, cntt
                    );
                    path.cubicTo(
                            cnt + (brush_size + 15) / 2, cntt,
                            cnt + (brush_size + 15) / 2, cntt - (brush_size + 15) / 2,
                            cnt, cntt - (brush_size + 45) / 2
                    );


                    break;
                case 7:
                    if (brush_size <= 15) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(15);
                    }
                    mBrushTypes.addtype7(brush_size / 4, path, brush_lay_width / 2, brush_lay_height / 2);

                    break;

            }

        } else path.lineTo(brush_lay_width - 30, brush_lay_height / 2);


        canvas.drawPath(path, mPaint);

        paint_backs_size_indicator_img.setImageBitmap(bitmap);

        // A failure here is only logged, so the painting view and brush button below are still
        // updated.
        try {
            setupSeekBarOpacity(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The painting view gets the same size, colour and alpha that the preview used.
        mPaintingView.setBrushSize(brush_size);
        mPaintingView.setColor(colors);
        mPaintingView.setPaintAlpha(color_opacity);
        setpaintbttncolor(colors, color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);
    }

    public void setbackcolor(int color) {
        paint_back = new Paint();
        paint_back.setAntiAlias(true);
        paint_back.setStyle(Paint.Style.FILL);
        paint_back.setColor(color);
        // Background opacity is the seek bar progress taken as a percent of 255.
        colorbc_Alpha = Math.round((((float) (mSeekBar_back_colors.getProgress())) / 100) * 255);
        paint_back.setAlpha(colorbc_Alpha);

        // These two colour values select gradient fills instead of a flat colour. One is a
        // vertical rainbow down the full 720 px height, the other a radial one centred on the 440
        // x 720 bitmap.
        if (color == (Color.parseColor("#62060f"))) {
            paint_back.setShader(new LinearGradient(
                    440,
                    0,
                    440,
                    720,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                    new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                    Shader.TileMode.MIRROR
            ));
        } else if (color == (Color.parseColor("#711e26"))) {
            paint_back.setShader(new RadialGradient(
                    220,
                    360,
                    146,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                    new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                    Shader.TileMode.MIRROR
            ));
        } else
            paint_back.setShader(null);

        // The fill is drawn into a fixed 440 x 720 bitmap. As a background drawable it is
        // stretched to the layout bounds.
        Bitmap newBitmap = Bitmap.createBitmap(440, 720, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawPaint(paint_back);

        BitmapDrawable mBitmap = new BitmapDrawable(
                getResources(), newBitmap);
        paint_back_lay_out.setBackground(mBitmap);
    }


}
