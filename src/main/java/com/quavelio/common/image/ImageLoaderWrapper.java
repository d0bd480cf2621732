/*
 * A singleton around the library's ImageLoader. init must run first: it configures the library
 * with the disk cache limit and builds the default display options. Until then, most public
 * methods return early, or return null or false. loadBitmap returns a bitmap only on a memory
 * cache hit; otherwise it starts an asynchronous load that reports through LoadingCallbackAdapter
 * and ProgressCallbackAdapter. displayImage binds a load to an ImageView, using options cached per
 * placeholder resource and the Wrapper callbacks. The remaining methods read, fill or clear the
 * memory and disk caches.
 */
package com.quavelio.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.quavelio.common.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

/**
 * 图片库封装
 * 
 */
public class ImageLoaderWrapper {
	/**
	 * Tag for the constructor's log line.
	 */
	final static String TAG = ImageLoaderWrapper.class.getSimpleName();
	private static ImageLoaderWrapper instance;
	private static Object lock = new Object();
	/**
	 * Stays null until init; every null check on it serves as the "initialized" test.
	 */
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Options with no placeholder, used by loadBitmap and stored in optionsCache under key 0.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * 按默认图片资源缓存的显示选项
	 */
	private HashMap<Integer, DisplayImageOptions> optionsCache = new HashMap<Integer, DisplayImageOptions>();

	

	/**
	 * 私有构造器
	 */
	private ImageLoaderWrapper() {
		Logger2.log(TAG, "new a XCImageLoader");
	}

	/**
	 * 获取实例
	 */
	public static ImageLoaderWrapper getInstance() {
		// The outer test skips locking once an instance exists; the inner test keeps two threads
		// that both saw null from creating two wrappers.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ImageLoaderWrapper();
				}
			}
		}

		return instance;
	}

	/**
	 * 初始化图片库
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// The library's process-wide loader, so this configuration applies to the whole app.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCacheSize(ImageConfig.MAX_CACHE_BYTES)
				.build();
		imageLoader.init(config);
		displayOptions = createDisplayOptions().build();
		// Key 0 means "no placeholder", so displayImage calls with defaultResource 0 reuse these
		// options.
		optionsCache.put(0, displayOptions);
	}

	/**
	 * 创建显示选项
	 */
	private DisplayImageOptions.Builder createDisplayOptions() {
		// Each call creates a fresh builder and a new BitmapFactory.Options. Clearing the view
		// before loading keeps a reused ImageView from showing its previous image, and EXIF
		// orientation is applied.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.decodingOptions(new BitmapFactory.Options());
	}

	/**
	 * 是否初始化
	 */
	public boolean isInitialized() {
		// True once init has set the loader.
		return imageLoader != null;
	}

	/**
	 * 同步异步加载图片
	 */
	public Bitmap loadBitmap(String uri, ImageLoadingListener listener) {
		// Width and height 0 mean no target size, so the memory lookup accepts the uri at any
		// cached size.
		return loadBitmap(uri, 0, 0, listener, null);
	}

	/**
	 * 同步异步加载图片
	 */
	public Bitmap loadBitmap(String uri, int width, int height,
			ImageLoadingListener listener) {
		return loadBitmap(uri, width, height, listener, null);
	}

	/**
	 * 同步异步加载图片
	 */
	public Bitmap loadBitmap(String uri, int width, int height,
			ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		Bitmap bitmap = null;
		ImageSize imageSize = null;
		// Both sides must be nonzero; 200 × 0, for example, is treated as unsized.
		if (height != 0 && width != 0) {
			imageSize = new ImageSize(width, height);
		}

		if (imageLoader != null) {
			// 缓存中取
			bitmap = findInMemory(uri, imageSize);

			// On a miss this returns null at once; the loaded bitmap reaches the caller only
			// through the listener.
			if (bitmap == null) {
				// 异步加载图片
				imageLoader.loadImage(uri, imageSize, displayOptions,
						new LoadingCallbackAdapter(this, listener),
						new ProgressCallbackAdapter(this, progressListener));
			}
		}
		return bitmap;
	}

	/**
	 * 异步显示图片
	 */
	public void displayImage(String uri, ImageView imageView) {
		// defaultResource 0 selects the options init stored under key 0.
		displayImage(uri, imageView, 0, null, null);
	}

	/**
	 * 异步显示图片
	 */
	public void displayImage(String uri, ImageView imageView,
			int defaultResource) {
		displayImage(uri, imageView, defaultResource, null, null);
	}

	/**
	 * 异步显示图片
	 */
	public void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		displayImage(uri, imageView, 0, listener, null);
	}

	/**
	 * 异步显示图片
	 */
	public void displayImage(String uri, ImageView imageView,
			int defaultResource, ImageLoadingListener listener) {
		displayImage(uri, imageView, defaultResource, listener, null);
	}

	/**
	 * 异步显示图片
	 */
	public void displayImage(String uri, ImageView imageView,
			int defaultResource, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {

		// Calls before init, or without a view, are dropped silently.
		if (imageView == null || imageLoader == null) {
			return;
		}

		// LoadingCallbackWrapper calls its listener without a null check, so a missing listener
		// must stay null here rather than be wrapped.
		LoadingCallbackWrapper wrappedListener = (listener != null) ? new LoadingCallbackWrapper(
				this, listener) : null;
		ProgressCallbackWrapper wrappedProgressListener = (progressListener != null) ? new ProgressCallbackWrapper(
				this, progressListener) : null;

		// 按默认图片资源从缓存中取显示选项，没有则新建
		DisplayImageOptions options = optionsCache.get(defaultResource);
		// Options are built once per distinct resource id and then reused.
		if (options == null) {
			// The same resource is shown for an empty uri and while loading.
			options = createDisplayOptions().showImageForEmptyUri(defaultResource)
					.showImageOnLoading(defaultResource).build();
			optionsCache.put(defaultResource, options);
		}

		imageLoader.displayImage(uri, imageView, options, wrappedListener,
				wrappedProgressListener);
	}

	/**
	 * 清空内存缓存（内存不足时调用）
	 */
	public void pause() {
		// Clears only the memory cache.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * 清空磁盘缓存（清除缓存时调用）
	 */
	public void resume() {
		// Clears only the disk cache.
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// The next getInstance builds a new wrapper, which needs init again.
		instance = null;
		displayOptions = null;
		if (imageLoader != null) {
			imageLoader.destroy();
		}
	}

	/**
	 * 删除缓存中的数据
	 */
	public void removeFromMemoryCache(String uri) {
		if (imageLoader != null) {
			// Removes the uri's entries at every cached size.
			MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
		}
	}

	/**
	 * 删除缓存中的数据
	 */
	public void removeFromDiskCache(String uri) {
		if (imageLoader != null) {
			DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
		}
	}

	/**
	 * 取缓存中的数据，若不存在则返回空
	 */
	public Bitmap getCachedBitmap(String uri) {
		Bitmap result = null;
		if (imageLoader != null) {
			// Checks only the disk cache and decodes the whole file at full size on every call;
			// the result is null when there is no file.
			File file = imageLoader.getDiskCache().get(uri);
			if (file != null && file.exists()) {
				result = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		return result;
	}

	/**
	 * 判断缓存中是否已经缓存过了
	 */
	public boolean isCached(String uri) {
		// Null or empty uris report false without touching the cache.
		if (TextUtils.isEmpty(uri) || imageLoader == null) {
			return false;
		}

		boolean cached = false;
		// A bitmap held only in the memory cache counts as not cached.
		File file = imageLoader.getDiskCache().get(uri);
		if (file != null && file.exists()) {
			cached = true;
		}

		return cached;
	}

	/**
	 * 缓存一个文件
	 */
	public void cacheFile(String uri, String path) {
		if (imageLoader != null) {
			File file = new File(path);
			if (!file.exists() || !file.canRead()) {
				return;
			}

			try {
				FileInputStream inputStream = new FileInputStream(file);
				// Any failure is printed and swallowed, so the caller gets no signal.
				imageLoader.getDiskCache().save(uri, inputStream, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 缓存一个文件
	 */
	public void cacheFile(String uri, URI path) {
		if (imageLoader != null) {
			// new File(URI) accepts only absolute file: URIs and throws otherwise; this happens
			// outside the try block.
			File file = new File(path);
			if (!file.exists() || !file.canRead()) {
				return;
			}

			try {
				FileInputStream inputStream = new FileInputStream(file);
				imageLoader.getDiskCache().save(uri, inputStream, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从图片缓存中读取图片
	 */
	public Bitmap getBitmapFromMemory(String uri) {
		return (imageLoader != null) ? findInMemory(uri, null) : null;
	}

	/**
	 * 从图片缓存中读取图片
	 */
	public Bitmap peekBitmap(String uri) {
		return (imageLoader != null) ? findInMemory(uri, null) : null;
	}

	/**
	 * 判断图片缓存中是否有图片
	 */
	public boolean hasBitmapInMemory(String uri) {
		// Looks only at the memory cache, at any size.
		return peekBitmap(uri) != null;
	}

	/**
	 * Memory cache lookup without loading: the bitmap cached for this size, or with no size any
	 * bitmap cached for the uri.
	 */
	private Bitmap findInMemory(String uri, ImageSize imageSize) {
		// With a size, the lookup is an exact key match; a uri cached at 400 × 200 misses a 200 ×
		// 100 request.
		if (imageSize != null) {
			return imageLoader.getMemoryCache().get(MemoryCacheUtils.generateKey(uri, imageSize));
		}
		// Without a size, it returns the first bitmap cached for the uri at any size, in the
		// cache's own order.
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, imageLoader.getMemoryCache());
		return cached.isEmpty() ? null : cached.get(0);
	}

	/**
	 * 返回文件夹名称
	 */
	public static final String getCacheDirName() {
		// The leading slash lets the name be appended directly to a directory path.
		return "/uil-images";
	}

	/**
	 * 创建List-滚动暂停监听器
	 */
	public PauseOnScrollListener createPauseOnScrollListener(
			AbsListView.OnScrollListener customListener) {
		// The two true flags pause loading during scroll and during fling; scroll events still
		// reach customListener. Returns null before init.
		return (imageLoader != null) ? new PauseOnScrollListener(imageLoader, true, true,
				customListener) : null;
	}

}
