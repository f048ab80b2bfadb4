package com.umeng.socialize.sso;

/** Stand-in for the Umeng social SDK: a weibo sign-on. */
public class SinaSsoHandler extends UMSsoHandler {
}
