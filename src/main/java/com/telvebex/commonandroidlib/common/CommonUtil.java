/*
 * Android helpers for device identity, process and package info, request signing, service-intent
 * resolution and opening URLs. getUniqueNo tries telephony identifiers, then ANDROID_ID, and last
 * a UUID that genRandomUUID keeps in SharedPreferences, so that last fallback stays the same
 * across launches. The remaining methods are independent and catch their own errors, returning
 * null, -1 or an empty string instead of throwing.
 */
package com.telvebex.commonandroidlib.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

import telvebex.model.system.Action;

public class CommonUtil {

    /**
     * 获取唯一号
     */
    public static String getUniqueNo(Context context, boolean withPermission) {
        // Telephony lookups run only when the caller says the permission is held. Any exception
        // there, such as a SecurityException, is swallowed and the next source is tried.
        String uuid = null;
        if (withPermission) {
            try {
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uuid = mTm.getDeviceId();
                if (StringExt.isNullOrTrimEmpty(uuid)) {
                    uuid = mTm.getSimSerialNumber();
                }
            } catch (Exception ex) {

            }
        }
        // Reached when telephony was skipped or gave a blank value.
        if (StringExt.isNullOrTrimEmpty(uuid)) {
            try {
                uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {

            }
        }
        // The fallback's file and key are both named uuid, so every caller shares one persisted
        // value.
        return StringExt.isNullOrTrimEmpty(uuid) ? genRandomUUID(context, "uuid") : uuid;
    }

    public static String genRandomUUID(Context context, String filename) {
        // filename names both the preferences file and the key inside it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);

        if (sharedPreferences == null) {
            return null;
        }
        String uuid = sharedPreferences.getString(filename, StringExt.emptyString());
        if (StringExt.isNullOrTrimEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // Writes back on every call, even when a stored value was found. apply saves
        // asynchronously, so the value is returned before it reaches disk.
        if (!StringExt.isNullOrTrimEmpty(uuid)) {
            sharedPreferences.edit().putString(filename, uuid).apply();
        }

        return uuid;
    }

    /**
     * 获取正在运行的进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline separates arguments with NUL characters, and trim removes every character at
            // or below U+0020, so trailing NUL padding is dropped from the name.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取版本号，失败时返回 -1
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return StringExt.emptyString();
    }

    /**
     * 签名算法：参数按 key=value 以 & 连接、转小写后加上密钥取 MD5
     */
    public static String genSign(SortedMap<String, String> packageParams, String agentKey) {
        // Same scheme as PayClientUtils.genSign: entries in key order joined with &, the whole
        // string lowercased, then the key appended as given.
        String stringA = StringExt.emptyString();

        for (Map.Entry<String, String> parm : packageParams.entrySet()) {
            stringA += parm.getKey() + "=" + parm.getValue() + "&";
        }

        if (stringA.length() > 0) {
            stringA = stringA.substring(0, stringA.length() - 1);
        }

        return HashUtil.getMD5Code(stringA.toLowerCase() + agentKey);
    }

    /**
     * Turns an implicit service intent into an explicit one when exactly one
     * service answers it.
     *
     * @return Explicit Intent created from the implicit original intent, or null
     */
    public static Intent getExplicitIntent(Context context, Intent serviceIntent) {
        // Retrieve all services that can match the given intent
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(serviceIntent, 0);

        // Make sure only one match was found
        if (resolveInfo == null || resolveInfo.size() != 1) {
            // Zero or several matching services give null, because the component to target would
            // be ambiguous.
            return null;
        }

        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // The copy receives the component, so the caller's intent is left unchanged.
        Intent newIntent = new Intent(serviceIntent);
        newIntent.setComponent(component);

        return newIntent;
    }

    public static void openBrowser(Context context, String url, String title, Action action) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The chooser is shown only if some activity can handle the URL. Otherwise the optional
        // fallback action runs, and if none is given nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            // title becomes the chooser's heading.
            context.startActivity(Intent.createChooser(intent, title));
        } else {
            if (action != null) {
                action.doAction();
            }
        }
    }
}
