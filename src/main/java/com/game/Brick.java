/*
 * Holds one brick's position, a randomly picked candy bitmap and an alive flag. All bricks share
 * one static size, which must be set through setWidth and setHeight before doDraw. doDraw
 * stretches the bitmap over the rectangle from the brick's corner to that size. hit clears the
 * flag for good.
 */
package com.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dormelio.picaffo.R;

import java.util.Random;

public class Brick {

    /**
     * Each new brick picks one of these five drawables.
     */
    private int[] imgArr = {R.drawable.candys_1, R.drawable.candys_2, R.drawable.candys_3, R.drawable.candys_4, R.drawable.candys_5};

    private Bitmap bitmap;
    private float x, y;
    /**
     * Defaults to 0, so until both setters run, every brick draws into a rectangle with no area.
     */
    private static float width, height;
    private boolean alive;

    Brick(Resources res, int x, int y) {

        Random random = new Random();

        // nextInt(5) returns 0 to 4, which covers every index of imgArr.
        int imgPosition = random.nextInt(imgArr.length);

        bitmap = BitmapFactory.decodeResource(res, imgArr[imgPosition]);
        this.x = x;
        this.y = y;
        this.alive = true;
    }

    void doDraw(Canvas canvas) {
        // A null source rect scales the whole bitmap into the target. The float edges are cut to
        // int, so x=10.7 with width 20 gives left 10 and right 30.
        canvas.drawBitmap(bitmap, null, new Rect((int) (x), (int) y, (int) (x + width), (int) (y + height)), null);
    }

    void hit() {
        alive = false;
    }

    boolean isAlive() {
        return alive;
    }

    static void setWidth(float width) {
        Brick.width = width;
    }

    static void setHeight(float height) {
        Brick.height = height;
    }

    static float getWidth() {
        return width;
    }

    static float getHeight() {
        return height;
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }
}
