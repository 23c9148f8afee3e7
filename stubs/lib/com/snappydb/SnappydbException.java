// Stand-in for SnappyDB's com.snappydb.SnappydbException (SnappyDB is served, but its native
// library cannot load on the JVM).
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }
}
