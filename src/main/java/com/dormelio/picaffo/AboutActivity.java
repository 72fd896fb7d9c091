/*
 * Shows an about screen with version text, store links and a list of open-source library entries,
 * routing every clickable view to the single onClick handler. onCreate sets up the analytics
 * trackers, tints the status bar on Lollipop and later, fills the text views from string resources
 * and registers the listeners. onClick then branches on the clicked view's id. Store, more-apps
 * and logo clicks send an analytics event, and a logo click also adds a random heart count to a
 * total kept in TinyDB and shows that count in a restyled toast.
 */
package com.dormelio.picaffo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.example.favorite.TinyDB;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.LicensesOpenSource;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings({"unused"})
public class AboutActivity extends AppCompatActivity implements OnClickListener {

    protected TextView ver_text, about_txt, copyrht, more_app_bttn, android_support_txt, bumptech_glide_txt, google_gson_txt, balysv_ripple_txt, google_play_txt, tinydb_lis_txt;
    private ImageButton appplay;
    private Toast mToast = null;
    LicensesOpenSource mLicensesOpenSource;
    // Loaded once in onCreate and replayed on every logo click.
    private Animation shake;
    protected ImageView logo;
    protected String copyrht_t, ver_t;
    protected String about_t;
    @SuppressWarnings("FieldCanBeLocal")
    Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    TinyDB tinydb;
    // Holds the last random count drawn in onClick, which the toast text reads right after the
    // loop.
    private int hearts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        // setStatusBarColor exists only from API 21, and the system-bar-background flag must be
        // set for the color to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        tinydb = new TinyDB(this);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        appplay = findViewById(R.id.apponplay);
        appplay.setOnClickListener(this);
        logo = findViewById(R.id.logo_icon);
        logo.setOnClickListener(this);
        ver_text = findViewById(R.id.version_text);
        about_txt = findViewById(R.id.about_text);
        copyrht = findViewById(R.id.copyright);
        more_app_bttn = findViewById(R.id.more_app);
        more_app_bttn.setOnClickListener(this);
        // Gives the first logo click a toast to cancel, so mToast is never null there.
        mToast = new Toast(this);
        String t1 = getApplicationContext().getResources().getString(R.string.versionnumber);
        ver_t = getApplicationContext().getResources().getString(R.string.version);
        // Joins the label and the number with a form-feed character, the same separator the heart
        // toast uses.
        ver_t = ver_t + '\f' + t1;
        ver_text.setText(ver_t);
        about_t = getApplicationContext().getResources().getString(R.string.rateandupdate);
        about_txt.setText(about_t);
        copyrht_t = getApplicationContext().getResources().getString(R.string.opensourcelicenses);
        copyrht.setText(copyrht_t);
        // One instance serves all six license entries handled in onClick.
        mLicensesOpenSource = new LicensesOpenSource();
        android_support_txt = findViewById(R.id.android_support);
        android_support_txt.setOnClickListener(this);
        bumptech_glide_txt = findViewById(R.id.bumptech_glide);
        bumptech_glide_txt.setOnClickListener(this);
        google_gson_txt = findViewById(R.id.google_gson);
        google_gson_txt.setOnClickListener(this);
        balysv_ripple_txt = findViewById(R.id.balysv_ripple);
        balysv_ripple_txt.setOnClickListener(this);
        google_play_txt = findViewById(R.id.google_play);
        google_play_txt.setOnClickListener(this);
        tinydb_lis_txt = findViewById(R.id.tinydb_lis);
        tinydb_lis_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch fall through and do nothing.
        if (v.getId() == R.id.apponplay) {
            String applicationName = getPackageName();
            // Tries the market: scheme first. If no app handles it, the catch opens the web
            // listing for the same package name.
            try {
                Intent appStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationName));
                startActivity(appStore);
            } catch (ActivityNotFoundException anfe) {
                Intent webStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationName));
                startActivity(webStore);
            }
            mTracker.send(new HitBuilders.EventBuilder().setCategory("About Activity").setAction("Google Play Store").build());
        } else if (v.getId() == R.id.more_app) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("About Activity").setAction("More Apps").build());
            Intent moreapp_store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
            startActivity(moreapp_store);
        } else if (v.getId() == R.id.logo_icon) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("About Activity").setAction("Logo Button").build());
            // Removes a toast that is still showing, so rapid taps do not queue up several toasts.
            mToast.cancel();
            logo.startAnimation(shake);
            // The total is read once before the loop. Each pass then writes this base plus its own
            // draw, rather than adding to what the previous pass wrote.
            int gettotalhearts = tinydb.getInt("totalLikes");
            // Each pass draws hearts in the range 1..i and overwrites totalLikes, so only the pass
            // with i = 99 remains. For example, a stored total of 10 and a random value of 0.5
            // give (int)(49.5 + 1) = 50, and 60 is saved.
            for (int i = 2; i <= 99; i++) {
                hearts = (int) (i * Math.random() + 1);
                tinydb.putInt("totalLikes", hearts + gettotalhearts);
            }
            mToast = new Toast(this);
            String t = String.valueOf(hearts);
            String h = getApplicationContext().getResources().getString(R.string.hearts);
            mToast = Toast.makeText(this, t + '\f' + h, Toast.LENGTH_SHORT);
            // Puts the toast at the top end corner, offset 10 pixels on each axis.
            mToast.setGravity(GravityCompat.END | Gravity.TOP, 10, 10);
            mToast.getView().setBackgroundColor(Color.TRANSPARENT);
            View view = mToast.getView();
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            // A zero-radius transparent shadow removes the text shadow, leaving only the
            // accent-colored text on the transparent background.
            text.setShadowLayer(0, 0, 0, android.graphics.Color.TRANSPARENT);
            mToast.show();
        } else if (v.getId() == R.id.android_support) {
            // Each license entry passes its own index from 1 to 6 to the shared setLicenses call.
            mLicensesOpenSource.setLicenses(this, 1);
        } else if (v.getId() == R.id.bumptech_glide) {
            mLicensesOpenSource.setLicenses(this, 2);
        } else if (v.getId() == R.id.google_gson) {
            mLicensesOpenSource.setLicenses(this, 3);
        } else if (v.getId() == R.id.balysv_ripple) {
            mLicensesOpenSource.setLicenses(this, 4);
        } else if (v.getId() == R.id.google_play) {
            mLicensesOpenSource.setLicenses(this, 5);
        } else if (v.getId() == R.id.tinydb_lis) {
            mLicensesOpenSource.setLicenses(this, 6);
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK)
            finish();
        // Back finishes the activity and returns true, so the event is consumed. Other keys go to
        // the superclass.
        return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, event);
    }
}
