/*
 * Wraps DirectoryUtil.createDirs so app code creates directories through one static helper. The
 * class cannot be instantiated.
 */
package com.alnolia.util;

import com.quavelio.common.util.DirectoryUtil;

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
        return DirectoryUtil.createDirs(path);
    }
}
