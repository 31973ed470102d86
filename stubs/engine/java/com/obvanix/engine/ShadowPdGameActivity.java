// Stand-in for the game engine's native side (not here, not rebuilt): the native callbacks that
// PdGameActivity calls. Each call is printed on one line as it arrives and kept in order.
package com.obvanix.engine;

import com.obvanix.ue.PdGameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(PdGameActivity.class)
public class ShadowPdGameActivity extends ShadowNativeActivity {

    /** One native callback; action is null and type -1 for the verify-token callbacks. */
    public record Call(String name, String action, int type, String data) {
        @Override
        public String toString() {
            return "native " + name + (action == null ? "" : " " + action + " " + type) + " " + data;
        }
    }

    public final List<Call> calls = new ArrayList<>();

    private void arrive(Call call) {
        System.out.println(call);
        calls.add(call);
    }

    @Implementation
    public void pdsdkOnAction(String actionName, int type, String data) {
        arrive(new Call("pdsdkOnAction", actionName, type, data));
    }

    @Implementation
    public void pdsdkOnVerifyTokenSuccess(String data) {
        arrive(new Call("pdsdkOnVerifyTokenSuccess", null, -1, data));
    }

    @Implementation
    public void pdsdkOnVerifyTokenFailed(String data) {
        arrive(new Call("pdsdkOnVerifyTokenFailed", null, -1, data));
    }
}
