/*
 * A JUnit test used as a command-line driver: after start(true) and printing the game address, it
 * runs each -Dbridge call through invoke, lets queued work run, then prints the return value and
 * the CallBackToJS answers that are new since the previous call, with seen counting those already
 * printed.
 */
package demo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/**
 * The start: the app under Robolectric with the SDK server stand-in. It calls the JSBridge methods given
 * in -Dbridge ("name=argument;name=argument"), as the game's scripts do, and prints what the game gets.
 */
public class StartExample extends AppTest {
    @Test
    public void run() throws Exception {
        start(true);
        System.out.println("MainActivity started; SDK init done, game address " + com.daltara.lib.HkGameSdk.getInstance().getGameUrl());
        int seen = 0;
        for (String call : System.getProperty("bridge", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            // Splits at the first = only, so setTips=["a=b"] keeps its argument whole; a call
            // without = gets an empty argument.
            String[] parts = call.split("=", 2);
            Object result = invoke(parts[0].trim(), parts.length > 1 ? parts[1] : "");
            // Fifty rounds of idle plus a 10 ms sleep give the call's work about half a second to
            // reach the game before printing.
            for (int i = 0; i < 50; i++) {
                idle();
                Thread.sleep(10);
            }
            System.out.println(parts[0].trim() + (result == null ? "" : " returned " + result));
            List<String> answers = callbacks("");
            for (; seen < answers.size(); seen++) {
                System.out.println("  CallBackToJS " + answers.get(seen));
            }
        }
    }

    /**
     * Calls the first public JSBridge method getMethods lists with that name, as a static method,
     * converting only its first parameter from text: double and boolean are parsed, String goes as
     * is, and any other type is read as a JSON array and passed as that JSONArray or as a List of
     * its strings, so setTips=["first","second"] gets a JSONArray. Bad number text throws
     * NumberFormatException; boolean text other than true, in any case, gives false.
     */
    private static Object invoke(String name, String argument) throws Exception {
        for (Method method : JSBridge.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            if (method.getParameterCount() == 0) {
                return method.invoke(null);
            }
            Class<?> type = method.getParameterTypes()[0];
            Object value = argument;
            if (type == double.class) {
                value = Double.parseDouble(argument);
            } else if (type == boolean.class) {
                value = Boolean.parseBoolean(argument);
            } else if (type != String.class) {
                JSONArray array = new JSONArray(argument);
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                value = type == JSONArray.class ? array : list;
            }
            return method.invoke(null, value);
        }
        throw new IllegalArgumentException("JSBridge has no method " + name);
    }
}
