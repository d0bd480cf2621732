/*
 * Shows the signed-in user's profile: head image, nickname, sex, age, constellation and two praise
 * counts. It updates itself from login and profile-change events received over EventBus, and it
 * falls back to a visitor view on LoginStateEvent. A head image change runs through several steps:
 * popup, camera or gallery, system crop, JPEG compression in memory, then upload through
 * LoginManager. The new image is shown only when HeadImageModifyEvent reports success. EventBus
 * registration happens in onCreateView and is undone in releaseResources. The crop output Uri is
 * kept in the saved state so the crop result can still be read if the fragment is recreated.
 */
package com.quavelio.ttkankan.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.CommonDialog;
import com.quavelio.common.view.Toaster;
import com.quavelio.common.view.WaitingDialog;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.config.StoragePaths;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.AboutUsActivity;
import com.quavelio.ttkankan.home.ModifyUserInfoActivity;
import com.quavelio.ttkankan.home.PraiseVideoActivity;
import com.quavelio.ttkankan.home.SettingActivity;
import com.quavelio.ttkankan.home.model.PopupVisibilityEvent;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetPraisedNumRequest;
import com.quavelio.ttkankan.http.response.HttpGetPraisedNumResponse;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.UserInfoUtils;
import com.quavelio.ttkankan.login.event.HeadImageModifyEvent;
import com.quavelio.ttkankan.login.event.LoginErrorEvent;
import com.quavelio.ttkankan.login.event.LoginEvent;
import com.quavelio.ttkankan.login.event.LoginFinishEvent;
import com.quavelio.ttkankan.login.event.LoginStateEvent;
import com.quavelio.ttkankan.login.event.SmsLoginResultEvent;
import com.quavelio.ttkankan.login.sdk.UserInfo2;
import com.quavelio.ttkankan.login.sdk.UserInfo2.UserInfoField;
import com.quavelio.ttkankan.login.dialog.LoginTypeDialog;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.CircleHeadImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import de.greenrobot.event.EventBus;

/**
 * 个人信息
 */
public class ProfileFragment extends BaseFragment implements
        View.OnClickListener {

    // 拍照
    private static final int REQUEST_TAKE_PHOTO = 1;
    // 相册
    private static final int REQUEST_PICK_PHOTO = 2;
    // 裁剪
    private static final int REQUEST_CROP = 3;

    /**
     * MIME type used both for the gallery pick intent and for the crop input.
     */
    private static final String MIME_IMAGE = "image/*";

    /**
     * Bundle key under which cropOutputUri survives recreation between launching the crop and
     * receiving its result.
     */
    private static final String KEY_CROP_URI = "cropOutputUri";

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Inflated once in initViews; it is also the anchor view for the head image popup.
     */
    private View rootView;
    private TextView loginText;

    private CircleHeadImageView headImage;
    private TextView nicknameText;
    private TextView ageText;
    private TextView constellationText;
    private TextView sexText;

    private View praiseListLayout;
    TextView praiseCountText; // 点赞记录
    private View bePraiseListLayout;
    TextView bePraiseCountText; // 被赞记录

    private View settingLayout;
    private View aboutUsLayout;

    LoginTypeDialog loginDialog;
    private PopupWindow headPopup;

    private TextView takePhotoText;
    private TextView pickPhotoText;
    private TextView cancelText;
    /**
     * Set by startCrop and read in onActivityResult for REQUEST_CROP; onSaveInstanceState stores
     * it, so it can be restored in onCreateView.
     */
    private Uri cropOutputUri;

    CommonDialog nicknameDialog;

    /**
     * Built on the first praise count request and reused on every later one; its callback holds
     * this fragment.
     */
    private HttpRequest<HttpGetPraisedNumResponse> praisedNumRequest;

    /**
     * Last bitmap decoded from a crop; shown when the upload result is 200, and recycled and
     * cleared in releaseResources.
     */
    private Bitmap headBitmap;

    /**
     * Becomes true once SmsLoginResultEvent reports 200; it decides whether the LoginErrorEvent
     * handler uploads the default head image.
     */
    private boolean userInfoLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the crop target so a crop result that arrives after recreation can still be
        // decoded.
        if (savedInstanceState != null) {
            cropOutputUri = savedInstanceState.getParcelable(KEY_CROP_URI);
        }
        // Views must exist before listeners are bound and before registering, because any event
        // handler writes to these views.
        initViews();
        bindClickListeners();
        // Each onEventMainThread method below is delivered on the main thread from here until
        // releaseResources unregisters.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CROP_URI, cropOutputUri);
    }

    private void initViews() {
        // Inflated without a parent view, so rootView is attached only when the fragment returns
        // it.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_profile, null);
        headImage = (CircleHeadImageView) rootView
                .findViewById(R.id.fragment_profile_headImage);
        nicknameText = (TextView) rootView
                .findViewById(R.id.fragment_profile_nickname);
        ageText = (TextView) rootView.findViewById(R.id.fragment_profile_userAge);
        constellationText = (TextView) rootView
                .findViewById(R.id.fragment_profile_constellation);
        sexText = (TextView) rootView
                .findViewById(R.id.fragment_profile_sex);

        praiseListLayout = rootView
                .findViewById(R.id.fragment_profile_praiseList);
        praiseCountText = (TextView) rootView
                .findViewById(R.id.fragment_profile_praiseCnt);

        bePraiseListLayout = rootView
                .findViewById(R.id.fragment_profile_bePraiseList);
        bePraiseCountText = (TextView) rootView
                .findViewById(R.id.fragment_profile_bePraiseCnt);

        settingLayout = rootView.findViewById(R.id.fragment_profile_setting);
        aboutUsLayout = rootView.findViewById(R.id.fragment_profile_aboutUs);

        loginText = (TextView) rootView.findViewById(R.id.fragment_loginText);
    }

    /**
     * 注册点击事件
     */
    private void bindClickListeners() {
        nicknameText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        praiseListLayout.setOnClickListener(this);
        bePraiseListLayout.setOnClickListener(this);

        settingLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    /**
     * 弹出登录选择框
     */
    private void showLoginDialog() {
        // Works as a toggle: if a login dialog is already showing, this call closes it instead of
        // opening another one; each open builds a fresh dialog.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            return;
        }
        loginDialog = new LoginTypeDialog(getActivity());
        loginDialog.setTitleText(ResourceUtil.getStringById(R.string.login_type));
        loginDialog.setTopButtonListener(new SmsLoginClickListener(this));
        loginDialog.setBottomButtonListener(new SimpleLoginClickListener(this));
        loginDialog.show();
    }

    /**
     * 修改头像窗口
     */
    private void showHeadPopup() {
        // The popup and its three option views are built only on the first call and reused after
        // that; the popup is created focusable.
        if (headPopup == null) {
            View layout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.window_change_headimg, null);
            headPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            headPopup.setAnimationStyle(R.style.popupAnimation);
            // A non-null background lets the PopupWindow close on outside touches and the back
            // key.
            headPopup.setBackgroundDrawable(new BitmapDrawable());
            headPopup.setOnDismissListener(new PopupDismissListener(this));

            takePhotoText = (TextView) layout.findViewById(R.id.tv_take_photos);
            pickPhotoText = (TextView) layout.findViewById(R.id.tv_phone_pic);
            cancelText = (TextView) layout.findViewById(R.id.cancel);

            takePhotoText.setOnClickListener(this);
            pickPhotoText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        }
        // Showing is skipped if the popup is already visible, so repeated taps don't post a second
        // visibility event.
        if (!headPopup.isShowing()) {
            // Subscribers are told the popup is visible before it appears at the bottom of
            // rootView.
            EventBus.getDefault().post(new PopupVisibilityEvent(true));
            headPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showNicknameDialog() {
        // The dialog is built once on first use and kept for later calls.
        if (nicknameDialog == null) {
            initNicknameDialog();
        }
        if (!nicknameDialog.isShowing()) {
            // Each time the dialog opens it is filled with the nickname currently held by
            // LoginManager, so any unsaved text from an earlier opening is replaced.
            String nickname = LoginManager.getInstance().getUserInfo().getString(UserInfoField.NickName);
            nicknameDialog.setEditText(nickname);
            // 光标移到最后
            nicknameDialog.setEditSelection(nickname.length());
            nicknameDialog.show();
        }
    }

    private void initNicknameDialog() {
        nicknameDialog = new CommonDialog(getActivity());
        // Puts the dialog in edit mode before the title and buttons are set; the right button
        // confirms and the left button cancels.
        nicknameDialog.showEditMode();
        nicknameDialog.setTitleText("修改昵称");
        nicknameDialog.setRightButtonText("确定");
        nicknameDialog.setLeftButtonText("取消");
        // 设定确定的点击事件
        nicknameDialog.setRightButtonListener(new LogoutClickListener(this));
        // 设定取消的点击事件
        nicknameDialog.setLeftButtonListener(new DismissClickListener(this));
        // 设置输入监听
        nicknameDialog.addEditTextWatcher(new NicknameTextWatcher(this));
    }

    /**
     * Handles the nickname change result. The waiting dialog is hidden in every case. Codes 101,
     * 102, 103 and 109 each show their own message, 200 applies the change, and any other code
     * shows a generic failure.
     */
    public void onEventMainThread(LoginFinishEvent event) {
        WaitingDialog.hideWaiting();
        // 修改结果返回
        switch (event.code) {
            case 101:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_nickname_short));
                break;
            case 102:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_nickname_long));
                break;
            case 103:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_nickname_invalid));
                break;
            case 109:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_nickname_times_error));
                break;
            case 200:
                // The displayed nickname is copied from the dialog's edit text rather than
                // reloaded from LoginManager; this relies on the dialog having been opened for the
                // change.
                nicknameText.setText(nicknameDialog.getEditText());
                break;
            default:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_nickname_fail));
                break;
        }
    }

    /**
     * Handles the head image upload result. 500 and 405 show error messages. 200 shows the cropped
     * bitmap if one exists, otherwise the resource from UserInfoUtils. Any other code is ignored
     * silently.
     */
    public void onEventMainThread(HeadImageModifyEvent event) {
        switch (event.code) {
            case 500:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_headimage_times_error));
                break;
            case 405:
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_headimage_error));
                break;
            case 200:
                if (headBitmap != null) {
                    headImage.setImageBitmap(headBitmap);
                } else {
                    // 设置用户头像
                    headImage.setImageResource(UserInfoUtils.getHeadImageRes());
                }
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_headimage_success));
                break;
        }
    }

    /**
     * On code 0 the profile views are filled from LoginManager; for every code, the praise counts
     * are then requested.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.code == 0) {
            loginText.setVisibility(View.GONE);
            // 登录首次，更新用户信息
            LoginManager lm = LoginManager.getInstance();
            // On a first login the user is also sent to ModifyUserInfoActivity, while this
            // fragment still fills in its views.
            if (lm.isFirstLogin()) {
                ModifyUserInfoActivity.launch(getActivity());
            }
            UserInfo2 userInfo = lm.getUserInfo();
            // The head image is loaded from the profile's image URL by ImageLoaderWrapper.
            ImageLoaderWrapper.getInstance().displayImage(
                    userInfo.getString(UserInfoField.ImgURL), headImage);
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.getString(UserInfoField.NickName));

            sexText.setText(UserInfoUtils.getSex());
            ageText.setText(UserInfoUtils.getAge());
            constellationText.setText(UserInfoUtils.getConstellation());
        }
        // 获取点赞数
        requestPraisedNum();
    }

    public void onEventMainThread(SmsLoginResultEvent event) {
        if (event.code == 200) {
            userInfoLoaded = true;
        }
    }

    /**
     * Resets every profile view to the visitor state, whatever the event contains: default icon,
     * hidden nickname, visible login prompt and zeroed praise texts.
     */
    public void onEventMainThread(LoginStateEvent event) {
        headImage.setImageResource(R.drawable.ic_visitor);
        nicknameText.setVisibility(View.INVISIBLE);
        nicknameText.setText("");
        loginText.setVisibility(View.VISIBLE);

        sexText.setText("");
        ageText.setText("");
        constellationText.setText("");

        // Fixed zero-count texts; they are replaced only when a new praise count response arrives.
        bePraiseCountText.setText("被赞0次");
        praiseCountText.setText("总计0部");
    }


    /**
     * On code 200, refreshes sex, age and constellation. If an SMS login succeeded earlier, it
     * also uploads the resource head image chosen by UserInfoUtils.
     */
    public void onEventMainThread(LoginErrorEvent event) {
        if (event.code == 200) {
            sexText.setText(UserInfoUtils.getSex());
            ageText.setText(UserInfoUtils.getAge());
            constellationText.setText(UserInfoUtils.getConstellation());

            if (userInfoLoaded) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), UserInfoUtils.getHeadImageRes());
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compressed to JPEG at quality 75 into memory; only the bytes are uploaded,
                    // so the decoded bitmap is recycled right after.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    LoginManager.getInstance().uploadHeadImage(new ByteArrayInputStream(baos.toByteArray()));

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * 获取点赞数据，显示点赞
     */
    private void requestPraisedNum() {
        // A request object is built on every call, but only the first one is wrapped; later calls
        // re-execute the existing wrapper.
        HttpGetPraisedNumRequest request = new HttpGetPraisedNumRequest();
        if (praisedNumRequest == null) {
            praisedNumRequest = new HttpRequest<HttpGetPraisedNumResponse>(
                    request, new PraisedNumCallback(this));
        }
        praisedNumRequest.deliverResponse(this.toString());
        praisedNumRequest.execute();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the profile views and from the popup options, which all share this
        // listener.
        switch (v.getId()) {
            case R.id.fragment_profile_headImage:
            // The head image and the login prompt share one rule. When logged in they open the
            // change popup and record a stat event; with no login they open the login dialog; in
            // any other login state they do nothing.
            case R.id.fragment_loginText:
                if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS) {
                    showHeadPopup();
                    StatEvents.onHeadImageClick();
                } else if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_NONE) {
                    showLoginDialog();
                }
                break;
            // Nickname editing needs a successful login; otherwise only a toast is shown.
            case R.id.fragment_profile_nickname:
                if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS) {
                    showNicknameDialog();
                } else {
                    Toaster.showText("请登录后修改昵称");
                }
                break;
            case R.id.fragment_profile_bePraiseList:
                if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS) {
                    // The be-praised list passes 1 to PraiseVideoActivity and the praise list
                    // passes 2; without a login, both open the login dialog instead.
                    PraiseVideoActivity.start(getActivity(), 1);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.fragment_profile_praiseList:
                if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS) {
                    PraiseVideoActivity.start(getActivity(), 2);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.fragment_profile_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.fragment_profile_aboutUs:
                AboutUsActivity.launch(getActivity());
                break;
            case R.id.tv_take_photos:
                // The popup is closed first. The camera is asked to write the photo to the head
                // temp path, which onActivityResult later reads back from that path.
                dismissHeadPopup();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(StoragePaths.getHeadTempDir())));
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                break;
            case R.id.tv_phone_pic:
                dismissHeadPopup();
                // Lets the user choose an image from the external media store; the chosen Uri
                // comes back as the result data.
                Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                intentPick.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MIME_IMAGE);
                startActivityForResult(intentPick, REQUEST_PICK_PHOTO);
                break;
            case R.id.cancel:
                // Cancel only closes the popup; no result request is started.
                if (headPopup != null && headPopup.isShowing()) {
                    headPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is processed.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Handled before the data null check, because the photo is read from the file given as
            // EXTRA_OUTPUT rather than from the returned intent, which may be null.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                startCrop(Uri.fromFile(new File(StoragePaths.getHeadTempDir())));
            }
            if (data != null) {
                // The gallery returns the picked image's Uri as data, and that image goes on to
                // cropping.
                if (requestCode == REQUEST_PICK_PHOTO) {
                    startCrop(data.getData());
                }
                // The crop wrote its image to cropOutputUri. It is decoded into headBitmap,
                // compressed to JPEG at quality 75 and uploaded; the view changes only when
                // HeadImageModifyEvent reports 200.
                if (requestCode == REQUEST_CROP) {
                    try {
                        headBitmap = BitmapFactory.decodeStream(AppContext.getContext()
                                .getContentResolver()
                                .openInputStream(cropOutputUri));
                        // 修改头像
                        if (headBitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            headBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                            LoginManager.getInstance().uploadHeadImage(
                                    new ByteArrayInputStream(baos.toByteArray()));
                        }
                    } catch (FileNotFoundException e) {
                        // A missing crop file is only logged, so no upload happens and headBitmap
                        // keeps its earlier value.
                        Logger2.error(TAG, e.getMessage());
                    }
                }
                // The superclass receives the result only when the result intent is non-null.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Launches the system crop action on the given image with a 1:1 aspect ratio and a 200 by 200
     * output. With return-data false, the result goes to a file rather than being carried back in
     * the intent.
     */
    public void startCrop(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_IMAGE);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        // The output Uri is stored before the crop starts, so onActivityResult and
        // onSaveInstanceState can both read it.
        cropOutputUri = Uri.parse("file://" + StoragePaths.getHeadEditDir());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        // The output format is passed as the enum's name, JPEG.
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void dismissHeadPopup() {
        if (headPopup != null && headPopup.isShowing()) {
            headPopup.dismiss();
        }
    }

    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Closes any open popup or login dialog, recycles the cropped bitmap and stops event delivery;
     * it is called from both onDestroyView and onDestroy.
     */
    private void releaseResources() {
        dismissHeadPopup();
        dismissLoginDialog();
        // Recycled only if not already recycled; the field is then cleared so the 200 handler
        // falls back to the resource image.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
        headBitmap = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 已登录且网络可用时刷新点赞数
     */
    public void refreshProfile() {
        // The request goes out only when both conditions hold; otherwise the displayed counts stay
        // as they are.
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS
                && NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            Logger2.info(TAG, "Profile onResume");
            requestPraisedNum();
        }
    }

    @Override
    public void onDestroy() {
        // Resources are released before the superclass teardown.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Runs when the view is destroyed, before onDestroy, so popups and event delivery stop
        // together with the views they use.
        releaseResources();
        super.onDestroyView();
    }

}
