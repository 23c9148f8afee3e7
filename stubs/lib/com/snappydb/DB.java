// Stand-in for SnappyDB's com.snappydb.DB (SnappyDB is served, but its native library cannot load
// on the JVM): a small persistent key-value store, one java.util.Properties file per db name in
// the app's files dir, written on each put so values survive an app restart.
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class DB {

    private final File file;
    private final Properties props = new Properties();

    DB(File file) throws SnappydbException {
        this.file = file;
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                throw new SnappydbException(e.getMessage());
            }
        }
    }

    public void put(String key, String value) throws SnappydbException {
        props.setProperty(key, value);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            props.store(writer, null);
        } catch (IOException e) {
            throw new SnappydbException(e.getMessage());
        }
    }

    public String get(String key) throws SnappydbException {
        String value = props.getProperty(key);
        if (value == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        return value;
    }

    public int countKeys(String prefix) throws SnappydbException {
        int count = 0;
        for (String key : props.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    public void close() throws SnappydbException {
    }
}
