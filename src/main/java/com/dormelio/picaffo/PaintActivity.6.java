package com.dormelio.picaffo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.view.ColorPickerView;
import com.example.view.ImageStickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Paint screen. A single onClick handles every control by view id, and each branch first sends an
 * analytics event under the category "Paint Activity".
 */
public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {

    // Fields

    AnimationSet animationSet;

    // Objects

    final Handler handler = new Handler();
    private PaintClearImgAdapter mPaintClearImgAdapter;

    /**
     * Index-aligned with bitmap_map: entry i here is the sticker view for bitmap i. Every path
     * below reads or removes both lists at the same index, bitmap_map.size() - 1, so the two lists
     * must always grow and shrink together.
     */
    private ArrayList<ImageStickerView> imagesticker_map = new ArrayList<ImageStickerView>();
    private ArrayList<Bitmap> bitmap_map = new ArrayList<Bitmap>();

    // views
    PaintingView mPaintingView;
    private DashPathEffect mDash;
    private LinearLayout top_buttons_lay, p_bottombtts_lay, p_bottombttns_img_lay, clear_paint_dialog_lay;
    private RelativeLayout stickerimg_lay, paint_drawing_lay, redo_lay, undo_lay, clear_img_paint_dialog_lay, paint_backs_size_rel_lay;
    RelativeLayout rip_show_menu_bttn, brush_type_full_lay;
    MaterialRippleLayout rip_backg_paint_lay, rip_brush_paint_lay_bttn, rip_clear_paint_bttn, rip_show_panel_bttn;
    private FrameLayout masterpiece_lay;
    private LinearLayout backg_paint_dialog_lay, brush_paint_dialog_lay;
    private SeekBar mSeekBar_brush_seek_size, mSeekBar_back_colors;
    public SeekBar mSeekBar_opacity;
    private ZoomView mZoomView;
    private ImageButton backg_paint_bttn, eraser_bttn, eraser_full_bttn, rainbow_bttn, rainbow_backs_line_bttn, rainbow_backs_radial_bttn, show_tools, brush_paint_bttn, random_bttn, clear_paint_bttn;
    private ColorPickerView colorPickerView;
    private LastColorsView_1 lastColorsView_1;
    private LastColorsView_2 lastColorsView_2;
    private LastColorsView_3 lastColorsView_3;
    private LastColorsView_4 lastColorsView_4;
    private LastColorsView_5 lastColorsView_5;
    private LastColorsView_6 lastColorsView_6;
    private TextView seek_p_brush_size_txt;

    // animation

    private Animation show_fTop, hide_toTop, show_fR, hide_toR, hide_toL, hide_toBottom, show_fL;

    // lists
    RecyclerView rc_brush_types_view, rc_brush_types_full_view, rc_p_backgronds_view;

    // Shape Drawable
    ShapeDrawable thumbdrawb, thumbdrawb_brush;

    // ImageStickerView object
    ImageStickerView mimageStickerView;

    // Analytics
    Tracker mTracker;

    // Strings
    private String sizetxt, noimagestxt, emptytxt,emptycanvastxt;

    // Variables
    private int pos_selected_backs, pos_selected_brush, lastopacity, lastcolor1, lastcolor2, lastcolor3, lastcolor4, lastcolor5, lastcolor6;
    private int brush_lay_width, brush_lay_height, height_seek_opc, width_seek_opc, height_seek_backclr, width_seek_backclr, rainbow_shader, rainbow_shader2;
    /**
     * Brush size in percent; the +/- buttons keep it within 1..100.
     */
    private int brush_size = 20;
    private boolean from_slide = false, fromShareMenu = false;
    /**
     * Alpha on the 0..255 scale; 255 is fully opaque.
     */
    private int color_opacity = 255;
    /**
     * At most one of the two gradient flags is true, because turning one on clears the other.
     */
    private boolean isLinerGradient = false, isRadialGradient = false, isFullView = false;
    boolean isPanel = true;

    /**
     * Set when an action stopped to request storage permission instead of running.
     */
    boolean fromGalleryApi = false;
    boolean saveApi = false;
    boolean shareApi = false;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.show_menu) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Show-Hide Menu")
                    .build());

            // Drawing is turned back on 100 ms later rather than at once. The handler was created
            // on the main thread along with the activity, so the runnable also runs there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPaintingView.isDraw = true;
                }
            }, 100);
            // The visibility of undo_lay is the only record of whether the tools are shown. Every
            // path that shows or hides them must set it, or this toggle inverts.
            if (undo_lay.getVisibility() == View.INVISIBLE) {
                setStateShowTools(2);
                int width_btn = (int) getResources().getDimension(R.dimen.button_size);
                int padding_btn = (int) getResources().getDimension(R.dimen.padding_icon);
                // New layout params replace the old ones along with all their rules, so
                // CENTER_IN_PARENT has to be added again each time the button size changes. The
                // tool mode uses the full button size, and the full view uses the medium one.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_btn, width_btn);
                show_tools.setPadding(padding_btn, padding_btn, padding_btn, padding_btn);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rip_show_menu_bttn.setLayoutParams(params);
                show_tools.setBackgroundResource(R.drawable.buttons_backgrond);
                isFullView = false;
                // left
                undo_lay.setVisibility(View.VISIBLE);
                undo_lay.startAnimation(show_fL);
                // right
                redo_lay.setVisibility(View.VISIBLE);
                redo_lay.startAnimation(show_fR);
                // top
                top_buttons_lay.setVisibility(View.VISIBLE);
                top_buttons_lay.startAnimation(show_fTop);
                // panel
                if (rip_show_panel_bttn.getVisibility() == View.VISIBLE) {
                    rip_show_panel_bttn.setVisibility(View.INVISIBLE);
                    rip_show_panel_bttn.startAnimation(hide_toTop);
                }
                // full brush view
                if (brush_type_full_lay.getVisibility() == View.VISIBLE) {
                    brush_type_full_lay.setVisibility(View.INVISIBLE);
                    brush_type_full_lay.startAnimation(hide_toTop);
                }
            } else {
                // Hiding the tools switches to the full view: the side and top bars leave, and the
                // full brush strip drops in from the top. isPanel is reset to true so the strip
                // counts as shown.
                isFullView = true;
                setStateShowTools(1);
                int width_btn = (int) getResources().getDimension(R.dimen.button_size_med);
                int padding_btn = (int) getResources().getDimension(R.dimen.padding_smallicon);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_btn, width_btn);
                show_tools.setPadding(padding_btn, padding_btn, padding_btn, padding_btn);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rip_show_menu_bttn.setLayoutParams(params);
                // left
                undo_lay.startAnimation(hide_toL);
                undo_lay.setVisibility(View.INVISIBLE);
                // right
                redo_lay.startAnimation(hide_toR);
                redo_lay.setVisibility(View.INVISIBLE);
                // top
                if (top_buttons_lay.getVisibility() == View.VISIBLE) {
                    top_buttons_lay.startAnimation(hide_toTop);
                    top_buttons_lay.setVisibility(View.INVISIBLE);
                }
                // panel
                isPanel = true;
                thumbdrawb_brush = new ShapeDrawable(new OvalShape());
                thumbdrawb_brush.setIntrinsicWidth(20);
                thumbdrawb_brush.setIntrinsicHeight(100);
                brush_type_full_lay.setVisibility(View.VISIBLE);
                brush_type_full_lay.startAnimation(show_fTop);
                // full brush view
                rc_brush_types_full_view.smoothScrollToPosition(pos_selected_brush);
            }

            // Every toolbar branch closes the image-clear panel if it is open.
            if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_img_paint_dialog_lay.startAnimation(hide_toR);
                clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
            }

        } else if (view.getId() == R.id.backg_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("BackGround Button")
                    .build());

            height_seek_backclr = mSeekBar_opacity.getHeight();
            width_seek_backclr = mSeekBar_opacity.getWidth();

            if (isLinerGradient) {
                setupSeekBarBackClr(Color.parseColor("#62060f"));
            } else if (isRadialGradient) {
                setupSeekBarBackClr(Color.parseColor("#711e26"));
            } else {
                setupSeekBarBackClr(getColor2());
            }

            thumbdrawb = new ShapeDrawable(new OvalShape());
            // The thumb is a circle 5 px smaller than the bar's current height, so the bar must
            // already be laid out. A 60 px bar gives a 55 px thumb, while an unmeasured bar of
            // height 0 gives -5.
            thumbdrawb.setIntrinsicWidth(mSeekBar_back_colors.getHeight() - 5);
            thumbdrawb.setIntrinsicHeight(mSeekBar_back_colors.getHeight() - 5);

            // A pure white color is drawn gray on the thumb only; the background color itself
            // keeps its value.
            if (getColor2() == Color.parseColor("#ffffff")) {
                thumbdrawb.getPaint().setColor(Color.GRAY);
            } else {
                thumbdrawb.getPaint().setColor(getColor2());
            }

            // rainbow_shader equal to this color marks the gradient state. In that state the thumb
            // is shaded with the gradient color instead of the plain background color.
            if (rainbow_shader == Color.parseColor("#62060f")) {
                rainbowAlpha1(Color.parseColor("#62060f"), thumbdrawb.getPaint());
            } else {
                rainbowAlpha1(getColor2(), thumbdrawb.getPaint());
            }
            mSeekBar_back_colors.setThumb(thumbdrawb);

            // The visibility of the dialog layout is its open/closed state; invisible means it is
            // being opened now.
            if (backg_paint_dialog_lay.getVisibility() == View.INVISIBLE) {

                // Drawing is off while a panel is open. Closing the panel turns it back on 100 ms
                // later.
                mPaintingView.isDraw = false;

                rc_p_backgronds_view.smoothScrollToPosition(pos_selected_backs);

                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

                if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

                    // This changes the shared hide_toBottom animation, so every later use of it
                    // also runs for 300 ms, matching the 300 ms slide back in.
                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                }

                backg_paint_dialog_lay.setVisibility(View.VISIBLE);
                // setAnimDialog gets 1 when a panel opens and 2 when it closes, along with the x
                // position of the panel's own toolbar button.
                backg_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_backg_paint_lay.getX()));

            } else {

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    // The constructor takes type/value pairs, and type 0 is Animation.ABSOLUTE, so
                    // only Y moves: from the top bar's measured height down to 0. With a 150 px
                    // top bar, the bottom buttons start 150 px below their place and slide up over
                    // 300 ms. Fill-after keeps them at the end position.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    // A delay of 0.3 staggers the children: each one starts 30% of the 300 ms,
                    // which is 90 ms, after the one before it.
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }
                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                backg_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_backg_paint_lay.getX()));
                backg_paint_dialog_lay.setVisibility(View.INVISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPaintingView.isDraw = true;
                    }
                }, 100);
            }

            // Only one bottom panel is open at a time. Toggling the background panel also closes
            // the clear and brush panels and resets their buttons.
            if (clear_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));
                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

            if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_img_paint_dialog_lay.startAnimation(hide_toR);
                clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
            }

            if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX()));
                brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

        } else if (view.getId() == R.id.lay_add_image_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Add Back Image")
                    .build());

            // Zoom is reset before picking only when zoomed in past 1.0.
            if (mZoomView.smoothZoom > 1.0f) {
                mZoomView.zoomreset();
            }

            int hasPermission1 = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
            int hasPermission2 = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

            // Each check yields 0 when granted and 1 when not, so the OR is nonzero if either
            // permission is missing. Read granted and write refused gives 0 | 1 = 1, which takes
            // the request path.
            if ((hasPermission1 | hasPermission2) != 0) {

                checkPermission();
                // Only the flag is set on this path; the picker is not opened here.
                fromGalleryApi = true;

            } else {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // 202 is the request code that the picked image's result has to be matched
                // against.
                startActivityForResult(intent, 202);

            }

        } else if (view.getId() == R.id.add_image_paint_apply) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Back Image Apply")
                    .build());

            mimageStickerView.isSticker = false;
            mPaintingView.isDraw = true;

            // Acts on the newest sticker only, found through bitmap_map's size. Both lists must
            // hold at least one entry here, because an empty list makes the index -1 and get
            // throws IndexOutOfBoundsException.
            imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
            imagesticker_map.get(bitmap_map.size() - 1).invalidate();

            // Puts the drawing layer above the sticker layer in its parent again; the cancel path
            // does the same.
            paint_drawing_lay.bringToFront();

            p_bottombtts_lay.setVisibility(View.VISIBLE);
            top_buttons_lay.setVisibility(View.VISIBLE);
            p_bottombttns_img_lay.setVisibility(View.INVISIBLE);

            mZoomView.zoomoff = true;

        } else if (view.getId() == R.id.add_image_paint_cancel) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Back Image Cancel")
                    .build());

            // When opened from a slide or from the share menu, cancel closes the activity with the
            // same exit transition and leaves the sticker lists as they are.
            if (from_slide) {

                PaintActivity.this.finish();
                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

            } else if (fromShareMenu) {

                PaintActivity.this.finish();
                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

            } else {

                // The view is taken off the layout while the list still holds it, using the same
                // last index that the two removals below use.
                stickerimg_lay.removeView(imagesticker_map.get(bitmap_map.size() - 1));
                stickerimg_lay.invalidate();
                // This removal must come before bitmap_map shrinks, because its index is read from
                // bitmap_map's size. With three entries, both lists lose index 2. Swapping these
                // two lines would drop sticker 1 and bitmap 2 and leave the lists out of step.
                imagesticker_map.remove(bitmap_map.size() - 1);
                bitmap_map.remove(bitmap_map.size() - 1);
                mPaintClearImgAdapter.notifyDataSetChanged();

                mimageStickerView.isSticker = false;
                mPaintingView.isDraw = true;

                paint_drawing_lay.bringToFront();

                p_bottombtts_lay.setVisibility(View.VISIBLE);
                top_buttons_lay.setVisibility(View.VISIBLE);
                p_bottombttns_img_lay.setVisibility(View.INVISIBLE);

                mZoomView.zoomoff = true;

            }

        } else if (view.getId() == R.id.clear_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Clear Button")
                    .build());

            if (clear_paint_dialog_lay.getVisibility() == View.INVISIBLE) {
                mPaintingView.isDraw = false;
                if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                }

                clear_paint_dialog_lay.setVisibility(View.VISIBLE);
                clear_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_clear_paint_bttn.getX()));

                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

            } else {
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }

                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPaintingView.isDraw = true;
                    }
                }, 100);
            }

            if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_img_paint_dialog_lay.startAnimation(hide_toR);
                clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
            }

            if (backg_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                backg_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_backg_paint_lay.getX()));
                backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

            if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX()));
                brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }


        } else if (view.getId() == R.id.lay_clear_image_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Back Image")
                    .build());

            // With no images, only the toast is shown and no panel opens.
            if (bitmap_map.size() == 0) {

                Toast.makeText(PaintActivity.this, noimagestxt, Toast.LENGTH_SHORT).show();

            } else {

                // Drawing stays off while the image-clear panel is up; this path does not turn it
                // back on.
                mPaintingView.isDraw = false;

                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }

                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                clear_img_paint_dialog_lay.setVisibility(View.VISIBLE);
                clear_img_paint_dialog_lay.startAnimation(show_fR);
            }

        } else if (view.getId() == R.id.lay_clear_zoom_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Zoom")
                    .build());

            // Resetting the zoom turns drawing back on at once, without the 100 ms delay that the
            // panel toggles use.
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);

            if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
                p_bottombtts_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                anim.setDuration(300);
                anim.setFillAfter(true);
                animationSet.addAnimation(anim);
                LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                p_bottombtts_lay.setLayoutAnimation(controller);
            }

            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            mZoomView.zoomreset();
            mPaintingView.isDraw = true;

        } else if (view.getId() == R.id.lay_clear_draw_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Canvas")
                    .build());

            // With no history, the dialog is never shown; only the empty-canvas message appears.
            if(mPaintingView.historyCount<=0){
                Toast.makeText(PaintActivity.this, emptycanvastxt, Toast.LENGTH_SHORT).show();
            }else {

                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
                    p_bottombtts_lay.setVisibility(View.VISIBLE);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaintActivity.this);
                // setFlags is given the same value as both flags and mask, so only that bit is set
                // and every other window flag is left as it was.
                getWindow().setFlags(1024, 1024);

                alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.clear_canvas));
                alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.clearallcanvas));
                alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing happens only on the positive button. The negative button just
                        // cancels the dialog, and the canvas keeps its history.
                        mPaintingView.clearDrawing();

                    }
                });

                alertDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = alertDialog.show();
                setAlertDialogStyle(alert);
            }

        } else if (view.getId() == R.id.save_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Save Button")
                    .build());

            // Runs before the dialog is built, so it happens whether the user then saves or
            // discards.
            onPaintClickUpdate();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaintActivity.this);
            getWindow().setFlags(1024, 1024);

            alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
            alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.savetogallery));

            alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Permissions are checked when Save is pressed, not when the dialog opens, so
                    // a grant made while the dialog is showing is seen here.
                    int hasPermission1 = (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
                    int hasPermission2 = (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

                    if ((hasPermission1 | hasPermission2) != 0) {

                        checkPermission();
                        saveApi = true;

                    } else {
                        try {
                            saveImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            alertDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });

            AlertDialog alert = alertDialog.show();
            setAlertDialogStyle(alert);

        } else if (view.getId() == R.id.brush_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Brush Button")
                    .build());

            // The thumb is rebuilt each time the brush panel is toggled, sized from the opacity
            // bar's current height in the same way as the background thumb.
            thumbdrawb_brush = new ShapeDrawable(new OvalShape());
            thumbdrawb_brush.setIntrinsicWidth(mSeekBar_opacity.getHeight() - 5);
            thumbdrawb_brush.setIntrinsicHeight(mSeekBar_opacity.getHeight() - 5);

            if (getColor() == Color.parseColor("#ffffff")) {
                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
            } else {
                thumbdrawb_brush.getPaint().setColor(getColor());
            }

            if (rainbow_shader2 == Color.parseColor("#62060f")) {
                rainbowAlpha2(Color.parseColor("#62060f"), thumbdrawb_brush.getPaint());
            } else {
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());
            }
            mSeekBar_opacity.setThumb(thumbdrawb_brush);

            // Panel and bar sizes are read from the current layout on every toggle, not cached
            // once.
            brush_lay_width = paint_backs_size_rel_lay.getWidth();
            brush_lay_height = paint_backs_size_rel_lay.getHeight();

            height_seek_opc = mSeekBar_opacity.getHeight();
            width_seek_opc = mSeekBar_opacity.getWidth();

            // In random-color mode, the indicator shows the painting view's current paint color
            // rather than the picker color.
            if (mPaintingView.isRandomColor) {
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            } else {
                setBrushSizeIndicator(getColor());
            }

            rc_brush_types_view.smoothScrollToPosition(pos_selected_brush);

            if (brush_paint_dialog_lay.getVisibility() == View.INVISIBLE) {
                mPaintingView.isDraw = false;
                if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                }

                brush_paint_dialog_lay.setVisibility(View.VISIBLE);
                brush_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_brush_paint_lay_bttn.getX()));
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

            } else {

                brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX()));
                brush_paint_dialog_lay.setVisibility(View.INVISIBLE);

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0, 0, top_buttons_lay.getMeasuredHeight(), 0, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);

                }

                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPaintingView.isDraw = true;
                    }
                }, 100);
            }

            if (clear_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));
                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

            if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_img_paint_dialog_lay.startAnimation(hide_toR);
                clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
            }

            if (backg_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                backg_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_backg_paint_lay.getX()));
                backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

        } else if (view.getId() == R.id.remove_brush_size) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Remove Brush Size")
                    .build());

            int progress = mSeekBar_brush_seek_size.getProgress();

            // Lower bound of the brush size: this button stops at 1 and never lets the size reach
            // 0.
            if (progress > 1) {
                progress = progress - 1;
                mSeekBar_brush_seek_size.setProgress(progress);
                // "\f" separates the label from the number. With progress 19, the text is the size
                // label, then the separator, then "19%".
                seek_p_brush_size_txt.setText(sizetxt + "\f" + String.valueOf(progress) + "%");
                brush_size = progress;
                if (mPaintingView.isRandomColor) {
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                } else {
                    setBrushSizeIndicator(getColor());
                }
            }

        } else if (view.getId() == R.id.add_brush_size) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Brush Size")
                    .build());

            int progress = mSeekBar_brush_seek_size.getProgress();
            // Upper bound: the size grows only from values 1 to 99, so the largest result is 100.
            // The non-short-circuit & evaluates both sides, which gives the same result here. A
            // bar sitting at 0 is not raised by this button.
            if ((progress >= 1) & (progress < 100)) {
                progress = progress + 1;
                mSeekBar_brush_seek_size.setProgress(progress);
                seek_p_brush_size_txt.setText(sizetxt + "\f" + String.valueOf(progress) + "%");
                brush_size = progress;
                if (mPaintingView.isRandomColor) {
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                } else {
                    setBrushSizeIndicator(getColor());
                }
            }

        } else if (view.getId() == R.id.lastcolor_1) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 1")
                    .build());

            // -1 marks a slot that holds no color yet; tapping such a slot only shows the empty
            // message.
            if (lastcolor1 != -1) {

                // The stored opacity is an alpha in 0..255, while the seek bar works in percent,
                // so the value is scaled and rounded. 255 gives 100, 128 gives 50.196 rounded to
                // 50, and 0 gives 0.
                lastopacity = Math.round((lastColorsView_1.getOpqsize1() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_1.getLastColor1());
                setSat(lastColorsView_1.sat);
                setVal(lastColorsView_1.val);
                moveTarget();
                setHue(lastColorsView_1.hue);
                colorPickerView.setHue(lastColorsView_1.hue);
                moveCursor();

                // Picking a stored color leaves eraser mode. Both eraser buttons are reset
                // together, and the selected brush type is reapplied before the indicator is
                // redrawn.
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                // Reads thumbdrawb_brush, which stays null until the brush panel has been opened
                // or the full-view toggle has built it.
                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_2) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 2")
                    .build());

            if (lastcolor2 != -1) {

                lastopacity = Math.round((lastColorsView_2.getOpqsize2() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_2.getLastColor2());

                setSat(lastColorsView_2.sat);
                setVal(lastColorsView_2.val);
                moveTarget();
                setHue(lastColorsView_2.hue);

                colorPickerView.setHue(lastColorsView_2.hue);

                moveCursor();

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_3) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 3")
                    .build());

            if (lastcolor3 != -1) {

                lastopacity = Math.round((lastColorsView_3.getOpqsize3() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_3.getLastColor3());

                setSat(lastColorsView_3.sat);
                setVal(lastColorsView_3.val);
                moveTarget();
                setHue(lastColorsView_3.hue);
                colorPickerView.setHue(lastColorsView_3.hue);
                moveCursor();

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_4) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 4")
                    .build());

            if (lastcolor4 != -1) {

                lastopacity = Math.round((lastColorsView_4.getOpqsize4() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_4.getLastColor4());

                setSat(lastColorsView_4.sat);
                setVal(lastColorsView_4.val);
                moveTarget();
                setHue(lastColorsView_4.hue);
                colorPickerView.setHue(lastColorsView_4.hue);
                moveCursor();

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_5) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 5")
                    .build());

            if (lastcolor5 != -1) {

                lastopacity = Math.round((lastColorsView_5.getOpqsize5() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_5.getLastColor5());

                setSat(lastColorsView_5.sat);
                setVal(lastColorsView_5.val);
                moveTarget();
                setHue(lastColorsView_5.hue);
                colorPickerView.setHue(lastColorsView_5.hue);
                moveCursor();

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_6) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 6")
                    .build());

            if (lastcolor6 != -1) {

                lastopacity = Math.round((lastColorsView_6.getOpqsize6() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_6.getLastColor6());

                setSat(lastColorsView_6.sat);
                setVal(lastColorsView_6.val);
                moveTarget();

                setHue(lastColorsView_6.hue);
                colorPickerView.setHue(lastColorsView_6.hue);

                moveCursor();

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.paint_undo) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Undo")
                    .build());

            mPaintingView.undo();

        } else if (view.getId() == R.id.paint_redo) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Redo")
                    .build());

            mPaintingView.redo();

        } else if (view.getId() == R.id.eraser) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Eraser")
                    .build());

            // The eraser works only once the canvas has history; otherwise only the empty-canvas
            // message shows.
            if(mPaintingView.historyCount>0) {
                if (!mPaintingView.erase) {

                    // Eraser, random color and rainbow are exclusive. Turning the eraser on
                    // switches off line mode, random and rainbow, and resets their buttons.
                    mPaintingView.setLine(false);
                    mPaintingView.setErase(true);

                    if (mPaintingView.isRandomColor) {
                        mPaintingView.setRandomColors(false);
                        random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                    }

                    if (mPaintingView.isRainbow) {
                        mPaintingView.setRainbow(false);
                        rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                        // Leaving rainbow restores a plain-color thumb, shown gray for white, and
                        // setThumb is called again so the bar shows it.
                        if (getColor() == Color.parseColor("#ffffff")) {
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        } else {
                            thumbdrawb_brush.getPaint().setColor(getColor());
                        }

                        rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

                        mSeekBar_opacity.setThumb(thumbdrawb_brush);

                    }

                    // Both eraser buttons are set together so the toolbar version and the panel
                    // version always agree.
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);
                    setBrushSizeIndicator(getColor());

                } else {
                    // Turning the eraser off reapplies the brush type at pos_selected_brush before
                    // the indicator is redrawn.
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                }
            }else{
                Toast.makeText(PaintActivity.this, emptycanvastxt, Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.eraser_full) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Eraser Panel")
                    .build());

            if(mPaintingView.historyCount>0) {

                if (!mPaintingView.erase) {

                    mPaintingView.setLine(false);
                    mPaintingView.setErase(true);

                    if (mPaintingView.isRandomColor) {
                        mPaintingView.setRandomColors(false);
                        random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                    }

                    if (mPaintingView.isRainbow) {
                        mPaintingView.setRainbow(false);
                        rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                        if (getColor() == Color.parseColor("#ffffff")) {
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        } else {
                            thumbdrawb_brush.getPaint().setColor(getColor());
                        }

                        rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

                        mSeekBar_opacity.setThumb(thumbdrawb_brush);

                    }

                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);

                    // Unlike the toolbar eraser, the panel eraser refreshes the panel brush button
                    // through setpaintbttncolor instead of the size indicator.
                    setpaintbttncolor(getColor(), color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);

                } else {
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setpaintbttncolor(getColor(), color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                }

            }else{
                Toast.makeText(PaintActivity.this, emptycanvastxt, Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.random) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Random")
                    .build());

            if (!mPaintingView.isRandomColor) {

                // Turning random on reshades the existing thumb paint but does not call setThumb.
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                }

                if (mPaintingView.isRainbow) {
                    rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                    mPaintingView.setRainbow(false);
                }

                // Random is set only after eraser and rainbow are switched off, so at most one of
                // the three modes is active.
                mPaintingView.setRandomColors(true);

                random_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

                setBrushSizeIndicator(getColor());


            } else {

                random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                mPaintingView.setRandomColors(false);
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());

            }

        } else if (view.getId() == R.id.rainbow) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Rainbow")
                    .build());

            if (!mPaintingView.isRainbow) {

                // Rainbow shades the brush thumb with the same marker color that the linear
                // background uses. setThumb is called again so the bar picks up the change.
                rainbowAlpha2(Color.parseColor("#62060f"), thumbdrawb_brush.getPaint());

                mSeekBar_opacity.setThumb(thumbdrawb_brush);

                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                }

                if (mPaintingView.isRandomColor) {
                    mPaintingView.setRandomColors(false);
                    random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                }

                mPaintingView.setRainbow(true);

                setBrushSizeIndicator(getColor());

                rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

            } else {

                rainbow_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                mPaintingView.setRainbow(false);

                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

                mSeekBar_opacity.setThumb(thumbdrawb_brush);

                setBrushSizeIndicator(getColor());

                setbrushType(pos_selected_brush);

            }

        } else if (view.getId() == R.id.rainbow_backs_line) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Rainbow Back Liner")
                    .build());

            // Linear and radial backgrounds are exclusive: turning one on clears the other and its
            // button. On every toggle, either way, the bar ends at progress 100.
            if (!isLinerGradient) {
                isLinerGradient = true;
                if (isRadialGradient) {
                    rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
                    isRadialGradient = false;
                }
                setbackcolor(Color.parseColor("#62060f"));
                setupSeekBarBackClr(Color.parseColor("#62060f"));
                rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond_selected));
                rainbowAlpha1(Color.parseColor("#62060f"), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);
                mSeekBar_back_colors.setProgress(100);
            } else {

                isLinerGradient = false;

                if (getColor2() == Color.parseColor("#ffffff")) {
                    thumbdrawb.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb.getPaint().setColor(getColor2());
                }

                rainbowAlpha1(getColor2(), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);

                rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
                // Turning the linear gradient off returns the background and the bar to the plain
                // color from getColor2.
                setbackcolor(getColor2());
                setupSeekBarBackClr(getColor2());
                mSeekBar_back_colors.setProgress(100);

            }

        } else if (view.getId() == R.id.rainbow_backs_radial) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Rainbow Back Radial")
                    .build());

            if (!isRadialGradient) {
                isRadialGradient = true;
                if (isLinerGradient) {
                    rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
                    isLinerGradient = false;
                }
                setbackcolor(Color.parseColor("#711e26"));
                setupSeekBarBackClr(Color.parseColor("#711e26"));
                rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond_selected));
                // Radial mode shades the thumb with the linear marker color, not with its own
                // background color.
                rainbowAlpha1(Color.parseColor("#62060f"), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);
                mSeekBar_back_colors.setProgress(100);
            } else {

                isRadialGradient = false;

                setbackcolor(getColor2());
                setupSeekBarBackClr(getColor2());

                if (getColor2() == Color.parseColor("#ffffff")) {
                    thumbdrawb.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb.getPaint().setColor(getColor2());
                }

                rainbowAlpha1(getColor2(), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);
                mSeekBar_back_colors.setProgress(100);

                rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
            }

        } else if (view.getId() == R.id.hide_panel) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Hide Panel")
                    .build());

            // isPanel follows whether the full brush strip is shown. hide_panel and show_panel
            // swap the strip with its show button.
            isPanel = false;
            brush_type_full_lay.setVisibility(View.INVISIBLE);
            brush_type_full_lay.startAnimation(hide_toTop);
            rip_show_panel_bttn.setVisibility(View.VISIBLE);
            rip_show_panel_bttn.startAnimation(show_fTop);

        } else if (view.getId() == R.id.show_panel) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Show Panel")
                    .build());
            isPanel = true;
            rip_show_panel_bttn.setVisibility(View.INVISIBLE);
            rip_show_panel_bttn.startAnimation(hide_toTop);
            brush_type_full_lay.setVisibility(View.VISIBLE);
            brush_type_full_lay.startAnimation(show_fTop);

        } else if (view.getId() == R.id.share_paint) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Share Button")
                    .build());

            // Runs before the permission check, so it happens even when the share stops to ask for
            // permission.
            onPaintClickUpdate();

            int hasPermission1 = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
            int hasPermission2 = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

            if ((hasPermission1 | hasPermission2) != 0) {

                checkPermission();
                shareApi = true;

            } else {

                try {
                    // The file name is always the same in the external cache directory, so each
                    // share overwrites the previous image.
                    File file = new File(PaintActivity.this.getExternalCacheDir(), "tempshare.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    Bitmap b = getBitmapFromView(masterpiece_lay);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Grants the receiving app read access to the content URI for this share only.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The authority must equal the one declared for the FileProvider in the
                    // manifest, and the cache directory must be among its configured paths.
                    // Otherwise getUriForFile throws IllegalArgumentException, which lands in the
                    // catch below.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.dormelio.picaffo.provider", file));

                    sharingIntent.setType("image/png");
                    startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
