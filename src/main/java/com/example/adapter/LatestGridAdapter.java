/*
 * Supplies a GridView with one cell per file path, loading each image through Glide and reading
 * the delete-mode flags from TinyDB each time a cell is bound, so rebinding after the flags change
 * redraws the marks.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dormelio.picaffo.R;
import com.example.favorite.TinyDB;
import com.example.fragment.LatestFragment;

/**
 * One square cell per image path, columnWidth wide. In the delete mode of LatestFragment (TinyDB
 * "check") a cell whose "delimage<position>" is set shows the delete mark.
 */
public class LatestGridAdapter extends BaseAdapter {
    private final Activity _activity;
    private final String[] _filePaths;
    private final int imageWidth;
    private final Fragment fragment;
    private final TinyDB tinydb;

    /**
     * filePaths is kept as given, not copied; imageWidth is the cell side in pixels, and fragment
     * both owns the Glide loads and decides whether delete mode applies.
     */
    public LatestGridAdapter(Activity activity, String[] filePaths, int imageWidth, Fragment fragment) {
        this._activity = activity;
        this._filePaths = filePaths;
        this.imageWidth = imageWidth;
        this.fragment = fragment;
        this.tinydb = new TinyDB(activity);
    }

    @Override
    public int getCount() {
        return _filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return _filePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps the square layout params it got when it was inflated, so
        // they are set only on a new cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(_activity).inflate(R.layout.latest_grid_item, parent, false);
            convertView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
        }
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        ImageView selectView = convertView.findViewById(R.id.grid_select);

        Glide.with(fragment)
                .load(_filePaths[position])
                .centerCrop()
                .into(imageView);

        // Only the Latest grid has a delete mode.
        if (fragment instanceof LatestFragment && tinydb.getBoolean("check")
                && tinydb.getBoolean("delimage" + position)) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility, because a recycled cell may still carry the mark
            // of the position it showed before.
            selectView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
