// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database).
package com.google.firebase.database;

/**
 * Told the value of a node after registration and after every change at, above or below it.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
