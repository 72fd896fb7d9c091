/*
 * Robolectric tests cover the gallery as the home screen opens it, along with the image slider it
 * leads to. picture writes small blue files into DCIM's "Draw on image" folder. galleryController
 * clicks the home gallery button and builds the gallery from the recorded intent, and openSlider
 * does the same for a grid tap. Activities share state through TinyDB keys (favpos, per-path like
 * counts, totalLikes, check, delimage1) and the favourites table from DatabaseHandler; the tests
 * check both. Helpers idle the main looper after each action so posted work has run before
 * assertions.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormelio.host.HostStandIns;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.favorite.TinyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private TinyDB tinydb;

    @Before
    public void setUp() throws Exception {
        HostStandIns.install();
        tinydb = new TinyDB(RuntimeEnvironment.getApplication());
        // Granting storage permissions lets the gallery list and delete files without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton, so the next test starts with one bound to its
        // own application.
        Glide.tearDown();
    }

    /** A picture file in DCIM/Draw on image/, 40x30, PNG or JPEG by its name. */
    private static String picture(String name) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Draw on image");
        // mkdirs creates the folder when the gallery has not yet made it.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A ".png" name gets a PNG; any other name gets a JPEG at quality 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle() {
        // idle runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery as the home screen's gallery button does. */
    private GalleryActivity openGallery() {
        return galleryController().get();
    }

    private ActivityController<GalleryActivity> galleryController() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test goes through the real gallery button and checks which class the intent names
        // before building from it.
        main.findViewById(R.id.gallerybutton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static GridView grid(GalleryActivity gallery, int id) {
        return gallery.findViewById(id);
    }

    private static void tap(GridView grid, int position) {
        // The child index is used as the position, which assumes the grid shows every cell from
        // position 0 on. The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private static void longPress(GridView grid, int position) {
        // The registered long-click listener is called directly with the same view, position and
        // id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        idle();
    }

    private static String deleteText(GalleryActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.delete_menu)).getText().toString();
    }

    /** Taps a cell and starts the slider with the intent the tap sent. */
    private static ActivityController<SlideImageActivity> openSlider(GalleryActivity gallery, int gridId, int position) {
        tap(grid(gallery, gridId), position);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SlideImageActivity> controller = Robolectric.buildActivity(SlideImageActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static View slide(SlideImageActivity slider, int position) {
        RecyclerView list = slider.findViewById(R.id.image_slider);
        // findViewHolderForAdapterPosition returns null for a slide not laid out, so the slide
        // must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView likes(View slide) {
        return slide.findViewById(R.id.count_like);
    }

    private static boolean shown(View slide, int id) {
        return slide.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void latestTabListsThePicturesNewestNameFirstAndATapOpensTheSliderThere() throws Exception {
        // The files are made out of name order and in two formats. The grid must list them newest
        // name first, 2024_03 then 2024_02 then 2024_01, whatever order they were written in.
        String first = picture("2024_01.png");
        String third = picture("2024_03.jpg");
        String second = picture("2024_02.png");

        GalleryActivity gallery = openGallery();

        assertEquals("Latest", gallery.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Favorite", gallery.tabLayout.getTabAt(1).getText().toString());
        GridView grid = grid(gallery, R.id.latest_grid);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.textViewlatest).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(third, grid.getAdapter().getItem(0));
        assertEquals(second, grid.getAdapter().getItem(1));
        assertEquals(first, grid.getAdapter().getItem(2));

        // Tapping position 1 must open the slider at that same slide over the full list of three.
        SlideImageActivity slider = openSlider(gallery, R.id.latest_grid, 1).get();
        RecyclerView list = slider.findViewById(R.id.image_slider);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        list.scrollToPosition(2);
        idle();
        // After scrolling to 2, the first visible slide is 2, so one slide fills the screen.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void anEmptyFolderShowsTheNoImagesText() {
        GalleryActivity gallery = openGallery();

        TextView none = gallery.findViewById(R.id.textViewlatest);
        // An empty folder hides the grid and shows the no-images text instead.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(gallery.getString(R.string.noimages), none.getText().toString());
        assertEquals(View.INVISIBLE, grid(gallery, R.id.latest_grid).getVisibility());
    }

    @Test
    public void longPressStartsDeleteModeWhereTapsSelectAndDeleteRemovesTheFiles() throws Exception {
        // In newest-name-first order the grid holds c, b and a at positions 0, 1 and 2.
        String a = picture("a.png");
        String b = picture("b.png");
        String c = picture("c.png");
        // b is a favourite with 7 likes
        tinydb.putListString("favpos", new ArrayList<>(Collections.singletonList(b)));
        tinydb.putInt(b, 7);
        new DatabaseHandler(RuntimeEnvironment.getApplication()).AddtoFavorite(new Pojo("b.png", b));
        GalleryActivity gallery = openGallery();
        View menu = gallery.findViewById(R.id.menu_select);

        longPress(grid(gallery, R.id.latest_grid), 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first long press starts delete mode with that one cell selected. The delete label
        // carries the selection count.
        assertEquals("Delete\f1", deleteText(gallery));
        gallery.findViewById(R.id.cancel_menu).performClick();
        idle();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        // Cancel hides the menu and clears the check flag.
        assertFalse(tinydb.getBoolean("check"));

        GridView grid = grid(gallery, R.id.latest_grid);
        // The cells at 0, 1 and 2 become selected; tapping 2 again deselects it. That leaves c and
        // b selected, and only cell 1 keeps its marker.
        longPress(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("Delete\f3", deleteText(gallery));
        tap(grid, 2);
        assertEquals("Delete\f2", deleteText(gallery));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.grid_select).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.grid_select).getVisibility());

        // Switching tabs in delete mode is refused: the pager stays on Latest and a toast explains
        // why.
        gallery.viewPager.setCurrentItem(1);
        idle();
        assertEquals(0, gallery.viewPager.getCurrentItem());
        assertEquals(gallery.getString(R.string.deletemode), ShadowToast.getTextOfLatestToast());

        // Deleting b must also take its 7 likes off totalLikes and drop its favourites row.
        int hearts = tinydb.getInt("totalLikes");
        gallery.findViewById(R.id.delete_menu).performClick();
        idle();
        assertFalse(new File(c).exists());
        assertFalse(new File(b).exists());
        assertTrue(new File(a).exists());
        assertEquals(hearts - 7, tinydb.getInt("totalLikes"));
        assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getFavRow(b).size());
        // The toast reports 2 deleted files. The grid reloads with only a, and delimage1 is
        // cleared.
        assertEquals("\f2\fdeleted", ShadowToast.getTextOfLatestToast());
        GridView refreshed = grid(gallery, R.id.latest_grid);
        assertEquals(1, refreshed.getAdapter().getCount());
        assertEquals(a, refreshed.getAdapter().getItem(0));
        assertFalse(tinydb.getBoolean("delimage1"));
    }

    @Test
    public void favoriteTabShowsTheFavouritesAndOpensTheSliderOverThem() throws Exception {
        String older = picture("a.png");
        // With names a and b, the grid shows b at 0 and a at 1, so position 1 is the older name.
        picture("b.png");
        GalleryActivity gallery = openGallery();
        gallery.viewPager.setCurrentItem(1);
        idle();
        // With no favourites yet, the Favorite tab shows its empty text.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textViewfavorite).getVisibility());

        gallery.viewPager.setCurrentItem(0);
        idle();
        SlideImageActivity slider = openSlider(gallery, R.id.latest_grid, 1).get();
        // One heart on slide 1 makes a a favourite.
        slide(slider, 1).findViewById(R.id.favimg).performClick();
        gallery.viewPager.setCurrentItem(1);
        idle();
        GridView favorites = grid(gallery, R.id.favorite_grid);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals(older, favorites.getAdapter().getItem(0));

        tap(favorites, 0);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), intent.getComponent().getClassName());
        // A tap in the favourites grid must start the slider over the favourites only, at index 0,
        // with their paths and names in the extras.
        assertEquals(0, intent.getIntExtra("POSITION_ID", -1));
        assertArrayEquals(new String[]{older}, intent.getStringArrayExtra("IMAGE_ARRAY"));
        assertArrayEquals(new String[]{"a.png"}, intent.getStringArrayExtra("IMAGE_CATNAME"));

        // deleted on the Latest tab, it leaves the favourites too
        gallery.viewPager.setCurrentItem(0);
        idle();
        // Position 1 on Latest is a. Deleting it there must also empty the favourites.
        longPress(grid(gallery, R.id.latest_grid), 1);
        gallery.findViewById(R.id.delete_menu).performClick();
        idle();
        gallery.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textViewfavorite).getVisibility());
        assertEquals(0, grid(gallery, R.id.favorite_grid).getAdapter().getCount());
    }

    @Test
    public void sliderHeartLikesUpToAHundredAndALongPressTakesTheFavouriteBack() throws Exception {
        String path = picture("p.png");
        GalleryActivity gallery = openGallery();
        ActivityController<SlideImageActivity> controller = openSlider(gallery, R.id.latest_grid, 0);
        View slide = slide(controller.get(), 0);
        View heart = slide.findViewById(R.id.favimg);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        int hearts = tinydb.getInt("totalLikes");

        // The first heart shows the count and raises totalLikes by one. It also adds the table row
        // and the favpos entry.
        heart.performClick();
        assertTrue(shown(slide, R.id.count_like));
        assertEquals("1", likes(slide).getText().toString());
        assertEquals(hearts + 1, tinydb.getInt("totalLikes"));
        assertEquals(1, db.getFavRow(path).size());
        assertEquals(Collections.singletonList(path), tinydb.getListString("favpos"));

        // At 5 likes the first star shows but not the second.
        for (int i = 0; i < 4; i++) {
            heart.performClick();
        }
        assertEquals("5", likes(slide).getText().toString());
        assertTrue(shown(slide, R.id.star1));
        assertFalse(shown(slide, R.id.star2));

        // After 96 more clicks the count is 100 and totalLikes has risen by 100 in all. The table
        // still holds one row, so repeated likes add no duplicates.
        for (int i = 0; i < 96; i++) {
            heart.performClick();
        }
        assertEquals("100", likes(slide).getText().toString());
        assertEquals(100, tinydb.getInt(path));
        assertEquals(hearts + 100, tinydb.getInt("totalLikes"));
        assertTrue(shown(slide, R.id.star5));
        assertEquals(1, db.getFavRow(path).size());

        // A long press on the heart takes all 100 likes off totalLikes and removes the row and the
        // favpos entry. It also hides the count and the stars.
        heart.performLongClick();
        assertEquals(hearts, tinydb.getInt("totalLikes"));
        assertEquals(0, db.getFavRow(path).size());
        assertTrue(tinydb.getListString("favpos").isEmpty());
        assertFalse(shown(slide, R.id.count_like));
        assertFalse(shown(slide, R.id.star1));

        // onPause and onDestroy both close the shared connection
        controller.pause().stop().destroy();
        // The check reads the shared DatabaseManager.INSTANCE.
        assertTrue(DatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
    }

    @Test
    public void sliderButtonsShowTheNameShareOpenPaintAndEditorAndTwoFingersZoom() throws Exception {
        // Five files are listed newest name first, so position 4 is p0.
        String path = picture("p0.png");
        for (int i = 1; i < 5; i++) {
            picture("p" + i + ".png");
        }
        GalleryActivity gallery = openGallery();
        SlideImageActivity slider = openSlider(gallery, R.id.latest_grid, 4).get();
        View slide = slide(slider, 4);

        slide.findViewById(R.id.nameinfo).performClick();
        assertTrue(shown(slide, R.id.layout_slide_name));
        // The name button shows the slide's file name.
        assertEquals("p0.png", ((TextView) slide.findViewById(R.id.imagetext)).getText().toString());

        slide.findViewById(R.id.shareimg).performClick();
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dormelio.picaffo.provider", uri.getAuthority());
        // Reading through the content resolver must give the file's exact bytes, so the provider
        // serves the file itself.
        try (InputStream in = slider.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }

        slide.findViewById(R.id.add_draw).performClick();
        // Paint is started with the path in the "Bitmap" extra and with fSlidetoPaint set.
        Intent paint = shadowOf(slider).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(path, paint.getStringExtra("Bitmap"));
        assertTrue(tinydb.getBoolean("fSlidetoPaint"));

        slide.findViewById(R.id.add_editor).performClick();
        // The editor is started with the same path and both slide-to-editor flags set.
        Intent editor = shadowOf(slider).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("Bitmap"));
        assertTrue(tinydb.getBoolean("fSlidetoEdit"));
        assertTrue(tinydb.getBoolean("fromSlide_toeditor"));

        // Two finger pointers, ids 0 and 1, are placed at (50,100) and (150,100).
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = 50 + 100 * i;
            points[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        View image = slide.findViewById(R.id.image_lay);
        // A down for the first finger is followed by a pointer-down whose action carries index 1
        // shifted into place, with a pointer count of 2.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        // The two-finger touch must open the zoom dialog showing the picture at its file size of
        // 40x30.
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(zoom.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.zoom_photo)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    /** Saves a drawing from the home screen's paint button. */
    private static void saveADrawing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.paintbutton).performClick();
        // Paint is built from the intent the home paint button sent. Its save button opens a
        // dialog whose positive button writes the file.
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        paint.findViewById(R.id.save_paint).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aDrawingSavedInPaintAppearsInTheGallery() {
        saveADrawing();

        GridView grid = grid(openGallery(), R.id.latest_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The saved drawing's name must be "Image-", a group of eight digits, an underscore, six
        // digits and ".JPEG".
        assertTrue(((String) grid.getAdapter().getItem(0)).matches(".*/Draw on image/Image-\\d{8}_\\d{6}\\.JPEG"));
    }

    @Test
    public void aDrawingSavedWhileTheEmptyGalleryIsAwayShowsWhenItResumes() {
        // The gallery opens empty and is paused and stopped before the drawing is saved.
        ActivityController<GalleryActivity> controller = galleryController();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.textViewlatest).getVisibility());
        controller.pause().stop();

        saveADrawing();
        // Restarting and resuming must reload the folder, so the grid shows the new file and the
        // empty text hides.
        controller.restart().start().resume();
        idle();

        GridView grid = grid(controller.get(), R.id.latest_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textViewlatest).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void volumeKeysGoOnToTheSystemAndBackStillClosesTheGallery() {
        GalleryActivity gallery = openGallery();

        // dispatchKeyEvent returns false for a volume key, leaving it to the system. Back returns
        // true and finishes the gallery.
        assertFalse(gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(gallery.isFinishing());
        assertTrue(gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aRecycledSlideShowsItsOwnStarsAndTakesAFirstLikeAsOneUnderItsOwnName() throws Exception {
        // In newest-name-first order, slide k holds p[5-k]: slide 0 is p5, slide 1 p4, slide 4 p1
        // and slide 5 p0.
        String[] p = new String[6];
        for (int i = 0; i < 6; i++) {
            p[i] = picture("p" + i + ".png");
        }
        // slide 0 is p5, a favourite with 30 likes; slide 4 is p1, a favourite with 5
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        tinydb.putInt(p[5], 30);
        tinydb.putInt(p[1], 5);
        db.AddtoFavorite(new Pojo("p5.png", p[5]));
        db.AddtoFavorite(new Pojo("p1.png", p[1]));
        tinydb.putListString("favpos", new ArrayList<>(Arrays.asList(p[5], p[1])));
        GalleryActivity gallery = openGallery();
        SlideImageActivity slider = openSlider(gallery, R.id.latest_grid, 0).get();
        RecyclerView list = slider.findViewById(R.id.image_slider);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // 30 likes show the fifth star on slide 0.
        assertTrue(shown(first.itemView, R.id.star5));
        int hearts = tinydb.getInt("totalLikes");

        list.scrollToPosition(1);
        idle();
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // Slide 1 is p4, and its first like shows 1.
        second.itemView.findViewById(R.id.favimg).performClick();
        assertEquals("1", likes(second.itemView).getText().toString());
        // Scrolling one slide at a time to 4 pushes earlier holders out for reuse.
        for (int k = 2; k < 5; k++) {
            list.scrollToPosition(k);
            idle();
        }

        // slide 4 takes the holder of slide 0, slide 5 the holder of slide 1
        assertEquals(first, list.findViewHolderForAdapterPosition(4));
        assertEquals("5", likes(first.itemView).getText().toString());
        assertTrue(shown(first.itemView, R.id.star1));
        assertFalse(shown(first.itemView, R.id.star2));
        assertFalse(shown(first.itemView, R.id.star5));

        list.scrollToPosition(5);
        idle();
        // Slide 5 is p0 and reuses the holder that showed 1 like for p4. A first like on p0 must
        // read 1, not 2, and be stored under p0's path and name. totalLikes rises by 2 over both
        // slides.
        assertEquals(second, list.findViewHolderForAdapterPosition(5));
        second.itemView.findViewById(R.id.favimg).performClick();
        assertEquals("1", likes(second.itemView).getText().toString());
        assertEquals(1, tinydb.getInt(p[0]));
        assertEquals(hearts + 2, tinydb.getInt("totalLikes"));
        assertEquals("p0.png", db.getFavRow(p[0]).get(0).getCatName());
    }
}
