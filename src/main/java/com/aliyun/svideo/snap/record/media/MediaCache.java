/*
 * Holds one MediaDir together with a list of MediaInfo entries.
 */
package com.aliyun.svideo.snap.record.media;

import java.util.List;

public class MediaCache {

    public MediaDir dir;
    public List<MediaInfo> list;
}
