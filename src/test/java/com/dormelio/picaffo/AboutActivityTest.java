/*
 * Robolectric tests drive AboutActivity through its views. setUp builds a fresh activity for each
 * test. Each test clicks a view and checks the text, toast, dialog, stored TinyDB count or started
 * ACTION_VIEW intent that results. The store-button tests first call answer, which registers one
 * link as resolvable and turns on activity checking, so a start that nothing resolves fails
 * instead of being recorded. openedPage then takes the next intent the activity's shadow recorded
 * and returns its data URI.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.example.favorite.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * These are the two links the store button may open. Each store test registers a resolver for
     * exactly one of them.
     */
    private static final String STORE_PAGE = "market://details?id=com.dormelio.picaffo";
    private static final String WEB_PAGE = "https://play.google.com/store/apps/details?id=com.dormelio.picaffo";

    private AboutActivity about;

    @Before
    public void setUp() {
        // setup() runs the lifecycle through resume and makes the activity visible, so its views
        // are laid out and accept performClick.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Lets an app answer ACTION_VIEW of the link, and makes unanswered starts fail as on a device. */
    private void answer(String link) {
        // With checking on, a startActivity whose intent matches no registered resolve info
        // throws, as it would on a device with no app for the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The resolve info needs an activity info with package and class names. It is registered
        // only for ACTION_VIEW with this exact data, so any other link still resolves to nothing.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "com.example.viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    private Uri openedPage() {
        // getNextStartedActivity removes and returns the oldest recorded start. If nothing was
        // started it returns null, and the next line then fails with a NullPointerException rather
        // than an assertion message.
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getData();
    }

    @Test
    public void versionLineAndTextsShow() {
        // The version line is compared as one exact string, separator character included.
        assertEquals("Version\f2.0.8", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertEquals(about.getString(R.string.rateandupdate), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
        assertEquals(about.getString(R.string.opensourcelicenses), ((TextView) about.findViewById(R.id.copyright)).getText().toString());
    }

    @Test
    public void logoTapShakesAddsHeartsAndShowsThemInAnAccentToast() {
        // A TinyDB on the activity's context reads the same stored values the activity writes.
        // Seeding 10 lets the test check the exact increase.
        TinyDB tinydb = new TinyDB(about);
        tinydb.putInt("totalLikes", 10);

        about.findViewById(R.id.logo_icon).performClick();

        assertNotNull(about.findViewById(R.id.logo_icon).getAnimation());
        // The toast text holds the heart count and the hearts label, split here on the form-feed
        // character.
        String[] toast = ShadowToast.getTextOfLatestToast().split("\f");
        int hearts = Integer.parseInt(toast[0]);
        // The count varies, so only its range is checked. The stored total must rise by exactly
        // that count: 10 plus 37 hearts must read 47.
        assertTrue(hearts >= 1 && hearts <= 99);
        assertEquals(about.getString(R.string.hearts), toast[1]);
        assertEquals(10 + hearts, tinydb.getInt("totalLikes"));
        Toast shown = ShadowToast.getLatestToast();
        // The toast must sit in the top corner at the layout's end side.
        assertEquals(GravityCompat.END | Gravity.TOP, shown.getGravity());
        // The toast's own view holds the message in android.R.id.message. Its colour is compared
        // as the resolved int from the accent resource.
        TextView text = shown.getView().findViewById(android.R.id.message);
        assertEquals(ContextCompat.getColor(about, R.color.colorAccent), text.getCurrentTextColor());
    }

    @Test
    public void eachLicenceLabelShowsItsLibrarysLicence() {
        // These are parallel arrays: clicking label i must open a dialog titled titles[i] whose
        // message contains licences[i].
        int[] labels = {R.id.android_support, R.id.bumptech_glide, R.id.google_gson, R.id.balysv_ripple, R.id.google_play, R.id.tinydb_lis};
        String[] titles = {"Android Support Library", "Glide", "Gson", "Material Ripple Layout", "Google Play services", "TinyDB"};
        String[] licences = {"Apache License, Version 2.0", "BSD, part MIT and Apache 2.0", "Apache License, Version 2.0",
                "Apache License, Version 2.0", "Android Software Development Kit License", "Apache License, Version 2.0"};
        for (int i = 0; i < labels.length; i++) {
            about.findViewById(labels[i]).performClick();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).getMessage().toString().contains(licences[i]));
            // Dismissing leaves only one dialog showing before the next label is clicked.
            dialog.dismiss();
        }
    }

    @Test
    public void storeButtonOpensTheStoreApp() {
        answer(STORE_PAGE);

        about.findViewById(R.id.apponplay).performClick();

        assertEquals(Uri.parse(STORE_PAGE), openedPage());
    }

    @Test
    public void storeButtonOpensTheWebPageWhenNoStoreAppAnswers() {
        // Only the web link is registered, so the store link resolves to nothing. The click must
        // therefore end on the web link, because with checking on an unresolvable start throws
        // instead of being recorded.
        answer(WEB_PAGE);

        about.findViewById(R.id.apponplay).performClick();

        assertEquals(Uri.parse(WEB_PAGE), openedPage());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        // No resolver is registered and checking stays off here, so the start is recorded whatever
        // link it carries.
        about.findViewById(R.id.more_app).performClick();

        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"), openedPage());
    }
}
