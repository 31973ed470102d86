// Stand-in for the device-ID SDK's ResultListener (the SDK is not here): the SDK hands each result
// code and Bundle to go().
package cn.shuzilm.core;

import android.os.Bundle;

public abstract class ResultListener {
    public abstract void go(int resultCode, Bundle bundle);
}
