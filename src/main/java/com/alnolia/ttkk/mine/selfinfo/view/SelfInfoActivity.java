/*
 * Lets the user view and edit their own profile: avatar, nickname, sex, birthday and description.
 * SelfInfoPresenter loads the profile and calls back into the SelfInfoView methods here;
 * refreshSelfInfo stores the entity in info and fills the widgets. Sex, birthday and a cropped
 * avatar are written into info as soon as they are chosen. Nickname and description are copied
 * into info only when the toolbar save item is pressed, and each change first calls showSaveMenu
 * to reveal that item. The camera and album pick an image, UCrop makes it square, and the crop
 * result becomes the new avatar path.
 */
package com.alnolia.ttkk.mine.selfinfo.view;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.ttkk.mine.selfinfo.presenter.SelfInfoPresenter;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.XRefreshView;
import com.yalantis.ucrop.UCrop;

import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.logging.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelfInfoActivity extends KankanBaseStartupActivity
        implements SelfInfoView {
    /**
     * Log tag passed to Logger.d in onActivityResult and refreshSelfInfo.
     */
    private final String tag = "SelfInfoActivity";
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private LoadBaseView loadView;
    private XRefreshView refreshView;
    private ImageView avatarView;
    private TextView sexView, birthdayView, descriptionCountView;
    /**
     * focusHolder is looked up from the layout but not used anywhere else in this class.
     */
    private EditText nicknameEdit, descriptionEdit, focusHolder;
    private SelfInfoPresenter presenter;
    /**
     * Glide target for remote avatars; it puts the loaded bitmap straight into avatarView, so it
     * must exist before the first refreshSelfInfo call.
     */
    private SimpleTarget<Bitmap> avatarTarget;
    private PopupWindow photoPopup,sexPopup;
    private DatePickerDialog birthdayDialog;
    /**
     * Stays null until the first refreshSelfInfo; showErrorView and showSuccessView use that null
     * to tell the first full-screen load apart from a pull-to-refresh.
     */
    private SelfInfoEntity info;
    private InputFilter nicknameFilter;
    /**
     * Display-width limit used by nicknameFilter; the save check in showSaveMenu applies the same
     * upper bound of 15.
     */
    private int maxNameWidth = 15;
    /**
     * Set when the camera is launched and read back in onActivityResult, where it is the source
     * image for the crop.
     */
    private Uri photoUri;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_selfinfo);
        // Must run before initViews, which installs nicknameFilter on the nickname field and
        // starts the load that ends in avatarTarget.
        initPresenterAndFilters();
        initViews();
    }

    private void initPresenterAndFilters() {
        presenter = new SelfInfoPresenter(this);
        avatarTarget = new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource,
                    GlideAnimation<? super Bitmap> callback) {
                avatarView.setImageBitmap(resource);
            }
        };
        // Width limit: ASCII chars count 1 and all others count 2, capped at maxNameWidth (15).
        // The kept part of the existing text is measured first, then as much of the insert as
        // still fits is kept.
        // Example: with 14 ASCII chars present, pasting "ab" keeps only "a" ('a' reaches 15, 'b'
        // makes 16), and pasting "中" (16) keeps nothing.
        nicknameFilter = new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start,
                    int end, Spanned dest, int dstart, int dend) {
                // filter the input chars if length out of range
                int length = 0;
                int lastIndex = 0;
                // The loop stops at the first char that takes the width past maxNameWidth, so
                // lastIndex is then one past that char.
                while (length <= maxNameWidth && lastIndex < dest.length()) {
                    if (lastIndex >= dstart && lastIndex < dend) {
                        // the replaced range is not kept, so it is not counted
                        lastIndex++;
                    } else if (dest.charAt(lastIndex++) < 128) {
                        length++;
                    } else {
                        // chinese char has two width
                        length += 2;
                    }
                }
                if (length > maxNameWidth) {
                    // Reached only when the kept part of dest alone is already wider than the
                    // limit; lastIndex - 1 counts the dest chars read before the one that crossed
                    // it.
                    return dest.subSequence(0, lastIndex - 1);
                }
                // The count carries on from the width of the kept part of dest, so the insert is
                // measured against the room that is left.
                lastIndex = 0;
                while (length <= maxNameWidth && lastIndex < source.length()) {
                    if (source.charAt(lastIndex++) < 128) {
                        length++;
                    } else {
                        // chinese char has two width
                        length += 2;
                    }
                }
                // lastIndex - 1 drops the char that crossed the limit. When everything fits,
                // lastIndex equals source.length() and the whole insert is kept, for example "ab"
                // after 10 ASCII chars reaches width 12.
                return source.subSequence(0,
                        length > maxNameWidth ? lastIndex - 1 : lastIndex);
            }
        };
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_all);
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setTitle(getResources().getString(R.string.selfinfo_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        focusHolder = (EditText) findViewById(R.id.edit_null);
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // The retry view restarts the full-screen load through loadData, which shows loadView
        // again.
        loadView.getErrorRetryView().setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        loadData();
                    }
                });
        refreshView = (XRefreshView) findViewById(R.id.view_content);
        // Pull-to-refresh reloads through the presenter without hiding the content; the result
        // ends in stopRefresh in showSuccessView or showErrorView, because info is non-null by
        // then.
        refreshView.setXRefreshViewListener(
                new XRefreshView.OnRefreshListener() {
                    @Override public void onRefresh() {
                        presenter.loadSelfInfo();
                    }
                });
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        // hasFocus is ignored, so the event is tracked and the save item is offered on both
        // gaining and losing focus.
        nicknameEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EventTracker.getInstance()
                                .track("MainMine", "info", "nickname");
                        showSaveMenu();
                    }
                });
        nicknameEdit.setFilters(new InputFilter[] { nicknameFilter });
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        descriptionEdit = (EditText) findViewById(R.id.edit_description);
        descriptionEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override public void onFocusChange(View v, boolean hasFocus) {
                        EventTracker.getInstance().track("MainMine", "info", "description");
                        showSaveMenu();
                        // The length counter is hidden until the description is first focused, and
                        // it then stays visible.
                        descriptionCountView.setVisibility(View.VISIBLE);
                    }
                });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start,
                    int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // This uses descriptionCountView, which is only assigned two statements below;
                // that works because text arrives later, through refreshSelfInfo after loadData or
                // through typing.
                descriptionCountView.setText(String.format(
                        getResources().getString(R.string.description_length_hint),
                        s.length()));
            }
        });
        descriptionCountView = (TextView) findViewById(R.id.tv_description_num);
        loadData();
    }

    /**
     * Builds the avatar source popup once; click keeps it in photoPopup and reuses it on later
     * taps.
     */
    private void showPhotoPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pw_choicephoto,
                null, false);
        photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setTouchable(true);
        photoPopup.setOutsideTouchable(true);
        // 特别说明：这里设置背景是为了让点击空白处才消失popupwindow
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(R.id.view_empty)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        photoPopup.dismiss();
                    }
                });
        popupView.findViewById(R.id.tv_takephoto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        photoPopup.dismiss();
                        // A fresh target URI is made on each shot and kept in photoUri so that
                        // onActivityResult can find the photo; request code 1004 is matched there.
                        photoUri = presenter.createPhotoUri(SelfInfoActivity.this);
                        Intent cameraIntent = presenter.createCameraIntent(SelfInfoActivity.this, photoUri);
                        startActivityForResult(cameraIntent,
                                1004);
                    }
                });
        popupView.findViewById(R.id.tv_album)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        photoPopup.dismiss();
                        Intent choicePhotoIntent = presenter.createAlbumIntent();
                       // Request code 1005 is the album branch in onActivityResult.
                       startActivityForResult(choicePhotoIntent,
                                1005);
                    }
                });
        popupView.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        photoPopup.dismiss();
                    }
                });
    }

    private void showSexPopup(){
        View popupView = getLayoutInflater().inflate(R.layout.pw_choicesex,
                null, false);
        sexPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        sexPopup.setTouchable(true);
        sexPopup.setOutsideTouchable(true);
        // An empty BitmapDrawable is set for the same reason as in showPhotoPopup: with a
        // background, touches outside the content dismiss the popup.
        sexPopup.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(R.id.view_empty)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        sexPopup.dismiss();
                    }
                });
        popupView.findViewById(R.id.tv_boy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Choosing the sex already set changes nothing and does not offer the save
                        // item; a real change updates info at once, and sexView is refilled from
                        // the entity's own text for that value.
                        if(info.getSex()!=1){
                            info.setSex(1);
                            showSaveMenu();
                            sexView.setText(info.getSex(SelfInfoActivity.this));
                        }
                        sexPopup.dismiss();
                    }
                });
        popupView.findViewById(R.id.tv_girl)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if(info.getSex()!=2){
                            info.setSex(2);
                            showSaveMenu();
                            sexView.setText(info.getSex(SelfInfoActivity.this));
                        }
                        sexPopup.dismiss();
                    }
                });
        popupView.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        sexPopup.dismiss();
                    }
                });
    }

    private void showBirthdayPicker(){
        birthdayDialog = new DatePickerDialog(this,
                R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePicker view, int year,
                            int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so 1 is added; for example May 3, 1995
                        // arrives as (1995, 4, 3) and becomes "1995-05-03".
                        month += 1;
                        String birthday = year + "-" + (month < 10 ? "0" + month : month)
                                + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                        // Picking the birthday already stored is not treated as an edit, so the
                        // save item does not appear.
                        if (!birthday.equals(info.getBirthday())) {
                            info.setBirthday(birthday);
                            showSaveMenu();
                            birthdayView.setText(info.getBirthday());
                        }
                    }
                }, 1990, 0, 1);
        // 限制最大最小生日选择范围
        birthdayDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // The fixed date string always matches the pattern, so the catch only satisfies the
            // checked exception.
            Date minDate = format.parse("1910-01-01");
            birthdayDialog.getDatePicker().setMinDate(minDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full-screen loading view with the content hidden; showSuccessView or showErrorView
     * later sets which one stays visible.
     */
    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        refreshView.setVisibility(View.GONE);
        presenter.loadSelfInfo();
    }

    /**
     * Dispatches by view id. Each dialog or popup is built on its first tap and reused after that.
     */
    public void click(View v) {
        switch (v.getId()) {
        // 修改头像
        case R.id.ll_head:
            EventTracker.getInstance().track("MainMine", "info", "avatar");
            if (photoPopup == null) {
                showPhotoPopup();
            }
            photoPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            break;
        // 选择性别
        case R.id.ll_sex:
            EventTracker.getInstance().track("MainMine", "info", "sex");
            if(sexPopup==null){
                showSexPopup();
            }
            // Closes the keyboard opened for the nickname so that it does not stay over the bottom
            // popup.
            hideInputEdit(nicknameEdit);
            sexPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            break;
        //选择生日
        case R.id.ll_birthday:
            EventTracker.getInstance().track("MainMine", "info", "birthday");
            if(birthdayDialog==null){
                showBirthdayPicker();
            }
            hideInputEdit(nicknameEdit);
            birthdayDialog.show();
            break;
        default:
            break;
        }
    }

    /**
     * The menu is inflated only while the toolbar has none, so repeated focus changes and edits
     * add the save item and its listener just once.
     */
    private void showSaveMenu() {
        if (toolbar.getMenu().size() == 0) {
            toolbar.inflateMenu(R.menu.menu_infomodify_complete);
            toolbar.setOnMenuItemClickListener(
                    new Toolbar.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            // The trimmed nickname must measure from 4 to 15 through the
                            // presenter's getNicknameLength; otherwise a toast is shown and
                            // nothing is submitted.
                            int length = presenter.getNicknameLength(
                                    nicknameEdit.getText().toString().trim(), 20);
                            if (length < 4) {
                                ToastUtil.getInstance().show(getResources()
                                        .getString(R.string.nickname_too_short));
                            } else if (length > 15) {
                                ToastUtil.getInstance().show(getResources()
                                        .getString(R.string.nickname_too_long));
                            } else {
                                // Only the nickname and description are copied into info here;
                                // sex, birthday and avatar were written into info when they were
                                // chosen.
                                info.setNickname(
                                        nicknameEdit.getText().toString().trim());
                                info.setDescription(
                                        descriptionEdit.getText().toString().trim());
                                presenter.submitSelfInfo(info);
                            }
                            // Returns true on every path, so the click counts as handled even when
                            // validation fails.
                            return true;
                        }
                    });
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: handled whenever photoUri is set, with or without a data intent. The shot
        // is cropped square, at most 150x150, into a fresh URI. Every other request is handled
        // only when data is non-null.
        if(requestCode == 1004 && resultCode==RESULT_OK ){
            if(photoUri != null) {
                Logger.d(tag,"onActivityResult() returned "+photoUri.getPath());
                UCrop.of(photoUri,presenter.createPhotoUri(this))
                        .withAspectRatio(1,1)
                        .withMaxResultSize(150,150)
                        .start(this);
            }
        }else if(data!=null) {
            switch (requestCode) {
            case 1005:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String picPath = presenter.getPathFromUri(uri, this);
                        Logger.d(tag,"onActivityResult() returned "+picPath);
                        // The album URI is turned into a file path by the presenter and then into
                        // a file URI for UCrop, with the same square, 150x150 crop that the camera
                        // uses.
                        UCrop.of(Uri.fromFile(new File(picPath)),presenter.createPhotoUri(this))
                                .withAspectRatio(1,1)
                                .withMaxResultSize(150,150)
                                .start(this);
                    }else{
                        Logger.d(tag, "onActivityResult() returned picPath = null");
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                if(resultCode == RESULT_OK) {
                    // The crop output is a local file path, so refreshSelfInfo shows it through
                    // the decodeFile branch rather than the network loader.
                    String picPath = UCrop.getOutput(data).getPath();
                    info.setAvatar(picPath);
                    showSaveMenu();
                    refreshSelfInfo(info);
                } else if(resultCode == UCrop.RESULT_ERROR) {
                    // A cancelled crop is neither RESULT_OK nor RESULT_ERROR, so it is ignored
                    // silently.
                    Logger.d(tag,"REQUEST_CROP error:"+UCrop.getError(data).toString());
                }
                break;
            default:
                break;
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Each resource is released and set to null, and the null checks mean those not yet
        // created are skipped.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (photoPopup != null) {
            photoPopup.dismiss();
            photoPopup = null;
        }
        if(sexPopup != null) {
            sexPopup.dismiss();
            sexPopup = null;
        }
        if(birthdayDialog!=null){
            birthdayDialog.cancel();
            birthdayDialog = null;
        }
    }

    @Override public void showErrorView(String error) {
        // With no profile loaded yet, the error is shown on the full-screen loadView, whose retry
        // view calls loadData; otherwise only the refresh animation stops, and the old data stays
        // on screen.
        if (info == null) {
            loadView.setState(3);
        } else {
            refreshView.stopRefresh();
        }
        ToastUtil.getInstance().show(error);
    }

    @Override public void showSuccessView() {
        // The first success swaps loadView for the content; later successes come from
        // pull-to-refresh and only end the refresh animation.
        if (info == null) {
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            refreshView.stopRefresh();
        }
    }

    @Override public void refreshSelfInfo(SelfInfoEntity entity) {
        info = entity;
        Logger.d(tag,"Avatar:"+info.getAvatar());
        if(entity.getAvatar().contains("http://")) {
            presenter.saveLocalInfo(info);
            ImageLoader.getInstance().load(this, entity.getAvatar(),
                    R.drawable.mine_headdefault_src,
                    R.drawable.mine_headdefault_src, avatarTarget);
        }else{
            avatarView.setImageBitmap(BitmapFactory.decodeFile(entity.getAvatar()));
        }

        // Every field is rewritten from the entity, so any text typed but not yet saved is
        // replaced.
        nicknameEdit.setText(entity.getNickname());
        sexView.setText(entity.getSex(this));
        birthdayView.setText(entity.getBirthday());
        descriptionEdit.setText(entity.getDescription());
    }

    @Override
    public void postSelfInfoResult(boolean isSuccess, String error) {
        if(isSuccess){
            // The submitted info is stored locally and the screen closes only on success; on
            // failure the user stays on the screen with their edits and can press save again.
            presenter.saveLocalInfo(info);
            finish();
        }else{
            ToastUtil.getInstance().show(error);
        }
    }

    /**
     * Hides the keyboard through the given field's window token; click passes nicknameEdit before
     * it shows the sex popup or the birthday dialog.
     */
    public void hideInputEdit(EditText editText) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS); // hide soft input keybord
    }
}
