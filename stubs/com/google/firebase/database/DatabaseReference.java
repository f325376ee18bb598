// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, 0);
    }

    public DatabaseReference child(String path) {
        List<String> p = new ArrayList<>(this.path);
        p.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value here (null removes it) and tells the listeners whose data it changes. */
    public void setValue(Object value) {
        // Returns nothing here; Firebase returns a Task.
        FirebaseDatabase.write(path, value);
    }

    /** Nothing to sync: the tree is in memory. */
    public void keepSynced(boolean keepSynced) {
    }
}
