/*
 * Stand-in for the Firebase Realtime Database client (not served here): a location of the
 * in-memory tree, optionally narrowed to its last children in key order (limitToLast), that
 * listeners can watch.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** 0: every child */
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, int limitToLast) {
        this.database = database;
        this.path = path;
        this.limitToLast = limitToLast;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, null);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, null, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    /** The last part of the path, null at the root. */
    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What this query sees of the tree: the node at its path, cut to the last children. */
    Object view(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (limitToLast <= 0 || !(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> children = (TreeMap<String, Object>) node;
        TreeMap<String, Object> last = new TreeMap<>(ClassMapper.KEY_ORDER);
        Iterator<Map.Entry<String, Object>> fromEnd = children.descendingMap().entrySet().iterator();
        while (fromEnd.hasNext() && last.size() < limitToLast) {
            Map.Entry<String, Object> child = fromEnd.next();
            last.put(child.getKey(), child.getValue());
        }
        return last;
    }

    /** base followed by the parts of a "a/b/c" path; empty parts (leading "/") are skipped. */
    static List<String> append(List<String> base, String pathString) {
        List<String> path = new ArrayList<>(base);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                path.add(part);
            }
        }
        return Collections.unmodifiableList(path);
    }
}
