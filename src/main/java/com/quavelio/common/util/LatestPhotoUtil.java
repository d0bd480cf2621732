/*
 * Finds the newest JPEG or PNG in the device media store whose file path lies under the camera
 * DCIM folder, returning null when nothing matches or the query gives no cursor.
 */
package com.quavelio.common.util;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavelio.common.app.AppContext;

import java.util.Locale;

/**
 * 从手机相册获取最近照片工具类
 */
public class LatestPhotoUtil {

    /**
     * 查找系统相机最新一张照片的路径.
     */
    public static String getLatestCameraPhotoPath() {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        // If the public DCIM path comes back empty, the external storage root plus /DCIM is used
        // as the path prefix instead.
        if (TextUtils.isEmpty(dcim)) {
            dcim = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        }
        // columns
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA
        };
        // selection
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? OR " +
        		MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
        // selection args
        String[] selectionArgs = { "image/jpeg", "image/png" };
        // order by
        String orderBy = MediaStore.Images.ImageColumns._ID + " DESC";

        // Rows are sorted by descending _ID, so the most recently inserted images come first and
        // the first row that passes the prefix test is the result.
        Cursor cursor = AppContext.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                orderBy);

        String path = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // Both paths are lowercased before comparing, so
                // /storage/emulated/0/dcim/Camera/x.jpg matches a DCIM folder of
                // /storage/emulated/0/DCIM; the cursor is closed before the early return.
                if (path.toLowerCase(Locale.getDefault()).startsWith(dcim.toLowerCase())) {
                    cursor.close();
                    return path;
                }
            }
            cursor.close();
        }
        return null;
    }
    
}
