/*
 * Host stand-in, for the start command and the tests only: Robolectric has no MediaStore.
 * Stores each inserted image as a real file under the public storage folder at its
 * RELATIVE_PATH and DISPLAY_NAME (so a saved picture shows up in DCIM/Draw on image/).
 */
package com.dormelio.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each insert records a file path under the public storage root and uses the path's 1-based list
 * position as its ID, which openFile maps back. Unlike the platform MediaStore, query gives null,
 * and update and delete change nothing.
 */
public class MediaStoreProvider extends ContentProvider {

    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
        File dir = new File(root, relativePath == null ? Environment.DIRECTORY_PICTURES : relativePath);
        dir.mkdirs();
        files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
