/*
 * Drives PaintActivity end to end under Robolectric with native graphics on a 360 by 640 dp
 * screen. Each test builds the activity from an Intent, then feeds it clicks, dialog answers,
 * picked images and multi-pointer touches sent through the window's decor view. It then checks
 * pixels read back from the drawn picture view, files in DCIM's "Draw on image" folder, toasts and
 * TinyDB flags. Helpers take positions as fractions of the picture or of a view, so points follow
 * the laid-out size rather than fixed pixels. After each action the main looper is idled for a
 * second, so posted work and dialogs settle before anything is checked.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PaintActivityTest {

    /**
     * Both storage permissions, granted together by grant() and expected, in this order, as the
     * names of the single permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Extra keys for the requested names and their per-name results; the permission test reads the
     * first from the request and answers with both.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Five x, y pairs along y 0.45 from x 0.3 to 0.7, sent as a down, three moves and an up, so
     * the stroke crosses x 0.5, where most checks sample.
     */
    private static final float[] LINE = {0.3f, 0.45f, 0.4f, 0.45f, 0.5f, 0.45f, 0.6f, 0.45f, 0.7f, 0.45f};

    /**
     * Both are set by start(); picture is the view with id masterpiece, and every fraction given
     * to stroke, fingers and shown is measured against its bounds.
     */
    private PaintActivity paint;
    private View picture;

    @Before
    public void setUp() {
        HostStandIns.install();
    }

    private void grant() {
        // Grants both permissions to the application, so the activity's later permission checks
        // find them granted and no request is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** As MainActivity starts it. */
    private Intent fromMain() {
        // The fromMain extra set to true is what sets this apart from the ACTION_SEND and
        // Bitmap-path intents other tests start with.
        return new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtra("fromMain", true);
    }

    private void start(Intent intent) {
        // setup() creates, starts, resumes and shows the activity, so views are laid out before
        // the idle and before picture is looked up.
        paint = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        idle();
        picture = paint.findViewById(R.id.masterpiece);
    }

    private void idle() {
        // Advances the paused main looper by one second of its clock, running every task due in
        // that time, including ones posted with a delay of up to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so a wrong or inactive
        // id fails here instead of silently doing nothing.
        assertTrue(paint.findViewById(id).performClick());
        idle();
    }

    /** A finger on the screen through the window, at points given as fractions of the picture. */
    private void stroke(float... xy) {
        // The first pair becomes ACTION_DOWN, the last ACTION_UP and every pair between them
        // ACTION_MOVE; LINE's five pairs give down, three moves, up. A single pair would send only
        // a down, because the i == 0 test is checked first.
        for (int i = 0; i < xy.length; i += 2) {
            fingers(i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        idle();
    }

    /** One event of one or more fingers, dispatched to the window. */
    private void fingers(int action, float... xy) {
        // Window position is the picture's location in the window plus the fraction times its
        // size; for example, a picture 300 pixels wide at window x 30 turns fraction 0.5 into 30 +
        // 150 = 180.
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n-1 in argument order, so a pointer index encoded into the
            // action refers to that pair; index 1 is the second pair.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i] * picture.getWidth();
            coords[i].y = at[1] + xy[2 * i + 1] * picture.getHeight();
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. The zeros and ones fill meta state, button state,
        // x and y precision, device id, edge flags, source and flags.
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Sent to the decor view rather than to picture, so parents above the picture get the
        // chance to intercept it, as with a touch from the screen.
        paint.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on a view at a point given as fractions of its size. */
    private void touch(View v, float fx, float fy) {
        // Coordinates are local to v, and both events carry time 0 and the same point, giving an
        // instant tap with no move at that spot.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, fx * v.getWidth(), fy * v.getHeight(), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = paint.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // list is scrolled and idled first. The tap then goes to the list itself at the item's
        // centre, expressed as fractions of the list, so the list's own touch handling routes it.
        list.scrollToPosition(position);
        idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        touch(list, (item.getLeft() + item.getWidth() / 2f) / list.getWidth(),
                (item.getTop() + item.getHeight() / 2f) / list.getHeight());
    }

    private Bitmap shown() {
        // The new bitmap starts fully transparent, so any area the view leaves undrawn reads as 0
        // rather than white.
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(b));
        return b;
    }

    private static int at(Bitmap b, float fx, float fy) {
        // Fractions are scaled and truncated to whole pixels; a fraction of 1 would index one past
        // the last pixel and throw, so callers keep fractions below 1.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /**
     * The thresholds on 0 to 255 channels are loose, to allow for antialiasing, alpha blending and
     * JPEG loss.
     */
    private static boolean dark(int c) {
        return Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    private static boolean white(int c) {
        return Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230;
    }

    private static boolean blue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }

    private Uri image(int color) throws Exception {
        // A 120 by 120 PNG filled with one colour. The colour is part of the file name, so
        // different colours never overwrite each other, while the same colour reuses one file.
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private File[] saved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Draw on image");
        // listFiles returns null when the folder does not exist, which is counted here as nothing
        // saved.
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private void answer(int which) {
        // Takes the most recent AlertDialog Robolectric recorded and checks it is still showing
        // before pressing the button; which is BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle();
    }

    private void pick(Uri uri) {
        Intent pick = shadowOf(paint).getNextStartedActivityForResult().intent;
        // Takes intents started for a result until one is ACTION_PICK, skipping any other that
        // came first; if none is queued, the null result makes .intent throw.
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(paint).getNextStartedActivityForResult().intent;
        }
        // The image comes back as the data Uri of an OK result, the form the pick handler reads.
        shadowOf(paint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static boolean holds(Bitmap b, int color) {
        // Samples every fourth pixel in both directions, so a patch must cover a 4 by 4 cell to be
        // found. The match is an exact ARGB compare, so blended edge pixels do not count.
        for (int y = 0; y < b.getHeight(); y += 4)
            for (int x = 0; x < b.getWidth(); x += 4)
                if (b.getPixel(x, y) == color) return true;
        return false;
    }

    @Test
    public void strokeIsSavedAsJpegInDrawOnImage() {
        grant();
        start(fromMain());
        stroke(LINE);
        click(R.id.save_paint);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Exactly one file is expected, named Image- then eight digits, an underscore and six
        // digits, with a .JPEG suffix.
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Image-\\d{8}_\\d{6}\\.JPEG"));
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
        // One sample lies on the stroke at y 0.45, the other well below it at y 0.7.
        assertTrue(dark(at(jpeg, 0.5f, 0.45f)));
        assertTrue(white(at(jpeg, 0.5f, 0.7f)));
        assertTrue(new TinyDB(paint).getBoolean("textnewimg"));
        assertEquals(paint.getString(R.string.savedtogallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lineBrushWithHalfOpacityAndSmallerSize() {
        start(fromMain());
        click(R.id.brush_paint);
        // Item 6 of rc_brush_types, then alpha at 50 and ten size decrements; the check only needs
        // the label to end in 10%, not any particular starting size or step.
        tapItem(R.id.rc_brush_types, 6);
        ((SeekBar) paint.findViewById(R.id.v_alpha_slider)).setProgress(50);
        for (int i = 0; i < 10; i++) click(R.id.remove_brush_size);
        assertTrue(((TextView) paint.findViewById(R.id.p_brush_size_txt)).getText().toString().endsWith("10%"));
        // Clicking brush_paint again closes the panel, so the stroke that follows reaches the
        // picture.
        click(R.id.brush_paint);

        // The path runs from (0.3, 0.4) down to (0.5, 0.6) and back up to (0.7, 0.4), and the last
        // point repeats so the up lands where the final move did. A red channel near 128 at (0.5,
        // 0.4) means half-opacity black over white on the straight segment from first to last
        // point. White at (0.5, 0.6), on the dragged path, shows the path itself is not drawn.
        stroke(0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.4f, 0.7f, 0.4f);
        Bitmap b = shown();
        int mid = at(b, 0.5f, 0.4f);
        assertTrue(Color.red(mid) > 90 && Color.red(mid) < 170);
        assertTrue(white(at(b, 0.5f, 0.6f)));
    }

    @Test
    public void pickedColourAndRecentColourPaint() {
        start(fromMain());
        click(R.id.brush_paint);
        // A third of the way down the hue strip, then the top-right corner of the saturation and
        // brightness square, must give the pure blue that the first stroke is checked for.
        touch(paint.findViewById(R.id.color_picker_viewHue), 0.5f, 1 / 3f);
        touch(paint.findViewById(R.id.color_picker_viewSatBri), 1f, 0f);
        click(R.id.brush_paint);
        stroke(LINE);
        assertTrue(blue(at(shown(), 0.5f, 0.45f)));

        click(R.id.brush_paint);
        // Moving the hue to the top changes the current colour away from blue, so blue in the
        // second stroke can only come from lastcolor_1.
        touch(paint.findViewById(R.id.color_picker_viewHue), 0.5f, 0f);
        click(R.id.lastcolor_1);
        click(R.id.brush_paint);
        stroke(0.3f, 0.6f, 0.4f, 0.6f, 0.5f, 0.6f, 0.6f, 0.6f, 0.7f, 0.6f);
        assertTrue(blue(at(shown(), 0.5f, 0.6f)));
    }

    @Test
    public void backgroundColourGradientAndImage() throws Exception {
        grant();
        start(fromMain());
        click(R.id.backg_paint);
        // The same hue and corner touches on the background pickers must turn the whole picture
        // blue.
        touch(paint.findViewById(R.id.color_picker_viewHue2), 0.5f, 1 / 3f);
        touch(paint.findViewById(R.id.color_picker_viewSatBri2), 1f, 0f);
        assertTrue(blue(at(shown(), 0.5f, 0.5f)));

        // Under a see-through colour the saved picture shows the screen's white, not black.
        ((SeekBar) paint.findViewById(R.id.opacity_seek_back_color)).setProgress(43);
        click(R.id.save_paint);
        answer(DialogInterface.BUTTON_POSITIVE);
        int jpeg = at(BitmapFactory.decodeFile(saved()[0].getPath()), 0.5f, 0.5f);
        // Blue blended over white leaves red at about 255 times the see-through share; for
        // example, a 57 percent share gives about 145, inside the 120 to 170 window, while over
        // black red would stay near 0.
        assertTrue(Color.red(jpeg) > 120 && Color.red(jpeg) < 170 && Color.blue(jpeg) > 230);

        click(R.id.rainbow_backs_line);
        Bitmap b = shown();
        // Only asks that a sample near the top differs from one lower down, so any vertical change
        // in colour passes.
        assertTrue(at(b, 0.5f, 0.05f) != at(b, 0.5f, 0.3f));

        RecyclerView backs = paint.findViewById(R.id.rc_p_backgronds);
        // The background list has 18 entries; tapping item 3 must load an image into
        // paint_backs_imgview.
        assertEquals(18, backs.getAdapter().getItemCount());
        tapItem(R.id.rc_p_backgronds, 3);
        ImageView image = paint.findViewById(R.id.paint_backs_imgview);
        // Waits at most 50 times 100 ms, five seconds, idling the looper between sleeps so the
        // result posted back to the main thread can be applied.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100); // Glide decodes on its own threads
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void undoRedoEraserAndClear() {
        start(fromMain());
        stroke(LINE);
        click(R.id.paint_undo);
        // Undo must leave the stroke's middle white, and redo must bring it back dark.
        assertTrue(white(at(shown(), 0.5f, 0.45f)));
        click(R.id.paint_redo);
        assertTrue(dark(at(shown(), 0.5f, 0.45f)));

        click(R.id.eraser);
        // The eraser stroke runs down x 0.5 from 0.35 to 0.55, crossing the line at y 0.45, so the
        // crossing turns white while the line at x 0.35 stays dark.
        stroke(0.5f, 0.35f, 0.5f, 0.4f, 0.5f, 0.45f, 0.5f, 0.5f, 0.5f, 0.55f);
        Bitmap b = shown();
        assertTrue(white(at(b, 0.5f, 0.45f)));
        assertTrue(dark(at(b, 0.35f, 0.45f)));

        click(R.id.clear_paint);
        // Clearing the drawing asks for confirmation, and only the positive answer wipes it.
        click(R.id.lay_clear_draw_paint);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(white(at(shown(), 0.35f, 0.45f)));
    }

    @Test
    public void stickerAddApplyCancelAndRemove() throws Exception {
        grant();
        start(fromMain());
        ViewGroup stickers = paint.findViewById(R.id.paint_imgsticker_back);
        click(R.id.lay_add_image_paint);
        pick(image(Color.GREEN));
        assertEquals(1, stickers.getChildCount());
        // While a picked image is pending, p_bottombttns_img is visible; apply hides it, shows
        // p_topbottons again, and the image must then be part of the drawn picture.
        assertEquals(View.VISIBLE, paint.findViewById(R.id.p_bottombttns_img).getVisibility());
        click(R.id.add_image_paint_apply);
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.p_bottombttns_img).getVisibility());
        assertEquals(View.VISIBLE, paint.findViewById(R.id.p_topbottons).getVisibility());
        assertTrue(holds(shown(), Color.GREEN));

        click(R.id.clear_paint);
        click(R.id.lay_clear_image_paint);
        RecyclerView list = paint.findViewById(R.id.rc_p_clear_img);
        // Item 0 of rc_p_clear_img stands for the one sticker; its clear_backg_item is clicked
        // directly, and the idle lets the removal reach both the container and the picture.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear_backg_item).performClick();
        idle();
        assertEquals(0, stickers.getChildCount());
        assertTrue(!holds(shown(), Color.GREEN));

        click(R.id.lay_add_image_paint);
        pick(image(Color.RED));
        // Cancel on a freshly picked image must leave the container empty.
        click(R.id.add_image_paint_cancel);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void shareSendsTempsharePngThroughFileProvider() {
        grant();
        start(fromMain());
        stroke(LINE);
        click(R.id.share_paint);

        // A chooser must wrap an image/png ACTION_SEND whose stream Uri has the app's provider
        // authority and ends in tempshare.png; the same file in the external cache must hold the
        // stroke.
        Intent chooser = shadowOf(paint).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dormelio.picaffo.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/tempshare.png"));
        File png = new File(paint.getExternalCacheDir(), "tempshare.png");
        assertTrue(dark(at(BitmapFactory.decodeFile(png.getPath()), 0.5f, 0.45f)));
    }

    @Test
    public void sharedImageOpensAsSticker() throws Exception {
        grant();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setClass(RuntimeEnvironment.getApplication(), PaintActivity.class)
                .putExtra(Intent.EXTRA_STREAM, image(Color.GREEN));
        start(send);
        // Starting from ACTION_SEND with an EXTRA_STREAM opens the image as a pending sticker,
        // with the top bar hidden and the image bar shown; cancelling it then finishes the
        // activity.
        assertEquals(1, ((ViewGroup) paint.findViewById(R.id.paint_imgsticker_back)).getChildCount());
        assertEquals(View.VISIBLE, paint.findViewById(R.id.p_bottombttns_img).getVisibility());
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.p_topbottons).getVisibility());
        assertTrue(holds(shown(), Color.GREEN));
        click(R.id.add_image_paint_cancel);
        assertTrue(paint.isFinishing());
    }

    @Test
    public void gallerySlideOpensWithItsPicture() throws Exception {
        TinyDB tinydb = new TinyDB(RuntimeEnvironment.getApplication());
        // The flag is set before start and must read false afterwards. The Bitmap extra is a file
        // path string, not a Uri.
        tinydb.putBoolean("fSlidetoPaint", true);
        start(new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class)
                .putExtra("Bitmap", image(Color.GREEN).getPath()));
        assertEquals(1, ((ViewGroup) paint.findViewById(R.id.paint_imgsticker_back)).getChildCount());
        assertTrue(holds(shown(), Color.GREEN));
        assertTrue(!tinydb.getBoolean("fSlidetoPaint"));
        click(R.id.add_image_paint_cancel);
        assertTrue(paint.isFinishing());
    }

    private void back() {
        paint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backWithUnsavedStrokesAsksSaveOrDiscard() {
        grant();
        start(fromMain());
        stroke(LINE);
        back();
        // Back with an unsaved stroke only asks. The positive answer saves one file and finishes
        // the activity.
        assertTrue(!paint.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saved().length);
        assertTrue(paint.isFinishing());

        // A second activity in the same test; the file saved above remains, so still one file
        // after the negative answer means it saved nothing, yet the activity finishes.
        start(fromMain());
        stroke(LINE);
        back();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, saved().length);
        assertTrue(paint.isFinishing());
    }

    /** Opens the slide's picture, applies it, draws, deletes the picture and closes the list with back. */
    private void slideDrawingWithoutImage() throws Exception {
        new TinyDB(RuntimeEnvironment.getApplication()).putBoolean("fSlidetoPaint", true);
        start(new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class)
                .putExtra("Bitmap", image(Color.GREEN).getPath()));
        // The picked image is applied first, so the drawing that follows has a sticker that the
        // clear list then removes.
        click(R.id.add_image_paint_apply);
        stroke(LINE);
        click(R.id.clear_paint);
        click(R.id.lay_clear_image_paint);
        RecyclerView list = paint.findViewById(R.id.rc_p_clear_img);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear_backg_item).performClick();
        idle();
        back();
    }

    @Test
    public void slideDrawingWhoseImageWasDeletedSavesAndCloses() throws Exception {
        grant();
        slideDrawingWithoutImage();
        // After the helper, this second back reaches the save-or-discard question.
        back();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saved().length);
        assertTrue(paint.isFinishing());

        // A fresh activity from the same helper; after an explicit save, one back finishes it
        // without another question.
        slideDrawingWithoutImage();
        click(R.id.save_paint);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(paint.getString(R.string.savedtogallery), ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(paint.isFinishing());
    }

    @Test
    public void saveShareAndAddImageWaitForOnePermissionAnswer() throws Exception {
        // Nothing is granted here, so save, share and add-image all wait on storage permission;
        // the save confirmation is answered, yet no file exists until the permission result
        // arrives.
        start(fromMain());
        stroke(LINE);
        click(R.id.save_paint);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.share_paint);
        click(R.id.lay_add_image_paint);
        assertEquals(0, saved().length);

        // One request asks for both, and the platform answers it as one.
        Intent request = shadowOf(paint).getNextStartedActivity();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.getStringArrayExtra(NAMES)));
        assertNull(shadowOf(paint).peekNextStartedActivity());
        grant();
        int granted = PackageManager.PERMISSION_GRANTED;
        // The result carries both names with PERMISSION_GRANTED for each; grant() before it makes
        // later permission checks agree with this answer.
        shadowOf(paint).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, STORAGE).putExtra(RESULTS, new int[]{granted, granted}));
        idle();
        // The pending save runs as soon as that single answer is handled.
        assertEquals(1, saved().length);
        // Share and Add image go on, and no second request follows.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(paint).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_PICK, shadowOf(paint).getNextStartedActivity().getAction());
        assertNull(shadowOf(paint).getNextStartedActivity());
        // The ACTION_PICK started after the grant is answered with a green image, which must
        // become the one sticker.
        pick(image(Color.GREEN));
        assertEquals(1, ((ViewGroup) paint.findViewById(R.id.paint_imgsticker_back)).getChildCount());
    }

    @Test
    public void randomRainbowAndRecentColourWorkBeforeTheBrushPanelOpened() {
        start(fromMain());
        // random, rainbow and lastcolor_1 are used without ever opening the brush panel. The
        // random check only asks that the pixel is not exactly white.
        click(R.id.random);
        stroke(LINE);
        assertTrue(at(shown(), 0.5f, 0.45f) != Color.WHITE);
        click(R.id.rainbow);
        stroke(0.3f, 0.6f, 0.4f, 0.6f, 0.5f, 0.6f, 0.6f, 0.6f, 0.7f, 0.6f);
        // Rainbow must give a colour that is neither dark nor white at the sample point.
        assertTrue(!dark(at(shown(), 0.5f, 0.6f)) && !white(at(shown(), 0.5f, 0.6f)));
        click(R.id.lastcolor_1);
        stroke(0.3f, 0.3f, 0.4f, 0.3f, 0.5f, 0.3f, 0.6f, 0.3f, 0.7f, 0.3f);
        // lastcolor_1 at this point must paint dark.
        assertTrue(dark(at(shown(), 0.5f, 0.3f)));
    }

    @Test
    public void eraserAndClearOnEmptyCanvasOnlyToast() {
        start(fromMain());
        click(R.id.eraser);
        // The eraser on an empty canvas only toasts emptycanvas.
        assertEquals(paint.getString(R.string.emptycanvas), ShadowToast.getTextOfLatestToast());
        click(R.id.clear_paint);
        click(R.id.lay_clear_draw_paint);
        // No dialog has been shown in this test, so a null latest dialog means clearing an empty
        // drawing asks for no confirmation.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void cancelledPickShowsNotPicked() {
        grant();
        start(fromMain());
        click(R.id.lay_add_image_paint);
        Intent pick = shadowOf(paint).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no data; there is no idle before the checks, so the toast and the
        // empty container are expected from the result handler itself.
        shadowOf(paint).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(paint.getString(R.string.notpickedimage), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) paint.findViewById(R.id.paint_imgsticker_back)).getChildCount());
    }

    @Test
    public void drawingNearTheTopHidesTheTopBarUntilTheFingerLifts() {
        start(fromMain());
        View top = paint.findViewById(R.id.p_topbottons);
        // y is half the top bar's height as a fraction of the picture's height, so the move at
        // (0.08, y) lands that many pixels below the picture's top.
        float y = top.getHeight() / 2f / picture.getHeight();
        fingers(MotionEvent.ACTION_DOWN, 0.05f, 0.4f);
        fingers(MotionEvent.ACTION_MOVE, 0.08f, y);
        assertEquals(View.INVISIBLE, top.getVisibility());
        fingers(MotionEvent.ACTION_UP, 0.08f, y);
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void lineTurnedPinchZoomsInsteadOfDrawingAndZoomResets() {
        start(fromMain());
        click(R.id.brush_paint);
        tapItem(R.id.rc_brush_types, 6);
        click(R.id.brush_paint);
        // ACTION_POINTER_INDEX_SHIFT is 8, so second is 0x100; OR'ed with POINTER_DOWN or
        // POINTER_UP it marks pointer index 1, the second pair.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(MotionEvent.ACTION_DOWN, 0.3f, 0.5f);
        fingers(MotionEvent.ACTION_MOVE, 0.4f, 0.5f);
        // The fingers start 0.1 apart (0.4 and 0.5) and spread to 0.3 apart (0.3 and 0.6), three
        // times the distance, hence a zoom above 2.5. The one-finger start from 0.3 to 0.4 must
        // not remain on the picture.
        fingers(MotionEvent.ACTION_POINTER_DOWN | second, 0.4f, 0.5f, 0.5f, 0.5f);
        fingers(MotionEvent.ACTION_MOVE, 0.3f, 0.5f, 0.6f, 0.5f);
        fingers(MotionEvent.ACTION_POINTER_UP | second, 0.3f, 0.5f, 0.6f, 0.5f);
        fingers(MotionEvent.ACTION_UP, 0.3f, 0.5f);
        idle();
        com.example.view.ZoomView zoom = paint.findViewById(R.id.layout_paint);
        assertTrue(zoom.smoothZoom > 2.5f);
        Bitmap b = shown();
        assertTrue(white(at(b, 0.35f, 0.5f)) && white(at(b, 0.5f, 0.5f)));

        // The zoom option under clear must put both the ZoomView zoom and the picture's scale back
        // to exactly 1.
        click(R.id.clear_paint);
        click(R.id.lay_clear_zoom_paint);
        assertEquals(1f, zoom.smoothZoom, 0f);
        assertEquals(1f, picture.getScaleX(), 0f);
    }

    @Test
    public void fullViewBrushStripAndBackLeavesFullView() {
        start(fromMain());
        // show_menu hides the undo row and shows the full-view brush strip; item 6 of that strip
        // must apply to strokes.
        click(R.id.show_menu);
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.paint_undo_lay).getVisibility());
        assertEquals(View.VISIBLE, paint.findViewById(R.id.brush_type_full).getVisibility());
        tapItem(R.id.rc_brush_types_full, 6);
        stroke(0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.4f, 0.7f, 0.4f);
        // As in the half-opacity test, a pixel at (0.5, 0.4) lies on the straight segment from
        // first to last point, and here full opacity keeps it dark.
        assertTrue(dark(at(shown(), 0.5f, 0.4f)));

        back();
        // In full view, back returns to the normal layout and leaves the activity running.
        assertEquals(View.VISIBLE, paint.findViewById(R.id.paint_undo_lay).getVisibility());
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.brush_type_full).getVisibility());
        assertTrue(!paint.isFinishing());
    }
}
