// Stand-in for the platform SDK's PropertiesUtil (the SDK is not here): reads the app's common
// properties, the asset common.properties.
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    static final String COMMON_PROPERTIES = "common.properties";

    /** The value of key in the common properties; null when the key or the file is absent. */
    public static String getCommPro(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(COMMON_PROPERTIES)) {
            properties.load(in);
        } catch (IOException e) {
            PlatformLog.e(e);
        }
        return properties.getProperty(key);
    }
}
