/*
 * Stand-in for the VOD upload client's model: one queued file, and where its copy is stored.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private final String filePath;
    private final VodInfo vodInfo;
    private String object;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
