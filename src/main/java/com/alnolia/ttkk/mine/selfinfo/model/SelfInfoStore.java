/*
 * Keeps a single profile, the last one saved, as a JSON string under one preference key, and ties
 * it to the signed-in user. load hands the profile out only when its user_id matches the current
 * login. save stamps that id on it and mirrors the nickname and avatar URL into the login user.
 */
package com.alnolia.ttkk.mine.selfinfo.model;

import android.text.TextUtils;

import com.alnolia.phone.util.PreferenceUtil;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The local copy of the signed-in user's profile, kept as JSON in the preferences.
 */
public final class SelfInfoStore {
    private static final String PREF_SELF_INFO = "self_info";
    private static final Gson GSON = new Gson();

    private SelfInfoStore() {
    }

    /**
     * The stored profile of the signed-in user, or null when there is none.
     */
    public static SelfInfoEntity load() {
        String json = PreferenceUtil.getString(KankanPlayerSDK.getInstance().getContext(), PREF_SELF_INFO, "");
        // An empty string, which save writes for null, means nothing is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SelfInfoEntity info;
        try {
            info = GSON.fromJson(json, SelfInfoEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        User user = LoginManager.getInstance().getUser();
        // A profile left from another account does not count.
        if (info == null || user == null || !String.valueOf(info.getUser_id()).equals(user.id)) {
            // Example: a stored user_id of 42 matches only a user whose id is the string "42"; a
            // signed-out user also gets null.
            return null;
        }
        return info;
    }

    /**
     * Stores info as the signed-in user's profile and copies its nickname and avatar URL into the signed-in user.
     */
    public static void save(SelfInfoEntity info) {
        User user = LoginManager.getInstance().getUser();
        // isDigitsOnly is true for an empty string, hence the emptiness check first; an id that is
        // not all digits leaves user_id as it was.
        if (info != null && user != null && !TextUtils.isEmpty(user.id) && TextUtils.isDigitsOnly(user.id)) {
            info.setUser_id(Integer.parseInt(user.id));
        }
        PreferenceUtil.putString(KankanPlayerSDK.getInstance().getContext(), PREF_SELF_INFO,
                info == null ? "" : GSON.toJson(info));
        if (info != null && user != null) {
            user.nickName = info.getNickname();
            // A local file path still waiting for upload is not copied, so the login user keeps
            // its last URL.
            if (info.getAvatar().startsWith("http")) {
                user.avatar = info.getAvatar();
            }
            LoginManager.getInstance().saveUser(user);
        }
    }
}
