/*
 * Host stand-in for the phone's contacts provider (com.android.contacts), which Robolectric lacks:
 * insert adds a row in memory, query on .../contacts/<id> returns it and update changes it.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        rows.add(row);
        row.put(Contacts._ID, rows.size());
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, rows.size());
    }

    private ContentValues row(Uri uri) {
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = row(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : row.keySet().toArray(new String[0]));
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String column : cursor.getColumnNames())
            builder.add(row.get(column));
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        row(uri).putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike Android's contacts provider, which removes
        // the matching contacts.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
