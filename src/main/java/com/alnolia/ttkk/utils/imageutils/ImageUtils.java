/*
 * Static helpers for image files on the device: one picks the root folder for stored images, and
 * the other writes a bitmap as a full-quality JPEG after creating any missing parent folders.
 */
package com.alnolia.ttkk.utils.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.quavelio.common.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files on storage.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Root folder for the app's stored images: external storage when mounted, else the app's
     * files folder.
     */
    public static String getStorageDir() {
        // Only the read-write mounted state counts; any other external state, read-only included,
        // falls back to the app's internal files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Context context = AppContext.getContext();
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Writes bitmap as a JPEG to path, creating its folder when needed.
     *
     * @return true when the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare file name has no parent and skips folder creation; a folder that cannot be made
        // ends the save with false before any stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; compress reports whether encoding worked,
            // and that result is returned after the flush.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, and a failing close is only logged, so it never
            // changes the value already returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
