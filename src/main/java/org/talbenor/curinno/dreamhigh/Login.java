/*
 * Signs a user in by e-mail and password. Empty fields are refused with a short toast before any
 * network call. A successful sign-in opens MainActivity and closes this screen, and a failed one
 * shows the task's error message.
 */
package org.talbenor.curinno.dreamhigh;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

public class Login extends AppCompatActivity {

    TextInputEditText login_email, login_password;
    Button sign_in_button;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAuth = FirebaseAuth.getInstance();
        login_email = findViewById(R.id.login_email);
        login_password = findViewById(R.id.login_password);
        sign_in_button = findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the e-mail is trimmed; the password is used exactly as typed, spaces
                // included.
                String email = login_email.getText().toString().trim();
                String password = login_password.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(Login.this, "Please enter e-mail and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passing the activity to addOnCompleteListener scopes the callback to it, so the
                // callback is dropped once the activity stops.
                mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(Login.this, task -> {
                    if (task.isSuccessful()) {
                        startActivity(new Intent(Login.this, MainActivity.class));
                        // Finishing keeps Login off the back stack once the user is in.
                        finish();
                    } else
                        Toast.makeText(Login.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }
}
