package com.example.utilities;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Brush shapes. Each method appends its shape to the given path and never resets it, so
 * PaintingView, which calls them on every touch move, piles the shapes up along the stroke.
 * Types 1 to 3 span the down point and the current point; types 4 to 7 are stamped at (x, y)
 * and grow with size.
 */
public class BrushTypes {

    /**
     * Circle centred at (x1, y1) that passes through (x2, y2).
     */
    public void addtype1(Path path, float x1, float y1, float x2, float y2) {
        float radius = (float) Math.hypot(x2 - x1, y2 - y1);
        path.addCircle(x1, y1, radius, Path.Direction.CW);
    }

    /**
     * Oval inside the box with corners (x1, y1) and (x2, y2), in either order.
     */
    public void addtype2(Path path, float x1, float y1, float x2, float y2) {
        RectF box = new RectF(x1, y1, x2, y2);
        box.sort();
        path.addOval(box, Path.Direction.CW);
    }

    /**
     * Rectangle with corners (x1, y1) and (x2, y2), in either order.
     */
    public void addtype3(Path path, float x1, float y1, float x2, float y2) {
        RectF box = new RectF(x1, y1, x2, y2);
        box.sort();
        path.addRect(box, Path.Direction.CW);
    }

    /**
     * Heart whose top notch is at (x, y), the shape drawn inline in PaintActivity's brush
     * preview. At size 20 it reaches 42 px to each side, 32 px up and 45 px down.
     */
    public void addtype4(float size, Path path, float x, float y) {
        path.moveTo(x, y);
        path.cubicTo(x, y - (size + 44) / 2,
                x - (size + 70) / 2, y - (size + 44) / 2,
                x - (size + 64) / 2, y);
        path.cubicTo(x - (size + 64) / 2, y,
                x - (size + 64) / 2, y + (size + 44) / 2,
                x, y + (size + 70) / 2);
        path.cubicTo(x, y + (size + 70) / 2,
                x + (size + 64) / 2, y + (size + 44) / 2,
                x + (size + 64) / 2, y);
        path.cubicTo(x + (size + 70) / 2, y - (size + 44) / 2,
                x, y - (size + 44) / 2,
                x, y);
    }

    /**
     * Five-pointed star centred at (x, y), point up, with an outer radius of 2.5 × size and an
     * inner radius of 1 × size.
     */
    public void addtype5(float size, Path path, float x, float y) {
        float outer = 2.5f * size;
        float inner = size;
        for (int i = 0; i < 10; i++) {
            float r = (i % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + 36 * i);
            float px = x + (float) (r * Math.cos(angle));
            float py = y + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }

    /**
     * Drop centred at (x, y) with its point up, the shape drawn inline in PaintActivity's brush
     * preview. At size 20 the point is 32 px above the centre and the round part 17 px wide on
     * each side.
     */
    public void addtype6(float size, Path path, float x, float y) {
        path.moveTo(x, y - (size + 45) / 2);
        path.cubicTo(x, y - (size + 45) / 2,
                x - (size + 15) / 2, y - (size + 15) / 2,
                x - (size + 15) / 2, y);
        path.cubicTo(x - (size + 15) / 2, y,
                x - (size + 15) / 2, y + (size + 15) / 2,
                x, y + (size + 15) / 2);
        path.cubicTo(x, y + (size + 15) / 2,
                x + (size + 15) / 2, y + (size + 15) / 2,
                x + (size + 15) / 2, y);
        path.cubicTo(x + (size + 15) / 2, y,
                x + (size + 15) / 2, y - (size + 15) / 2,
                x, y - (size + 45) / 2);
    }

    /**
     * Smiley centred at (x, y): face, two eyes with dot pupils and a mouth, the icon's 23 px face
     * scaled to a radius of size + 20.
     */
    public void addtype7(float size, Path path, float x, float y) {
        float k = (size + 20) / 23f;
        path.addCircle(x, y, 23 * k, Path.Direction.CCW);
        path.addCircle(x - 10 * k, y - 5 * k, 5 * k, Path.Direction.CCW);
        path.addCircle(x + 10 * k, y - 5 * k, 5 * k, Path.Direction.CCW);
        path.addCircle(x - 10 * k, y - 5 * k, 0.2f * k, Path.Direction.CCW);
        path.addCircle(x + 10 * k, y - 5 * k, 0.2f * k, Path.Direction.CCW);
        path.moveTo(x - 15 * k, y + 7 * k);
        path.cubicTo(x - 15 * k, y + 7 * k, x, y + 25 * k, x + 15 * k, y + 7 * k);
    }
}
