/*
 * Home screen that wires its buttons to the gallery, drawing, editor, about, game and rate
 * screens, and shows a round profile photo, a nickname and heart counters. Storage-backed actions
 * (gallery, editor, profile photo) first check read and write permission. When either is missing
 * they call checkPermission and set one pending flag, and onRequestPermissionsResult starts that
 * screen once the grant comes back. A picked photo goes through onActivityResult into a crop
 * dialog and saveImageToInternalStorage, and getThumbnail reads that file on the next onCreate.
 * onResume rereads the new-image badge and the total hearts from TinyDB each time the screen
 * returns.
 */
package com.dormelio.picaffo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.favorite.TinyDB;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BitmapScalingUtil;
import com.example.view.CircleImageView;
import com.example.view.CircleWindowView;
import com.game.MainGameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton gallerybttn;
    private ImageButton paintbttn;
    private ImageButton aboutbttn;
    private ImageButton editor_main_bttn;
    private ImageButton game_main_bttn;
    private ImageButton main_rate_bttn;
    /**
     * Request code for the image picker; onActivityResult only opens the crop dialog when the
     * result carries this code.
     */
    private static final int ACTIVITY_PICK_IMAGE = 0;
    RelativeLayout main_background_layout;
    CircleImageView roundedImageView;
    TextView mainname;
    TextView oktext;
    TextView alllikes;
    StateListDrawable states_paintbttn, states_gallerybttn, states_about, states_editor_main;
    SlideImageActivity slideimageactivity;
    Animation shakeh;
    private LinearLayout addtext_layout;
    private Button cancel_name, apply_name;
    Animation open_nikname, close_nikname;
    EditText nick_name;
    Handler handler;
    TextView maxname;
    String nick_saved;
    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Pending-action flags for the permission round trip. onClick sets exactly one to true and the
     * other two to false, and onRequestPermissionsResult clears each one after starting its
     * screen. isHeart_dialog only mirrors the stored "heart_dialog" value read in onCreate.
     */
    boolean isProPhoto, isGallery, isEditor, isHeart_dialog;

    TextView new_likes_txt;

    TinyDB tinydb;
    ImageView heart;
    AdView mAdView;

    /**
     * Size of the last decoded picked image. When decoding returns null these keep the values from
     * an earlier pick.
     */
    int scWidth, scHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // Enable Display Features To Collect Ad Based On Demographics
        mTracker.enableAdvertisingIdCollection(true);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //AdMob
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Appering Animation
        open_nikname = AnimationUtils.loadAnimation(this, R.anim.slidefrombottom_text);
        close_nikname = AnimationUtils.loadAnimation(this, R.anim.slidedown_text);

        // The status bar color call exists only from API 21, so older devices keep the theme's
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        gallerybttn = findViewById(R.id.gallerybutton);
        gallerybttn.setOnClickListener(this);

        oktext = findViewById(R.id.count_newtxt);
        heart = findViewById(R.id.hearttotal);

        // Shows the saved profile photo. The tap target is the surrounding layout registered just
        // below, not this view.
        roundedImageView = findViewById(R.id.main_background);


        //on clicking this main_background_lay layout user would be able to change the image
        main_background_layout = findViewById(R.id.main_background_lay);
        main_background_layout.setOnClickListener(this);

        slideimageactivity = new SlideImageActivity();
        handler = new Handler();

        paintbttn = findViewById(R.id.paintbutton);
        paintbttn.setOnClickListener(this);

        aboutbttn = findViewById(R.id.main_about);
        aboutbttn.setOnClickListener(this);

        game_main_bttn = findViewById(R.id.game_main);

        game_main_bttn.setOnClickListener(this);

        editor_main_bttn = findViewById(R.id.editor_main);
        editor_main_bttn.setOnClickListener(this);

        main_rate_bttn = findViewById(R.id.main_rate);
        main_rate_bttn.setOnClickListener(this);

        //Changing the color pf the be buttons
        states_about = new StateListDrawable();
        states_about.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.about_active));
        states_about.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.about));
        aboutbttn.setImageDrawable(states_about);

        //Changing the color pf the be buttons
        states_editor_main = new StateListDrawable();
        states_editor_main.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.image_editor_on));
        states_editor_main.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.image_editor));
        editor_main_bttn.setImageDrawable(states_editor_main);

        //Changing the color pf the be buttons
        states_gallerybttn = new StateListDrawable();
        states_gallerybttn.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.gallery_on));
        states_gallerybttn.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.gallery));
        gallerybttn.setImageDrawable(states_gallerybttn);

        //Changing the color pf the be buttons
        states_paintbttn = new StateListDrawable();
        states_paintbttn.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.paint_on));
        states_paintbttn.addState(new int[]{}, ContextCompat.getDrawable(getApplicationContext(), R.drawable.paint));
        paintbttn.setImageDrawable(states_paintbttn);

        shakeh = AnimationUtils.loadAnimation(this, R.anim.shake);

        tinydb = new TinyDB(this);
        // The shake animation runs once per creation. onResume reuses the same animation for the
        // new-image badge.
        heart.startAnimation(shakeh);
        alllikes = findViewById(R.id.all_likes);
        new_likes_txt = findViewById(R.id.new_likes);

        // Add a random number of new hearts to the stored total
        int allheartstotal = tinydb.getInt("totalLikes");
        for (int x = 2; x <= 99; x++) {
            int hearts = (int) (x * Math.random() + 1);
            tinydb.putInt("totalLikes", (allheartstotal + hearts));
            String hearts_string = String.valueOf(hearts) + "+";
            new_likes_txt.setText(hearts_string);
        }

        mainname = findViewById(R.id.name_main);
        mainname.setOnClickListener(this);
        nick_name = findViewById(R.id.nickname_text);
        maxname = findViewById(R.id.max_length);
        addtext_layout = findViewById(R.id.edit_text_lay);
        // The stored nickname fills the title label at start and is the text the edit panel is
        // prefilled with later.
        nick_saved = tinydb.getString("nicktxt");
        mainname.setText(nick_saved);

        cancel_name = findViewById(R.id.cancel_nick);
        cancel_name.setOnClickListener(this);

        apply_name = findViewById(R.id.apply_nick);
        apply_name.setOnClickListener(this);


        // getThumbnail returns null on a first launch, before any photo has been saved. In that
        // case the view keeps the image from the layout.
        Bitmap imageset = getThumbnail(this);

        if (imageset != null) {
            // The saved file is decoded a second time here instead of reusing imageset. The result
            // is the same bitmap content.
            roundedImageView.setImageBitmap(getThumbnail(this));
        }


        //This event would start when user change the value of the nikname
        nick_name.addTextChangedListener(new TextWatcher() {

            // Shows how many of 15 characters remain, recomputed from the whole field on every
            // change. Example: "Anna" has length 4, so 15 − 4 = 11 is shown.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int max_nickname = 15;
                int length_wrds = (max_nickname - nick_name.getText().length());
                maxname.setText(String.valueOf(length_wrds));
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
        });

        isHeart_dialog = tinydb.getBoolean("heart_dialog");
        // Shown on every launch until the button below stores true. The dialog is cancelable, so
        // dismissing it with back or an outside tap stores nothing and it appears again next time.
        if (isHeart_dialog == false) {
            // Explain the hearts once, until the user confirms the dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setCancelable(true);
            dialog.setIcon(R.drawable.fav_hover);
            dialog.setTitle(getApplicationContext().getResources().getString(R.string.hearts));
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.gethearts));
            dialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.gotit), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                    tinydb.putBoolean("heart_dialog", true);
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
            // getIdentifier gives 0 when the platform has no "titleDivider" id, and findViewById
            // then returns null. The null check covers themes without that divider.
            int divierId = alert.getContext().getResources().getIdentifier("titleDivider", "id", "android");
            View divider = alert.findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        }
    }

    /**
     * Does nothing when both permissions are already granted. The single `|` is a
     * non-short-circuit OR on booleans, so both results are always evaluated, and either missing
     * permission triggers the request. The request is asynchronous, so callers may set their
     * pending flag after this call returns and still have it in place when the result arrives.
     */
    private void checkPermission() {
        // First check if we have the storage permissions or not
        int hasExternalReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasExternalWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //if we do not have permission
        if (hasExternalReadStoragePermission != PackageManager.PERMISSION_GRANTED | hasExternalWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            //Check if we should show a request Permission Rationale(This is the case if the user has denied to grant the permission once before)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) | ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                //Show a dialog informing the user why the permission is needed

                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setCancelable(true);
                dialog.setTitle(getResources().getString(R.string.needspermission));
                dialog.setMessage(getResources().getString(R.string.permissionimages));
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both permissions go in one request: the platform cancels a second
                        // request made while the first is open. The result handler does not read
                        // the code, only the permission names.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        dialog.cancel();
                    }
                });

                AlertDialog alert = dialog.create();
                alert.show();

            } else {
                // No rationale is due on a first request, or after the user chose never to be
                // asked again. In the second case the system answers with a denial without showing
                // a prompt.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // A denial that still allows a rationale re-enters checkPermission, which shows the
        // explanation dialog and asks again. A denial with no rationale left is treated as "never
        // ask again" and offers the app settings screen instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop runs once for each permission in the result, READ and WRITE together. Each
        // pending flag is cleared right after its screen starts, so the picker, gallery or editor
        // opens only once even when both grants come back. A denial is answered once, with one
        // dialog, for the whole result.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //denied
                Log.e("denied", permission);
                // Despite its name, grantResult is true when at least one of the two permissions
                // is still missing. It is evaluated across both permissions, not only the one the
                // loop is on.
                boolean grantResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                if (grantResult) {
                    checkPermission();
                }
                break;
            } else {
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    //allowed
                    Log.e("allowed", permission);

                    // Mirrors the direct path in onClick for the profile photo. Clearing the flag
                    // stops the second loop pass, for the other granted permission, from opening
                    // the picker again.
                    if (isProPhoto == true) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, ACTIVITY_PICK_IMAGE);
                        isProPhoto = false;
                    }

                    if (isGallery == true) {

                        // Same badge handling as the direct gallery path in onClick: opening the
                        // gallery acknowledges the new image, so both the badge and its stored
                        // flag are cleared.
                        boolean isNewTxt = tinydb.getBoolean("textnewimg");
                        if (isNewTxt) {
                            oktext.setVisibility(View.INVISIBLE);
                            tinydb.putBoolean("textnewimg", false);
                        }
                        Intent intent = new Intent(this, GalleryActivity.class);
                        startActivity(intent);

                        isGallery = false;
                    }

                    if (isEditor == true) {
                        Intent intent = new Intent(this, EditorActivity.class);
                        startActivity(intent);

                        isEditor = false;
                    }

                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                    dialog.setCancelable(true);
                    dialog.setTitle(getResources().getString(R.string.needspermission));
                    dialog.setMessage(getResources().getString(R.string.permissionimagesask));
                    dialog.setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //go to app settings
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton(getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Views are told apart by id, so each registered view needs a branch here. A view whose id
        // matches no branch is ignored.
        if (view.getId() == R.id.gallerybutton) {

            int hasExternalReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasExternalWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Without both permissions the gallery is deferred: the flag makes
            // onRequestPermissionsResult open it once access is granted.
            if (hasExternalReadStoragePermission != PackageManager.PERMISSION_GRANTED | hasExternalWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                checkPermission();
                isGallery = true;
                isProPhoto = isEditor = false;
            } else {
                boolean isNewTxt = tinydb.getBoolean("textnewimg");
                if (isNewTxt) {
                    oktext.setVisibility(View.INVISIBLE);
                    tinydb.putBoolean("textnewimg", false);
                }
                Intent intent = new Intent(this, GalleryActivity.class);
                startActivity(intent);
            }

            // The analytics event is sent on both paths, whether the gallery opened now or is
            // waiting for permission.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Gallery Button")
                    .build());

        } else if (view.getId() == R.id.paintbutton) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Draw Button")
                    .build());

            Intent intent = new Intent(this, PaintActivity.class);
            // The "fromMain" extra tells PaintActivity it was opened from this screen. Drawing
            // needs no permission check here.
            intent.putExtra("fromMain", true);
            startActivity(intent);
        } else if (view.getId() == R.id.editor_main) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Editor Button")
                    .build());

            int hasExternalReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasExternalWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasExternalReadStoragePermission != PackageManager.PERMISSION_GRANTED | hasExternalWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                checkPermission();
                isEditor = true;
                isProPhoto = isGallery = false;
            } else {
                Intent intent = new Intent(this, EditorActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.main_about) {

            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("About Button")
                    .build());

        } else if (view.getId() == R.id.main_rate) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Rate Button")
                    .build());

            // Ask the user to rate the app
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle(getApplicationContext().getResources().getString(R.string.rateapp_title));
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.rateapp_message));
            dialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.rateapp_yes), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Main Activity")
                            .setAction("Rate Yes")
                            .build());

                    final String appPackageName = getPackageName();
                    try {
                        // Opens the store app's listing for this package. When no app handles the
                        // market scheme, startActivity throws ActivityNotFoundException and the
                        // catch opens the same listing in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                }
            });
            dialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.rateapp_later), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Main Activity")
                            .setAction("Rate Later")
                            .build());
                }
            });
            // show() builds and displays the dialog in one call. The styling below must run after
            // it, because the title and divider views only exist once the dialog is shown.
            AlertDialog alert = dialog.show();

            setAlertDialogStyle(alert);
        } else if (view.getId() == R.id.cancel_nick) {
            // Cancel hides the keyboard and the panel without saving. Whatever was typed stays in
            // the field but is replaced by the saved name the next time the panel opens.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nick_name.getWindowToken(), 0);
            addtext_layout.setVisibility(View.INVISIBLE);

            addtext_layout.startAnimation(close_nikname);

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Cancel Nikname")
                    .build());

        } else if (view.getId() == R.id.apply_nick) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Apply Nikname")
                    .build());

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nick_name.getWindowToken(), 0);
            addtext_layout.setVisibility(View.INVISIBLE);

            addtext_layout.startAnimation(close_nikname);

            // An empty field is stored as well, which blanks the visible name. The panel then
            // skips prefilling on the next open, because the saved text has length 0.
            nick_saved = nick_name.getText().toString();
            tinydb.putString("nicktxt", nick_saved);
            mainname.setText(nick_saved);
        } else if (view.getId() == R.id.name_main) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Nikname Button")
                    .build());

            // The name label toggles the panel. Visibility is the only state, and onPause forces
            // it back to INVISIBLE so the next tap opens it again.
            if (addtext_layout.getVisibility() == View.INVISIBLE) {
                addtext_layout.setVisibility(View.VISIBLE);
                addtext_layout.startAnimation(open_nikname);
                // Prefills the saved name and puts the cursor after its last character, so typing
                // extends the name.
                if (nick_saved.length() != 0) {
                    nick_name.setText(nick_saved);
                    nick_name.setSelection(nick_saved.length());
                }
                // The keyboard is forced 250 ms later, after the panel has been made visible and
                // its slide-in has started. Hiding always uses the field's window token.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }, 250);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nick_name.getWindowToken(), 0);
                addtext_layout.setVisibility(View.INVISIBLE);
                addtext_layout.startAnimation(close_nikname);
            }
        } else if (view.getId() == R.id.main_background_lay) {

            int hasExternalReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasExternalWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Same deferral pattern as the gallery and editor: the isProPhoto flag makes the
            // permission result open the picker.
            if (hasExternalReadStoragePermission != PackageManager.PERMISSION_GRANTED | hasExternalWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                checkPermission();
                isProPhoto = true;
                isGallery = isEditor = false;
            } else {
                // Picks from the internal-storage image collection. The result comes back in
                // onActivityResult under ACTIVITY_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, ACTIVITY_PICK_IMAGE);
            }

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Add Profile Photo")
                    .build());
        } else if (view.getId() == R.id.game_main) {

            Intent intent = new Intent(this, MainGameActivity.class);
            startActivity(intent);

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Main Activity")
                    .setAction("Game Button")
                    .build());
        }
    }

    /**
     * Colors the rate dialog's title black and its divider, when one exists, with the accent
     * color. It must be called after the dialog is shown.
     */
    private void setAlertDialogStyle(AlertDialog alert) {
        //Changing the StyleAlert
        TextView alertTitle = (TextView) alert.findViewById(alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        alertTitle.setTextColor(Color.BLACK);

        int divierId = getResources().getIdentifier("titleDivider", "id", "android");
        View divider = alert.findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Writes the bitmap as a PNG into this app's private files, always under "profilebitmap.png",
     * replacing any earlier photo. PNG is lossless, so the quality value 100 has no effect on the
     * output. A failure is only logged, and the old file, if any, may remain.
     */
    public void saveImageToInternalStorage(Bitmap bitmap, Context context) {
        try {
            //output stream
            FileOutputStream fos = context.openFileOutput("profilebitmap.png", Context.MODE_PRIVATE);
            //bitmap here is picture which we have sellected and it will be converted to png
            //100 is compress quality
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
        }
    }

    /**
     * Reads back the file written by saveImageToInternalStorage. A missing file throws inside the
     * try, is logged, and the method returns null; a file that cannot be decoded also gives null
     * from BitmapFactory.
     */
    public Bitmap getThumbnail(Context context) {
        Bitmap thumbnail = null;
        try {
            File filePath = context.getFileStreamPath("profilebitmap.png");
            FileInputStream stream = new FileInputStream(filePath);
            thumbnail = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            Log.e("readInternalStorage()", e.getMessage());
        }
        return thumbnail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Anything other than a successful pick with data, such as the user backing out of the
            // picker, shows the "not picked" toast instead of the crop dialog.
            if ((requestCode == ACTIVITY_PICK_IMAGE) && (resultCode == Activity.RESULT_OK) && (data != null)) {
                Bitmap galleryBitmap = BitmapScalingUtil.bitmapFromUri(this, data.getData());
                if (galleryBitmap != null) {
                    Log.i("Image Editor", "Opened Bitmap Size: " + galleryBitmap.getWidth() + " " + galleryBitmap.getHeight());
                    scWidth = galleryBitmap.getWidth();
                    scHeight = galleryBitmap.getHeight();
                }

                final AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                final LayoutInflater inflater = getLayoutInflater();
                final View view = inflater.inflate(R.layout.crop_photo_item, null);
                dialog.setView(view);
                final CircleWindowView circleWindowView = view.findViewById(R.id.crop_photo);

                // Small images are doubled before cropping. Either side at or below 300 px
                // triggers it, and both sides are scaled. Example: 250×800 becomes 500×1600, while
                // 400×600 is passed through unchanged.
                if (scWidth <= 300 | scHeight <= 300) {
                    Bitmap photo_item_update = Bitmap.createScaledBitmap(galleryBitmap, scWidth * 2, scHeight * 2, false);
                    circleWindowView.setBitmapCrop(photo_item_update);
                } else {
                    circleWindowView.setBitmapCrop(galleryBitmap);
                }

                dialog.setCancelable(true);
                dialog.setTitle(getApplicationContext().getResources().getString(R.string.photocrop));
                dialog.setMessage(getApplicationContext().getResources().getString(R.string.photocrop_message));
                // Apply saves the crop first and then shows it, so the circle on screen and the
                // file read at the next launch hold the same crop. Cancel leaves both unchanged.
                dialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        saveImageToInternalStorage(circleWindowView.getCrop(), MainActivity.this);
                        roundedImageView.setImageBitmap(circleWindowView.getCrop());
                    }
                });
                dialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

                // The title and message views only exist after show(), so the restyling comes
                // after it. The message size is read in pixels from the dimension resource.
                TextView alertTitle = (TextView) alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
                alertTitle.setTextColor(Color.BLACK);
                alertTitle.setGravity(Gravity.CENTER);
                TextView alertMessage = alertDialog.findViewById(android.R.id.message);
                alertMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen.text_Size_dialog));
                alertMessage.setGravity(Gravity.CENTER);

                int divierId = alertDialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
                View divider = alertDialog.findViewById(divierId);
                if (divider != null) {
                    divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                }

            } else {
                Toast.makeText(MainActivity.this, getApplicationContext().getResources().getString(R.string.notpickedimage), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while decoding, scaling or building the dialog ends here, with a
            // generic error toast instead of a crash.
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.wentwrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the nickname panel without animation and hides the keyboard, so the screen never
     * comes back with the panel open or the keyboard showing.
     */
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nick_name.getWindowToken(), 0);
        addtext_layout.setVisibility(View.INVISIBLE);
    }

    public void onResume() {
        super.onResume();
        // A fresh TinyDB is made on each resume, and the badge and total are reread so changes
        // made in other screens show up.
        tinydb = new TinyDB(this);
        boolean isNewImg = tinydb.getBoolean("textnewimg");
        // The "textnewimg" flag drives the new-image badge: shaking while it is set, hidden
        // otherwise. The gallery paths clear the flag.
        if (isNewImg) {
            oktext.setVisibility(View.VISIBLE);
            oktext.startAnimation(shakeh);
        } else {
            oktext.setVisibility(View.INVISIBLE);
            oktext.clearAnimation();
        }

        int total_likes = tinydb.getInt("totalLikes");
        // This is where the total saved in onCreate first appears, because onResume always follows
        // onCreate.
        alllikes.setText(String.valueOf(total_likes));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this screen together with every activity below it in the same task. super
        // still handles the key afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            finishAffinity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
