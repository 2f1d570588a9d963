/*
 * Exposes the upload wrapper to scripts. Each jsmethod_ call stores its module context as the
 * current callback target and runs one UploadVideo method on a new thread. Events come back as
 * messages to MyHandler, which parses the JSON and passes it to the most recent context. It drops
 * that context after an event marked completed.
 */
package com.aliyun.vod.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.aliyun.vod.upload.publish.UploadVideo;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMain extends UZModule {

  /**
   * Only the latest caller's context receives events, because every jsmethod_ call replaces it.
   * For example, calling pause makes later progress events go to pause's context.
   */
  private UZModuleContext mJsCallback;

  /**
   * A single wrapper serves all calls, and each call's work runs on its own thread with nothing
   * ordering them.
   */
  final UploadVideo uploadVideo = new UploadVideo();

  public APIMain(UZWebView webView) {
    super(webView);
  }

  /**
   * 初始化上传控件
   */
  public void jsmethod_upload(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    // This Handler is created on the calling thread, so the default constructor binds it to that
    // thread's Looper, and handleMessage runs there.
    final MyHandler mHandler = new MyHandler();
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        JSONObject stsConfig = moduleContext.optJSONObject("stsConfig");
        JSONObject fileConfig = moduleContext.optJSONObject("fileConfig");
        JSONObject vodInfo = moduleContext.optJSONObject("vodInfo");
        uploadVideo.init(context(), mHandler, stsConfig, fileConfig, vodInfo);
      }
    };
    new Thread(sRunnable).start();
  }

  /**
   * 开始上传
   */
  public void jsmethod_start(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        uploadVideo.start();
      }
    };
    new Thread(sRunnable).start();
  }

  /**
   * 停止上传
   */
  public void jsmethod_stop(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        uploadVideo.stop();
      }
    };
    new Thread(sRunnable).start();
  }

  /**
   * 暂停上传
   */
  public void jsmethod_pause(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        uploadVideo.pause();
      }
    };
    new Thread(sRunnable).start();
  }

  /**
   * 恢复上传
   */
  public void jsmethod_resume(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        uploadVideo.resume();
      }
    };
    new Thread(sRunnable).start();
  }

  /**
   * 刷新STS token
   */
  public void jsmethod_reStsConfig(final UZModuleContext moduleContext) {
    mJsCallback = moduleContext;
    Runnable sRunnable = new Runnable() {
      @Override
      public void run() {
        JSONObject stsConfig = moduleContext.optJSONObject("stsConfig");
        uploadVideo.reStsConfig(stsConfig);
      }
    };
    new Thread(sRunnable).start();
  }

  @Override
  protected void onClean() {
    // The context is dropped here so that a late event finds no callback and is ignored.
    if (mJsCallback != null) {
      mJsCallback = null;
    }
  }

  class MyHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // msg.obj must be an Intent. An event with no result string, or one that arrives when no
      // context is stored, is dropped.
      String result = ((Intent) msg.obj).getStringExtra("result");
      if (result != null && mJsCallback != null) {
        try {
          JSONObject ret = new JSONObject(result);
          // true is passed only for the completing event, and the context is then cleared, so no
          // later event reaches that caller.
          if ("completed".equals(ret.optString("isCompleted"))) {
            mJsCallback.success(ret, true);
            mJsCallback = null;
          } else {
            mJsCallback.success(ret, false);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
