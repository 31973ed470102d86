// Stand-in for the device-ID SDK's AIClient (the SDK is not here): decode() keeps an encoded array
// as it is, one stable key per array, and processValue() keeps each value under its name.
package cn.shuzilm.core;

import java.util.HashMap;
import java.util.Map;

public class AIClient {
    private final Map<String, String> values = new HashMap<>();

    /** The ints up to the first zero, each as the character with that same code: not decoded. */
    public String decode(int[] encoded) {
        StringBuilder key = new StringBuilder();
        for (int code : encoded) {
            if (code == 0) {
                break;
            }
            key.append((char) code);
        }
        return key.toString();
    }

    public void processValue(String value, String name) {
        values.put(name, value);
    }

    public String getValue(String name) {
        return values.get(name);
    }
}
