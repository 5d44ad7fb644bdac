/*
 * Stand-in for Firebase Authentication (not served here): the outcome of a successful sign-in or
 * sign-up, holding the signed-in user.
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
