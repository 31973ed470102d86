// Stand-in for the platform SDK's lifecycle listener (the SDK is not here): logs each event.
package com.obvanix.sdk.game.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class GameLifeCycle {
    public void onStart(Activity activity) {
        PlatformLog.d("lifecycle onStart");
    }

    public void onRestart(Activity activity) {
        PlatformLog.d("lifecycle onRestart");
    }

    public void onResume(Activity activity) {
        PlatformLog.d("lifecycle onResume");
    }

    public void onPause(Activity activity) {
        PlatformLog.d("lifecycle onPause");
    }

    public void onStop(Activity activity) {
        PlatformLog.d("lifecycle onStop");
    }

    public void onDestroy(Activity activity) {
        PlatformLog.d("lifecycle onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PlatformLog.d("lifecycle onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        PlatformLog.d("lifecycle onNewIntent " + intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.d("lifecycle onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.d("lifecycle onConfigurationChanged " + newConfig);
    }
}
