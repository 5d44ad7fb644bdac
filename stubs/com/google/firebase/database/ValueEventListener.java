/*
 * Stand-in for the Firebase Realtime Database client (not served here): told, on the main looper,
 * the value at a location when it starts listening and after each change of that value.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    /** Never called by the stand-in: reads are not refused. */
    void onCancelled(DatabaseError databaseError);
}
