/*
 * ListView adapter over a list of image file paths, where each row shows a thumbnail with buttons
 * to view it full screen, share it, set it as wallpaper or delete it. getView reuses rows through
 * a GalleryViewHolder stored in the view's tag and re-attaches all four listeners on every call,
 * so each listener captures the row's current position. Deleting removes the file, drops its path
 * from the list, sends a media-scan broadcast for the path and calls notifyDataSetChanged so the
 * rows rebind. The constructor keeps the caller's list object itself, so removals made here also
 * change the caller's list.
 */
package com.ralviria.photoblender.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.b.a.g_2;
import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    ArrayList<String> imagePaths = new ArrayList();
    SparseBooleanArray selectedItems;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    static class GalleryViewHolder {
        ImageView deleteView;
        ImageView iconView;
        public FrameLayout frameLayout ;
        ImageView setAsView;
        ImageView shareView;

        GalleryViewHolder() {
        }
    }

    public GalleryAdapter(Activity a, ArrayList<String> paths) {
        this.activity = a;
        this.imagePaths = paths;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedItems = new SparseBooleanArray(this.imagePaths.size());
    }

    public int getCount() {
        return this.imagePaths.size();
    }

    public Object getItem(int i) {
        // Returns the position itself, not the path; the path is read from imagePaths.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View vi, ViewGroup viewGroup) {
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // Used below to make each new row as wide as the screen.
        final int scrwidth = displayMetrics.widthPixels;
        final GalleryViewHolder holder;
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_gallary, viewGroup, false);
            holder = new GalleryViewHolder();
            // Example: on a 1080-pixel-wide screen each row is 1080 pixels wide and as tall as its
            // content, with 8 pixels of padding on every side.
            AbsListView.LayoutParams frparam = new AbsListView.LayoutParams(scrwidth, AbsListView.LayoutParams.WRAP_CONTENT);
            vi.setLayoutParams(frparam);
            vi.setPadding(8,8,8,8);
            holder.frameLayout = (FrameLayout) vi.findViewById(R.id.frm);
            holder.iconView = (ImageView) vi.findViewById(R.id.imgIcon);
            // setClipToOutline only exists from API 21, so older devices skip the clipping.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.iconView.setClipToOutline(true);
            }
            holder.deleteView = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.shareView = (ImageView) vi.findViewById(R.id.imgShare);
            holder.setAsView = (ImageView) vi.findViewById(R.id.imgSetAs);
            // Stores the holder so that a recycled view passed in as vi can return it from getTag.
            vi.setTag(holder);
        } else {
            holder = (GalleryViewHolder) vi.getTag();
        }
        // Bound on every call so a recycled row opens its current image
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The translucent theme lets the screen behind show through wherever the image
                // does not cover it.
                Dialog dia = new Dialog(GalleryAdapter.this.activity, android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                GalleryAdapter.this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The factor of 1.0 keeps the full size, so a 1920-pixel-high screen gives a
                // 1920-pixel-high dialog.
                int height = (int) (metrics.heightPixels * 1.0);
                int width = (int) (metrics.widthPixels * 1.0);
                // The title has to be dropped before setContentView, otherwise the call throws.
                dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Hides the status bar while the image is shown.
                dia.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dia.setContentView(R.layout.layout_fullscreen_image);
                dia.getWindow().setLayout(width, height);
                dia.setCanceledOnTouchOutside(true);
                ImageView fullImage = (ImageView) dia.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= 21) {
                    fullImage.setClipToOutline(true);
                }
                // Reads the path for the position captured when this row was last bound.
                fullImage.setImageURI(Uri.parse(GalleryAdapter.this.imagePaths.get(position)));
                dia.show();
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.appTitle + " Create By : " + AppConstants.authorName);
                // Uri.fromFile turns the stored path into a file URI for the attached image.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GalleryAdapter.this.imagePaths.get(position))));
                GalleryAdapter.this.activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.setAsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path for this row is decoded and applied as the system wallpaper.
                GalleryAdapter.this.setAsWallpaper("Diversity", GalleryAdapter.this.imagePaths.get(position));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File f = new File(GalleryAdapter.this.imagePaths.get(position));
                if (f.exists()) {
                    f.delete();
                }
                // Removing by index shifts every later path down one place, which is why
                // notifyDataSetChanged follows, so rows rebind with their new positions.
                GalleryAdapter.this.imagePaths.remove(position);
                // The broadcast asks the media scanner to scan the deleted path again.
                GalleryAdapter.this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(String.valueOf(f)))));
                GalleryAdapter.this.notifyDataSetChanged();
                // When the last image is removed, a toast gives the reason the list is now empty.
                if (GalleryAdapter.this.imagePaths.size() == 0) {
                    Toast.makeText(GalleryAdapter.this.activity, "No Image Found..", Toast.LENGTH_LONG).show();
                }
                System.gc();
            }
        });
        // The row's path goes into the g_2 chain with the row's icon view as its final argument,
        // so each rebind targets the recycled row's view.
        g_2.a(this.activity).a(this.imagePaths.get(position)).a().c().a(holder.iconView);
        System.gc();
        return vi;
    }

    /**
     * Decodes the whole file in ARGB_8888, four bytes per pixel, so a 4000 by 3000 photo needs
     * about 48 MB before setBitmap runs.
     */
    private void setAsWallpaper(String wName, String imgPath) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.activity);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(imgPath, options));
            // Half the screen in each direction, e.g. a 1080 by 1920 display suggests 540 by 960.
            myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(this.activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
