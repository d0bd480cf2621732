/*
 * Maps result codes of the user service to user-facing messages. A SparseArray is filled once by
 * the private constructor of the single eager instance. LoginManager's local codes share the table
 * with the server's codes, so their values must not clash, or one message replaces the other.
 */
package com.alnolia.ttkk.mine.loginandregister;

import android.util.SparseArray;

/**
 * Turns the result codes of the user service (register, SMS code, login) into text for the user.
 */
public class ErrorCodeResolver {

    private static final ErrorCodeResolver INSTANCE = new ErrorCodeResolver();

    private final SparseArray<String> messages = new SparseArray<>();

    private ErrorCodeResolver() {
        messages.put(LoginManager.CODE_NETWORK_ERROR, "网络异常，请稍后重试");
        messages.put(LoginManager.CODE_CANCELLED, "已取消");
        messages.put(500, "服务器内部错误");
        messages.put(701, "验证码错误");
        messages.put(702, "验证码已过期，请重新获取");
        messages.put(703, "手机号码已经注册过,请直接登录");
        messages.put(704, "邮箱已经注册过,请直接登录");
        messages.put(705, "帐号或密码格式不正确");
        messages.put(LoginManager.CODE_ACCOUNT_BANNED, "您的账号暂时被封禁");
        messages.put(707, "帐号或密码错误");
        messages.put(708, "短信发送过于频繁，请稍后再试");
    }

    public static ErrorCodeResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The text for code; an unknown code gives a general message that names it.
     */
    public String getMessage(int code) {
        String message = messages.get(code);
        // An unlisted code names itself; 999 gives the general failure text with (999) appended.
        return message != null ? message : "请求失败(" + code + ")";
    }
}
