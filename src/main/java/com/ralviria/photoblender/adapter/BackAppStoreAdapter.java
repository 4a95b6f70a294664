/*
 * RecyclerView adapter behind the exit screen's grid, showing each AppInfo as a name and icon from
 * the list_appstore_back layout and opening the entry's link when its icon is tapped. The
 * framework calls onCreateViewHolder and onBindViewHolder, which delegate to createBackHolder and
 * bindBackHolder. Each new holder also records the current screen size in the adapter's fields.
 * The constructor keeps the caller's list object itself, so ExitActivityNew builds a new adapter
 * whenever its list changes.
 */
package com.ralviria.photoblender.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.g_2;
import com.ralviria.photoblender.R;
import com.ralviria.photoblender.parser.model.AppInfo;

import java.util.ArrayList;

public class BackAppStoreAdapter extends RecyclerView.Adapter {
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;
    /**
     * Overwritten from the display metrics each time a holder is created, so it reflects the
     * screen size at the latest inflation.
     */
    private int screenHeight;
    private int screenWidth;

    public BackAppStoreAdapter(Context c, ArrayList<AppInfo> al) {
        this.context = c;
        this.apps = al;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getItemCount() {
        return this.apps.size();
    }

    public BackAppViewHolder createBackHolder(ViewGroup vg, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the grid itself; the parent
        // only supplies layout params.
        this.inflatedView = this.inflater.inflate(R.layout.list_appstore_back, vg, false);
        return new BackAppViewHolder(this.inflatedView);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return createBackHolder(vg, viewType);
    }

    public void bindBackHolder(BackAppViewHolder vh, int pos) {
        vh.nameView.setText(this.apps.get(pos).getName());
        // The icon link is passed into the g_2 chain along with R.mipmap.appicon and the holder's
        // logo view.
        g_2.b(this.context).a(this.apps.get(pos).getIconLink()).j().a().a(R.mipmap.appicon).a(vh.logoView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        // The cast holds because onCreateViewHolder only creates BackAppViewHolder instances.
        bindBackHolder((BackAppViewHolder) vh, pos);
    }

    class BackAppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;

        public BackAppViewHolder(View v) {
            super(v);
            // Read from the adapter context's resources, so the values are in pixels, e.g. 1080 by
            // 1920 on such a screen.
            DisplayMetrics dm = BackAppStoreAdapter.this.context.getResources().getDisplayMetrics();
            BackAppStoreAdapter.this.screenWidth = dm.widthPixels;
            BackAppStoreAdapter.this.screenHeight = dm.heightPixels;
            this.nameView = (TextView) v.findViewById(R.id.txtname);
            this.logoView = (ImageView) v.findViewById(R.id.imglogo);
            // Attached once per holder; the position is looked up at click time, so a recycled
            // holder opens the entry it currently shows.
            this.logoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // ACTION_VIEW hands the link to whichever installed app handles that URI.
                        BackAppStoreAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BackAppStoreAdapter.this.apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(BackAppStoreAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
