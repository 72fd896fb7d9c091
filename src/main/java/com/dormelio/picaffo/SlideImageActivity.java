/*
 * Shows a vertically scrolling list of the images whose local file paths come in the launching
 * intent, starting at the passed position, and gives each row like, paint, edit, share, name and
 * two-finger zoom actions. onCreate turns the path array into MenuItem rows for the nested
 * adapter, whose onBindViewHolder restores each row's like state and wires every listener. Likes
 * live in TinyDB under each image path and under the shared keys "favpos", "totalLikes" and
 * "oneclick", while favorites are rows in DatabaseHandler; the same click handlers read and write
 * both stores. The shared DatabaseManager INSTANCE is opened in onCreate and onResume and closed
 * in onPause and onDestroy.
 */
package com.dormelio.picaffo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.favorite.TinyDB;
import com.example.item.MenuItem;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BabbleInterpolator;
import com.example.utilities.JsonUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the slider and owns the intent arrays that the adapter indexes by row position, so
 * IMAGE_ARRAY and IMAGE_CATNAME are expected to line up entry for entry.
 */
public class SlideImageActivity extends AppCompatActivity {
    Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    public DatabaseHandler db;
    private DatabaseHandler.DatabaseManager dbManager;
    JsonUtils util;
    RecyclerViewAdapter listadapter;
    RecyclerView listviewslide;
    /**
     * Working copy of the TinyDB list "favpos", the image paths that have been liked; each handler
     * reloads it from TinyDB before changing it and writes it back afterwards.
     */
    ArrayList<String> favpos = new ArrayList<>();
    /**
     * position is the row shown first, from "POSITION_ID" (0 if absent); width is the screen width
     * in pixels, used as the target when sampling the zoom bitmap.
     */
    int position, width;
    Handler handler;
    Runnable Update;
    /**
     * Whether the name panel is shown; this one flag is shared by every row and is reset to false
     * on each bind.
     */
    boolean showtext;
    String[] mAllImages;
    String[] mAllItemId;
    String[] mAllImageCatName;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final int ITEMS_PER_AD = 4;

    /**
     * One MenuItem per image, in intent order; the list is typed as Object, so onBindViewHolder
     * casts each element back and any other type here would throw ClassCastException.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimageslider);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        util = new JsonUtils(this);
        width = util.getScreenWidth();
        handler = new Handler();
        db = new DatabaseHandler(this);
        // init opens the shared INSTANCE for this screen; onPause and onResume then close and
        // reopen it around each pause.
        dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
        dbManager.init(getApplicationContext());

        Intent i = this.getIntent();
        position = i.getIntExtra("POSITION_ID", 0);
        // IMAGE_ARRAY entries are file paths: the zoom dialog decodes them with
        // BitmapFactory.decodeFile and sharing wraps them in a File.
        mAllImages=i.getStringArrayExtra("IMAGE_ARRAY");
        mAllImageCatName=i.getStringArrayExtra("IMAGE_CATNAME");
        mAllItemId=i.getStringArrayExtra("ITEMID");


        // setStatusBarColor exists only from API 21, and the colour is drawn only once the window
        // takes over the system bar backgrounds with this flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(SlideImageActivity.this, R.color.colorAccent));
        }

        RecyclerView.LayoutManager LayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);

        listviewslide = findViewById(R.id.image_slider);
        listviewslide.setHasFixedSize(true);
        listviewslide.setLayoutManager(LayoutManager);

         // Rows are built before the adapter is created, since the adapter keeps this same list
         // and reports its size from getItemCount.
         addMenuItems();

        listadapter = new RecyclerViewAdapter(SlideImageActivity.this, mRecyclerViewItems);
        listviewslide.setAdapter(listadapter);

        // Posting defers the jump so scrollToPosition runs once the RecyclerView has been laid
        // out; for example, POSITION_ID 3 opens the list at the fourth image.
        listviewslide.post(() -> listviewslide.scrollToPosition(position));
        listadapter.notifyDataSetChanged();


        listviewslide.setVerticalScrollBarEnabled(true);
    }

    /**
     * Wraps each path in a MenuItem in order, so adapter position i stands for mAllImages[i] and
     * mAllImageCatName[i]; mAllImages must not be null here, or the for loop throws
     * NullPointerException.
     */
    private void addMenuItems() {
        for (String mAllImage : mAllImages) {
            MenuItem item = new MenuItem(mAllImage);

            mRecyclerViewItems.add(item);
        }
    }

    /**
     * Back finishes the activity and is consumed here; every other key goes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SlideImageActivity.this.finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // open the db connection
        if(dbManager==null) {
            dbManager=DatabaseHandler.DatabaseManager.INSTANCE;
            dbManager.init(getApplicationContext());
        }else if(dbManager.isDatabaseClosed()){
            dbManager.init(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // close the db connection
        if(!dbManager.isDatabaseClosed())
            dbManager.closeDatabase();
    }

    /**
     * Do cleanup, close db connection
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending post of Update from handler so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacks(Update);
        if(dbManager!=null)
            dbManager.closeDatabase();
    }

    /**
     * Binds one full-screen image per row; it keeps its own DatabaseHandler and TinyDB but reads
     * and writes the activity's favpos, showtext and intent arrays directly.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private DatabaseHandler db;
        private TinyDB tinydb;
        private final Context mContext;
        private final List<Object> mRecyclerViewItems;
        /**
         * Cap on one image's like count; taps at or above it skip the counter and total updates
         * but still add the favorite row.
         */
        private int max_likes=100;
        /**
         * Index into mAllImageCatName for the tapped row, taken from the view tag.
         */
        private int realimg_pos;

        private RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
            // Favorites written through this handler in the tap listeners are read back through
            // the same instance when rows are bound.
            db = new DatabaseHandler(SlideImageActivity.this);
            tinydb = new TinyDB(SlideImageActivity.this);
            mContext = context;
            mRecyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_slide_item, parent, false);
            return new MenuItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            // Uses the holder's current adapter position rather than the position argument; that
            // value is tagged onto each view below and read back by the listeners.
            menuItemHolder.position2=menuItemHolder.getAdapterPosition();
            final MenuItem menuItem = (MenuItem) mRecyclerViewItems.get(menuItemHolder.position2);

            menuItemHolder.zoom_layout.setTag(menuItemHolder.position2);
            menuItemHolder.favbttn.setTag(menuItemHolder.position2);

            // Each drawable lists the pressed state before the empty state set; StateListDrawable
            // uses the first matching entry and an empty set matches any state, so reversing the
            // order would hide the pressed image. All four drawables are rebuilt on every bind.
            menuItemHolder.state_drawbttn = new StateListDrawable();
            menuItemHolder.state_drawbttn.addState(new int[]{android.R.attr.state_pressed},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.paint_on));
            menuItemHolder.state_drawbttn.addState(new int[]{},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.paint));
            menuItemHolder.drawbttn.setImageDrawable(menuItemHolder.state_drawbttn);
            menuItemHolder.drawbttn.setTag(menuItemHolder.position2);

            menuItemHolder.state_infobttn = new StateListDrawable();
            menuItemHolder.state_infobttn.addState(new int[]{android.R.attr.state_pressed},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.info_on));
            menuItemHolder.state_infobttn.addState(new int[]{},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.info));
            menuItemHolder.infobttn.setImageDrawable(menuItemHolder.state_infobttn);
            menuItemHolder.infobttn.setTag(menuItemHolder.position2);

           menuItemHolder.state_sharebttn = new StateListDrawable();
           menuItemHolder.state_sharebttn.addState(new int[]{android.R.attr.state_pressed},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.share_on));
           menuItemHolder.state_sharebttn.addState(new int[]{},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.share));
           menuItemHolder.sharebttn.setImageDrawable(menuItemHolder.state_sharebttn);
           menuItemHolder.sharebttn.setTag(menuItemHolder.position2);

           menuItemHolder.state_editorbttn = new StateListDrawable();
           menuItemHolder.state_editorbttn.addState(new int[]{android.R.attr.state_pressed},
                   ContextCompat.getDrawable(getApplicationContext(),R.drawable.image_editor_on));
           menuItemHolder.state_editorbttn.addState(new int[]{},
                    ContextCompat.getDrawable(getApplicationContext(),R.drawable.image_editor));
           menuItemHolder.editorbttn.setImageDrawable(menuItemHolder.state_editorbttn);
           menuItemHolder.editorbttn.setTag(menuItemHolder.position2);

           // Returning true consumes every touch on the image area, which keeps the rest of the
           // gesture, including ACTION_POINTER_DOWN for a second finger, coming to this listener.
           menuItemHolder.zoom_layout.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View view, MotionEvent motionEvent) {

                   menuItemHolder.position2 = (int) view.getTag();
                   menuItemHolder.Image_list =menuItem.getImage();
                   // a second finger on the image opens the zoom dialog
                   if(motionEvent.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN){
                       AlertDialog.Builder mBuilder = new AlertDialog.Builder(SlideImageActivity.this);
                       View mView = getLayoutInflater().inflate(R.layout.zoom_photo_item, null);
                       mBuilder.setView(mView);
                       ImageView zoom_photo = mView.findViewById(R.id.zoom_photo);
                       // Decodes the file from the local path, sampled down to about the screen
                       // width so a large photo fits in memory. Glide is not used here.
                       BitmapFactory.Options options = new BitmapFactory.Options();
                       // The first pass reads only the image dimensions into options, without
                       // allocating pixels.
                       options.inJustDecodeBounds = true;
                       BitmapFactory.decodeFile(menuItemHolder.Image_list, options);
                       // Example: a 4000-pixel-wide photo on a 1080-pixel screen gives 4000 / 1080
                       // = 3; an image narrower than the screen gives 0, which max raises to 1 so
                       // it is decoded at full size.
                       options.inSampleSize = Math.max(1, options.outWidth / width);
                       options.inJustDecodeBounds = false;
                       Bitmap bitmap = BitmapFactory.decodeFile(menuItemHolder.Image_list, options);
                       zoom_photo.setImageBitmap(bitmap);
                       mBuilder.setTitle(getApplicationContext().getResources().getString(R.string.photozoom));
                       mBuilder.setPositiveButton(getApplicationContext().getResources().getString(R.string.photozoomback), (dialog, id) -> dialog.cancel());
                       AlertDialog dialog = mBuilder.create();
                       dialog.show();
                       // The title view is looked up by resource name after show(), once the
                       // dialog's views exist, so its colour and centring can be changed.
                       int titleId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                       TextView alertTitle = dialog.findViewById(titleId);
                       alertTitle.setTextColor(Color.BLACK);
                       alertTitle.setGravity(Gravity.CENTER);
                       //To Change any of the Alert Dialog Attributes
                       int dividerId1 = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
                       View divider = dialog.findViewById(dividerId1);
                       if (divider != null)
                           divider.setBackgroundColor(ContextCompat.getColor(SlideImageActivity.this, R.color.colorAccent));
                   }
                   return true;
               }
           });

           // A long press removes the like. The image's stored count is taken off "totalLikes" on
           // every long press, before the favpos check; then the path leaves "favpos", its
           // favorite row is deleted, its count is reset to 0, and the counter and stars are
           // hidden. Example: totalLikes 30 with this image at 7 leaves 23.
           menuItemHolder.favbttn.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {

                   mTracker.send(new HitBuilders.EventBuilder()
                                   .setCategory("Slide Image Activity")
                                   .setAction("Slide Remove Favorite")
                                   .build());

                   menuItemHolder.position2 = (int) v.getTag();
                   menuItemHolder.Image_list =menuItem.getImage();
                   menuItemHolder.count=0;
                   int cnt = tinydb.getInt(menuItemHolder.Image_list);
                   int totalcount = tinydb.getInt("totalLikes");
                   int newcount = totalcount - cnt;
                   tinydb.putInt("totalLikes", newcount);
                   favpos = tinydb.getListString("favpos");

                   if (favpos.contains(menuItemHolder.Image_list)) {
                       favpos.remove(String.valueOf(menuItemHolder.Image_list));
                       tinydb.putListString("favpos", favpos);
                       // The favorite row is removed only when the first row returned for this
                       // path has exactly this path.
                       List<Pojo> pojo = db.getFavRow(menuItemHolder.Image_list);
                       if (pojo.get(0).getImageurl().equals(menuItemHolder.Image_list)) {

                           db.RemoveFav(new Pojo(menuItemHolder.Image_list));
                           tinydb.putInt(menuItemHolder.Image_list, menuItemHolder.count);
                           menuItemHolder.countlike.setVisibility(View.INVISIBLE);
                           menuItemHolder.countlike.setText(String.valueOf(menuItemHolder.count));
                           menuItemHolder.star1.setVisibility(View.INVISIBLE);
                           menuItemHolder.star2.setVisibility(View.INVISIBLE);
                           menuItemHolder.star3.setVisibility(View.INVISIBLE);
                           menuItemHolder.star4.setVisibility(View.INVISIBLE);
                           menuItemHolder.star5.setVisibility(View.INVISIBLE);
                           menuItemHolder.favbttn.setImageResource(R.drawable.fav);
                       }
                   }


                   return true;
               }
           });

            // A short tap adds a like and the favorite: the path joins "favpos" once, the
            // per-image count rises unless it has reached max_likes, and a favorite row with the
            // category name is inserted if none exists yet.
            menuItemHolder.favbttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Slide Image Activity")
                                    .setAction("Slide Add To Favorite")
                                    .build());

                    menuItemHolder.position2 = (int) v.getTag();
                    // the slider holds no ad items, so the adapter position is the name index
                    realimg_pos = menuItemHolder.position2;
                    menuItemHolder.Image_list =menuItem.getImage();
                    // The category name comes from the intent array by row index and is stored
                    // with a new favorite row.
                    String CatName = mAllImageCatName[realimg_pos];
                    menuItemHolder.imglist = tinydb.getInt(menuItemHolder.Image_list);
                    favpos = tinydb.getListString("favpos");
                    if (!favpos.contains(menuItemHolder.Image_list)) {
                        favpos.add(menuItemHolder.Image_list);
                        tinydb.putListString("favpos", favpos);
                    }
                    // Example: a stored 99 becomes 100 and still updates; at 100 the whole block
                    // is skipped, so neither the counter nor the total changes.
                    if(menuItemHolder.imglist<max_likes) {
                        menuItemHolder.countlike.setVisibility(View.VISIBLE);
                        // The first like sets the holder's own counter to 1 and records it as
                        // "oneclick". Later likes increment the value read from TinyDB.
                        if (menuItemHolder.imglist == 0) {
                            menuItemHolder.count = 1;
                            tinydb.putInt("oneclick", menuItemHolder.count);
                            tinydb.putInt(menuItemHolder.Image_list, menuItemHolder.count);
                            menuItemHolder.countlike.setText(String.valueOf(menuItemHolder.count));
                        }
                        // Tests the value read before the tap, so a first like stops at 1 and does
                        // not run this block as well. Example: a stored 4 becomes 5, shows "5",
                        // and star1 appears; this branch only ever shows stars, never hides them.
                        if (menuItemHolder.imglist != 0) {
                            menuItemHolder.imglist++;
                            tinydb.putInt(menuItemHolder.Image_list, menuItemHolder.imglist);
                            menuItemHolder.countlike.setText(String.valueOf(menuItemHolder.imglist));
                            int l = tinydb.getInt(menuItemHolder.Image_list);
                            if (l >= 5) {
                                menuItemHolder.star1.setVisibility(View.VISIBLE);
                            }
                            if (l >= 10) {
                                menuItemHolder.star2.setVisibility(View.VISIBLE);
                            }
                            if (l >= 15) {
                                menuItemHolder.star3.setVisibility(View.VISIBLE);
                            }
                            if (l >= 20) {
                                menuItemHolder.star4.setVisibility(View.VISIBLE);
                            }
                            if (l >= 25) {
                                menuItemHolder.star5.setVisibility(View.VISIBLE);
                            }
                        }
                        // Adds the value saved under "oneclick", which the first like of any image
                        // sets to 1, to "totalLikes" on each counted tap.
                        int ones = tinydb.getInt("oneclick");
                        int before = tinydb.getInt("totalLikes");
                        int newtotal = before + ones;
                        tinydb.putInt("totalLikes", newtotal);
                    }


                    // The bubble plays on every tap and plays again when a new favorite row is
                    // added.
                    Animation bubble = AnimationUtils.loadAnimation(SlideImageActivity.this, R.anim.bubble);
                    // Use custom animation interpolator to achieve the bubble effect
                    BabbleInterpolator bi = new BabbleInterpolator(0.3, 20);
                    bubble.setInterpolator(bi);

                    menuItemHolder.favbttn.startAnimation(bubble);
                    // An empty result means this path has no favorite row yet.
                    List<Pojo> pojolist = db.getFavRow(menuItemHolder.Image_list);
                    if (pojolist.size() == 0) {
                        db.AddtoFavorite(new Pojo(CatName, menuItemHolder.Image_list));
                        menuItemHolder.favbttn.setImageResource(R.drawable.fav_hover);
                        bubble.setInterpolator(bi);
                        menuItemHolder.favbttn.startAnimation(bubble);
                    }
                }
            });

            // Restores the row from stored state on each bind, since the holder may have shown
            // another image. With no favorite row, the counter and stars are hidden. When the
            // first row matches this path, the filled heart, the count and the star tiers are
            // shown. Any other result leaves the views as they were.
            menuItemHolder.Image_list =menuItem.getImage();
            int imgcnt = tinydb.getInt(menuItemHolder.Image_list);

            menuItemHolder.pojolist = db.getFavRow(menuItemHolder.Image_list);
            if (menuItemHolder.pojolist.size() == 0) {
                menuItemHolder.countlike.setVisibility(View.INVISIBLE);
                menuItemHolder.countlike.setText(String.valueOf(imgcnt));
                menuItemHolder.star1.setVisibility(View.INVISIBLE);
                menuItemHolder.star2.setVisibility(View.INVISIBLE);
                menuItemHolder.star3.setVisibility(View.INVISIBLE);
                menuItemHolder.star4.setVisibility(View.INVISIBLE);
                menuItemHolder.star5.setVisibility(View.INVISIBLE);
                menuItemHolder.favbttn.setImageResource(R.drawable.fav);
            }
            else if (menuItemHolder.pojolist.get(0).getImageurl().equals(menuItemHolder.Image_list)) {
                menuItemHolder.favbttn.setImageResource(R.drawable.fav_hover);
                menuItemHolder.countlike.setVisibility(View.VISIBLE);
                menuItemHolder.countlike.setText(String.valueOf(imgcnt));
                // Each star is set both ways, since a recycled view may still show another
                // image's stars.
                menuItemHolder.star1.setVisibility(imgcnt >= 5 ? View.VISIBLE : View.INVISIBLE);
                menuItemHolder.star2.setVisibility(imgcnt >= 10 ? View.VISIBLE : View.INVISIBLE);
                menuItemHolder.star3.setVisibility(imgcnt >= 15 ? View.VISIBLE : View.INVISIBLE);
                menuItemHolder.star4.setVisibility(imgcnt >= 20 ? View.VISIBLE : View.INVISIBLE);
                menuItemHolder.star5.setVisibility(imgcnt >= 25 ? View.VISIBLE : View.INVISIBLE);
                // Only the exact cap, max_likes, gets the larger text size.
                if (imgcnt == max_likes) {
                    menuItemHolder.countlike.setTextSize(18);
                } else {
                    menuItemHolder.countlike.setTextSize(16);
                }
            }

           // Passes the image path under the extra name "Bitmap", sets "fSlidetoPaint" in TinyDB
           // before starting PaintActivity, and then hides this row's name panel.
           menuItemHolder.drawbttn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   mTracker.send(new HitBuilders.EventBuilder()
                                   .setCategory("Slide Image Activity")
                                   .setAction("Slide Edit By Paint")
                                   .build());

                   menuItemHolder.position2 = (int) v.getTag();
                   menuItemHolder.Image_list =menuItem.getImage();
                   tinydb.putBoolean("fSlidetoPaint", true);
                   Intent intent = new Intent(SlideImageActivity.this, PaintActivity.class);
                   intent.putExtra("Bitmap", menuItemHolder.Image_list);
                   startActivity(intent);
                   overridePendingTransition(R.anim.enter_right, R.anim.no_slide_anim);
                   menuItemHolder.layoutslide.setVisibility(View.INVISIBLE);
               }
           });

           // Same flow as paint, but it sets both "fSlidetoEdit" and "fromSlide_toeditor" to true
           // before starting EditorActivity.
           menuItemHolder.editorbttn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   mTracker.send(new HitBuilders.EventBuilder()
                                   .setCategory("Slide Image Activity")
                                   .setAction("Slide Edit By Editor")
                                   .build());

                   menuItemHolder.position2 = (int) v.getTag();
                   tinydb.putBoolean("fSlidetoEdit", true);
                   menuItemHolder.Image_list =menuItem.getImage();
                   Intent intent = new Intent(SlideImageActivity.this, EditorActivity.class);
                   intent.putExtra("Bitmap", menuItemHolder.Image_list);
                   tinydb.putBoolean("fromSlide_toeditor", true);
                   startActivity(intent);
                   overridePendingTransition(R.anim.enter_right, R.anim.no_slide_anim);
                   menuItemHolder.layoutslide.setVisibility(View.INVISIBLE);
               }
           });

        menuItemHolder.sharebttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Slide Image Activity")
                                .setAction("Slide Share")
                                .build());
                menuItemHolder.position2 = (int) v.getTag();
                menuItemHolder.Image_list =menuItem.getImage();
                // Shares the file as a content URI with the MIME type always image/jpeg;
                // getUriForFile throws IllegalArgumentException if the path lies outside the paths
                // configured for this authority, and the read grant lets the chosen app open the
                // URI.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                File imagePath = new File(menuItemHolder.Image_list);
                Uri fileUri = FileProvider.getUriForFile(SlideImageActivity.this,"com.dormelio.picaffo.provider",imagePath);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));

            }
        });

        menuItemHolder.infobttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Slide Image Activity")
                                .setAction("Slide Image Name Info")
                                .build());
                menuItemHolder.position2 = (int) v.getTag();
                realimg_pos = menuItemHolder.position2;
                String CatName = mAllImageCatName[realimg_pos];
                // Toggles the name panel through the shared showtext flag; both branches set the
                // category text, so the name stays correct while the panel slides out.
                if (!showtext) {
                    Animation animFadeIn = AnimationUtils.loadAnimation(SlideImageActivity.this,
                            R.anim.slidefrombottom_text);
                    showtext = true;
                    menuItemHolder.layoutslide.setVisibility(View.VISIBLE);
                    menuItemHolder.layoutslide.startAnimation(animFadeIn);
                    menuItemHolder.textslide.setText(CatName);
                } else {
                    Animation animFadeOut = AnimationUtils.loadAnimation(SlideImageActivity.this,
                            R.anim.slidedown_text);
                    showtext = false;
                    menuItemHolder.layoutslide.setVisibility(View.INVISIBLE);
                    menuItemHolder.layoutslide.startAnimation(animFadeOut);
                    menuItemHolder.textslide.setText(CatName);
                }
            }
        });



        // Every bind hides the panel and clears showtext, so the first info tap after a row is
        // bound always shows the name, even if another row's panel was left open.
        menuItemHolder.layoutslide.setVisibility(View.INVISIBLE);
        showtext = false;


        // Glide loads the path asynchronously into the row image; the application context ties the
        // request to the app's lifecycle rather than to this activity's.
        Glide.with(getApplicationContext())
                .load(menuItem.getImage())
                .into(menuItemHolder.touchimageview);

        }

        /**
         * Caches a row's views once per inflated layout, along with scratch state that the
         * listeners overwrite on each event.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Last row index read back from a view tag.
             */
            int position2;
            /**
             * Path of the image this row shows, set again from menuItem before each use.
             */
            String Image_list;
           List<Pojo> pojolist;
            /**
             * count holds the first-like and reset value; imglist holds the stored count read on a
             * tap.
             */
            int count=0;
            int imglist=0;
            ImageView touchimageview;
            RelativeLayout layoutslide;
            TextView textslide;
            RelativeLayout zoom_layout;
            ImageButton favbttn;
            ImageButton drawbttn;
            ImageButton sharebttn;
            ImageButton infobttn;
            ImageButton editorbttn;
            TextView countlike;
            ImageView star1;
            ImageView star2;
            ImageView star3;
            ImageView star4;
            ImageView star5;
            /**
             * Pressed and normal icons for the four action buttons, replaced on every bind.
             */
            StateListDrawable state_drawbttn;
            StateListDrawable state_infobttn;
            StateListDrawable state_sharebttn;
            StateListDrawable state_editorbttn;

            /**
             * Looks up the views once per inflated row; an id missing from list_slide_item leaves
             * its field null, and binding would then fail on it.
             */
            MenuItemViewHolder(View itemView) {
                super(itemView);
                touchimageview = itemView.findViewById(R.id.image);
                layoutslide = itemView.findViewById(R.id.layout_slide_name);
                zoom_layout = itemView.findViewById(R.id.image_lay);
                textslide = itemView.findViewById(R.id.imagetext);
                favbttn = itemView.findViewById(R.id.favimg);
                drawbttn = itemView.findViewById(R.id.add_draw);
                infobttn = itemView.findViewById(R.id.nameinfo);
                sharebttn = itemView.findViewById(R.id.shareimg);
                countlike = itemView.findViewById(R.id.count_like);
                star1 = itemView.findViewById(R.id.star1);
                star2 = itemView.findViewById(R.id.star2);
                star3 = itemView.findViewById(R.id.star3);
                star4 = itemView.findViewById(R.id.star4);
                star5 = itemView.findViewById(R.id.star5);
                editorbttn = itemView.findViewById(R.id.add_editor);


            }

        }
      }
    }
