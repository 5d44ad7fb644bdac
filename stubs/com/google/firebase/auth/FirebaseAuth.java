/*
 * Stand-in for Firebase Authentication (not served here): e-mail and password accounts kept in
 * memory for the life of the process. Creating an account fails for an e-mail already taken or a
 * password under six characters, and signs the new account in; signing in checks the password.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /** e-mail to account */
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private static class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return new Task<>(null, new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return new Task<>(null, new Exception("The given password is invalid. Password should be at least 6 characters."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        Account account = new Account(new FirebaseUser(uid, email), password);
        accounts.put(email, account);
        currentUser = account.user;
        return new Task<>(new AuthResult(currentUser), null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(email);
        if (account == null) {
            return new Task<>(null, new Exception("There is no user record corresponding to this identifier."));
        }
        if (!account.password.equals(password)) {
            return new Task<>(null, new Exception("The password is invalid."));
        }
        currentUser = account.user;
        return new Task<>(new AuthResult(currentUser), null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
