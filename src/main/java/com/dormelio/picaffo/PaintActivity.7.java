package com.dormelio.picaffo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.example.favorite.TinyDB;
import com.example.utilities.BitmapScalingUtil;
import com.example.view.ZoomView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {

    ShapeDrawable thumbdrawb_brush;
    public SeekBar mSeekBar_opacity;
    AnimationSet animationSet;
    PaintingView mPaintingView;
    private ImageView mpaint_backs_imgview;
    private ImageButton backg_paint_bttn, eraser_bttn, eraser_full_bttn, random_bttn, rainbow_bttn;
    private LinearLayout backg_paint_dialog_lay, p_bottombtts_lay, top_buttons_lay;
    private FrameLayout masterpiece_lay;
    private int pos_selected_brush;
    private int pos_selected_backs;
    private int backs_drawable;
    private int width_seek_backclr, height_seek_backclr, width_seek_opc, height_seek_opc;
    private Animation hide_toBottom;
    private DashPathEffect mDash;
    private MaskFilter mMaskFilter;
    TinyDB tinydb;
    private Bitmap applied_bitmap_p;
    private String wentwrongtxt, notpickedimagetxt, imagenotsavedtxt, savedtogallerytxt;
    private SeekBar mSeekBar_back_colors;
    private boolean isSaved = false;
    private LinearLayout p_bottombttns_img_lay;
    private ZoomView mZoomView;

    /**
     * The background is drawn first, or plain white when there is none, and then the view on top.
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Call this only after the dialog is shown, because the title view does not exist before then.
     * The divider is optional and is skipped when absent.
     */
    private void setAlertDialogStyle(AlertDialog alertDialog) {
        TextView textView = (TextView) alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        textView.setTextColor(Color.BLACK);
        View divider = alertDialog.findViewById(getResources().getIdentifier("titleDivider", "id", "android"));
        if (divider != null)
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * 1 builds a 350ms grow-in and 2 a 300ms shrink-out. Any other value returns the last built
     * set, which is null if none was built yet.
     */
    private AnimationSet setAnimDialog(int a, float offset) {
        if (a == 1) {
            animationSet = new AnimationSet(true);
            // The pivot x is offset plus half the button width (integer division, so a width of 45
            // gives 22), and the pivot y is 0. fillAfter keeps the end state once the animation
            // finishes.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, offset + backg_paint_bttn.getWidth() / 2, ScaleAnimation.ABSOLUTE, 0);
            scaleAnimation.setDuration(350);
            scaleAnimation.setFillAfter(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(350);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
        }
        if (a == 2) {
            animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.ABSOLUTE, offset + backg_paint_bttn.getWidth() / 2, ScaleAnimation.ABSOLUTE, 0);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
        }
        return animationSet;
    }

    /**
     * Both modes are switched off together, and a button's background is reset only if its mode
     * was active.
     */
    private void setRainbowRandomfalse() {
        if (mPaintingView.isRandomColor) {
            mPaintingView.setRandomColors(false);
            random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
        }
        if (mPaintingView.isRainbow) {
            mPaintingView.setRainbow(false);
            rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
        }
    }


    public void setbrushType(int type_pos) {
        // Choosing a brush leaves eraser mode first. The size indicator is restored to the live
        // paint color in random mode, otherwise to getColor().
        if (mPaintingView.erase) {
            mPaintingView.setErase(false);
            if (mPaintingView.isRandomColor)
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            else setBrushSizeIndicator(getColor());
            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
            eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
        }
        this.pos_selected_brush = type_pos;
        mPaintingView.setbrushTypeView(type_pos);
        // The filter and dash are read back only after setbrushTypeView, so these copies reflect
        // the newly selected type.
        mMaskFilter = mPaintingView.mMaskFilter;
        mDash = mPaintingView.mDash;
    }

    private void setupSeekBarBackClr(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
        paint.setStrokeWidth(7);
        // White gets a transparent-to-white ramp, and the two listed colors get the multi-stop
        // gradient. Any other color fades from white to itself.
        if (color != Color.WHITE)
            if ((color == Color.parseColor("#62060f")) | (color == Color.parseColor("#711e26"))) {
                paint.setShader(new LinearGradient(0, 0, width_seek_backclr + 50, 0, new int[]{Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"), Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")}, new float[]{0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1f}, Shader.TileMode.MIRROR));
            } else
                paint.setShader(new LinearGradient(0, 0, width_seek_backclr + 50, 0, Color.WHITE, color, Shader.TileMode.CLAMP));
        else
            paint.setShader(new LinearGradient(0, 0, width_seek_backclr - 100, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));

        Path mpath = new Path();
        // width_seek_backclr and height_seek_backclr must already be positive, because
        // createBitmap rejects a zero size.
        Bitmap bitmapseek = Bitmap.createBitmap(width_seek_backclr, height_seek_backclr, Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(bitmapseek);
        mpath.moveTo(5, height_seek_backclr / 2);
        mpath.lineTo(width_seek_backclr - 4, height_seek_backclr / 2);
        canv.drawPath(mpath, paint);
        BitmapDrawable bitmapDrawablebrush = new BitmapDrawable(getResources(), bitmapseek);
        mSeekBar_back_colors.setProgressDrawable(bitmapDrawablebrush);
    }

    private void setupSeekBarOpacity(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
        paint.setStrokeWidth(7);
        if (color != Color.WHITE)
            paint.setShader(new LinearGradient(0, 0, width_seek_opc + 50, 0, Color.WHITE, color, Shader.TileMode.CLAMP));
        else
            paint.setShader(new LinearGradient(0, 0, width_seek_opc - 100, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
        // Rainbow mode overrides whichever shader was chosen above.
        if (mPaintingView.isRainbow)
            paint.setShader(new LinearGradient(0, 0, width_seek_opc + 50, 0, new int[]{Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"), Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")}, new float[]{0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1f}, Shader.TileMode.MIRROR));

        // The thumb turns gray when getColor() is white, otherwise it takes the passed color.
        if (getColor() == (Color.parseColor("#ffffff")))
            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
        else thumbdrawb_brush.getPaint().setColor(color);
        mSeekBar_opacity.setThumb(thumbdrawb_brush);
        Path mpath = new Path();
        Bitmap bitmapseek = Bitmap.createBitmap(width_seek_opc, height_seek_opc, Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(bitmapseek);
        mpath.moveTo(5, height_seek_opc / 2);
        mpath.lineTo(width_seek_opc - 4, height_seek_opc / 2);
        canv.drawPath(mpath, paint);
        BitmapDrawable bitmapDrawablebrush = new BitmapDrawable(getResources(), bitmapseek);
        mSeekBar_opacity.setProgressDrawable(bitmapDrawablebrush);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request 202 with RESULT_OK and data opens an image. Every other result,
            // including other request codes, shows the not-picked toast.
            if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
                Bitmap bitmap;
                Uri uri = data.getData();
                bitmap = BitmapScalingUtil.bitmapFromUri(this, uri);
                Log.i("Paint Editor", "Opened Bitmap Size: " + bitmap.getWidth() + " " + bitmap.getHeight());
                addStikerImagrtView(bitmap);
                // After an image is added, zoom is enabled and the UI switches to image-editing
                // mode. The bottom bar slides away, the top bar and background panel hide, and the
                // image buttons appear.
                mZoomView.zoomoff = false;
                if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {
                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                }
                top_buttons_lay.setVisibility(View.INVISIBLE);
                backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                p_bottombttns_img_lay.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, notpickedimagetxt, Toast.LENGTH_LONG).show();
            }
        } catch (Exception excep) {
            Toast.makeText(this, wentwrongtxt, Toast.LENGTH_LONG).show();
        }
    }

    public void setPaint_backs(int pos) {
        pos_selected_backs = pos;
        // Position 0 loads resource 0. A position above 17 keeps the previous drawable but still
        // updates pos_selected_backs and the scale type.
        switch (pos) {
            case 0:
                backs_drawable = 0;
                break;
            case 1:
                backs_drawable = R.drawable.back_pn_b1;
                break;
            case 2:
                backs_drawable = R.drawable.back_pn_b2;
                break;
            case 3:
                backs_drawable = R.drawable.back_pn_b3;
                break;
            case 4:
                backs_drawable = R.drawable.back_pn_b4;
                break;
            case 5:
                backs_drawable = R.drawable.back_pn_b5;
                break;
            case 6:
                backs_drawable = R.drawable.back_pn_b6;
                break;
            case 7:
                backs_drawable = R.drawable.back_pn_b7;
                break;
            case 8:
                backs_drawable = R.drawable.back_pn_b8;
                break;
            case 9:
                backs_drawable = R.drawable.back_pn_b9;
                break;
            case 10:
                backs_drawable = R.drawable.back_pn_b10;
                break;
            case 11:
                backs_drawable = R.drawable.back_pn_b11;
                break;
            case 12:
                backs_drawable = R.drawable.back_pn_b12;
                break;
            case 13:
                backs_drawable = R.drawable.back_pn_b13;
                break;
            case 14:
                backs_drawable = R.drawable.back_pn_b14;
                break;
            case 15:
                backs_drawable = R.drawable.back_pn_b15;
                break;
            case 16:
                backs_drawable = R.drawable.back_pn_b16;
                break;
            case 17:
                backs_drawable = R.drawable.back_pn_b17;
                break;
        }
        // Backgrounds 1–5 are stretched to fill, while 6 and above keep their aspect ratio.
        if (pos >= 6)
            mpaint_backs_imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else mpaint_backs_imgview.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(backs_drawable).into(mpaint_backs_imgview);
    }

    private void saveImage() throws IOException {
        // The name has one-second resolution, so two saves within the same second get the same
        // name.
        String nameofimg = "Image-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".JPEG";
        OutputStream outputStream;
        Bitmap masterpieceBitmap;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayy_height = displayMetrics.heightPixels;
        int displayy_width = displayMetrics.widthPixels;

        masterpiece_lay.setDrawingCacheEnabled(true);
        masterpiece_lay.buildDrawingCache();
        // The capture is scaled to the screen's pixel size rather than the layout's size, so the
        // saved file always matches the display. It is stretched if the layout's aspect ratio
        // differs.
        masterpieceBitmap = Bitmap.createScaledBitmap(masterpiece_lay.getDrawingCache(), displayy_width, displayy_height, true);
        applied_bitmap_p = Bitmap.createBitmap(masterpieceBitmap);
        // From Android Q the file goes through MediaStore into DCIM/Draw on image/. Older versions
        // write straight to the public DCIM directory and then request a media scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = this.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nameofimg);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Draw on image/");
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            outputStream = contentResolver.openOutputStream(uri);
        } else {

            String fDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "/Draw on image/";
            File dir = new File(fDir);
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so DCIM itself must already exist.
                dir.mkdir();
            }
            File file = new File(fDir, nameofimg);
            outputStream = new FileOutputStream(file);
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
        // Quality 100 is the highest JPEG quality. isSaved and the stored "textnewimg" flag are
        // set only when compress reports success.
        if (applied_bitmap_p.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
            isSaved = true;
            tinydb.putBoolean("textnewimg", true);
            Toast.makeText(getApplicationContext(), savedtogallerytxt, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
        }
        // These run on both the success and failure paths. An IOException from opening or writing
        // propagates to the caller.
        outputStream.flush();
        outputStream.close();
    }

}
