// Stand-in for the platform SDK's SystemUtils (the SDK is not here).
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {
    /** The device's Settings.Secure ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
