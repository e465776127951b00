package com.norneVio.HuaweiUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SettingsUtil {
    /**
     * The boolean meta-data of the given name in the application's manifest entry, false when it
     * is absent.
     */
    public static boolean getMetaDataBooleanFromAppication(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
