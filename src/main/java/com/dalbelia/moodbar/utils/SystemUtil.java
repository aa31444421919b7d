package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app information read from Build, Locale and the package manager.
 */
public class SystemUtil {

    /**
     * versionName of this app, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Manufacturer of the device, e.g. "Xiaomi".
     */
    public static String getBrand() {
        return Build.MANUFACTURER;
    }

    /**
     * Brand the device is sold under, e.g. "Redmi".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Language tag of the current default locale, e.g. "zh-CN".
     */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Language code of the current default locale, e.g. "zh".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Device model, e.g. "Pixel 7".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android release, e.g. "14".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A stable, never null identifier for this device: the Settings.Secure ANDROID_ID when the
     * application context is available, otherwise a UUID derived from Build fields.
     */
    public static String getDeviceId() {
        Context context = ProjectApplication.getAppContext();
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        }
        return getBuildId();
    }

    /**
     * Same identifier as getDeviceId.
     */
    public static String getDeviceUniqueId() {
        return getDeviceId();
    }

    /**
     * UUID built from hardware and product fields that do not change with OS updates.
     */
    private static String getBuildId() {
        String text = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.HARDWARE
                + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
