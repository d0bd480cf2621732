/*
 * Downloads one image in a started service, saves it to disk, then stops itself. onStartCommand
 * reads the URL and target path extras. When both are non-empty, downloadImage fetches the bitmap
 * through Glide on an IO thread, writes it with ImageUtils.saveBitmap, and calls stopSelf on the
 * main thread. getImagePath builds the file location from an MD5 of the URL, so each URL gets a
 * fixed file name that the start page checks before showing its ad.
 */
package com.alnolia.ttkk.start.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alnolia.ttkk.utils.imageutils.ImageUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.bumptech.glide.Glide;

import java.io.File;
import java.security.MessageDigest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 启动页广告图下载服务
 */
public class DownImgService extends Service {

    /**
     * 启动图片存放目录
     */
    private static final String START_DIR = "kankan/start";

    /**
     * 图片下载连接
     */
    public static final String EXTRA_IMG_URL = "imgUrl";
    /**
     * 图片存放路径
     */
    public static final String EXTRA_IMG_PATH = "imgPath";
    /**
     * 图片下载连接
     */
    private String imgUrl;
    /**
     * 图片存放路径
     */
    private String imgPath;
    /**
     * 订阅器
     */
    private Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
            imgPath = intent.getStringExtra(EXTRA_IMG_PATH);
            // Both extras are required; if either is missing, no download starts.
            if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(imgPath)) {
                downloadImage(imgUrl, imgPath);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a download still in flight from delivering results to this destroyed
        // service.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载图片并保存
     *
     * @param url  图片下载链接
     * @param path 图片存放路径
     */
    private void downloadImage(final String url, final String path) {
        if (!TextUtils.isEmpty(url)) {
            subscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> o) {
                    loadImage(o);
                }

                public void loadImage(Subscriber<? super Bitmap> subscriber) {
                    Bitmap bitmap = null;
                    try {
                        // 以原始尺寸同步加载图片
                        bitmap = (Bitmap) Glide.with(DownImgService.this)
                                .load(url)
                                .asBitmap()
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Emitting in finally means a failed load still sends null downstream, so
                        // map yields false and the chain still reaches stopSelf.
                        subscriber.onNext(bitmap);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Func1<Bitmap, Boolean>() {
                        @Override
                        public Boolean call(Bitmap bitmap) {
                            // Short-circuits on null, so nothing is written when the load failed;
                            // the subscriber ignores the result either way.
                            return bitmap != null && ImageUtils.saveBitmap(bitmap, path);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            //处理完成后停止服务
                            DownImgService.this.stopSelf();
                        }
                    });
        }
    }

    /**
     * 获取启动页广告图片路径
     *
     * @param imgUrl 图片网络链接
     */
    public static String getImagePath(String imgUrl) {
        // For example, a URL whose digest is the 32 hex characters h maps to <storage
        // dir>/kankan/start/h.jpg, and the same URL always maps to the same file.
        return new StringBuilder(ImageUtils.getStorageDir())
                .append(File.separator)
                .append(START_DIR)
                .append(File.separator)
                .append(md5(imgUrl)).append(".jpg").toString();
    }

    /**
     * MD5摘要，用于生成图片文件名
     */
    public static String md5(String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // Without an MD5 provider, the name part is an empty string.
            return "";
        }
        char[] arr = string.toCharArray();
        byte[] byteArr = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Each char is narrowed to a single byte before hashing.
            byteArr[i] = (byte) arr[i];
        }
        byte[] md5Byte = digest.digest(byteArr);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Byte.length; i++) {
            // Masking with 0xff turns the signed byte into the range 0..255; for example, byte -1
            // becomes 255, written as "ff".
            int val = ((int) md5Byte[i]) & 0xff;
            // Pads single-digit values, so 10 becomes "0a". Each of the 16 digest bytes then
            // yields exactly two hex characters, giving a 32-character result.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        String md5 = hexValue.toString();
        return md5;
    }
}
