package com.telvebex.commonandroidlib.net.http;

import java.io.File;

import okhttp3.Call;

/**
 * 文件下载回调,在主线程执行
 */
public abstract class OkHttpAsyncDownloadHandler {

    /**
     * error不为null
     */
    public abstract void onFailure(Call call, String errMsg, Exception error);

    /**
     * result为文件的绝对路径
     */
    public abstract void onSuccess(Call call, boolean hasCache, String result, File file);

    /**
     * @param currentSize  已下载字节数
     * @param totalSize    总字节数,未知时为-1
     * @param networkSpeed 自开始以来的平均速度(字节/秒)
     * @param writeSpeed   最近一段的写入速度(字节/秒)
     * @param progress     百分比文字,如"45%",总字节数未知时为空
     */
    public abstract void downloadProgress(long currentSize, long totalSize, float networkSpeed, long writeSpeed, String progress);
}
