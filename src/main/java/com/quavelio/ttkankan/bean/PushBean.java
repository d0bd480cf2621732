/*
 * Carries the fields of one push message: a web page with its title, a type, and a video
 * reference.
 */
package com.quavelio.ttkankan.bean;

public class PushBean {

    public String web_url;

    public String type;

    public String video_id;

    public String video_type;

    public String web_title;

}
