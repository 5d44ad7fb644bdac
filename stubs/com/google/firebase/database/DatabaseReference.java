/*
 * Stand-in for the Firebase Realtime Database client (not served here): a location of the
 * in-memory tree, reached from the root through child paths, that can be written. push() makes a
 * new child whose key is unique and sorts after every key pushed before it.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, append(path, pathString));
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, ClassMapper.toNode(value)));
        return new Task<>(null, null);
    }

    /** Each key is a path under this location ("/key" or "a/b"); all values are written at once. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : update.entrySet()) {
            writes.put(append(path, child.getKey()), ClassMapper.toNode(child.getValue()));
        }
        database.write(writes);
        return new Task<>(null, null);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.runTransaction(this, handler);
    }

    /**
     * 8 characters of the time in milliseconds, then 12 random ones, from an alphabet in ASCII
     * order. A key made in the same millisecond as the last one (or earlier, if the clock went
     * back) reuses its time and takes the next random part, so keys always grow.
     */
    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameTime) {
            int i = 11;
            while (lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            lastRandomChars[i]++;
        } else {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }
}
