// Stand-in for Firebase Authentication: a plain local sign-in. Any e-mail with a non-empty password
// signs in; the uid is the part of the e-mail before '@'.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** The listener is called once now and on every sign-in and sign-out, on the main looper. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    /** No more calls to the listener, those already posted included. */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** For tests: signs out and drops every listener, without telling them. */
    public static void reset() {
        INSTANCE.user = null;
        INSTANCE.listeners.clear();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        int at = email.indexOf('@');
        if (at < 1 || at == email.length() - 1) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        // An empty password gives a failed Task here, while Firebase throws
        // IllegalArgumentException at once.
        if (password.isEmpty()) return Tasks.forException(new IllegalArgumentException("The password is empty."));
        user = new FirebaseUser(email.substring(0, at), email);
        changed();
        // Already complete here; Firebase completes it later.
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        if (user == null) return;
        user = null;
        changed();
    }

    private void changed() {
        for (AuthStateListener l : new ArrayList<>(listeners)) tell(l);
    }

    private void tell(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
