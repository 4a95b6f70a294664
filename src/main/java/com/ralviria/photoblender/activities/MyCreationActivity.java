/*
 * Lists the images found in the app's folder on external storage, kept in the static list
 * AppConstants.creations, and shows a placeholder image instead when that list is empty. On M and
 * above, loading waits for READ_EXTERNAL_STORAGE, and the permission callback reruns the whole
 * view setup once it is granted.
 */
package com.ralviria.photoblender.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConstants;
import com.ralviria.photoblender.adapter.GalleryAdapter;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends Activity {

    private ListView listView;
    private GalleryAdapter adapter;
    private ImageView emptyImage;
    private ImageView backButton;

    private void initViews() {
        // The adapter is handed the shared static list before checkPermissionAndLoad refills it.
        adapter = new GalleryAdapter(MyCreationActivity.this, AppConstants.creations);
        emptyImage = (ImageView) findViewById(R.id.novideoimg);
        listView = (ListView) findViewById(R.id.lstList);

        try {
            // On M and above without read permission, this only requests it and returns. The list
            // then keeps whatever it held before when its size is checked below, until
            // onRequestPermissionsResult runs this again with the permission granted.
            checkPermissionAndLoad();
        } catch (Exception e) {
        }
        listView.setAdapter(adapter);


        // Visibility is decided here, at create and again once read permission is granted.
        if (AppConstants.creations.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        } else {
            emptyImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }

        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkPermissionAndLoad() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The else-if below tests the negation of this check, so every state other than
                // granted requests the permission with request code 5, which
                // onRequestPermissionsResult matches.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    loadCreations();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, 5);
                }
            } else {
                // Below M, read permission is granted at install time, so the list loads directly.
                loadCreations();
            }
        } catch (Exception e) {

        }

    }

    private void loadCreations() {
        // Cleared first so a reload does not add duplicates; scanDirectory refills the list, and
        // the reverse flips whatever order it added the files in.
        AppConstants.creations.clear();
        AppConstants.scanDirectory(new File(Environment.getExternalStorageDirectory(), AppConstants.folderName + "/"));
        Collections.reverse(AppConstants.creations);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result does nothing and the list stays as it was; a grant reruns
        // initViews, which sets a new adapter and a new back-button listener.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        try {
            initViews();
        } catch (Exception e) {

        }
    }
}
