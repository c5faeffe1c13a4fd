/*
 * Base for the Robolectric tests. Before each test it starts the SdkServer from the app's own
 * hk_configs, fixes the device id and clears JSBridge's static state. Tests then start
 * MainActivity, idle the main looper while waiting, and read what reached the game from the
 * LayaBox log. After each test the activity and the server are torn down.
 */
package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.daltara.lib.core.GameCore;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** Starts the SDK server stand-in and MainActivity as the app does, and reads what the game gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        Properties configs = new Properties();
        // Reads the same asset the app packages, from the source tree, so the server listens where
        // the SDK connects and knows the same game id.
        configs.load(new FileInputStream("src/main/assets/hk_configs"));
        server = new SdkServer(configs.getProperty("SDK_SERVER"), configs.getProperty("GAME_ID"));
        server.start();
        // A fixed ANDROID_ID keeps device-based accounts the same on every run, as in the
        // huawei:hwdevice-1 account PaymentsTest expects.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // These JSBridge statics would otherwise keep an earlier test's init flag and login data,
        // so isInit goes back to false and the two strings to null.
        for (String name : new String[]{"isInit", "StrLoginText", "StrServerSignUrl"}) {
            Field field = JSBridge.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isInit") ? false : null);
        }
    }

    @After
    public void stopAll() {
        // Skips the activity when the test has already destroyed it itself.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Launches MainActivity; with init true, waits until the SDK init has answered. */
    protected MainActivity start(boolean init) throws Exception {
        // setup drives the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (init) {
            waitFor(() -> GameCore.hasinit);
        }
        return activity;
    }

    protected MainActivity startLoggedIn() throws Exception {
        start(true);
        JSBridge.native_login("{}");
        waitFor(() -> callback("native_login") != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper so that work posted there from background threads gets
        // run; the call after the loop fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every value the game got for name through CallBackToJS; for name "", every "name value". */
    protected static List<String> callbacks(String name) {
        // Example: the log message "CallBackToJS native_login {...}" yields "{...}" for name
        // native_login, and "native_login {...}" for name "".
        String prefix = name.isEmpty() ? "CallBackToJS " : "CallBackToJS " + name + " ";
        List<String> values = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LayaBox")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    /** The last value the game got for name, or null. */
    protected static String callback(String name) {
        List<String> values = callbacks(name);
        // Values come in log order, so the last one is the newest.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /** Whether the log of tag holds a line that contains text. */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
