// Stand-in for SnappyDB's com.snappydb.DBFactory (SnappyDB is served, but its native library
// cannot load on the JVM): opens the small file-backed store of DB in the app's files dir.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), dbName + ".properties"));
    }
}
