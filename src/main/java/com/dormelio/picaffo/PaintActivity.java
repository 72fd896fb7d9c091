/*
 * Runs a full-screen painting screen where the user draws on a PaintingView inside a ZoomView over
 * a background color or image, places picked or shared images as movable stickers, and saves the
 * composed layout to the gallery or shares it as a PNG. onCreate wires every button, seek bar,
 * color picker and list, and later work flows through onClick and the PaintingView and ZoomView
 * callbacks, which open and close overlay panels and keep brush state consistent. Two HSV arrays
 * hold the brush color and the background color. setBrushSizeIndicator is the hub that pushes
 * size, color and opacity to the painting view and redraws the preview, the brush button and the
 * opacity bar. Sticker bitmaps and their views live in two index-aligned lists shared with the
 * removal list adapter, and storage actions that wait on a permission request are remembered in
 * flags that onRequestPermissionsResult reads.
 */
package com.dormelio.picaffo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.example.favorite.TinyDB;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BitmapScalingUtil;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;
import com.example.utilities.RecyclerItemClickListener;
import com.example.view.Brush_Type_List;
import com.example.view.Brush_Type_button;
import com.example.view.ColorPickerView2;
import com.example.view.ImageStickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the painting view's touch listener and the zoom view's listener, so the canvas calls
 * back here for taps, stroke moves, stroke ends, new paths, undo and redo availability and
 * two-finger gestures. It is also the click listener for nearly every button, and onClick tells
 * them apart by view id.
 */
@SuppressWarnings("deprecation")
public class PaintActivity extends AppCompatActivity
		implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {
	/**
	 * Request code sent with every combined storage permission request made by checkPermission;
	 * both READ and WRITE are asked for under this one code.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
	public static final int MY_PERMISSIONS_REQUEST_Write_EXTERNAL_STORAGE = 124;
	/**
	 * Request code for the gallery pick; onActivityResult opens an image only when it sees this
	 * code together with RESULT_OK and non-null data.
	 */
	private static final int ACTIVITY_PICK_IMAGE = 202;


	/**
	 * Drawing surface. Its public fields (isDraw, erase, isRandomColor, isRainbow, isLine,
	 * typepos, historyCount, mPath, mMaskFilter, mDash) are read and written directly from many
	 * places in this class, so a change to their meaning affects the whole screen.
	 */
	PaintingView mPaintingView;
	private ImageButton clear_paint_bttn, remove_brush_size_bttn, add_brush_size_bttn, save_paint_bttn,
			random_bttn,
			rainbow_bttn,
			rainbow_backs_line_bttn, rainbow_backs_radial_bttn, eraser_bttn, eraser_full_bttn, clear_zoom_paint_bttn,
			paint_bttn_undo, paint_bttn_redo, share_paint_bttn, backg_paint_bttn, add_image_paint_bttn, add_image_paint_apply_bttn,
			add_image_paint_cancel_bttn, clear_image_paint_bttn, show_panel_bttn, hide_panel_bttn, clear_draw_paint_bttn, show_tools, brush_paint_bttn;
	private LinearLayout backg_paint_dialog_lay, p_bottombttns_img_lay, top_buttons_lay, brush_paint_dialog_lay, p_bottombtts_lay, clear_paint_dialog_lay;
	private FrameLayout masterpiece_lay;
	private RelativeLayout undo_lay, redo_lay, paint_back_lay_out, stickerimg_lay, paint_drawing_lay, clear_img_paint_dialog_lay, paint_backs_size_rel_lay, show_menu_lay_bttn;
	private TextView seek_p_brush_size_txt;
	RelativeLayout brush_type_full_lay;
	RelativeLayout rip_show_menu_bttn;
	LinearLayout lay_clear_draw_paint_bttn,
			lay_clear_image_paint_bttn,
			lay_clear_zoom_paint_bttn;
	RelativeLayout lay_add_image_paint_bttn;


	/**
	 * Four lists: background choices, placed images for removal, and the brush types shown in the
	 * brush panel and again in the full-view panel.
	 */
	RecyclerView rc_p_backgronds_view, rc_p_clear_img_view, rc_brush_types_view, rc_brush_types_full_view;
	MaterialRippleLayout rip_show_panel_bttn, rip_backg_paint_lay, rip_clear_paint_bttn, rip_brush_paint_lay_bttn;
	/**
	 * colorPickerView edits the brush color held in currentColorHsv; colorPickerView2 edits the
	 * background color held in currentColorHsv2. The two pickers share the same view class but
	 * never the same HSV array.
	 */
	private ColorPickerView2 colorPickerView;
	private ColorPickerView2 colorPickerView2;
	ImageStickerView mimageStickerView;
	private ZoomView mZoomView;
	private SeekBar mSeekBar_back_colors, mSeekBar_brush_seek_size;
	public SeekBar mSeekBar_opacity;
	private ImageView paint_backs_size_indicator_img, mpaint_backs_imgview;
	ImageView viewCursor21, viewCursor22;
	ImageView viewCursor_1, viewCursor_2;
	ImageView viewTarget21, viewTarget22;
	ImageView viewTarget_1, viewTarget_2;
	View viewHue, viewHue2;

	ViewGroup viewContainer2;
	ViewGroup viewContainer;
	/**
	 * Round seek bar thumbs. thumbdrawb belongs to the background opacity bar and is built only
	 * when the background button is pressed; thumbdrawb_brush belongs to the brush opacity bar, is
	 * built in onCreate and is rebuilt by the brush button and by entering full view.
	 */
	ShapeDrawable thumbdrawb, thumbdrawb_brush;
	/**
	 * System UI flags for a stable full-screen layout with the status bar hidden; set in onCreate
	 * and applied again in onResume and by the showInfo runnable.
	 */
	int uiOptions;
	View decorView;
	/**
	 * These lists are created here, so they are never null, only possibly empty.
	 * Index-aligned with bitmap_map: entry i here is the sticker view for bitmap i. Every path
	 * below reads or removes both lists at the same index, bitmap_map.size() - 1, so the two lists
	 * must always grow and shrink together.
	 */
	private ArrayList<ImageStickerView> imagesticker_map = new ArrayList<ImageStickerView>();
	private Bitmap applied_bitmap_p;
	/**
	 * Source bitmaps of placed images in the order they were added. The removal list adapter shows
	 * one row per entry, and the newest image is always the last index.
	 */
	private ArrayList<Bitmap> bitmap_map = new ArrayList<Bitmap>();
	/**
	 * Last color passed to rainbowAlpha1 and rainbowAlpha2. The background and brush buttons
	 * compare these with the linear rainbow marker color to decide whether a rebuilt thumb should
	 * get the rainbow shader back.
	 */
	private int rainbow_shader, rainbow_shader2;
	/**
	 * Created and loaded again on every onResume; the back-key paths show it only when isLoaded
	 * reports true and finish either way.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Fill paint for the background; setbackcolor replaces it on every call.
	 */
	private Paint paint_back = new Paint();
	/**
	 * 255 is full opacity on the 0 to 255 alpha scale. The brush size starts at 20.
	 * Brush size in percent; the +/- buttons keep it within 1..100.
	 */
	private int colorbc_Alpha = 255, brush_size = 20,
			backs_drawable,
			width_seek_opc, width_seek_backclr, height_seek_opc, height_seek_backclr;
	/**
	 * True when onCreate opened an image from a file path given in the intent. Cancel in image
	 * mode and the back key then close the screen instead of returning to plain drawing.
	 */
	private boolean from_slide = false;
	private String notpickedimagetxt, wentwrongtxt, noimagestxt, emptytxt, emptycanvastxt, level_brush_size, sizetxt,
			img_f_slidea, savedtogallerytxt, imagenotsavedtxt;
	/**
	 * The three adapters are inner classes, so they read activity state such as bitmap_map,
	 * pos_selected_backs and pos_selected_brush directly when binding rows.
	 */
	private PaintClearImgAdapter mPaintClearImgAdapter;
	private BrushTypes mBrushTypes;
	/**
	 * Mask filters by brush position; setpaintbttncolor indexes typesArray.getMask() with the
	 * selected brush position, so that position must stay within the array.
	 */
	BrushTypesArray typesArray = new BrushTypesArray();
	private PaintBackgAdapter mPaintBackgAdapter;
	private BrushTypeAdapter mBrushTypeAdapter;
	// for brush types
	private int brush_lay_height, brush_lay_width;
	/**
	 * Rebuilt on every setpaintbttncolor call and only used there to render the brush button icon.
	 */
	private Brush_Type_button brush_paint_bttn_type;
	//  for brush paint options var
	private int lastopqSize1, lastopqSize2, lastopqSize3, lastopqSize4, lastopqSize5, lastopqSize6; // size
	/**
	 * A slot's alpha converted back to the 0 to 100 scale of the opacity bar when the slot is
	 * tapped.
	 */
	private int lastopacity;
	/**
	 * Colors of the six recent slots, newest in slot 1 and oldest in slot 6. White doubles as the
	 * empty mark, so lastColorsStore never stores a white brush color.
	 */
	private int lastcolor1, lastcolor2, lastcolor3, lastcolor4, lastcolor5, lastcolor6;
	/**
	 * Hue, saturation and value stored per slot, so tapping a slot can put both picker markers
	 * back exactly where that color was picked.
	 */
	private float lasthue1, lasthue2, lasthue3, lasthue4, lasthue5, lasthue6,
			lastsat1, lastsat2, lastsat3, lastsat4, lastsat5, lastsat6,
			lastval1, lastval2, lastval3, lastval4, lastval5, lastval6;
	//      last colors views
	private LastColorsView_1 lastColorsView_1;
	private LastColorsView_2 lastColorsView_2;
	private LastColorsView_3 lastColorsView_3;
	private LastColorsView_4 lastColorsView_4;
	private LastColorsView_5 lastColorsView_5;
	private LastColorsView_6 lastColorsView_6;
	/**
	 * Dash effect of the selected brush type, copied from the painting view in setbrushType. The
	 * preview uses it as is, while setpaintbttncolor only checks it for null and draws its own
	 * fixed dash.
	 */
	private DashPathEffect mDash;
	FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Mask filter of the selected brush type, copied from the painting view in setbrushType and
	 * applied to the preview stroke outside eraser mode.
	 */
	private MaskFilter mMaskFilter;
	/**
	 * Brush color at the moment lastColorsStore runs; compared with each slot to find duplicates.
	 */
	private int newcolor;
	Tracker mTracker;
	/**
	 * Selected brush and background positions. The brush and background adapters compare each row
	 * with these to draw the selected frame, and the panels scroll to them when opened.
	 */
	private int pos_selected_brush, pos_selected_backs;
	// simply creating new Handler object
	final Handler handler = new Handler();
	AnimationSet animationSet;
	/**
	 * Loaded once in onCreate and reused; hide_toTop and show_fTop are shared by the top bar, the
	 * full brush panel and the small show-panel button, and hide_toBottom by every bottom-bar
	 * slide-out.
	 */
	private Animation show_fR, hide_toR, show_fL, hide_toL, show_fTop, hide_toBottom, hide_toTop;
	/**
	 * Background rainbow modes. At most one is true: turning one on clears the other, and any
	 * touch on the background picker clears both.
	 */
	private boolean isLinerGradient = false, isRadialGradient = false;
	/**
	 * isSaved goes false on every new path and true after a successful save; the back key combines
	 * it with historyCount to decide whether to ask before closing. isFullView is true while the
	 * tool bars are collapsed.
	 */
	private boolean isSaved = false, isFullView = false;
	/**
	 * In full view, chooses between the full brush panel (true) and its small show button (false)
	 * as the element that appears and hides with strokes.
	 */
	boolean isPanel = true;
	/**
	 * Key-value store; this screen reads the flag telling it an image path was passed in and
	 * writes a flag after a successful save.
	 */
	TinyDB tinydb;

	/**
	 * Brush color as hue 0 to 360, saturation 0 to 1 and value 0 to 1. All three start at 0, which
	 * HSVToColor turns into opaque black.
	 */
	final float[] currentColorHsv = new float[3];//for get color from ColorPickerView
	/**
	 * Background color in HSV; onCreate sets saturation 0 and value 1, which gives white at any
	 * hue.
	 */
	final float[] currentColorHsv2 = new float[3];
	/**
	 * True when the screen was opened from the share menu with an image; cancel in image mode and
	 * the back key then close the screen.
	 */
	private boolean fromShareMenu = false;
	/**
	 * Starts at 255, fully opaque on the 0 to 255 alpha scale.
	 * Alpha applied to the current colour and stored with it in a slot.
	 */
	private int color_opacity = 255;
	// last chosen colors, kept to apply the choices to anything
	ArrayList<Integer> color_last1 = new ArrayList<Integer>();
	/**
	 * Together with color_last1 these per-slot lists, and the sat, val, hue and opacity lists
	 * below, are pushed by lastColorsStore before the shift and popped during it. When no shift
	 * happens the pushed values stay, so each list gains one entry per canvas tap without a new
	 * color.
	 */
	ArrayList<Integer> color_last2 = new ArrayList<Integer>();
	ArrayList<Integer> color_last3 = new ArrayList<Integer>();
	ArrayList<Integer> color_last4 = new ArrayList<Integer>();
	ArrayList<Integer> color_last5 = new ArrayList<Integer>();

	ArrayList<Float> sat_last1 = new ArrayList<Float>();
	ArrayList<Float> sat_last2 = new ArrayList<Float>();
	ArrayList<Float> sat_last3 = new ArrayList<Float>();
	ArrayList<Float> sat_last4 = new ArrayList<Float>();
	ArrayList<Float> sat_last5 = new ArrayList<Float>();

	ArrayList<Float> val_last1 = new ArrayList<Float>();
	ArrayList<Float> val_last2 = new ArrayList<Float>();
	ArrayList<Float> val_last3 = new ArrayList<Float>();
	ArrayList<Float> val_last4 = new ArrayList<Float>();
	ArrayList<Float> val_last5 = new ArrayList<Float>();

	ArrayList<Float> hue_last1 = new ArrayList<Float>();
	ArrayList<Float> hue_last2 = new ArrayList<Float>();
	ArrayList<Float> hue_last3 = new ArrayList<Float>();
	ArrayList<Float> hue_last4 = new ArrayList<Float>();
	ArrayList<Float> hue_last5 = new ArrayList<Float>();

	ArrayList<Integer> opacity_last1 = new ArrayList<Integer>();
	ArrayList<Integer> opacity_last2 = new ArrayList<Integer>();
	ArrayList<Integer> opacity_last3 = new ArrayList<Integer>();
	ArrayList<Integer> opacity_last4 = new ArrayList<Integer>();
	ArrayList<Integer> opacity_last5 = new ArrayList<Integer>();
	/**
	 * Pressed and normal image pairs for the buttons. Most are built once in onCreate; the undo,
	 * redo and show-tools pairs are rebuilt when their state changes.
	 */
	StateListDrawable states_share_paint_bttn,
			states_clear_zoom_paint_bttn,
			states_remove_brush_size_bttn,
			states_add_brush_size_bttn,
			states_paint_bttn_undo,
			states_paint_bttn_redo,
			states_random_bttn,
			states_backg_paint_bttn,
			states_save_paint,
			states_lay_clear_image_paint_bttn,
			states_clear_paint_bttn,
			states_clear_draw_paint_bttn,
			states_add_image_paint_bttn,
			states_add_image_paint_apply_bttn,
			states_add_image_paint_cancel_bttn,
			states_show_tools, states_show_panel, states_hide_panel;
	// Uri indicates, the path of the image
	Uri imageUri;
	/**
	 * Pending actions waiting for the storage grant. Each is set right after checkPermission
	 * starts a request and cleared once onRequestPermissionsResult has run its action.
	 */
	boolean fromShareApi = false;
	boolean fromGalleryApi = false;
	boolean saveApi = false;
	boolean shareApi = false;
	MotionEvent motionEvent;
	/**
	 * Applies the full-screen flags again and reposts itself after 4000 ms, so once posted it
	 * keeps repeating until it is removed from the handler.
	 */
	Runnable showInfo = new Runnable() {
		@Override
		public void run() {
			decorView.setSystemUiVisibility(uiOptions);
			// back to handler, this code will run repeatedly every 4000ms == 4 seconds
			handler.postDelayed(showInfo, 4000);
		}
	};

	/**
	 * Builds the whole screen in a fixed order: lists and buttons, then the seek bars and their
	 * listeners, the image passed by path, the two color pickers, the recent-color slots, the
	 * default brush and background, and finally the share intent. The painting view, the brush
	 * thumb and the size texts must exist before any setBrushSizeIndicator call, and the sticker
	 * layout and removal adapter before addStikerImagrtView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paint_activity);

		//Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.enableAdvertisingIdCollection(true);

        // The completion callback is empty; the interstitial is created and loaded separately in
        // onResume.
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

        // Sticky immersive mode exists only from KITKAT, so it is added only there; older versions
        // keep the other three flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        
        //anims
        show_fR = AnimationUtils.loadAnimation(this, R.anim.enter_right);
        // All panel and bar animations are loaded once here and reused; several views share the
        // same Animation objects.
        hide_toR = AnimationUtils.loadAnimation(this, R.anim.leave_right);
        show_fL = AnimationUtils.loadAnimation(this, R.anim.enter_left);
        hide_toL = AnimationUtils.loadAnimation(this, R.anim.leave_left);
        show_fTop = AnimationUtils.loadAnimation(this, R.anim.enter_f_top);
        hide_toTop = AnimationUtils.loadAnimation(this, R.anim.leave_to_top);
        hide_toBottom = AnimationUtils.loadAnimation(this, R.anim.leave_to_down);
		
        // The store is ready before the image-path check below reads its flag.
        tinydb = new TinyDB(this);
        
		// Fallback sizes for the brush preview and the opacity bar track, used until the brush
		// panel measures the real views. Bitmap.createBitmap rejects a zero width or height, so
		// these must stay positive.
		brush_lay_width = 100;
		brush_lay_height = 50;
		height_seek_opc = 20;
		width_seek_opc = 100;
        
        
		// to initialize objects
		masterpiece_lay = (FrameLayout) findViewById(R.id.masterpiece);

		//initiate recyclarviews
		LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.HORIZONTAL, false);

		// Each list gets its own layout manager because a RecyclerView does not accept a manager
		// already attached to another list.
		rc_p_backgronds_view = (RecyclerView) findViewById(R.id.rc_p_backgronds);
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
		// A second horizontal manager for the full-view brush list, for the same reason.
		LinearLayoutManager mlinearLayoutManager_4 = new LinearLayoutManager(PaintActivity.this, LinearLayoutManager.HORIZONTAL, false);

		rc_brush_types_view = (RecyclerView) findViewById(R.id.rc_brush_types);
		rc_brush_types_view.setHasFixedSize(true);
		rc_brush_types_view.setLayoutManager(mlinearLayoutManager_2);

		rc_brush_types_full_view = (RecyclerView) findViewById(R.id.rc_brush_types_full);
		rc_brush_types_full_view.setHasFixedSize(true);
		rc_brush_types_full_view.setLayoutManager(mlinearLayoutManager_4);

		mBrushTypeAdapter = new BrushTypeAdapter(this);
		rc_brush_types_view.setAdapter(mBrushTypeAdapter);
		// One adapter serves both brush lists, so a single notifyDataSetChanged refreshes the
		// selected frame in both.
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
		// State 2 shows the hide-menu icon, matching the start where the tool bars are visible.
		setStateShowTools(2);

		//undo paint bttn
		paint_bttn_undo = (ImageButton) findViewById(R.id.paint_undo);
		paint_bttn_undo.setOnClickListener(this);
		// The pressed state is added before the empty state set because StateListDrawable uses the
		// first entry that matches; an empty set matches every state and would otherwise always
		// win.
		states_paint_bttn_undo = new StateListDrawable();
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
		// The click listener sits on the surrounding layout while the state images go on the inner
		// button, so the whole row is tappable.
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

		// The zoom view wraps the painting area and reports two-finger gestures back through
		// isTwoFingers.
		mZoomView = (ZoomView) findViewById(R.id.layout_paint);
		//setup zoom view's listener
		mZoomView.setZoomViewListener2(this);
		
		//bottombttons lay
		p_bottombtts_lay = (LinearLayout) findViewById(R.id.p_bottombtts);

		//paint canvas listener
		mPaintingView = (PaintingView) findViewById(R.id.drawing);
		// The painting view reports taps, stroke moves, stroke ends and undo/redo availability to
		// this activity.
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
		// Background opacity on a 0 to 100 scale; setbackcolor maps it to 0 to 255 alpha, so 100
		// means fully opaque.
		mSeekBar_back_colors.setMax(100);
		mSeekBar_back_colors.setProgress(100);

		mSeekBar_opacity = (SeekBar) findViewById(R.id.v_alpha_slider);
		// Brush opacity on a 0 to 100 scale; setBrushSizeIndicator converts it to color_opacity on
		// 0 to 255.
		mSeekBar_opacity.setMax(100);
		mSeekBar_opacity.setProgress(100);
		// The brush thumb exists from the start, so random, rainbow and the recent colours work
		// before the brush panel was ever opened; opening the panel resizes it.
		thumbdrawb_brush = new ShapeDrawable(new OvalShape());
		// A tall thin oval, 20 by 100 px, until the brush panel resizes it from the bar height.
		thumbdrawb_brush.setIntrinsicWidth(20);
		thumbdrawb_brush.setIntrinsicHeight(100);

		// Brush size on 0 to 100; the change listener below never lets 0 stand.
		mSeekBar_brush_seek_size = (SeekBar) findViewById(R.id.brush_seek_size);
		seek_p_brush_size_txt = (TextView) findViewById(R.id.p_brush_size_txt);
		mSeekBar_brush_seek_size.setMax(100);

		// Message texts are read once here and reused by every later toast.
		sizetxt = getApplicationContext().getResources().getString(R.string.size);
		wentwrongtxt = getApplicationContext().getResources().getString(R.string.wentwrong);
		noimagestxt = getApplicationContext().getResources().getString(R.string.noimages);
		emptycanvastxt = getApplicationContext().getResources().getString(R.string.emptycanvas);
		emptytxt = getApplicationContext().getResources().getString(R.string.empty);
		notpickedimagetxt = getApplicationContext().getResources().getString(R.string.notpickedimage);
		savedtogallerytxt = getApplicationContext().getResources().getString(R.string.savedtogallery);
		imagenotsavedtxt = getApplicationContext().getResources().getString(R.string.imagenotsaved);

		// The size label is the size word, a form-feed character and the value with a percent
		// sign; every later update builds it the same way.
		level_brush_size = sizetxt+"\f"+20+"%";

		seek_p_brush_size_txt.setText(level_brush_size);
		// The bar, the label and the painting view all start from the same brush_size of 20.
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

						// Choosing a type also leaves eraser mode inside setbrushType; the preview
						// is then redrawn with the painting view's random color in random mode, or
						// with the picker color otherwise.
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
		
		// Same handling as the panel list above, for the brush list shown in full view.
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

		// Applies the tapped background and refreshes the list so the selected frame moves to the
		// new row.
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

			// On press the thumb takes the background color at alpha 200, or gray when the color
			// is white so it stays visible on the light track. On release setColor replaces the
			// alpha as well, so the thumb turns opaque again. Returning false lets the seek bar
			// handle the drag itself.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("Alpha SeekBar Color BackGround ")
							.build());

					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}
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

				return false;
			}
		});

		// Every progress change redraws the background; setbackcolor reads the new progress
		// itself. The gradient modes pass their marker color so the rainbow shader survives the
		// redraw.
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

			// Swaps in the pressed thumb image while the finger is down and the normal one on
			// release; returning false keeps normal seek bar dragging.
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

				return false;
			}
		});

		// Size changes update the label, brush_size and the preview, which also pushes the size to
		// the painting view.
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

				// Progress 0 is not allowed. The label shows 1%, the painting view gets 1, and
				// setProgress(1) calls this listener again with 1, which then stores brush_size
				// and redraws the preview. Example: dragging fully left ends with the bar at 1 and
				// brush_size 1.
				if(progress==0){
					String size_text = sizetxt+"\f"+1+"%";
					seek_p_brush_size_txt.setText(size_text);
					mPaintingView.setBrushSize(1.0F);
					mSeekBar_brush_seek_size.setProgress(1);
				}else{
					String size_text = sizetxt+"\f"+progress+"%";
					seek_p_brush_size_txt.setText(size_text);
					brush_size = progress;
					if(mPaintingView.isRandomColor){
						setBrushSizeIndicator(mPaintingView.getPaintColor());
					}else{
						setBrushSizeIndicator(getColor());
					}
				}

			}
		});

		// Same thumb recoloring as the background bar. In random mode the thumb takes the painting
		// view's current color without its alpha, but the white test still looks at the picker
		// color.
		mSeekBar_opacity.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("Brush Alpha SeekBar")
							.build());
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

				return false;
			}
		});

		// Opacity changes recompute color_opacity inside setBrushSizeIndicator and redraw the
		// preview and bar.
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
					setBrushSizeIndicator(mPaintingView.getPaintColorOnly());
				}else{
					setBrushSizeIndicator(getColor());
				}

				// Moving the opacity ends eraser mode and puts the selected brush type back.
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

			// The stored flag marks that the launching screen passed an image file path in the
			// "Bitmap" extra. The screen opens in image-placing mode with only the image buttons
			// visible.
			from_slide = true;

			img_f_slidea = this.getIntent().getStringExtra("Bitmap");
			Bitmap bmi = BitmapFactory.decodeFile(img_f_slidea);

			//to avoid starting from incorrect point
			mPaintingView.isDraw = false;

			addStikerImagrtView(bmi);
			// The flag is cleared right away so the next launch without an image starts on an
			// empty canvas.
			tinydb.putBoolean("fSlidetoPaint", false);

			p_bottombtts_lay.setVisibility(View.INVISIBLE);
			top_buttons_lay.setVisibility(View.INVISIBLE);
			p_bottombttns_img_lay.setVisibility(View.VISIBLE);

		}

		// Background color picker: a hue strip, a saturation/value square and two cursor/target
		// image pairs inside a container whose padding the marker math subtracts.
		colorPickerView2 = (ColorPickerView2) findViewById(R.id.color_picker_viewSatBri2);
		viewHue2 = findViewById(R.id.color_picker_viewHue2);
		viewCursor21 = (ImageView) findViewById(R.id.color_picker_cursor_21);
		viewCursor22 = (ImageView) findViewById(R.id.color_picker_cursor_22);
		viewTarget21 = (ImageView) findViewById(R.id.color_picker_target_21);
		viewTarget22 = (ImageView) findViewById(R.id.color_picker_target_22);
		viewContainer2 = (ViewGroup) findViewById(R.id.color_picker_viewContainer2);

		// The background picker starts at saturation 0 and value 1, which is white at any hue.
		colorPickerView2.setHue2(getHue2());
		setSat2(0);
		setVal2(1);

		// Hue strip for the background: handles down, move and up, updates the color and
		// background, and consumes those events.
		viewHue2
		.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					// y is clamped so a finger above or below the strip still gives a valid hue.
					float y = event.getY();
					if (y < 0.f)
						y = 0.f;
					if (y > viewHue2.getMeasuredHeight())
						y = viewHue2.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
					// Top of the strip is 360 and bottom 0; 360 is folded to 0. Example: on a 300
					// px strip, y = 75 gives 360 - 1.2 × 75 = 270.
					float hue2 = 360f - 360f / viewHue2.getMeasuredHeight() * y;
					if (hue2 == 360f)
						hue2 = 0f;
					setHue2(hue2);

					// update view
					colorPickerView2.setHue2(getHue2());
					moveCursor2();

					// A picked hue ends either rainbow background mode and unselects its button.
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


					// Rebuilds the bar track for the new color, then resets alpha to full.
					// setProgress(100) fires the change listener only when the progress was below
					// 100, which redraws the same background once more.
					setupSeekBarBackClr(getColor2());

					mSeekBar_back_colors.setProgress(100);

					setbackcolor(getColor2());

					if(getColor2()==Color.parseColor("#ffffff")){
						thumbdrawb.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb.getPaint().setColor(
								getColor2());
					}

					// Any color other than the linear marker clears the thumb's rainbow shader.
					rainbowAlpha1(getColor2(),thumbdrawb.getPaint());
					mSeekBar_back_colors.setThumb(thumbdrawb);

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Paint Activity")
							.setAction("ColorPicker Hue Back")
							.build());

					return true;
				}
				return false;
			}
		});

		// Saturation/value square for the background; x across the width sets saturation and y
		// down the height lowers value.
		colorPickerView2
		.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					// Touches outside the square are clamped to its edges.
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
					// Example: on a 200 by 200 square, a touch at (50, 150) gives saturation 0.25
					// and value 1 - 0.75 = 0.25.
					setSat2(1f / colorPickerView2.getMeasuredWidth() * x);
					setVal2(1f - (1f / colorPickerView2.getMeasuredHeight() * y));

					// update view
					moveTarget2();

					// Same bar, alpha and background refresh as the hue strip, then the rainbow
					// modes are cleared.
					setupSeekBarBackClr(getColor2());

					mSeekBar_back_colors.setProgress(100);

					setbackcolor(getColor2());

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

					return true;
				}
				return false;
			}
		});

		// The markers can only be placed once the views have measured sizes, so the first layout
		// pass places them and the listener removes itself so it runs just once.
		colorPickerView2.getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				moveCursor2();
				moveTarget2();
				colorPickerView2.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
			}
		});

		// Brush color picker, built the same way as the background picker but writing
		// currentColorHsv.
		colorPickerView = (ColorPickerView2) findViewById(R.id.color_picker_viewSatBri);
		viewHue = findViewById(R.id.color_picker_viewHue);
		viewCursor_1 = (ImageView) findViewById(R.id.color_picker_cursor_1);
		viewCursor_2 = (ImageView) findViewById(R.id.color_picker_cursor_2);
		viewTarget_1 = (ImageView) findViewById(R.id.color_picker_target_1);
		viewTarget_2 = (ImageView) findViewById(R.id.color_picker_target_2);
		viewContainer = (ViewGroup) findViewById(R.id.color_picker_viewContainer);

		colorPickerView.setHue2(getHue());

		// Hue strip for the brush. Besides the hue, it ends eraser mode, recolors the opacity
		// thumb and redraws the preview with the new color.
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
					// Same mapping as the background strip: top 360 folded to 0, bottom 0.
					float hue = 360f - 360f / viewHue.getMeasuredHeight() * y;
					if (hue == 360f)
						hue = 0f;
					setHue(hue);

					// update view
					colorPickerView.setHue2(getHue());
					moveCursor();

					// Picking a color while erasing switches back to the selected brush type.
					if (mPaintingView.erase) {
						eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
						mPaintingView.setErase(false);
						setbrushType(pos_selected_brush);
					}

					// White would vanish on the light track, so the thumb shows gray instead.
					if(getColor()==Color.parseColor("#ffffff")){
						thumbdrawb_brush.getPaint().setColor(Color.GRAY);
					}else{
						thumbdrawb_brush.getPaint().setColor(
								getColor());
					}

					rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
					mSeekBar_opacity.setThumb(thumbdrawb_brush);

					// Pushes the new color, with the current opacity, to the painting view and all
					// indicators.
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

		// Saturation/value square for the brush, with the same clamping and mapping as the
		// background square.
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
					setSat(1f / colorPickerView.getMeasuredWidth() * x);
					setVal(1f - (1f / colorPickerView.getMeasuredHeight() * y));

					// update view
					moveTarget();

					// Picking a color while erasing switches back to the selected brush type.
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

		// Places the brush picker markers once the first layout has measured the views. moveCursor
		// also turns off random and rainbow modes.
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
		// Each of the six recent-color slots is a separate view class, and all of them are handled
		// in onClick by id.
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

		// White marks a slot as empty; the slot taps in onClick check for it.
		lastcolor1 = Color.WHITE;
		lastcolor2 = Color.WHITE;
		lastcolor3 = Color.WHITE;
		lastcolor4 = Color.WHITE;
		lastcolor5 = Color.WHITE;
		lastcolor6 = Color.WHITE;

		// Empty slots carry alpha 0 until lastColorsStore fills them.
		lastopqSize1 = 0;
		lastopqSize2 = 0;
		lastopqSize3 = 0;
		lastopqSize4 = 0;
		lastopqSize5 = 0;
		lastopqSize6 = 0;

		// Brush type 0 is applied first so mMaskFilter and mDash are set before the brush button
		// is drawn.
		setbrushType(0);

		// Background position 0 starts selected.
		setPaint_backs(0);

		// Draws the starting white background at the bar's full alpha.
		setbackcolor(getColor2());

		// Both rainbow background buttons get their icons drawn in code, not from resources.
		setLinearGradientBackButton();

		setRadialGradientBackButton();

		// Draws the brush button with the starting black color at full opacity.
		setpaintbttncolor(getColor(), color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);

		//incoming intent from share menu
		Intent receivedIntent = getIntent();

		// Get the action of the intent.
		String receivedAction = receivedIntent.getAction();

		// Figure out what to do based on the intent type
		if (android.content.Intent.ACTION_SEND.equals(receivedAction)) {
			// Only a send action with a stream extra is handled; any other incoming intent leaves
			// the screen on an empty canvas.
			Bundle extras = receivedIntent.getExtras();
			if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
				// Marks the share origin so cancel and back close the screen instead of returning
				// to plain drawing.
				fromShareMenu = true;
				//so to avoid from starting at incorrect position
				mPaintingView.isDraw = false;
				// Opens the shared image as a sticker, or starts the permission request first.
				handleSendImage(receivedIntent);

				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Paint Activity")
						.setAction("From Share Menu to Paint")
						.build());

				overridePendingTransition(R.anim.enter_right, R.anim.no_slide_anim);

			}

		}

	}

    /**
     * Asks for both storage permissions when either is missing and does nothing when both are
     * granted. When the platform says a rationale should be shown, a dialog explains first and the
     * request goes out from its OK button; otherwise the request is made at once.
     */
    private void checkPermission() {
        boolean missingPermission1,missingPermission2;
        missingPermission1 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        missingPermission2 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Either permission missing is enough to ask. READ and WRITE go in one request: the
        // platform cancels a second request made while the first is open. Results come back
        // through onRequestPermissionsResult, which does not look at the code.
        if (missingPermission1 | missingPermission2) {
            // The rationale is shown if either permission qualifies for it.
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
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                ActivityCompat.requestPermissions(PaintActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Walks each permission in the result. One that still qualifies for a rationale counts as
     * denied and triggers a new request while write access is missing. A granted one runs every
     * flagged pending action; each flag is cleared after its action, so with both granted the
     * actions run in the first pass only. A denied one with no rationale left leads to a dialog
     * that opens the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //denied
                Log.e("denied", permission);
                // Re-asks only while write access is still missing.
                if (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    //allowed
                    Log.e("allowed", permission);
                    // Pending shared image: the same steps as handleSendImage once access is
                    // granted.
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
                    // Pending gallery pick: the picker opens now that access is granted.
                    if(fromGalleryApi) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, ACTIVITY_PICK_IMAGE);
                        fromGalleryApi = false;
                    }
                    // Pending save from the save dialog; a write failure shows the not-saved
                    // toast.
                    if(saveApi) {
                        try {
                            saveImage();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
                        }
                        saveApi = false;
                    }
                    // Pending share: the same steps as the share button.
                    if(shareApi) {
                        try {
                            File file = new File(getExternalCacheDir(), "tempshare.png");
                            FileOutputStream fOut = new FileOutputStream(file);
                            getBitmapFromView(masterpiece_lay).compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PaintActivity.this,"com.dormelio.picaffo.provider", file));
                            intent.setType("image/png");
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        } catch (Exception e) {
                            Toast.makeText(this, wentwrongtxt, Toast.LENGTH_LONG).show();
                        }
                        shareApi = false;
                    }
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission);
                    // No rationale and not granted means the platform will no longer show the
                    // request, so the user is sent to the settings page instead.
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

    /**
     * State 1 shows the show-menu icon, used while the tool bars are collapsed; state 2 shows the
     * hide-menu icon. Any other value leaves the icon as it is.
     */
    private void setStateShowTools(int state){
        if(state ==1 ){
            states_show_tools = new StateListDrawable();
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

    /**
     * Stores the shared stream URI first so a later permission grant can still open it. With
     * permissions missing it only starts the request and flags the share. Otherwise it decodes the
     * image, adds it as a sticker, sets mZoomView.zoomoff to false and switches to the image
     * buttons. A null URI does nothing, and any exception shows the error toast.
     */
    void handleSendImage(Intent intent) {
        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Update UI to reflect image being shared
        boolean missingPermission1,missingPermission2;
        missingPermission1 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        missingPermission2 = ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (missingPermission1 | missingPermission2) {
            checkPermission();
            fromShareApi = true;
        }else {
            // Decoding goes through the scaling helper, which reads from a content URI rather than
            // a file path.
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
        }
    }

    /**
     * Gives the background thumb a seven-stop rainbow radial shader when the color is the linear
     * marker and clears the shader for any other color. The color is recorded in rainbow_shader
     * first, which the background button reads later.
     */
    private void rainbowAlpha1(int shadeColor, Paint mPaint){
        rainbow_shader = shadeColor;

        if (rainbow_shader == Color.parseColor("#62060f")) {

            // Centered on the thumb with radius of thumb height minus 10 and mirrored beyond it.
            // RadialGradient rejects a radius of zero or less, so the thumb must be taller than 10
            // px.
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
        // Brush-thumb twin of rainbowAlpha1, recording the color in rainbow_shader2. Example: the
        // 20 by 100 px thumb from onCreate gives center (10, 50) and radius 90.
        rainbow_shader2 = shadeColor;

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

    /**
     * Places both hue cursors from the current hue, tints one cursor with the pure hue at full
     * saturation and value, tints the target with the full brush color, and turns off random and
     * rainbow modes, since a picked color replaces them.
     */
    protected void moveCursor() {
        // Hue 360 would be the top and hue 0 the bottom. Example: a 300 px strip and hue 90 give y
        // = 300 - 90 × 300 / 360 = 225.
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360);
        // Hue 0 lands on the bottom edge; it is moved to the top so it matches how the strip folds
        // 360 to 0.
        if (y == viewHue.getMeasuredHeight()) y = 0;

        // The cursor is centered on y, shifted by the strip's position and by the container's top
        // padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor_1.getLayoutParams();
        layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(viewCursor_1.getMeasuredWidth() / 2));
        layoutParams.topMargin = (int) (viewHue.getTop() + y - Math.floor(viewCursor_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        layoutParams.bottomMargin = -5;
        viewCursor_1.setLayoutParams(layoutParams);
        // The same LayoutParams object goes to both cursor images so they stay stacked.
        viewCursor_2.setLayoutParams(layoutParams);
        viewCursor_2.setColorFilter(Color.HSVToColor(new float[]{getHue(), 1, 1}));

        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();

    }

    /**
     * Places the target at saturation × width and (1 - value) × height, centered on the image and
     * corrected for container padding. Example: on 200 by 200, saturation 0.5 and value 0.75 give
     * (100, 50). It also tints the target and turns off random and rainbow.
     */
    protected void moveTarget() {
        float x = getSat() * colorPickerView.getMeasuredWidth();
        float y = (1 - getVal()) * colorPickerView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget_1.getLayoutParams();
        layoutParams.leftMargin = (int) (colorPickerView.getLeft() + x - Math.floor(viewTarget_1.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (colorPickerView.getTop() + y - Math.floor(viewTarget_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        viewTarget_1.setLayoutParams(layoutParams);
        viewTarget_2.setLayoutParams(layoutParams);
        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();
    }

    /**
     * Converts the brush HSV to an opaque ARGB int; the brush alpha is kept apart in
     * color_opacity.
     */
    public int getColor() {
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

    /**
     * Redraws the picker after a hue change because the saturation/value square is painted in that
     * hue.
     */
    private void setHue(float value) {
        currentColorHsv[0] = value;
        colorPickerView.invalidate();
    }

    /**
     * Saturation and value setters do not redraw; the callers move the target afterwards.
     */
    private void setSat(float value) {
        currentColorHsv[1] = value;
    }

    private void setVal(float value) {
        currentColorHsv[2] = value;
    }

    /**
     * Background twin of moveCursor with the same math on the second picker. It does not touch the
     * random or rainbow brush modes.
     */
    protected void moveCursor2() {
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

    /**
     * Background twin of moveTarget, using saturation and value from currentColorHsv2.
     */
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

    /**
     * Opaque background color; its alpha comes from the background opacity bar in setbackcolor.
     */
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

    /**
     * Redraws the background picker because its square depends on the hue.
     */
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

    /**
     * On a two-finger gesture the path being drawn is reset and the canvas redrawn, so the gesture
     * leaves no partial stroke behind.
     */
    @Override
    public void isTwoFingers() {
        mPaintingView.mPath.reset();
        mPaintingView.invalidate();
    }

    /**
     * Runs on canvas taps and before save and share. It closes whichever panel is open, resets its
     * button and brings the bottom bar back, then records the brush color in the recent slots. In
     * random mode it redraws the brush button with the painting view's current color. isDraw turns
     * true again only after 100 ms.
     */
    @Override
    public void onPaintClickUpdate() {
        //hide if Shown
        if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            // The image removal list slides out to the right.
            clear_img_paint_dialog_lay.startAnimation(hide_toR);
            clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
        }
        // Each panel shrinks toward its own button, whose x position is the pivot passed to
        // setAnimDialog.
        if (backg_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            backg_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_backg_paint_lay.getX()));
            backg_paint_dialog_lay.setVisibility(View.INVISIBLE);
            backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            p_bottombtts_lay.setVisibility(View.VISIBLE);
            animationSet = new AnimationSet(true);
            // The bottom bar slides up from the top bar's measured height to its place, as in the
            // other bottom-bar returns.
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0f);
            translate.setDuration(300);
            translate.setFillAfter(true);
            animationSet.addAnimation(translate);
            // The 0.30 delay offsets each child by 30 percent of the 300 ms animation, so the
            // bar's buttons start 90 ms apart.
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

        // Runs on every tap, so the recent slots follow the color actually used on the canvas.
        lastColorsStore();
        if (mPaintingView.isRandomColor) {
            setpaintbttncolor(mPaintingView.getPaintColor(), color_opacity, pos_selected_brush,mDash,mPaintingView.typepos, mPaintingView.isLine);
        }
        // Drawing is re-enabled with a 100 ms delay rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPaintingView.isDraw) {
                    mPaintingView.isDraw = true;
                }

            }
        },100);

    }

    /**
     * Called during a stroke with the touch position, and does nothing while isDraw is false. With
     * the tool bars shown, a touch within the top bar's height hides it and a touch lower brings
     * it back. A touch within the bottom bar's height from the bottom of the zoom view hides the
     * bottom bar, elsewhere it returns. In full view the brush panel or its small show button is
     * handled the same way against its own height.
     */
    @Override
    public void hideToolBars(float eventY, float eventX) {
if (mPaintingView.isDraw) {


    // undo_lay is visible exactly when the screen is not in full view.
    if (undo_lay.getVisibility() == View.VISIBLE) {
        if (eventY <= top_buttons_lay.getMeasuredHeight()) {
            if (top_buttons_lay.getVisibility() == View.VISIBLE) {


                // The duration is set on the shared animation object, so it also applies to every
                // later use of hide_toTop.
                hide_toTop.setDuration(300);
                top_buttons_lay.startAnimation(hide_toTop);


                top_buttons_lay.setVisibility(View.INVISIBLE);
            }


        } else if (top_buttons_lay.getVisibility() == View.INVISIBLE) {
            // Slides the top bar back down from one bar height above its place.
            top_buttons_lay.setVisibility(View.VISIBLE);

            animationSet = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
            trans.setDuration(300);
            trans.setFillAfter(true);
            animationSet.addAnimation(trans);
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
            top_buttons_lay.setLayoutAnimation(controller);


        }


    }




    // Measured against the zoom view's height because the bottom bar sits at its lower edge.
    if (eventY >= mZoomView.getHeight() - p_bottombtts_lay.getMeasuredHeight()) {
        if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

            hide_toBottom.setDuration(300);
            p_bottombtts_lay.startAnimation(hide_toBottom);
            p_bottombtts_lay.setVisibility(View.INVISIBLE);


        }


    } else if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
        // Slides the bottom bar up from one bar height below its place.
        p_bottombtts_lay.setVisibility(View.VISIBLE);
        animationSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, p_bottombtts_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
        trans.setDuration(300);
        trans.setFillAfter(true);
        animationSet.addAnimation(trans);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
        p_bottombtts_lay.setLayoutAnimation(controller);


    }


    // Full view: the element shown depends on isPanel.
    if (undo_lay.getVisibility() == View.INVISIBLE) {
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
     * At the end of a stroke, brings back everything hideToolBars may have hidden, unless an image
     * is being placed. The top bar returns only outside full view; in full view either the full
     * brush panel or its show button returns, chosen by isPanel.
     */
    @Override
    public void touchUp() {

        // The image buttons are invisible only when no image is being placed.
        if (p_bottombttns_img_lay.getVisibility() == View.INVISIBLE) {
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
                TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, p_bottombtts_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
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

    /**
     * Any new stroke marks the drawing unsaved, so the back key asks to save again.
     */
    @Override
    public void updateNewPath() {
        isSaved = false;

    }

    /**
     * With undo unavailable the normal icon pair comes back and eraser mode is dropped, restoring
     * the selected brush and the preview. With undo available the button shows the active icon,
     * which has no pressed state.
     */
    @Override
    public void updateUndo(boolean undo_isEnabled) {
        if (!undo_isEnabled) {

            states_paint_bttn_undo = new StateListDrawable();
            states_paint_bttn_undo.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo_on));

            states_paint_bttn_undo.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo));
            paint_bttn_undo.setImageDrawable(states_paint_bttn_undo);
            // The eraser buttons also refuse to turn on while historyCount is 0, so both paths
            // keep eraser mode off on an empty history.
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

    /**
     * Same icon switching as updateUndo for the redo button, without any eraser handling.
     */
    @Override
    public void updateRedo(boolean redo_isEnabled) {
        if (!redo_isEnabled) {

            states_paint_bttn_redo = new StateListDrawable();
            states_paint_bttn_redo.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo_on));

            states_paint_bttn_redo.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo));
            paint_bttn_redo.setImageDrawable(states_paint_bttn_redo);

        } else {

            paint_bttn_redo.setImageResource(R.drawable.redo_active);

        }

    }

    /**
     * Moves the current brush color into slot 1 and shifts the others down one, dropping slot 6,
     * unless the color is white or already sits in a slot; then only that slot's alpha is
     * refreshed. Each slot's values are pushed onto its list and popped back out during the shift,
     * so slot n+1 gets slot n's old values. Example: slots A, B, C, D, E, F and new color G become
     * G, A, B, C, D, E.
     */
    private void lastColorsStore() {
        // The picker color is used even in random mode.
        newcolor = getColor();
        // Pushed on every call, before knowing whether a shift will happen.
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

        // White is the empty mark for a slot, so a white brush color is never stored.
        if (newcolor != Color.WHITE) {

            // Each nested test rules out one slot; only a color found in none of the six reaches
            // the shift.
            if (lastcolor1 != newcolor) {
                if (lastcolor2 != newcolor) {
                    if (lastcolor3 != newcolor) {
                        if (lastcolor4 != newcolor) {
                            if (lastcolor5 != newcolor) {
                                if (lastcolor6 != newcolor) {
                                    // Slot 1 takes the current color with its alpha and HSV.
                                    lastcolor1 = newcolor;
                                    lastopqSize1 = color_opacity;

                                    lastsat1 = getSat();
                                    lastval1 = getVal();
                                    lasthue1 = getHue();

                                    // Slot 2 takes what slot 1 held, popped from the value just
                                    // pushed.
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

                                    // Slot 6 takes slot 5's old values; slot 6's previous values
                                    // are dropped.
                                    lastcolor6 = color_last5.remove(color_last5.size() - 1);
                                    lastopqSize6 = opacity_last5.remove(opacity_last5.size() - 1);
                                    lastsat6 = sat_last5.remove(sat_last5.size() - 1);
                                    lastval6 = val_last5.remove(val_last5.size() - 1);
                                    lasthue6 = hue_last5.remove(hue_last5.size() - 1);


                                } else {
                                    // The color already sits in this slot; only its alpha is
                                    // updated and the order stays the same.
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


        // All six views are refreshed on every call, whether or not anything moved.
        lastColorsView_1.setLastColorsView1(lastcolor1, lastopqSize1, lastsat1, lastval1, lasthue1);
        lastColorsView_2.setLastColorsView2(lastcolor2, lastopqSize2, lastsat2, lastval2, lasthue2);
        lastColorsView_3.setLastColorsView3(lastcolor3, lastopqSize3, lastsat3, lastval3, lasthue3);
        lastColorsView_4.setLastColorsView4(lastcolor4, lastopqSize4, lastsat4, lastval4, lasthue4);
        lastColorsView_5.setLastColorsView5(lastcolor5, lastopqSize5, lastsat5, lastval5, lasthue5);
        lastColorsView_6.setLastColorsView6(lastcolor6, lastopqSize6, lastsat6, lastval6, lasthue6);
    }

    /**
     * Creates a sticker view for the bitmap and appends bitmap and view at the same index, keeping
     * the two lists aligned. The view is added to the sticker layout, and that layout is brought
     * in front of the drawing layout. mimageStickerView keeps pointing at the newest sticker,
     * which the apply and cancel buttons use.
     */
    private void addStikerImagrtView(Bitmap bitmap) {

        mimageStickerView = new ImageStickerView(this);
        mimageStickerView.addSticker(bitmap);

        bitmap_map.add(bitmap);

        imagesticker_map.add(mimageStickerView);
        // The view at bitmap_map.size() - 1 is the one just appended, because both lists grew
        // together.
        stickerimg_lay.addView(imagesticker_map.get(bitmap_map.size() - 1));
        // The added-images list shows the new image too.
        mPaintClearImgAdapter.notifyDataSetChanged();

        // The new sticker starts in sticker mode until apply or cancel ends it.
        mimageStickerView.isSticker = true;
        // Bringing the sticker layout to the front puts it above the drawing layout in draw and
        // touch order.
        stickerimg_lay.bringToFront();

    }

    /**
     * Draws the linear rainbow button icon: a circle inset 10 px inside a square of button_size,
     * filled by a vertical seven-stop gradient at evenly spaced positions. Example: button_size
     * 100 px gives a circle of radius 40 at (50, 50) with a color stop about every 16.7 px of
     * height.
     */
    private void setLinearGradientBackButton() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        int backSize = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);
        int radius = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size) / 2;
        // The gradient runs from y 0 to y button_size along x = button_size, so it changes only
        // vertically; MIRROR only matters outside that span.
        paint.setShader(new LinearGradient(backSize, 0, backSize, backSize, new int[]{

                Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                new float[]{0.0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 1f}, Shader.TileMode.MIRROR));

        // The bitmap is square, the size of one button.
        Bitmap bm = Bitmap.createBitmap(backSize, backSize, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        mCanvas.drawCircle(radius, radius, radius - 10, paint);
        BitmapDrawable d = new BitmapDrawable(getResources(), bm);
        rainbow_backs_line_bttn.setImageDrawable(d);


    }

    /**
     * Draws the radial rainbow button icon the same way as the linear one, with the gradient
     * centered in the square.
     */
    private void setRadialGradientBackButton() {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);

        int w = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);
        int h = (int) getApplicationContext().getResources().getDimension(R.dimen.button_size);

        // center is the middle of the square icon. With a 100 px button it is 50 and the
        // gradient radius is 20. MIRROR then reflects the colours outward across the 40 px circle.
        int center = w / 2;

        paint.setShader(new RadialGradient(
                center,
                center,
                center / 2.5f,
                new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                new float[]{0f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 6f / 6f},
                Shader.TileMode.MIRROR
        ));

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int r = w / 2;
        // r equals center, so the circle and the gradient share the same middle point.
        canvas.drawCircle(r, r, r - 10, paint);

        BitmapDrawable orinteateD = new BitmapDrawable(
                getResources(), bitmap);

        rainbow_backs_radial_bttn.setImageDrawable(orinteateD);

    }

    /**
     * Rebuilds the brush button icon from the color, the alpha, the mask filter of brush position
     * pos, the line flag and shape position pos2. dash counts only for its nullness: any non-null
     * value is replaced by a fixed dash of 4 px on and 10 px off with phase 1. Rainbow mode adds a
     * short fixed rainbow gradient, and eraser mode switches the button to a different padding
     * dimension.
     */
    private void setpaintbttncolor(int color, int alpha, int pos, DashPathEffect dash, int pos2, boolean isline) {

        brush_paint_bttn_type = new Brush_Type_button();

        // pos must be a valid index into the mask array.
        MaskFilter maskFilter = typesArray.getMask()[pos];

        DashPathEffect pathEffect = new DashPathEffect(new float[]{4, 10}, 1);

        brush_paint_bttn_type.setColor(color);
        brush_paint_bttn_type.setPaintAlpha(alpha);
        brush_paint_bttn_type.setMFilter(maskFilter);

        if (dash != null)
            brush_paint_bttn_type.setDashEffect(pathEffect);
        else brush_paint_bttn_type.setDashEffect(null);
        brush_paint_bttn_type.setLine(isline);
        brush_paint_bttn_type.typepos = pos2;

        // The rainbow gradient spans from (15, 40) to (55, 30) in the icon's coordinates.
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


        // Renders the configured brush into a bitmap and sets it as the button image.
        BitmapDrawable orinteateD = new BitmapDrawable(
                getResources(), brush_paint_bttn_type.Brushbttn(this));
        brush_paint_bttn.setImageDrawable(orinteateD);


    }

    /**
     * Central update after any brush change. It converts the opacity bar to color_opacity, draws a
     * preview stroke of the current brush shape into a brush_lay_width by brush_lay_height bitmap,
     * rebuilds the opacity bar, and then pushes size, color and alpha to the painting view and
     * redraws the brush button. Callers pass the random color in random mode and the picker color
     * otherwise.
     */
    private void setBrushSizeIndicator(int colors) {

        float fl = (float) (mSeekBar_opacity.getProgress());
        // Example: opacity 50 gives round(0.5 × 255) = 128.
        color_opacity = Math.round((fl / 100) * 255);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(colors);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(color_opacity);

        // Integer division: brush_size 20 gives width 6, and sizes 1 and 2 give 0, which Paint
        // draws as a hairline.
        mPaint.setStrokeWidth(brush_size / 3);

        mBrushTypes = new BrushTypes();
        Path path = new Path();


        // A fresh bitmap on each call; the measured sizes from the brush button are used once
        // known.
        Bitmap bitmap = Bitmap.createBitmap(brush_lay_width, brush_lay_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // In eraser mode the preview first fills the whole bitmap with a rainbow strip, then the
        // CLEAR stroke cuts the brush shape out of it, showing what the eraser removes.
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
            // Outside eraser mode the stroke uses the selected type's mask filter and dash.
            mPaint.setMaskFilter(mMaskFilter);
            mPaint.setPathEffect(mDash);
            mPaint.setXfermode(null);
        }

        // Rainbow mode shades the stroke horizontally from x 30 to width - 30, the same span as
        // the straight and curved previews.
        if (mPaintingView.isRainbow) {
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


        // Every preview starts at x 30 on the vertical middle; shapes 4 and 6 reset the path and
        // pick their own start.
        path.moveTo(30, brush_lay_height / 2);


        // Line mode draws a straight line; otherwise typepos chooses the shape.
        if (!mPaintingView.isLine) {
            switch (mPaintingView.typepos) {

                case 0:
                    // An S curve to width - 30 with controls at a quarter and three quarters of
                    // width - 50, near the bottom and top. Example: 100 by 50 gives controls (12,
                    // 45) and (36, 5), ending at (70, 25).
                    float h = (brush_lay_width - 50) / 4;
                    float c = (brush_lay_width - 50) / 4 * 3;
                    path.cubicTo(h, brush_lay_height - (5), c, brush_lay_height + 5 - brush_lay_height, brush_lay_width - 30, brush_lay_height / 2);

                    break;

                case 1:

                    // rad is half the width and is passed as both the x center and the radius,
                    // with y at half the height.
                    int rad = brush_lay_width / 2;
                    mBrushTypes.addtype1(path, rad, brush_lay_height / 2, rad, 3f);
                    break;

                case 2:

                    // Shapes 2 and 3 get a box inset 25 px from the sides and 22 px from the top
                    // and bottom; 100 by 50 gives (25, 22) to (75, 28).
                    mBrushTypes.addtype2(path, 25, 22, brush_lay_width - 25, brush_lay_height - 22);
                    break;
                case 3:

                    mBrushTypes.addtype3(path, 25, 22, brush_lay_width - 25, brush_lay_height - 22);
                    break;

                case 4:
                    // A closed figure of four cubic curves that starts and ends at the bitmap
                    // center and grows with brush_size. Example: brush_size 20 reaches (20 + 64) /
                    // 2 = 42 px to each side and (20 + 44) / 2 = 32 px up.
                    int cc = brush_lay_width / 2;
                    int cx = brush_lay_height / 2;

                    // Stroke width follows brush_size up to a cap of 10.
                    if (brush_size <= 10) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(10);
                    }

                    // The reset drops the common start point at x 30.
                    path.reset();
                    path.moveTo(cc, cx);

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

                    // Shape 5 uses a fifth of brush_size for both the stroke width and the figure
                    // size.
                    mPaint.setStrokeWidth(brush_size / 5);
                    mBrushTypes.addtype5(brush_size / 5, path, brush_lay_width / 2, brush_lay_height / 2);

                    break;
                case 6:
                    // Stroke width follows brush_size up to a cap of 20.
                    if (brush_size <= 20) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(20);
                    }
                    int cnt = brush_lay_width / 2;
                    int cntt = brush_lay_height / 2;


                    path.reset();
                    // A closed figure whose top point lies (brush_size + 45) / 2 above the center
                    // and whose other three points lie (brush_size + 15) / 2 from it. Example:
                    // brush_size 20 gives 32 px above, 17 px to the sides and below.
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
                    // Stroke width follows brush_size up to 15, and the figure takes a quarter of
                    // brush_size.
                    if (brush_size <= 15) {
                        mPaint.setStrokeWidth(brush_size);
                    } else {
                        mPaint.setStrokeWidth(15);
                    }
                    mBrushTypes.addtype7(brush_size / 4, path, brush_lay_width / 2, brush_lay_height / 2);

                    break;

            }

        } else path.lineTo(brush_lay_width - 30, brush_lay_height / 2);


        // Line mode ends its straight line at width - 30 on the same middle height before this
        // draw.
        canvas.drawPath(path, mPaint);

        // The preview image shows the stroke exactly as built above.
        paint_backs_size_indicator_img.setImageBitmap(bitmap);

        // Any exception while rebuilding the opacity bar is printed and the rest of the update
        // still runs.
        try {
            setupSeekBarOpacity(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The painting view gets size, color and alpha only after color_opacity has been
        // recomputed above.
        mPaintingView.setBrushSize(brush_size);
        mPaintingView.setColor(colors);
        mPaintingView.setPaintAlpha(color_opacity);
        setpaintbttncolor(colors, color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);
    }

    /**
     * Paints a fixed 440 by 720 bitmap with the color at the alpha from the background bar and
     * sets it as the background of the back layout, stretched to its bounds. The linear marker
     * gives a vertical rainbow over y 0 to 720 at x 440; the radial marker a rainbow centered at
     * (220, 360) with radius 146; any other color is a flat fill.
     */
    public void setbackcolor(int color) {
        paint_back = new Paint();
        paint_back.setAntiAlias(true);
        paint_back.setStyle(Paint.Style.FILL);
        paint_back.setColor(color);
        // Example: bar at 40 gives alpha round(0.4 × 255) = 102.
        colorbc_Alpha = Math.round((((float) (mSeekBar_back_colors.getProgress())) / 100) * 255);
        paint_back.setAlpha(colorbc_Alpha);

        // The parsed marker colors are compared exactly, so only those two values turn on a
        // shader.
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

        // drawPaint fills the whole bitmap, including the gradient tiling set by MIRROR.
        Bitmap newBitmap = Bitmap.createBitmap(440, 720, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        newCanvas.drawPaint(paint_back);

        BitmapDrawable mBitmap = new BitmapDrawable(
                getResources(), newBitmap);
        paint_back_lay_out.setBackground(mBitmap);
    }

    /**
     * Dispatches every click by view id. Panel buttons toggle their own panel and close the
     * others, pausing drawing while one is open; storage actions check permissions first and
     * otherwise run at once.
     */
    @Override
    public void onClick(View view) {

        // Toggles full view. Leaving it restores the menu button size, undo and redo, the top bar,
        // and hides the full brush panel and its show button. Entering it shrinks the menu button,
        // hides undo, redo and the top bar, and shows the full brush panel scrolled to the
        // selected brush.
        if (view.getId() == R.id.show_menu) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Show-Hide Menu")
                    .build());

            // Drawing turns back on after 100 ms in both directions.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPaintingView.isDraw = true;
                }
            }, 100);
            // An invisible undo bar means the screen is in full view now.
            if (undo_lay.getVisibility() == View.INVISIBLE) {
                setStateShowTools(2);
                // Normal size: button_size with icon padding.
                int width_btn = (int) getResources().getDimension(R.dimen.button_size);
                int padding_btn = (int) getResources().getDimension(R.dimen.padding_icon);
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
                // Smaller menu button with small-icon padding while collapsed.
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
                // The opacity thumb is reset to the 20 by 100 px default shape.
                thumbdrawb_brush = new ShapeDrawable(new OvalShape());
                thumbdrawb_brush.setIntrinsicWidth(20);
                thumbdrawb_brush.setIntrinsicHeight(100);
                brush_type_full_lay.setVisibility(View.VISIBLE);
                brush_type_full_lay.startAnimation(show_fTop);
                // full brush view
                rc_brush_types_full_view.smoothScrollToPosition(pos_selected_brush);
            }

            // The image removal list closes in either case.
            if (clear_img_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                clear_img_paint_dialog_lay.startAnimation(hide_toR);
                clear_img_paint_dialog_lay.setVisibility(View.INVISIBLE);
            }

        } else if (view.getId() == R.id.backg_paint) {

            // Sizes the background bar track from the opacity bar, builds its round thumb,
            // restores the rainbow shader if the last background thumb used it, then toggles the
            // background panel and closes the others.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("BackGround Button")
                    .build());

            // The track bitmap is sized from the brush opacity bar, not from the background bar.
            height_seek_backclr = mSeekBar_opacity.getHeight();
            width_seek_backclr = mSeekBar_opacity.getWidth();

            // Gradient modes pass their marker color so the track shows the rainbow.
            if (isLinerGradient) {
                setupSeekBarBackClr(Color.parseColor("#62060f"));
            } else if (isRadialGradient) {
                setupSeekBarBackClr(Color.parseColor("#711e26"));
            } else {
                setupSeekBarBackClr(getColor2());
            }

            // The thumb diameter is the bar height minus 5; a 60 px bar gives a 55 px thumb.
            thumbdrawb = new ShapeDrawable(new OvalShape());
            thumbdrawb.setIntrinsicWidth(mSeekBar_back_colors.getHeight() - 5);
            thumbdrawb.setIntrinsicHeight(mSeekBar_back_colors.getHeight() - 5);

            if (getColor2() == Color.parseColor("#ffffff")) {
                thumbdrawb.getPaint().setColor(Color.GRAY);
            } else {
                thumbdrawb.getPaint().setColor(getColor2());
            }

            // A thumb last shaded with the rainbow keeps it; otherwise any shader is cleared for
            // the picked color.
            if (rainbow_shader == Color.parseColor("#62060f")) {
                rainbowAlpha1(Color.parseColor("#62060f"), thumbdrawb.getPaint());
            } else {
                rainbowAlpha1(getColor2(), thumbdrawb.getPaint());
            }
            mSeekBar_back_colors.setThumb(thumbdrawb);

            // Opening pauses drawing, scrolls to the selected background and hides the bottom bar.
            if (backg_paint_dialog_lay.getVisibility() == View.INVISIBLE) {

                mPaintingView.isDraw = false;

                rc_p_backgronds_view.smoothScrollToPosition(pos_selected_backs);

                backg_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

                if (p_bottombtts_lay.getVisibility() == View.VISIBLE) {

                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);
                }

                // The panel grows and fades in from its button.
                backg_paint_dialog_lay.setVisibility(View.VISIBLE);
                backg_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_backg_paint_lay.getX()));

            } else {

                // Closing brings the bottom bar back and drawing resumes after 100 ms.
                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    // The constructor takes type/value pairs, each type Animation.ABSOLUTE, so
                    // only Y moves: from the top bar's measured height down to 0. With a 150 px
                    // top bar, the bottom buttons start 150 px below their place and slide up over
                    // 300 ms. Fill-after keeps them at the end position.
                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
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

            // Only one panel stays open: the clear, image removal and brush panels close here.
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

            // Resets zoom when zoomed in, then either starts the permission request with
            // fromGalleryApi set or opens the image picker at once.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Add Back Image")
                    .build());

            if (mZoomView.smoothZoom > 1.0f) {
                mZoomView.zoomreset();
            }

            int missingPermission1 = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
            int missingPermission2 = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

            // Each value is 0 or 1, so the bitwise OR is non-zero when either permission is
            // missing.
            if ((missingPermission1 | missingPermission2) != 0) {

                checkPermission();
                fromGalleryApi = true;

            } else {

                // The picked image comes back in onActivityResult under ACTIVITY_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, ACTIVITY_PICK_IMAGE);

            }

        } else if (view.getId() == R.id.add_image_paint_apply) {

            // Fixes the newest sticker: hides its frame, ends sticker mode, puts the drawing layer
            // back on top and restores the normal bars.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Back Image Apply")
                    .build());

            mimageStickerView.isSticker = false;
            mPaintingView.isDraw = true;

            // The newest sticker is at bitmap_map.size() - 1 because the two lists stay aligned.
            imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
            imagesticker_map.get(bitmap_map.size() - 1).invalidate();

            paint_drawing_lay.bringToFront();

            p_bottombtts_lay.setVisibility(View.VISIBLE);
            top_buttons_lay.setVisibility(View.VISIBLE);
            p_bottombttns_img_lay.setVisibility(View.INVISIBLE);

            // Restores the zoom view state that adding the image had switched.
            mZoomView.zoomoff = true;

        } else if (view.getId() == R.id.add_image_paint_cancel) {

            // When the screen was opened only to place an image, from the path flag or the share
            // menu, cancel closes it. Otherwise the newest sticker is removed from the layout and
            // from both lists and plain drawing mode returns.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Back Image Cancel")
                    .build());

            if (from_slide) {

                PaintActivity.this.finish();
                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

            } else if (fromShareMenu) {

                PaintActivity.this.finish();
                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

            } else {

                // The view is removed from the layout while the list still holds it at the last
                // index.
                stickerimg_lay.removeView(imagesticker_map.get(bitmap_map.size() - 1));
                stickerimg_lay.invalidate();
                // Both removals use bitmap_map.size() - 1; the sticker list is cut first, which
                // leaves that index unchanged for the bitmap list.
                imagesticker_map.remove(bitmap_map.size() - 1);
                bitmap_map.remove(bitmap_map.size() - 1);
                // The removal list drops the row for the cancelled image.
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

            // Toggles the clear panel, pausing drawing while it is open and closing the other
            // panels.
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
                // Closing brings the bottom bar back and drawing resumes after 100 ms.
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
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

            // With no images only a toast appears; otherwise the clear panel closes and the image
            // removal list slides in from the right, with drawing paused.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Back Image")
                    .build());

            if (bitmap_map.size() == 0) {

                Toast.makeText(PaintActivity.this, noimagestxt, Toast.LENGTH_SHORT).show();

            } else {

                mPaintingView.isDraw = false;

                // The clear panel shrinks out before the removal list opens.
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {

                    p_bottombtts_lay.setVisibility(View.VISIBLE);

                    animationSet = new AnimationSet(true);

                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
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

            // Closes the clear panel, restores the bottom bar and returns the zoom to its start.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Zoom")
                    .build());

            clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);

            if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
                p_bottombtts_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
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

            // An empty history only shows a toast; otherwise the clear panel closes and a dialog
            // confirms before the drawing is cleared.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Clear Canvas")
                    .build());

            if(mPaintingView.historyCount<=0){
                Toast.makeText(PaintActivity.this, emptycanvastxt, Toast.LENGTH_SHORT).show();
            }else {

                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                if (p_bottombtts_lay.getVisibility() == View.INVISIBLE) {
                    p_bottombtts_lay.setVisibility(View.VISIBLE);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    animationSet.addAnimation(anim);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.3f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaintActivity.this);
                // The window is set full screen before the dialog shows.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.clear_canvas));
                alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.clearallcanvas));
                alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing happens only on the positive button; discard just closes the
                        // dialog.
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

            // Closes panels and records the color through onPaintClickUpdate, then asks for
            // confirmation. The save button either starts the permission request with saveApi set
            // or saves at once, showing a toast when writing fails.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Save Button")
                    .build());

            onPaintClickUpdate();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaintActivity.this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
            alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.savetogallery));

            alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    int missingPermission1 = (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
                    int missingPermission2 = (ContextCompat.checkSelfPermission(PaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

                    if ((missingPermission1 | missingPermission2) != 0) {

                        checkPermission();
                        saveApi = true;

                    } else {
                        try {
                            saveImage();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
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

            // Rebuilds the opacity thumb and measures the preview and bar sizes before
            // setBrushSizeIndicator, which draws bitmaps at those sizes, then toggles the brush
            // panel and closes the others.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Brush Button")
                    .build());

            // The thumb diameter is the opacity bar height minus 5.
            thumbdrawb_brush = new ShapeDrawable(new OvalShape());
            thumbdrawb_brush.setIntrinsicWidth(mSeekBar_opacity.getHeight() - 5);
            thumbdrawb_brush.setIntrinsicHeight(mSeekBar_opacity.getHeight() - 5);

            if (getColor() == Color.parseColor("#ffffff")) {
                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
            } else {
                thumbdrawb_brush.getPaint().setColor(getColor());
            }

            // A thumb last shaded with the rainbow keeps it.
            if (rainbow_shader2 == Color.parseColor("#62060f")) {
                rainbowAlpha2(Color.parseColor("#62060f"), thumbdrawb_brush.getPaint());
            } else {
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());
            }
            mSeekBar_opacity.setThumb(thumbdrawb_brush);

            // The preview bitmap takes the preview layout's current size from here on.
            brush_lay_width = paint_backs_size_rel_lay.getWidth();
            brush_lay_height = paint_backs_size_rel_lay.getHeight();

            height_seek_opc = mSeekBar_opacity.getHeight();
            width_seek_opc = mSeekBar_opacity.getWidth();

            // In random mode the preview uses the painting view's current color.
            if (mPaintingView.isRandomColor) {
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            } else {
                setBrushSizeIndicator(getColor());
            }

            rc_brush_types_view.smoothScrollToPosition(pos_selected_brush);

            // Opening pauses drawing and hides the bottom bar; closing reverses both.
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

                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top_buttons_lay.getMeasuredHeight(), Animation.ABSOLUTE, 0);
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

            // Lowers the size by one, but not below 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Remove Brush Size")
                    .build());

            int progress = mSeekBar_brush_seek_size.getProgress();

            if (progress > 1) {
                progress = progress - 1;
                // setProgress also fires the bar's own change listener, which updates the same
                // label, size and preview; the lines below then set the same values again.
                mSeekBar_brush_seek_size.setProgress(progress);
                seek_p_brush_size_txt.setText(sizetxt + "\f" + String.valueOf(progress) + "%");
                brush_size = progress;
                if (mPaintingView.isRandomColor) {
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                } else {
                    setBrushSizeIndicator(getColor());
                }
            }

        } else if (view.getId() == R.id.add_brush_size) {

            // Raises the size by one, up to 100.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Add Brush Size")
                    .build());

            int progress = mSeekBar_brush_seek_size.getProgress();
            // Both sides of the bitwise & are plain comparisons, so the result matches &&.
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

            // Restores slot 1. Its alpha is turned back into a bar value, the preview and painting
            // view take the slot color, and the picker's HSV and markers are set from the slot.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 1")
                    .build());

            // White, the start value, marks a slot that holds no color yet; tapping such a slot
            // only shows the empty message.
            if (lastcolor1 != Color.WHITE) {

                // Example: alpha 128 gives round(128 / 255 × 100) = round(50.2) = 50.
                lastopacity = Math.round((lastColorsView_1.getOpqsize1() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_1.getLastColor1());
                // Saturation and value go in before moveTarget, and hue before moveCursor, because
                // both move calls read the values back from currentColorHsv.
                setSat(lastColorsView_1.sat);
                setVal(lastColorsView_1.val);
                moveTarget();
                setHue(lastColorsView_1.hue);
                colorPickerView.setHue2(lastColorsView_1.hue);
                moveCursor();

                // Choosing a slot while erasing restores the selected brush and redraws the
                // preview.
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                // Reads thumbdrawb_brush, which onCreate builds and the brush panel or the full-view
                // toggle rebuilds.
                if (getColor() == Color.parseColor("#ffffff")) {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }

                // A slot color is never the rainbow marker here in practice of this path, so the
                // thumb shader is cleared for the slot color.
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            } else {

                Toast.makeText(PaintActivity.this, emptytxt, Toast.LENGTH_SHORT).show();

            }

        } else if (view.getId() == R.id.lastcolor_2) {

            // Slot 2, handled the same way as slot 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 2")
                    .build());

            if (lastcolor2 != Color.WHITE) {

                // Slot alpha back to the 0 to 100 bar scale.
                lastopacity = Math.round((lastColorsView_2.getOpqsize2() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_2.getLastColor2());

                setSat(lastColorsView_2.sat);
                setVal(lastColorsView_2.val);
                moveTarget();
                setHue(lastColorsView_2.hue);

                colorPickerView.setHue2(lastColorsView_2.hue);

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

            // Slot 3, handled the same way as slot 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 3")
                    .build());

            if (lastcolor3 != Color.WHITE) {

                // Slot alpha back to the 0 to 100 bar scale.
                lastopacity = Math.round((lastColorsView_3.getOpqsize3() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_3.getLastColor3());

                setSat(lastColorsView_3.sat);
                setVal(lastColorsView_3.val);
                moveTarget();
                setHue(lastColorsView_3.hue);
                colorPickerView.setHue2(lastColorsView_3.hue);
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

            // Slot 4, handled the same way as slot 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 4")
                    .build());

            if (lastcolor4 != Color.WHITE) {

                // Slot alpha back to the 0 to 100 bar scale.
                lastopacity = Math.round((lastColorsView_4.getOpqsize4() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_4.getLastColor4());

                setSat(lastColorsView_4.sat);
                setVal(lastColorsView_4.val);
                moveTarget();
                setHue(lastColorsView_4.hue);
                colorPickerView.setHue2(lastColorsView_4.hue);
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

            // Slot 5, handled the same way as slot 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 5")
                    .build());

            if (lastcolor5 != Color.WHITE) {

                // Slot alpha back to the 0 to 100 bar scale.
                lastopacity = Math.round((lastColorsView_5.getOpqsize5() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_5.getLastColor5());

                setSat(lastColorsView_5.sat);
                setVal(lastColorsView_5.val);
                moveTarget();
                setHue(lastColorsView_5.hue);
                colorPickerView.setHue2(lastColorsView_5.hue);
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

            // Slot 6, handled the same way as slot 1.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("LastColor 6")
                    .build());

            if (lastcolor6 != Color.WHITE) {

                // Slot alpha back to the 0 to 100 bar scale.
                lastopacity = Math.round((lastColorsView_6.getOpqsize6() / 255.0f) * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_6.getLastColor6());

                setSat(lastColorsView_6.sat);
                setVal(lastColorsView_6.val);
                moveTarget();

                setHue(lastColorsView_6.hue);
                colorPickerView.setHue2(lastColorsView_6.hue);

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

            // The button icons change only when the painting view calls updateUndo and updateRedo,
            // not here.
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

            // Works only once something has been drawn. Turning it on ends line mode, random and
            // rainbow, restores a plain thumb if rainbow was on, and marks both eraser buttons;
            // turning it off reapplies the selected brush type and preview.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Eraser")
                    .build());

            if(mPaintingView.historyCount>0) {
                if (!mPaintingView.erase) {

                    // Line mode is ended before erasing starts.
                    mPaintingView.setLine(false);
                    mPaintingView.setErase(true);

                    if (mPaintingView.isRandomColor) {
                        mPaintingView.setRandomColors(false);
                        random_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                    }

                    // The rainbow thumb is replaced by a plain one in the picker color.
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
                    // The preview redraws in eraser style.
                    setBrushSizeIndicator(getColor());

                } else {
                    // Leaving eraser mode restores the selected type and redraws the preview.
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

            // Same toggle as the eraser button, used from the full-view panel; it redraws only the
            // brush button, not the preview.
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

            // Random, rainbow and eraser modes exclude each other: turning random on ends eraser
            // and rainbow first. Turning it off reapplies the brush type and redraws the preview.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Random")
                    .build());

            if (!mPaintingView.isRandomColor) {

                // The picker color clears any rainbow shader from the thumb.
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

                // The painting view picks the colors itself while this is on.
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

            // Turning rainbow on gives the thumb the rainbow shader and ends eraser and random;
            // turning it off restores a plain thumb and the brush type.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Rainbow")
                    .build());

            if (!mPaintingView.isRainbow) {

                // Passing the linear marker is what makes rainbowAlpha2 apply the rainbow shader.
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

                // The flag is set before setBrushSizeIndicator so the preview and bar are drawn in
                // rainbow.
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

                // The brush type is applied again after rainbow is switched off.
                setbrushType(pos_selected_brush);

            }

        } else if (view.getId() == R.id.rainbow_backs_line) {

            // Turns the linear rainbow background on, switching radial off, or back to the picked
            // background color. Both paths reset the background alpha to full. This path uses the
            // background thumb built by the background button.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Rainbow Back Liner")
                    .build());

            if (!isLinerGradient) {
                isLinerGradient = true;
                if (isRadialGradient) {
                    rainbow_backs_radial_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
                    isRadialGradient = false;
                }
                // The marker color makes setbackcolor draw the linear rainbow.
                setbackcolor(Color.parseColor("#62060f"));
                setupSeekBarBackClr(Color.parseColor("#62060f"));
                rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond_selected));
                rainbowAlpha1(Color.parseColor("#62060f"), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);
                mSeekBar_back_colors.setProgress(100);
            } else {

                // Back to the picked color, with its own track, thumb and full alpha.
                isLinerGradient = false;

                if (getColor2() == Color.parseColor("#ffffff")) {
                    thumbdrawb.getPaint().setColor(Color.GRAY);
                } else {
                    thumbdrawb.getPaint().setColor(getColor2());
                }

                rainbowAlpha1(getColor2(), thumbdrawb.getPaint());
                mSeekBar_back_colors.setThumb(thumbdrawb);

                rainbow_backs_line_bttn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttons_backgrond));
                setbackcolor(getColor2());
                setupSeekBarBackClr(getColor2());
                mSeekBar_back_colors.setProgress(100);

            }

        } else if (view.getId() == R.id.rainbow_backs_radial) {

            // Turns the radial rainbow background on, switching linear off, or back to the picked
            // background color, resetting the alpha to full in both cases.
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
                // The thumb gets the linear marker because rainbowAlpha1 recognizes only that one;
                // the background itself uses the radial marker.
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

            // Collapses the full brush panel into its small show button and records that choice in
            // isPanel.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Hide Panel")
                    .build());

            isPanel = false;
            brush_type_full_lay.setVisibility(View.INVISIBLE);
            brush_type_full_lay.startAnimation(hide_toTop);
            rip_show_panel_bttn.setVisibility(View.VISIBLE);
            rip_show_panel_bttn.startAnimation(show_fTop);

        } else if (view.getId() == R.id.show_panel) {
            // Expands the full brush panel again from its show button.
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

            // Closes panels, then either starts the permission request with shareApi set or shares
            // at once. The composed layout is written as a full-quality PNG to a fixed name in the
            // external cache, replacing the previous one, and offered through a chooser with a
            // content URI and read grant. Any exception shows the error toast.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("Paint Share Button")
                    .build());

            onPaintClickUpdate();

            int missingPermission1 = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;
            int missingPermission2 = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

            if ((missingPermission1 | missingPermission2) != 0) {

                checkPermission();
                shareApi = true;

            } else {

                try {
                    File file = new File(PaintActivity.this.getExternalCacheDir(), "tempshare.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The whole composed layout, background and stickers included, is captured.
                    Bitmap b = getBitmapFromView(masterpiece_lay);
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The content URI comes from the app's FileProvider authority, and the read
                    // grant flag lets the receiving app open it.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.dormelio.picaffo.provider", file));

                    sharingIntent.setType("image/png");
                    startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(this, wentwrongtxt, Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Renders a view into a new ARGB bitmap of its current size: the background drawable first, or
     * white when it has none, then view.draw on top. A view with zero width or height makes
     * createBitmap throw.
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
     * Colors the dialog title black and, when the platform has a title divider, tints it with the
     * accent color. Both views are looked up by resource name.
     */
    private void setAlertDialogStyle(AlertDialog alertDialog) {
        TextView textView = (TextView) alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        textView.setTextColor(Color.BLACK);
        // The divider may not exist, so it is null-checked before use.
        View divider = alertDialog.findViewById(getResources().getIdentifier("titleDivider", "id", "android"));
        if (divider != null)
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Builds a scale-and-fade for a panel, pivoting at offset plus half the background button's
     * width on the top edge. a = 1 grows and fades in over 350 ms; a = 2 shrinks and fades out
     * over 300 ms; any other value returns the last set unchanged. Example: offset 200 with a 100
     * px button pivots at x 250. Fill-after keeps the end state.
     */
    private AnimationSet setAnimDialog(int a, float offset) {
        if (a == 1) {
            animationSet = new AnimationSet(true);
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
        // The same set is also stored in animationSet.
        return animationSet;
    }

    /**
     * Ends random and rainbow modes and unmarks their buttons; called whenever a color is picked
     * by hand.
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

    /**
     * Leaves eraser mode first, redrawing the preview without the eraser, then stores the
     * position, applies it to the painting view and copies back its mask filter and dash so later
     * previews use the same effects.
     */
    public void setbrushType(int type_pos) {
        if (mPaintingView.erase) {
            mPaintingView.setErase(false);
            if (mPaintingView.isRandomColor)
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            else setBrushSizeIndicator(getColor());
            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
            eraser_full_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
        }
        // The position is stored for the adapters' selected frame and for later reapplication.
        this.pos_selected_brush = type_pos;
        mPaintingView.setbrushTypeView(type_pos);
        // Copied after setbrushTypeView so they belong to the new type.
        mMaskFilter = mPaintingView.mMaskFilter;
        mDash = mPaintingView.mDash;
    }

    /**
     * Draws the background bar's track as a 7 px round-capped line across a bitmap of the measured
     * bar size. Example: a 500 px bar with red fades from white to red over 550 px, so the right
     * end is not fully red.
     */
    private void setupSeekBarBackClr(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
        paint.setStrokeWidth(7);
        // The first else pairs with the inner marker test; the last else handles white, which
        // fades from transparent to white over width - 100.
        if (color != Color.WHITE)
            if ((color == Color.parseColor("#62060f")) | (color == Color.parseColor("#711e26"))) {
                // Either rainbow marker gives a rainbow track whose first four stops rise from
                // fully transparent to partly opaque.
                paint.setShader(new LinearGradient(0, 0, width_seek_backclr + 50, 0, new int[]{Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"), Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")}, new float[]{0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1f}, Shader.TileMode.MIRROR));
            } else
                paint.setShader(new LinearGradient(0, 0, width_seek_backclr + 50, 0, Color.WHITE, color, Shader.TileMode.CLAMP));
        else
            paint.setShader(new LinearGradient(0, 0, width_seek_backclr - 100, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));

        Path mpath = new Path();
        // The bar's measured size must be positive, since createBitmap rejects zero.
        Bitmap bitmapseek = Bitmap.createBitmap(width_seek_backclr, height_seek_backclr, Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(bitmapseek);
        mpath.moveTo(5, height_seek_backclr / 2);
        mpath.lineTo(width_seek_backclr - 4, height_seek_backclr / 2);
        canv.drawPath(mpath, paint);
        BitmapDrawable bitmapDrawablebrush = new BitmapDrawable(getResources(), bitmapseek);
        mSeekBar_back_colors.setProgressDrawable(bitmapDrawablebrush);
    }

    /**
     * Draws the brush opacity bar's track in the color the same way as the background track, with
     * the rainbow replacing it in rainbow mode, and recolors the thumb: gray when the picker color
     * is white, the given color otherwise.
     */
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
        // Rainbow mode overrides the color fade chosen above.
        if (mPaintingView.isRainbow)
            paint.setShader(new LinearGradient(0, 0, width_seek_opc + 50, 0, new int[]{Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"), Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")}, new float[]{0f, 0.16666667f, 0.33333334f, 0.5f, 0.6666667f, 0.8333333f, 1f}, Shader.TileMode.MIRROR));

        if (getColor() == (Color.parseColor("#ffffff")))
            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
        else thumbdrawb_brush.getPaint().setColor(color);
        mSeekBar_opacity.setThumb(thumbdrawb_brush);
        Path mpath = new Path();
        // Uses the opacity bar size measured by the brush button, or the 100 by 20 fallback from
        // onCreate.
        Bitmap bitmapseek = Bitmap.createBitmap(width_seek_opc, height_seek_opc, Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(bitmapseek);
        mpath.moveTo(5, height_seek_opc / 2);
        mpath.lineTo(width_seek_opc - 4, height_seek_opc / 2);
        canv.drawPath(mpath, paint);
        BitmapDrawable bitmapDrawablebrush = new BitmapDrawable(getResources(), bitmapseek);
        mSeekBar_opacity.setProgressDrawable(bitmapDrawablebrush);
    }

    /**
     * Handles the gallery pick: decodes the image through the scaling helper, logs its size, adds
     * it as a sticker and switches the screen to image-placing mode. Any exception on the way,
     * such as a null bitmap reaching the size log, shows the error toast instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only ACTIVITY_PICK_IMAGE with RESULT_OK and data opens an image. Every other result,
            // including other request codes, shows the not-picked toast.
            if (requestCode == ACTIVITY_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
                Bitmap bitmap;
                Uri uri = data.getData();
                // The helper reads the content URI the picker returned.
                bitmap = BitmapScalingUtil.bitmapFromUri(this, uri);
                Log.i("Paint Editor", "Opened Bitmap Size: " + bitmap.getWidth() + " " + bitmap.getHeight());
                addStikerImagrtView(bitmap);
                // After an image is added, zoom is paused (every touch goes to the image: see
                // ZoomView.zoomoff) and the UI switches to image-editing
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

    /**
     * Stores the selected position, maps it to a bundled drawable id, picks the scale type and
     * loads the drawable into the background image view. Position 0 gives id 0. Positions outside
     * 0 to 17 keep the previous id while still updating the selection and scale type.
     */
    public void setPaint_backs(int pos) {
        pos_selected_backs = pos;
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
        // Positions 6 and above keep their proportions with FIT_CENTER; lower ones are stretched
        // to the view with FIT_XY.
        if (pos >= 6)
            mpaint_backs_imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else mpaint_backs_imgview.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(backs_drawable).into(mpaint_backs_imgview);
    }

    /**
     * Captures the composed layout through its drawing cache, scales it to the display size and
     * writes it as a JPEG at quality 100 named with a yyyyMMdd_HHmmss timestamp. From Android Q it
     * inserts into MediaStore under a DCIM subfolder; before that it writes the file into that
     * folder directly, creating it if needed, and asks the media scanner to index it. IOException
     * from opening or writing propagates to the caller.
     */
    private void saveImage() throws IOException {
        String nameofimg = "Image-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".JPEG";
        OutputStream outputStream;
        Bitmap masterpieceBitmap;

        // Display size in pixels from the default display sets the output size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayy_height = displayMetrics.heightPixels;
        int displayy_width = displayMetrics.widthPixels;

        masterpiece_lay.setDrawingCacheEnabled(true);
        masterpiece_lay.buildDrawingCache();
        // createScaledBitmap stretches the capture to exactly the display width and height, so a
        // layout with another aspect ratio is distorted.
        masterpieceBitmap = Bitmap.createScaledBitmap(masterpiece_lay.getDrawingCache(), displayy_width, displayy_height, true);
        // The saved bitmap is a separate copy kept in applied_bitmap_p.
        applied_bitmap_p = Bitmap.createBitmap(masterpieceBitmap);
        // From Q onward the file is created through MediaStore with a relative path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = this.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nameofimg);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Draw on image/");
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            outputStream = contentResolver.openOutputStream(uri);
        } else {

            // Before Q the DCIM folder is written directly.
            String fDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "/Draw on image/";
            File dir = new File(fDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(fDir, nameofimg);
            outputStream = new FileOutputStream(file);
            // The scan callback only logs the scanned path and URI.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
        // Success marks the drawing saved and stores a flag for other screens; a failed compress
        // only shows the not-saved toast. The stream is flushed and closed in both cases.
        if (applied_bitmap_p.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
            isSaved = true;
            tinydb.putBoolean("textnewimg", true);
            Toast.makeText(getApplicationContext(), savedtogallerytxt, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
        }
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Back walks through states in order: leave full view first, then close any open panel, then
     * close the screen, asking to save when strokes exist and are unsaved. An interstitial is
     * shown before finishing whenever one is loaded.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back counts as handled, and the activity closes only through the explicit finish()
        // calls. Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Paint Activity")
                    .setAction("BackKey Button")
                    .build());


            // Leaving full view mirrors the show-menu button's restore path.
            if (isFullView) {


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPaintingView.isDraw = true;
                    }
                }, 100);

                setStateShowTools(2);

                int dpsize = (int) getResources().getDimension(R.dimen.button_size);
                int paddingsize = (int) getResources().getDimension(R.dimen.padding_icon);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpsize, dpsize);
                show_tools.setPadding(paddingsize, paddingsize, paddingsize, paddingsize);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rip_show_menu_bttn.setLayoutParams(layoutParams);
                show_tools.setBackgroundResource(R.drawable.buttons_backgrond);


                isFullView = false;

                undo_lay.setVisibility(View.VISIBLE);
                undo_lay.startAnimation(show_fL);

                redo_lay.setVisibility(View.VISIBLE);
                redo_lay.startAnimation(show_fR);

                top_buttons_lay.setVisibility(View.VISIBLE);
                top_buttons_lay.startAnimation(show_fTop);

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
                // Any open panel is closed as a canvas tap would close it.
                onPaintClickUpdate();

            } else if (from_slide) {

                // Opened from a file path: a saved drawing hides the newest sticker frame and
                // closes at once; unsaved strokes trigger the save prompt; an untouched canvas
                // closes without asking.
                boolean ismodified = false;


                // Relational operators bind tighter than &, so this reads (historyCount >= 1) &
                // isSaved.
                if ((mPaintingView.historyCount >= 1 & isSaved)) {


                    //hide margin line
                    if (bitmap_map.size() > 0) {
                        // The newest sticker's frame is hidden only when at least one image
                        // exists.
                        imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
                        imagesticker_map.get(bitmap_map.size() - 1).invalidate();
                    }

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        finish();
                    } else {

                        finish();
                    }
                    return true;
                }
                if (mPaintingView.historyCount >= 1) {
                    ismodified = true;
                }


                // Unsaved strokes: ask before closing.
                if (!isSaved & ismodified) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                    // The window is set full screen before the dialog shows.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.savebeforeclosing));
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int id) {

                            //hide margin line
                            if (bitmap_map.size() > 0) {
                                // The frame is hidden before saving so it does not appear in the
                                // captured image.
                                imagesticker_map.get(bitmap_map.size() - 1).isShowBox = false;
                                imagesticker_map.get(bitmap_map.size() - 1).invalidate();
                            }

                            // A failed save is told, and the screen stays open with the drawing.
                            try {
                                saveImage();

                            } catch (IOException e) {
                                Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
                                return;
                            }


                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                finish();
                            } else {

                                finish();
                            }
                        }

                    });
                    // Discard closes the dialog and the screen without saving.
                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                finish();
                            } else {
                                finish();
                                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                            }
                        }

                    });
                    AlertDialog dialog = builder.show();
                    setAlertDialogStyle(dialog);

                } else {
                    // Nothing drawn: close without asking.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        finish();
                    } else {
                        finish();
                        overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                    }
                }
            } else {

                // Normal drawing mode; the same save logic as above, with an extra leave
                // transition when opened from the share menu.
                if (p_bottombttns_img_lay.getVisibility() == android.view.View.INVISIBLE) {

                    boolean ismodified = false;


                    // A saved drawing closes at once.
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
                        return true;
                    }
                    if (mPaintingView.historyCount >= 1) {
                        ismodified = true;
                    }


                    // Unsaved strokes: ask before closing.
                    if (!isSaved & ismodified) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        builder.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
                        builder.setMessage(getApplicationContext().getResources().getString(R.string.savebeforeclosing));
                        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int id) {

                                // In this path the ad is shown before saving, and a failed save
                                // keeps the screen open.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {

                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }

                                try {
                                    saveImage();
                                } catch (IOException e) {
                                    Toast.makeText(getApplicationContext(), imagenotsavedtxt, Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                if (fromShareMenu) {
                                    finish();
                                    overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                                } else {

                                    finish();
                                }
                            }
                        });
                        // Discard closes without saving.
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

                        // Nothing drawn: close without asking.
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
                    // While an image is being placed, back closes only a screen opened from the
                    // share menu; otherwise nothing happens.
                    if (fromShareMenu) {
                        finish();
                        overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

                    }

                }
            }

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the full-screen flags again, since the system can clear them while the screen is
     * away, and creates and starts loading a fresh interstitial each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        decorView.setSystemUiVisibility(uiOptions);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();


        mInterstitialAd.loadAd(adRequest);


    }

    /**
     * Lists the placed images from bitmap_map, each with a delete button. Deleting plays the
     * shrink animation and then removes the sticker view and both list entries at the holder's
     * position.
     */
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

        /**
         * Rebuilds the delete icon states on every bind and shows the bitmap at the holder's
         * adapter position.
         */
        @Override
        public void onBindViewHolder(final ClearHolder holder, final int position) {

            holder.state_clear_backg_item_bttn = new StateListDrawable();
            holder.state_clear_backg_item_bttn.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item_on));
            holder.state_clear_backg_item_bttn.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.delete_item));
            holder.clear_backg_item_bttn.setImageDrawable(holder.state_clear_backg_item_bttn);

            // bitmap_map backs the list, so getItemCount and this lookup always use the same
            // source.
            final Bitmap bitmap = bitmap_map.get(holder.getAdapterPosition());

            holder.mClear_paint_img_item.setImageBitmap(bitmap);


            holder.clear_backg_item_bttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Paint Activity")
                            .setAction("Delete Back Image Item")
                            .build());

                    // The row shrinks toward its delete button before removal.
                    holder.mClear_paint_img_item.startAnimation(setAnimDialog(2, holder.rip_clear_backg_itemt_lay.getX()));
                    // getAnimation returns the set just started, so the listener is attached to
                    // the running animation.
                    holder.mClear_paint_img_item.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                            // The position is read again when the animation ends. The view is
                            // removed from the layout first, while both lists still hold its
                            // entry.
                            stickerimg_lay.removeView(imagesticker_map.get(holder.getAdapterPosition()));
                            stickerimg_lay.invalidate();
                            // Sticker and bitmap lists lose the same index, keeping them aligned.
                            imagesticker_map.remove(holder.getAdapterPosition());
                            bitmap_map.remove(holder.getAdapterPosition());
                            // A full refresh rebinds the remaining rows at their new positions.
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

        /**
         * One row per placed image.
         */
        @Override
        public int getItemCount() {
            return bitmap_map.size();
        }

    }

    //start backs structure.
    private class PaintBackgAdapter extends RecyclerView.Adapter<PaintBackgAdapter.BackHolder> {

        /**
         * Lists the file names in the assets folder "backs" as thumbnails. A tapped position goes
         * to setPaint_backs, which loads a bundled drawable for that position, so the thumbnail at
         * position i and the drawable mapped to i are matched only by position.
         */
        private String[] p_backgrounds;
        private Context mContext;
        private BackHolder viewHolder;

        /**
         * When listing fails, only the stack trace is printed and p_backgrounds stays null.
         */
        PaintBackgAdapter(Context mContext) {
            this.mContext = mContext;
            AssetManager assetManager = mContext.getAssets();
            try {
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


            // Every thumbnail gets the same fixed width and height from dimensions.
            int with = (int) getResources().getDimension(R.dimen.backgronds_item_width);
            int height = (int) getResources().getDimension(R.dimen.backgronds_item_height);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, height);
            holder.backs_view.setLayoutParams(lp);

            Glide.with(mContext)
                    .load(filepath)

                    .into(holder.backs_view);


            // The row matching pos_selected_backs gets the selected frame.
            if (pos_selected_backs == holder.getAdapterPosition()) {

                holder.mpaint_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_p_backsrecyc_selected));

            } else {
                holder.mpaint_item_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_p_backsrecyc_unselect));

            }


        }

        /**
         * One row per asset file.
         */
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

        /**
         * One row per mask filter in BrushTypesArray. Positions listed in dashpos get the dashed
         * preview, and the row matching pos_selected_brush gets the selected frame.
         */
        private Context mContext;
        BrushTypesArray typesArray;
        private BrushTypeHolder viewHolder;
        private MaskFilter[] filters;
        private ArrayList<Integer> dashpos = new ArrayList<>();

        BrushTypeAdapter(Context mContext) {
            this.mContext = mContext;
            typesArray = new BrushTypesArray();
            filters = typesArray.getMask();

            // Five fixed positions, 5, 11, 17, 23 and 29, draw dashed.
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

            int itemPosition = holder.getAdapterPosition();


            // Rows use position to pick their mask filter, so the filter array length sets the row
            // count.
            MaskFilter mFilter = filters[position];
            // A 4 px on, 10 px off dash with phase 1, the same pattern as the brush button.
            float[] intervals = new float[]{4.0f, 10.0f};
            float phase = 1;
            //create PathEffect
            DashPathEffect dashPathEffect = new DashPathEffect(intervals, phase);


            holder.mBrush_type_list = new Brush_Type_List();
            // A position outside dashpos gets no dash effect.
            if(dashpos.contains(holder.getAdapterPosition())){

                holder.mBrush_type_list.setDashEffect(dashPathEffect);

            }else{

                holder.mBrush_type_list.setDashEffect(null);
            }
            holder.mBrush_type_list.setMFilter(mFilter);


            // Selection is by position, so the frame moves after notifyDataSetChanged.
            if (pos_selected_brush == holder.getAdapterPosition()) {

                holder.brush_type_bttn.setBackgroundResource(R.drawable.colors_backgrond_selected);

            } else {

                holder.brush_type_bttn.setBackgroundResource(R.drawable.colors_backgrond);
            }


            // The row's preview is drawn by Brush_Type_List for this position and set as the
            // button image.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), holder.mBrush_type_list.drawBrush(mContext, itemPosition));
            holder.brush_type_bttn.setImageDrawable(drawable);

        }


        /**
         * The filter array decides how many brush types are listed.
         */
        @Override
        public int getItemCount() {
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
