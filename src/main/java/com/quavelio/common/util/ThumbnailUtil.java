/*
 * Makes exact-size thumbnails. Images are decoded twice: first for bounds only, then subsampled.
 * The result is centre-cropped and scaled by ThumbnailUtils. Video frames come from ThumbnailUtils
 * and are cropped the same way.
 */
package com.quavelio.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ThumbnailUtil {
	public static Bitmap decodeThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int bitmapHeight = options.outHeight;
		int bitmapWidth = options.outWidth;
		
		int sampleSizeW = bitmapWidth / width;
		int sampleSizeH = bitmapHeight / height;
		// Taking the smaller ratio keeps both decoded sides at or above the target. Example:
		// 4000x3000 into 200x200 gives 20 and 15, so 15. The decoder rounds that down to 8 and
		// decodes 500x375.
		int sampleSize = sampleSizeW < sampleSizeH ? sampleSizeW : sampleSizeH;
		// A ratio of 0 arises when the image is smaller than the target on one side, so the image
		// is decoded at full size.
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		
		Bitmap bitmap=BitmapFactory.decodeFile(filePath, options);
		// OPTIONS_RECYCLE_INPUT frees the intermediate decoded bitmap once it has been cropped.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,  ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	/**
	 * 创建视频缩略图，并按传入的宽高裁剪缩放
	 */
	public static Bitmap createVideoThumbnail(String videoPath, int width, int height, int kind) {  
	        Bitmap bitmap = null;//获得未缩放的视频画面
	        bitmap=ThumbnailUtils.createVideoThumbnail(videoPath,kind);
	        if (bitmap == null) {
	            return null;
	        }
	        System.out.println("w"+bitmap.getWidth());
	        System.out.println("h"+bitmap.getHeight());
	        return ThumbnailUtils.extractThumbnail(bitmap, width, height,  ThumbnailUtils.OPTIONS_RECYCLE_INPUT);//按样本大小画图片创建缩略图  
	    }  
}
