/*
 * Public-field directory record whose equality uses dirName only.
 */
package com.aliyun.svideo.snap.record.media;

public class MediaDir {

    public int id;
    public int resId;
    public String dirName;
    public String thumbnailUrl;
    public int fileCount;
    public int type;
    public String videoDirPath;
    @Override
    public boolean equals(Object o) {
        // Entries with different ids but the same dirName count as equal, and this side's dirName
        // must be non-null.
        if (o instanceof MediaDir) {
            MediaDir info = (MediaDir) o;
            return dirName.equals(info.dirName);
        }
        return false;
    }
}
