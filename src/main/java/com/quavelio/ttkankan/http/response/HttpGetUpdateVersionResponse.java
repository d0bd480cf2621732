/*
 * Update check reply with int flags and strings for version, size, md5 and URL; isDataEmpty is
 * true only for null data, so null strings still pass.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetUpdateVersionResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    public class Data {
        public int hasUpdate;
        public int isForbidden;
        public String updateVersion;
        public String updateVersionCode;
        public String updateMsg;
        public String updateSize;
        public String md5;
        public String updateUrl;
    }
}
