/*
 * Grows a URL string one parameter at a time, in query or path style chosen at construction, and
 * hands back the result from toString. Each add call rewrites the stored url, so parameters appear
 * in the order they were added.
 */
package com.alnolia.phone.data;

import android.net.Uri;
import android.util.Pair;

import com.alnolia.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder
{
    // MODE_QUERY appends "?key=value" parameters, MODE_PATH appends "key,value/" segments
    public static final int MODE_QUERY = 0;
    public static final int MODE_PATH = 1;

    private final static Logger logger = Logger.getLogger(UrlBuilder.class);

    private String url;
    private int mode;

    public UrlBuilder(String url)
    {
        this(url, MODE_QUERY);
    }

    public UrlBuilder(String url, int mode)
    {
        this.url = url;
        this.mode = mode;
    }

    public void addParam(String key, String value)
    {
        if (mode == MODE_QUERY) {
            // Uri encodes the key and value and inserts ? or & as needed; for example, key q with
            // value a b appends q=a%20b.
            url = Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
        } else {
            try {
                // Only the value is encoded, and URLEncoder turns spaces into +, so key p with
                // value a b appends p,a+b/. Segments are appended directly, so the base url needs
                // its own trailing slash to separate the first one.
                url += key + "," + URLEncoder.encode(value, "UTF-8") + "/";
            } catch(UnsupportedEncodingException ex) {
                logger.warn("encode url failed. err={}", ex.toString());
                // Falls back to the raw value so the parameter is still added.
                url += key + "," + value + "/";
            }
        }
    }

    public void addIntParam(String key, int value)
    {
        addParam(key, Integer.toString(value));
    }

    /**
     * Adds each pair in iteration order through addParam, so the mode rules match single calls.
     */
    public void addParams(ParamList params)
    {
        for (Pair<String, String> param: params) {
            addParam(param.first, param.second);
        }
    }

    @Override
    public String toString()
    {
        return url;
    }
}
