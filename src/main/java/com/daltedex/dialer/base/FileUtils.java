package com.daltedex.dialer.base;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the folder with everything in it; returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
