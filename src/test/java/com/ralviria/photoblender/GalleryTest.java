/*
 * Checks the My Creation gallery under Robolectric by writing small JPEGs into the PhotoBlender
 * folder, opening the gallery from the home screen's ll_Mycreation button, and then driving its
 * list rows. saveBlends records every file it writes in written, so removeWrittenFiles can delete
 * exactly those files, and then the folder, after each test; that keeps one test's blends out of
 * the next test's counts. Rows are built straight from the list adapter, so each button click runs
 * the listener the adapter attached to that row.
 */
package com.ralviria.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralviria.photoblender.Utility.AppConstants;
import com.ralviria.photoblender.activities.MyCreationActivity;
import com.ralviria.photoblender.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes Bitmap.compress write real image data, so the saved files hold pictures
 * the gallery can load and show.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTestBase {
    /**
     * Files this test created; only these are deleted afterwards, so anything else in the folder
     * is left alone.
     */
    private final List<File> written = new ArrayList<>();

    private static File folder() {
        // The tests expect the gallery to list this folder: two saved files give two rows.
        return new File(Environment.getExternalStorageDirectory(), "PhotoBlender");
    }

    @After
    public void removeWrittenFiles() {
        for (File file : written) {
            file.delete();
        }
        // File.delete removes a directory only when it is empty, so the folder stays if it holds
        // files this test did not write. Calling this twice, as the empty-state test does, is
        // harmless, because deleting a missing file just returns false.
        folder().delete();
    }

    /**
     * Writes count 8x8 JPEGs at quality 90, named gallery_test_0.jpg, gallery_test_1.jpg and so
     * on. When the folder already exists, mkdirs returns false and that result is ignored; each
     * file is recorded only after its stream has closed.
     */
    private void saveBlends(int count) throws Exception {
        folder().mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(folder(), "gallery_test_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            written.add(file);
        }
    }

    /**
     * Starts home through startHome and, when mayRead is true, grants READ_EXTERNAL_STORAGE before
     * the click. It returns the MyCreationActivity that the click started.
     */
    private MyCreationActivity openGallery(boolean mayRead) {
        SplashActivity home = startHome();
        if (mayRead) {
            shadowOf(home).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        home.findViewById(R.id.ll_Mycreation).performClick();
        return started(home, MyCreationActivity.class);
    }

    /** Row position of the list, made as the list makes it. */
    private static View row(MyCreationActivity gallery, int position) {
        ListView list = gallery.findViewById(R.id.lstList);
        // A null convertView forces a fresh row, so calling this again after a delete gives the
        // row now at that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myCreationListsSavedBlendsAndBackReturnsHome() throws Exception {
        saveBlends(2);
        MyCreationActivity gallery = openGallery(true);
        assertEquals(2, ((ListView) gallery.findViewById(R.id.lstList)).getCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.lstList).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.novideoimg).getVisibility());
        // Back must finish the gallery itself.
        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void noPermissionOrNoFolderShowsTheEmptyState() throws Exception {
        saveBlends(1);
        MyCreationActivity gallery = openGallery(false);
        // Without the permission, the gallery asks for it with request code 5 and shows the
        // novideoimg empty view instead of the list.
        assertEquals(5, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.novideoimg).getVisibility());
        shadowOf(gallery).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is replayed by hand with the same code 5; the gallery must then load the one
        // saved file.
        gallery.onRequestPermissionsResult(5, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ((ListView) gallery.findViewById(R.id.lstList)).getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.novideoimg).getVisibility());

        // With the files and the folder gone, even a gallery that may read storage must fall back
        // to the empty view.
        removeWrittenFiles();
        assertFalse(folder().exists());
        gallery = openGallery(true);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.lstList).getVisibility());
    }

    @Test
    public void tappingAPictureShowsItFullScreen() throws Exception {
        saveBlends(2);
        MyCreationActivity gallery = openGallery(true);
        // Row 1's icon opens a dialog whose imgDisplay must hold the picture.
        row(gallery, 1).findViewById(R.id.imgIcon).performClick();
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(full.getDrawable());
    }

    @Test
    public void shareSendsTheFileWithTheAppsText() throws Exception {
        saveBlends(2);
        MyCreationActivity gallery = openGallery(true);
        row(gallery, 1).findViewById(R.id.imgShare).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Photo Blender Create By : Photo Blender Team", share.getStringExtra(Intent.EXTRA_TEXT));
        // Comparing against entry 1 of AppConstants.creations, rather than a file name, keeps the
        // check independent of the order in which the gallery lists files.
        assertEquals(Uri.fromFile(new File(AppConstants.creations.get(1))),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsMakesThePictureTheWallpaper() throws Exception {
        saveBlends(1);
        MyCreationActivity gallery = openGallery(true);
        row(gallery, 0).findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // Robolectric's wallpaper manager keeps the bitmap set for the system flag, so a non-null
        // bitmap shows the picture was applied.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void deleteRemovesFileAndRowUntilNoneIsLeft() throws Exception {
        saveBlends(2);
        MyCreationActivity gallery = openGallery(true);
        ListView list = gallery.findViewById(R.id.lstList);
        String first = AppConstants.creations.get(0);
        row(gallery, 0).findViewById(R.id.imgDelete).performClick();
        // The first delete must remove both the file on disk and its row, without showing the
        // empty-list toast while one picture remains.
        assertFalse(new File(first).exists());
        assertEquals(1, list.getCount());
        assertFalse("No Image Found..".equals(ShadowToast.getTextOfLatestToast()));

        // Deleting the last picture empties the list and shows the No Image Found.. toast.
        row(gallery, 0).findViewById(R.id.imgDelete).performClick();
        assertEquals(0, list.getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
