/*
 * Reads the screen's width and height in pixels from the display metrics of the given context's
 * resources, looking them up again on every call.
 */
package com.example.utilities;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class JsonUtils {

    private Context _context;

    public JsonUtils(Context context) {
        this._context = context;
    }

    public int getScreenWidth() {
        return _context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return _context.getResources().getDisplayMetrics().heightPixels;
    }
}
