package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Stand-in for the Umeng social SDK: the share content for one platform. */
public class WeiXinShareContent extends BaseShareContent {
}
