package org.talbenor.curinno.dreamhigh;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests: an empty database, nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetBackend() {
        // Clears data and the signed-in user so one test's writes cannot leak into the next.
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
    }

    protected static void idle() {
        // Database and auth callbacks are posted to the main looper, and this runs them all.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the stand-in; the uid is the part before '@'. */
    protected static void signIn(String uid) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(uid + "@example.com", "secret");
        idle();
    }

    /** Writes a node of string leaves from key/value pairs. */
    protected static void put(String path, String... keysAndValues) {
        FirebaseDatabase.getInstance().getReference(path).setValue(map(keysAndValues));
    }

    protected static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        // Pairs in order, e.g. ("a","1","b","2") gives {a=1, b=2}. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The node at path as a snapshot, read once. */
    protected static DataSnapshot read(String path) {
        // An array so the anonymous listener can store the snapshot. The result stays null if no
        // data callback ran.
        final DataSnapshot[] seen = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seen[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Delivers the read before returning.
        idle();
        return seen[0];
    }
}
