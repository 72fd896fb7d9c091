package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorite images: one table with a row per image, its name and its file path. Each method
 * opens the database itself and closes it when done, so it works without DatabaseManager.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite.db";
    private static final String TABLE_FAVORITE = "favorite";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGEURL = "imageurl";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_NAME + " TEXT, " + KEY_IMAGEURL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public void AddtoFavorite(Pojo pojo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, pojo.getCatName());
        values.put(KEY_IMAGEURL, pojo.getImageurl());
        db.insert(TABLE_FAVORITE, null, values);
        db.close();
    }

    /**
     * Every favorite, in the order they were added.
     */
    public List<Pojo> getAllData() {
        return query(null, null);
    }

    /**
     * The rows of one image path: empty when it is not a favorite.
     */
    public List<Pojo> getFavRow(String imageurl) {
        return query(KEY_IMAGEURL + "=?", new String[]{imageurl});
    }

    public void RemoveFav(Pojo pojo) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVORITE, KEY_IMAGEURL + "=?", new String[]{pojo.getImageurl()});
        db.close();
    }

    private List<Pojo> query(String selection, String[] selectionArgs) {
        List<Pojo> dataList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_FAVORITE, new String[]{KEY_NAME, KEY_IMAGEURL},
                selection, selectionArgs, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            dataList.add(new Pojo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * One shared connection to the favorite database, held open by a screen while it is in the
     * foreground. closeDatabase may be called again once it is closed.
     */
    public enum DatabaseManager {
        INSTANCE;
        private SQLiteDatabase db;
        private boolean isDbClosed = true;

        public void init(Context context) {
            if (isDbClosed) {
                db = new DatabaseHandler(context).getWritableDatabase();
                isDbClosed = false;
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        public void closeDatabase() {
            if (!isDbClosed) {
                db.close();
                isDbClosed = true;
            }
        }
    }
}
