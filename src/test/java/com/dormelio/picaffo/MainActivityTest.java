/*
 * Robolectric tests for MainActivity, the home screen, covering the hearts bonus, new-image badge,
 * nickname, profile photo crop, storage permission flow, rating and navigation buttons. Each test
 * starts the activity through start or startConfirmed, taps views with click, answers dialogs with
 * press, and runs queued main-looper work after each step so the assertions see its effects. State
 * carries from one start to the next through TinyDB keys and the app's files, so a later start in
 * the same test sees what an earlier one wrote. Storage requests are answered with
 * answerStorageRequest, which takes the request intent off the queue before any picker or screen
 * intent is read.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.dormelio.host.HostStandIns;
import com.example.favorite.TinyDB;
import com.example.view.CircleWindowView;
import com.game.MainGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Native graphics make Bitmap drawing, PNG compression and decoding real, so the crop test's exact
 * pixel and size checks can hold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Extra keys of the platform's permission request intent; the answer built in
     * answerStorageRequest reuses them so the activity reads names and results as it would on a
     * device.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Order matters: answerStorageRequest compares this array with the requested names as ordered
     * lists.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Context context;
    private TinyDB tinydb;

    @Before
    public void setUp() {
        HostStandIns.install();
        context = RuntimeEnvironment.getApplication();
        // Values written through this instance before a start are what the activity reads during
        // that start, which the tests use to seed totals and flags.
        tinydb = new TinyDB(context);
    }

    private MainActivity start() {
        // setup drives create, start and resume; the idle that follows runs work the activity
        // posted, such as dialogs shown after the first frame.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the home screen after the hearts dialog was confirmed once. */
    private MainActivity startConfirmed() {
        // With the flag already set, the hearts dialog stays closed, so the latest dialog a test
        // reads is the one its own tap opened.
        tinydb.putBoolean("heart_dialog", true);
        return start();
    }

    private static void idle() {
        // Runs every task queued on the main looper; clicks, results and dialog buttons rely on
        // this before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void grant() {
        // Once both are granted, taps that need storage go straight to their picker or screen
        // without a request intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Answers the permission request the last tap sent, the way the platform does. The request
     * must ask for both permissions at once, and nothing else opens before the answer.
     */
    private static void answerStorageRequest(MainActivity activity, int result) {
        // Taking the request off the queue leaves the next started intent to be whatever the
        // answer triggers.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.getStringArrayExtra(NAMES)));
        // Nothing else may be queued yet, so a picker or screen opened before the answer fails the
        // test.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting before the result is delivered means a permission check the activity makes
            // on receipt already sees the new state.
            grant();
        }
        // One result per requested name, both the same, so a single call answers the whole
        // request.
        Intent answer = new Intent().putExtra(NAMES, STORAGE).putExtra(RESULTS, new int[]{result, result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
    }

    /** A 3:2 picture, left half red and right half blue, as the picker's MediaStore Uri. */
    private Uri pictureInMediaStore(int width) throws Exception {
        // Integer division sets the height: 600 gives 600 x 400, 2400 gives 2400 x 1600.
        Bitmap picture = Bitmap.createBitmap(width, width * 2 / 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        // The clip keeps only the left half for the red fill; its taller bottom edge is cut off by
        // the bitmap's bounds.
        canvas.clipRect(0, 0, width / 2, width);
        canvas.drawColor(Color.RED);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        // PNG is lossless, so red and blue decode back as exact colours for the pixel assertions.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return uri;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is zero; coordinates are in the view's
        // own space.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void startAddsBonusToHeartTotalAndExplainsHeartsUntilGotIt() {
        tinydb.putInt("totalLikes", 40);
        MainActivity activity = start();

        String bonus = text(activity, R.id.new_likes);
        // The bonus reads as digits followed by a plus sign, for example "7+".
        assertTrue(bonus, bonus.matches("\\d+\\+"));
        int hearts = Integer.parseInt(bonus.substring(0, bonus.length() - 1));
        assertTrue(hearts >= 1 && hearts <= 99);
        // With 40 seeded and a bonus of 7, the total reads "47" and 47 is stored back.
        assertEquals(String.valueOf(40 + hearts), text(activity, R.id.all_likes));
        assertEquals(40 + hearts, tinydb.getInt("totalLikes"));

        // Closing the dialog without "got it" brings it back on the next start
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.gethearts), shadowOf(dialog).getMessage().toString());
        // Cancelling leaves the confirmation flag unset, which is why the next start shows the
        // dialog again.
        dialog.cancel();
        // Clearing recorded dialogs makes the next latest-dialog lookup see only what the new
        // start showed.
        ShadowAlertDialog.reset();
        start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        ShadowAlertDialog.reset();
        start();
        // After the positive button the flag is stored, so a start shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedPictureShowsNewImageBadgeUntilGalleryOpens() {
        // Granting first lets the gallery tap open the screen directly instead of sending a
        // request.
        grant();
        MainActivity activity = startConfirmed();
        // With no flag stored the badge starts hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.count_newtxt).getVisibility());

        // A save in Paint or the editor sets the flag; the badge shows on return
        tinydb.putBoolean("textnewimg", true);
        activity = startConfirmed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_newtxt).getVisibility());

        click(activity, R.id.gallerybutton);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.count_newtxt).getVisibility());
        // Opening the gallery clears the stored flag as well as hiding the badge.
        assertFalse(tinydb.getBoolean("textnewimg"));
    }

    @Test
    public void nicknameIsTypedAppliedAndFilledInOnReopen() {
        MainActivity activity = startConfirmed();
        View panel = activity.findViewById(R.id.edit_text_lay);
        EditText field = activity.findViewById(R.id.nickname_text);

        click(activity, R.id.name_main);
        assertEquals(View.VISIBLE, panel.getVisibility());
        field.setText("Picaffo");
        assertEquals("8", text(activity, R.id.max_length));

        click(activity, R.id.apply_nick);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("Picaffo", text(activity, R.id.name_main));

        // On the next start the name shows, and the panel opens with it filled in
        activity = startConfirmed();
        assertEquals("Picaffo", text(activity, R.id.name_main));
        click(activity, R.id.name_main);
        assertEquals("Picaffo", ((EditText) activity.findViewById(R.id.nickname_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.nickname_text)).setText("Other");
        click(activity, R.id.cancel_nick);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_text_lay).getVisibility());
        // Cancel closes the panel without storing the edited text, so the earlier name stays.
        assertEquals("Picaffo", tinydb.getString("nicktxt"));
    }

    @Test
    public void profilePhotoIsPickedCroppedInMovedWindowAndKept() throws Exception {
        // No grant here, so the first tap sends a storage request instead of opening the picker.
        MainActivity activity = startConfirmed();

        // Without storage permission the tap asks first; the grant opens the picker
        click(activity, R.id.main_background_lay);
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 600 x 400 picture: left half red, right half blue.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pictureInMediaStore(600)));
        idle();
        AlertDialog crop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(crop.isShowing());
        CircleWindowView window = crop.findViewById(R.id.crop_photo);
        // A nonzero width shows the dialog was laid out, so the touch coordinates below land on
        // the window's real position.
        assertTrue(window.getWidth() > 0);

        // The window starts on the middle of the picture; drag it far left, onto the red half
        float y = window.getHeight() / 2f;
        // Down at the centre then move to x 0 drags the window left by half the view's width.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, window.getWidth() / 2f, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, y));
        press(crop, DialogInterface.BUTTON_POSITIVE);

        File saved = activity.getFileStreamPath("profilebitmap.png");
        assertTrue(saved.exists());
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        // Window diameter: 80% of the picture's shorter side
        assertEquals(320, photo.getWidth());
        assertEquals(320, photo.getHeight());
        // Diameter 320 is 80% of the 400-pixel shorter side; the centre (160, 160) and (10, 160)
        // both red show the window sits over the left half.
        assertEquals(Color.RED, photo.getPixel(160, 160));
        assertEquals(Color.RED, photo.getPixel(10, 160));
        // The corner lies about 223 pixels from the centre, beyond the 160 radius, so it is
        // outside the circle and left transparent.
        assertEquals(0, Color.alpha(photo.getPixel(2, 2)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_background)).getDrawable()).getBitmap();
        // sameAs compares size, config and every pixel, so the shown image is exactly the saved
        // crop.
        assertTrue(shown.sameAs(photo));

        // The next start shows it again
        activity = startConfirmed();
        shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_background)).getDrawable()).getBitmap();
        // The second start loads the kept photo from the saved file.
        assertTrue(shown.sameAs(photo));
    }

    @Test
    public void largePictureIsDecodedDownsampled() throws Exception {
        grant();
        MainActivity activity = startConfirmed();
        click(activity, R.id.main_background_lay);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // 2400 x 1600 is halved until the longer side is at most 1024: 600 x 400
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pictureInMediaStore(2400)));
        idle();
        // The window is confirmed where it starts, without a drag.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Bitmap photo = BitmapFactory.decodeFile(activity.getFileStreamPath("profilebitmap.png").getPath());
        // 320 is 80% of the downsampled 400 height; a full-size decode would give 80% of 1600,
        // which is 1280.
        assertEquals(320, photo.getWidth());
    }

    @Test
    public void cancelledPickShowsNotPickedToast() {
        grant();
        MainActivity activity = startConfirmed();
        click(activity, R.id.main_background_lay);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // A cancelled pick carries no data intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(context.getString(R.string.notpickedimage), ShadowToast.getTextOfLatestToast());
        // Nothing was picked, so no profile file is written.
        assertFalse(activity.getFileStreamPath("profilebitmap.png").exists());
    }

    @Test
    public void galleryWaitsForStoragePermissionAndOpensOnceGranted() {
        MainActivity activity = startConfirmed();
        click(activity, R.id.gallerybutton);
        // Both results come back granted in one answer.
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both grants came back, but the gallery opens once
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedOnceExplainsAndAsksAgain() {
        MainActivity activity = startConfirmed();
        click(activity, R.id.editor_main);
        PackageManager pm = activity.getPackageManager();
        for (String permission : STORAGE) {
            // Set before answering, because the activity checks the rationale when the result
            // arrives; true selects the explanation path.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);

        // One explanation for the whole answer; Ok asks again
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message checked is the explanation text, not the settings prompt.
        assertEquals(context.getString(R.string.permissionimages), shadowOf(dialog).getMessage().toString());
        // Ok sends a fresh request, which the next answerStorageRequest consumes.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        for (String permission : STORAGE) {
            // Turning the rationale off again lets the second answer count as a plain grant.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permission, false);
        }
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(EditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentDenialOffersSettingsPage() {
        MainActivity activity = startConfirmed();
        click(activity, R.id.editor_main);
        // Rationale stays at its default false, so this denial takes the permanent path.
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);

        // One dialog for the whole result
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.permissionimagesask), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Pressing the positive button opens the app's details page in system settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.dormelio.picaffo"), settings.getData());
        // Only the settings page is started; no request or picker follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateYesOpensStorePageAndLaterCloses() {
        MainActivity activity = startConfirmed();
        click(activity, R.id.main_rate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.rateapp_message), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Yes first tries the store app's details link for this package.
        assertEquals(Uri.parse("market://details?id=com.dormelio.picaffo"), shadowOf(activity).getNextStartedActivity().getData());

        click(activity, R.id.main_rate);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateYesOpensWebPageWhenNoStoreAppAnswers() {
        // Only a browser is installed: market: links find no activity
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dormelio.picaffo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered for this exact web intent, and its component must exist too
        // for the start to succeed.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.browser", "Browser"));

        MainActivity activity = startConfirmed();
        click(activity, R.id.main_rate);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The started intent carries the web URL, showing the fallback ran after the store link
        // failed.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Granting first lets the gallery and editor taps open their screens without a permission
        // request.
        grant();
        MainActivity activity = startConfirmed();
        // Parallel arrays: the button at each index must open the screen at the same index.
        int[] buttons = {R.id.paintbutton, R.id.gallerybutton, R.id.editor_main, R.id.main_about, R.id.game_main};
        Class<?>[] screens = {PaintActivity.class, GalleryActivity.class, EditorActivity.class, AboutActivity.class, MainGameActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only what
            // its own tap started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the paint screen is checked for the flag telling it the home screen opened it.
            if (i == 0) {
                assertTrue(started.getBooleanExtra("fromMain", false));
            }
        }
    }
}
