// Stand-in for Tencent WCDB's com.tencent.wcdb.database.SQLiteDatabase (WCDB is served, but it is
// native and cannot load on the JVM): delegates to android.database.sqlite, which Robolectric runs.
// rawQuery returns Android's Cursor, which WCDB's own Cursor type extends.
package com.tencent.wcdb.database;

import android.database.Cursor;

public class SQLiteDatabase {

    /**
     * WCDB's cursor factory; callers here only pass null, so it has no members.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }
}
