/*
 * Fills the e-mail at once from the signed-in account. It also keeps a live listener on
 * Players/<uid> that rewrites the full name on every change. Both steps need a signed-in user when
 * the view is created. The sign-out button only ends the auth session and does not navigate by
 * itself.
 */
package org.talbenor.curinno.dreamhigh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.talbenor.curinno.dreamhigh.Model.User;
import org.talbenor.curinno.dreamhigh.R;

/**
 * Profile tab: the player's name from Players/uid, the account's e-mail, and sign out.
 */
public class ProfileFragment extends Fragment {

    View profileView;
    TextView profile_name, profile_email;
    Button sign_out_button;
    DatabaseReference playerDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileView = inflater.inflate(R.layout.fragment_profile, container, false);
        profile_name = profileView.findViewById(R.id.profile_name);
        profile_email = profileView.findViewById(R.id.profile_email);
        sign_out_button = profileView.findViewById(R.id.sign_out_button);
        profile_email.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        playerDB = FirebaseDatabase.getInstance().getReference("Players").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // addValueEventListener fires once with the current value and again on every later change,
        // so the shown name follows edits to the node.
        playerDB.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node leaves the name view as it was.
                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    // Joins first and last name with one space; for example, "Ravi" and "K" give
                    // "Ravi K".
                    profile_name.setText(user.getFirstname() + " " + user.getLastname());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // MainActivity's auth state listener opens Login once the session ends.
        sign_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().signOut();
            }
        });
        return profileView;
    }
}
