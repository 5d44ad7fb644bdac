/*
 * Stand-in for the Firebase Realtime Database client (not served here): a read-modify-write at
 * one location. DatabaseReference.runTransaction hands the handler the current value, on the main
 * looper, writes back what doTransaction leaves in the MutableData, then calls onComplete.
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** What doTransaction returns: the data to write. */
    public static class Result {

        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
