/*
 * Hosts two tabs in a ViewPager linked to a TabLayout: LatestFragment at index 0 and
 * FavoriteFragment at index 1. The toolbar's navigation icon and the back key both finish the
 * activity. A page-change listener reads the "check" and "deleted" flags from TinyDB on every tab
 * switch. While "check" is set, the pager is forced back to the first tab with a toast. Selecting
 * the second tab clears "deleted", and each allowed switch sends one analytics event naming the
 * tab.
 */
package com.dormelio.picaffo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.favorite.TinyDB;
import com.example.fragment.FavoriteFragment;
import com.example.fragment.LatestFragment;
import com.example.utilities.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GalleryActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabsPagerAdapter mAdapter;
    protected Toolbar actionbar;
    protected TabLayout tabLayout;
    private TinyDB tinydb;
    protected Menu menu;
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = GalleryActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(GalleryActivity.this, R.color.colorAccent));
        }

        actionbar = (Toolbar) findViewById(R.id.toolbar);
        // With the toolbar set as the support action bar, taps on this icon arrive in
        // onOptionsItemSelected as android.R.id.home.
        actionbar.setNavigationIcon(R.drawable.back_arrow);
        actionbar.setTitleTextColor(Color.BLACK);
        actionbar.setTitle(R.string.gallery);
        setSupportActionBar(actionbar);


        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        tinydb = new TinyDB(GalleryActivity.this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Runs before setupWithViewPager, so the TabLayout finds a populated adapter when it
        // builds its tabs.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {


                // Both flags are read fresh on each page selection instead of being cached, so a
                // change made while another tab was shown is seen here.
                boolean check_mode = tinydb.getBoolean("check");
                boolean deleted_val = tinydb.getBoolean("deleted");

                // while in delete mode the pager stays on the first tab
                if (check_mode == true) {
                    // Delete mode ("check") holds the pager on tab 0. This call fires
                    // onPageSelected again with index 0; the outer call then returns without the
                    // checks below, since the original index was never shown.
                    viewPager.setCurrentItem(0);
                    Toast.makeText(GalleryActivity.this, getApplicationContext().getResources().getString(R.string.deletemode), Toast.LENGTH_SHORT).show();
                    return;
                }

                // "deleted" is cleared only when the second tab, index 1, is selected.
                if (deleted_val == true)
                    if (index == 1)
                        tinydb.putBoolean("deleted", false);

                // Index 0 is the Latest tab and index 1 the Favorite tab, fixed by the addFragment
                // order in setupViewPager.
                if (index == 0) {

                    mTracker.send(new HitBuilders.EventBuilder()

                            .setCategory("Gallery Activity")
                            .setAction("Latest Fragment")
                            .build());


                }

                if (index == 1) {


                    mTracker.send(new HitBuilders.EventBuilder()

                            .setCategory("Gallery Activity")
                            .setAction("Favorite Fragment")
                            .build());

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });


    }

    /**
     * Replaces the adapter created in onCreate; the pager and the listener use this instance and
     * its two-page order.
     */
    private void setupViewPager(ViewPager viewPager) {

        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(new LatestFragment(), getApplicationContext().getResources().getString(R.string.tab_new));
        mAdapter.addFragment(new FavoriteFragment(), getApplicationContext().getResources().getString(R.string.tab_favorite));

        viewPager.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Keeps a reference to the menu and adds no items of its own.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's navigation icon closes the activity without starting another one.
        if (id == android.R.id.home) {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();


        // Back is consumed here; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
