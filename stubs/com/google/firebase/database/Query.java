// Stand-in for Firebase Realtime Database's Query: a path with orderByChild / equalTo / limitToLast,
// read from the in-memory tree; listeners are called on the main looper, again after each change.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final List<String> path;
    private final String orderBy;
    private final String equal;
    private final int limit;

    Query(List<String> path, String orderBy, String equal, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        // A second orderByChild replaces the first here; Firebase throws IllegalArgumentException.
        return new Query(path, child, equal, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limit);
    }

    public Query limitToLast(int count) {
        // Zero or a negative count means no limit here; Firebase throws IllegalArgumentException.
        return new Query(path, orderBy, equal, count);
    }

    public void addValueEventListener(ValueEventListener listener) {
        Listener l = new Listener(this, listener);
        FirebaseDatabase.listeners.add(l);
        l.refresh(true);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Listener(this, listener).refresh(true);
    }

    /** Stops the listener's callbacks on this path, those already posted included. */
    public void removeEventListener(ValueEventListener listener) {
        for (Iterator<Listener> it = FirebaseDatabase.listeners.iterator(); it.hasNext(); ) {
            Listener l = it.next();
            if (l.listener == listener && l.query.path.equals(path)) {
                l.removed = true;
                it.remove();
            }
        }
    }

    /** The node at the path, or for a query its matching children in query order (null when none). */
    private Object view() {
        Object node = FirebaseDatabase.get(path);
        if (!(node instanceof Map) || orderBy == null && limit == 0) return node;
        List<Map.Entry<String, Object>> kids = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            List<String> by = FirebaseDatabase.split(orderBy);
            if (equal != null) kids.removeIf(e -> !equal.equals(FirebaseDatabase.get(e.getValue(), by)));
            // stable sort: ties keep the key order of the tree
            kids.sort((a, b) -> compare(FirebaseDatabase.get(a.getValue(), by), FirebaseDatabase.get(b.getValue(), by)));
        }
        if (limit > 0 && kids.size() > limit) kids = kids.subList(kids.size() - limit, kids.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kids) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    /** Missing values first, then booleans, numbers, strings and objects. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra - rb;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    static final class Listener {
        private final Query query;
        private final ValueEventListener listener;
        private Object last;
        private boolean removed;

        Listener(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Posts a snapshot on the first call, later only when what the query sees has changed. */
        void refresh(boolean first) {
            Object now = query.view();
            if (!first && Objects.equals(now, last)) return;
            last = now;
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(query.path), now);
            FirebaseDatabase.post(() -> {
                if (!removed) listener.onDataChange(snapshot);
            });
        }
    }
}
