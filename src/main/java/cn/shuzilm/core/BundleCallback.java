/*
 * Handles a result callback by reading one string from the delivered bundle and passing it, with a
 * second argument, to the client's processValue; both the bundle key and that argument come from
 * integer arrays run through client.decode.
 */
package cn.shuzilm.core;

import android.os.Bundle;

public class BundleCallback extends ResultListener {
    final AIClient client;

    public BundleCallback(AIClient aiClient) {
        this.client = aiClient;
    }

    @Override
    public void go(int resultCode, Bundle bundle) {
        try {
            // encoded bundle key, zero-terminated
            int[] encodedKey = new int[11];
            int[] encodedKeyData = {238, 232, 229, 239, 214, 237, 224, 214, 232, 230};
            // Copying 10 values into the 11-slot array leaves index 10 at its default 0.
            System.arraycopy(encodedKeyData, 0, encodedKey, 0, encodedKeyData.length);
            // encoded second argument, zero-terminated
            int[] encodedName = new int[33];
            int[] encodedNameData = {169, 174, 171, 221, 166, 167, 166, 220, 174, 168, 169, 219, 169, 166, 168, 217, 172,
                    169, 171, 175, 169, 171, 218, 174, 221, 166, 169, 168, 166, 218, 220, 166};
            // Copying 32 values into the 33-slot array leaves the last slot at 0.
            System.arraycopy(encodedNameData, 0, encodedName, 0, encodedNameData.length);
            // If the key is absent, null is passed on unchanged.
            client.processValue(bundle.getString(client.decode(encodedKey)), client.decode(encodedName));
        } catch (Exception e) {
            // A null bundle or any failure from the client calls is caught here, so go still
            // returns normally.
            e.printStackTrace();
        }
    }
}
