/*
 * Stand-in for the VOD upload client, which sends files to a cloud video service that is not
 * rebuilt here: the calls the upload module makes. VODUploadClientImpl uploads into a local folder.
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, String secretToken, String expireTime,
              ResumableVODUploadCallback callback);

    void setPartSize(long partSize);

    void setTemplateGroupId(String templateGroupId);

    void setStorageLocation(String storageLocation);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void stop();

    void pause();

    void resume();

    void resumeWithToken(String accessKeyId, String accessKeySecret, String secretToken, String expireTime);
}
