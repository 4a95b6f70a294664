/*
 * Answers media-store queries from the static photos list. query returns one _id row per photo,
 * numbered from 1, and ignores the projection, selection and order. openFile maps that id back to
 * a file and opens it read-only. Every type is reported as image/png, and insert, delete and
 * update change nothing.
 */
package com.ralviria.photoblender;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store, the host's part: photo n is the file at index n - 1. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Static, so it is shared by every test in the process; tests must fill it before a query and
     * clear it themselves.
     */
    static final List<File> photos = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (int i = 1; i <= photos.size(); i++) {
            cursor.addRow(new Object[]{i});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // For example, an id of 3 opens photos.get(2). An id of 0, one past the list's size, or a
        // URI with no numeric id makes get throw IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(photos.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
