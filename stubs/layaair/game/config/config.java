// Stand-in for the LayaAir engine's config: the properties of config.ini.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config instance = new config();
    private final Properties properties = new Properties();
    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        return instance;
    }

    /** Adds the properties read from the stream to those already loaded. */
    public void init(InputStream in) {
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = "true".equals(properties.getProperty("checkNetwork"));
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
