/*
 * Drives the photo flow end to end under Robolectric with native graphics: two solid 80-pixel PNGs
 * are served through a content provider under the media authority, the picker is opened from the
 * home screen, and the blend screen's shown bitmap is checked pixel by pixel. The tests cover the
 * permission request before picking, the picker's count rule and remembered selection, and
 * blending, stickers, saving and closing after the share screen.
 */
package com.ralviria.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralviria.photoblender.activities.ImageSaveFinalActivity;
import com.ralviria.photoblender.activities.MakeBlenderActivity;
import com.ralviria.photoblender.activities.SplashActivity;
import com.ralviria.photoblender.multiselect.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendTest extends AppTestBase {

    @Before
    public void addPhotos() throws Exception {
        MediaStoreProvider.photos.clear();
        // Red comes first, then blue; the blend asserts show that the photo at position 0 is the
        // red one and becomes the base.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            File file = File.createTempFile("photo", ".png", app.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaStoreProvider.photos.add(file);
        }
        // Registering under the media authority sends the picker's MediaStore query to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void removeSavedBlend() {
        if (MakeBlenderActivity.savedImagePath != null) {
            File saved = new File(MakeBlenderActivity.savedImagePath);
            // The folder is deleted after the file, and a folder still holding other files is left
            // in place.
            saved.delete();
            saved.getParentFile().delete();
            MakeBlenderActivity.savedImagePath = null;
        }
    }

    private ImagePickerActivity openPicker(SplashActivity home) {
        // With all three permissions granted, the start tap opens the picker directly, under
        // request code 100.
        shadowOf(home).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.ll_Start).performClick();
        assertEquals(100, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        return started(home, ImagePickerActivity.class);
    }

    private static int pixel(Activity blender, int x, int y) {
        ImageView blend = blender.findViewById(R.id.ivBlend);
        return ((BitmapDrawable) blend.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void startAsksForPermissionsFirst() {
        SplashActivity home = startHome();
        home.findViewById(R.id.ll_Start).performClick();
        // No permissions are granted here, unlike in openPicker, so the tap stops at the
        // permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertEquals("you dont allow to permission of access galllery ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerNeedsTwoPhotosAndKeepsThePreviousPick() {
        ImagePickerActivity picker = openPicker(startHome());
        GridView grid = picker.findViewById(R.id.gvPhotos);
        assertEquals(2, grid.getCount());
        // Tapping 0 twice selects and then unselects it, so only photo 1 is selected and Done
        // refuses.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals("Select 2 photos to blend", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Both photos are now selected, so Done finishes the picker.
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btnDone).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(2, SplashActivity.selectedImageUris.size());

        // The new home screen passes the stored selection to the next picker, so Done succeeds
        // without any taps.
        ImagePickerActivity again = openPicker(startHome());
        again.findViewById(R.id.btnDone).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void blendMixesBothPhotosAddsStickersAndSaves() throws Exception {
        ImagePickerActivity picker = openPicker(startHome());
        GridView grid = picker.findViewById(R.id.gvPhotos);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btnDone).performClick();
        MakeBlenderActivity blender = started(picker, MakeBlenderActivity.class);

        // At the default opacity 128, the blue overlay on the red base gives about red 127 and
        // blue 128, within 3.
        int mixed = pixel(blender, 2, 2);
        assertEquals(127, Color.red(mixed), 3);
        assertEquals(128, Color.blue(mixed), 3);
        ((SeekBar) blender.findViewById(R.id.sbOpacity)).setProgress(255);
        assertEquals(Color.BLUE, pixel(blender, 2, 2));

        ((GridView) blender.findViewById(R.id.gvStickers)).performItemClick(null, 0, 0);
        // Sticker 0 fills 30..50 on the 80-pixel blend, so the centre (40,40) takes the sticker's
        // colour while the corner (2,2) stays blue.
        assertEquals(Color.rgb(229, 57, 53), pixel(blender, 40, 40));
        assertEquals(Color.BLUE, pixel(blender, 2, 2));

        blender.findViewById(R.id.btnSave).performClick();
        // save writes the file and sets the static path synchronously within the click.
        File saved = new File(MakeBlenderActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoBlender"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        // Request code 1 is the one MakeBlenderActivity checks in onActivityResult.
        assertEquals(1, shadowOf(blender).peekNextStartedActivityForResult().requestCode);
        ImageSaveFinalActivity share = started(blender, ImageSaveFinalActivity.class);
        share.findViewById(R.id.iv_Home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // receiveResult delivers the share screen's RESULT_OK to the blender, which then finishes.
        shadowOf(blender).receiveResult(new Intent(blender, ImageSaveFinalActivity.class), Activity.RESULT_OK, null);
        assertTrue(blender.isFinishing());
    }
}
