package com.example.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked or shared image, downsampled so that neither side is much larger than needed.
 */
public class BitmapScalingUtil {

    // The longer side of the decoded bitmap is at most this many pixels
    private static final int MAX_SIZE = 1024;

    /**
     * Returns the image behind a content or file Uri, or null when it is not an image.
     */
    public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
        // First pass reads only the size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        // Halve the size until the longer side fits
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
