/*
 * Static helpers that grow or shrink a RectF about its own centre, and move it so that its centre
 * turns about a pivot.
 */
package com.example.utilities;

import android.graphics.RectF;

public class RectUtil {

    public static void scaleRect(RectF rect, float scaleFactor) {
        float w = rect.width();
        float h = rect.height();

        // Half the size change goes to each side, e.g. width 10 and factor 2 give xShift 5, for a
        // new width of 20.
        float xShift = (scaleFactor*w - w)/2f;
        float yShift = (scaleFactor*h - h)/2f;

        rect.left -= xShift;
        rect.top -= yShift;
        rect.right += xShift;
        rect.bottom += yShift;
    }

    public static void rotateRect(RectF rect, float posX, float posY, float angle) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float s = (float) Math.sin(Math.toRadians(angle));
        float c = (float) Math.cos(Math.toRadians(angle));
        float x = centerX - posX;
        float y = centerY - posY;
        // Only the centre is rotated, by an angle in degrees; width and height stay the same.
        rect.offset(posX + (x * c - y * s) - centerX, posY + (x * s + y * c) - centerY);
    }

}
