/*
 * Stand-in for the VOD upload client, which sends files to a cloud video service that is not
 * rebuilt here. This one uploads into a local folder under the context's files dir (vod/, or
 * vod/<storageLocation>), part by part, with pause, resume, stop and token expiry as the module
 * drives them.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VODUploadClientImpl implements VODUploadClient {

    private static final long DEFAULT_PART_SIZE = 1024 * 1024;

    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
    private ResumableVODUploadCallback callback;
    /**
     * These credentials are stored but never read in this stub. The real client uses them to
     * authenticate its requests to the video service.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String secretToken;
    private long expireAt;
    private long partSize = DEFAULT_PART_SIZE;
    /**
     * The template group is stored and never read in this stub. The real client passes it to the
     * video service, which then applies that transcoding template group to the upload.
     */
    private String templateGroupId;
    private String storageLocation;
    private boolean paused;
    private boolean stopped;
    private boolean expiryReported;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void init(String accessKeyId, String accessKeySecret, String secretToken,
                                  String expireTime, ResumableVODUploadCallback callback) {
        this.callback = callback;
        setToken(accessKeyId, accessKeySecret, secretToken, expireTime);
    }

    @Override
    public synchronized void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override
    public synchronized void setTemplateGroupId(String templateGroupId) {
        this.templateGroupId = templateGroupId;
    }

    @Override
    public synchronized void setStorageLocation(String storageLocation) {
        this.storageLocation = storageLocation;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void start() {
        stopped = false;
        final List<UploadFileInfo> queue = new ArrayList<UploadFileInfo>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : queue) {
                    if (!upload(info)) {
                        return;
                    }
                }
            }
        }).start();
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void resumeWithToken(String accessKeyId, String accessKeySecret, String secretToken,
                                             String expireTime) {
        setToken(accessKeyId, accessKeySecret, secretToken, expireTime);
        notifyAll();
    }

    private void setToken(String accessKeyId, String accessKeySecret, String secretToken, String expireTime) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.secretToken = secretToken;
        expiryReported = false;
        expireAt = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(expireTime)) {
            try {
                expireAt = Instant.parse(expireTime).toEpochMilli();
            } catch (DateTimeParseException e) {
                // Not an ISO-8601 instant: the token is taken as one that does not expire.
            }
        }
    }

    /**
     * Waits while paused or while the token has expired; false once the upload is stopped.
     */
    private synchronized boolean awaitNextPart() {
        try {
            while (!stopped) {
                if (System.currentTimeMillis() >= expireAt) {
                    if (!expiryReported) {
                        expiryReported = true;
                        callback.onUploadTokenExpired();
                    }
                } else if (!paused) {
                    return true;
                }
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * Copies one file into the local storage; false when the upload was stopped on the way.
     */
    private boolean upload(UploadFileInfo info) {
        callback.onUploadStarted(info);
        File source = new File(info.getFilePath());
        if (!source.isFile()) {
            finish(info);
            callback.onUploadFailed(info, "FileNotExist", "No readable file at " + info.getFilePath());
            return true;
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(context.getFilesDir(), "vod");
        synchronized (this) {
            if (!TextUtils.isEmpty(storageLocation)) {
                dir = new File(dir, storageLocation);
            }
        }
        File target = new File(dir, videoId + "_" + source.getName());
        info.setObject(target.getAbsolutePath());
        long total = source.length();
        long uploaded = 0;
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            while (uploaded < total) {
                if (!awaitNextPart()) {
                    return false;
                }
                long end;
                synchronized (this) {
                    end = Math.min(total, uploaded + Math.max(partSize, 1));
                }
                while (uploaded < end) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, end - uploaded));
                    if (read < 0) {
                        throw new EOFException("File shrank while uploading");
                    }
                    out.write(buffer, 0, read);
                    uploaded += read;
                }
                callback.onUploadProgress(info, uploaded, total);
            }
        } catch (IOException e) {
            target.delete();
            finish(info);
            callback.onUploadFailed(info, "FileReadError", "Could not upload " + info.getFilePath() + ": " + e.getMessage());
            return true;
        }
        finish(info);
        callback.onUploadFinished(info, new VodUploadResult(videoId, info.getVodInfo().getCoverUrl()));
        return true;
    }

    private synchronized void finish(UploadFileInfo info) {
        files.remove(info);
    }
}
