package com.example.utilities;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of the painting history: the path and the paint it was drawn with. The caller
 * hands in copies, so later changes to its own path and paint do not reach this entry.
 */
public class Pp {

    private final Path path;
    private final Paint paint;

    public Pp(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
