/*
 * Stand-in for the media utilities of the native media engine (libmediaplayer_jni), which can't be
 * had. Probing, duration and thumbnails are handed on to android.media.MediaMetadataRetriever; the
 * engine's hardware decoders are never loaded (see MediaPlayer and Util here).
 */
package com.alnolia.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

public final class NativeMedia {

    private NativeMedia() {
    }

    /** The engine's library is this class; nothing is loaded. */
    public static void loadLibrary(String name) {
    }

    /** The mounted external storage, or none. */
    public static String[] getMountSdcard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new String[]{Environment.getExternalStorageDirectory().getPath()};
        }
        return new String[0];
    }

    /** No hardware decoder libraries to load; reports success. */
    public static boolean loadingHW(int version, String libraryPath) {
        return true;
    }

    /** True when the file has an audio or a video track. */
    public static boolean isMediaFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null
                    || retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            release(retriever);
        }
    }

    /** Duration in milliseconds; 0 when it cannot be read. */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Integer.parseInt(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** Writes the frame at timeSec, scaled to fw x fh, as a JPEG to thumbnail. */
    public static void makeThumbnail(String srcFile, String thumbnail, int fw, int fh, int timeSec) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcFile);
            Bitmap frame = retriever.getFrameAtTime(timeSec * 1000000L);
            if (frame == null) {
                return;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(frame, fw, fh, true);
            FileOutputStream out = new FileOutputStream(thumbnail);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (RuntimeException e) {
            // no frame: no thumbnail
        } catch (IOException e) {
            // unwritable target: no thumbnail
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }
}
