/*
 * Stand-in for the Firebase Realtime Database client (not served here): the value a transaction
 * reads and replaces, mapped to and from the app's classes like any other database value.
 */
package com.google.firebase.database;

public class MutableData {

    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ClassMapper.convert(node, valueType);
    }

    public void setValue(Object value) {
        node = ClassMapper.toNode(value);
    }
}
