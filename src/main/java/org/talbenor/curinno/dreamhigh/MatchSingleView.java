/*
 * Shows one match's details, its participant list and a shared rules text, and lets the signed-in
 * user join the match or view room credentials. onCreate reads the match key and category from the
 * launching Intent and builds references to Match/<category>/<match>, its Participants child and
 * Rules/01. It then starts a live adapter on Participants and value listeners on the match node,
 * the Participants node and the rules node, each of which rewrites views on every change. The join
 * button's label and enabled state come from the Participants listener, while its click handler is
 * set by the match listener. onDestroy detaches the adapter and the three stored listeners.
 */
package org.talbenor.curinno.dreamhigh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Currency;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.Model.Participants_Class;
import org.talbenor.curinno.dreamhigh.Model.RoomClass;
import org.talbenor.curinno.dreamhigh.Model.Rules;
import org.talbenor.curinno.dreamhigh.ViewHolder.ParticipantsViewholder;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MatchSingleView extends AppCompatActivity {

    TextView ms_match_title, ms_type, ms_version, ms_map, ms_entryfee, ms_time_date, ms_winningprize, ms_perkill,ms_matchtype;
    DatabaseReference matchDB, participantsDB, rulesdb;
    Currency currency;
    String symbol;
    ImageView imageView;
    Button join_now_button, check_room;
    /**
     * Match key and category taken from the "CurrentMatch" and "Database" extras; together they
     * form the database path, and they are forwarded to Joining_Match as "ID" and "MatchType".
     */
    String currentMatch="", matchDatabase="";
    RecyclerView participantsRecycler;
    LinearLayoutManager participantLayout;
    FirebaseRecyclerAdapter<Participants_Class, ParticipantsViewholder> participantsAdapter;
    ShimmerFrameLayout matchShimmerlayout;
    HtmlTextView htmlTextView;
    /**
     * Each listener is kept in a field so onDestroy can remove exactly the instance that was
     * registered, since removeEventListener needs the same object.
     */
    ValueEventListener rulesListener, participantsListener, matchListener;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply font attributes to every view this
        // activity inflates, so it must happen here, before setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before setContentView so the layout inflated next already uses
        // fonts/ubuntu.ttf wherever a view gives no fontPath attribute of its own.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ubuntu.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_match_single_view);

        if(getIntent()!=null)
        {
            // The INR symbol is prefixed to the fee, prize and per-kill amounts in loadDetails;
            // getSymbol() follows the device's default locale, so it may be a sign or the code
            // "INR".
            currency = Currency.getInstance("INR");
            symbol = currency.getSymbol();

            currentMatch = getIntent().getStringExtra("CurrentMatch");
            matchDatabase = getIntent().getStringExtra("Database");

            // Both references share the Match/<Database>/<CurrentMatch> path; participantsDB is
            // the Participants child, keyed by user uid as the hasChild checks show.
            matchDB = FirebaseDatabase.getInstance().getReference("Match").child(matchDatabase).child(currentMatch);
            participantsDB = FirebaseDatabase.getInstance().getReference("Match").child(matchDatabase).child(currentMatch).child("Participants");
            // Rules are read from one fixed node, Rules/01, so every match shows the same rules
            // text.
            rulesdb = FirebaseDatabase.getInstance().getReference("Rules").child("01");

            ms_type = findViewById(R.id.ms_type);
            ms_version = findViewById(R.id.ms_version);
            ms_map = findViewById(R.id.ms_map);
            ms_matchtype = findViewById(R.id.ms_matchtype);
            ms_entryfee = findViewById(R.id.ms_entryfee);
            ms_time_date = findViewById(R.id.ms_time_date);
            ms_winningprize = findViewById(R.id.ms_winningprize);
            ms_perkill = findViewById(R.id.ms_perkill);
            join_now_button = findViewById(R.id.join_now_button);
            ms_match_title = findViewById(R.id.ms_match_title);
            participantsRecycler = findViewById(R.id.participants_recycler);
            imageView = findViewById(R.id.imageSingle);
            participantLayout = new LinearLayoutManager(MatchSingleView.this);
            participantsRecycler.setLayoutManager(participantLayout);
            matchShimmerlayout = findViewById(R.id.matchAboutShimmer);
            // The shimmer acts as a loading placeholder and keeps running until the rules listener
            // receives an existing node.
            matchShimmerlayout.startShimmer();
            htmlTextView = findViewById(R.id.htmlView);
            check_room = findViewById(R.id.check_room_details);

            check_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRoomDetails();
                }
            });

            // All three loaders run only after every view has been looked up, because their
            // callbacks write straight into those fields.
            loadParticipants();
            loadDetails();
            checkParticipants();
        }
        else {
            Toast.makeText(this, "Match details not available", Toast.LENGTH_SHORT).show();
        }

        // If Rules/01 does not exist the shimmer is never stopped and the HTML view stays in its
        // layout state; errors are ignored in onCancelled.
        rulesdb.addValueEventListener(rulesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists())
                {
                    matchShimmerlayout.stopShimmer();
                    matchShimmerlayout.setVisibility(View.GONE);
                    Rules rules = dataSnapshot.getValue(Rules.class);
                    htmlTextView.setVisibility(View.VISIBLE);
                    // setHtml renders the rules as HTML, and HtmlHttpImageGetter fetches any <img>
                    // sources and draws them inside the same view.
                    htmlTextView.setHtml(rules.getRules(), new HtmlHttpImageGetter(htmlTextView));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Two chained one-shot reads: first Participants, to confirm the signed-in user's uid is a key
     * there, then the match's ROOMID/room node, whose id and password fill a dialog. When the uid
     * is not a participant nothing is shown.
     */
    private void checkRoomDetails() {
        participantsDB.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

               // Any exception in this block, including the one thrown by getUid() when
               // getCurrentUser() returns null for a signed-out user, ends the click without
               // feedback.
               try {
                   if(dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid()))
                   {
                       // This inner dataSnapshot shadows the outer Participants snapshot; from
                       // here on it is the room node.
                       matchDB.child("ROOMID").child("room").addListenerForSingleValueEvent(new ValueEventListener() {
                           @Override
                           public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                               if(dataSnapshot.exists())
                               {
                                   try {
                                       RoomClass room = dataSnapshot.getValue(RoomClass.class);

                                       final Dialog openroom = new Dialog(MatchSingleView.this);
                                       openroom.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                       openroom.setContentView(R.layout.roomdetails_layout);
                                       openroom.setCancelable(true);
                                       Button playnow = openroom.findViewById(R.id.play_now);
                                       playnow.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // getLaunchIntentForPackage returns null when no app
                                               // with that package is installed, which leads to the
                                               // install Toast instead; FLAG_ACTIVITY_NEW_TASK
                                               // starts the external app in its own task.
                                               Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.ig");
                                               if (launchIntent != null) {//null pointer check in case package name was not found
                                                   launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                   startActivity(launchIntent);
                                               }
                                               else {
                                                   Toast.makeText(MatchSingleView.this, "Please install PUBG Mobile", Toast.LENGTH_SHORT).show();
                                               }

                                           }
                                       });
                                       Button play_cancel = openroom.findViewById(R.id.play_cancel);
                                       play_cancel.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               openroom.dismiss();
                                           }
                                       });
                                       // The window parameters copy the dialog's current
                                       // attributes and widen it to full screen width; they are
                                       // applied only after show(), once the dialog's window is
                                       // laid out.
                                       WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                       lp.copyFrom(openroom.getWindow().getAttributes());
                                       lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                       lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                       TextView room_id = openroom.findViewById(R.id.room_id);
                                       TextView room_password = openroom.findViewById(R.id.room_password);

                                       room_id.setText(room.getRoomid());
                                       room_password.setText(room.getRoompass());
                                       openroom.show();
                                       openroom.getWindow().setAttributes(lp);

                                   }catch (Exception ex)
                                   {
                                       ex.printStackTrace();
                                   }
                               }
                               else {
                                   // Custom Toast for a missing ROOMID/room node: it inflates
                                   // toast_icon_text, sets a close icon and a red card background,
                                   // and shows for LENGTH_LONG.
                                   Toast toast = new Toast(getApplicationContext());
                                   toast.setDuration(Toast.LENGTH_LONG);
                                   View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
                                   TextView toastText = view.findViewById(R.id.message);
                                   toastText.setText("Room details is not available!");
                                   ImageView icon = view.findViewById(R.id.icon);
                                   icon.setImageResource(R.drawable.ic_close_black_24dp);
                                   CardView parent_View = view.findViewById(R.id.parent_view);
                                   parent_View.setCardBackgroundColor(getResources().getColor(R.color.red_400));
                                   toast.setView(view);
                                   toast.show();
                               }
                           }

                           @Override
                           public void onCancelled(@NonNull DatabaseError databaseError) {

                           }
                       });
                   }
               } catch (Exception e)
               {

               }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    private void loadParticipants() {
        try{
            // Rows are ordered by player_id, and sl_no is position + 1, so numbering follows that
            // sort: the third player id alphabetically shows as 3.
            Query query = participantsDB.orderByChild("player_id");
            FirebaseRecyclerOptions<Participants_Class> options =
                    new FirebaseRecyclerOptions.Builder<Participants_Class>()
                    .setQuery(query, Participants_Class.class).build();

            participantsAdapter = new FirebaseRecyclerAdapter<Participants_Class, ParticipantsViewholder>(options) {
                @Override
                protected void onBindViewHolder(@NonNull ParticipantsViewholder holder, final int position, @NonNull final Participants_Class model) {
                    try {
                        holder.pubgid.setText(model.getPlayer_id());
                        holder.sl_no.setText(String.valueOf(position + 1));

                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {
                                // The empty-string concatenation turns a null player id into the
                                // text "null" instead of passing null to makeText.
                                Toast.makeText(MatchSingleView.this, ""+model.getPlayer_id(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @NonNull
                @Override
                public ParticipantsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // attachToRoot is false because the RecyclerView adds the row view itself;
                    // attaching here as well would fail.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participants_layout, parent, false);
                    return new ParticipantsViewholder(view);
                }
            };

            participantsRecycler.setAdapter(participantsAdapter);
            // startListening is needed before any rows appear. The adapter keeps listening until
            // onDestroy stops it.
            participantsAdapter.startListening();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void checkParticipants() {

        // This stays registered until onDestroy, so the button state follows every
        // join or leave in Participants, not just the first read.
        participantsDB.addValueEventListener(participantsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                try {
                    // Every child of Participants counts toward the limit, and getChildrenCount
                    // returns a long that is cast to int for the comparisons below.
                    int total = (int)(dataSnapshot.getChildrenCount());

                    if (dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid()))
                    {
                        join_now_button.setText("ALREADY JOINED");
                        join_now_button.setEnabled(false);
                        join_now_button.setBackgroundColor(getResources().getColor(R.color.grey_40));
                    }

                    // The checks run in order, so a later one can overwrite an earlier one: with
                    // 100 entries and the user among them, "ALREADY JOINED" is replaced by "MATCH
                    // IS FULL"; with 40 entries and the user absent the button reads "JOIN NOW";
                    // with 40 and the user present, "ALREADY JOINED" stays because the else-if
                    // requires the user to be absent.
                    if (total >= 100) {
                        join_now_button.setText("MATCH IS FULL");
                        join_now_button.setEnabled(false);
                        join_now_button.setBackgroundColor(getResources().getColor(R.color.grey_40));
                    }

                    else if (total < 100 && !dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                        join_now_button.setText("JOIN NOW");
                        join_now_button.setEnabled(true);
                        join_now_button.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }

                } catch (Exception ex) {

                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    /**
     * Fills the header views on every change to the match node. Until the first snapshot arrives,
     * the join button has no click handler, so tapping it does nothing.
     */
    private void loadDetails() {
        matchDB.addValueEventListener(matchListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {
                        final Match_Class match = dataSnapshot.getValue(Match_Class.class);
                        ms_type.setText(match.getMatchtype());
                        ms_version.setText(match.getMatchversion());
                        ms_map.setText(match.getMatchmap());
                        ms_entryfee.setText(symbol + " " + match.getMatchentryfee());
                        ms_time_date.setText(match.getMatchdate() + " at " + match.getMatchtime());
                        ms_winningprize.setText(symbol + " " + match.getMatchwinprize());
                        ms_perkill.setText(symbol + " " + match.getMatchperkill());
                        ms_match_title.setText(match.getMatchtitle());
                        // Picasso shows the pubgback drawable until the match image URL has loaded
                        // into imageView.
                        Picasso.with(MatchSingleView.this).load(match.getImage()).placeholder(R.drawable.pubgback).into(imageView);

                            // The click handler is replaced on each snapshot so the Intent carries
                            // the latest entry fee, together with the match key and category.
                            join_now_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MatchSingleView.this, Joining_Match.class);
                                    intent.putExtra("ID", currentMatch);
                                    intent.putExtra("EntryFee", match.getMatchentryfee());
                                    intent.putExtra("MatchType", matchDatabase);
                                    startActivity(intent);
                                }
                            });
                    } else {
                        // A missing match node only produces a Toast; the views keep whatever
                        // values they had from earlier snapshots.
                        Toast.makeText(MatchSingleView.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the adapter and removing the three listeners ends syncing for these nodes and
        // prevents callbacks from writing into views of a destroyed activity.
        participantsAdapter.stopListening();
        participantsDB.removeEventListener(participantsListener);
        matchDB.removeEventListener(matchListener);
        rulesdb.removeEventListener(rulesListener);
    }
}
