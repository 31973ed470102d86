// Stand-in for the platform SDK's log (the SDK is not here): writes to android.util.Log.
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

public class PlatformLog {
    public static final String TAG = "PlatformSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
