/*
 * Reads the difficulty extra, turns it into a starting life count and shows a GamePlay surface as
 * the whole screen, with the screen kept on.
 */
package com.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dormelio.picaffo.R;

public class GameActivity extends AppCompatActivity {

    int life;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Status bar colouring exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        Intent intent = getIntent();
        String diff = intent.getStringExtra(this.getString(R.string.difficulty_intent));

        // "Easy" gives 3 lives and any other string gives 100. MainGameActivity always sends
        // "Easy".
        if (diff.equals("Easy")) {
            life = 3;
        } else {
            life = 100;
        }

        FrameLayout rl = new FrameLayout(this);
        GamePlay gp = new GamePlay(this);
        gp.setLife(life);
        gp.setBackgroundColor(Color.WHITE);
        // Drawing on top with a transparent pixel format lets the window behind show through
        // wherever the surface leaves pixels clear.
        gp.setZOrderOnTop(true);
        gp.getHolder().setFormat(PixelFormat.TRANSPARENT);
        rl.addView(gp);
        // This replaces the activity_game layout set at the start of onCreate.
        setContentView(rl);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
