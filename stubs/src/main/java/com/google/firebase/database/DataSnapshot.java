// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An immutable copy of one node of the tree (value null when the node is absent).
 */
public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        String last = key;
        for (String part : FirebaseDatabase.split(new ArrayList<String>(), path)) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, node);
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    /** The children, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            // Keys sort as plain strings, so "10" comes before "2"; Firebase puts integer-like
            // keys first, in numeric order.
            for (Map.Entry<String, JsonElement> e : new TreeMap<>(value.getAsJsonObject().asMap()).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
