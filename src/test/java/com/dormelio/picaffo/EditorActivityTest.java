/*
 * Robolectric tests with native graphics drive the photo editor end to end. setUp writes the test
 * picture to a PNG in the cache dir. pickedEditor opens the editor and answers its picker with
 * that file. openTool clicks a tool button, expects the editor to finish and builds the tool from
 * the intent it sent; back does the same in the other direction. Every step therefore runs on a
 * fresh activity built from a recorded intent. Checks read the bitmap shown in img_editor, convert
 * drags from picture pixels to view coordinates, and find saved output in DCIM's "Draw on image"
 * folder.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelio.host.HostStandIns;
import com.example.favorite.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The photo editor's jobs, each driven from EditorActivity on a 200x100 picture whose left half
 * is red and right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorActivityTest {

    /**
     * It is built on the application context, so it reads the same stored flags the activities
     * write.
     */
    private TinyDB tinydb;
    private File picture;

    @Before
    public void setUp() throws Exception {
        HostStandIns.install();
        tinydb = new TinyDB(RuntimeEnvironment.getApplication());
        // Red fills the whole bitmap. The clip then limits the blue fill to x from 100 to 199, so
        // column 100 is the first blue one.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        // The same file serves as a file URI in picker results and as a path extra in the
        // slide-to-editor intent.
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // PNG is lossless, so the pixels read back are exactly red and blue; the quality argument
        // does not affect PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    // --- jobs ---

    @Test
    public void pickShowsImageAndToolBar() {
        EditorActivity editor = pickedEditor();
        // The shown bitmap keeps the picture's own width of 200 and is not scaled to the screen.
        assertEquals(200, shown(editor).getWidth());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_bttn_edit).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.share_img).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rip_select_album).getVisibility());
    }

    @Test
    public void cancelledPickShowsNotPickedToast() {
        // Cancelling returns no data at all. The editor must then toast and keep the tool bar
        // hidden.
        EditorActivity editor = start(EditorActivity.class, null);
        editor.findViewById(R.id.select_album).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(editor.getString(R.string.notpickedimage), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.bottom_bttn_edit).getVisibility());
    }

    @Test
    public void shareSendsTempPngThroughFileProviderInChooser() {
        EditorActivity editor = pickedEditor();
        editor.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must go through the app's FileProvider authority, not a raw file URI.
        assertEquals("com.dormelio.picaffo.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("tempshare.png"));
        // The file is decoded from the external cache to check that the whole picture was written,
        // not just that a URI was sent.
        Bitmap shared = BitmapFactory.decodeFile(new File(editor.getExternalCacheDir(), "tempshare.png").getPath());
        assertEquals(200, shared.getWidth());
    }

    @Test
    public void cropKeepsDraggedRectangleAndSaveWritesIt() {
        CropActivity crop = openTool(pickedEditor(), R.id.crop_editor_lay, CropActivity.class);
        View view = crop.findViewById(R.id.crop_view);
        // The drag runs from (10,10) to (90,90) in picture pixels, so the kept rectangle is 80 by
        // 80 and lies entirely in the red half.
        drag(view, imagePoints((ImageView) view, 10, 10, 90, 90));
        crop.findViewById(R.id.apply_crop).performClick();

        EditorActivity editor = back(crop);
        Bitmap cropped = shown(editor);
        // A tolerance of 1 absorbs rounding when view coordinates are mapped back to picture
        // pixels.
        assertEquals(80, cropped.getWidth(), 1);
        assertEquals(80, cropped.getHeight(), 1);
        // Pixel (70,40) of the crop is (80,50) of the original, which is red.
        assertColor(Color.RED, cropped.getPixel(70, 40));

        assertEquals(View.VISIBLE, editor.findViewById(R.id.rip_save_img).getVisibility());
        editor.findViewById(R.id.save_img).performClick();
        assertEquals(editor.getString(R.string.savedtogallery), ShadowToast.getTextOfLatestToast());
        // Saving sets textnewimg in TinyDB.
        assertTrue(tinydb.getBoolean("textnewimg"));
        // The editor saves the picture itself, at its own size, not stretched to the screen.
        Bitmap saved = onlySavedJpeg();
        // The saved JPEG must match the cropped bitmap's size.
        assertEquals(cropped.getWidth(), saved.getWidth());
        assertEquals(cropped.getHeight(), saved.getHeight());
        assertColor(Color.RED, saved.getPixel(40, 40));
    }

    @Test
    public void addTextDrawsTypedTextWhereItWasDragged() {
        AddTextActivity text = openTool(pickedEditor(), R.id.add_text_editor_lay, AddTextActivity.class);
        ((EditText) text.findViewById(R.id.text_edit)).setText("WW");
        View view = text.findViewById(R.id.text_view);
        // The drag starts at (150,60) on the blue half and moves 10 pixels down, so the text lands
        // right of column 100.
        drag(view, imagePoints((ImageView) view, 150, 60, 150, 70));
        text.findViewById(R.id.apply_text).performClick();

        Bitmap result = shown(back(text));
        // Every pixel is compared with its original colour and the differences are counted per
        // half. The left half must be untouched and the right half must show more than 20 changed
        // pixels.
        int changedLeft = 0, changedRight = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int expected = x < 100 ? Color.RED : Color.BLUE;
                if (result.getPixel(x, y) != expected) {
                    if (x < 100) changedLeft++; else changedRight++;
                }
            }
        }
        assertEquals(0, changedLeft);
        assertTrue(changedRight > 20);
    }

    @Test
    public void filterOverlaysColourAndBackOffersSave() {
        FiltersActivity filters = openTool(pickedEditor(), R.id.filter_editor_lay, FiltersActivity.class);
        RecyclerView list = filters.findViewById(R.id.rc_filters);
        // The filter list holds 21 entries.
        assertEquals(21, list.getAdapter().getItemCount());
        tapItem(list, 2);   // black, at the default 40 percent
        filters.findViewById(R.id.apply_filters).performClick();
        // Applying the filter posts work; idling one second lets delayed tasks run before the
        // hand-off is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        EditorActivity editor = back(filters);
        // Black laid over red at 40 percent leaves 60 percent of the red: 255 times 0.6 is 153, so
        // the pixel is rgb(153,0,0).
        assertColor(Color.rgb(153, 0, 0), shown(editor).getPixel(50, 50));

        // After a change, the back key opens a save dialog instead of leaving. Its positive button
        // must save and finish the editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        Bitmap saved = onlySavedJpeg();
        // The saved file keeps the full 200x100 size. The same 40 percent black turns the blue
        // half to rgb(0,0,153).
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertColor(Color.rgb(153, 0, 0), saved.getPixel(50, 50));
        assertColor(Color.rgb(0, 0, 153), saved.getPixel(150, 50));
    }

    @Test
    public void cancelLeavesImageUnchangedAndBackLeavesAtOnce() {
        CropActivity crop = openTool(pickedEditor(), R.id.crop_editor_lay, CropActivity.class);
        View view = crop.findViewById(R.id.crop_view);
        drag(view, imagePoints((ImageView) view, 10, 10, 90, 90));
        // The drag is made and then cancelled, so the tool must hand back the picture unchanged.
        crop.findViewById(R.id.cancel_crop).performClick();

        EditorActivity editor = back(crop);
        assertEquals(200, shown(editor).getWidth());
        // applied_image stays false, so back has nothing to save: no dialog appears and the editor
        // finishes at once.
        assertFalse(tinydb.getBoolean("applied_image"));
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void effectsListHighlightsChoiceAndLeavesWithoutDrawnFrame() {
        EffectsActivity effects = openTool(pickedEditor(), R.id.effect_editor_lay, EffectsActivity.class);
        RecyclerView list = effects.findViewById(R.id.rc_effects);
        // The effects list holds 19 entries.
        assertEquals(19, list.getAdapter().getItemCount());
        tapItem(list, 3);
        assertEquals(View.VISIBLE, effects.findViewById(R.id.rip_apply_effects).getVisibility());
        // Backgrounds are compared by the drawable resource each was created from. Only the tapped
        // item may use the selected background.
        assertEquals(R.drawable.effects_backgrond_selected, background(list, 3));
        assertEquals(R.drawable.effects_backgrond, background(list, 0));

        // No GL frame is drawn here, so Apply has no rendered picture to keep.
        effects.findViewById(R.id.apply_effects).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reopening effects after Apply must still work, and back must close the tool.
        EffectsActivity again = openTool(back(effects), R.id.effect_editor_lay, EffectsActivity.class);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        // This checks that the finished tool handed off to the editor.
        back(again);
    }

    @Test
    public void slideEditorButtonOpensThatPicture() {
        // These two flags mark the editor as opened from the slider. The path travels in the
        // "Bitmap" extra, and opening clears fSlidetoEdit.
        tinydb.putBoolean("fSlidetoEdit", true);
        tinydb.putBoolean("fromSlide_toeditor", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.putExtra("Bitmap", picture.getPath());
        EditorActivity editor = start(EditorActivity.class, intent);
        assertEquals(200, shown(editor).getWidth());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_bttn_edit).getVisibility());
        assertFalse(tinydb.getBoolean("fSlidetoEdit"));

        // The tool screens read the same picture.
        CropActivity crop = openTool(editor, R.id.crop_editor_lay, CropActivity.class);
        // The crop screen's bitmap field must hold the same 200-pixel-wide picture.
        assertEquals(200, crop.bitmap.getWidth());
    }

    // --- rules ---

    @Test
    public void cropWithoutDraggedRectangleKeepsWholeImage() {
        CropActivity crop = openTool(pickedEditor(), R.id.crop_editor_lay, CropActivity.class);
        View view = crop.findViewById(R.id.crop_view);
        // A drag that starts and ends outside the shown picture marks nothing.
        drag(view, new float[]{2, 2, 20, 4});
        crop.findViewById(R.id.apply_crop).performClick();
        assertEquals(200, shown(back(crop)).getWidth());
    }

    // --- helpers ---

    private <T extends Activity> T start(Class<T> activity, Intent intent) {
        // With no intent given, an explicit one for the class is built.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        }
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The editor as MainActivity starts it, after the picker returned the test picture. */
    private EditorActivity pickedEditor() {
        EditorActivity editor = start(EditorActivity.class, null);
        editor.findViewById(R.id.select_album).performClick();
        // The picker is the next activity started for result; it must be ACTION_PICK.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker result carries the test file as a file URI. Idling then runs the loading the
        // editor posts.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private <T extends Activity> T openTool(EditorActivity editor, int button, Class<T> tool) {
        editor.findViewById(button).performClick();
        // Each tool button finishes the editor as it hands off.
        assertTrue(editor.isFinishing());
        return next(editor, tool);
    }

    /** The tool screen returned to the editor: the editor it started. */
    private EditorActivity back(Activity tool) {
        assertTrue(tool.isFinishing());
        return next(tool, EditorActivity.class);
    }

    private <T extends Activity> T next(Activity from, Class<T> activity) {
        // The recorded intent's component must name the expected class. The new activity is then
        // built from that same intent, so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return start(activity, intent);
    }

    private static Bitmap shown(EditorActivity editor) {
        ImageView image = editor.findViewById(R.id.img_editor);
        // This assumes the image view holds a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** View coordinates of points given in picture pixels: x1, y1, x2, y2. */
    private static float[] imagePoints(ImageView view, float x1, float y1, float x2, float y2) {
        float[] points = {x1, y1, x2, y2};
        // mapPoints rewrites the array in place through the matrix that maps drawable pixels to
        // view coordinates. The (10,10) and (90,90) pairs become the points a finger would touch.
        view.getImageMatrix().mapPoints(points);
        return points;
    }

    private static void drag(View view, float[] points) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up are sent, with the up at the same point as the move, 50 and 60 ms
        // after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    private static void tapItem(RecyclerView list, int position) {
        // The user taps after the screen has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling and idling make sure the item has a laid-out view; findViewByPosition returns
        // null for items not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's centre is taken in the list's own coordinates, which is what the list's
        // dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // The shadow reports which drawable resource the item's background was created from.
        return shadowOf(item.findViewById(R.id.editoreffect_item).getBackground()).getCreatedFromResId();
    }

    private static Bitmap onlySavedJpeg() {
        // listFiles returns null if the folder does not exist, which fails here with a
        // NullPointerException.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Draw on image").listFiles();
        // Exactly one file is allowed, so a second save or a leftover file fails the check.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".JPEG"));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 8, which covers JPEG loss and scaling. The message
        // shows both colours in hex.
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }
}
