/*
 * Wraps the VOD upload client for a script bridge. init builds the client from STS credentials and
 * adds one file with its metadata, and the later control calls forward to that client. Each action
 * and each client callback becomes a JSON event with an eventType and an info payload.
 * setUploadResult tags that event and posts it to the Handler given to init, so init must run
 * before any other public method.
 */
package com.aliyun.vod.upload.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideo {

  private Handler mHandler;

  /**
   * init creates a new client each time, so a second init replaces it, and the control methods act
   * on the newest client.
   */
  private VODUploadClient uploader; // VODUploadClientImpl

  /**
   * 初始化上传控件
   */
  public void init(Context context, Handler handler, JSONObject stsConfig, JSONObject fileConfig, JSONObject vodInfo) {
    // 初始化
    uploader = new VODUploadClientImpl(context);
    mHandler = handler;
    // The callback is built before uploader.init because the client takes it there, and every
    // event it raises ends in setUploadResult.
    ResumableVODUploadCallback callback = getVODUploadCallback();
    // optString gives an empty string for a missing key, which is passed on unchanged. A null
    // stsConfig, which APIMain passes when the script sends none, throws here.
    String accessKeyId = stsConfig.optString("accessKeyId");
    String accessKeySecret = stsConfig.optString("accessKeySecret");
    String secretToken = stsConfig.optString("secretToken");
    String expireTime = stsConfig.optString("expireTime");
    uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, callback);

    // onInitUpload echoes the four credential values and is sent before addFile runs, so the
    // script sees it before onAddFile.
    JSONObject jsonRes = new JSONObject();
    try {
      JSONObject jsonInfo = new JSONObject();
      jsonInfo.put("accessKeyId", accessKeyId);
      jsonInfo.put("accessKeySecret", accessKeySecret);
      jsonInfo.put("secretToken", secretToken);
      jsonInfo.put("expireTime", expireTime);
      jsonRes.put("info", jsonInfo);
      jsonRes.put("eventType", "onInitUpload");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);

    // 添加视频
    addFile(fileConfig, vodInfo);
  }

  /**
   * 添加视频
   */
  public void addFile(JSONObject fileConfig, JSONObject vodInfo) {
    // Each setting is applied only when present and non-empty, so the client otherwise keeps its
    // own value. A partSize that isn't a whole number makes Long.parseLong throw out of addFile,
    // and then no file is added and no onAddFile is sent.
    String partSize = fileConfig.optString("partSize");
    if (!TextUtils.isEmpty(partSize)) {
      uploader.setPartSize(Long.parseLong(partSize));
    }
    String templateGroupId = fileConfig.optString("templateGroupId");
    if (!TextUtils.isEmpty(templateGroupId)) {
      uploader.setTemplateGroupId(templateGroupId);
    }
    String storageLocation = fileConfig.optString("storageLocation");
    if (!TextUtils.isEmpty(storageLocation)) {
      uploader.setStorageLocation(storageLocation);
    }

    // The event reports curVodInfo converted back to JSON, so the script sees the title taken from
    // the file name when none was given.
    VodInfo curVodInfo = getVodInfo(vodInfo);
    uploader.addFile(vodInfo.optString("videoPath"), curVodInfo);

    JSONObject jsonRes = new JSONObject();
    try {
      JSONObject jsonInfo = new JSONObject();
      jsonInfo.put("videoPath", vodInfo.optString("videoPath"));
      jsonInfo.put("vodInfo", parseVodInfo(curVodInfo));
      jsonRes.put("info", jsonInfo);
      jsonRes.put("eventType", "onAddFile");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 开始上传
   */
  public void start() {
    // start, stop, pause and resume share this shape: they forward to the client, then send an
    // event with an empty info string. The event only means the call returned; progress and
    // results arrive later through the callback.
    uploader.start();

    JSONObject jsonRes = new JSONObject();
    try {
      jsonRes.put("info", "");
      jsonRes.put("eventType", "onStart");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 停止上传
   */
  public void stop() {
    uploader.stop();

    JSONObject jsonRes = new JSONObject();
    try {
      jsonRes.put("info", "");
      jsonRes.put("eventType", "onStop");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 暂停上传
   */
  public void pause() {
    uploader.pause();

    JSONObject jsonRes = new JSONObject();
    try {
      jsonRes.put("info", "");
      jsonRes.put("eventType", "onPause");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 恢复上传
   */
  public void resume() {
    uploader.resume();

    JSONObject jsonRes = new JSONObject();
    try {
      jsonRes.put("info", "");
      jsonRes.put("eventType", "onResume");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 刷新STS
   */
  public void reStsConfig(JSONObject stsConfig) {
    String accessKeyId = stsConfig.optString("accessKeyId");
    String accessKeySecret = stsConfig.optString("accessKeySecret");
    String secretToken = stsConfig.optString("secretToken");
    String expireTime = stsConfig.optString("expireTime");
    // onRefreshSTSKeySuccess is sent as soon as resumeWithToken returns, and it echoes the values
    // passed in, not any reply.
    uploader.resumeWithToken(accessKeyId, accessKeySecret, secretToken, expireTime);

    JSONObject jsonRes = new JSONObject();
    try {
      JSONObject jsonInfo = new JSONObject();
      jsonInfo.put("accessKeyId", accessKeyId);
      jsonInfo.put("accessKeySecret", accessKeySecret);
      jsonInfo.put("secretToken", secretToken);
      jsonInfo.put("expireTime", expireTime);
      jsonRes.put("info", jsonInfo);
      jsonRes.put("eventType", "onRefreshSTSKeySuccess");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setUploadResult(jsonRes);
  }

  /**
   * 转化为Json类型
   */
  private JSONObject parseVodInfo(VodInfo vodInfo) {
    // Exceptions are swallowed and fields already put stay in place. For example, a null tag list
    // leaves userData out. tags go out as the list's toString text, not as a JSON array.
    JSONObject res = new JSONObject();
    try {
      res.put("title", vodInfo.getTitle());
      res.put("desc", vodInfo.getDesc());
      res.put("cateId", vodInfo.getCateId());
      res.put("isProcess", vodInfo.getIsProcess());
      res.put("coverUrl", vodInfo.getCoverUrl());
      res.put("tags", vodInfo.getTags().toString());
      res.put("userData", vodInfo.getUserData());
    } catch (Exception e) {}
    return res;
  }

  /**
   * 获得VodInfo
   */
  private VodInfo getVodInfo(JSONObject mVodInfo) {
    VodInfo vodInfo = new VodInfo();

    String title = "";
    String desc = "";
    int cateId = 0;
    boolean isProcess = true;
    String coverUrl = "";
    List<String> tags = new ArrayList<String>();
    String userData = "";

    // A missing key keeps its default from above.
    try {
      // If title is empty and videoPath is also missing, getString throws. The catch then leaves
      // every later field at its default.
      String sTitle = mVodInfo.optString("title");
      if (!TextUtils.isEmpty(sTitle)) {
        title = sTitle;
      } else {
        //如果没有传视频标题，把文件名当作视频标题
        title = new File(mVodInfo.getString("videoPath")).getName();
      }
      desc = mVodInfo.optString("desc");
      String sCateId = mVodInfo.optString("cateId");
      if (!TextUtils.isEmpty(sCateId)) {
        // A non-numeric cateId throws here and leaves the rest at defaults.
        cateId = Integer.parseInt(sCateId);
      }
      isProcess = mVodInfo.optBoolean("isProcess", isProcess);
      coverUrl = mVodInfo.optString("coverUrl");
      String sTags = mVodInfo.optString("tags");
      if (!TextUtils.isEmpty(sTags)) {
        // Splits on commas with no trimming, so "a, b" gives ["a", " b"].
        tags = Arrays.asList(sTags.split(","));
      }
      userData = mVodInfo.optString("userData");
    } catch (Exception e) {}

    vodInfo.setTitle(title);
    vodInfo.setDesc(desc);
    vodInfo.setCateId(cateId);
    vodInfo.setIsProcess(isProcess);
    vodInfo.setCoverUrl(coverUrl);
    vodInfo.setTags(tags);
    vodInfo.setUserData(userData);
    return vodInfo;
  }

  /**
   * Converts an UploadFileInfo for callback events. A null info gives an empty object because the
   * exception is swallowed.
   */
  private JSONObject parseFileInfo(UploadFileInfo fileInfo) {
    JSONObject res = new JSONObject();
    try {
      res.put("filePath", fileInfo.getFilePath());
      res.put("object", fileInfo.getObject());
      res.put("vodInfo", parseVodInfo(fileInfo.getVodInfo()));
    } catch (Exception e) {}
    return res;
  }

  /**
   * Only videoId and imageUrl reach the script, and a null result yields an empty object.
   */
  private JSONObject parseResult(VodUploadResult result) {
    JSONObject res = new JSONObject();
    try {
      res.put("videoId", result.getVideoid());
      res.put("imageUrl", result.getImageUrl());
    } catch (Exception e) {}
    return res;
  }

  /**
   * Each SDK callback becomes one event of the matching eventType. These methods run on whichever
   * thread the SDK uses, and setUploadResult moves the event onto the Handler's thread.
   */
  private ResumableVODUploadCallback getVODUploadCallback() {
    return new ResumableVODUploadCallback() {
      @Override
      public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
        JSONObject jsonRes = new JSONObject();
        try {
          JSONObject jsonInfo = new JSONObject();
          jsonInfo.put("fileInfo", parseFileInfo(info));
          jsonInfo.put("result", parseResult(result));
          jsonRes.put("info", jsonInfo);
          jsonRes.put("eventType", "onUploadSuccessed");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadFailed(UploadFileInfo info, String code, String message) {
        JSONObject jsonRes = new JSONObject();
        try {
          JSONObject jsonInfo = new JSONObject();
          jsonInfo.put("fileInfo", parseFileInfo(info));
          jsonInfo.put("code", code);
          jsonInfo.put("message", message);
          jsonRes.put("info", jsonInfo);
          jsonRes.put("eventType", "onUploadFailed");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        JSONObject jsonRes = new JSONObject();
        try {
          JSONObject jsonInfo = new JSONObject();
          jsonInfo.put("fileInfo", parseFileInfo(info));
          jsonInfo.put("uploadedSize", uploadedSize);
          jsonInfo.put("totalSize", totalSize);
          jsonRes.put("info", jsonInfo);
          jsonRes.put("eventType", "onUploadProgress");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadTokenExpired() {
        JSONObject jsonRes = new JSONObject();
        try {
          jsonRes.put("info", "");
          jsonRes.put("eventType", "onUploadTokenExpired");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadRetry(String code, String message) {
        JSONObject jsonRes = new JSONObject();
        try {
          jsonRes.put("info", "");
          jsonRes.put("eventType", "onUploadRetry");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadRetryResume() {
        JSONObject jsonRes = new JSONObject();
        try {
          jsonRes.put("info", "");
          jsonRes.put("eventType", "onUploadRetryResume");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }

      @Override
      public void onUploadStarted(UploadFileInfo info) {
        JSONObject jsonRes = new JSONObject();
        try {
          JSONObject jsonInfo = new JSONObject();
          jsonInfo.put("fileInfo", parseFileInfo(info));
          jsonRes.put("info", jsonInfo);
          jsonRes.put("eventType", "onUploadStarted");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        setUploadResult(jsonRes);
      }
    };
  }

  /**
   * Sets isCompleted to "completed" for onUploadFailed and onUploadSuccessed, and to "uncompleted"
   * for every other type, such as onUploadProgress. It then posts the JSON text in an Intent under
   * "result", which hands the event to the Handler's thread.
   */
  public void setUploadResult(JSONObject result) {
    Intent intent = new Intent();
    try {
      boolean isCompleted = "onUploadFailed".equals(result.optString("eventType")) || "onUploadSuccessed".equals(result.optString("eventType"));
      result.put("isCompleted", isCompleted ? "completed" : "uncompleted");
    } catch (Exception e) {}
    intent.putExtra("result", result.toString());
    Message msg = Message.obtain();
    msg.obj = intent;
    mHandler.sendMessage(msg);
  }
}
