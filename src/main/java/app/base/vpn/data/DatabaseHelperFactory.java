/*
 * Hands out the SQLiteOpenHelper for database file "ll.db", schema version 1, whose only table is
 * server.
 */
package app.base.vpn.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper per application for the database that holds the "server" table.
 */
public class DatabaseHelperFactory {
    public static SQLiteOpenHelper instance;
    public static Context owner;

    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is made on the first call, or when the application context differs from the
        // stored owner; otherwise the cached helper is returned.
        if (instance == null || owner != app) {
            owner = app;
            instance = new SQLiteOpenHelper(app, "ll.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file is first created. It makes the columns
                    // country, ip, idx and query_params, plus an autoincrement _id.
                    db.execSQL("CREATE TABLE server (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " country TEXT, ip TEXT, idx INTEGER, query_params TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return instance;
    }
}
