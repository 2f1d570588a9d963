/*
 * Stand-in for the VOD upload client's callback: the events the local upload reports. A local
 * copy never loses a network connection, so onUploadRetry and onUploadRetryResume are never called.
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

public interface ResumableVODUploadCallback {

    void onUploadStarted(UploadFileInfo info);

    void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    void onUploadFinished(UploadFileInfo info, VodUploadResult result);

    void onUploadFailed(UploadFileInfo info, String code, String message);

    void onUploadTokenExpired();

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();
}
