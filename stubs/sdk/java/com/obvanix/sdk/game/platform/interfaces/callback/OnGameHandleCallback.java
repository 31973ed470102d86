// Stand-in for the platform SDK's result callback (the SDK is not here).
package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

public interface OnGameHandleCallback {
    /** Each result: a JSON object with "state_code" and "msg". */
    void onCommonResult(String commonRes);

    void onPlatformConfig(PlatformConfigAble config);
}
