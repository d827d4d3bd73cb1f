// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): keeps and logs what it is handed, sends nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide crash reporter that keeps the user id, custom keys and recorded exceptions and
 * writes each to the log.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private String userId;
    private final Map<String, String> customKeys = new HashMap<>();
    private final List<Throwable> recorded = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
        Log.d(TAG, "userId=" + identifier);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d(TAG, key + "=" + value);
    }

    public synchronized void recordException(Throwable throwable) {
        recorded.add(throwable);
        Log.e(TAG, "recorded for user " + userId + " " + customKeys, throwable);
    }
}
