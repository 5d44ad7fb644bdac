/*
 * Stand-in for the Firebase Realtime Database client (not served here): one JSON tree in memory,
 * started from the seed file firebase-seed.json on the class path (kept in stubs/: the server's
 * content). Writes change the tree at once; every listener whose view changed is then told, by
 * callbacks posted to the main looper, as are single reads and transactions.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String SEED = "firebase-seed.json";
    /** The view of a listener that has not been told anything yet. */
    private static final Object UNSEEN = new Object();

    private static FirebaseDatabase instance;

    /**
     * null or a key-ordered map; each node below is a map, String, Long, Double or Boolean. A map
     * is never changed once in the tree (a write builds new maps along its path), so snapshots
     * and listener views can hold parts of it.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object lastView = UNSEEN;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream(SEED);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = ClassMapper.toNode(new Gson().fromJson(reader, Object.class));
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + SEED, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.append(Collections.<String>emptyList(), path));
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path (null removes it, and any map left empty). */
    @SuppressWarnings("unchecked")
    private static Object withNode(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node)
                : new TreeMap<String, Object>(ClassMapper.KEY_ORDER);
        String key = path.get(index);
        Object child = withNode(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Writes each node at its path, then tells the listeners. */
    synchronized void write(Map<List<String>, Object> nodes) {
        for (Map.Entry<List<String>, Object> write : nodes.entrySet()) {
            root = withNode(root, write.getKey(), 0, write.getValue());
        }
        for (Registration registration : registrations) {
            tell(registration);
        }
    }

    synchronized void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(query, valueListener, childListener);
        registrations.add(registration);
        tell(registration);
    }

    synchronized void removeListener(Query query, Object listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if ((registration.valueListener == listener || registration.childListener == listener)
                    && registration.query.path.equals(query.path)) {
                registration.active = false;
                iterator.remove();
            }
        }
    }

    void readOnce(final Query query, final ValueEventListener listener) {
        final Object value;
        synchronized (this) {
            value = query.view(root);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(query.key(), value)));
    }

    void runTransaction(final DatabaseReference reference, final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object committed;
            synchronized (FirebaseDatabase.this) {
                Transaction.Result result = handler.doTransaction(new MutableData(nodeAt(root, reference.path)));
                write(Collections.singletonMap(reference.path, result.data.node));
                committed = nodeAt(root, reference.path);
            }
            handler.onComplete(null, true, new DataSnapshot(reference.key(), committed));
        });
    }

    /**
     * Compares what the registration's query sees now with what it last saw and posts the
     * events: a value listener gets the new value; a child listener gets the children removed,
     * then those added or changed, in key order.
     */
    private void tell(final Registration registration) {
        final Object before = registration.lastView;
        final Object after = registration.query.view(root);
        registration.lastView = after;
        if (registration.valueListener != null) {
            if (before == UNSEEN || !Objects.equals(before, after)) {
                post(registration, () -> registration.valueListener.onDataChange(new DataSnapshot(registration.query.key(), after)));
            }
            return;
        }
        final ChildEventListener listener = registration.childListener;
        Map<String, Object> old = children(before);
        Map<String, Object> now = children(after);
        for (final Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                post(registration, () -> listener.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            final String previousKey = previous;
            if (!old.containsKey(child.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.get(child.getKey()).equals(child.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = child.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object view) {
        return view instanceof Map ? (Map<String, Object>) view : Collections.<String, Object>emptyMap();
    }

    /** Runs the event on the main looper unless the listener has been removed by then. */
    private static void post(final Registration registration, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                event.run();
            }
        });
    }
}
