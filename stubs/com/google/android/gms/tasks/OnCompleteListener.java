/*
 * Stand-in for Play services Tasks (not served here): told on the main looper when a Task has
 * finished, successfully or not.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
