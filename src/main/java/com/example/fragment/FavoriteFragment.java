/*
 * Shows the favorites table as an image grid. showFavorites reads every row into two parallel
 * arrays, paths and names, so index i is both the grid position and the slide index passed on a
 * tap. onCreateView sizes the columns once; onResume and a visible-tab hint each reload the rows
 * and replace the adapter.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormelio.picaffo.R;
import com.dormelio.picaffo.SlideImageActivity;
import com.example.adapter.LatestGridAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.utilities.JsonUtils;

import java.util.List;

/**
 * Grid of the favorite images stored in DatabaseHandler. The list is read again each time the tab
 * is shown, so likes and deletions made elsewhere appear. Tap opens the slide view over the
 * favorites.
 */
public class FavoriteFragment extends Fragment {

    GridView grid;
    TextView txt_no;
    private int columnWidth;
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    private DatabaseHandler dbfav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        grid = view.findViewById(R.id.favorite_grid);
        txt_no = view.findViewById(R.id.textViewfavorite);
        // getAllData opens and closes its own connection, so keeping the handler for the
        // fragment's life holds no database open.
        dbfav = new DatabaseHandler(getActivity());
        // Runs before any showFavorites, because the adapter is built with columnWidth.
        InitilizeGridLayout();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the same extras LatestFragment passes
                Intent i = new Intent(getActivity(), SlideImageActivity.class);
                // position indexes FilePathStrings and FileNameStrings as they were at the last
                // reload; id equals position, since LatestGridAdapter returns the position as the
                // item id.
                i.putExtra("POSITION_ID", position);
                i.putExtra("IMAGE_ARRAY", FilePathStrings);
                i.putExtra("IMAGE_CATNAME", FileNameStrings);
                i.putExtra("ITEMID", id);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showFavorites();
    }

    /**
     * The pager calls this when the tab comes on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // grid is null until onCreateView runs, and the pager may send the hint before then; when
        // both the hint and onResume fire, the rows are simply read twice.
        if (isVisibleToUser && grid != null)
            showFavorites();
    }

    private void showFavorites() {
        List<Pojo> favorites = dbfav.getAllData();
        FilePathStrings = new String[favorites.size()];
        FileNameStrings = new String[favorites.size()];
        for (int i = 0; i < favorites.size(); i++) {
            FilePathStrings[i] = favorites.get(i).getImageurl();
            FileNameStrings[i] = favorites.get(i).getCatName();
        }
        // A new adapter is needed because the arrays were replaced; as this fragment is not a
        // LatestFragment, no delete mark is shown.
        grid.setAdapter(new LatestGridAdapter(getActivity(), FilePathStrings, columnWidth, this));

        if (favorites.size() != 0) {
            txt_no.setVisibility(View.INVISIBLE);
            grid.setVisibility(View.VISIBLE);
        } else {
            txt_no.setVisibility(View.VISIBLE);
            grid.setVisibility(View.INVISIBLE);
        }
    }

    // Same columns as the Latest grid.
    private void InitilizeGridLayout() {
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.GRID_PADDING),
                getResources().getDisplayMetrics());
        int columns = getResources().getInteger(R.integer.NUM_OF_COLUMNS);

        // Example: 3 columns and 8 dp padding at density 2 (16 px) on a 1080 px screen give (1080
        // - (5 × 16 + 4)) / 3 = 332 px per column.
        columnWidth = (int) ((new JsonUtils(getActivity()).getScreenWidth() - ((columns + 2) * padding + 4)) / columns);

        grid.setNumColumns(columns);
        grid.setColumnWidth(columnWidth);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        grid.setHorizontalSpacing((int) padding);
        grid.setVerticalSpacing((int) padding);
    }
}
