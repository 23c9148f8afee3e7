// Stand-in for Tencent WCDB's com.tencent.wcdb.database.SQLiteOpenHelper (WCDB is served, but it
// is native and cannot load on the JVM): delegates to android.database.sqlite, which Robolectric runs.
package com.tencent.wcdb.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper delegate;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored in this stub, unlike WCDB, which opens the database with
        // the factory it is given.
        delegate = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return new SQLiteDatabase(delegate.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return new SQLiteDatabase(delegate.getReadableDatabase());
    }
}
