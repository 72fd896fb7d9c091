package com.example.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The bounded undo history of PaintingView. Entries sit at indices 0 to getDepth(); the canvas
 * is rebuilt as getBase() plus entries 0 to the current index. Adding past getDepth() draws the
 * oldest entry into the base bitmap and drops it, so the history never holds more than
 * getDepth() + 1 entries and that oldest stroke can no longer be undone.
 */
public class Stack {

    private static final int DEPTH = 30;

    private final int width, height;
    private final ArrayList<Pp> entries = new ArrayList<Pp>();
    private Bitmap base;

    public Stack(Context context, int w, int h) {
        width = w;
        height = h;
        base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The highest index an entry can have.
     */
    public int getDepth() {
        return DEPTH;
    }

    /**
     * Puts pp at index. Entries from index up are dropped first, so a stroke drawn after undo
     * removes the strokes that could have been redone. An index past getDepth() bakes entry 0
     * into the base and appends pp as the last entry.
     */
    public void add(int index, Pp pp) {
        while (entries.size() > index) {
            entries.remove(entries.size() - 1);
        }
        if (index > DEPTH) {
            Pp oldest = entries.remove(0);
            new Canvas(base).drawPath(oldest.getPath(), oldest.getPaint());
        }
        entries.add(pp);
    }

    public Pp get(int index) {
        return entries.get(index);
    }

    /**
     * A mutable bitmap, so callers copy it with Bitmap.createBitmap before drawing on it.
     */
    public Bitmap getBase() {
        return base;
    }

    public int getSize() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
        base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
