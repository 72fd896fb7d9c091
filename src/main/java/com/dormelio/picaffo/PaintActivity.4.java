package com.dormelio.picaffo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.view.ImageStickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomView;
import java.util.ArrayList;

public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {

    PaintingView mPaintingView;
    ImageStickerView mimageStickerView;


    private ZoomView mZoomView;
    private ArrayList<ImageStickerView> imagesticker_map = new ArrayList<>();
    private ArrayList<Bitmap> bitmap_map = new ArrayList<>();
    private RelativeLayout stickerimg_lay;

    private ImageButton rainbow_backs_line_bttn;
    private ImageButton eraser_bttn, eraser_full_bttn, paint_bttn_undo, paint_bttn_redo;

    private LinearLayout top_buttons_lay;
    private RelativeLayout undo_lay;
    private int newcolor;
    MaterialRippleLayout rip_show_panel_bttn;

    private LinearLayout p_bottombttns_img_lay, p_bottombtts_lay;
    AnimationSet animationSet;
    private Animation show_fTop, hide_toBottom, hide_toTop;

    RelativeLayout brush_type_full_lay;

    private int pos_selected_brush;


    private LastColorsView_1 lastColorsView_1;
    private LastColorsView_2 lastColorsView_2;
    private LastColorsView_3 lastColorsView_3;
    private LastColorsView_4 lastColorsView_4;
    private LastColorsView_5 lastColorsView_5;
    private LastColorsView_6 lastColorsView_6;

    private int lastcolor1;
    private int lastcolor2;
    private int lastcolor3;
    private int lastcolor4;
    private int lastcolor5;
    private int lastcolor6;
    private float lastsat1;
    private float lastsat2;
    private float lastsat3;
    private float lastsat4;
    private float lastsat5;
    private float lastsat6;
    private float lastval1;
    private float lastval2;
    private float lastval3;
    private float lastval4;
    private float lastval5;
    private float lastval6;
    private float lasthue1;
    private float lasthue2;
    private float lasthue3;
    private float lasthue4;
    private float lasthue5;
    private float lasthue6;
    private int lastopqSize1;
    private int lastopqSize2;
    private int lastopqSize3;
    private int lastopqSize4;
    private int lastopqSize5;
    private int lastopqSize6;

    StateListDrawable states_paint_bttn_undo, states_paint_bttn_redo;

    /**
     * Alpha applied to the current colour and stored with it in a slot; 255 is fully opaque.
     */
    private int color_opacity = 255;
    /**
     * Per-slot stacks for slots 1 to 5. lastColorsStore pushes onto them on every call but only
     * pops when it shifts the slots.
     */
    ArrayList<Integer> color_last1 = new ArrayList<>();
    ArrayList<Integer> color_last2 = new ArrayList<>();
    ArrayList<Integer> color_last3 = new ArrayList<>();
    ArrayList<Integer> color_last4 = new ArrayList<>();
    ArrayList<Integer> color_last5 = new ArrayList<>();
    ArrayList<Float> sat_last1 = new ArrayList<>();
    ArrayList<Float> sat_last2 = new ArrayList<>();
    ArrayList<Float> sat_last3 = new ArrayList<>();
    ArrayList<Float> sat_last4 = new ArrayList<>();
    ArrayList<Float> sat_last5 = new ArrayList<>();
    ArrayList<Float> val_last1 = new ArrayList<>();
    ArrayList<Float> val_last2 = new ArrayList<>();
    ArrayList<Float> val_last3 = new ArrayList<>();
    ArrayList<Float> val_last4 = new ArrayList<>();
    ArrayList<Float> val_last5 = new ArrayList<>();
    ArrayList<Float> hue_last1 = new ArrayList<>();
    ArrayList<Float> hue_last2 = new ArrayList<>();
    ArrayList<Float> hue_last3 = new ArrayList<>();
    ArrayList<Float> hue_last4 = new ArrayList<>();
    ArrayList<Float> hue_last5 = new ArrayList<>();
    ArrayList<Integer> opacity_last1 = new ArrayList<>();
    ArrayList<Integer> opacity_last2 = new ArrayList<>();
    ArrayList<Integer> opacity_last3 = new ArrayList<>();
    ArrayList<Integer> opacity_last4 = new ArrayList<>();
    ArrayList<Integer> opacity_last5 = new ArrayList<>();

    private boolean isSaved = false, isFullView = false;
    boolean isPanel = true;

    @Override
    public void hideToolBars(float eventY, float eventX) {
if (mPaintingView.isDraw) {


    // The top bar is managed only while undo_lay is visible; otherwise the brush panel or the
    // show-panel button takes its place below.
    if (undo_lay.getVisibility() == View.VISIBLE) {
        if (eventY <= top_buttons_lay.getMeasuredHeight()) {
            if (top_buttons_lay.getVisibility() == View.VISIBLE) {


                hide_toTop.setDuration(300);
                top_buttons_lay.startAnimation(hide_toTop);


                // The view is made INVISIBLE rather than GONE, so it keeps its measured height.
                // The hit tests above rely on that height.
                top_buttons_lay.setVisibility(View.INVISIBLE);
            }


        } else if (top_buttons_lay.getVisibility() == View.INVISIBLE) {
            top_buttons_lay.setVisibility(View.VISIBLE);

            // Slides the bar in from its own height above its resting place (offset -height to 0)
            // over 300 ms.
            animationSet = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
            trans.setDuration(300);
            trans.setFillAfter(true);
            animationSet.addAnimation(trans);
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
            top_buttons_lay.setLayoutAnimation(controller);


        }


    }




    // The bottom band is measured from the zoom view's height, so touches within the bottom bar's
    // height of its lower edge hide it.
    if (eventY >= mZoomView.getHeight() - p_bottombtts_lay.getMeasuredHeight()) {
        if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

            hide_toBottom.setDuration(300);
            p_bottombtts_lay.startAnimation(hide_toBottom);
            p_bottombtts_lay.setVisibility(View.INVISIBLE);


        }


    } else if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
        p_bottombtts_lay.setVisibility(View.VISIBLE);
        animationSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
        trans.setDuration(300);
        trans.setFillAfter(true);
        animationSet.addAnimation(trans);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
        p_bottombtts_lay.setLayoutAnimation(controller);


    }


    if (undo_lay.getVisibility() == View.INVISIBLE) {
        // isPanel picks which top control is managed: the full brush panel or the button that
        // reopens it.
        if (isPanel) {
            if (eventY <= brush_type_full_lay.getMeasuredHeight()) {
                if (brush_type_full_lay.getVisibility() == View.VISIBLE) {

                    brush_type_full_lay.setVisibility(View.INVISIBLE);
                    brush_type_full_lay.startAnimation(hide_toTop);

                }

            } else if (brush_type_full_lay.getVisibility() == View.INVISIBLE) {
                brush_type_full_lay.setVisibility(View.VISIBLE);
                brush_type_full_lay.startAnimation(show_fTop);

            }
        } else {
            if (eventY <= rip_show_panel_bttn.getMeasuredHeight()) {
                if (rip_show_panel_bttn.getVisibility() == View.VISIBLE) {
                    rip_show_panel_bttn.setVisibility(View.INVISIBLE);
                    rip_show_panel_bttn.startAnimation(hide_toTop);

                }
            } else if (rip_show_panel_bttn.getVisibility() == View.INVISIBLE) {
                rip_show_panel_bttn.setVisibility(View.VISIBLE);
                rip_show_panel_bttn.startAnimation(show_fTop);
            }

        }
    }
}
    }

    /**
     * On finger lift, restores whatever hideToolBars hid. Nothing is restored while
     * p_bottombttns_img_lay is visible.
     */
    @Override
    public void touchUp() {

        if (p_bottombttns_img_lay.getVisibility() == View.INVISIBLE) {
            // In full view, the top bar stays hidden after a stroke.
            if (!isFullView) {
                if (top_buttons_lay.getVisibility() == View.INVISIBLE) {

                    animationSet = new AnimationSet(true);
                    TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
                    trans.setDuration(300);
                    trans.setFillAfter(true);
                    animationSet.addAnimation(trans);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    top_buttons_lay.setLayoutAnimation(controller);
                    top_buttons_lay.setVisibility(View.VISIBLE);

                }
            }
            if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                p_bottombtts_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
                trans.setDuration(300);
                trans.setFillAfter(true);
                animationSet.addAnimation(trans);
                LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                p_bottombtts_lay.setLayoutAnimation(controller);


            }
            if (undo_lay.getVisibility() == View.INVISIBLE) {
                if (isPanel) {
                    if (brush_type_full_lay.getVisibility() == View.INVISIBLE) {

                        brush_type_full_lay.setVisibility(View.VISIBLE);
                        brush_type_full_lay.startAnimation(show_fTop);
                    }

                } else {
                    if (rip_show_panel_bttn.getVisibility() == View.INVISIBLE) {

                        rip_show_panel_bttn.setVisibility(View.VISIBLE);
                        rip_show_panel_bttn.startAnimation(show_fTop);

                    }
                }


            }


        }

    }


    @Override
    public void updateNewPath() {
        // Any new stroke marks the drawing as unsaved.
        isSaved = false;

    }

    @Override
    public void updateUndo(boolean undo_isEnabled) {
        // The undo button is rebuilt as a state list while undo is unavailable. It shows the
        // active image only when undo is possible.
        if (!undo_isEnabled) {

            states_paint_bttn_undo = new StateListDrawable();
            states_paint_bttn_undo.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo_on));

            // The empty state set matches every state, so it has to be added after the pressed
            // state. A StateListDrawable uses the first matching entry.
            states_paint_bttn_undo.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo));
            paint_bttn_undo.setImageDrawable(states_paint_bttn_undo);
            // With nothing left to undo, eraser mode is switched off. The selected brush, the size
            // indicator and both eraser button backgrounds are restored to match.
            if (mPaintingView.erase) {
                mPaintingView.setErase(false);
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());
                eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);


            }


        } else {
            paint_bttn_undo.setImageResource(R.drawable.undo_active);

        }


    }

    @Override
    public void updateRedo(boolean redo_isEnabled) {
        if (!redo_isEnabled) {

            // The same pressed-then-default ordering as the undo button applies here.
            states_paint_bttn_redo = new StateListDrawable();
            states_paint_bttn_redo.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo_on));

            states_paint_bttn_redo.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo));
            paint_bttn_redo.setImageDrawable(states_paint_bttn_redo);

        } else {

            paint_bttn_redo.setImageResource(R.drawable.redo_active);

        }

    }

    /**
     * Keeps six recent-colour slots, with slot 1 the newest. Slots 1 to 5 are pushed onto the
     * stacks first, so the shift below can still read each slot's old value after slot 1 has been
     * overwritten.
     */
    private void lastColorsStore() {
        newcolor = getColor();
        color_last1.add(lastcolor1);
        color_last2.add(lastcolor2);
        color_last3.add(lastcolor3);
        color_last4.add(lastcolor4);
        color_last5.add(lastcolor5);
        sat_last1.add(lastsat1);
        sat_last2.add(lastsat2);
        sat_last3.add(lastsat3);
        sat_last4.add(lastsat4);
        sat_last5.add(lastsat5);
        val_last1.add(lastval1);
        val_last2.add(lastval2);
        val_last3.add(lastval3);
        val_last4.add(lastval4);
        val_last5.add(lastval5);
        hue_last1.add(lasthue1);
        hue_last2.add(lasthue2);
        hue_last3.add(lasthue3);
        hue_last4.add(lasthue4);
        hue_last5.add(lasthue5);
        opacity_last1.add(lastopqSize1);
        opacity_last2.add(lastopqSize2);
        opacity_last3.add(lastopqSize3);
        opacity_last4.add(lastopqSize4);
        opacity_last5.add(lastopqSize5);

        // White is never recorded as a recent colour; the slots and views stay as they were, apart
        // from being redrawn.
        if (newcolor != Color.WHITE) {

            // The duplicate check compares the colour int only. When the colour is already in a
            // slot, nothing moves, and only that slot's opacity takes the current color_opacity.
            if (lastcolor1 != newcolor) {
                if (lastcolor2 != newcolor) {
                    if (lastcolor3 != newcolor) {
                        if (lastcolor4 != newcolor) {
                            if (lastcolor5 != newcolor) {
                                if (lastcolor6 != newcolor) {
                                    // Shift example: slots A,B,C,D,E,F with new colour N become
                                    // N,A,B,C,D,E. F is dropped, which is why slot 6 has no stack.
                                    lastcolor1 = newcolor;
                                    lastopqSize1 = color_opacity;

                                    lastsat1 = getSat();
                                    lastval1 = getVal();
                                    lasthue1 = getHue();

                                    // Each remove pops the value pushed at the top of this call,
                                    // so slot k+1 gets slot k's value from before the shift.
                                    // Colour, opacity, saturation, value and hue must all pop from
                                    // the same slot's stacks.
                                    lastcolor2 = color_last1.remove(color_last1.size() - 1);
                                    lastopqSize2 = opacity_last1.remove(opacity_last1.size() - 1);
                                    lastsat2 = sat_last1.remove(sat_last1.size() - 1);
                                    lastval2 = val_last1.remove(val_last1.size() - 1);
                                    lasthue2 = hue_last1.remove(hue_last1.size() - 1);


                                    lastcolor3 = color_last2.remove(color_last2.size() - 1);
                                    lastopqSize3 = opacity_last2.remove(opacity_last2.size() - 1);
                                    lastsat3 = sat_last2.remove(sat_last2.size() - 1);
                                    lastval3 = val_last2.remove(val_last2.size() - 1);
                                    lasthue3 = hue_last2.remove(hue_last2.size() - 1);


                                    lastcolor4 = color_last3.remove(color_last3.size() - 1);
                                    lastopqSize4 = opacity_last3.remove(opacity_last3.size() - 1);
                                    lastsat4 = sat_last3.remove(sat_last3.size() - 1);
                                    lastval4 = val_last3.remove(val_last3.size() - 1);
                                    lasthue4 = hue_last3.remove(hue_last3.size() - 1);

                                    lastcolor5 = color_last4.remove(color_last4.size() - 1);
                                    lastopqSize5 = opacity_last4.remove(opacity_last4.size() - 1);
                                    lastsat5 = sat_last4.remove(sat_last4.size() - 1);
                                    lastval5 = val_last4.remove(val_last4.size() - 1);
                                    lasthue5 = hue_last4.remove(hue_last4.size() - 1);

                                    lastcolor6 = color_last5.remove(color_last5.size() - 1);
                                    lastopqSize6 = opacity_last5.remove(opacity_last5.size() - 1);
                                    lastsat6 = sat_last5.remove(sat_last5.size() - 1);
                                    lastval6 = val_last5.remove(val_last5.size() - 1);
                                    lasthue6 = hue_last5.remove(hue_last5.size() - 1);


                                } else {
                                    lastopqSize6 = color_opacity;
                                }
                            } else {
                                lastopqSize5 = color_opacity;
                            }
                        } else {
                            lastopqSize4 = color_opacity;

                        }
                    } else {
                        lastopqSize3 = color_opacity;
                    }

                } else {
                    lastopqSize2 = color_opacity;
                }
            } else {
                lastopqSize1 = color_opacity;
            }
        }


        // All six views are redrawn on every call, including the white and duplicate paths.
        lastColorsView_1.setLastColorsView1(lastcolor1, lastopqSize1, lastsat1, lastval1, lasthue1);
        lastColorsView_2.setLastColorsView2(lastcolor2, lastopqSize2, lastsat2, lastval2, lasthue2);
        lastColorsView_3.setLastColorsView3(lastcolor3, lastopqSize3, lastsat3, lastval3, lasthue3);
        lastColorsView_4.setLastColorsView4(lastcolor4, lastopqSize4, lastsat4, lastval4, lasthue4);
        lastColorsView_5.setLastColorsView5(lastcolor5, lastopqSize5, lastsat5, lastval5, lasthue5);
        lastColorsView_6.setLastColorsView6(lastcolor6, lastopqSize6, lastsat6, lastval6, lasthue6);
    }

    /**
     * Each sticker adds one entry to bitmap_map and one to imagesticker_map. The index below
     * points at the new sticker only while the two lists grow together.
     */
    private void addStikerImagrtView(Bitmap bitmap) {

        mimageStickerView = new ImageStickerView(this);
        mimageStickerView.addSticker(bitmap);

        bitmap_map.add(bitmap);

        imagesticker_map.add(mimageStickerView);
        stickerimg_lay.addView(imagesticker_map.get(bitmap_map.size() - 1));

        mimageStickerView.isSticker = true;
        // Keeps the sticker layer drawn above the painting.
        stickerimg_lay.bringToFront();

    }

    /**
     * Draws a rainbow circle as the button image. The gradient runs top to bottom, because x is
     * fixed at backSize while y goes from 0 to backSize. The seven stops are spaced evenly in
     * sixths.
     */
    private void setLinearGradientBackButton() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        int backSize = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);
        int radius = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size) / 2;
        paint.setShader(new LinearGradient(backSize, 0, backSize, backSize, new int[]{

                Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                new float[]{0.0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 1f}, Shader.TileMode.MIRROR));

        // With a 96 px button size, the bitmap is 96×96 and the circle is centred at 48,48 with
        // radius 38. The 10 px inset leaves a margin around the circle.
        Bitmap bm = Bitmap.createBitmap(backSize, backSize, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        mCanvas.drawCircle(radius, radius, radius - 10, paint);
        BitmapDrawable d = new BitmapDrawable(getResources(), bm);
        rainbow_backs_line_bttn.setImageDrawable(d);


    }


}
