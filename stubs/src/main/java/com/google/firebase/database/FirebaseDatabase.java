// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one in-memory tree per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the process-wide JSON tree and its value listeners. Writes are synchronized; each
 * listener at, above or below a written node gets onDataChange posted to the main looper.
 */
public class FirebaseDatabase {
    private static final Object LOCK = new Object();
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static JsonObject root = new JsonObject();
    private static final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(new ArrayList<String>(), path));
    }

    static List<String> split(List<String> parent, String path) {
        List<String> out = new ArrayList<>(parent);
        // Splits on slashes and skips empty parts, but accepts any characters; Firebase rejects
        // paths containing ., #, $, [ or ].
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    /** Puts value (null removes) at path, dropping objects left empty, then notifies. */
    static void write(List<String> path, JsonElement value) {
        synchronized (LOCK) {
            if (path.isEmpty()) {
                root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            } else {
                List<JsonObject> parents = new ArrayList<>();
                JsonObject node = root;
                for (String key : path.subList(0, path.size() - 1)) {
                    parents.add(node);
                    JsonElement next = node.get(key);
                    if (next == null || !next.isJsonObject()) {
                        if (value == null) {
                            node = null;
                            break;
                        }
                        next = new JsonObject();
                        node.add(key, next);
                    }
                    node = next.getAsJsonObject();
                }
                if (value != null) {
                    // An empty object is stored as it is, so the node then exists; Firebase keeps
                    // no empty nodes and treats this as a removal.
                    node.add(path.get(path.size() - 1), value);
                } else if (node != null) {
                    node.remove(path.get(path.size() - 1));
                    for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                        parents.get(i).remove(path.get(i));
                        node = parents.get(i);
                    }
                }
            }
            for (Object[] entry : listeners) {
                @SuppressWarnings("unchecked")
                List<String> at = (List<String>) entry[0];
                int n = Math.min(at.size(), path.size());
                if (at.subList(0, n).equals(path.subList(0, n))) {
                    deliver(at, (ValueEventListener) entry[1]);
                }
            }
        }
    }

    static void listen(List<String> path, ValueEventListener listener) {
        synchronized (LOCK) {
            listeners.add(new Object[]{path, listener});
            deliver(path, listener);
        }
    }

    /**
     * Drops the listener at every path it was added to; Firebase removes it only from the
     * reference the call is made on.
     */
    static void unlisten(ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i)[1] == listener) {
                    listeners.remove(i);
                }
            }
        }
    }

    /** Takes the snapshot now (under the lock) and hands it over on the main thread. */
    private static void deliver(List<String> path, final ValueEventListener listener) {
        JsonElement node = root;
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1),
                node == null ? null : node.deepCopy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
