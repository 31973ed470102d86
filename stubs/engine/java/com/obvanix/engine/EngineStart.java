// The start example: does the engine's part and no more. Builds PdGameActivity through Robolectric,
// then makes the calls of a calls file (system property "calls", by default stubs/engine/calls.txt):
// one call a line, a public method's name and its arguments separated by tabs. After each call it
// prints what the method returned, the activities that it started and the toast that it showed.
package com.obvanix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvanix.ue.PdGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class EngineStart {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String calls = System.getProperty("calls", "stubs/engine/calls.txt");
        System.out.println("engine: starting PdGameActivity");
        ActivityController<PdGameActivity> controller = Robolectric.buildActivity(PdGameActivity.class);
        PdGameActivity activity = controller.create().start().resume().get();
        int toastsSeen = ShadowToast.shownToastCount();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("engine> " + line.replace('\t', ' '));
            call(activity, line.split("\t", -1));
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("engine: started activity " + started);
            }
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("engine: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
        System.out.println("engine: closing PdGameActivity");
        controller.pause().stop().destroy();
    }

    private static void call(PdGameActivity activity, String[] words) {
        int argumentCount = words.length - 1;
        for (Method method : PdGameActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == argumentCount) {
                try {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] arguments = new Object[argumentCount];
                    for (int i = 0; i < argumentCount; i++) {
                        arguments[i] = convert(types[i], words[i + 1]);
                    }
                    Object result = method.invoke(activity, arguments);
                    if (method.getReturnType() != void.class) {
                        System.out.println("engine: " + words[0] + " returned \"" + result + "\"");
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("engine error: " + words[0] + " threw " + e.getCause());
                } catch (Exception e) {
                    System.out.println("engine error: " + words[0] + ": " + e);
                }
                return;
            }
        }
        System.out.println("engine error: PdGameActivity has no public method " + words[0] + " with "
                + argumentCount + " argument(s)");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        }
        if (type == double.class) {
            return Double.parseDouble(word);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        if (type == String.class) {
            return word;
        }
        throw new IllegalArgumentException("cannot pass \"" + word + "\" as " + type.getSimpleName());
    }
}
