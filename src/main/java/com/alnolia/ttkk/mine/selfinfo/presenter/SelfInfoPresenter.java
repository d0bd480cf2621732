/*
 * Loads the signed-in user's profile and saves edits to it. Every request is built with
 * NetworkClient, runs on the io scheduler and reports on the main thread to the view, and its
 * subscription goes into one composite. Saving sends the profile form only after the avatar step
 * has given a URL. Any uploaded avatar comes from a file that the camera or album helpers
 * produced. release cancels pending requests and drops the view, and every callback checks for
 * that before it reports.
 */
package com.alnolia.ttkk.mine.selfinfo.presenter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.selfinfo.model.SelfInfoStore;
import com.alnolia.ttkk.mine.selfinfo.model.entity.AvatarWrapper;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoWrapper;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the signed-in user's profile from the app server and sends the changes made on the profile
 * screen; a new avatar is uploaded first. Also builds the camera and album intents of the avatar
 * picker.
 */
public class SelfInfoPresenter {
    private static final Logger LOG = Logger.getLogger(SelfInfoPresenter.class);

    /**
     * Set to null by release; each asynchronous callback checks it so that a late reply does not
     * reach a screen that is gone.
     */
    private SelfInfoView view;
    /**
     * Collects every request's subscription so that release can cancel all of them at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public SelfInfoPresenter(SelfInfoView view) {
        this.view = view;
    }

    /**
     * Asks the server for the signed-in user's profile.
     */
    public void loadSelfInfo() {
        User user = LoginManager.getInstance().getUser();
        // With no signed-in user there is no id or session to send, so the error shows at once and
        // no request is made.
        if (user == null) {
            view.showErrorView("请先登录");
            return;
        }
        String url = new NetworkClient.RequestBuilder()
                .path("user/info")
                .param("user_id", user.id)
                .param("session_id", user.sessionId)
                .build();
        // subscribeOn moves the request off the main thread, and observeOn brings the reply back
        // to it, where the view may be changed.
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, SelfInfoWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelfInfoWrapper>() {
                    @Override
                    public void call(SelfInfoWrapper wrapper) {
                        if (view == null) {
                            return;
                        }
                        // A reply counts as loaded only if the code is success and data is
                        // present; otherwise the server's message is shown, or a default one when
                        // the server sent none.
                        if (wrapper.code == ResponseEntity.CODE_SUCCESS && wrapper.data != null) {
                            view.showSuccessView();
                            view.refreshSelfInfo(wrapper.data);
                        } else {
                            view.showErrorView(wrapper.message != null ? wrapper.message : "加载失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("self info request failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showErrorView("网络异常，请稍后重试");
                        }
                    }
                });
        // Kept so that release can cancel the request if the screen closes first.
        subscriptions.add(subscription);
    }

    /**
     * Sends the profile. An avatar that is a local file is uploaded first and replaced by its URL.
     */
    public void submitSelfInfo(final SelfInfoEntity info) {
        final User user = LoginManager.getInstance().getUser();
        // Fails through postSelfInfoResult, the same callback that reports a finished save.
        if (user == null) {
            view.postSelfInfoResult(false, "请先登录");
            return;
        }
        Observable<String> avatar;
        // An avatar that starts with "http" (so https too) is already on the server, and an empty
        // one means there is none; both pass through unchanged. Anything else is taken as a local
        // file path, such as one from getPathFromUri, and is uploaded first.
        if (info.getAvatar().startsWith("http") || info.getAvatar().length() == 0) {
            avatar = Observable.just(info.getAvatar());
        } else {
            avatar = uploadAvatar(user, new File(info.getAvatar()));
        }
        // flatMap starts the update only once the avatar step has emitted a URL; if the upload
        // fails, the update is never sent and the error action below runs.
        Subscription subscription = avatar
                .flatMap(new Func1<String, Observable<ResponseEntity>>() {
                    @Override
                    public Observable<ResponseEntity> call(String avatarUrl) {
                        // Written back into info, so after an upload the caller's entity holds the
                        // server URL even if the update request then fails.
                        info.setAvatar(avatarUrl);
                        String url = new NetworkClient.RequestBuilder().path("user/info/update").build();
                        Map<String, String> form = new HashMap<>();
                        form.put("user_id", user.id);
                        form.put("session_id", user.sessionId);
                        form.put("nickname", info.getNickname());
                        form.put("avatar", avatarUrl);
                        form.put("sex", String.valueOf(info.getSex()));
                        form.put("birthday", info.getBirthday());
                        form.put("description", info.getDescription());
                        return NetworkClient.getInstance().post(url, SelfInfoPresenter.this, form, ResponseEntity.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (view != null) {
                            // Passes the server's own success flag and message.
                            view.postSelfInfoResult(response.isSuccess(), response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Also reached when uploadAvatar rejects the reply, so a refused upload
                        // shows as a failed save.
                        LOG.error("self info update failed: " + throwable.getMessage());
                        if (view != null) {
                            view.postSelfInfoResult(false, "保存失败，请稍后重试");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Uploads an avatar image and emits its URL.
     */
    private Observable<String> uploadAvatar(User user, File file) {
        String url = new NetworkClient.RequestBuilder()
                .path("user/avatar")
                .param("user_id", user.id)
                .param("session_id", user.sessionId)
                .build();
        // One multipart form part named "avatar" that carries the file under its own name, always
        // labelled image/jpeg.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // Nothing is sent until submitSelfInfo subscribes, and its subscribeOn moves the upload
        // onto the io scheduler too.
        return NetworkClient.getInstance().upload(url, this, body, AvatarWrapper.class)
                .flatMap(new Func1<AvatarWrapper, Observable<String>>() {
                    @Override
                    public Observable<String> call(AvatarWrapper wrapper) {
                        // A refusal becomes an error, not an empty URL, so the chain stops before
                        // the profile update.
                        if (wrapper.code != ResponseEntity.CODE_SUCCESS || wrapper.data == null) {
                            return Observable.error(new IOException("avatar upload refused"));
                        }
                        return Observable.just(wrapper.data.avatar);
                    }
                });
    }

    /**
     * Keeps info as the local copy of the profile.
     */
    public void saveLocalInfo(SelfInfoEntity info) {
        SelfInfoStore.save(info);
    }

    /**
     * A new file in the app's cache for a photo or a cropped avatar.
     */
    public Uri createPhotoUri(Context context) {
        // getExternalCacheDir returns null when shared storage is not available, so the app's
        // internal cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The timestamp gives each call a new name; only the name is made here, no file is
        // created.
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * The camera app gets the photo file as a content URI that it may write: from Android 7 on, a
     * file URI in an intent to another app throws. The clip data carries the grant on Android 4.1
     * to 4.4 as well, which do not move the output there by themselves.
     */
    public Intent createCameraIntent(Context context, Uri photoUri) {
        // FileProvider throws IllegalArgumentException for a file outside the provider's
        // configured paths, so both cache folders used by createPhotoUri must be covered there.
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(photoUri.getPath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Intent createAlbumIntent() {
        // Lets the user pick an image from the shared media store; getPathFromUri turns the chosen
        // URI into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * The file behind an image picked from the album. A content that is no file of its own is
     * copied into the cache first.
     */
    public String getPathFromUri(Uri uri, Context context) {
        // A file URI already names the file.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For a media store URI the DATA column holds the file path; the cursor is closed in
        // finally even when the path is returned from inside the try.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column may be missing, the result empty, or the value null; each case falls
                // through to copying.
                if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        // Last resort: the content is streamed into a new cache file in 8 KB chunks, so the
        // returned path is one the app can read.
        File copy = new File(createPhotoUri(context).getPath());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return copy.getPath();
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is only logged; the path of the new file is still returned.
            LOG.error("copy of picked image failed: " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return copy.getPath();
    }

    /**
     * Closes in and out separately, so a failure closing one still lets the other close, and a
     * null stream is skipped.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The display width of a nickname: 1 for an ASCII character, 2 for any other. Counting stops
     * once the width passes max.
     */
    public int getNicknameLength(String nickname, int max) {
        int length = 0;
        // Stops as soon as the width exceeds max, so the result is at most max + 1. Example with
        // max 3: "abcd" gives 1, 2, 3, 4 and returns 4; "中中中" gives 2, 4 and returns 4.
        for (int i = 0; i < nickname.length() && length <= max; i++) {
            length += nickname.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public void release() {
        // clear unsubscribes every pending request but, unlike unsubscribe, leaves the composite
        // open for later adds.
        subscriptions.clear();
        view = null;
    }
}
