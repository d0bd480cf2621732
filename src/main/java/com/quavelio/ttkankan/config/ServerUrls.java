/*
 * Supplies server addresses: getBaseUrl picks the test or release base from DebugFlags.TEST_MODE,
 * and getJsPageUrl returns a fixed page address.
 */
package com.quavelio.ttkankan.config;

public class ServerUrls {

	private static final String RELEASE_BASE_URL = "http://app.video-service.example:19098/";

	private static final String TEST_BASE_URL = "http://10.11.10.70:19098/";

	private static final String TEST_TOPIC_URL = "http://topics.video-service.example/40test/page.html";

	private static final String JS_PAGE_URL = "http://js.video-service.example/cr_appjs/page.html";

	public static String getBaseUrl() {

		// TEST_MODE is a compile-time constant, so with it false the release address is always
		// returned.
		if (DebugFlags.TEST_MODE) {
			return TEST_BASE_URL;
		} else {
			return RELEASE_BASE_URL;
		}

	}

	public static String getJsPageUrl() {
		return JS_PAGE_URL;
	}

}
