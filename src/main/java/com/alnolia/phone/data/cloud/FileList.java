/*
 * Cloud reply that lists files by name and size.
 */
package com.alnolia.phone.data.cloud;

public class FileList extends CloudApi {

    public FileEntry[] files;

    public static class FileEntry {

        public String name;

        public long size;

    }

}
