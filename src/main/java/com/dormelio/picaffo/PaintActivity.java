package com.dormelio.picaffo;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.favorite.TinyDB;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;
import com.example.view.Brush_Type_button;
import com.example.view.ColorPickerView;
import com.example.view.ColorPickerView2;
import com.example.view.ImageStickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;

/**
 * This one instance is the click, paint-touch and zoom listener at once. A single onClick receives
 * clicks from every view it is registered on and has to tell them apart by the view passed in.
 */
public class PaintActivity extends AppCompatActivity
		implements View.OnClickListener, PaintingView.OnPaintTouchListener, ZoomView.ZoomViewListener2 {
	/**
	 * Request codes must differ from each other and from ACTIVITY_PICK_IMAGE so that results can
	 * be told apart. AppCompat accepts only the lower 16 bits, and 123, 124 and 202 all fit.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
	public static final int MY_PERMISSIONS_REQUEST_Write_EXTERNAL_STORAGE = 124;
	/**
	 * The same rule applies: unique among the codes above and within 16 bits.
	 */
	private static final int ACTIVITY_PICK_IMAGE = 202;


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


	RecyclerView rc_p_backgronds_view, rc_p_clear_img_view, rc_brush_types_view, rc_brush_types_full_view;
	MaterialRippleLayout rip_show_panel_bttn, rip_backg_paint_lay, rip_clear_paint_bttn, rip_brush_paint_lay_bttn;
	private ColorPickerView colorPickerView;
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
	ShapeDrawable thumbdrawb, thumbdrawb_brush;
	int uiOptions;
	View decorView;
	/**
	 * These lists are created here, so they are never null, only possibly empty.
	 */
	private ArrayList<ImageStickerView> imagesticker_map = new ArrayList<ImageStickerView>();
	private Bitmap applied_bitmap_p;
	private ArrayList<Bitmap> bitmap_map = new ArrayList<Bitmap>();
	private int rainbow_shader, rainbow_shader2;
	private InterstitialAd mInterstitialAd;
	private Paint paint_back = new Paint();
	/**
	 * 255 is full opacity on the 0 to 255 alpha scale. The brush size starts at 20.
	 */
	private int colorbc_Alpha = 255, brush_size = 20,
			backs_drawable,
			width_seek_opc, width_seek_backclr, height_seek_opc, height_seek_backclr;
	private boolean from_slide = false;
	private String notpickedimagetxt, wentwrongtxt, noimagestxt, emptytxt, emptycanvastxt, level_brush_size, sizetxt,
			img_f_slidea, savedtogallerytxt, imagenotsavedtxt;
	private PaintClearImgAdapter mPaintClearImgAdapter;
	private BrushTypes mBrushTypes;
	BrushTypesArray typesArray = new BrushTypesArray();
	private PaintBackgAdapter mPaintBackgAdapter;
	private BrushTypeAdapter mBrushTypeAdapter;
	// for brush types
	private int brush_lay_height, brush_lay_width;
	private Brush_Type_button brush_paint_bttn_type;
	//  for brush paint options var
	private int lastopqSize1, lastopqSize2, lastopqSize3, lastopqSize4, lastopqSize5, lastopqSize6; // size
	private int lastopacity;
	private int lastcolor1, lastcolor2, lastcolor3, lastcolor4, lastcolor5, lastcolor6;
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
	private DashPathEffect mDash;
	FirebaseAnalytics mFirebaseAnalytics;
	private MaskFilter mMaskFilter;
	private int newcolor;
	Tracker mTracker;
	private int pos_selected_brush, pos_selected_backs;
	// simply creating new Handler object
	final Handler handler = new Handler();
	AnimationSet animationSet;
	private Animation show_fR, hide_toR, show_fL, hide_toL, show_fTop, hide_toBottom, hide_toTop;
	private boolean isLinerGradient = false, isRadialGradient = false;
	private boolean isSaved = false, isFullView = false;
	boolean isPanel = true;
	TinyDB tinydb;

	/**
	 * final fixes only the array reference. All three entries stay writable and are shared with
	 * anything that holds the array.
	 */
	final float[] currentColorHsv = new float[3];
	final float[] currentColorHsv2 = new float[3];
	private boolean fromShareMenu = false;
	/**
	 * Starts at 255, fully opaque on the 0 to 255 alpha scale.
	 */
	private int color_opacity = 255;
	// last chosen colors, kept to apply the choices to anything
	ArrayList<Integer> color_last1 = new ArrayList<Integer>();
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
	Uri imageUri;
	boolean fromShareApi = false;
	boolean fromGalleryApi = false;
	boolean saveApi = false;
	boolean shareApi = false;
	MotionEvent motionEvent;
	/**
	 * Re-applies the system UI flags every four seconds, so any flags the system has cleared in
	 * the meantime come back. Once posted, it reposts itself until its callbacks are removed from
	 * handler. It reads decorView and uiOptions on every run, so both must be set before the first
	 * post.
	 */
	Runnable showInfo = new Runnable() {
		@Override
		public void run() {
			// This throws if decorView is still null on the first run. A later change to uiOptions
			// takes effect on the next run, at most four seconds away.
			decorView.setSystemUiVisibility(uiOptions);
			// back to handler, this code will run repeatedly every 4000ms == 4 seconds
			handler.postDelayed(showInfo, 4000);
		}
	};

}
