/*
 * RecyclerView adapter that shows each AppInfo as a name and icon from the list_appstore layout
 * and opens the entry's link when its icon is tapped. onCreateViewHolder and onBindViewHolder only
 * delegate to the typed createAppHolder and bindAppHolder, where inflation and binding happen. The
 * constructor keeps the caller's list object itself, so later changes to that list reach the
 * screen only after a notify call.
 */
package com.ralviria.photoblender.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

public class AppStoreAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor argument; a null list there would make getItemCount throw.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;

    public AppStoreAdapter(Context c, ArrayList<AppInfo> al) {
        this.context = c;
        this.apps = al;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getItemCount() {
        return this.apps.size();
    }

    public AppViewHolder createAppHolder(ViewGroup vg, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it to the parent, which RecyclerView does itself.
        this.inflatedView = this.inflater.inflate(R.layout.list_appstore, vg, false);
        return new AppViewHolder(this.inflatedView);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return createAppHolder(vg, viewType);
    }

    public void bindAppHolder(AppViewHolder vh, int pos) {
        vh.nameView.setText(this.apps.get(pos).getName());
        // The entry's icon link is passed into the g_2 chain together with R.mipmap.appicon and
        // the holder's logo view.
        g_2.b(this.context).a(this.apps.get(pos).getIconLink()).j().a().a(R.mipmap.appicon).a(vh.logoView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        // The cast holds because onCreateViewHolder only ever creates AppViewHolder instances.
        bindAppHolder((AppViewHolder) vh, pos);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;

        public AppViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(R.id.txtname);
            this.logoView = (ImageView) v.findViewById(R.id.imglogo);
            // The listener is attached once per holder, so it reads getAdapterPosition at click
            // time to find whichever entry the holder currently shows.
            this.logoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The link is opened with ACTION_VIEW, so any installed app that handles
                        // that URI can open it.
                        AppStoreAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStoreAdapter.this.apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AppStoreAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
