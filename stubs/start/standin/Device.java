/*
 * Runs the game under Robolectric as a console. main sets the temp directory and a Robolectric
 * property, then runs this class through JUnit so that the runner calls run(); the process exits 0
 * only when that run succeeds. run launches a Host and passes each non-blank line from standard
 * input, split on whitespace, to handle. Device words go to Host, and quest goes to
 * Quests.completeQuest. Any other word goes to call, which tries the two packages in order and
 * invokes a public static method matching the name and argument count, with each word converted by
 * convert, then prints any return value. If the called method throws, the error is printed and the
 * host is settled; other failures are only printed.
 */
package standin;

import android.media.SoundPool;

import com.google.android.gms.games.quest.Quests;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The start: stands in for the device (Robolectric) and plays the game's native side. It launches
 * GallaTiaOriginal, then reads lines from standard input until its end, one call a line:
 * "Class.method arg..." calls a public static method of gallatia.orig or gallatia.orig.nativeads,
 * as native code would; "pause S", "wait S", "alarms", "install PACKAGE", "quest ID COINS",
 * "back", "relaunch [notification]" and "installed FIRST [UPDATED]" (yyyy-MM-dd) act as the device
 * and the user do. After each line it prints what came back. This is no test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceSoundPool.class)
public class Device {

    /** The device's SoundPool gives each sound loaded from a file its own id, from 1 on. */
    @Implements(SoundPool.class)
    public static class DeviceSoundPool extends ShadowSoundPool {
        private int loaded;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            return ++loaded;
        }
    }

    public static void main(String[] args) {
        new File("target/tmp").mkdirs();
        System.setProperty("java.io.tmpdir", new File("target/tmp").getAbsolutePath());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("device failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                handle(host, words);
            } catch (InvocationTargetException e) {
                System.out.println("failed: " + e.getCause());
                host.settle();
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
        }
    }

    private static void handle(Host host, String[] w) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        switch (w[0]) {
            case "pause":
                host.pause(Long.parseLong(w[1]));
                break;
            case "wait":
                host.waitFor(Long.parseLong(w[1]));
                break;
            case "alarms":
                host.alarms();
                break;
            case "install":
                host.install(w[1]);
                break;
            case "quest":
                Quests.completeQuest(w[1], Integer.parseInt(w[2]));
                host.settle();
                break;
            case "back":
                host.back();
                break;
            case "relaunch":
                if (w.length > 1 && w[1].equals("notification")) {
                    host.launchFromNotification();
                } else {
                    host.launch();
                }
                break;
            case "installed":
                long first = day.parse(w[1]).getTime();
                host.installed(first, w.length > 2 ? day.parse(w[2]).getTime() : first);
                break;
            default:
                call(w);
                host.settle();
        }
    }

    /** Calls a public static method by class and name with the arguments' count, as native code would. */
    private static void call(String[] w) throws Exception {
        int dot = w[0].lastIndexOf('.');
        if (dot < 0) {
            System.out.println("unknown command: " + w[0]);
            return;
        }
        Class<?> cls = null;
        for (String pkg : new String[]{"gallatia.orig.", "gallatia.orig.nativeads."}) {
            try {
                cls = Class.forName(pkg + w[0].substring(0, dot));
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (cls == null) {
            System.out.println("unknown class: " + w[0].substring(0, dot));
            return;
        }
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(w[0].substring(dot + 1)) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                try {
                    for (int i = 0; i < args.length; i++) {
                        values[i] = convert(m.getParameterTypes()[i], args[i]);
                    }
                } catch (IllegalArgumentException e) {
                    System.out.println("wrong arguments for " + w[0] + ": " + e.getMessage());
                    return;
                }
                Object value = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("= " + value);
                }
                return;
            }
        }
        System.out.println("unknown method: " + w[0] + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(arg);
        } else if (type == long.class) {
            return Long.valueOf(arg);
        } else if (type == double.class) {
            return Double.valueOf(arg);
        } else if (type == boolean.class) {
            if (!arg.equals("true") && !arg.equals("false")) {
                throw new IllegalArgumentException("not a boolean: " + arg);
            }
            return Boolean.valueOf(arg);
        } else if (type == String.class) {
            return arg;
        }
        throw new IllegalArgumentException("unsupported type " + type.getSimpleName());
    }
}
