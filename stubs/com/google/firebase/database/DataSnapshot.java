// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable value from the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.get(value, FirebaseDatabase.split(path)) != null;
    }

    /** The children in key order, or in query order for a query's snapshot. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                out.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** The value mapped onto the class's public fields (keys without a field are ignored). */
    public <T> T getValue(Class<T> type) {
        try {
            // A leaf read as a model gives null here; Firebase throws DatabaseException.
            return type.cast(FirebaseDatabase.convert(value, type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + type.getName(), e);
        }
    }
}
