/*
 * Builds the play screen. It shows live counts of the matches under Match/Solo, Match/Duo and
 * Match/Squad, buttons that open each category's activity plus an emulator one, and an
 * auto-advancing slider of four notices read once from ImportantNotice/01. onCreateView finds the
 * views and starts both shimmers. It calls loadFiles only when connected; otherwise a blocking
 * dialog offers to relaunch the activity. It calls initComponent in both cases. loadOfflineData
 * runs at onStart, onResume and onStop to keep the three match nodes synced, and onDestroyView
 * detaches the count listeners and stops the slider's Handler loop.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.talbenor.curinno.dreamhigh.Common.Common;
import org.talbenor.curinno.dreamhigh.MatchCategories.DuoActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.EmulatorActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.SquadActivity;
import org.talbenor.curinno.dreamhigh.Model.Image;
import org.talbenor.curinno.dreamhigh.Model.NoticePageClass;
import org.talbenor.curinno.dreamhigh.R;

public class PlayFragment extends Fragment {

    /**
     * Attaches an empty argument bundle; no code here reads arguments back.
     */
    public static PlayFragment newInstance() {
        Bundle args = new Bundle();

        PlayFragment fragment = new PlayFragment();
        fragment.setArguments(args);
        return fragment;
    }
    MaterialRippleLayout soloButton,duoButton,squadButton,emulatorButton;
    DatabaseReference solodb,duodb,squaddb,matchCountDb,liveDB,noticeBoardDB;
    /**
     * One drawable per slider page. Its length of four sets the page count, so array_brief_place
     * and the four notices read from the database must have at least as many entries.
     */
    private static int[] array_image_place = {
            R.drawable.ic_arrow_right,
            R.drawable.ic_assessment_black_24dp,
            R.drawable.ic_checkbox_selected,
            R.drawable.ic_close_black_24dp
    };
    View mView;
    Dialog dialog;
    private static String[] array_brief_place = {
            "Foggy Hill",
            "The Backpacker",
            "River Forest",
            "Mist Mountain"
    };
    TextView seemore,readmore,soloTextView,duoTextView,squadTextView,emulatorTextView,notice_message;
    ShimmerFrameLayout playShimmerLayout,parentshimmer;
    LinearLayout playdetails,updatelayout,noticelayout;
    public RecyclerView matchRecyclerView;
    private LinearLayout layout_dots;
    private ViewPager viewPager;
    /**
     * Stays null until startAutoSlider runs, which happens only after the notice read has filled
     * the slider.
     */
    private Runnable runnable = null;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment; the slider steps run there.
     */
    private Handler handler = new Handler();
    private AdapterImageSlider adapterImageSlider;
    /**
     * Set in loadFiles and detached in onDestroyView; they stay null when loadFiles never ran.
     */
    private ValueEventListener squadListener, duoListener, soloListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_play,container,false);

        squadTextView = mView.findViewById(R.id.squad_match_count);
        soloTextView = mView.findViewById(R.id.solo_match_count);
        duoTextView = mView.findViewById(R.id.duo_match_count);

        soloButton = mView.findViewById(R.id.soloButton);
        duoButton = mView.findViewById(R.id.duoButton);
        squadButton = mView.findViewById(R.id.squadButton);
        emulatorButton = mView.findViewById(R.id.emulatorButton);
        playShimmerLayout= mView.findViewById(R.id.playShimmerlayout);
        noticeBoardDB = FirebaseDatabase.getInstance().getReference("ImportantNotice");
        solodb = FirebaseDatabase.getInstance().getReference("Match").child("Solo");
        duodb = FirebaseDatabase.getInstance().getReference("Match").child("Duo");
        squaddb = FirebaseDatabase.getInstance().getReference("Match").child("Squad");
        parentshimmer = mView.findViewById(R.id.playshimmerlayout);
        // parentshimmer covers the notice slider until the notice read returns; playShimmerLayout
        // covers the match details until a count listener fires.
        parentshimmer.startShimmer();
        updatelayout = mView.findViewById(R.id.updatelayout);
        noticelayout = mView.findViewById(R.id.noticelayout);
        playShimmerLayout.startShimmer();
        playdetails = mView.findViewById(R.id.playdetails);
        // Details stay hidden until the first count listener fires.
        playdetails.setVisibility(View.GONE);

        if(Common.isConnectedToINternet(getContext())){

            loadFiles();
        }
        else if (!Common.isConnectedToINternet(getContext())){
            // Offline: counts are not loaded and the buttons get no click listeners, because both
            // are set only in loadFiles; the match shimmer stays visible behind the dialog.
            playShimmerLayout.setVisibility(View.VISIBLE);
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.nointernet_dialog);
            dialog.setCancelable(false);
            Button enableinternet = dialog.findViewById(R.id.enablewifi);
            enableinternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(getActivity().getIntent());
                }
            });
            dialog.show();
        }
        // Runs whether or not the device is connected, unlike loadFiles, so the notice read is
        // attached on both paths.
        initComponent();
        return mView;
    }


    private void initComponent() {
        layout_dots = mView.findViewById(R.id.layout_dots);
        viewPager = mView.findViewById(R.id.pager);

        // Starts with an empty list, so the pager has no pages until setItems swaps in the
        // notices.
        adapterImageSlider = new AdapterImageSlider(getActivity(), new ArrayList<Image>());

        // Reads the notice child a single time; later edits to it appear only when the view is
        // created again.
        noticeBoardDB.child("01").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try{
                    parentshimmer.stopShimmer();
                    parentshimmer.setVisibility(View.GONE);
                    updatelayout.setVisibility(View.VISIBLE);
                    // A missing node gives null here. The next line then throws into the catch
                    // below, so the shimmer is already hidden but the slider stays empty.
                    NoticePageClass notice = dataSnapshot.getValue(NoticePageClass.class);
                    // Notice i becomes the name of page i, alongside drawable i and brief i from
                    // the two static arrays.
                    String noticearray[] = {notice.getNotice1(),notice.getNotice2(),notice.getNotice3(),notice.getNotice4()};
                    List<Image> items = new ArrayList<>();

                    for (int i = 0; i < array_image_place.length; i++) {
                        Image obj = new Image();
                        obj.image = array_image_place[i];
                        obj.imageDrw = getResources().getDrawable(obj.image);
                        obj.name = noticearray[i];
                        obj.brief = array_brief_place[i];
                        items.add(obj);
                    }
                    adapterImageSlider.setItems(items);
                    viewPager.setAdapter(adapterImageSlider);

                    // displaying selected image first
                    viewPager.setCurrentItem(0);
                    ((TextView) mView.findViewById(R.id.title)).setText(items.get(0).name);
                    ((TextView) mView.findViewById(R.id.brief)).setText(items.get(0).brief);

                    // Keeps the title and brief under the pager in step with the selected page,
                    // using the page position as the index into items.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            ((TextView) mView.findViewById(R.id.title)).setText(items.get(position).name);
                            ((TextView) mView.findViewById(R.id.brief)).setText(items.get(position).brief);


                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Starts the loop with the page count, which is 4 here.
                    startAutoSlider(adapterImageSlider.getCount());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    private void loadFiles() {
        try{

            // Each of the three listeners fires with current data and again on every change under
            // its node. The count is the number of direct children, so a node with three match
            // children shows "3 Matches Found".
            squaddb.addValueEventListener(squadListener = new ValueEventListener() {
                @Override

                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        squadButton.setEnabled(true);

                        String count = String.valueOf(dataSnapshot.getChildrenCount());
                        squadTextView.setText(count+" Matches Found");
                        // Whichever listener fires first hides the shimmer and shows the details;
                        // later calls only set the same state again.
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }else{
                        squadTextView.setText("No matches found");
                        // An empty node still enables the button, so the category activity can be
                        // opened even when it has no matches.
                        squadButton.setEnabled(true);
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
            duodb.addValueEventListener(duoListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        duoButton.setEnabled(true);
                        String count=String.valueOf(dataSnapshot.getChildrenCount());
                        duoTextView.setText(count+" Matches Found");
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }else{
                        duoButton.setEnabled(true);
                        duoTextView.setText("No matches found");
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
            solodb.addValueEventListener(soloListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        soloButton.setEnabled(true);
                        String count=String.valueOf(dataSnapshot.getChildrenCount());
                        soloTextView.setText(count+" Matches Found");
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }else{
                        soloButton.setEnabled(true);
                        soloTextView.setText("No matches found");
                        playShimmerLayout.stopShimmer();
                        playShimmerLayout.setVisibility(View.GONE);
                        playdetails.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


        }catch(Exception e){

            e.printStackTrace();
        }

        // Each button opens its category activity, then overridePendingTransition replaces the
        // default animation with a fade in and fade out.
        squadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent squad = new Intent(getContext(), SquadActivity.class);
                startActivity(squad);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        duoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent duo = new Intent(getContext(), DuoActivity.class);
                startActivity(duo);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        soloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent solo = new Intent(getContext(), SoloActivity.class);
                startActivity(solo);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        // Unlike the other three, this entry has no count listener and no text that depends on
        // data.
        emulatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emulator = new Intent(getContext(), EmulatorActivity.class);
                startActivity(emulator);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });





    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the slider loop so that no further page steps run after the view is gone.
        handler.removeCallbacks(runnable);
        // The listeners exist only if loadFiles ran, so when offline this check skips all three
        // removals.
        if (squadListener != null) {
            squaddb.removeEventListener(squadListener);
            duodb.removeEventListener(duoListener);
            solodb.removeEventListener(soloListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // keepSynced is set again at every lifecycle step. Repeating it is harmless; the new
        // references have the same paths, so onDestroyView still removes loadFiles' listeners.
        loadOfflineData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOfflineData();
    }

    @Override
    public void onStop() {
        super.onStop();
        loadOfflineData();
    }

    /**
     * Builds fresh references to the three match nodes and marks each one keepSynced, so the
     * Firebase client keeps a local copy of it up to date.
     */
    private void loadOfflineData() {
        solodb = FirebaseDatabase.getInstance().getReference("Match").child("Solo");
        solodb.keepSynced(true);

        duodb = FirebaseDatabase.getInstance().getReference("Match").child("Duo");
        duodb.keepSynced(true);

        squaddb = FirebaseDatabase.getInstance().getReference("Match").child("Squad");
        squaddb.keepSynced(true);
    }

    /**
     * Pager adapter whose item views are created from item_slider_image.
     */
    private static class AdapterImageSlider extends PagerAdapter {

        /**
         * Used only to get the layout inflater for each page.
         */
        private Activity act;
        private List<Image> items;

        /**
         * Page taps are passed on only while this is non-null.
         */
        private OnItemClickListener onItemClickListener;

        private interface OnItemClickListener {
            void onItemClick(View view, Image obj);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private AdapterImageSlider(Activity activity, List<Image> items) {
            this.act = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Page count for the pager; it is 0 before setItems, so the pager shows nothing until
            // then.
            return items.size();
        }

        public Image getItem(int pos) {
            return items.get(pos);
        }

        public void setItems(List<Image> items) {
            // PagerAdapter needs notifyDataSetChanged whenever its data changes, or the pager
            // keeps using the old page count.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which is the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Builds the page for one position from that item's drawable. PagerAdapter leaves it
            // to the adapter to add the view to the container and return a key for it.
            final Image o = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_slider_image, container, false);

            ImageView image = v.findViewById(R.id.image);
            image.setImageDrawable(o.imageDrw);
            MaterialRippleLayout lyt_parent = v.findViewById(R.id.lyt_parent);
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, o);
                    }
                }
            });

            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view that instantiateItem added, when the pager drops that page.
            container.removeView((View) object);
        }

    }

    /**
     * Every 7000 ms advances one page and wraps around after the last. With count 4, page 3
     * becomes 4, which is not below 4, so it goes back to 0.
     */
    private void startAutoSlider(final int count) {
        runnable = new Runnable() {
            public void run() {
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                // Posts itself again, so the loop runs until onDestroyView removes the callbacks
                // from the handler.
                handler.postDelayed(runnable, 7000);
            }
        };
        // The first step also waits 7000 ms, so the first page stays up for a full interval.
        handler.postDelayed(runnable, 7000);
    }

}
