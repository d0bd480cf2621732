package com.alnolia.util;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtility {

    private FileUtility() {
    }

    /**
     * Creates the directory and its missing parents; true when it exists afterwards.
     */
    public static boolean createDirectoryIfNotExist(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
