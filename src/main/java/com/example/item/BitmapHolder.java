package com.example.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the editor's working image in app-private storage, so the editor and its tool screens
 * can hand it to each other.
 */
public class BitmapHolder {

    public void saveImageToInternalStorage(Bitmap bitmap, Context context) {
        try {
            //output stream
            FileOutputStream fos = context.openFileOutput("editorbitmap.png", Context.MODE_PRIVATE);
            //100 is compress quality
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
        }
    }

    /**
     * Returns null when no working image has been saved yet or the file cannot be decoded. The
     * error is logged and not thrown.
     */
    public Bitmap getThumbnail(Context context) {
        Bitmap thumbnail = null;
        try {
            File filePath = context.getFileStreamPath("editorbitmap.png");
            FileInputStream stream = new FileInputStream(filePath);
            thumbnail = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            Log.e("readInternalStorage()", e.getMessage());
        }
        return thumbnail;
    }
}
