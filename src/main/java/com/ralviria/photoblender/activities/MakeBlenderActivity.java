/*
 * Decodes the two photo URIs it is started with and rebuilds a new composed bitmap whenever the
 * opacity or the sticker list changes. Saving runs the same composition again, writes a JPEG into
 * the app folder, leaves its path and bitmap in static fields and waits for the share screen's
 * result. The source bitmaps are never drawn on, because every blend starts from a fresh copy of
 * the base.
 */
package com.ralviria.photoblender.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConstants;
import com.ralviria.photoblender.adapter.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Blends the picked photos: the second is drawn over the first, scaled to it, at the SeekBar's
 * opacity, with the tapped stickers on top. Save writes the blend into the app's folder and opens
 * the share screen; its Home button (RESULT_OK) closes this screen too.
 */
public class MakeBlenderActivity extends Activity {
    public static String savedImagePath;
    public static Bitmap savedBitmap;

    private Bitmap base;
    private Bitmap overlay;
    private final ArrayList<Bitmap> placedStickers = new ArrayList<>();
    private ImageView blendView;
    private SeekBar opacityBar;

    /**
     * Returns null on any failure, whether the stream cannot be opened or BitmapFactory cannot
     * decode it; onCreate treats null as the signal to close.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap blend() {
        // A mutable ARGB copy, so drawing never changes the base and each call starts clean.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Progress 0..255 becomes the overlay's alpha: at the default 128, a blue overlay on a red
        // base gives about red 127 and blue 128, and at 255 the overlay hides the base.
        paint.setAlpha(opacityBar.getProgress());
        // A null source rect with the base's bounds stretches the overlay to exactly the base's
        // size, whatever its own size is.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        // Each sticker takes a quarter of the width, in the middle of the blend.
        int size = result.getWidth() / 4;
        // For an 80-pixel base, size is 20 and left and top are 30, so every sticker fills 30..50
        // on both axes, each later one drawn over the earlier ones.
        int left = (result.getWidth() - size) / 2;
        int top = (result.getHeight() - size) / 2;
        for (Bitmap sticker : placedStickers) {
            canvas.drawBitmap(sticker, null, new Rect(left, top, left + size, top + size), null);
        }
        return result;
    }

    private void showBlend() {
        blendView.setImageBitmap(blend());
    }

    private void save() {
        Bitmap result = blend();
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        // If the folder cannot be made, opening the stream below throws and the toast reports it.
        dir.mkdirs();
        File file = new File(dir, "blend_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the blend", Toast.LENGTH_SHORT).show();
            return;
        }
        // The statics are set only after a successful write, so a failed save leaves the previous
        // values.
        savedImagePath = file.getAbsolutePath();
        savedBitmap = result;
        startActivityForResult(new Intent(this, ImageSaveFinalActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as Back from the share screen, keeps the user on the blend.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_blender);
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("image_uris");
        // The intent must carry at least two URIs: the first becomes the base and the second the
        // overlay, and any beyond those are ignored.
        base = decode(uris.get(0));
        overlay = decode(uris.get(1));
        if (base == null || overlay == null) {
            Toast.makeText(this, "Could not open the photos", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        blendView = (ImageView) findViewById(R.id.ivBlend);
        opacityBar = (SeekBar) findViewById(R.id.sbOpacity);
        // Max and start are set before the listener is attached, so nothing is drawn until the
        // showBlend call at the end of onCreate.
        opacityBar.setMax(255);
        opacityBar.setProgress(128);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showBlend();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        GridView stickerGrid = (GridView) findViewById(R.id.gvStickers);
        stickerGrid.setAdapter(new StickerAdapter(this, new ArrayList<>(Arrays.asList(
                R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3))));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are drawable ids, decoded afresh on each tap, so tapping the same
                // sticker twice stacks two copies.
                placedStickers.add(BitmapFactory.decodeResource(getResources(), (Integer) parent.getItemAtPosition(position)));
                showBlend();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showBlend();
    }
}
