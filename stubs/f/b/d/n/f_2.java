// Stand-in for the remote config service (not reachable here): values from a local properties file.
package f.b.d.n;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    public final Properties values = new Properties();

    private f_2() {
        try (InputStream in = new FileInputStream(System.getProperty("remote.config", "stubs/remote_config.properties"))) {
            values.load(in);
        } catch (IOException e) {
            // No file, no values.
        }
    }

    public static f_2 d() {
        return INSTANCE;
    }

    public boolean c(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public String f(String key) {
        return values.getProperty(key, "");
    }
}
