/*
 * Lets the user tint a thumbnail with one of 21 color overlays at an adjustable opacity; the first
 * entry uses a rainbow gradient instead of a plain color. The user then saves the tinted result
 * and returns to EditorActivity. setImageFilter is the hub: list item clicks, opacity SeekBar
 * changes and the apply button all call it. It sets the shared colors and pos_selected fields,
 * repaints the SeekBar track, and rebuilds both the preview and applied_bitmap. The thumb code and
 * rainbowAlpha read colors, so setImageFilter must run once, as onCreate does with
 * setImageFilter(0), before any of them run. Apply, cancel and back each open EditorActivity and
 * finish this activity.
 */
package com.dormelio.picaffo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.favorite.TinyDB;
import com.example.item.BitmapHolder;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.view.ColorsView_List;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FiltersActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView filterimage;
    private SeekBar mSeekBar_alpha_colors;
    private TextView apply_filter, cancel_filter;
    /**
     * Index into the palette of the current filter; only setImageFilter assigns it. The adapter
     * reads it to choose the highlighted swatch, and the SeekBar and apply paths read it to render
     * again.
     */
    public int pos_selected;
    ProgressBar spinner;
    /**
     * Pixel size of the track bitmap that setupSeekBarBackClr draws; onCreate fixes it at 500 by
     * 30 instead of reading the view's size.
     */
    private int height_seek, width_seek;
    /**
     * bitmap is the source thumbnail and is only read; applied_bitmap is the composite that every
     * setImageFilter call rebuilds and the apply button saves.
     */
    Bitmap bitmap, applied_bitmap;
    /**
     * Hex string of the current filter. It is null until the first setImageFilter call, and the
     * value "#62060f" switches the preview, the thumb and the track into rainbow mode.
     */
    String colors;
    /**
     * seek_pos is the SeekBar progress clamped to at least 10; colorbc_Alpha is the overlay alpha
     * derived from it.
     */
    int seek_pos, colorbc_Alpha = 255;
    /**
     * Created while the activity is constructed on the main thread, so every delayed runnable
     * posted here runs on the UI thread and may touch views.
     */
    final Handler handler = new Handler();
    RecyclerView filter_rec;
    FilterAdapterDrawable filterAdapter;
    TinyDB tinydb;
    Tracker mTracker;
    /**
     * Assigned only inside the delayed runnable below; the touch and item-click listeners reuse
     * this same drawable and re-set it as the thumb.
     */
    ShapeDrawable thumbdrawb;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_filters_factory);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = FiltersActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(FiltersActivity.this, R.color.colorAccent));
        }

        filterimage = (ImageView) findViewById(R.id.layer_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FiltersActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filter_rec = (RecyclerView) findViewById(R.id.rc_filters);
        filter_rec.setHasFixedSize(true);
        filter_rec.setLayoutManager(layoutManager);


        height_seek = 30;
        width_seek = 500;
        mSeekBar_alpha_colors = (SeekBar) findViewById(R.id.opacity_filter_seek);
        // Progress runs from 0 to 80 and starts at 40; setImageFilter turns it into overlay alpha,
        // so 40 gives round(0.40*255)=102 and 80 gives 204.
        mSeekBar_alpha_colors.setMax(80);
        mSeekBar_alpha_colors.setProgress(40);

        filterAdapter = new FilterAdapterDrawable();
        filter_rec.setAdapter(filterAdapter);

        spinner = (ProgressBar) findViewById(R.id.loading_filters);
        tinydb = new TinyDB(FiltersActivity.this);

        // Every overlay and composite built later takes this bitmap's width and height.
        bitmap = new BitmapHolder().getThumbnail(this);
        filterimage.setImageBitmap(bitmap);

        // Selects the first entry so colors is set before any listener or the thumb runnable reads
        // it.
        setImageFilter(0);


        apply_filter = (TextView) findViewById(R.id.apply_filters);
        apply_filter.setOnClickListener(this);
        cancel_filter = (TextView) findViewById(R.id.cancel_filters);
        cancel_filter.setOnClickListener(this);


        // the seekbar is measured only after layout, so the thumb is built a bit later
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                thumbdrawb = new ShapeDrawable(new OvalShape());
                // The thumb is a circle whose diameter is the SeekBar's measured height minus 5
                // px.
                thumbdrawb.setIntrinsicWidth(mSeekBar_alpha_colors.getMeasuredHeight() - 5);
                thumbdrawb.setIntrinsicHeight(mSeekBar_alpha_colors.getMeasuredHeight() - 5);
                thumbdrawb.getPaint().setColor(Color.parseColor("#62060f"));
                // Adds the rainbow shader on top of the plain color when the first entry is
                // active; otherwise it clears any shader.
                rainbowAlpha(thumbdrawb.getPaint());
                mSeekBar_alpha_colors.setThumb(thumbdrawb);
            }
        }, 50);


        filter_rec.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTracker.send(new HitBuilders.EventBuilder()

                        .setCategory("Filters Activity")
                        .setAction("Selected Filters-" + String.valueOf(position))
                        .build());

                // If progress was not already 40, this fires onProgressChanged, which renders once
                // with the old pos_selected; the next line then renders the new selection.
                mSeekBar_alpha_colors.setProgress(40);
                setImageFilter(position);
                setupSeekBarBackClr(Color.parseColor(colors));
                // Rebinds every swatch so the selected background moves to the new pos_selected.
                filterAdapter.notifyDataSetChanged();

                // A white filter gets a gray thumb; every other filter gets a thumb in its own
                // color.
                if (colors.equals("#ffffff")) {
                    thumbdrawb.getPaint().setColor(Color.GRAY);
                } else
                    thumbdrawb.getPaint().setColor(Color.parseColor(colors));

                rainbowAlpha(thumbdrawb.getPaint());
                mSeekBar_alpha_colors.setThumb(thumbdrawb);

            }
        }));


        mSeekBar_alpha_colors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (colors.equals("#ffffff"))
                            thumbdrawb.getPaint().setColor(Color.GRAY);
                        else
                            thumbdrawb.getPaint().setColor(Color.parseColor(colors));

                        // While pressed, the thumb is drawn at alpha 200. On ACTION_UP, setColor
                        // restores the color's own opaque alpha, because these six-digit colors
                        // parse with alpha FF.
                        thumbdrawb.getPaint().setAlpha(200);
                        rainbowAlpha(thumbdrawb.getPaint());
                        mSeekBar_alpha_colors.setThumb(thumbdrawb);

                        mTracker.send(new HitBuilders.EventBuilder()

                                .setCategory("Filters Activity")
                                .setAction("Alpha seekbar Filters")
                                .build());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (colors.equals("#ffffff"))
                            thumbdrawb.getPaint().setColor(Color.GRAY);
                        else
                            thumbdrawb.getPaint().setColor(Color.parseColor(colors));

                        rainbowAlpha(thumbdrawb.getPaint());
                        mSeekBar_alpha_colors.setThumb(thumbdrawb);
                        break;
                }
                // Returning false lets the SeekBar still handle the touch and move its progress.
                return false;
            }
        });

        mSeekBar_alpha_colors.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Renders again for every progress change, including programmatic setProgress
                // calls, so the preview and applied_bitmap follow the slider.
                setImageFilter(pos_selected);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterAdapter.notifyDataSetChanged();
    }


    /**
     * Works on the thumb paint only and depends on thumbdrawb's intrinsic size, so it is usable
     * only after the delayed runnable has built the thumb. With no shader, the plain color set by
     * the caller shows.
     */
    private void rainbowAlpha(Paint paint) {
        if (colors.equals("#62060f")) {

            int[] gradColors = {
                    Color.parseColor("#FF0000"),    //Red
                    Color.parseColor("#FF7F00"),    //Orange
                    Color.parseColor("#FFFF00"),    //Yellow
                    Color.parseColor("#00FF00"),    //Green
                    Color.parseColor("#0000FF"),    //Blue
                    Color.parseColor("#4B0082"),    //Indigo
                    Color.parseColor("#9400D3")};
            // Seven stops at even sixths from 0 to 1, one for each of the seven colors.
            float[] gradPositions = {0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 6 / 6f};

            // Centered on the thumb, with a radius of its height minus 5, and mirrored beyond that
            // radius. For example, a 40 px thumb gets center (20,20) and radius 35.
            Shader shader = new RadialGradient(thumbdrawb.getIntrinsicWidth() / 2, thumbdrawb.getIntrinsicHeight() / 2, thumbdrawb.getIntrinsicHeight() - 5, gradColors, gradPositions, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        } else {
            paint.setShader(null);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.apply_filters) {


            mTracker.send(new HitBuilders.EventBuilder()

                    .setCategory("Filters Activity")
                    .setAction("Apply Filters")
                    .build());

            spinner.setVisibility(View.VISIBLE);
            // A second tap during the delay below would save and open the editor again.
            apply_filter.setEnabled(false);
            // Renders again right before saving, so applied_bitmap matches the current selection
            // and opacity.
            setImageFilter(pos_selected);
            BitmapHolder h1 = new BitmapHolder();
            // The save runs at once; only the spinner, navigation, toast and flags wait for the
            // delayed runnable.
            h1.saveImageToInternalStorage(applied_bitmap, FiltersActivity.this);


            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    spinner.setVisibility(View.INVISIBLE);

                    Intent editor = new Intent(FiltersActivity.this, EditorActivity.class);
                    startActivity(editor);
                    finish();
                    Toast.makeText(FiltersActivity.this, getApplicationContext().getResources().getString(R.string.filterapplied), Toast.LENGTH_SHORT).show();
                    // Sets both "bitmapapplied" and "applied_image"; cancel and back set only
                    // "bitmapapplied".
                    tinydb.putBoolean("bitmapapplied", true);
                    tinydb.putBoolean("applied_image", true);

                }
            }, 1000);


        } else if (v.getId() == R.id.cancel_filters) {

            mTracker.send(new HitBuilders.EventBuilder()

                    .setCategory("Filters Activity")
                    .setAction("Cancel Filters")
                    .build());

            // Only hiding the spinner is delayed; the editor is started and this activity finished
            // right away, and nothing is saved.
            spinner.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);

                }
            }, 1000);

            startActivity(new Intent(FiltersActivity.this, EditorActivity.class));
            finish();
            tinydb.putBoolean("bitmapapplied", true);

        }


    }

    /**
     * One swatch for each itemData entry. Its order must match the switch in setImageFilter,
     * because the click position is passed there unchanged.
     */
    private class FilterAdapterDrawable extends RecyclerView.Adapter<FilterAdapterDrawable.FilterHolder> {

        private FilterHolder viewHolder;


        private String[] itemData = {

                "#62060f", "#ffffff", "#000000", "#ff0000", "#E91E63",
                "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#00BCD4",
                "#009688", "#4CAF50", "#8BC34A", "#00ff1e", "#FFEB3B",
                "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E",
                "#607D8B"};


        FilterAdapterDrawable() {
        }


        class FilterHolder extends RecyclerView.ViewHolder {

            ColorsView_List imColor;

            FilterHolder(View itemView) {
                super(itemView);

                imColor = (ColorsView_List) itemView.findViewById(R.id.color_paint_item);
            }
        }

        @Override
        public FilterAdapterDrawable.FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_filter_item, parent, false);
            viewHolder = new FilterHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterAdapterDrawable.FilterHolder holder, final int position) {


            // The adapter position indexes itemData directly to get the swatch color.
            String color = itemData[position];

            holder.imColor.setColorView(Color.parseColor(color));

            // Only the swatch at pos_selected gets the selected background. notifyDataSetChanged
            // after each click rebinds all swatches so the highlight moves.
            if (pos_selected == holder.getAdapterPosition()) {
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond_selected);

            } else {
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond);
            }


        }

        @Override
        public int getItemCount() {
            return itemData.length;
        }
    }

    /**
     * Sets the current filter from a palette index and renders it twice. The preview ImageView
     * gets a LayerDrawable, and applied_bitmap gets the same layers drawn offscreen. The opacity
     * comes from the current SeekBar progress.
     */
    public void setImageFilter(int pos_filter) {
        pos_selected = pos_filter;
        switch (pos_filter) {

            case 0:
                colors = "#62060f";
                break;
            case 1:
                colors = "#ffffff";
                break;
            case 2:
                colors = "#000000";
                break;
            case 3:
                colors = "#ff0000";
                break;
            case 4:
                colors = "#E91E63";
                break;
            case 5:
                colors = "#9C27B0";
                break;
            case 6:
                colors = "#673AB7";
                break;
            case 7:
                colors = "#3F51B5";
                break;
            case 8:
                colors = "#2196F3";
                break;
            case 9:
                colors = "#00BCD4";
                break;
            case 10:
                colors = "#009688";
                break;
            case 11:
                colors = "#4CAF50";
                break;
            case 12:
                colors = "#8BC34A";
                break;
            case 13:
                colors = "#00ff1e";
                break;
            case 14:
                colors = "#FFEB3B";
                break;
            case 15:
                colors = "#FFC107";
                break;
            case 16:
                colors = "#FF9800";
                break;
            case 17:
                colors = "#FF5722";
                break;
            case 18:
                colors = "#795548";
                break;
            case 19:
                colors = "#9E9E9E";
                break;
            case 20:
                colors = "#607D8B";
                break;

            // An index outside 0..20 keeps the previous colors, even though pos_selected has
            // already taken the new value.
            default:
                break;

        }

        setupSeekBarBackClr(Color.parseColor(colors));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors));

        // Progress at or below 10 counts as 10, so the overlay never fully vanishes: progress 0
        // gives round(0.10*255)=26.
        if (mSeekBar_alpha_colors.getProgress() <= 10) {
            seek_pos = 10;
        } else
            seek_pos = mSeekBar_alpha_colors.getProgress();


        // Alpha is seek_pos percent of 255, so the default 40 gives 102 and the maximum 80 gives
        // 204.
        colorbc_Alpha = Math.round((seek_pos / 100f) * 255);
        paint.setAlpha(colorbc_Alpha);


        // In rainbow mode the shader replaces the solid color, and the paint's alpha still fades
        // it.
        if (colors.equals("#62060f")) {

            int[] gradColors = {Color.parseColor("#FF0000"),    //Red
                    Color.parseColor("#FF7F00"),    //Orange
                    Color.parseColor("#FFFF00"),    //Yellow
                    Color.parseColor("#00FF00"),    //Green
                    Color.parseColor("#0000FF"),    //Blue
                    Color.parseColor("#4B0082"),    //Indigo
                    Color.parseColor("#9400D3")};
            float[] gradPositions = {0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 6 / 6f};

            // The gradient runs along the height at a fixed x, so the color bands stack from top
            // to bottom.
            Shader shader = new LinearGradient(bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), gradColors, gradPositions, Shader.TileMode.MIRROR);
            paint.setShader(shader);

        } else
            paint.setShader(null);


        // drawPaint floods the whole new bitmap, so the overlay covers the photo edge to edge.
        Bitmap bg_color = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bg_color);
        canvas1.drawPaint(paint);
        BitmapDrawable bitmapDrawable_color = new BitmapDrawable(getResources(), bg_color);


        BitmapDrawable bitmapDrawable1 = new BitmapDrawable(getResources(), bitmap);
        // Layer order matters: the photo is drawn first and the translucent overlay on top of it.
        Drawable[] drawables = new Drawable[2];
        drawables[0] = bitmapDrawable1;
        drawables[1] = bitmapDrawable_color;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        filterimage.setImageDrawable(layerDrawable);
        // A new bitmap on each call, so earlier composites are never drawn over.
        applied_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(applied_bitmap);
        layerDrawable.draw(canvas2);
        filterimage.destroyDrawingCache();

    }


    /**
     * Builds the SeekBar track as a 7 px wide, round-capped horizontal line on a 500 by 30 bitmap.
     * The line's gradient shows the chosen color, and the result becomes the progress drawable.
     */
    private void setupSeekBarBackClr(int this_bg_color) {

        Paint backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(this_bg_color);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeJoin(Paint.Join.ROUND);  // set the join to round you want
        backPaint.setStrokeCap(Paint.Cap.ROUND);  // set the paint cap to round too
        backPaint.setAlpha(255);
        backPaint.setStrokeWidth(7);


        // For white, the line fades from transparent to white over x 0..400 and stays white past
        // that.
        if (this_bg_color == 0xFFFFFFFF) {
            backPaint.setShader(new LinearGradient(0, 0, width_seek - 100, 0, 0, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        } else if (this_bg_color == Color.parseColor("#62060f")) {
            // For rainbow, the stops span x 0..550. The first four carry rising alpha (00, 1A, 40,
            // 66), so the left end starts faint.
            backPaint.setShader(new LinearGradient(0, 0, width_seek + 50, 0,

                    new int[]{Color.parseColor("#00FF0000"),    //Red
                            Color.parseColor("#1AFF7F00"),    //Orange
                            Color.parseColor("#40FFFF00"),    //Yellow
                            Color.parseColor("#6600FF00"),    //Green
                            Color.parseColor("#0000FF"),    //Blue
                            Color.parseColor("#4B0082"),    //Indigo
                            Color.parseColor("#9400D3")},

                    new float[]{0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 6 / 6f}, Shader.TileMode.MIRROR));
        } else
            backPaint.setShader(new LinearGradient(0, 0, width_seek + 50, 0, Color.WHITE, this_bg_color, Shader.TileMode.CLAMP));


        Path backPath = new Path();
        Bitmap back_seekbar = Bitmap.createBitmap(width_seek, height_seek, Bitmap.Config.ARGB_8888);
        Canvas canvas_backseek = new Canvas(back_seekbar);


        // The line runs from x=5 to x=496 at y=15, the vertical middle of the 30 px bitmap.
        backPath.moveTo(5, height_seek / 2);

        backPath.lineTo((width_seek) - 4, height_seek / 2);


        canvas_backseek.drawPath(backPath, backPaint);
        BitmapDrawable seekbabckgrond = new BitmapDrawable(getResources(), back_seekbar);
        mSeekBar_alpha_colors.setProgressDrawable(seekbabckgrond);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors cancel: the editor opens and this activity finishes right away, with only
            // hiding the spinner delayed.
            spinner.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);

                }
            }, 1000);


            startActivity(new Intent(FiltersActivity.this, EditorActivity.class));
            finish();
            tinydb.putBoolean("bitmapapplied", true);

        }
        // Only back is consumed here; every other key reaches the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
