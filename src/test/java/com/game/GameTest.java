/*
 * Seeds hearts and the total score in TinyDB, opens the menu activity, taps Play, and builds the
 * game activity from the intent Play starts. The helpers reach the GamePlay view and move its
 * paddle with synthetic touches. The tests then step the game by calling update() directly and
 * read its public fields. Stored values are written before the menu is built, because the
 * assertions expect the menu to show them from creation.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelio.picaffo.R;
import com.example.favorite.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GameTest {

    private TinyDB tinydb;

    @Before
    public void setUp() {
        tinydb = new TinyDB(RuntimeEnvironment.getApplication());
    }

    private MainGameActivity openMenu() {
        return Robolectric.buildActivity(MainGameActivity.class).setup().get();
    }

    /** Taps Play on the menu and returns the intent it starts after its delay. */
    private Intent tapPlay(MainGameActivity menu) {
        menu.findViewById(R.id.game_play).performClick();
        // Play starts the game only after a delay, so the looper is advanced 250 ms. If nothing
        // was started, getNextStartedActivity gives null, and the low-hearts test relies on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return shadowOf(menu).getNextStartedActivity();
    }

    private GamePlay startGame(Intent intent) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The GamePlay is the first child of the content view's first child. Idling the looper
        // runs the work posted during setup before any field is read.
        GamePlay gp = (GamePlay) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        return gp;
    }

    private void touch(GamePlay gp, float x) {
        // A move event at the paddle's own height, so only x matters. The event is recycled once
        // it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, gp.paddleY, 0);
        gp.dispatchTouchEvent(event);
        event.recycle();
    }

    private int aliveBricks(GamePlay gp) {
        int alive = 0;
        for (Brick brick : gp.bricks) {
            if (brick.isAlive()) {
                alive++;
            }
        }
        return alive;
    }

    @Test
    public void menuShowsHeartsAndTotalScoreInGameFont() {
        tinydb.putInt("totalLikes", 12);
        tinydb.putInt("totalscore", 40);

        MainGameActivity menu = openMenu();

        TextView likes = menu.findViewById(R.id.all_likes2);
        TextView score = menu.findViewById(R.id.game_score);
        assertEquals("12", likes.getText().toString());
        // The label and the total are joined by a form feed, as in label + '\f' + 40.
        assertEquals(menu.getString(R.string.score) + '\f' + 40, score.getText().toString());
        Typeface blow = likes.getTypeface();
        assertNotNull(blow);
        // The game font must be a loaded typeface other than the default, and the same object on
        // both views.
        assertNotEquals(Typeface.DEFAULT, blow);
        assertSame(blow, score.getTypeface());
    }

    @Test
    public void backClosesTheMenuAndOtherKeysGoOnToTheSystem() {
        MainGameActivity menu = openMenu();

        // Volume up returns false, so the system still handles it, and the menu must not finish.
        // Back is consumed and finishes the menu.
        assertTrue(!menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(!menu.isFinishing());
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playTakesFiveHeartsAndStartsAnEasyGameWithThreeLives() {
        tinydb.putInt("totalLikes", 12);
        MainGameActivity menu = openMenu();

        Intent started = tapPlay(menu);

        // Play costs five hearts, so 12 becomes 7 in storage and on the label.
        assertEquals(7, tinydb.getInt("totalLikes"));
        assertEquals("7", ((TextView) menu.findViewById(R.id.all_likes2)).getText().toString());
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Easy", started.getStringExtra(menu.getString(R.string.difficulty_intent)));
        assertEquals(3, startGame(started).life);
    }

    @Test
    public void playWithFewerThanFiveHeartsOnlyShowsTheDialog() {
        tinydb.putInt("totalLikes", 4);
        MainGameActivity menu = openMenu();

        Intent started = tapPlay(menu);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.hearts_title), shadowOf(dialog).getMessage().toString());
        assertNull(started);
        assertEquals(4, tinydb.getInt("totalLikes"));
    }

    @Test
    public void playedGameScoresLosesLivesAndRaisesTheMenuTotal() {
        tinydb.putInt("totalLikes", 5);
        tinydb.putInt("totalscore", 30);
        GamePlay gp = startGame(tapPlay(openMenu()));
        assertTrue(gp.getWidth() > 0 && gp.bricks.size() > 0);
        int bricks = aliveBricks(gp);

        // The paddle follows the finger.
        touch(gp, 100);
        assertEquals(100, gp.paddleX, 0.01);

        // Keeping the paddle under the ball, the ball reaches the wall and knocks out a brick.
        for (int i = 0; i < 2000 && gp.score == 0; i++) {
            // The loop is capped at 2000 steps so that a regression fails an assertion instead of
            // hanging. The paddle is set to the ball's x less a quarter of the paddle width, which
            // keeps the ball over it.
            touch(gp, gp.ballX - gp.paddleWidth / 4);
            gp.update();
        }
        // One brick is worth 10 points, and no life is lost on the way.
        assertEquals(10, gp.score);
        assertEquals(bricks - 1, aliveBricks(gp));
        assertEquals(3, gp.life);

        // With the paddle kept away from the ball, every ball is lost until no life is left.
        for (int i = 0; i < 20000 && !gp.over; i++) {
            int life = gp.life;
            // The paddle goes to the edge away from the ball: the right edge while the ball is in
            // the left half, otherwise 0. Each lost ball must cost exactly one life.
            touch(gp, gp.ballX < gp.getWidth() / 2f ? gp.getWidth() : 0);
            gp.update();
            if (gp.life < life) {
                assertEquals(life - 1, gp.life);
            }
        }
        assertTrue(gp.over);
        assertEquals(0, gp.life);
        // The game adds its score to the stored total when it ends, for example 30 + 10 = 40 if
        // one brick is all it scored.
        int total = 30 + gp.score;
        assertEquals(total, tinydb.getInt("totalscore"));

        // After the end has been shown, the game goes back to a menu created anew (the old one
        // is cleared, so back still leads home), and that menu shows the raised total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds covers the end display. After that the game activity has started the intent
        // back to the menu.
        Intent back = shadowOf((Activity) gp.getContext()).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainGameActivity menu = Robolectric.buildActivity(MainGameActivity.class, back).setup().get();
        TextView score = menu.findViewById(R.id.game_score);
        assertEquals(menu.getString(R.string.score) + '\f' + total, score.getText().toString());
    }

    @Test
    public void lastBrickHitEndsTheGameOnceWithLivesLeft() {
        tinydb.putInt("totalLikes", 5);
        tinydb.putInt("totalscore", 100);
        GamePlay gp = startGame(tapPlay(openMenu()));
        Brick last = gp.bricks.get(0);
        for (Brick brick : gp.bricks) {
            if (brick != last) {
                brick.hit();
            }
        }
        gp.ballX = last.getX() + Brick.getWidth() / 2;
        // The ball is centred under the last brick, with its top half a step below the brick's
        // bottom. One upward step of speed moves it half a step into the brick.
        gp.ballY = last.getY() + Brick.getHeight() + gp.ballRadius + gp.speed / 2;
        gp.speedX = 0;
        gp.speedY = -gp.speed;

        gp.update();
        // A second update after the hit checks that the end is handled only once: the total rises
        // by 10 only (100 to 110), and all three lives remain.
        gp.update();

        assertTrue(gp.over);
        assertEquals(0, aliveBricks(gp));
        assertEquals(3, gp.life);
        assertEquals(110, tinydb.getInt("totalscore"));
    }
}
