/*
 * get creates the cache folder and returns a new handle on it. put serialises one object into a
 * file named after the key, and getAsObject reads that file back.
 */
package com.lantalio.common.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Serializable objects kept as files under the app cache directory "ACache", one per key. */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The file name is the key's String.hashCode, so keys with the same hash map to the same
        // file, and a null key throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // The folder is created again in case it has been removed since get, for example by the
        // system clearing the cache.
        dir.mkdirs();
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            os.writeObject(value);
        } catch (Exception e) {
            // A failed write deletes the partial file, so a later read finds nothing rather than a
            // broken object.
            file(key).delete();
        }
    }

    /** The stored object, or null when absent or unreadable. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(f))) {
            return is.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
