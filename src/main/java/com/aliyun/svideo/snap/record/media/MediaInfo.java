package com.aliyun.svideo.snap.record.media;

/**
 * One media entry listed under a MediaDir.
 */
public class MediaInfo {
}
