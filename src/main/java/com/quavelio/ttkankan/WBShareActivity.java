package com.quavelio.ttkankan;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享结果接收类
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
