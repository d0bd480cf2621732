/*
 * Stand-in for the native download engine (libdownloadengine, reached through libmediaserver_jni
 * and libnativeproxy_jni), which can't be had. It keeps the engine's task model and does the work
 * in Java: a task is a real HTTP download of its URL into its file, on a small thread pool, with
 * progress (size, downloaded bytes, rate), pause (stop: the connection is closed and that run's
 * thread leaves the task alone), resume with a Range request, and delete
 * (optionally with the file). The task list is kept in "tasks.json" in the engine's home folder,
 * so it survives a restart (running tasks come back paused).
 *
 * States and failure codes are those of DownloadTaskInfo: state 0 waiting, 1 running, 2 paused,
 * 3 done, 4 failed; failedCode 0 none, 1 no storage, 2 invalid path, 3 task exists, 4 no space,
 * -1 any other failure (network, server).
 */
package com.alnolia.mediaserver.downloadengine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public final class NativeDownloadEngine {

    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_NO_SDCARD = 1;
    public static final int ERROR_INVALID_PATH = 2;
    public static final int ERROR_TASK_ALREADY_EXIST = 3;
    public static final int ERROR_SPACE_NOT_ENOUGH = 4;
    public static final int ERROR_OTHER = -1;
    /** Returned for an id the engine does not know. */
    public static final int ERROR_NO_TASK = -2;

    private static final String INDEX_FILE = "tasks.json";
    private static final int TIMEOUT_MS = 15 * 1000;

    private static final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "download-engine");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static long nextId = 1;
    private static String homeDir;
    private static String downloadDir;
    private static String peerId;

    private NativeDownloadEngine() {
    }

    /** The engine's libraries are this class; nothing is loaded. */
    public static void loadLibrary(String name) {
    }

    /** The engine's libraries are this class; nothing is loaded. */
    public static void load(String path) {
    }

    private static final class Task {
        long id;
        String url;
        final List<String> mirrors = new ArrayList<String>();
        String dir;
        String fileName;
        volatile int state = STATE_WAITING;
        volatile long fileSize;
        volatile long downloadedSize;
        volatile int downloadRate;
        volatile int failedCode;
        Future<?> future;
        /** Counts the starts; a download thread acts only while its start is the latest. */
        volatile int run;
        /** The open connection of the running download; a pause closes it. */
        volatile HttpURLConnection connection;

        File file() {
            return new File(dir, fileName);
        }
    }

    /**
     * Opens the engine with its home folder and reads the saved task list. 0 on success.
     */
    public static synchronized int init(Context context, String home) {
        homeDir = home;
        if (downloadDir == null && context != null) {
            File dir = context.getExternalFilesDir("downloads");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "downloads");
            }
            downloadDir = dir.getAbsolutePath();
        }
        readIndex();
        return ERROR_SUCCESS;
    }

    /** Pauses every running task and saves the list. */
    public static synchronized void fini() {
        for (Task task : tasks.values()) {
            if (task.state == STATE_RUNNING || task.state == STATE_WAITING) {
                pause(task);
            }
        }
        writeIndex();
    }

    /** The saved tasks are read by init; nothing else is kept under path. */
    public static int loadTasks(String path) {
        return ERROR_SUCCESS;
    }

    public static synchronized String getPeerID() {
        if (peerId == null) {
            peerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        }
        return peerId;
    }

    /**
     * Sets the folder new tasks download to; it is created when missing. 0 on success, 2 when it
     * cannot be made.
     */
    public static synchronized int setDownloadPath(String path) {
        if (path == null) {
            return ERROR_INVALID_PATH;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return ERROR_INVALID_PATH;
        }
        downloadDir = dir.getAbsolutePath();
        return ERROR_SUCCESS;
    }

    public static synchronized String getDownloadPath() {
        return downloadDir;
    }

    /** Ignored: downloads run the same on every network. */
    public static int setNetworkType(int type) {
        return ERROR_SUCCESS;
    }

    /**
     * Creates a task downloading url to fileName in dir (the download path when dir is null) and
     * starts it unless onlyList is set. Returns the new task's id, or the negated error code: -3
     * for a URL that already has a task, -2 without a usable folder.
     */
    public static synchronized long createTask(String url, String dir, String fileName, boolean onlyList) {
        if (url == null || fileName == null) {
            return -ERROR_INVALID_PATH;
        }
        for (Task task : tasks.values()) {
            if (task.url.equals(url)) {
                return -ERROR_TASK_ALREADY_EXIST;
            }
        }
        String folder = dir != null ? dir : downloadDir;
        if (folder == null || (!new File(folder).isDirectory() && !new File(folder).mkdirs())) {
            return -ERROR_INVALID_PATH;
        }
        Task task = new Task();
        task.id = nextId++;
        task.url = url;
        task.dir = folder;
        task.fileName = fileName;
        tasks.put(task.id, task);
        if (!onlyList) {
            start(task);
        } else {
            task.state = STATE_PAUSED;
        }
        writeIndex();
        return task.id;
    }

    /** Starts or resumes a task. 0 on success. */
    public static synchronized int startTask(long id) {
        Task task = tasks.get(id);
        if (task == null) {
            return ERROR_NO_TASK;
        }
        if (task.state != STATE_RUNNING && task.state != STATE_SUCCESS) {
            start(task);
            writeIndex();
        }
        return ERROR_SUCCESS;
    }

    /** Pauses a task; its bytes stay for resuming. 0 on success. */
    public static synchronized int stopTask(long id) {
        Task task = tasks.get(id);
        if (task == null) {
            return ERROR_NO_TASK;
        }
        if (task.state == STATE_RUNNING || task.state == STATE_WAITING) {
            pause(task);
            writeIndex();
        }
        return ERROR_SUCCESS;
    }

    /** Removes a task, with its file when deleteFile is set. 0 on success. */
    public static synchronized int destroyTask(long id, boolean deleteFile) {
        Task task = tasks.remove(id);
        if (task == null) {
            return ERROR_NO_TASK;
        }
        pause(task);
        if (deleteFile) {
            task.file().delete();
        }
        writeIndex();
        return ERROR_SUCCESS;
    }

    /** Another address to download the task from, tried when the first one fails. */
    public static synchronized void addServerResource(long id, String url) {
        Task task = tasks.get(id);
        if (task != null && url != null && !task.mirrors.contains(url)) {
            task.mirrors.add(url);
        }
    }

    /** The task list as a JSON array of getTask objects. */
    public static synchronized String getTasks() {
        JSONArray array = new JSONArray();
        for (Task task : tasks.values()) {
            array.put(toJson(task));
        }
        return array.toString();
    }

    /**
     * One task as JSON: id, sizes as strings, state, url, fileName, filePath, downloadRate,
     * failedCode; null for an unknown id.
     */
    public static synchronized String getTask(long id) {
        Task task = tasks.get(id);
        return task != null ? toJson(task).toString() : null;
    }

    private static JSONObject toJson(Task task) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", Long.toString(task.id));
            json.put("state", task.state);
            json.put("url", task.url);
            json.put("fileName", task.fileName);
            json.put("filePath", task.file().getAbsolutePath());
            json.put("dir", task.dir);
            json.put("fileSize", Long.toString(task.fileSize));
            json.put("downloadedSize", Long.toString(task.downloadedSize));
            json.put("downloadRate", task.downloadRate);
            json.put("failedCode", task.failedCode);
            json.put("mirrors", new JSONArray(task.mirrors));
        } catch (JSONException e) {
            // keys and values are plain; this does not happen
        }
        return json;
    }

    private static void start(final Task task) {
        task.state = STATE_WAITING;
        task.failedCode = ERROR_SUCCESS;
        final int run = ++task.run;
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                download(task, run);
            }
        });
    }

    private static void pause(Task task) {
        task.state = STATE_PAUSED;
        task.downloadRate = 0;
        task.run++;
        if (task.future != null) {
            task.future.cancel(true);
            task.future = null;
        }
        HttpURLConnection connection = task.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static void download(Task task, int run) {
        synchronized (NativeDownloadEngine.class) {
            if (task.state != STATE_WAITING || task.run != run) {
                return;
            }
            task.state = STATE_RUNNING;
        }
        List<String> sources = new ArrayList<String>();
        sources.add(task.url);
        synchronized (NativeDownloadEngine.class) {
            sources.addAll(task.mirrors);
        }
        int failure = ERROR_OTHER;
        for (String source : sources) {
            failure = downloadFrom(task, source, run);
            if (failure == ERROR_SUCCESS || task.state != STATE_RUNNING || task.run != run) {
                break;
            }
        }
        synchronized (NativeDownloadEngine.class) {
            if (task.run != run) {
                return;
            }
            task.downloadRate = 0;
            if (task.state == STATE_RUNNING) {
                if (failure == ERROR_SUCCESS) {
                    task.state = STATE_SUCCESS;
                } else {
                    task.state = STATE_FAILED;
                    task.failedCode = failure;
                }
                writeIndex();
            }
        }
    }

    /**
     * Downloads from source, resuming after the bytes already in the file. Returns 0 when the file
     * is complete, else the failure code.
     */
    private static int downloadFrom(Task task, String source, int run) {
        File file = task.file();
        long existing = file.isFile() ? file.length() : 0;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            task.connection = connection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (task.run != run) {
                return ERROR_OTHER;
            }
            boolean append;
            if (status == HttpURLConnection.HTTP_PARTIAL) {
                append = true;
            } else if (status == HttpURLConnection.HTTP_OK) {
                append = false;
                existing = 0;
            } else if (status == 416 && existing > 0) {
                // The file already holds every byte.
                task.fileSize = existing;
                task.downloadedSize = existing;
                return ERROR_SUCCESS;
            } else {
                return ERROR_OTHER;
            }
            long length = connection.getContentLength();
            task.fileSize = length >= 0 ? existing + length : -1;
            task.downloadedSize = existing;
            in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[16 * 1024];
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (task.state != STATE_RUNNING || task.run != run || Thread.currentThread().isInterrupted()) {
                    return ERROR_OTHER;
                }
                out.write(buffer, 0, count);
                task.downloadedSize += count;
                windowBytes += count;
                long now = System.currentTimeMillis();
                if (now - windowStart >= 1000) {
                    task.downloadRate = (int) (windowBytes * 1000 / (now - windowStart));
                    windowStart = now;
                    windowBytes = 0;
                }
            }
            if (task.fileSize < 0) {
                task.fileSize = task.downloadedSize;
            }
            return task.downloadedSize >= task.fileSize ? ERROR_SUCCESS : ERROR_OTHER;
        } catch (IOException e) {
            String message = e.getMessage();
            return message != null && message.contains("ENOSPC") ? ERROR_SPACE_NOT_ENOUGH : ERROR_OTHER;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                if (task.connection == connection) {
                    task.connection = null;
                }
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static void readIndex() {
        if (homeDir == null) {
            return;
        }
        File index = new File(homeDir, INDEX_FILE);
        if (!index.isFile()) {
            return;
        }
        try {
            InputStream in = new java.io.FileInputStream(index);
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Task task = new Task();
                task.id = Long.parseLong(json.getString("id"));
                task.url = json.getString("url");
                task.dir = json.getString("dir");
                task.fileName = json.getString("fileName");
                task.fileSize = Long.parseLong(json.getString("fileSize"));
                task.downloadedSize = task.file().isFile() ? task.file().length() : 0;
                int state = json.getInt("state");
                task.state = (state == STATE_RUNNING || state == STATE_WAITING) ? STATE_PAUSED : state;
                task.failedCode = json.optInt("failedCode", ERROR_SUCCESS);
                JSONArray mirrors = json.optJSONArray("mirrors");
                if (mirrors != null) {
                    for (int j = 0; j < mirrors.length(); j++) {
                        task.mirrors.add(mirrors.getString(j));
                    }
                }
                tasks.put(task.id, task);
                nextId = Math.max(nextId, task.id + 1);
            }
        } catch (IOException e) {
            // an unreadable index starts an empty list
        } catch (JSONException e) {
            // a damaged index starts an empty list
        } catch (NumberFormatException e) {
            // a damaged index starts an empty list
        }
    }

    private static void writeIndex() {
        if (homeDir == null) {
            return;
        }
        File index = new File(homeDir, INDEX_FILE);
        try {
            index.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(index);
            out.write(getTasks().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // the list stays in memory
        }
    }
}
