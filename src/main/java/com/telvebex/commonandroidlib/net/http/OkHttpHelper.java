/*
 * Runs GET, form POST and file-download requests through one OkHttpClient, which all instances
 * share and which is created on first use. OkHttp calls back on its own worker threads. Every
 * result, failure and progress report is posted from there to the main looper, so handlers may
 * touch views. Non-2xx responses become IOExceptions, so they take the same failure path as
 * network errors.
 */
package com.telvebex.commonandroidlib.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基于OkHttp的异步请求,回调都在主线程执行
 */
public class OkHttpHelper {

    /**
     * 所有实例共用一个客户端,首次请求时按默认设置创建,代理与信任证书沿用系统设置
     */
    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so that two threads making a first request at the same time cannot build two
     * clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startAsyncGetRequest(Object tag, String url, OkHttpAsyncHandler handler) {
        enqueue(new Request.Builder().url(url).tag(tag).build(), handler);
    }

    /**
     * 以表单方式提交参数
     */
    public void startAsyncPostRequest(Object tag, String url, OkHttpParams params, OkHttpAsyncHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        // Each key adds one form field per value in its list, in the map's insertion order.
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        enqueue(new Request.Builder().url(url).tag(tag).post(body.build()).build(), handler);
    }

    private void enqueue(Request request, final OkHttpAsyncHandler handler) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A canceled call also fails with an IOException; returning here keeps the handler
                // silent after cancel.
                if (call.isCanceled()) {
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(call, e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Throws for a non-2xx status before the body is read, which sends the call to
                    // the catch below.
                    checkResponse(response);
                    // The body is read in full on the worker thread; only the finished string is
                    // handed to the main thread.
                    final String result = response.body().string();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(call, false, result);
                        }
                    });
                } catch (IOException e) {
                    // Calls this Callback's own onFailure, so body-read errors and bad statuses
                    // get the same cancel check and main-thread posting as network errors.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 下载文件到 dirPath/fileName,目录不存在时创建
     */
    public void startAsyncDownloadFile(String url, final String dirPath, final String fileName, final OkHttpAsyncDownloadHandler handler) {
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(call, e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    checkResponse(response);
                    File dir = new File(dirPath);
                    // The result of mkdirs is not checked; if the directory cannot be made,
                    // opening the file below throws and the download fails through the catch.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length; then no percentage is
                    // given and only the 200 ms reports fire.
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    // An existing file with the same name is overwritten from the start.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long start = System.currentTimeMillis();
                        long lastTime = start;
                        long lastSize = 0;
                        long current = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            long now = System.currentTimeMillis();
                            // 每200毫秒及下载完成时通知一次进度
                            if (now - lastTime >= 200 || current == total) {
                                // Copied into finals because the runnable runs later on the main
                                // thread while this loop keeps changing current.
                                final long currentSize = current;
                                // Average since start: 450,000 bytes after 1,500 ms gives 300,000
                                // bytes per second; max(1, ...) avoids dividing by zero within the
                                // first millisecond.
                                final float networkSpeed = currentSize * 1000f / Math.max(1, now - start);
                                // Counts only the bytes since the last report, e.g. 60,000 bytes
                                // in 200 ms is 300,000 bytes per second.
                                final long writeSpeed = (currentSize - lastSize) * 1000 / Math.max(1, now - lastTime);
                                // Integer percent, e.g. 450,000 of 1,000,000 bytes gives "45%".
                                final String progress = total > 0 ? (currentSize * 100 / total) + "%" : "";
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.downloadProgress(currentSize, total, networkSpeed, writeSpeed, progress);
                                    }
                                });
                                lastTime = now;
                                lastSize = current;
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // Posted after the stream is closed, so the file is complete when onSuccess
                    // runs.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(call, false, file.getAbsolutePath(), file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void checkResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
    }

    /**
     * 取消带此tag的请求,已取消的请求不再回调
     */
    public void cancel(Object tag) {
        // Searches the shared dispatcher, so requests with an equal tag are canceled whichever
        // OkHttpHelper instance sent them. Downloads are built without a tag and are never
        // matched.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
