// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database).
package com.google.firebase.database;

/**
 * A database error; the in-memory tree never raises one.
 */
public class DatabaseError {
}
