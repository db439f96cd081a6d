/*
 * Serves the media store for tests. Insert records a file path under external storage and returns
 * an id, the file's 1-based place in the list, which leads openFile, query and delete back to that
 * file. The list is static, so a test reads it afterwards to find what was saved.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.recover;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media store (test only). Robolectric's own fake refuses the "image/*"
 * type that utilcode's save2Album inserts, which the phone accepts. This one keeps each inserted
 * image in a real file under external storage at its relative_path and answers _data with it.
 */
public class AlbumProvider extends ContentProvider {
    public static final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // The static list outlives any one provider; clearing it here lets each registered
        // provider start again at id 1.
        files.clear();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path"));
        dir.mkdirs();
        // Only the path is recorded here; the file itself appears when openFile writes to it.
        files.add(new File(dir, values.getAsString("_display_name")));
        return ContentUris.withAppendedId(uri, files.size());
    }

    private static File fileOf(Uri uri) {
        long id = ContentUris.parseId(uri);
        // Ids start at 1: the first insert returns 1 and maps to index 0, while id 0 or any id
        // past the end of the list yields null.
        return id >= 1 && id <= files.size() ? files.get((int) id - 1) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // MODE_CREATE is added to whatever mode the caller asks for, since insert left the file
        // uncreated.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        File file = fileOf(uri);
        if (file != null) {
            cursor.addRow(new Object[]{file.getAbsolutePath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = fileOf(uri);
        // Deleting keeps the list entry, so later ids still point to the same files.
        return file != null && file.delete() ? 1 : 0;
    }
}
