/*
 * Stores one touch point's coordinates and its curve control offsets, and draws a list of such
 * points as a smoothed stroke. drawBitmap wraps a bitmap in a Canvas and hands it to drawCanvas.
 * drawCanvas recomputes offsets for the last two points only, then builds one path from every
 * point's stored offsets. Offsets of earlier points keep the values that previous calls wrote.
 */
package com.example.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.Serializable;
import java.util.List;

public class PointBitmap implements Serializable {

    Paint paint;

    // Draws the touch points as a smooth cubic curve, or a dot for a single point
    private void drawCanvas(Canvas c, List<PointBitmap> m_touchPoints) {
        // A new paint replaces the shared field on every call: a red, 5 px anti-aliased stroke.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        if (m_touchPoints.size() > 1) {
            Path path = new Path();
            boolean first = true;
            float dx, dy;

            // Only the last two points get new control offsets
            for (int i = m_touchPoints.size() - 2; i < m_touchPoints.size(); i++) {
                if (i >= 0) {
                    PointBitmap point = m_touchPoints.get(i);
                    // Index 0 is reached only when the list has exactly two points; it uses a
                    // forward difference to the next point.
                    if (i == 0) {
                        PointBitmap next = m_touchPoints.get(i + 1);
                        dx = (next.x - point.x) / 6;
                        dy = (next.y - point.y) / 6;
                        point.dx = dx;
                        point.dy = dy;
                    } else if (i == m_touchPoints.size() - 1) {
                        // The last point uses a backward difference to its predecessor.
                        PointBitmap prev = m_touchPoints.get(i - 1);
                        dx = (point.x - prev.x) / 6;
                        dy = (point.y - prev.y) / 6;
                        point.dx = dx;
                        point.dy = dy;
                    } else {
                        // A middle point uses a central difference over both neighbours, e.g. prev
                        // x=0 and next x=12 gives dx=2.
                        PointBitmap next = m_touchPoints.get(i + 1);
                        PointBitmap prev = m_touchPoints.get(i - 1);
                        dx = (next.x - prev.x) / 6;
                        dy = (next.y - prev.y) / 6;
                        point.dx = dx;
                        point.dy = dy;
                    }
                }
            }
            for (int i = 0; i < m_touchPoints.size(); i++) {
                PointBitmap point = m_touchPoints.get(i);
                if (first) {
                    first = false;
                    path.moveTo(point.x, point.y);
                } else {
                    PointBitmap prev = m_touchPoints.get(i - 1);
                    // The first control point leaves prev along its offset and the second
                    // approaches point against its own, e.g. prev (0,0) and point (12,0), both
                    // dx=2, give controls at x=2 and x=10.
                    path.cubicTo(prev.x + prev.dx, prev.y + prev.dy, point.x - point.dx, point.y - point.dy, point.x, point.y);
                }
            }
            c.drawPath(path, paint);
        }
        else if (m_touchPoints.size() == 1) {
            PointBitmap point = m_touchPoints.get(0);
            // With the stroke style this draws a small ring of radius 2, not a filled dot.
            c.drawCircle(point.x, point.y, 2, paint);
        }
    }

    private void drawBitmap(Bitmap b, List<PointBitmap> m_touchPoints) {
        Canvas c = new Canvas(b);
        drawCanvas(c, m_touchPoints);
    }
    /**
     * dx and dy hold one sixth of the neighbour difference and act as tangent offsets for the
     * cubic control points.
     */
    float x, y;
    float dx, dy;

}
