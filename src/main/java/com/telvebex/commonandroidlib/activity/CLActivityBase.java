package com.telvebex.commonandroidlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvebex.commonandroidlib.application.CLApplicationBase;
import com.telvebex.commonandroidlib.widget.ToastUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础Activity: 取得应用对象、显示Toast、启动其它页面、处理返回键和权限结果.
 */
public abstract class CLActivityBase extends AppCompatActivity {

    /**
     * 子类返回(并保存)自己的应用对象, 在onCreate最先调用.
     */
    protected abstract CLApplicationBase initApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so fragments restored there already find the application.
        initApplication();
        super.onCreate(savedInstanceState);
    }

    /**
     * The context must be an Activity; the result comes back to its onActivityResult.
     */
    public static void actionStartForResult(Context context, Class<?> activityClass, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same as actionStartForResult, but without the opening animation, so the new page seems to
     * replace the current one. The caller stays below it and still gets the result.
     */
    public static void actionReplaceForResult(Context context, Class<?> activityClass, int requestCode) {
        actionStartForResult(context, activityClass, requestCode);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 返回键: true继续默认的返回, false则由子类自己处理.
     */
    protected boolean onBackTap() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (onBackTap()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Subclasses that implement EasyPermissions.PermissionCallbacks get onPermissionsGranted /
        // onPermissionsDenied from here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void showToast(String message) {
        // The application context, because ToastUtil keeps its toasts for the life of the process.
        ToastUtil.getInstance(getApplicationContext()).showToast(message);
    }

    public void showToastInCenter(String message) {
        ToastUtil.getInstance(getApplicationContext()).showToastInCenter(message);
    }
}
