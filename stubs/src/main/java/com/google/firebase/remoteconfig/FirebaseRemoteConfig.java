// Stand-in for Firebase Remote Config, old API (com.google.firebase:firebase-config): the "server" is the JVM system properties "remoteconfig.<key>".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps defaults, the last fetched values and the active values. fetch reads the system
 * properties named "remoteconfig.<key>"; activateFetched makes them active.
 */
public class FirebaseRemoteConfig {
    private static final String PREFIX = "remoteconfig.";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings settings;
    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /** Reads the "server" values now; the returned task has already succeeded. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                fetched.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        return Tasks.forResult(null);
    }

    /** Returns whether fetched values were there to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetched.isEmpty()) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
