// Stand-in for Firebase Realtime Database's entry point: one in-memory tree per process,
// optionally started from the JSON file named by the system property firebase.database.file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static Object root = load(System.getProperty("firebase.database.file"));
    static final List<Query.Listener> listeners = new ArrayList<>();

    /** Keys as Firebase sorts them: 32-bit integer keys first, numerically, then the rest. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /**
     * Paths are not validated here, while the library throws DatabaseException on '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    /** For tests: empties the tree and drops every listener. */
    public static void reset() {
        root = null;
        listeners.clear();
    }

    /** For tests: how many value listeners are registered. */
    public static int listenerCount() {
        return listeners.size();
    }

    static Object get(List<String> path) {
        return get(root, path);
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    static void write(List<String> path, Object value) {
        root = put(root, path, 0, toTree(value));
        for (Query.Listener l : new ArrayList<>(listeners)) l.refresh(false);
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> m = new TreeMap<>(KEYS);
        if (node instanceof Map) m.putAll((Map<String, Object>) node);
        putChild(m, path.get(i), put(m.get(path.get(i)), path, i + 1, value));
        return m.isEmpty() ? null : m;
    }

    private static void putChild(Map<String, Object> m, String key, Object value) {
        if (value == null) m.remove(key); else m.put(key, value);
    }

    /** Leaves stay strings, booleans, Long or Double; maps, JSON and models (public fields) become maps. */
    private static Object toTree(Object o) {
        if (o == null || o == JSONObject.NULL) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        Map<String, Object> m = new TreeMap<>(KEYS);
        try {
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) putChild(m, String.valueOf(e.getKey()), toTree(e.getValue()));
            } else if (o instanceof JSONObject) {
                JSONObject j = (JSONObject) o;
                for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                    String key = it.next();
                    putChild(m, key, toTree(j.get(key)));
                }
            } else if (o instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) o).length(); i++) putChild(m, String.valueOf(i), toTree(((JSONArray) o).get(i)));
            } else {
                // Only public fields are read here, while the library's mapper also reads public
                // getters.
                for (Field f : o.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) putChild(m, f.getName(), toTree(f.get(o)));
                }
            }
        } catch (Exception e) {
            // The library reports such failures as DatabaseException, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot store " + o.getClass().getName(), e);
        }
        return m.isEmpty() ? null : m;
    }

    /** A tree value as the given type: strings as they are (leaves as text), maps onto a model's public fields. */
    static Object convert(Object v, Class<?> type) throws ReflectiveOperationException {
        if (v == null || type.isInstance(v)) return v;
        // A non-string leaf becomes its text and a leaf asked as a model gives null, where the
        // library throws DatabaseException for both.
        if (type == String.class) return v instanceof Map ? null : String.valueOf(v);
        if (!(v instanceof Map)) return null;
        Object model = type.getDeclaredConstructor().newInstance();
        for (Field f : type.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            // Primitive fields such as int or long stay at their default, since a Long leaf is
            // neither their instance nor a map, while the library fills them.
            Object value = convert(((Map<?, ?>) v).get(f.getName()), f.getType());
            if (value != null) f.set(model, value);
        }
        return model;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Integer asInt(String s) {
        if (!s.matches("0|-?[1-9]\\d{0,9}")) return null;
        long l = Long.parseLong(s);
        return l == (int) l ? (int) l : null;
    }

    private static Object load(String file) {
        if (file == null || file.isEmpty()) return null;
        try {
            return toTree(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
