package com.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dormelio.picaffo.R;
import com.example.favorite.TinyDB;

import java.util.ArrayList;

/**
 * A plain brick game: a wall of candy bricks, a ball and a paddle that follows the finger. A brick
 * the ball hits dies and scores; a ball lost at the bottom costs a life. The game ends when the
 * lives run out or no brick is left, and its score is added to TinyDB "totalscore"; then the
 * game returns to its menu.
 */
public class GamePlay extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private static final int ROWS = 4;
    private static final int COLUMNS = 6;
    private static final int BRICK_SCORE = 10;

    ArrayList<Brick> bricks = new ArrayList<>();
    float ballX, ballY, ballRadius, speed, speedX, speedY;
    float paddleX, paddleY, paddleWidth, paddleHeight;
    int life, score;
    boolean over;

    private TinyDB tinydb;
    private Paint paint;
    private Thread thread;
    private volatile boolean running;

    public GamePlay(Context context) {
        super(context);
        tinydb = new TinyDB(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        getHolder().addCallback(this);
    }

    public void setLife(int life) {
        this.life = life;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The wall fills the width below a free band for the score line; every brick shares one
        // size.
        float brickWidth = (float) w / COLUMNS;
        float brickHeight = brickWidth / 2;
        Brick.setWidth(brickWidth);
        Brick.setHeight(brickHeight);
        bricks.clear();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                bricks.add(new Brick(getResources(), (int) (col * brickWidth), (int) ((row + 2) * brickHeight)));
            }
        }

        paddleWidth = w / 5f;
        paddleHeight = h / 40f;
        paddleX = w / 2f;
        paddleY = h - h / 8f;
        ballRadius = w / 40f;
        speed = w / 80f;
        resetBall();
    }

    /**
     * Puts the ball just above the middle of the paddle, going up and to the right.
     */
    private void resetBall() {
        ballX = paddleX;
        ballY = paddleY - ballRadius;
        speedX = speed;
        speedY = -speed;
    }

    /**
     * One step of the game: moves the ball, bounces it off the walls, the paddle and the bricks,
     * and handles a lost ball and the end of the game.
     */
    void update() {
        if (over) {
            return;
        }
        ballX += speedX;
        ballY += speedY;

        if (ballX - ballRadius < 0) {
            ballX = ballRadius;
            speedX = Math.abs(speedX);
        } else if (ballX + ballRadius > getWidth()) {
            ballX = getWidth() - ballRadius;
            speedX = -Math.abs(speedX);
        }
        if (ballY - ballRadius < 0) {
            ballY = ballRadius;
            speedY = Math.abs(speedY);
        }

        // On the paddle the ball goes back up, more to the side the further from the middle it
        // lands.
        if (speedY > 0 && ballY + ballRadius >= paddleY && ballY - ballRadius <= paddleY + paddleHeight
                && Math.abs(ballX - paddleX) <= paddleWidth / 2 + ballRadius) {
            ballY = paddleY - ballRadius;
            speedY = -speed;
            speedX = speed * (ballX - paddleX) / (paddleWidth / 2);
        }

        // One brick at most per step.
        for (Brick brick : bricks) {
            if (brick.isAlive()
                    && ballX + ballRadius > brick.getX() && ballX - ballRadius < brick.getX() + Brick.getWidth()
                    && ballY + ballRadius > brick.getY() && ballY - ballRadius < brick.getY() + Brick.getHeight()) {
                brick.hit();
                score += BRICK_SCORE;
                speedY = -speedY;
                break;
            }
        }

        if (ballY - ballRadius > getHeight()) {
            life--;
            if (life <= 0) {
                endGame();
            } else {
                resetBall();
            }
        } else if (!anyBrickAlive()) {
            endGame();
        }
    }

    private boolean anyBrickAlive() {
        for (Brick brick : bricks) {
            if (brick.isAlive()) {
                return true;
            }
        }
        return false;
    }

    private void endGame() {
        over = true;
        tinydb.putInt("totalscore", tinydb.getInt("totalscore") + score);
        // Once the end has been shown, the game menu below is cleared and created anew, so it
        // shows the raised total.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getContext().startActivity(new Intent(getContext(), MainGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }, 2000);
    }

    void doDraw(Canvas canvas) {
        // The surface is transparent, so clearing it shows the white background behind.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Brick brick : bricks) {
            if (brick.isAlive()) {
                brick.doDraw(canvas);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(paddleX - paddleWidth / 2, paddleY, paddleX + paddleWidth / 2, paddleY + paddleHeight, paint);
        if (!over) {
            canvas.drawCircle(ballX, ballY, ballRadius, paint);
        }
        paint.setTextSize(Brick.getHeight() / 2);
        String score_t = getResources().getString(R.string.score) + " " + score + "    lives " + life;
        canvas.drawText(score_t, ballRadius, Brick.getHeight(), paint);
        if (over) {
            paint.setTextSize(Brick.getHeight());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(anyBrickAlive() ? "Game over" : "You win", getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The paddle's middle follows the finger, kept inside the screen.
        paddleX = Math.max(paddleWidth / 2, Math.min(getWidth() - paddleWidth / 2, event.getX()));
        return true;
    }

    @Override
    public void run() {
        while (running) {
            update();
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                doDraw(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
            // The frame showing the end is the last one.
            if (over) {
                running = false;
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
