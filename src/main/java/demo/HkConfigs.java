/*
 * Holds one process-wide Properties set, filled from whatever stream init gets and read by key
 * through the shared instance.
 */
package demo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The properties of the hk_configs asset (GAME_ID and the SDK settings).
 */
public class HkConfigs {
    private static final HkConfigs instance = new HkConfigs();
    private final Properties properties = new Properties();

    public static HkConfigs GetInstance() {
        return instance;
    }

    public void init(InputStream is) {
        try {
            // A later load adds to the same set, replacing the keys the new stream repeats and
            // keeping the rest. The tests use this to swap GAME_ID.
            properties.load(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key) {
        // Returns null for a key that was never loaded.
        return properties.getProperty(key);
    }
}
