/*
 * Checks that BundleCallback.go decodes a key and a name through its AIClient, reads the Bundle's
 * string under that key and hands it to processValue under that name, handing null when the key is
 * absent. NotingClient records every decoded string, so the test learns the key and the name
 * without knowing the encoded arrays.
 */
package cn.shuzilm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BundleCallbackTest {

    /** Notes the key and the name that BundleCallback has decoded, in that order. */
    static class NotingClient extends AIClient {
        final List<String> decoded = new ArrayList<>();

        @Override
        public String decode(int[] encoded) {
            String text = super.decode(encoded);
            decoded.add(text);
            return text;
        }
    }

    @Test
    public void goPassesTheBundlesValueAndNullForAMissingKeyToProcessValue() {
        NotingClient client = new NotingClient();
        BundleCallback callback = new BundleCallback(client);
        // This first go on an empty Bundle only serves to learn the key and the name; reading
        // index 0 as the key assumes go decodes the key first.
        callback.go(0, new Bundle());
        String key = client.decoded.get(0);
        String name = client.decoded.get(1);
        assertNotEquals(key, name);

        Bundle bundle = new Bundle();
        bundle.putString(key, "device-42");
        callback.go(0, bundle);
        assertEquals("device-42", client.getValue(name));

        callback.go(0, new Bundle());
        assertNull(client.getValue(name));
    }
}
