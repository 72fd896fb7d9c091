/*
 * Shows the files of a fixed folder under the public DCIM directory as an image grid, sorted by
 * descending name, and lets the user open one full screen or select several and delete them.
 * onCreateView calls ImageListFiles to locate, rescan and list the folder, then
 * InitilizeGridLayout to size the columns and showimage to fill the path and name arrays and
 * attach the adapter. Selection state lives in TinyDB: "check" marks selection mode and a
 * "delimage"+position flag marks each selected cell, while imgDelete holds the matching paths. A
 * long click enters selection mode and plain clicks then toggle cells; cancel, delete and onResume
 * each leave the mode and clear the flags.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.adapter.LatestGridAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.favorite.TinyDB;
import com.example.utilities.JsonUtils;
import com.dormelio.picaffo.GalleryActivity;
import com.dormelio.picaffo.R;
import com.dormelio.picaffo.SlideImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class LatestFragment extends Fragment implements View.OnClickListener {

    private LatestGridAdapter adapter;
    private int columnWidth;
    GridView grid;
    /**
     * Absolute paths in grid order, so index i is the file shown at grid position i; null until
     * ImageListFiles finds the folder as a directory.
     */
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    GalleryActivity galleryActivity;
    /********************** For Menu Delete this image *************************/
    LinearLayout menubttn;
    Button deletebttn,cancelbttn;
    Animation showanim,hideanim;
    private RelativeLayout gridlayout;
    /**
     * Used to run the grid's layout change 350 ms after the menu bar is shown.
     */
    final Handler handler = new Handler();
    File root;
    private File[]listFile;
    JsonUtils util;
    private TinyDB tinydb;
    /**
     * Paths and names gathered by showimage; ImageListFiles replaces both lists on each call, so a
     * rebuild does not append to the old entries.
     */
    ArrayList<String> allListImage,allListImageCatName;
    TextView txt_no;

    /********************** for favourite image list *************************/

    Pojo pojo;
    /**
     * Loaded from the TinyDB list "favpos" during delete and compared against the selected paths.
     */
    ArrayList<String> favposition =new ArrayList<>();
    /**
     * Paths of the currently selected cells; its size is the count shown on the delete button.
     */
    ArrayList<String> imgDelete =new ArrayList<>();

    public  DatabaseHandler dbfav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_latest, container, false);
        galleryActivity= (GalleryActivity) getActivity();
        grid = (GridView)view.findViewById(R.id.latest_grid);
        txt_no=view.findViewById(R.id.textViewlatest);
        menubttn=view.findViewById(R.id.menu_select);
        cancelbttn =view.findViewById(R.id.cancel_menu);
        cancelbttn.setOnClickListener(this);
        deletebttn =view.findViewById(R.id.delete_menu);
        deletebttn.setOnClickListener(this);
        gridlayout = view.findViewById(R.id.grid_layout);
        tinydb=new TinyDB(getActivity());
        ImageListFiles();
        // A missing folder makes listFiles() return null and an empty one returns length 0; both
        // cases show the empty-state text instead of the grid.
        if ((root != null && root.listFiles() != null) && root.listFiles().length!=0) {
            txt_no.setVisibility(View.INVISIBLE);
            grid.setVisibility(View.VISIBLE);
            InitilizeGridLayout();
            showimage();
        } else {
            txt_no.setVisibility(View.VISIBLE);
            grid.setVisibility(View.INVISIBLE);
        }
        /**************Animation for Delete button Layout**********************/
        showanim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_f_down);
        hideanim = AnimationUtils.loadAnimation(getActivity(), R.anim.leave_to_down);
        /*******************************Grid Item Click***************************/
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Outside selection mode a click opens the slide viewer at the clicked position,
                // passing both full arrays so it can page through every image.
                if (!tinydb.getBoolean("check"))
                {
                    adapter.notifyDataSetChanged();

                    // to get in fullscreen after click
                    Intent i = new Intent(getActivity(), SlideImageActivity.class);
                    // passing array index
                    i.putExtra("POSITION_ID", position);
                    i.putExtra("IMAGE_ARRAY", FilePathStrings);
                    i.putExtra("IMAGE_CATNAME", FileNameStrings);
                    i.putExtra("ITEMID",id);

                    // launch  to get singlescreen activity
                    startActivity(i);

                }
                else
                {
                    adapter.notifyDataSetChanged();
                    /********************* Toggle selection for Delete button ************************/
                    if (tinydb.getBoolean("delimage"+String.valueOf(position)) == false) {
                        tinydb.putBoolean("delimage"+String.valueOf(position), true);
                        imgDelete.add(FilePathStrings[position]);
                    }else {
                        tinydb.putBoolean("delimage"+String.valueOf(position), false);
                        imgDelete.remove(FilePathStrings[position]);
                    }

                    // The label is the delete string, a form-feed character, then the count, so
                    // two selected cells end the label with "\f2".
                    String deleteselect = requireContext().getResources().getString(R.string.delete)+"\f"+imgDelete.size();
                    deletebttn.setText(deleteselect);

                }

            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                /*************** For Menu layout Gone or show ***********************/
                if (menubttn.getVisibility()==View.INVISIBLE) {
                    adapter.notifyDataSetChanged();
                    tinydb.putBoolean("check", true);
                    menubttn.setVisibility(View.VISIBLE);
                    menubttn.startAnimation(showanim);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            Params.addRule(RelativeLayout.ABOVE, R.id.menu_select);
                            gridlayout.setLayoutParams(Params);
                        }
                    }, 350);
                    /*************** For Image Long Click Select *****************/
                    tinydb.putBoolean("delimage" + String.valueOf(position), true);
                    imgDelete.add(FilePathStrings[position]);

                String deleteselect = requireContext().getResources().getString(R.string.delete) + "\f" + imgDelete.size();
                    deletebttn.setText(deleteselect);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire and toggle the same cell back off.
                return true;
            }
        });

        return view;
    }

    /**
     * Rebuilds the folder File, asks the media scanner to rescan it, then lists and sorts its
     * files; when the path is not a directory, listFile and the arrays keep their previous values.
     */
    private void ImageListFiles(){
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "/Draw on image/";
        root = new File(path);

        // The media scanner reads a file URI, which names the folder to rescan.
        Uri scanFileUri = Uri.fromFile(root);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        mediaScanIntent.setData(scanFileUri);

        requireContext().sendBroadcast(mediaScanIntent);

        if (root.isDirectory()) {

            listFile = root.listFiles();

            // Sized to the file count so the toArray calls in showimage can fill these arrays in
            // place.
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            // String comparison works character by character, so "img_2" sorts before "img_10"
            // here because '2' is greater than '1'.
            if (listFile.length > 1)
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Descending order by file name
                        return   f2.getName().compareTo(f1.getName());
                    }
                });
        }



        dbfav = new DatabaseHandler(getActivity());
        pojo = new Pojo();

        allListImage = new ArrayList<>();
        allListImageCatName = new ArrayList<>();

        util = new JsonUtils(getActivity());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //For Cancel Button layout
            case R.id.cancel_menu:
                // Leaves selection mode without deleting: clears the flag of every position from 0
                // to the array length, restores the plain label and lets the grid fill the whole
                // layout again.
                adapter.notifyDataSetChanged();
                tinydb.putBoolean("check", false);
                imgDelete.clear();
                for (int i = 0; i < FilePathStrings.length; i++) {
                    tinydb.remove("delimage"+String.valueOf(i));
                }
                deletebttn.setText(R.string.delete);
                menubttn.startAnimation(hideanim);
                menubttn.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                gridlayout.setLayoutParams(Params);
                break;
            //For Delete button layout
            case R.id.delete_menu:
                tinydb.putBoolean("check", false);
                menubttn.startAnimation(hideanim);
                menubttn.setVisibility(View.INVISIBLE);
                // A selected path that is a favourite first has its like count, stored in TinyDB
                // under the path itself, subtracted from "totalLikes", e.g. 10 total minus 3 gives
                // 7, and is then removed from the favourites database.
                favposition =tinydb.getListString("favpos");

                for (String s : imgDelete) {
                    if (favposition.contains(s)) {
                        int like =tinydb.getInt(s);
                        int total=tinydb.getInt("totalLikes")- like;
                        tinydb.putInt("totalLikes",total);
                        dbfav.RemoveFav(new Pojo(s));
                    }
                    File file = new File(s);
                    if (file.exists()) {
                        // Deleting the file does not remove its MediaStore row, so the row whose
                        // _data column equals the path is deleted too; a resolver exception is
                        // printed and the loop moves on to the next path.
                        boolean deleted = file.delete();
                        tinydb.putBoolean("deleted", deleted);
                        try {
                            requireContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{new File(file.toString()).getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The count is read here, before imgDelete is cleared below.
                Toast.makeText(getActivity(),
                        "\f"+imgDelete.size()+"\f" + requireContext().getResources().getString(R.string.imagedeleted), Toast.LENGTH_SHORT).show();
                imgDelete.clear();
                //Clear selection flags
                for (int i = 0; i < FilePathStrings.length; i++) {
                    tinydb.remove("delimage"+String.valueOf(i));
                }
                RelativeLayout.LayoutParams Params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                gridlayout.setLayoutParams(Params2);
                adapter.notifyDataSetChanged();
                // Rebuilds the pages, and this fragment's view with the remaining files, so it
                // runs after the selection flags of the old positions are cleared.
                if (galleryActivity.viewPager.getAdapter() != null) {
                    galleryActivity.viewPager.getAdapter().notifyDataSetChanged();
                }

                break;
        }
    }
    //For Grid View
    private void InitilizeGridLayout() {
        Resources r = getResources();
        // GRID_PADDING is in dp and is converted to pixels for the current display density.
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.GRID_PADDING),
                r.getDisplayMetrics());

        // Width per column is the screen width less (columns + 2) paddings and 4 px, split across
        // the columns; with 1080 px, 3 columns and 24 px padding this gives (1080 - 124) / 3 = 318
        // after truncation.
        columnWidth = (int) ((util.getScreenWidth() - ((getResources().getInteger(R.integer.NUM_OF_COLUMNS) + 2) * padding + 4))
                / getResources().getInteger(R.integer.NUM_OF_COLUMNS));

        grid.setNumColumns(getResources().getInteger(R.integer.NUM_OF_COLUMNS));
        grid.setColumnWidth(columnWidth);
        // Stretching lets the GridView give leftover pixels from the truncated width to the
        // columns.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        grid.setHorizontalSpacing((int) padding);
        grid.setVerticalSpacing((int) padding);
    }
    private void showimage()
    {
        final ProgressDialog progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Depends on listFile being set by ImageListFiles. The arrays were sized to the final file
        // count, so each toArray copies the list so far into the same array, and after the loop
        // index i holds the path and name of sorted listFile[i].
        for (File file : listFile) {
            allListImage.add(file.getAbsolutePath());
            FilePathStrings = allListImage.toArray(FilePathStrings);

            allListImageCatName.add(file.getName());
            FileNameStrings= allListImageCatName.toArray(FileNameStrings);
        }

        // Needs columnWidth set first, so InitilizeGridLayout has to run before this method.
        adapter = new LatestGridAdapter(getActivity(), FilePathStrings, columnWidth,this);
        grid.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        if ((root != null && root.listFiles() != null) && root.listFiles().length!=0){
            txt_no.setVisibility(View.INVISIBLE);
            grid.setVisibility(View.VISIBLE);
            // The grid is built again when it no longer matches the folder, e.g. when the folder
            // was missing or empty as the view was built and an image has been saved since.
            if (FilePathStrings == null || FilePathStrings.length != root.listFiles().length) {
                ImageListFiles();
                InitilizeGridLayout();
                showimage();
            }
            // Returning to the fragment always ends selection mode, dropping every selected path
            // and position flag.
            tinydb.putBoolean("check", false);
            for (int i = 0; i < FilePathStrings.length; i++) {
                imgDelete.remove(FilePathStrings[i]);
                tinydb.remove("delimage"+String.valueOf(i));
            }
            menubttn.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            gridlayout.setLayoutParams(Params);
            adapter.notifyDataSetChanged();

        }else{

            txt_no.setVisibility(View.VISIBLE);
            grid.setVisibility(View.INVISIBLE);
        }
    }

}
