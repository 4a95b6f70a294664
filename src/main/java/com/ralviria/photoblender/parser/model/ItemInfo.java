/*
 * Mutable bean filled through setters, so every field is null until set, including the bitmap
 * before its download finishes.
 */
package com.ralviria.photoblender.parser.model;

import android.graphics.Bitmap;

/**
 * A house ad: the link it opens, its icon, its banner address (title) and the banner once
 * downloaded.
 */
public class ItemInfo {
    private String url;
    private String iconUrl;
    private String title;
    /**
     * Kept in memory with the item, so each ad held in AppConfig.adItems keeps its decoded banner
     * alive.
     */
    private Bitmap bitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
