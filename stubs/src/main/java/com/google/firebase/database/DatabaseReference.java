// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.List;

/**
 * A path in the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(FirebaseDatabase.split(path, pathString));
    }

    /** Stores the Gson tree of value's fields here; null removes the node. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, value == null ? null : new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }
}
