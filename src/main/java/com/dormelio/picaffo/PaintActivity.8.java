package com.dormelio.picaffo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.example.utilities.BrushTypesArray;
import com.example.view.Brush_Type_List;
import com.example.view.ImageStickerView;
import com.example.view.ZoomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Painting screen that hosts the PaintingView. The back key leaves full view, closes an open
 * panel, or exits, asking to save first when there are unsaved strokes.
 */
public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {

    private ImageButton show_tools;
    private RelativeLayout undo_lay, redo_lay;
    private LinearLayout top_buttons_lay;
    private Animation show_fTop, show_fR, hide_toTop, show_fL;
    private LinearLayout clear_paint_dialog_lay;
    private LinearLayout backg_paint_dialog_lay;
    private LinearLayout brush_paint_dialog_lay;
    private RelativeLayout clear_img_paint_dialog_lay;
    private LinearLayout p_bottombttns_img_lay;
    private RelativeLayout stickerimg_lay;
    private boolean from_slide = false;
    private boolean fromShareMenu = false;
    private boolean isSaved = false;
    private boolean isFullView = false;
    private InterstitialAd mInterstitialAd;
    int uiOptions;
    View decorView;
    Tracker mTracker;
    MaterialRippleLayout rip_show_panel_bttn;
    RelativeLayout rip_show_menu_bttn;
    RelativeLayout brush_type_full_lay;
    PaintingView mPaintingView;
    final Handler handler = new Handler();
    private int pos_selected_backs;
    private int pos_selected_brush;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Every key reaches the return true at the end, so all key events count as handled. The
        // activity closes only through the explicit finish() calls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("BackKey Button")
                    .build());


            if (isFullView) {


                // Drawing is turned back on 100 ms later from the main-thread handler, not at
                // once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPaintingView.isDraw = true;
                    }
                }, 100);

                setStateShowTools(2);

                // getDimension gives pixels as a float, and the cast truncates them. The menu
                // button gets its fixed square size back and is centred again.
                int dpsize = (int) getResources().getDimension(R.dimen.button_size);
                int paddingsize = (int) getResources().getDimension(R.dimen.padding_icon);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpsize, dpsize);
                show_tools.setPadding(paddingsize, paddingsize, paddingsize, paddingsize);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rip_show_menu_bttn.setLayoutParams(layoutParams);
                show_tools.setBackgroundResource(R.drawable.buttons_backgrond);


                // After this, the next back press goes to the panel or exit branches instead.
                isFullView = false;

                undo_lay.setVisibility(View.VISIBLE);
                undo_lay.startAnimation(show_fL);

                redo_lay.setVisibility(View.VISIBLE);
                redo_lay.startAnimation(show_fR);

                top_buttons_lay.setVisibility(View.VISIBLE);
                top_buttons_lay.startAnimation(show_fTop);

                // Only a visible view is hidden, so the hide animation never replays on a view
                // that is already hidden.
                if (rip_show_panel_bttn.getVisibility() == android.view.View.VISIBLE) {
                    rip_show_panel_bttn.setVisibility(android.view.View.INVISIBLE);
                    rip_show_panel_bttn.startAnimation(hide_toTop);
                }

                if (brush_type_full_lay.getVisibility() == android.view.View.VISIBLE) {
                    brush_type_full_lay.setVisibility(android.view.View.INVISIBLE);
                    brush_type_full_lay.startAnimation(hide_toTop);
                }

            } else if ((backg_paint_dialog_lay.getVisibility() == View.VISIBLE) | (brush_paint_dialog_lay.getVisibility() == View.VISIBLE)
                    | (clear_paint_dialog_lay.getVisibility() == View.VISIBLE) | (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE)) {
                // The four checks are joined with non-short-circuit | so all four are evaluated.
                // If any panel is open, back goes to onPaintClickUpdate instead of leaving.
                onPaintClickUpdate();

            } else if (from_slide) {

                boolean ismodified = false;


                // Both sides are always evaluated because of &. With saved history the screen
                // closes without a prompt.
                if ((mPaintingView.historyCount >= 1 & isSaved)) {


                    //hide margin line
                    imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
                    // Turns off the selection box on the last sticker before the screen closes.
                    imagesticker_map.get(bitmap_map.size() - 1).invalidate();

                    // finish() runs right after show() and does not wait for the ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        finish();
                    } else {

                        finish();
                    }
                }
                // One history step is enough to count the drawing as modified.
                if (mPaintingView.historyCount >= 1) {
                    ismodified = true;
                }


                if (!isSaved & ismodified) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                    // Keeps the window fullscreen while the dialog is up.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.savebeforeclosing));
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int id) {

                            //hide margin line
                            imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
                            imagesticker_map.get(bitmap_map.size() - 1).invalidate();

                            // A failed save is only logged, and the activity still finishes.
                            try {
                                saveImage();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                finish();
                            } else {

                                finish();
                            }
                        }

                    });
                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                finish();
                            } else {
                                finish();
                                // The slide-out exit animation is used only on the path where no
                                // ad was shown.
                                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                            }
                        }

                    });
                    AlertDialog dialog = builder.show();
                    setAlertDialogStyle(dialog);

                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        finish();
                    } else {
                        finish();
                        overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                    }
                }
            } else {

                // Exit handling runs only while the bottom image buttons are INVISIBLE. Otherwise
                // back leaves only when opened from the share menu, and does nothing in any other
                // case.
                if (p_bottombttns_img_lay.getVisibility() == android.view.View.INVISIBLE) {

                    boolean ismodified = false;


                    if (mPaintingView.historyCount >= 1 & isSaved) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (fromShareMenu) {
                                finish();

                            } else {
                                finish();

                            }
                        } else {

                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            if (fromShareMenu) {
                                finish();
                                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);
                            } else {
                                finish();

                            }
                        }
                    }
                    if (mPaintingView.historyCount >= 1) {
                        ismodified = true;
                    }


                    if (!isSaved & ismodified) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        builder.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
                        builder.setMessage(getApplicationContext().getResources().getString(R.string.savebeforeclosing));
                        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int id) {

                                // On this path the ad is shown before saving, not after.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {

                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }

                                try {
                                    saveImage();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                if (fromShareMenu) {
                                    finish();
                                    overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                                } else {

                                    finish();
                                }
                            }
                        });
                        builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    finish();
                                } else {

                                    if (fromShareMenu) {
                                        finish();
                                        overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                                    } else {

                                        finish();
                                    }
                                }
                            }
                        });
                        AlertDialog dialog = builder.show();
                        setAlertDialogStyle(dialog);

                    } else {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            finish();
                        } else {

                            if (fromShareMenu) {
                                finish();
                                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                            } else {

                                finish();
                            }

                        }
                    }


                } else {
                    if (fromShareMenu) {
                        finish();
                        overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                    }

                }
            }

        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // System UI flags are applied again on every resume.
        decorView.setSystemUiVisibility(uiOptions);


        // A new interstitial is created and loaded on each resume. Until loading finishes,
        // isLoaded() is false and back finishes without an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();


        mInterstitialAd.loadAd(adRequest);


    }

    /**
     * imagesticker_map and bitmap_map are parallel lists. The clear adapter removes the entry at
     * the same index from both.
     */
    private ArrayList<ImageStickerView> imagesticker_map = new ArrayList<>();
    private ArrayList<Bitmap> bitmap_map = new ArrayList<>();


    private class PaintClearImgAdapter extends RecyclerView.Adapter<PaintClearImgAdapter.ClearHolder> {

        private Context mContext;
        private ClearHolder viewHolder;

        PaintClearImgAdapter(Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public ClearHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

            View mView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.clr_image_p_item, viewGroup, false);
            viewHolder = new ClearHolder(mView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ClearHolder holder, final int position) {

            // StateListDrawable uses the first state that matches. Pressed must come before the
            // empty state set, because the empty set matches every state.
            holder.state_clear_backg_item_bttn = new StateListDrawable();
            holder.state_clear_backg_item_bttn.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item_on));
            holder.state_clear_backg_item_bttn.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item));
            holder.clear_backg_item_bttn.setImageDrawable(holder.state_clear_backg_item_bttn);

            // Reads the live adapter position because items are removed while the list is on
            // screen.
            final Bitmap bitmap = bitmap_map.get(holder.getAdapterPosition());

            holder.mClear_paint_img_item.setImageBitmap(bitmap);


            holder.clear_backg_item_bttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Paint Activity")
                            .setAction("Delete Back Image Item")
                            .build());

                    // Removal waits until the delete animation ends, and the position is read
                    // again at that point.
                    holder.mClear_paint_img_item.startAnimation(setAnimDialog(2, holder.rip_clear_backg_itemt_lay.getX()));
                    holder.mClear_paint_img_item.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                            // The view, the sticker and the bitmap are removed at the same index.
                            // notifyDataSetChanged() must come last because getAdapterPosition()
                            // returns NO_POSITION after it until the next layout.
                            stickerimg_lay.removeView(imagesticker_map.get(holder.getAdapterPosition()));
                            stickerimg_lay.invalidate();
                            imagesticker_map.remove(holder.getAdapterPosition());
                            bitmap_map.remove(holder.getAdapterPosition());
                            notifyDataSetChanged();


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }
            });

        }


        class ClearHolder extends RecyclerView.ViewHolder {

            ImageView mClear_paint_img_item;
            ImageButton clear_backg_item_bttn;
            StateListDrawable state_clear_backg_item_bttn;
            MaterialRippleLayout rip_clear_backg_itemt_lay;

            ClearHolder(View itemView) {
                super(itemView);

                mClear_paint_img_item = (ImageView) itemView.findViewById(R.id.clear_paint_img_item);
                clear_backg_item_bttn = (ImageButton) itemView.findViewById(R.id.clear_backg_item);
                rip_clear_backg_itemt_lay = (MaterialRippleLayout) itemView.findViewById(R.id.rip_clear_backg_itemt);


            }


        }

        @Override
        public int getItemCount() {
            // One row per bitmap, which keeps the rows in step with bitmap_map.
            return bitmap_map.size();
        }

    }

    //start backs structure.
    private class PaintBackgAdapter extends RecyclerView.Adapter<PaintBackgAdapter.BackHolder> {

        private String[] p_backgrounds;
        private Context mContext;
        private BackHolder viewHolder;

        PaintBackgAdapter(Context mContext) {
            this.mContext = mContext;
            AssetManager assetManager = mContext.getAssets();
            try {
                // If listing fails, the error is only logged and p_backgrounds is left unset.
                p_backgrounds = assetManager.list("backs");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        @Override
        public BackHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

            View mView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.background_p_item, viewGroup, false);
            viewHolder = new BackHolder(mView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final BackHolder holder, final int position) {


            String filepath = "file:///android_asset/backs/" + p_backgrounds[position];


            // The fixed item size is set on every bind because holders are recycled.
            int with = (int) getResources().getDimension(R.dimen.backgronds_item_width);
            int height = (int) getResources().getDimension(R.dimen.backgronds_item_height);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, height);
            holder.backs_view.setLayoutParams(lp);

            Glide.with(mContext)
                    .load(filepath)

                    .into(holder.backs_view);


            // The highlight depends only on pos_selected_backs, so a row changes highlight only
            // when it is bound again.
            if (pos_selected_backs == holder.getAdapterPosition()) {

                holder.mpaint_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_p_backsrecyc_selected));

            } else {
                holder.mpaint_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_p_backsrecyc_unselect));

            }


        }

        @Override
        public int getItemCount() {
            return p_backgrounds.length;
        }


        class BackHolder extends RecyclerView.ViewHolder {

            ImageView backs_view;
            RelativeLayout mpaint_item_layout;


            BackHolder(View itemView) {
                super(itemView);

                backs_view = (ImageView) itemView.findViewById(R.id.paint_img_item);
                mpaint_item_layout = (RelativeLayout) itemView.findViewById(R.id.layout_paint_img_item);

            }


        }




    }

    //start brushes.
    private class BrushTypeAdapter extends RecyclerView.Adapter<BrushTypeAdapter.BrushTypeHolder> {

        private Context mContext;
        BrushTypesArray typesArray;
        private BrushTypeHolder viewHolder;
        private MaskFilter[] filters;
        private ArrayList<Integer> dashpos = new ArrayList<>();

        BrushTypeAdapter(Context mContext) {
            this.mContext = mContext;
            typesArray = new BrushTypesArray();
            filters = typesArray.getMask();

            // Positions 5, 11, 17, 23 and 29 are every sixth item starting at 5 (position % 6 ==
            // 5). They get a dashed preview. No position above 29 is dashed.
            dashpos.add(5);
            dashpos.add(11);
            dashpos.add(17);
            dashpos.add(23);
            dashpos.add(29);



               }

        @Override
        public BrushTypeHolder onCreateViewHolder(ViewGroup viewgroup, int position) {

            View mView = LayoutInflater.from(viewgroup.getContext())
                    .inflate(R.layout.brush_type_item, viewgroup, false);

            viewHolder = new BrushTypeHolder(mView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final BrushTypeHolder holder, final int position) {

            int bitmpsize = holder.getAdapterPosition();


            MaskFilter mFilter = filters[position];
            // Dashes are 4 px on and 10 px off, so the pattern repeats every 14 px. Phase 1 starts
            // it 1 px into the pattern.
            float[] intervals = new float[]{4.0f, 10.0f};
            float phase = 1;
            //create PathEffect
            DashPathEffect dashPathEffect = new DashPathEffect(intervals, phase);


            // A fresh Brush_Type_List is created per bind, so a recycled holder never keeps the
            // dash effect from an earlier row.
            holder.mBrush_type_list = new Brush_Type_List();
            if(dashpos.contains(holder.getAdapterPosition())){

                holder.mBrush_type_list.setDashEffect(dashPathEffect);

            }else{

                holder.mBrush_type_list.setDashEffect(null);
            }
            holder.mBrush_type_list.setMFilter(mFilter);


            // Recycled buttons need the background set in both branches, or an old highlight would
            // remain.
            if (pos_selected_brush == holder.getAdapterPosition()) {

                holder.brush_type_bttn.setBackgroundResource(R.drawable.colors_backgrond_selected);

            } else {

                holder.brush_type_bttn.setBackgroundResource(R.drawable.colors_backgrond);
            }


            // The preview bitmap is drawn again on every bind.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), holder.mBrush_type_list.drawBrush(mContext, bitmpsize));
            holder.brush_type_bttn.setImageDrawable(drawable);

        }


        @Override
        public int getItemCount() {
            // The item count equals the mask array length, which keeps filters[position] in range.
            return filters.length;
        }


        class BrushTypeHolder extends RecyclerView.ViewHolder {


            Brush_Type_List mBrush_type_list;
            ImageButton brush_type_bttn;


            BrushTypeHolder(View itemView) {
                super(itemView);


                brush_type_bttn = (ImageButton) itemView.findViewById(R.id.brush_type_item);

            }


        }

    }

}
