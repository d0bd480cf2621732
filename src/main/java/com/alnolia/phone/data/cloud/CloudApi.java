/*
 * Builds request URLs for a cloud box service by joining BASE_URL, a slash and a path with its
 * query parameters. It also serves as the base class for the reply types, which inherit errorCode
 * and errorMessage. Most builders append v=2 and ct=6. Arguments are concatenated as given, with
 * no URL encoding, so callers must pass values that are already valid inside a query string.
 */
package com.alnolia.phone.data.cloud;

public class CloudApi {

    public static final String BASE_URL = "http://cloud.example";

    public static final String TRUE_VALUE = "1";

    public static final String FALSE_VALUE = "0";

    public static String fallbackHost = "http://203.0.113.1";

    public int errorCode;

    public String errorMessage;

    public static final String LIST_PEER_PATH = "listPeer?v=2&type=0&ct=6";
    public static final int PEERLIST_TYPE = 0;

    /**
     * Only type 0 is mapped, to the fixed LIST_PEER_PATH; any other type falls through the switch
     * and returns an empty string.
     */
    public static String listPeerUrl(int type) {
        String url = "";
        switch (type) {
            case 0:
                url = BASE_URL + "/" + LIST_PEER_PATH;
                break;
        }
        return url;
    }

    /**
     * needUrl is always TRUE_VALUE; pid "p1", pos 0, number 20 and type 1 give BASE_URL +
     * "/list?pid=p1&v=2&pos=0&number=20&type=1&needUrl=1&ct=6".
     */
    public static String listFilesUrl(String pid, int pos, int number, int type) {
        String listFilesPath = "list?pid=" + pid + "&v=2&pos=" + pos
                + "&number=" + number + "&type=" + type + "&needUrl=" + TRUE_VALUE + "&ct=6";
        return BASE_URL + "/" + listFilesPath;
    }

    /**
     * 创建任务
     */

    public static String createTaskUrl(String pid) {

        String creatTaskPath = "createTask?pid=" + pid + "&v=2&ct=6";
        return BASE_URL + "/" + creatTaskPath;
    }

    /**
     * The path starts with "2/" and has no v=2 parameter; model fills the company parameter and
     * version fills platform.
     */
    public static String bindPeerUrl(String boxName, String pid, String model,
                                     String version) {
        String bindPeerPath = "2/bindPeer?deviceId=" + pid + "&deviceName=" + boxName
                + "&company=" + model + "&platform=" + version + "&ct=6";
        return BASE_URL + "/" + bindPeerPath;
    }

    /**
     * 配对
     * <br/>
     * {@code bind?key=pairword&boxName=name&keyType=type}
     */

    public static final String BIND_PATH = "bind?";

    /**
     * Appends key, boxName and keyType in that order after the "bind?" prefix, then v=2&ct=6.
     */
    public static String bindUrl(String boxName, String pairword, String keyType) {
        StringBuilder sb = new StringBuilder();
        sb.append(BIND_PATH);
        sb.append("key=").append(pairword);
        sb.append("&boxName=").append(boxName);
        sb.append("&keyType=").append(keyType);
        sb.append("&v=2&ct=6");

        return BASE_URL + "/" + sb.toString();
    }

    public static String unbindUrl(String pid) {
        String unbindPath = "unbind?pid=" + pid + "&v=2&ct=6";
        return BASE_URL + "/" + unbindPath;
    }

    /**
     * boxSpaceParam goes last, as the value of paths, after the fixed v and ct parameters.
     */
    public static String boxSpaceUrl(String pid, String boxSpaceParam) {
        String path = "boxSpace?pid=" + pid + "&v=2&ct=6&paths=" + boxSpaceParam;
        return BASE_URL + "/" + path;
    }

}
