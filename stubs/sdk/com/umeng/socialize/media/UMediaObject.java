package com.umeng.socialize.media;

/** Stand-in for the Umeng social SDK: what a share carries. */
public interface UMediaObject {
}
