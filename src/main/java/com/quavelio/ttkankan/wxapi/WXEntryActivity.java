package com.quavelio.ttkankan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Entry activity for WeChat callbacks, handled by Umeng's WXCallbackActivity.
 *
 * @see com.umeng.socialize.weixin.view.WXCallbackActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
