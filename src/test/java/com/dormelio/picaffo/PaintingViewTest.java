/*
 * Tests PaintingView in two ways. First, a bare view laid out at 360 by 640 pixels gets one-finger
 * events straight through dispatchTouchEvent. These tests check undo and redo depth through the
 * listener's updateUndo and updateRedo callbacks, the shapes drawn at several brush positions, and
 * that mask filters match BrushTypesArray. Second, PaintActivity is started and multi-pointer
 * events go through its window to check pinch zoom on the ZoomView with id layout_paint, and
 * moving, scaling and turning a picked sticker. The shared time field spaces every event 20 ms
 * after the one before.
 */
package com.dormelio.picaffo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormelio.host.HostStandIns;
import com.example.utilities.BrushTypesArray;
import com.example.view.ZoomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PaintingViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Boxed, so they stay null until the view first reports; assertTrue or assertFalse on a value
     * still null throws on unboxing instead of passing.
     */
    private Boolean undoOn, redoOn;
    /**
     * Set from uptime before each test and raised by 20 ms on every event sent, across gestures as
     * well as within them.
     */
    private long time;

    /**
     * Records only whether undo and redo are enabled; the click and new-path callbacks do nothing.
     */
    private final PaintingView.OnPaintTouchListener listener = new PaintingView.OnPaintTouchListener() {
        public void onPaintClickUpdate() {
        }

        public void updateRedo(boolean state) {
            redoOn = state;
        }

        public void updateUndo(boolean state) {
            undoOn = state;
        }

        public void updateNewPath() {
        }
    };

    @Before
    public void setUp() {
        HostStandIns.install();
        time = SystemClock.uptimeMillis();
    }

    // ---- PaintingView on its own, screen-sized (360 x 640) ----

    private PaintingView canvas(int brushPosition) {
        // Built with no attribute set and given fixed bounds through layout(), so its size does
        // not depend on the screen qualifier or on any measure pass.
        PaintingView v = new PaintingView(context, null);
        v.setOnPaintTouchListener(listener);
        v.setbrushTypeView(brushPosition);
        v.setBrushSize(10);
        v.layout(0, 0, 360, 640);
        return v;
    }

    /** One finger: down at the first point, moves through the others, up at the last. */
    private void finger(View v, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Arguments are evaluated left to right, so the down time is time before the 20 ms
            // step and the event time is after it; each event's down time is therefore 20 ms
            // behind it, not the gesture's first event.
            MotionEvent e = MotionEvent.obtain(time, time += 20, action, xy[i], xy[i + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A horizontal stroke from x 50 to 150 at height y. */
    private void line(PaintingView v, float y) {
        // The last point repeats so the final move and the up both fall at x 150; the checks
        // sample x 100, on the stroke.
        finger(v, 50, y, 75, y, 100, y, 125, y, 150, y, 150, y);
    }

    private static Bitmap shown(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Filled with white first, so areas the view leaves undrawn read as white.
        b.eraseColor(Color.WHITE);
        v.draw(new Canvas(b));
        return b;
    }

    private static boolean dark(int c) {
        return Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    private static boolean green(int c) {
        return Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60;
    }

    private static float lineY(int i) {
        return 15 + 15 * i;
    }

    @Test
    public void pastTheDepthOldestStrokesAreKeptForGood() {
        PaintingView v = canvas(0);
        // 32 strokes against 30 possible undos leaves 2 strokes that undo cannot remove.
        for (int i = 0; i < 32; i++) line(v, lineY(i));
        // 30 undos are possible; the first two strokes stay, the first baked into the base.
        for (int i = 0; i < 30; i++) {
            assertTrue(undoOn);
            v.undo();
        }
        assertFalse(undoOn);
        Bitmap b = shown(v);
        assertTrue(dark(b.getPixel(100, (int) lineY(0))));
        assertTrue(dark(b.getPixel(100, (int) lineY(1))));
        assertFalse(dark(b.getPixel(100, (int) lineY(2))));
        assertFalse(dark(b.getPixel(100, (int) lineY(31))));
        v.undo();
        assertEquals(context.getString(R.string.endundohistory), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 30; i++) v.redo();
        assertFalse(redoOn);
        b = shown(v);
        for (int i = 0; i < 32; i++) assertTrue("stroke " + i, dark(b.getPixel(100, (int) lineY(i))));

        // clearDrawing removes the strokes kept past the depth too, and turns undo off.
        v.clearDrawing();
        assertFalse(dark(shown(v).getPixel(100, (int) lineY(0))));
        assertFalse(undoOn);
    }

    @Test
    public void aStrokeAfterUndoDropsTheRedo() {
        PaintingView v = canvas(0);
        // Undoing the stroke at y 200 and drawing at y 300 empties redo; two undos then remove y
        // 300 and y 100, leaving nothing to undo.
        line(v, 100);
        line(v, 200);
        v.undo();
        assertTrue(redoOn);
        line(v, 300);
        assertFalse(redoOn);
        v.redo();
        assertEquals(context.getString(R.string.endredohistory), ShadowToast.getTextOfLatestToast());
        Bitmap b = shown(v);
        assertTrue(dark(b.getPixel(100, 100)));
        assertFalse(dark(b.getPixel(100, 200)));
        assertTrue(dark(b.getPixel(100, 300)));

        v.undo();
        v.undo();
        assertFalse(undoOn);
        assertFalse(dark(shown(v).getPixel(100, 100)));
    }

    @Test
    public void brushPositionsDrawTheirShapes() {
        // {position, then points that must be painted, then -1, then points that must stay blank}
        float[][] cases = {
                {12, 180, 340, -1, 180, 300},               // circles about the down point
                {18, 160, 300, 100, 330, -1, 220, 360},     // ovals in the dragged box
                {24, 160, 300, 220, 360, -1, 160, 330},     // rectangles
                {30, 143, 300, 180, 340, -1, 180, 320},     // heart: lobe, tip / inside
                {35, 180, 277, -1, 180, 300, 193, 282},     // star: top point / centre, between points
                {40, 180, 312, 180, 274, -1, 180, 300},     // drop: bottom, point / inside
                {45, 210, 300, 167, 287, -1, 180, 300},     // smiley: face, left eye / nose
        };
        // Positions below 30 get a drag: position 12 from (180, 300) to (220, 300), the others
        // from (100, 300) to (220, 360), with the end point repeated. Positions 30 and above get a
        // tap at (180, 300), a down then an up.
        for (float[] c : cases) {
            PaintingView v = canvas((int) c[0]);
            if (c[0] < 30) {
                finger(v, c[0] == 12 ? 180 : 100, 300, 220, c[0] == 12 ? 300 : 360, 220, c[0] == 12 ? 300 : 360);
            } else {
                finger(v, 180, 300, 180, 300);
            }
            Bitmap b = shown(v);
            boolean painted = true;
            // Pairs start after the position. A -1 marker turns the expectation to blank, and the
            // i-- makes the next pair begin right after the marker.
            for (int i = 1; i < c.length; i += 2) {
                if (c[i] == -1) {
                    painted = false;
                    i--;
                    continue;
                }
                assertEquals("position " + (int) c[0] + " at " + c[i] + "," + c[i + 1],
                        painted, dark(b.getPixel((int) c[i], (int) c[i + 1])));
            }
        }
    }

    @Test
    public void brushListMasksMatchWhatTheCanvasUses() {
        // For each of the 50 positions, the view's mMaskFilter must be null where the list's entry
        // is null, and otherwise of the same class.
        MaskFilter[] masks = new BrushTypesArray().getMask();
        assertEquals(50, masks.length);
        PaintingView v = canvas(0);
        for (int i = 0; i < 50; i++) {
            v.setbrushTypeView(i);
            if (v.mMaskFilter == null) {
                assertNull("position " + i, masks[i]);
            } else {
                assertEquals("position " + i, v.mMaskFilter.getClass(), masks[i].getClass());
            }
        }
    }

    // ---- Through the paint screen ----

    private PaintActivity paint;
    /**
     * Found by start(); send() measures pointer positions from this view's place in the window.
     */
    private ZoomView zoom;

    private void start() {
        paint = Robolectric.buildActivity(PaintActivity.class,
                new Intent(context, PaintActivity.class).putExtra("fromMain", true)).setup().get();
        idle();
        zoom = paint.findViewById(R.id.layout_paint);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends an event with the given pointers (x, y pairs in the zoom view) through the window. */
    private void send(int action, float... xy) {
        int[] at = new int[2];
        zoom.getLocationInWindow(at);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            // Each pointer is marked as a finger, with pressure and size 1.
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(time, time += 20, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        paint.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Two fingers land on a and b (x, y, x, y), move to c and lift. */
    private void twoFingers(float[] a, float[] c) {
        // The first finger lands alone on a's first pair, then the second joins at a's second
        // pair. A single move jumps both to c, and the fingers lift in reverse order.
        send(MotionEvent.ACTION_DOWN, a[0], a[1]);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a);
        send(MotionEvent.ACTION_MOVE, c);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c);
        send(MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    @Test
    public void pinchZoomsTheCanvasAndStrokesLandUnderTheFinger() {
        start();
        View picture = paint.findViewById(R.id.masterpiece);
        float w = zoom.getWidth(), h = zoom.getHeight();
        // The first finger starts a stroke; the second finger discards it and pinches 2x about
        // the centre.
        send(MotionEvent.ACTION_DOWN, 0.2f * w, 0.5f * h);
        send(MotionEvent.ACTION_MOVE, 0.3f * w, 0.5f * h);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                0.3f * w, 0.5f * h, 0.7f * w, 0.5f * h);
        send(MotionEvent.ACTION_MOVE, 0.1f * w, 0.5f * h, 0.9f * w, 0.5f * h);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                0.1f * w, 0.5f * h, 0.9f * w, 0.5f * h);
        send(MotionEvent.ACTION_UP, 0.1f * w, 0.5f * h);
        idle();
        // The fingers start 0.4w apart (0.3w and 0.7w) and end 0.8w apart (0.1w and 0.9w), a 2x
        // pinch.
        assertEquals(2f, zoom.smoothZoom, 0.01f);
        // 0.25w lies midway along the stroke begun before the second finger landed.
        assertFalse(dark(shown(picture).getPixel((int) (0.25f * w), (int) (0.5f * h))));

        // Zoomed 2x about the centre, screen y 0.6h is picture y 0.55h and x 0.4w..0.6w is
        // 0.45w..0.55w.
        float y = 0.6f * h;
        send(MotionEvent.ACTION_DOWN, 0.4f * w, y);
        // x takes 0.45, 0.50, 0.55 and 0.60, with float rounding still below 0.62, so the drawn
        // segment spans 0.4w to 0.6w on screen.
        for (float x = 0.45f; x < 0.62f; x += 0.05f) send(MotionEvent.ACTION_MOVE, x * w, y);
        send(MotionEvent.ACTION_UP, 0.6f * w, y);
        idle();
        Bitmap b = shown(picture);
        // On the picture the line lies at 0.55h from 0.45w to 0.55w; 0.5w is on it, while 0.6h
        // below it and 0.63w past its end stay blank.
        assertTrue(dark(b.getPixel((int) (0.5f * w), (int) (0.55f * h))));
        assertFalse(dark(b.getPixel((int) (0.5f * w), (int) (0.6f * h))));
        assertFalse(dark(b.getPixel((int) (0.63f * w), (int) (0.55f * h))));

        paint.findViewById(R.id.clear_paint).performClick();
        paint.findViewById(R.id.lay_clear_zoom_paint).performClick();
        assertEquals(1f, zoom.smoothZoom, 0f);
        assertEquals(1f, picture.getScaleX(), 0f);
    }

    @Test
    public void stickerMovesScalesAndTurnsWhileTheCanvasStaysUnzoomed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // 120 by 60, so a quarter turn shows as its width and height swapping.
        Bitmap image = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        File f = new File(context.getCacheDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        paint.findViewById(R.id.lay_add_image_paint).performClick();
        Intent pick = shadowOf(paint).getNextStartedActivityForResult().intent;
        shadowOf(paint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
        View picture = paint.findViewById(R.id.masterpiece);
        float cx = zoom.getWidth() / 2f, cy = zoom.getHeight() / 2f;
        // The picked sticker must cover the zoom view's centre.
        assertTrue(green(shown(picture).getPixel((int) cx, (int) cy)));

        // One finger drags it 80 px right.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx + 40, cy);
        send(MotionEvent.ACTION_MOVE, cx + 80, cy);
        send(MotionEvent.ACTION_UP, cx + 80, cy);
        cx += 80;
        Bitmap b = shown(picture);
        // The sticker is 120 wide, centred on the new cx, so cx + 50 is inside its 60-pixel half
        // width and cx - 70 is outside.
        assertTrue(green(b.getPixel((int) cx + 50, (int) cy)));
        assertFalse(green(b.getPixel((int) cx - 70, (int) cy)));

        // Two fingers turn it a quarter and double it: 120 x 60 becomes 120 wide, 240 tall.
        twoFingers(new float[]{cx - 20, cy, cx + 20, cy}, new float[]{cx, cy - 40, cx, cy + 40});
        b = shown(picture);
        // The half height is now 120, so cy + 110 is inside, and the half width is 60, so cx + 70
        // is outside.
        assertTrue(green(b.getPixel((int) cx, (int) cy + 110)));
        assertFalse(green(b.getPixel((int) cx + 70, (int) cy)));
        // The pinch went to the sticker, so the canvas zoom stays at 1.
        assertEquals(1f, zoom.smoothZoom, 0f);

        // The bottom-right handle, now at (cx - 60, cy + 120), dragged back halfway to the centre
        // halves it.
        float[] handle = {cx - 60, cy + 120};
        // The handle ends at (cx - 30, cy + 60), half its distance from the centre, so the height
        // drops to 120: cy + 50 is inside its 60-pixel half height and cy + 70 is outside.
        send(MotionEvent.ACTION_DOWN, handle);
        send(MotionEvent.ACTION_MOVE, cx - 45, cy + 90);
        send(MotionEvent.ACTION_MOVE, cx - 30, cy + 60);
        send(MotionEvent.ACTION_UP, cx - 30, cy + 60);
        b = shown(picture);
        assertTrue(green(b.getPixel((int) cx, (int) cy + 50)));
        assertFalse(green(b.getPixel((int) cx, (int) cy + 70)));
    }
}
