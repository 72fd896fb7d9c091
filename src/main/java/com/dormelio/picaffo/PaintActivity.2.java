package com.dormelio.picaffo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.favorite.TinyDB;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.view.ColorPickerView;
import com.example.view.ColorPickerView2;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * This activity holds the paint view.
 */
@SuppressWarnings("deprecation")
public class PaintActivity extends AppCompatActivity implements View.OnClickListener, PaintingView.OnPaintTouchListener , ZoomView.ZoomViewListener2{

	private LinearLayout brush_paint_dialog_lay,backg_paint_dialog_lay,
	p_bottombttns_img_lay,clear_paint_dialog_lay,p_bottombtts_lay;
	private RelativeLayout redo_lay,show_menu_lay_bttn,clear_img_paint_dialog_lay,paint_drawing_lay,
	paint_back_lay_out,paint_backs_size_rel_lay;
	private ImageButton paint_bttn_undo,paint_bttn_redo,backg_paint_bttn,
	brush_paint_bttn,clear_paint_bttn,save_paint_bttn,eraser_bttn,add_image_paint_bttn,
	add_image_paint_apply_bttn,add_image_paint_cancel_bttn,eraser_full_bttn,
	show_tools,share_paint_bttn,hide_panel_bttn,show_panel_bttn,
	random_bttn,clear_zoom_paint_bttn,
	clear_draw_paint_bttn,rainbow_bttn,rainbow_backs_line_bttn,rainbow_backs_radial_bttn,clear_image_paint_bttn;
	private ImageButton add_brush_size_bttn,remove_brush_size_bttn;
	LinearLayout lay_clear_draw_paint_bttn,lay_clear_zoom_paint_bttn,lay_clear_image_paint_bttn;
	RelativeLayout lay_add_image_paint_bttn;
	StateListDrawable states_backg_paint_bttn,states_add_image_paint_bttn;
	StateListDrawable states_add_image_paint_apply_bttn,states_add_image_paint_cancel_bttn;
	StateListDrawable states_clear_draw_paint_bttn;
	StateListDrawable states_add_brush_size_bttn;
	public SeekBar mSeekBar_opacity;
	private SeekBar mSeekBar_brush_seek_size,mSeekBar_back_colors;
	private TextView seek_p_brush_size_txt;
	private ImageView mpaint_backs_imgview,paint_backs_size_indicator_img;
	private FrameLayout masterpiece_lay;
	View decorView;
	int uiOptions;
	private int height_seek_opc;
	PaintingView mPaintingView;
	FirebaseAnalytics mFirebaseAnalytics;
	private int lastcolor1,lastcolor2,lastcolor3,lastcolor4,lastcolor5,lastcolor6;
	private int lastopqSize1,lastopqSize2,lastopqSize3,lastopqSize4,lastopqSize5,lastopqSize6;
	private ZoomView mZoomView;
	private LastColorsView_1 lastColorsView_1;
	private LastColorsView_2 lastColorsView_2;
	private LastColorsView_3 lastColorsView_3;
	private LastColorsView_4 lastColorsView_4;
	private LastColorsView_5 lastColorsView_5;
	private LastColorsView_6 lastColorsView_6;
	private ColorPickerView colorPickerView;
	private ColorPickerView2 colorPickerView2;
	RecyclerView rc_brush_types_view,rc_brush_types_full_view, rc_p_backgronds_view,rc_p_clear_img_view;
	RelativeLayout brush_type_full_lay;
	private PaintBackgAdapter mPaintBackgAdapter;
	private PaintClearImgAdapter mPaintClearImgAdapter;
	private BrushTypeAdapter mBrushTypeAdapter;
	private Animation show_fR,show_fL,show_fTop,hide_toR,hide_toL,hide_toTop,hide_toBottom;
	RelativeLayout rip_show_menu_bttn;
	MaterialRippleLayout rip_show_panel_bttn,rip_backg_paint_lay,rip_brush_paint_lay_bttn,rip_clear_paint_bttn;
	Tracker mTracker;
	private String img_f_slidea,sizetxt,noimagestxt,emptycanvastxt,emptytxt,savedtogallerytxt,imagenotsavedtxt,
	notpickedimagetxt,level_brush_size;
	private int brush_lay_width;
	private int brush_lay_height;
	private DashPathEffect mDash;
	private int pos_selected_brush;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or those lookups find nothing.
		setContentView(R.layout.paint_activity);

		//Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// The application object must be an AnalyticsApplication, or this cast throws
		// ClassCastException.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.enableAdvertisingIdCollection(true);

        // The ads SDK is started with a callback that does nothing with the result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
		
		decorView = getWindow().getDecorView();
		// Hide the status bar.
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19. Older devices keep the plain
        // fullscreen flags.
        if (Build.VERSION.SDK_INT >= 19) {
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        
        //anims
        show_fR = AnimationUtils.loadAnimation(this, R.anim.enter_right);
        hide_toR = AnimationUtils.loadAnimation(this, R.anim.leave_right);
        show_fL = AnimationUtils.loadAnimation(this, R.anim.enter_left);
        hide_toL = AnimationUtils.loadAnimation(this, R.anim.leave_left);
        show_fTop = AnimationUtils.loadAnimation(this, R.anim.enter_f_top);
        hide_toTop = AnimationUtils.loadAnimation(this, R.anim.leave_to_top);
        hide_toBottom = AnimationUtils.loadAnimation(this, R.anim.leave_to_down);
		
        // The TinyDB instance must exist before the fSlidetoPaint check further down.
        tinydb = new TinyDB(this);
        
		brush_lay_width = 100;
		brush_lay_height = 50;
		height_seek_opc = 20;
		width_seek_opc = 100;
        
        
		// to initialize objects
		masterpiece_lay = (FrameLayout) findViewById(R.id.masterpiece);

		//initiate recyclarviews
		LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.HORIZONTAL, false);

		rc_p_backgronds_view = (RecyclerView) findViewById(R.id.rc_p_backgronds);
		// Item changes do not resize the RecyclerView, so it skips a relayout on adapter updates.
		rc_p_backgronds_view.setHasFixedSize(true);
		rc_p_backgronds_view.setLayoutManager(mlinearLayoutManager);

		mPaintBackgAdapter = new PaintBackgAdapter(this);
		rc_p_backgronds_view.setAdapter(mPaintBackgAdapter);

		//new linear with vertical orientation for cl img rc
		LinearLayoutManager mlinearLayoutManager_3 = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.VERTICAL, false);

		rc_p_clear_img_view = (RecyclerView) findViewById(R.id.rc_p_clear_img);
		rc_p_clear_img_view.setHasFixedSize(true);
		rc_p_clear_img_view.setLayoutManager(mlinearLayoutManager_3);

		mPaintClearImgAdapter = new PaintClearImgAdapter(this);
		rc_p_clear_img_view.setAdapter(mPaintClearImgAdapter);

		//new linear with horizontal orientation
		LinearLayoutManager mlinearLayoutManager_2 = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.HORIZONTAL, false);
		LinearLayoutManager mlinearLayoutManager_4 = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.HORIZONTAL, false);

		rc_brush_types_view = (RecyclerView) findViewById(R.id.rc_brush_types);
		rc_brush_types_view.setHasFixedSize(true);
		rc_brush_types_view.setLayoutManager(mlinearLayoutManager_2);

		rc_brush_types_full_view = (RecyclerView) findViewById(R.id.rc_brush_types_full);
		rc_brush_types_full_view.setHasFixedSize(true);
		rc_brush_types_full_view.setLayoutManager(mlinearLayoutManager_4);

		// Both brush lists share one adapter. A single notifyDataSetChanged refreshes both lists.
		mBrushTypeAdapter = new BrushTypeAdapter(this);
		rc_brush_types_view.setAdapter(mBrushTypeAdapter);
		rc_brush_types_full_view.setAdapter(mBrushTypeAdapter);

		//top buttons lay
		top_buttons_lay = (LinearLayout) findViewById(R.id.p_topbottons);

		//back lay
		backg_paint_dialog_lay = (LinearLayout) findViewById(R.id.backg_paint_dialog);

		//undo redo
		undo_lay = (RelativeLayout) findViewById(R.id.paint_undo_lay);
		redo_lay = (RelativeLayout) findViewById(R.id.paint_redo_lay);

		show_menu_lay_bttn = (RelativeLayout) findViewById(R.id.show_menu_lay);

		//show tools bttn
		show_tools = (ImageButton) findViewById(R.id.show_menu);
		show_tools.setOnClickListener(this);
		setStateShowTools(2);

		//undo paint bttn
		paint_bttn_undo = (ImageButton) findViewById(R.id.paint_undo);
		paint_bttn_undo.setOnClickListener(this);
		states_paint_bttn_undo = new StateListDrawable();
		// The pressed state must be added before the empty state set. The empty set matches every
		// state, and the first matching entry wins.
		states_paint_bttn_undo.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo_on)
		);
		states_paint_bttn_undo.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo)
		);
		paint_bttn_undo.setImageDrawable(states_paint_bttn_undo);

		//redo paint bttn
		paint_bttn_redo = (ImageButton) findViewById(R.id.paint_redo);
		paint_bttn_redo.setOnClickListener(this);

		states_paint_bttn_redo = new StateListDrawable();
		states_paint_bttn_redo.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo_on)
		);
		states_paint_bttn_redo.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo)
		);
		paint_bttn_redo.setImageDrawable(states_paint_bttn_redo);

		//back paint button
		rip_backg_paint_lay = (MaterialRippleLayout) findViewById(R.id.rip_backg_paint);

		//brush type paint button
		rip_brush_paint_lay_bttn = (MaterialRippleLayout) findViewById(R.id.rip_brush_paint_lay);

		//clear paint button
		rip_clear_paint_bttn = (MaterialRippleLayout) findViewById(R.id.rip_clear_paint);

		//show panel paint button
		rip_show_panel_bttn = (MaterialRippleLayout) findViewById(R.id.rip_show_panel);
		rip_show_menu_bttn = (RelativeLayout) findViewById(R.id.rip_show_menu);

		//clear paint image button
		lay_clear_image_paint_bttn = (LinearLayout) findViewById(R.id.lay_clear_image_paint);
		lay_clear_image_paint_bttn.setOnClickListener(this);
		clear_image_paint_bttn = (ImageButton) findViewById(R.id.clear_image_paint);
		states_lay_clear_image_paint_bttn = new StateListDrawable();
		states_lay_clear_image_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_image_on)
		);
		states_lay_clear_image_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_image)
		);
		clear_image_paint_bttn.setImageDrawable(states_lay_clear_image_paint_bttn);

		//brush button
		brush_paint_bttn = (ImageButton) findViewById(R.id.brush_paint);
		brush_paint_bttn.setOnClickListener(this);

		//hide panel paint button
		hide_panel_bttn = (ImageButton) findViewById(R.id.hide_panel);
		hide_panel_bttn.setOnClickListener(this);
		states_hide_panel = new StateListDrawable();
		states_hide_panel.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.hide_panel_on)
		);
		states_hide_panel.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.hide_panel)
		);
		hide_panel_bttn.setImageDrawable(states_hide_panel);

		//show panel paint button
		show_panel_bttn = (ImageButton) findViewById(R.id.show_panel);
		show_panel_bttn.setOnClickListener(this);

		states_show_panel = new StateListDrawable();
		states_show_panel.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.show_panel_on)
		);
		states_show_panel.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.show_panel)
		);
		show_panel_bttn.setImageDrawable(states_show_panel);

		//eraser button
		eraser_full_bttn = (ImageButton) findViewById(R.id.eraser_full);
		eraser_full_bttn.setOnClickListener(this);

		//share button
		share_paint_bttn = (ImageButton) findViewById(R.id.share_paint);
		share_paint_bttn.setOnClickListener(this);

		states_share_paint_bttn = new StateListDrawable();
		states_share_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.share_on)
		);
		states_share_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.share)
		);
		share_paint_bttn.setImageDrawable(states_share_paint_bttn);

		//clear paint button
		clear_paint_bttn = (ImageButton) findViewById(R.id.clear_paint);
		clear_paint_bttn.setOnClickListener(this);
		states_clear_paint_bttn = new StateListDrawable();
		states_clear_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item_on)
		);
		states_clear_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item)
		);
		clear_paint_bttn.setImageDrawable(states_clear_paint_bttn);

		//add image paint button
		lay_add_image_paint_bttn = (RelativeLayout) findViewById(R.id.lay_add_image_paint);
		lay_add_image_paint_bttn.setOnClickListener(this);

		brush_type_full_lay = (RelativeLayout) findViewById(R.id.brush_type_full);

		add_image_paint_bttn = (ImageButton) findViewById(R.id.add_image_paint);
		states_add_image_paint_bttn = new StateListDrawable();
		states_add_image_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_back_image_on)
		);
		states_add_image_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_back_image)
		);
		add_image_paint_bttn.setImageDrawable(states_add_image_paint_bttn);

		//back paint button
		backg_paint_bttn = (ImageButton) findViewById(R.id.backg_paint);
		backg_paint_bttn.setOnClickListener(this);
		states_backg_paint_bttn = new StateListDrawable();
		states_backg_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_image_on)
		);
		states_backg_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_image)
		);
		backg_paint_bttn.setImageDrawable(states_backg_paint_bttn);

		//save button
		save_paint_bttn = (ImageButton) findViewById(R.id.save_paint);
		save_paint_bttn.setOnClickListener(this);

		states_save_paint = new StateListDrawable();
		states_save_paint.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.save_bttn_on)
		);
		states_save_paint.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.save_bttn)
		);
		save_paint_bttn.setImageDrawable(states_save_paint);

		//clear paint zoom
		lay_clear_zoom_paint_bttn = (LinearLayout) findViewById(R.id.lay_clear_zoom_paint);
		lay_clear_zoom_paint_bttn.setOnClickListener(this);

		clear_zoom_paint_bttn = (ImageButton) findViewById(R.id.clear_zoom_paint);
		states_clear_zoom_paint_bttn = new StateListDrawable();
		states_clear_zoom_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.zoom_reset_on)
		);
		states_clear_zoom_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.zoom_reset)
		);
		clear_zoom_paint_bttn.setImageDrawable(states_clear_zoom_paint_bttn);

		//clear drawing button
		lay_clear_draw_paint_bttn = (LinearLayout) findViewById(R.id.lay_clear_draw_paint);
		lay_clear_draw_paint_bttn.setOnClickListener(this);
		clear_draw_paint_bttn = (ImageButton) findViewById(R.id.clear_draw_paint);
		states_clear_draw_paint_bttn = new StateListDrawable();
		states_clear_draw_paint_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.paint_on)
		);
		states_clear_draw_paint_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.paint)
		);
		clear_draw_paint_bttn.setImageDrawable(states_clear_draw_paint_bttn);

		//apply image add
		add_image_paint_apply_bttn = (ImageButton) findViewById(R.id.add_image_paint_apply);
		add_image_paint_apply_bttn.setOnClickListener(this);
		states_add_image_paint_apply_bttn = new StateListDrawable();
		states_add_image_paint_apply_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.apply_on)
		);
		states_add_image_paint_apply_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.apply)
		);
		add_image_paint_apply_bttn.setImageDrawable(states_add_image_paint_apply_bttn);

		//cancel image add
		add_image_paint_cancel_bttn = (ImageButton) findViewById(R.id.add_image_paint_cancel);
		add_image_paint_cancel_bttn.setOnClickListener(this);
		states_add_image_paint_cancel_bttn = new StateListDrawable();
		states_add_image_paint_cancel_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.cancel_on)
		);
		states_add_image_paint_cancel_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.cancel)
		);
		add_image_paint_cancel_bttn.setImageDrawable(states_add_image_paint_cancel_bttn);

		//bottom bttns img
		p_bottombttns_img_lay = (LinearLayout) findViewById(R.id.p_bottombttns_img);

		//clear paint dialog layout
		clear_paint_dialog_lay = (LinearLayout) findViewById(R.id.clear_paint_dialog);

		//brush type dialog layout
		brush_paint_dialog_lay = (LinearLayout) findViewById(R.id.brush_paint_dialog);

		mpaint_backs_imgview = (ImageView) findViewById(R.id.paint_backs_imgview);
		stickerimg_lay = (RelativeLayout) findViewById(R.id.paint_imgsticker_back);
		paint_drawing_lay = (RelativeLayout) findViewById(R.id.paint_drawing);
		paint_backs_size_rel_lay = (RelativeLayout) findViewById(R.id.paint_backs_size_rel);
		paint_back_lay_out = (RelativeLayout) findViewById(R.id.paint_back_lay);

		paint_backs_size_indicator_img = (ImageView) findViewById(R.id.paint_backs_size_indicator);

		//clear paint image layout
		clear_img_paint_dialog_lay = (RelativeLayout) findViewById(R.id.clear_img_paint_dialog);

		mZoomView = (ZoomView) findViewById(R.id.layout_paint);
		//setup zoom view's listener
		mZoomView.setZoomViewListener2(this);
		
		//bottombttons lay
		p_bottombtts_lay = (LinearLayout) findViewById(R.id.p_bottombtts);

		//paint canvas listener
		mPaintingView = (PaintingView) findViewById(R.id.drawing);
		// Touches on the canvas are reported back to this activity through OnPaintTouchListener.
		mPaintingView.setOnPaintTouchListener(this);

		//eraser button
		eraser_bttn = (ImageButton) findViewById(R.id.eraser);
		eraser_bttn.setOnClickListener(this);

		//randombutton
		random_bttn = (ImageButton) findViewById(R.id.random);
		random_bttn.setOnClickListener(this);
		states_random_bttn = new StateListDrawable();
		states_random_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.random_color_on)
		);
		states_random_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.random_color)
		);
		random_bttn.setImageDrawable(states_random_bttn);

		//rainbow button
		rainbow_bttn = (ImageButton) findViewById(R.id.rainbow);
		rainbow_bttn.setOnClickListener(this);

		rainbow_backs_line_bttn = (ImageButton) findViewById(R.id.rainbow_backs_line);
		rainbow_backs_line_bttn.setOnClickListener(this);

		rainbow_backs_radial_bttn = (ImageButton) findViewById(R.id.rainbow_backs_radial);
		rainbow_backs_radial_bttn.setOnClickListener(this);


		//ob setups
		mSeekBar_back_colors = (SeekBar) findViewById(R.id.opacity_seek_back_color);
		// Both opacity bars range from 0 to 100 and start at full opacity.
		mSeekBar_back_colors.setMax(100);
		mSeekBar_back_colors.setProgress(100);

		mSeekBar_opacity = (SeekBar) findViewById(R.id.v_alpha_slider);
		mSeekBar_opacity.setMax(100);
		mSeekBar_opacity.setProgress(100);

		mSeekBar_brush_seek_size = (SeekBar) findViewById(R.id.brush_seek_size);
		seek_p_brush_size_txt = (TextView) findViewById(R.id.p_brush_size_txt);
		// The brush size bar also tops out at 100. Its value is shown as a percent in the label.
		mSeekBar_brush_seek_size.setMax(100);

		sizetxt = getApplicationContext().getResources().getString(R.string.size);
		wentwrongtxt = getApplicationContext().getResources().getString(R.string.wentwrong);
		noimagestxt = getApplicationContext().getResources().getString(R.string.noimages);
		emptycanvastxt = getApplicationContext().getResources().getString(R.string.emptycanvas);
		emptytxt = getApplicationContext().getResources().getString(R.string.empty);
		notpickedimagetxt = getApplicationContext().getResources().getString(R.string.notpickedimage);
		savedtogallerytxt = getApplicationContext().getResources().getString(R.string.savedtogallery);
		imagenotsavedtxt = getApplicationContext().getResources().getString(R.string.imagenotsaved);

		// The first label uses a fixed 20, not brush_size. The "\f" is a form feed character
		// placed between the word and the number.
		level_brush_size = sizetxt+"\f"+20+"%";

		seek_p_brush_size_txt.setText(level_brush_size);
		mSeekBar_brush_seek_size.setProgress(brush_size);
		mPaintingView.setBrushSize(brush_size);

		remove_brush_size_bttn = (ImageButton) findViewById(R.id.remove_brush_size);
		remove_brush_size_bttn.setOnClickListener(this);
		states_remove_brush_size_bttn = new StateListDrawable();
		states_remove_brush_size_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.remove_size_on)
		);
		states_remove_brush_size_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.remove_size)
		);
		remove_brush_size_bttn.setImageDrawable(states_remove_brush_size_bttn);

		add_brush_size_bttn = (ImageButton) findViewById(R.id.add_brush_size);
		add_brush_size_bttn.setOnClickListener(this);
		states_add_brush_size_bttn = new StateListDrawable();
		states_add_brush_size_bttn.addState(
				new int[]{
						android.R.attr.state_pressed},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_value_on)
		);
		states_add_brush_size_bttn.addState(
				new int[]{},
				ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_value)
		);
		add_brush_size_bttn.setImageDrawable(states_add_brush_size_bttn);

		/**
		 * Recyclerview clicklistener
		 */
		rc_brush_types_view.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						setbrushType(position);

						// With random color on, the size indicator takes the color from the
						// painting view, not the picker.
						if(mPaintingView.isRandomColor){
							setBrushSizeIndicator(mPaintingView.getPaintColor());
						}else{
							setBrushSizeIndicator(getColor());
						}

						// Rebinds the list so the highlighted brush follows the new selection.
						mBrushTypeAdapter.notifyDataSetChanged();

						// The action name carries the tapped position, so each brush type is
						// counted separately.
						mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("Paint Activity")
								.setAction("Brush Types-"+String.valueOf(position))
								.build());
					}
				})
		);
		
		rc_brush_types_full_view.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						setbrushType(position);

						if(mPaintingView.isRandomColor){
							setBrushSizeIndicator(mPaintingView.getPaintColor());
						}else{
							setBrushSizeIndicator(getColor());
						}

						mBrushTypeAdapter.notifyDataSetChanged();

						mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("Paint Activity")
								.setAction("Brush Types-"+String.valueOf(position))
								.build());
					}
				})
		);

		rc_p_backgronds_view.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("Paint Activity")
								.setAction("Recycler Back Images-"+String.valueOf(position))
								.build());

						setPaint_backs(position);

						mPaintBackgAdapter.notifyDataSetChanged();

					}
				})
		);

		/**
		 * background colors
		 */
		mSeekBar_back_colors.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("Alpha SeekBar Color BackGround ")
							.build());

					// A white thumb is drawn gray instead. Any other color is used as it is.
					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}
					// Alpha 200 of 255 is set only on press. On release the color is reset but
					// alpha stays as set here.
					thumbdrawb.getPaint().setAlpha(200);

					mSeekBar_back_colors.setThumb(thumbdrawb);

					break;
				case MotionEvent.ACTION_UP:
					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}
					mSeekBar_back_colors.setThumb(thumbdrawb);
					break;
				}

				// Returning false lets the SeekBar still handle the touch itself. Only the thumb
				// look is changed here.
				return false;
			}
		});

		mSeekBar_back_colors
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

				// While a gradient mode is on, a fixed color literal is passed instead of the
				// picker color.
				if (isLinerGradient) {
					setbackcolor(Color.parseColor("#62060f"));
				}else if (isRadialGradient) {
					setbackcolor(Color.parseColor("#711e26"));
				}else{
					setbackcolor(getColor2());
				}

			}
		});

		/*
		 * Brush Size
		 */
		mSeekBar_brush_seek_size.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("Brush Size SeekBar")
							.build());

					mSeekBar_brush_seek_size.setThumb(ContextCompat.getDrawable(getApplicationContext(),
                           R.drawable.seekbar_thumb_size_pressed));

					break;
				case MotionEvent.ACTION_UP:
					mSeekBar_brush_seek_size.setThumb(ContextCompat.getDrawable(getApplicationContext(),
                           R.drawable.seekbar_thumb_size));
					break;
				}

				// Returning false keeps normal dragging. This listener only swaps the pressed and
				// released thumb drawables.
				return false;
			}
		});

		mSeekBar_brush_seek_size
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

				// A brush size of 0 is never kept. setProgress(1) fires this listener again with
				// 1, and that pass takes the else branch and stores brush_size = 1.
				if(progress==0){
					String size_text = sizetxt+"\f"+1+"%";
					seek_p_brush_size_txt.setText(size_text);
					mPaintingView.setBrushSize(1.0F);
					mSeekBar_brush_seek_size.setProgress(1);
				}else{
					String size_text = sizetxt+"\f"+progress+"%";
					seek_p_brush_size_txt.setText(size_text);
					// brush_size is only updated for progress of 1 or more.
					brush_size = progress;
					if(mPaintingView.isRandomColor){
						setBrushSizeIndicator(mPaintingView.getPaintColor());
					}else{
						setBrushSizeIndicator(getColor());
					}
				}

			}
		});

		mSeekBar_opacity.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("Brush Alpha SeekBar")
							.build());
					// With random color on, the white check reads the picker color, but the thumb
					// is painted with the view's color.
					if(mPaintingView.isRandomColor){

						if(getColor()==Color.parseColor("#ffffff")){
							thumbdrawb_brush.getPaint().setColor(Color.GRAY);
						}else{
							thumbdrawb_brush.getPaint().setColor(
									mPaintingView.getPaintColorOnly());
						}
						thumbdrawb_brush.getPaint().setAlpha(200);

						mSeekBar_opacity.setThumb(thumbdrawb_brush);

					}else{

						if(getColor()==Color.parseColor("#ffffff")){
							thumbdrawb_brush.getPaint().setColor(Color.GRAY);
						}else{
							thumbdrawb_brush.getPaint().setColor(
									getColor());
						}
						thumbdrawb_brush.getPaint().setAlpha(200);

						mSeekBar_opacity.setThumb(thumbdrawb_brush);

					}
					break;
				case MotionEvent.ACTION_UP:
					if(mPaintingView.isRandomColor){

						if(getColor()==Color.parseColor("#ffffff")){
							thumbdrawb_brush.getPaint().setColor(Color.GRAY);
						}else{
							thumbdrawb_brush.getPaint().setColor(
									mPaintingView.getPaintColorOnly());
						}
						mSeekBar_opacity.setThumb(thumbdrawb_brush);

					}else{

						if(getColor()==Color.parseColor("#ffffff")){
							thumbdrawb_brush.getPaint().setColor(Color.GRAY);
						}else{
							thumbdrawb_brush.getPaint().setColor(
									getColor());
						}
						mSeekBar_opacity.setThumb(thumbdrawb_brush);

					}
					break;
				}

				// Returning false leaves the drag to the SeekBar. The opacity change itself
				// arrives in onProgressChanged.
				return false;
			}
		});

		mSeekBar_opacity
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

				if(mPaintingView.isRandomColor){
					// Here the random-color branch uses getPaintColorOnly, where the brush-type
					// click uses getPaintColor.
					setBrushSizeIndicator(mPaintingView.getPaintColorOnly());
				}else{
					setBrushSizeIndicator(getColor());
				}

				// Any opacity change leaves eraser mode. It restores the brush type last picked,
				// as stored in pos_selected_brush.
				if (mPaintingView.erase) {

					eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
					eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
					mPaintingView.setErase(false);

					setbrushType(pos_selected_brush);

				}

			}
		});

		//fast slide to paint
		if(tinydb.getBoolean("fSlidetoPaint")){

			from_slide = true;

			img_f_slidea = this.getIntent().getStringExtra("Bitmap");
			// decodeFile returns null when the path from the "Bitmap" extra is missing or cannot
			// be decoded. That null is passed on to addStikerImagrtView.
			Bitmap bmi = BitmapFactory.decodeFile(img_f_slidea);

			//to avoid starting from incorrect point
			mPaintingView.isDraw = false;

			addStikerImagrtView(bmi);
			// The flag is cleared after the image is added. A later start of this activity then
			// opens on the normal canvas.
			tinydb.putBoolean("fSlidetoPaint", false);

			// Hides both normal button bars and shows the apply/cancel bar for placing the image.
			p_bottombtts_lay.setVisibility(View.INVISIBLE);
			top_buttons_lay.setVisibility(View.INVISIBLE);
			p_bottombttns_img_lay.setVisibility(View.VISIBLE);

		}

		colorPickerView2 = (ColorPickerView2) findViewById(R.id.color_picker_viewSatBri2);
		viewHue2 = findViewById(R.id.color_picker_viewHue2);
		viewCursor21 = (ImageView) findViewById(R.id.color_picker_cursor_21);
		viewCursor22 = (ImageView) findViewById(R.id.color_picker_cursor_22);
		viewTarget21 = (ImageView) findViewById(R.id.color_picker_target_21);
		viewTarget22 = (ImageView) findViewById(R.id.color_picker_target_22);
		viewContainer2 = (ViewGroup) findViewById(R.id.color_picker_viewContainer2);

		// Saturation 0 with value 1 is white in HSV whatever the hue. So the background picker
		// starts on white.
		colorPickerView2.setHue2(getHue2());
		setSat2(0);
		setVal2(1);

		viewHue2
		.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					float y = event.getY();
					if (y < 0.f)
						y = 0.f;
					if (y > viewHue2.getMeasuredHeight())
						y = viewHue2.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
					// Maps touch height to hue, top to bottom, 360 down to 0. With a measured
					// height of 300, y = 75 gives 360 - 1.2 * 75 = 270.
					float hue2 = 360f - 360f / viewHue2.getMeasuredHeight() * y;
					// A touch at y = 0 gives exactly 360, which is stored as 0. Hue therefore
					// stays in [0, 360).
					if (hue2 == 360f)
						hue2 = 0f;
					setHue2(hue2);

					// update view
					colorPickerView2.setHue2(getHue2());
					moveCursor2();

					// Picking a plain background hue turns off both gradient modes and restores
					// their button backgrounds. The gradient flags and the picker color are never
					// both in use.
					if (isLinerGradient) {
						rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.buttons_backgrond));
						isLinerGradient = false;
					}

					if (isRadialGradient) {
						rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.buttons_backgrond));
						isRadialGradient = false;
					}


					setupSeekBarBackClr(getColor2());

					// Opacity goes back to full on every new color. setbackcolor is still called
					// after it, because setProgress does not notify the listener when the progress
					// is already 100.
					mSeekBar_back_colors.setProgress(100);

					setbackcolor(getColor2());

					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}

					// rainbowAlpha1 gets the paint after its color is set, so it works on the
					// thumb's final color.
					rainbowAlpha1(getColor2(),thumbdrawb.getPaint());
					mSeekBar_back_colors.setThumb(thumbdrawb);

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("ColorPicker Hue Back")
							.build());

					// The event is consumed for down, move and up. Any other action, such as
					// cancel, falls through to false.
					return true;
				}
				return false;
			}
		});

		colorPickerView2
		.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();
					if (x < 0.f)
						x = 0.f;
					if (x > colorPickerView2.getMeasuredWidth())
						x = colorPickerView2.getMeasuredWidth();
					if (y < 0.f)
						y = 0.f;
					if (y > colorPickerView2.getMeasuredHeight())
						y = colorPickerView2.getMeasuredHeight();
					// Saturation is x as a fraction of the width, from 0 at the left edge to 1 at
					// the right. With a width of 200, x = 50 gives 0.25.
					setSat2(1f / colorPickerView2.getMeasuredWidth() * x);
					// Value runs upward, from 1 at the top to 0 at the bottom. With a height of
					// 200, y = 50 gives 0.75.
					setVal2(1f - (1f / colorPickerView2.getMeasuredHeight() * y));

					// update view
					moveTarget2();

					setupSeekBarBackClr(getColor2());

					mSeekBar_back_colors.setProgress(100);

					setbackcolor(getColor2());

					// Same gradient reset as the hue bar. Here it runs after setbackcolor rather
					// than before.
					if (isLinerGradient) {
						rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.buttons_backgrond));
						isLinerGradient = false;
					}

					if (isRadialGradient) {
						rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.buttons_backgrond));
						isRadialGradient = false;
					}

					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}

					rainbowAlpha1(getColor2(),thumbdrawb.getPaint());
					mSeekBar_back_colors.setThumb(thumbdrawb);

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("ColorPicker Val Back")
							.build());

					// Consumed for down, move and up only, like the hue bar.
					return true;
				}
				return false;
			}
		});

		// The cursor and target positions need measured sizes, which exist only after the first
		// layout pass.
		colorPickerView2.getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				moveCursor2();
				moveTarget2();
				// The listener removes itself, so positioning runs once and later layouts don't
				// move the markers.
				colorPickerView2.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
			}
		});

		colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_viewSatBri);
		viewHue = findViewById(R.id.color_picker_viewHue);
		viewCursor_1 = (ImageView) findViewById(R.id.color_picker_cursor_1);
		viewCursor_2 = (ImageView) findViewById(R.id.color_picker_cursor_2);
		viewTarget_1 = (ImageView) findViewById(R.id.color_picker_target_1);
		viewTarget_2 = (ImageView) findViewById(R.id.color_picker_target_2);
		viewContainer = (ViewGroup) findViewById(R.id.color_picker_viewContainer);

		colorPickerView.setHue(getHue());

		viewHue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					float y = event.getY();
					if (y < 0.f)
						y = 0.f;
					if (y > viewHue.getMeasuredHeight())
						y = viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
					// Same mapping as the background hue bar. With a height of 300, y = 150 gives
					// a hue of 180, and y = 0 wraps from 360 to 0.
					float hue = 360f - 360f / viewHue.getMeasuredHeight() * y;
					if (hue == 360f)
						hue = 0f;
					setHue(hue);

					// update view
					colorPickerView.setHue(getHue());
					moveCursor();

					// Choosing a brush hue also leaves eraser mode and puts back the last picked
					// brush type.
					if (mPaintingView.erase) {
						eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						mPaintingView.setErase(false);
						setbrushType(pos_selected_brush);
					}

					if(getColor()==Color.parseColor("#ffffff")){
						thumbdrawb_brush.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb_brush.getPaint().setColor(
								getColor());
					}

					rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
					mSeekBar_opacity.setThumb(thumbdrawb_brush);

					setBrushSizeIndicator(getColor());

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("ColorPicker Hue Brush")
							.build());

					return true;
				}
				return false;
			}
		});

		colorPickerView
		.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();
					if (x < 0.f)
						x = 0.f;
					if (x > colorPickerView.getMeasuredWidth())
						x = colorPickerView.getMeasuredWidth();
					if (y < 0.f)
						y = 0.f;
					if (y > colorPickerView.getMeasuredHeight())
						y = colorPickerView.getMeasuredHeight();
					// Same rule as the background picker: saturation is x / width and value is 1 -
					// y / height. Both are clamped to [0, 1] by the checks above.
					setSat(1f / colorPickerView.getMeasuredWidth() * x);
					setVal(1f - (1f / colorPickerView.getMeasuredHeight() * y));

					// update view
					moveTarget();

					// Choosing saturation or value leaves eraser mode the same way as the hue bar.
					if (mPaintingView.erase) {
						eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						mPaintingView.setErase(false);
						setbrushType(pos_selected_brush);
					}

					if(getColor()==Color.parseColor("#ffffff")){
						thumbdrawb_brush.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb_brush.getPaint().setColor(
								getColor());
					}

					rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
					mSeekBar_opacity.setThumb(thumbdrawb_brush);
					setBrushSizeIndicator(getColor());

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("ColorPicker Val Brush")
							.build());

					return true;
				}
				return false;
			}
		});

		// Same one-shot positioning for the brush picker, once it has a measured size.
		colorPickerView.getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				moveCursor();
				moveTarget();
				colorPickerView.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
			}
		});
		
		//lastcolors
		lastColorsView_1 = (LastColorsView_1) findViewById(R.id.lastcolor_1);
		// All six recent-color views route their clicks to this activity's onClick.
		lastColorsView_1.setOnClickListener(this);

		lastColorsView_2 = (LastColorsView_2) findViewById(R.id.lastcolor_2);
		lastColorsView_2.setOnClickListener(this);

		lastColorsView_3 = (LastColorsView_3) findViewById(R.id.lastcolor_3);
		lastColorsView_3.setOnClickListener(this);

		lastColorsView_4 = (LastColorsView_4) findViewById(R.id.lastcolor_4);
		lastColorsView_4.setOnClickListener(this);

		lastColorsView_5 = (LastColorsView_5) findViewById(R.id.lastcolor_5);
		lastColorsView_5.setOnClickListener(this);

		lastColorsView_6 = (LastColorsView_6) findViewById(R.id.lastcolor_6);
		lastColorsView_6.setOnClickListener(this);

		// All six recent-color slots start white with an opacity/size of 0 until colors are used.
		lastcolor1 = Color.WHITE;
		lastcolor2 = Color.WHITE;
		lastcolor3 = Color.WHITE;
		lastcolor4 = Color.WHITE;
		lastcolor5 = Color.WHITE;
		lastcolor6 = Color.WHITE;

		lastopqSize1 = 0;
		lastopqSize2 = 0;
		lastopqSize3 = 0;
		lastopqSize4 = 0;
		lastopqSize5 = 0;
		lastopqSize6 = 0;

		// Brush type 0 and background 0 are selected before the buttons are colored.
		// setpaintbttncolor then reads pos_selected_brush, mDash, typepos and isLine after those
		// calls.
		setbrushType(0);

		setPaint_backs(0);

		// The canvas background is set from the picker's starting color, which is white as set
		// above.
		setbackcolor(getColor2());

		setLinearGradientBackButton();

		setRadialGradientBackButton();

		setpaintbttncolor(getColor(), color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);

		//incoming intent from share menu
		Intent receivedIntent = getIntent();

		// Get the action of the intent.
		String receivedAction = receivedIntent.getAction();

		// Figure out what to do based on the intent type
		if (android.content.Intent.ACTION_SEND.equals(receivedAction)) {
			// Only ACTION_SEND with an EXTRA_STREAM is handled. Other shared content opens an
			// ordinary canvas.
			Bundle extras = receivedIntent.getExtras();
			if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
				fromShareMenu = true;
				//so to avoid from starting at incorrect position
				mPaintingView.isDraw = false;
				// isDraw is cleared before the image is handled, the same as the slide-to-paint
				// path.
				handleSendImage(receivedIntent);

				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Paint Activity")
						.setAction("From Share Menu to Paint")
						.build());

				// Replaces the default transition with the enter-right slide for share-menu
				// launches.
				overridePendingTransition(R.anim.enter_right, R.anim.no_slide_anim);

			}

		}

	}



}
