/*
 * The main photo-editing screen. The user picks an image from the gallery and it is shown in an
 * ImageView. From there it can be saved as a JPEG into a DCIM gallery folder, or shared as a PNG
 * through a FileProvider. The crop, effects, filter and text buttons each start their own screen
 * and finish this one. The screens exchange state only through TinyDB flags: "bitmapapplied" and
 * "fSlidetoEdit" decide in onCreate where the working image comes from, and "applied_image"
 * decides on back whether to offer a save first. The interstitial ad is loaded in onResume and
 * shown, if ready, by KeyBackButton when the user leaves.
 */
package com.dormelio.picaffo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.favorite.TinyDB;
import com.example.item.BitmapHolder;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BitmapScalingUtil;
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
import java.util.Date;

/**
 * A single onClick serves every tappable view and dispatches on the view id. For the four tools,
 * the listener is set on the enclosing LinearLayout, so the layout ids are the ones matched, not
 * the ImageButton ids.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener{

    ZoomView mZoomViewSingle;
    ImageButton openAblum;
    /**
     * Request code passed by both pick buttons and checked again in onActivityResult; the two must
     * stay equal for a picked image to be accepted.
     */
    private static final int ACTIVITY_PICK_IMAGE = 0;

    /**
     * Holds the "applied_image" flag, reread from TinyDB each time back is pressed.
     */
    private boolean image_apply;
    /**
     * Holds the "fromSlide_toeditor" flag, reread in KeyBackButton to choose the exit transition.
     */
    private boolean fromSlide;

    ImageView edit_image;
    ImageButton crop_edit;
    ImageButton effect_edit;
    ImageButton filter_edit;
    ImageButton add_text_edit;
    FirebaseAnalytics mFirebaseAnalytics;
    View shadow;
    View bottom_bttn_edit_shadow_lay;
    LinearLayout bottom_layout,crop_editor_lay_bttn,effect_editor_lay_bttn,filter_editor_lay_bttn,add_text_editor_lay_bttn;
    TextView add_newimg,add_img_album,saveimg,share_img_txt;
    StateListDrawable states_select_album, states_crop_edit,states_effect_edit,states_filters,states_add_text_edit;
    /**
     * Measured size of the ImageView, not of the bitmap it shows. It is copied to TinyDB as
     * "width" and "Height" for other screens.
     */
    public int hBitmap, wBitmap;
    TinyDB tinydb;
    private InterstitialAd mInterstitialAdEd;
    /**
     * Result of the "bitmapapplied" flag read in onCreate.
     */
    boolean bitmapsaved;
    /**
     * The working image used by save and share. It is null until one of the onCreate branches or a
     * pick sets it.
     */
    public Bitmap bitmap_main;
    MaterialRippleLayout rip_select_album_bttn;
    MaterialRippleLayout rip_new_img_bttn;
    MaterialRippleLayout rip_save_img_bttn;
    MaterialRippleLayout rip_share_img_bttn;
    ProgressBar spinner;
    /**
     * Created with the activity on the main thread, so the delayed runnables that hide the spinner
     * run on the UI thread.
     */
    final Handler handler = new Handler();
    String imgroot;
    Tracker mTracker;
    boolean ftrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(EditorActivity.this);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The cast requires the manifest to declare AnalyticsApplication as the application class;
        // otherwise it throws ClassCastException before any view is set up.
        mTracker = application.getDefaultTracker();
        // Enable Advertising features.
        mTracker.enableAdvertisingIdCollection(true);

        // The completion callback is empty; the interstitial is requested separately on each
        // onResume.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // the system bar backgrounds, hence the flag first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color the status bar with the accent color
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        edit_image = (ImageView) findViewById(R.id.img_editor);
        tinydb = new TinyDB(this);
        rip_select_album_bttn = (MaterialRippleLayout)findViewById(R.id.rip_select_album);
        rip_save_img_bttn = (MaterialRippleLayout)findViewById(R.id.rip_save_img);
        rip_new_img_bttn = (MaterialRippleLayout)findViewById(R.id.rip_new_img);
        rip_share_img_bttn = (MaterialRippleLayout)findViewById(R.id.rip_share_img);
        openAblum = (ImageButton) findViewById(R.id.select_album);
        openAblum.setOnClickListener(this);
        shadow = findViewById(R.id.top_bttn_edit_shadow);
        bottom_bttn_edit_shadow_lay = findViewById(R.id.bottom_bttn_edit_shadow);
        // A StateListDrawable picks the first state set that matches, and an empty set matches
        // everything. The pressed entry must therefore be added before the default one, or the
        // pressed image would never appear. The same order is kept for all five buttons.
        states_select_album = new StateListDrawable();
        states_select_album.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_image_on));
        states_select_album.addState(new int[]{},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.add_image));
        openAblum.setImageDrawable(states_select_album);

        add_newimg = (TextView) findViewById(R.id.new_img);
        add_newimg.setOnClickListener(this);
        spinner = (ProgressBar) findViewById(R.id.loading_bitmap);

        saveimg = (TextView) findViewById(R.id.save_img);
        saveimg.setOnClickListener(this);

        crop_edit = (ImageButton) findViewById(R.id.crop_editor);
        crop_editor_lay_bttn = (LinearLayout)findViewById(R.id.crop_editor_lay);
        // Only the layout gets the listener; crop_edit itself is used just to display the pressed
        // and unpressed drawable.
        crop_editor_lay_bttn.setOnClickListener(this);
        states_crop_edit = new StateListDrawable();
        states_crop_edit.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.crop_bttn_on));
        states_crop_edit.addState(new int[]{},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.crop_bttn));
        crop_edit.setImageDrawable(states_crop_edit);

        effect_edit = (ImageButton) findViewById(R.id.effect_editor);
        effect_editor_lay_bttn = (LinearLayout)findViewById(R.id.effect_editor_lay);
        effect_editor_lay_bttn.setOnClickListener(this);
        states_effect_edit = new StateListDrawable();
        states_effect_edit.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.effect_bttn_on));
        states_effect_edit.addState(new int[]{},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.effect_bttn));
        effect_edit.setImageDrawable(states_effect_edit);

        filter_edit = (ImageButton) findViewById(R.id.filter_editor);
        filter_editor_lay_bttn = (LinearLayout)findViewById(R.id.filter_editor_lay);
        filter_editor_lay_bttn.setOnClickListener(this);
        states_filters = new StateListDrawable();
        states_filters.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.filter_bttn_on));
        states_filters.addState(new int[]{},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.filter_bttn));
        filter_edit.setImageDrawable(states_filters);

        add_text_edit = (ImageButton) findViewById(R.id.add_text_editor);
        add_text_editor_lay_bttn = (LinearLayout)findViewById(R.id.add_text_editor_lay);
        add_text_editor_lay_bttn.setOnClickListener(this);
        states_add_text_edit = new StateListDrawable();
        states_add_text_edit.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_bttn_on));
        states_add_text_edit.addState(new int[]{},
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_bttn));
        add_text_edit.setImageDrawable(states_add_text_edit);

        bottom_layout =(LinearLayout)findViewById(R.id.bottom_bttn_edit);
        add_img_album = (TextView)findViewById(R.id.select_album_text);
        share_img_txt = (TextView)findViewById(R.id.share_img);
        share_img_txt.setOnClickListener(this);

        // When "bitmapapplied" is true, the image comes back from the BitmapHolder thumbnail, and
        // the full toolbar including save is shown. The flag is then cleared, so a later fresh
        // start opens with the empty picker instead.
        bitmapsaved = tinydb.getBoolean("bitmapapplied");
        if(bitmapsaved)
        {
            BitmapHolder workingbitmap = new BitmapHolder();
            bitmap_main = workingbitmap.getThumbnail(EditorActivity.this);
            rip_select_album_bttn.setVisibility(View.INVISIBLE);
            rip_new_img_bttn.setVisibility(View.VISIBLE);
            rip_share_img_bttn.setVisibility(View.VISIBLE);
            share_img_txt.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            bottom_bttn_edit_shadow_lay.setVisibility(View.VISIBLE);
            // Only this branch makes the save button visible; the slide and pick paths leave it as
            // the layout set it.
            rip_save_img_bttn.setVisibility(View.VISIBLE);
            add_img_album.setVisibility(View.INVISIBLE);
            edit_image.setImageBitmap(bitmap_main);
            tinydb.putBoolean("bitmapapplied",false);
        }
        // Both flags can be true at once. In that case this branch runs second and its decoded
        // file replaces the restored thumbnail in bitmap_main and in the ImageView. The path comes
        // from the intent extra "Bitmap", and the decoded image is also handed to BitmapHolder.
        if(tinydb.getBoolean("fSlidetoEdit"))
        {
            bitmap_main = BitmapFactory.decodeFile(getIntent().getStringExtra("Bitmap"));
            BitmapHolder workingbitmap = new BitmapHolder();
            workingbitmap.saveImageToInternalStorage(bitmap_main,EditorActivity.this);
            rip_select_album_bttn.setVisibility(View.INVISIBLE);
            rip_new_img_bttn.setVisibility(View.VISIBLE);
            rip_share_img_bttn.setVisibility(View.VISIBLE);
            share_img_txt.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            bottom_bttn_edit_shadow_lay.setVisibility(View.VISIBLE);
            add_img_album.setVisibility(View.INVISIBLE);
            edit_image.setImageBitmap(bitmap_main);
            tinydb.putBoolean("fSlidetoEdit",false);
        }
        // Looked up at the end of onCreate, which always precedes onResume, so the zoom reset
        // there finds a non-null view.
        mZoomViewSingle = (ZoomView) findViewById(R.id.img_zoom);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.select_album)
        {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent,ACTIVITY_PICK_IMAGE);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Add Image")
                    .build());
        }
        else if(v.getId() == R.id.new_img)
        {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent,ACTIVITY_PICK_IMAGE);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Add New Image")
                    .build());
            // The spinner is hidden after a fixed 1000 ms, whatever the picker is doing by then.
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
        else if(v.getId() == R.id.save_img)
        {
            // saveImage reports compress failures itself with a toast. Only an IOException thrown
            // from opening, flushing or closing the stream reaches this catch.
            try {
                saveImage();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.imagenotsaved),Toast.LENGTH_SHORT).show();
            }
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Save Image")
                    .build());
        }
        else if(v.getId() == R.id.share_img)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Share")
                    .build());
            try {
                // Every share overwrites the same "tempshare.png" in the external cache. Any
                // exception here, including one from a null bitmap_main when no image has been
                // picked, is logged and shown as "went wrong"; the stream is closed either way.
                File cachePath = new File(EditorActivity.this.getExternalCacheDir(), "tempshare.png");
                try (FileOutputStream stream = new FileOutputStream(cachePath)) {
                    bitmap_main.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The read grant lets the app chosen in the chooser open the content URI without
                // any storage permission of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException if no provider with this authority
                // is declared, or if the cache path is outside its configured paths. The
                // surrounding catch turns that into the "went wrong" toast.
                Uri contentUri = FileProvider.getUriForFile(EditorActivity.this, "com.dormelio.picaffo.provider", cachePath);

                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setType("image/png");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EditorActivity.this,getApplicationContext().getResources().getString(R.string.wentwrong),Toast.LENGTH_LONG).show();
            }
        }
        else if(v.getId() == R.id.crop_editor_lay)
        {
            // Each tool button follows the same steps: log the event, show the spinner for one
            // second, start the tool screen, and finish this one. Coming back therefore runs
            // onCreate again, where the TinyDB flags decide which image is shown.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Crop Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            Intent intent = new Intent(EditorActivity.this,CropActivity.class);
            startActivity(intent);
            finish();
        }
        else if(v.getId() == R.id.effect_editor_lay)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Effects Button")
                    .build());
            // The listener removes itself before doing anything, so it runs only once. On the next
            // draw pass it stores the ImageView's measured size under "width" and "Height".
            edit_image.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            edit_image.getViewTreeObserver().removeOnPreDrawListener(this);
                            hBitmap = edit_image.getMeasuredHeight();
                            wBitmap = edit_image.getMeasuredWidth();
                            tinydb.putInt("width",wBitmap);
                            tinydb.putInt("Height", hBitmap);
                            return true;
                        }
                    });
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            Intent intent = new Intent(EditorActivity.this,EffectsActivity.class);
            startActivity(intent);
            finish();
        }
        else if(v.getId() == R.id.filter_editor_lay)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Filters Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            Intent intent = new Intent(EditorActivity.this,FiltersActivity.class);
            startActivity(intent);
            finish();
        }
        else if(v.getId() == R.id.add_text_editor_lay)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Texts Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            Intent intent = new Intent(EditorActivity.this,AddTextActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled picker, a different request code or a null intent all end in the "not
            // picked" toast. Any exception in the accepted path ends in the "went wrong" toast
            // from the outer catch.
            if (requestCode == ACTIVITY_PICK_IMAGE && resultCode== RESULT_OK && null != data)
            {

                Uri selectedimage = data.getData();
                Bitmap bitmap = BitmapScalingUtil.bitmapFromUri(this,selectedimage);
                // A null bitmap leaves the buttons in their current state; the lines below still
                // run with that null value.
                if(bitmap != null) {
                    Log.i("Image Editor", "Opened Bitmap Size: " + bitmap.getWidth() + " " + bitmap.getHeight());

                    rip_select_album_bttn.setVisibility(View.INVISIBLE);
                    rip_new_img_bttn.setVisibility(View.VISIBLE);
                    rip_share_img_bttn.setVisibility(View.VISIBLE);
                    add_img_album.setVisibility(View.INVISIBLE);
                    bottom_layout.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                    bottom_bttn_edit_shadow_lay.setVisibility(View.VISIBLE);
                    share_img_txt.setVisibility(View.VISIBLE);
                }
                // The picked image is stored through BitmapHolder, becomes bitmap_main and is
                // displayed. If bitmap is null, bitmap_main becomes null too, and an exception
                // from the store goes to the outer catch.
                BitmapHolder workinbitmap = new BitmapHolder();
                workinbitmap.saveImageToInternalStorage(bitmap,EditorActivity.this);
                bitmap_main = bitmap;
                edit_image.setImageBitmap(bitmap);
                // Measures the ImageView once it has laid out the new image. For example, a view
                // measured at 1080 by 1400 stores width 1080 and Height 1400, however large the
                // bitmap itself is.
                edit_image.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                edit_image.getViewTreeObserver().removeOnPreDrawListener(this);
                                hBitmap = edit_image.getMeasuredHeight();
                                wBitmap = edit_image.getMeasuredWidth();
                                tinydb.putInt("width",wBitmap);
                                tinydb.putInt("Height", hBitmap);
                                return true;
                            }
                        });
            }
            else
            {
                Toast.makeText(EditorActivity.this,getApplicationContext().getResources().getString(R.string.notpickedimage),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(EditorActivity.this,getApplicationContext().getResources().getString(R.string.wentwrong),Toast.LENGTH_LONG).show();
        }
    }

    private void saveImage() throws IOException {
        OutputStream fOut = null;
        // The pattern yyyyMMdd_HHmmss gives 15 characters in the default time zone, so the name
        // has 6 + 15 + 5 = 26 characters. Two saves within the same second produce the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image-" + timeStamp + ".JPEG";
        // From Android 10, the file is inserted through MediaStore, and RELATIVE_PATH places it
        // under DCIM/Draw on image. The stream is opened on the new content URI instead of on a
        // file path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Draw on image/");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fOut = resolver.openOutputStream(imageUri);
        }else {
            // Before Android 10, the file is written directly under the public DCIM directory.
            // mkdir creates only the last folder, so DCIM itself must already exist.
            // FileOutputStream replaces any same-named file from an earlier save in the same
            // second.
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString() + File.separator + "/Draw on image/";
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(imagesDir, imageFileName);
            fOut = new FileOutputStream(image);
            // The scan registers the file path with the media store so gallery apps can list it;
            // its callback only logs the path and URI.
            MediaScannerConnection.scanFile(EditorActivity.this, new String[]{image.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
        // Write bitmap_main, the image the ImageView shows, at its own size to the fOut stream;
        // with no image loaded, nothing is written
        if(bitmap_main != null && bitmap_main.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
        {
            // After a successful write, "applied_image" is cleared, so the next back press leaves
            // without the save prompt. "textnewimg" is set for other screens to read.
            tinydb.putBoolean("textnewimg",true);
            tinydb.putBoolean("applied_image",false);
            Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.savedtogallery),Toast.LENGTH_SHORT).show();

        }
        else
        {
            // This toast covers both a missing image and a false return from compress.
            Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.imagenotsaved),Toast.LENGTH_SHORT).show();

        }
        // Flush and close run whether compress succeeded or not. An IOException from here
        // propagates to the callers, which tell the user the image was not saved.
        fOut.flush();
        fOut.close();
    }

    // Reset the zoom and load the interstitial shown when leaving
    public void onResume(){
        super.onResume();
        // The zoom is reset only when the view is zoomed in, i.e. smoothZoom is above 1.
        if(mZoomViewSingle.smoothZoom>1){
            mZoomViewSingle.zoomreset();
        }
        // Each resume builds and loads a fresh interstitial that replaces the previous one.
        // KeyBackButton shows it only if this latest load has finished.
        mInterstitialAdEd = new InterstitialAd(EditorActivity.this);
        mInterstitialAdEd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdEd.loadAd(adRequest);

    }

    /**
     * The back key is handled and consumed here; every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved applied work ("applied_image" true), a save or discard dialog opens;
        // otherwise the screen is left at once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            image_apply = tinydb.getBoolean("applied_image");
            if(image_apply)
            {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditorActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.saveimage));
                // Setting Dialog Message

                alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.saveimageclosing));

                // Setting Positive "Save" Button
                alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.save),
                        new DialogInterface.OnClickListener() {
                            // Save logs the same analytics event as the save button, then saves
                            // and leaves.
                            public void onClick(DialogInterface dialog,int which) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Editor Activity")
                                        .setAction("Editor Save Image")
                                        .build());
                                try {
                                    saveImage();
                                    // An I/O error keeps the screen, so the edits are not lost.
                                    KeyBackButton();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.imagenotsaved),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                // Setting Negative "Discard" Button
                alertDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing "applied_image" here means a discarded edit is not
                                // offered for saving again the next time back is pressed.
                                dialog.cancel();
                                tinydb.putBoolean("applied_image",false);
                                KeyBackButton();
                            }
                        });
                // Showing Alert Message
                AlertDialog dialog = alertDialog.show();
                // The dialog's title and divider views exist only after show(), so styling has to
                // come after it.
                setAlertDialogStyle(dialog);
            }
            else
            {
                KeyBackButton();
            }
        }
        // Returning true for back stops the default handling from finishing the activity while the
        // dialog is open. Leaving happens only through KeyBackButton.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    // Leaves the editor, showing the interstitial if it is loaded
    private void KeyBackButton()
    {
        // Whether or not the interstitial is ready, the activity finishes. Only the
        // coming-from-slide case without an ad adds a slide-out transition.
        fromSlide = tinydb.getBoolean("fromSlide_toeditor");
        if(fromSlide)
        {
            if(mInterstitialAdEd.isLoaded()){
                mInterstitialAdEd.show();
                finish();
            }else {
                finish();
                overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_right);

            }
            // The flag is cleared after leaving, so a later entry from somewhere else does not use
            // the slide transition.
            tinydb.putBoolean("fromSlide_toeditor",false);
        }
        else
        {
            // Without the slide flag, the exit runs like the branch above, just without the custom
            // transition.
            if(mInterstitialAdEd.isLoaded()){
                mInterstitialAdEd.show();
                finish();
            }else {
                finish();
            }
        }
    }

    private void setAlertDialogStyle(AlertDialog dialog)
    {
        //set title text color
        TextView textView = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        textView.setTextColor(Color.BLACK);

        // set divider color
        int dividerId = getResources().getIdentifier( "titleDivider", "id", "android" );
        View divider = dialog.findViewById(dividerId);
        if (divider != null)
        {
            divider.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent));
        }
    }
}
