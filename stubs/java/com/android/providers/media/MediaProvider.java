/*
 * Stand-in for Android's media-store provider (MediaProvider, authority "media"), which Robolectric
 * does not register. It answers only what the creations screen asks: a query whose selection
 * argument is a file path (_data = ?) gives one row (_id, _data) while that file exists, and a
 * delete of .../<id> deletes the file that id was handed out for, as the real provider does. Rows
 * are computed from the files, not stored. Registered by the tests and the start command under
 * MediaStore.AUTHORITY, not by the app's manifest.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
    /** Paths in the order they were first queried; an id is the index in this list plus one. */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        if (selectionArgs != null && selectionArgs.length > 0 && new File(selectionArgs[0]).isFile()) {
            String path = selectionArgs[0];
            if (!paths.contains(path)) paths.add(path);
            cursor.addRow(new Object[]{paths.indexOf(path) + 1L, path});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= paths.size()) return 0;
        return new File(paths.get(index)).delete() ? 1 : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
