package com.telvebex.commonandroidlib.application;

import android.app.Application;

/**
 * 基础Application, 应用的Application继承它, 页面通过initApplication取得它.
 */
public class CLApplicationBase extends Application {
}
