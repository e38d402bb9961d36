// Stand-in for Firebase Remote Config (not served here): values from a local properties file.
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    public final Properties values = new Properties();

    private FirebaseRemoteConfig() {
        try (InputStream in = new FileInputStream(System.getProperty("remote.config", "stubs/remote_config.properties"))) {
            values.load(in);
        } catch (IOException e) {
            // No file, no values.
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only "true" counts here; the real service also accepts 1, yes, on and similar.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
