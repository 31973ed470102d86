// Stand-in for the game engine's native side (not here, not rebuilt): NativeActivity.onCreate would
// load the engine's native library; under Robolectric it does only Activity.onCreate.
package com.obvanix.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Android's NativeActivity, no surface or input queue is taken here, and no failed
        // library load can throw.
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
