/*
 * Downloads images into a file cache and decodes cached images into Bitmaps or Drawables. A URL is
 * mapped to a cache file name by stripping the scheme, a leading run of digits plus one character,
 * and any '*'. The rest is URL-encoded under a prefix in a directory chosen by storage state.
 * download writes to a temp name first and renames it into place, so a partial transfer does not
 * occupy the cache name. Subclasses change directoryName and filePrefix to keep their files apart.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.alnolia.caching.CacheUtils;
import com.alnolia.exception.InsufficientStorageException;
import com.alnolia.logging.Logger;
import com.alnolia.util.FileUtility;
import com.alnolia.util.StringEx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache2 {

	private final static Logger logger = Logger.getLogger(ImageCache2.class );
	
	private static final String TEMP_PREFIX = "temp_";
	
	protected String directoryName = "Images";
	protected String filePrefix = "cache_";
	/**
	 * Set by each network download; it keeps its earlier value, initially 0, when a cached file is
	 * returned.
	 */
	private int responseCode;

	public ImageCache2() {
		
	}

	public String getCacheDirectory(Context context) {
		String state = Environment.getExternalStorageState();
		// External cache is used when storage is mounted or not removable; otherwise the app's
		// internal cache directory. The returned path is not created here.
		File directory = ((state != null && state.equals(Environment.MEDIA_MOUNTED)) || !CacheUtils.isExternalStorageRemovable())? CacheUtils.getExternalCacheDir(context) : context.getCacheDir();
		return directory.getPath() + File.separator + directoryName;

	}
	
	public String getTempFilePath(Context context, String url)
			throws UnsupportedEncodingException {
		String cacheDirectory = getCacheDirectory(context);
		url = url.replace("*", "");
		return cacheDirectory + File.separator + TEMP_PREFIX + URLEncoder.encode(url, "UTF-8");
	}
	
	
	public String getCacheFilePath(Context context, String url)
			throws UnsupportedEncodingException {
		url = url.replace("http://", "");
		Pattern p = Pattern.compile("^(\\d+)(.*)");
		Matcher m = p.matcher(url);
		if (m.matches()) {
			String filename = m.group(2);
			// drops the first character that follows the leading digits
			filename = filename.replaceFirst(".", "");
			url = filename;
		}
		String cacheDirectory = getCacheDirectory(context);
		url = url.replace("*", "");
		return cacheDirectory + File.separator + filePrefix
				+ URLEncoder.encode(url, "UTF-8");
		
	}
	
	public File download(Context context, String urlString) throws IOException, InsufficientStorageException {
		if (StringEx.isNullOrEmpty(urlString))
			return null;
		
		File file = null;
		String cacheDirectory = getCacheDirectory(context);
		// The directory must exist before the temp file is opened for writing.
		FileUtility.createDirectoryIfNotExist(
				cacheDirectory);
		String filename = getCacheFilePath(context, urlString);

		// If the file exist in the cache, return the file
		file = new File(filename);
		// A cache hit returns at once without any network request.
		if (file != null && file.exists()) {
			return file;
		}
		
		String tempFilename = getTempFilePath(context, urlString);
		File tempFile = new File(tempFilename);
		
		logger.debug("download {}.", urlString);
		
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection urlConnection = null;
		CacheUtils.disableConnectionReuseIfNecessary();

		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			// The status is read before the body. For error statuses
			// HttpURLConnection.getInputStream throws, so the method returns null while
			// responseCode keeps that status.
			responseCode = urlConnection.getResponseCode();
			in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
			out = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			
			// If the rename fails, the temp file is returned instead of the cache-named one.
			if (!tempFile.renameTo(file)) {
				file = tempFile;
			}
			
		} catch (IOException e) {
			
			logger.warn("download failed. err={}", e);
			file = null;
		} finally {
			// Connection and streams are released whether the copy succeeded or not; close
			// failures are only logged.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.warn(e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.warn(e);
				}
			}
		}
		return file;
		
	}
	
	/**
	 * Decodes from the URL's cache path; an out-of-memory error is logged, a collection is
	 * requested and null is returned.
	 */
	public Bitmap decodeBitmap(Context context, String urlString) {
		try {
			String filename = getCacheFilePath(context, urlString);
			return BitmapFactory.decodeFile(filename);
			
		} catch (UnsupportedEncodingException e) {
			logger.error( e.toString() );
		} catch (OutOfMemoryError e) {
			logger.error( e.toString() );
			System.gc();
		}
		
		return null;
	}
	
	public Drawable decodeDrawable(Context context, String urlString) {
		Drawable drawalbe =null;
		try {
			String filename = getCacheFilePath(context, urlString);
			drawalbe = Drawable.createFromPath(filename);
			
		} catch (UnsupportedEncodingException e) {
			logger.error( e.toString() );
		} catch (OutOfMemoryError e) {
			logger.error(e.toString() );
			System.gc();
		}
		return drawalbe;
	}
	
	/**
	 * Same as decodeBitmap but for an explicit path, also catching any Exception.
	 */
	public Bitmap decodeBitmapFromPath(Context context, String path) {
		try {
			return BitmapFactory.decodeFile(path);
			
		} catch(Exception e){
			logger.error( e.toString() );
		} catch (OutOfMemoryError e) {
			logger.error( e.toString() );
			System.gc();
		}
		
		return null;
	}

	public Drawable decodeDrawableFromPath(Context context, String path) {
		Drawable drawalbe =null;
		try {
			drawalbe = Drawable.createFromPath(path);
			
		} catch(Exception e){
			logger.error( e.toString() );
		} 
		catch (OutOfMemoryError e) {
			logger.error(e.toString() );
			System.gc();
		}
		return drawalbe;
	}
	
	public int getResponseCode() {
		return responseCode;
	}

}
