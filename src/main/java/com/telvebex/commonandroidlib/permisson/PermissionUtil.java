/*
 * Turns permission names into a Chinese text for the user, with one line per distinct description.
 */
package com.telvebex.commonandroidlib.permisson;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 权限的中文说明, 每个一行; 说明相同的只列一次, 未知的权限显示其名称.
     */
    public static String getPermissionCnDesc(String... permissions) {
        // Deduplicated by description, so READ_ and WRITE_EXTERNAL_STORAGE together give a single
        // storage line.
        List<String> descList = new ArrayList<>();
        for (String permission : permissions) {
            String desc = getCnDesc(permission);
            if (!descList.contains(desc)) {
                descList.add(desc);
            }
        }

        // Lines are joined with "\r\n" with no trailing separator; no permissions give an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (String desc : descList) {
            if (builder.length() > 0) {
                builder.append("\r\n");
            }
            builder.append(desc);
        }

        return builder.toString();
    }

    private static String getCnDesc(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return "读取手机状态";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return "安装应用";
            default:
                return permission;
        }
    }
}
