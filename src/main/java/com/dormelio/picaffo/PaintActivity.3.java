package com.dormelio.picaffo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.utilities.BitmapScalingUtil;
import com.example.view.ColorPickerView;
import com.example.view.ColorPickerView2;
import com.example.view.ZoomView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {
    PaintingView mPaintingView;
    MaterialRippleLayout rip_backg_paint_lay,rip_brush_paint_lay_bttn,rip_clear_paint_bttn;
    ViewGroup viewContainer,viewContainer2;
    ImageView viewCursor_1,viewCursor_2,viewTarget_1,viewTarget_2,viewCursor21,viewCursor22,viewTarget21,viewTarget22;

    private ColorPickerView colorPickerView;
    private ColorPickerView2 colorPickerView2;
    View viewHue,viewHue2;
    final float[] currentColorHsv = new float[3];//for get color from ColorPickerView
    final float[] currentColorHsv2 = new float[3];
    private ImageButton backg_paint_bttn,brush_paint_bttn,clear_paint_bttn;
    private int color_opacity = 255;
    private ImageButton show_tools;
    private LinearLayout top_buttons_lay;
    private LinearLayout brush_paint_dialog_lay;
    private LinearLayout backg_paint_dialog_lay;
    private LinearLayout clear_paint_dialog_lay;
    private RelativeLayout clear_img_paint_dialog_lay;
    private  Animation hide_toR;

    private LinearLayout p_bottombtts_lay;
    StateListDrawable states_show_tools;
    private String wentwrongtxt;
    private ZoomView mZoomView;
    private FrameLayout masterpiece_lay;
    boolean fromShareApi = false;
    boolean fromGalleryApi = false;
    boolean saveApi = false;
    boolean shareApi = false;
    private int rainbow_shader,rainbow_shader2;
    ShapeDrawable thumbdrawb = null,thumbdrawb_brush = null;
    private LinearLayout p_bottombttns_img_lay;
    private int pos_selected_brush;
    AnimationSet animationSet;
    final Handler handler = new Handler();

    private DashPathEffect mDash;
    private void checkPermission() {
        boolean setPermission1,setPermission2;
        setPermission1 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        setPermission2 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Either permission missing is enough to ask. READ and WRITE are requested separately with
        // codes 123 and 124. Results come back through onRequestPermissionsResult, which does not
        // look at the code.
        if (setPermission1 | setPermission2) {
            // The explanation dialog appears first only when the system says a rationale is due.
            // Requests start only from its Ok button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)| ActivityCompat.shouldShowRequestPermissionRationale(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.needspermission));
                builder.setMessage(getResources().getString(R.string.permissionimages));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PaintActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        123);
                                ActivityCompat.requestPermissions(PaintActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        124);
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                ActivityCompat.requestPermissions(PaintActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
                ActivityCompat.requestPermissions(PaintActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        124);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs once per permission in the result. Each pending action clears its flag after
        // running, so a second granted permission in the same result does not repeat it.
        for (String permission : permissions) {
            // Rationale still allowed means plain denial; asking again is possible, so a missing
            // WRITE is requested again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //denied
                Log.e("denied", permission);
                if (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                }
            } else {
                // Not granted with no rationale is treated as "never ask again", and the user is
                // sent to the app's settings page.
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    //allowed
                    Log.e("allowed", permission);
                    // Finishes a share that handleSendImage deferred while permissions were
                    // missing.
                    if(fromShareApi) {
                        if(imageUri != null) {
                            try {
                                Bitmap openedBitmap1 = BitmapScalingUtil.bitmapFromUri(this,imageUri);

                                if(openedBitmap1 != null) {
                                    Log.i("Paint Editor", "Opened Bitmap Size: " + openedBitmap1.getWidth() + " " + openedBitmap1.getHeight());
                                }

                                addStikerImagrtView(openedBitmap1);
                                mZoomView.zoomoff = false;
                                p_bottombtts_lay.setVisibility(View.INVISIBLE);
                                top_buttons_lay.setVisibility(View.INVISIBLE);
                                backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
                                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                                p_bottombttns_img_lay.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                Toast.makeText(this, wentwrongtxt, Toast.LENGTH_LONG).show();
                            }
                        }
                        fromShareApi = false;
                    }
                    if(fromGalleryApi) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        // The picked image comes back with request code 202.
                        startActivityForResult(photoPickerIntent, 202);
                        fromGalleryApi = false;
                    }
                    if(saveApi) {
                        try {
                            saveImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        saveApi = false;
                    }
                    // The shared file lives in the external cache under a fixed name, so each
                    // share overwrites the last one.
                    if(shareApi) {
                        try {
                            File file = new File(getExternalCacheDir(), "tempshare.png");
                            FileOutputStream fOut = new FileOutputStream(file);
                            // PNG is lossless, so the quality value of 100 is ignored.
                            getBitmapFromView(masterpiece_lay).compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Lets the receiving app read the content URI without holding storage
                            // permission itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // This authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws and the share is skipped.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PaintActivity.this,"com.dormelio.picaffo.provider", file));
                            intent.setType("image/png");
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shareApi = false;
                    }
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission);
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle(getResources().getString(R.string.needspermission));
                    builder.setMessage(getResources().getString(R.string.permissionimagesask));
                    builder.setPositiveButton("Go to settings",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.discard),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    android.app.AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        }
    }
    private void setStateShowTools(int state){
        // Only 1 (show) and 2 (hide) change the icon. Any other value leaves it as it is.
        if(state ==1 ){
            states_show_tools = new StateListDrawable();
            // StateListDrawable uses the first matching state. The pressed image must come before
            // the empty state set, which matches every state.
            states_show_tools.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(),R.drawable.show_menu_on));

            states_show_tools.addState(new int[]{},ContextCompat.getDrawable(getApplicationContext(),R.drawable.show_menu));
            show_tools.setImageDrawable(states_show_tools);

        }
        if(state ==2 ){
            states_show_tools = new StateListDrawable();
            states_show_tools.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(),R.drawable.hide_menu_on));

            states_show_tools.addState(new int[]{},ContextCompat.getDrawable(getApplicationContext(),R.drawable.hide_menu));
            show_tools.setImageDrawable(states_show_tools);
        }
    }


    // Uri indicates, the path of the image
    Uri imageUri;


    void handleSendImage(Intent intent) {
        // EXTRA_STREAM may be absent. In that case imageUri stays null and no image is loaded.
        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Update UI to reflect image being shared
        boolean setPermission1,setPermission2;
        setPermission1 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        setPermission2 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (setPermission1 | setPermission2) {
            checkPermission();
            // The flag is set now so that the asynchronous permission result can finish loading
            // the shared image.
            fromShareApi = true;
        }else {
            if(imageUri != null) {
                try {
                    Bitmap openedBitmap1 = BitmapScalingUtil.bitmapFromUri(this,imageUri);

                    if(openedBitmap1 != null) {
                        Log.i("Paint Editor", "Opened Bitmap Size: " + openedBitmap1.getWidth() + " " + openedBitmap1.getHeight());
                    }

                    // Inside the try, so if loading throws, the toolbar changes below are skipped
                    // and only the toast appears.
                    addStikerImagrtView(openedBitmap1);
                    mZoomView.zoomoff = false;
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                    top_buttons_lay.setVisibility(View.INVISIBLE);
                    backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
                    backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                    p_bottombttns_img_lay.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Toast.makeText(this, wentwrongtxt, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    private void rainbowAlpha1(int shadeColor, Paint mPaint){
        rainbow_shader = shadeColor;

        // Only this exact color value switches the paint to the gradient; any other color clears
        // the shader, so a plain color never keeps an old gradient. thumbdrawb starts null and
        // must be set before this runs.
        if (rainbow_shader == Color.parseColor("#62060f")) {

            mPaint.setShader(new RadialGradient(thumbdrawb.getIntrinsicWidth() / 2,
                    thumbdrawb.getIntrinsicHeight() / 2,
                    thumbdrawb.getIntrinsicHeight() - 10,
                    new int[]{
                            Color.parseColor("#FF0000"),
                            Color.parseColor("#FF7F00"),
                            Color.parseColor("#FFFF00"),
                            Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"),
                            Color.parseColor("#4B0082"),
                            Color.parseColor("#9400D3"),},
                    new float[]{0.0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1.0f},
                    Shader.TileMode.MIRROR));
        } else {
            mPaint.setShader(null);

        }

    }
    //for brush
    private void rainbowAlpha2(int shadeColor, Paint mPaint){
        rainbow_shader2 = shadeColor;

        // Same rule as rainbowAlpha1, but sized from thumbdrawb_brush, which must already be set.
        if (rainbow_shader2 == Color.parseColor("#62060f")) {

            mPaint.setShader(new RadialGradient(thumbdrawb_brush.getIntrinsicWidth() / 2,
                    thumbdrawb_brush.getIntrinsicHeight() / 2,
                    thumbdrawb_brush.getIntrinsicHeight() - 10,
                    new int[]{
                            Color.parseColor("#FF0000"),
                            Color.parseColor("#FF7F00"),
                            Color.parseColor("#FFFF00"),
                            Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"),
                            Color.parseColor("#4B0082"),
                            Color.parseColor("#9400D3"),},
                    new float[]{0.0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1.0f},
                    Shader.TileMode.MIRROR));
        } else {
            mPaint.setShader(null);

        }

    }

    protected void moveCursor() {
        // Hue 0–360 maps bottom to top: with a 360 px bar, hue 90 gives y = 270. Hue 0 gives y
        // equal to the full height.
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360);
        // Wraps that bottom end to the top, so hue 0 and hue 360 share one cursor position.
        if (y == viewHue.getMeasuredHeight()) y = 0;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor_1.getLayoutParams();
        // Subtracts half the cursor's measured size to center it on the point. That is integer
        // division, so a 25 px cursor shifts by 12, and Math.floor changes nothing. Measured sizes
        // are 0 before layout, so this only lands right after measuring.
        layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(viewCursor_1.getMeasuredWidth() / 2));
        layoutParams.topMargin = (int) (viewHue.getTop() + y - Math.floor(viewCursor_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        layoutParams.bottomMargin = -5;
        viewCursor_1.setLayoutParams(layoutParams);
        // Both cursors get the same LayoutParams instance, so any later change to one moves the
        // other.
        viewCursor_2.setLayoutParams(layoutParams);
        viewCursor_2.setColorFilter(Color.HSVToColor(new float[]{getHue(), 1, 1}));

        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();

    }

    protected void moveTarget() {
        // Saturation runs left to right and value bottom to top: sat 0.5 on a 200 px picker gives
        // x = 100, and val 1 gives y = 0.
        float x = getSat() * colorPickerView.getMeasuredWidth();
        float y = (1 - getVal()) * colorPickerView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget_1.getLayoutParams();
        layoutParams.leftMargin = (int) (colorPickerView.getLeft() + x - Math.floor(viewTarget_1.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (colorPickerView.getTop() + y - Math.floor(viewTarget_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        viewTarget_1.setLayoutParams(layoutParams);
        // Shared LayoutParams, as with the cursors.
        viewTarget_2.setLayoutParams(layoutParams);
        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();
    }

    public int getColor() {
        // This HSVToColor overload always returns an opaque color (alpha 255). Any opacity has to
        // be applied separately.
        return Color.HSVToColor(currentColorHsv);
    }
    private float getHue() {
        return currentColorHsv[0];
    }

    private float getSat() {
        return currentColorHsv[1];
    }

    private float getVal() {
        return currentColorHsv[2];
    }

    private void setHue(float value) {
        currentColorHsv[0] = value;
        // Only a hue change redraws colorPickerView. Saturation and value writes do not invalidate
        // it.
        colorPickerView.invalidate();
    }

    private void setSat(float value) {
        currentColorHsv[1] = value;
    }

    private void setVal(float value) {
        currentColorHsv[2] = value;
    }

    protected void moveCursor2() {
        // Same mapping as moveCursor, applied to the second picker's hue bar and container.
        float y = viewHue2.getMeasuredHeight() - (getHue2() * viewHue2.getMeasuredHeight() / 360);
        if (y == viewHue2.getMeasuredHeight()) y = 0;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor21.getLayoutParams();
        layoutParams.leftMargin = (int) (viewHue2.getLeft() - Math.floor(viewCursor21.getMeasuredWidth() / 2));
        layoutParams.topMargin = (int) (viewHue2.getTop() + y - Math.floor(viewCursor21.getMeasuredHeight() / 2) - viewContainer2.getPaddingTop());
        layoutParams.bottomMargin = -5;
        viewCursor21.setLayoutParams(layoutParams);
        viewCursor22.setLayoutParams(layoutParams);
        viewCursor22.setColorFilter(Color.HSVToColor(new float[]{getHue2(), 1, 1}));
        viewTarget22.setColorFilter(getColor2());

    }

    protected void moveTarget2() {
        float x = getSat2() * colorPickerView2.getMeasuredWidth();
        float y = (1 - getVal2()) * colorPickerView2.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget21.getLayoutParams();
        layoutParams.leftMargin = (int) (colorPickerView2.getLeft() + x - Math.floor(viewTarget21.getMeasuredWidth() / 2) - viewContainer2.getPaddingLeft());
        layoutParams.topMargin = (int) (colorPickerView2.getTop() + y - Math.floor(viewTarget21.getMeasuredHeight() / 2) - viewContainer2.getPaddingTop());
        viewTarget21.setLayoutParams(layoutParams);
        viewTarget22.setLayoutParams(layoutParams);
        viewTarget22.setColorFilter(getColor2());
    }

    public int getColor2() {
        return Color.HSVToColor(currentColorHsv2);
    }

    private float getHue2() {
        return currentColorHsv2[0];
    }
    private float getSat2() {
        return currentColorHsv2[1];
    }

    private float getVal2() {
        return currentColorHsv2[2];
    }

    private void setHue2(float value) {
        currentColorHsv2[0] = value;
        colorPickerView2.invalidate();
    }

    private void setSat2(float value) {
        currentColorHsv2[1] = value;
    }

    private void setVal2(float value) {
        currentColorHsv2[2] = value;
    }

    @Override
    public void isTwoFingers() {
        // Discards the stroke in progress when a second finger lands, so the gesture does not
        // leave a line.
        mPaintingView.mPath.reset();
        mPaintingView.invalidate();
    }

    @Override
    public void onPaintClickUpdate() {
        //hide if Shown
        if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            clear_img_paint_dialog_lay.startAnimation(hide_toR);
            clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
        }
        if (backg_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            backg_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_backg_paint_lay.getX()));
            backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
            backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            p_bottombtts_lay.setVisibility(View.VISIBLE);
            animationSet = new AnimationSet(true);
            // Slides the bottom bar up from the height of the top button row to its resting place.
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0f);
            translate.setDuration(300);
            // Keeps each child at its final position after the animation ends.
            translate.setFillAfter(true);
            animationSet.addAnimation(translate);
            // Children start one after another, each 0.30 × 300 ms = 90 ms after the previous one.
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
            p_bottombtts_lay.setLayoutAnimation(controller);
        }
        if (clear_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            p_bottombtts_lay.setVisibility(View.VISIBLE);
            animationSet = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0f);
            translate.setDuration(300);
            translate.setFillAfter(true);
            animationSet.addAnimation(translate);
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
            p_bottombtts_lay.setLayoutAnimation(controller);
        }
        if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX()));
            brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
            brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            p_bottombtts_lay.setVisibility(View.VISIBLE);
            animationSet = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0f);
            translate.setDuration(300);
            translate.setFillAfter(true);
            animationSet.addAnimation(translate);
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
            p_bottombtts_lay.setLayoutAnimation(controller);
        }

        lastColorsStore();
        // The paint button's color is refreshed only for random color, since the color may have
        // changed with this stroke.
        if (mPaintingView.isRandomColor) {
            setpaintbttncolor(mPaintingView.getPaintColor(), color_opacity, pos_selected_brush,mDash,mPaintingView.typepos, mPaintingView.isLine);
        }
        // Drawing is turned back on 100 ms later on this activity's handler, leaving time for the
        // panel-closing touch to finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPaintingView.isDraw) {
                    mPaintingView.isDraw = true;
                }

            }
        },100);

    }
}
