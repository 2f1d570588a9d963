/*
 * Stand-in for the SDK's shared HTTP setup: one instance that builds the shared OkHttp client.
 */
package com.aliyun.common.httpfinal;

import okhttp3.OkHttpClient;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    private OkHttpClient okHttpClient;

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void initOkHttpFinal() {
        okHttpClient = new OkHttpClient.Builder().build();
    }
}
