/*
 * Runs the menu in front of the game. It shows the likes and total score stored in TinyDB, loads a
 * banner ad and logs analytics. A play tap costs 5 likes and starts GameActivity on Easy after a
 * short delay. Each onResume builds a fresh interstitial, which onKeyDown shows on back before the
 * activity finishes.
 */
package com.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.favorite.TinyDB;
import com.example.utilities.AnalyticsApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dormelio.picaffo.R;

public class MainGameActivity extends AppCompatActivity implements View.OnClickListener {

    private Button game_play_bttn;
    private TextView all_likes2_txt, game_score_txt;
    private Tracker mTracker;
    TinyDB tinydb;
    private Typeface mTypeface;
    /**
     * Rebuilt in every onResume. onKeyDown reads it, so it is set by the time keys arrive.
     */
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created on the main thread; it posts the delayed game launch.
     */
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        // The listener does nothing, and the banner request below goes out without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = (AdView) findViewById(R.id.adView_game);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Tint the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        tinydb = new TinyDB(this);

        handler = new Handler();

        // The same asset font is applied to both counters here and again after likes are spent.
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/blow.ttf");
        game_play_bttn = findViewById(R.id.game_play);
        game_play_bttn.setOnClickListener(this);

        all_likes2_txt = findViewById(R.id.all_likes2);
        int totalLikes = tinydb.getInt("totalLikes");
        all_likes2_txt.setTypeface(mTypeface);
        all_likes2_txt.setText(String.valueOf(totalLikes));

        game_score_txt = findViewById(R.id.game_score);
        int totalscore = tinydb.getInt("totalscore");
        String score = getApplicationContext().getResources().getString(R.string.score);
        game_score_txt.setTypeface(mTypeface);
        // Joins the label, a form-feed char and the number. For example, "Score" and 12 give
        // "Score\f12".
        game_score_txt.setText(String.valueOf(score + '\f' + totalscore));
    }


    @Override
    public void onClick(View view) {
        // Only the play button is handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.game_play:
                // The event is sent before the likes check, so taps that end in the dialog are
                // counted too.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Game Activity").setAction("Play Game").build());
                LikesTotal();
                break;
        }
    }

    public void LikesTotal() {

        int totalLikes = tinydb.getInt("totalLikes");
        // Starting costs 5 likes. With 4 the dialog shows and nothing launches; with 7 the stored
        // total drops to 2.
        if (totalLikes < 5) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setIcon(R.drawable.fav_hover);
            builder.setTitle(getApplicationContext().getResources().getString(R.string.hearts_game));
            builder.setMessage(getApplicationContext().getResources().getString(R.string.hearts_title));
            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.gotit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
            AlertDialog adialog = builder.create();
            adialog.show();

            // Looks up the framework's title divider by name. This must run after show(), because
            // the dialog's views exist only then. The lookup can find nothing, hence the null
            // check.
            int dividerId = adialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
            View divider = adialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }

        } else {

            // The likes are taken before launch, so they are spent even if the activity is left
            // within the delay.
            tinydb.putInt("totalLikes", (totalLikes - 5));
            // Reads the stored value back to refresh the counter.
            int totalLikes1 = tinydb.getInt("totalLikes");
            all_likes2_txt.setTypeface(mTypeface);
            all_likes2_txt.setText(String.valueOf(totalLikes1));

            // Waits 250 ms before starting GameActivity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainGameActivity.this.getApplicationContext(), GameActivity.class);
                    // Fixed to "Easy", which GameActivity turns into 3 lives.
                    intent.putExtra(MainGameActivity.this.getString(R.string.difficulty_intent), "Easy");
                    MainGameActivity.this.startActivity(intent);
                }
            }, 250);
        }
    }

    public void onResume() {
        super.onResume();

        // A new ad each time means one shown on back is replaced when the screen returns.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The activity finishes either way; a loaded ad is shown first.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                finish();
            } else finish();
        }

        // Back counts as handled; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
