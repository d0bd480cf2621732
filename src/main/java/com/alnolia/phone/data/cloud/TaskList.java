/*
 * Cloud reply that lists tasks, each with an id, name, state, path, size and progress.
 */
package com.alnolia.phone.data.cloud;

public class TaskList extends CloudApi {

    public Task[] tasks;

    public static class Task {

        public String id;

        public String name;

        public int state;

        public String path;

        public int size;

        public int progress;

    }

}
