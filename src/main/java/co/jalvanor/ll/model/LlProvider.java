/*
 * Serves the "server" SQLite table through a ContentProvider, so other components can query,
 * insert, update and delete rows by content URI. Each request is routed by the shared UriMatcher:
 * code 100 is the whole table and code 101 is one row whose numeric id is the last path segment.
 * Reads and writes both go to the helper obtained in onCreate, so onCreate must succeed before any
 * other call. Every successful write, and every delete, calls notifyChange, and query registers
 * its cursor on the request URI so observers re-query.
 */
package co.jalvanor.ll.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import app.base.vpn.data.DatabaseHelperFactory;

import java.util.List;

public class LlProvider extends ContentProvider {
    public final static String TAG = LlProvider.class.getSimpleName();
    public static final Uri CONTENT_URI = Uri.parse("content://co.jalvanor.ll/server");
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public SQLiteOpenHelper dbHelper;

    static {
        uriMatcher.addURI("co.jalvanor.ll", "server", 100);
        uriMatcher.addURI("co.jalvanor.ll", "server/#", 101);
    }

    /**
     * getContext can return null before the provider is attached, so the broadcast is skipped
     * rather than throwing.
     */
    public final void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null /* observer */);
        }
    }

    @Override
    public boolean onCreate() {
        // The provider reports failed creation when the factory returns no helper, because every
        // other method dereferences dbHelper.
        dbHelper = DatabaseHelperFactory.getInstance(getContext());
        return dbHelper != null;
    }

    /**
     * Row requests add an id filter before the caller's selection is applied, so both restrict the
     * result; a URI matching neither code throws IllegalArgumentException.
     */
    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> segments = uri.getPathSegments();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 100:
                qb.setTables("server");
                break;
            case 101:
                qb.setTables("server");
                qb.appendWhere("_id=" + segments.get(1));
                break;
            default:
                throw new IllegalArgumentException("Invalid request: " + uri);
        }

        Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projectionIn, selection,
                selectionArgs, null, null, sortOrder);
        // The cursor watches the request URI, so notifyChange on that URI lets observers
        // re-query.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only single-row URIs are accepted, and the caller's where and whereArgs are not used: the
     * row is chosen only by the id in the last segment. Observers are notified only when at least
     * one row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        final SQLiteDatabase db;
        int count;
        int match = uriMatcher.match(uri);
        db = dbHelper.getWritableDatabase();
        switch (match) {
            case 101:
                count = db.update("server", values, "_id=?",
                        new String[]{uri.getLastPathSegment()});
                if (count > 0) {
                    notifyChange(uri);
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid request: " + uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        final SQLiteDatabase db;
        int count;
        switch (uriMatcher.match(uri)) {
            case 101:
                db = dbHelper.getWritableDatabase();
                // A caller filter is joined to the id test, so where "name=?" on server/7 becomes
                // "name=? AND _id=7"; with no filter it is just "_id=7".
                if (where != null) where = where + " AND ";
                else where = "";
                count = db.delete("server", where
                        + "_id=" + ContentUris.parseId(uri), selectionArgs);
                notifyChange(uri);
                break;
            // A collection delete passes the caller's filter unchanged, so a null where removes
            // every row.
            case 100:
                db = dbHelper.getWritableDatabase();
                count = db.delete("server", where, selectionArgs);
                notifyChange(uri);
                break;
            default:
                throw new IllegalArgumentException("Invalid request: " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for either URI form.
        return null;
    }

    /**
     * Inserts are accepted only on the collection URI and return the new row's URI, such as
     * server/12 for id 12.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != 100) {
            throw new IllegalArgumentException("Invalid insert: " + uri);
        }

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = database.insert("server", null, values);
        // SQLiteDatabase.insert returns -1 on failure, which this check turns into a logged
        // warning and a null result.
        if (id <= 0) {
            Log.w(TAG, "INSERT: failed! " + values);
            return null;
        }

        final Uri urlNew = ContentUris.withAppendedId(uri, id);
        // The collection URI is notified rather than urlNew, so cursors watching the whole table
        // see the new row.
        notifyChange(uri);
        return urlNew;
    }
}
