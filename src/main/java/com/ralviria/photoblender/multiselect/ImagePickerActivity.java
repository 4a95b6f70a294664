/*
 * Loads every image id from MediaStore once in onCreate, newest first, and backs the grid with
 * that list through an inline adapter. Taps toggle membership in the selected list, and the
 * adapter redraws the frames from it; URIs passed in the starting intent begin selected. Done
 * checks the count from the static PickerConfig, then hands the selection to the blend screen
 * through both the intent and a static field before closing.
 */
package com.ralviria.photoblender.multiselect;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.activities.MakeBlenderActivity;
import com.ralviria.photoblender.activities.SplashActivity;

import java.util.ArrayList;

/**
 * Shows the device's photos in a grid; a tap selects or unselects one. Done with enough photos
 * keeps them in SplashActivity.selectedImageUris and opens the blend screen with them.
 */
public class ImagePickerActivity extends Activity {
    /**
     * Static, so a config given to setConfig applies to every later picker until it is replaced.
     */
    private static PickerConfig config = new PickerConfig();
    private final ArrayList<Uri> photos = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private BaseAdapter adapter;

    public static void setConfig(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Only _ID is queried; each row becomes a content URI by appending that id to the
                // images table URI.
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
    }

    private void done() {
        // The count is a minimum: with three picked, the blend screen receives all three but uses
        // only the first two.
        if (selected.size() < config.getImageCount()) {
            Toast.makeText(this, "Select " + config.getImageCount() + " photos to blend", Toast.LENGTH_SHORT).show();
            return;
        }
        // A copy, so later changes to selected do not reach the static list.
        SplashActivity.selectedImageUris = new ArrayList<>(selected);
        Intent intent = new Intent(this, MakeBlenderActivity.class);
        // Selection order decides roles: the photo tapped first becomes the base, the second the
        // overlay.
        intent.putParcelableArrayListExtra("image_uris", selected);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ArrayList<Uri> passed = getIntent().getParcelableArrayListExtra("image_uris");
        if (passed != null) {
            // Passed URIs count toward Done even if they are not among the loaded photos, though
            // such URIs never get a frame.
            selected.addAll(passed);
        }
        loadPhotos();

        // Each cell is a third of the screen width high: on a 1080-pixel screen cells are 360
        // high, and a selected cell gets a 30-pixel frame.
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one, and every property is reset
                // below so no old frame carries over.
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setImageURI(photos.get(position));
                // A selected photo gets a thick coloured frame.
                boolean isSelected = selected.contains(photos.get(position));
                int frame = isSelected ? cellSize / 12 : 0;
                cell.setPadding(frame, frame, frame, frame);
                cell.setBackgroundColor(isSelected ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
                return cell;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gvPhotos);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri photo = photos.get(position);
                // remove returns false when the photo was not selected, so one tap adds it and the
                // next removes it; taps on 0, 0, 1 leave only photo 1.
                if (!selected.remove(photo)) {
                    selected.add(photo);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }
}
