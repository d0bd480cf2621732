/*
 * Plain data holder; RegisterPresenter uses data only when code is success and image is non-null,
 * then decodes image and passes key and id on.
 */
package com.alnolia.ttkk.mine.loginandregister.register.model.entity;

/**
 * Server reply carrying a captcha: its id and key, sent back with the registration, and its image
 * as Base64.
 */
public class CaptchaEntity {

    public int code;
    public String message;
    public Captcha data;

    public static class Captcha {
        public String captcha_id;
        public String captcha_key;
        public String image;
    }
}
