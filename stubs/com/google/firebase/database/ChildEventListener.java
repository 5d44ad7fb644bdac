/*
 * Stand-in for the Firebase Realtime Database client (not served here): told, on the main looper,
 * of each child of a location (or of a query's window) as it is added, changed or removed.
 * previousChildName is the key of the child just before it, null for the first.
 */
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Never called by the stand-in: children stay in key order. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** Never called by the stand-in: reads are not refused. */
    void onCancelled(DatabaseError error);
}
