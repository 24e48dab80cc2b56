// Replacement for the BGA photo picker (not served), written from the app's calls.
package cn.bingoogolapple.photopicker.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera and crop files to other apps as content Uris (file Uris may not leave the app).
 * Declared in the manifest with authority "<package>.bga_photo_picker.file_provider", not exported,
 * granting Uri permissions; a Uri's path is the file's absolute path.
 */
public class BGAPhotoFileProvider extends ContentProvider {

    static Uri uriForFile(Context context, File file) {
        return new Uri.Builder().scheme("content")
                .authority(context.getPackageName() + ".bga_photo_picker.file_provider")
                .path(file.getAbsolutePath())
                .build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = new File(uri.getPath());
        // The projection is ignored and both columns always come back, whereas FileProvider
        // returns only the requested display-name and size columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is typed image/jpeg here, whatever the file, unlike the library's
        // FileProvider-based class, which takes the type from the file's extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read and write only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read and write only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read and write only");
    }
}
