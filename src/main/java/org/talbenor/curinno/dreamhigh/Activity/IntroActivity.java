/*
 * Decides once, at creation, which screen follows, and never shows a layout of its own.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import org.talbenor.curinno.dreamhigh.Login;
import org.talbenor.curinno.dreamhigh.MainActivity;

/**
 * Launcher: opens MainActivity for a signed-in user, otherwise Login.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            startActivity(new Intent(IntroActivity.this, MainActivity.class));
        else
            startActivity(new Intent(IntroActivity.this, Login.class));
        // Finishing right after starting the next screen keeps this routing screen off the back
        // stack, so Back does not return to it.
        finish();
    }
}
