/*
 * BaseAdapter over a list of Integer sticker values, each shown in the image view of a
 * sticker_item row. getView reuses convertView when the list supplies one, inflates otherwise, and
 * passes the value for the position through the r chain into that row's image view.
 */
package com.ralviria.photoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.e.a.r;
import com.ralviria.photoblender.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    Context context;
    ImageView imageView;
    private LayoutInflater inflater;
    ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> al) {
        this.context = context;
        this.stickers = al;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(int pos) {
        // Returns the stored Integer, so a caller handling a tap gets the value for that position.
        return this.stickers.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflated only when no recycled view is given; with a null parent the root's layout_
            // attributes from the XML are not applied.
            view = this.inflater.inflate(R.layout.sticker_item, null);
        }
        // This field is overwritten on every call, so it only refers to the most recently bound
        // row.
        this.imageView = (ImageView) view.findViewById(R.id.img_editing);
        r.a(this.context).a(this.stickers.get(position)).a(this.imageView);
        System.gc();
        return view;
    }
}
