package com.dalratia.client.android.component.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * Writes the object (it must be Serializable) to the file, replacing what was there.
     */
    public static void serialize(String path, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Reads the object back on a background thread and hands it to the callback on the main
     * thread: null when the file is missing or unreadable.
     */
    public static void deserialize(String path, DeserializeCallback callback) {
        ThreadUtils.runOnSubThread(() -> {
            Object object = null;
            if (new File(path).isFile()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
                    object = in.readObject();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            Object result = object;
            ThreadUtils.runOnUiThread(() -> callback.onDeserialize(result));
        });
    }

    /**
     * Size in bytes, 0 when there is no such file.
     */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFD(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public interface DeserializeCallback {
        void onDeserialize(Object object);
    }
}
