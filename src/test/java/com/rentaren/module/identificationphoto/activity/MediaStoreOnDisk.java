/*
 * Serves media-store inserts as plain files under external storage so the bytes an app writes
 * through openOutputStream end up on disk. insert builds the target file from RELATIVE_PATH and
 * DISPLAY_NAME, records it and returns the uri with a 1-based id. openFile maps that id back to
 * the file, creates its folder and opens it in the requested mode. query returns null, delete and
 * update report 0 rows, and getType always answers image/jpeg.
 */
package com.rentaren.module.identificationphoto.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store (a device part Robolectric lacks): an image inserted with RELATIVE_PATH
 * and DISPLAY_NAME becomes that file under external storage, written through openOutputStream.
 */
public class MediaStoreOnDisk extends ContentProvider {
    /**
     * Tests read this public list to find the written files; entries are never removed, so id n
     * always maps to index n-1.
     */
    public final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The first insert yields id 1, the second id 2.
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Id 1 maps to index 0; an id never handed out throws IndexOutOfBoundsException.
        File file = files.get((int) ContentUris.parseId(uri) - 1);
        // RELATIVE_PATH folders may not exist yet, and opening a file in a missing folder would
        // fail.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
