/*
 * Stand-in for the Firebase Realtime Database client (not served here): the error handed to
 * onCancelled and to a transaction's onComplete. The stand-in never fails, so it hands null.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
