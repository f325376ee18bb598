/*
 * Hosts the play fragment in a bare Robolectric activity and checks it against seeded database
 * data. It covers the per-category match counts, the buttons that start each category's list
 * activity, and a notice slider that pages every seven seconds and wraps. It also checks that
 * leaving the fragment stops both the slider's timer and its database listeners. Each test seeds
 * its data before calling host(), so the fragment sees that data on its first load, and host()
 * idles before any assertion runs.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.MatchCategories.DuoActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.EmulatorActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivity;
import org.talbenor.curinno.dreamhigh.MatchCategories.SquadActivity;
import org.talbenor.curinno.dreamhigh.R;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.leave;

public class PlayFragmentTest extends AppTestBase {

    /**
     * commitNow adds the fragment synchronously, so its views exist by the time host() returns
     * instead of after a later looper pass.
     */
    private FragmentActivity host() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PlayFragment.newInstance()).commitNow();
        idle();
        return a;
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsEachCategoryAndItsButtonOpensTheList() {
        put("Match/Solo/a", "matchtitle", "A");
        put("Match/Solo/b", "matchtitle", "B");
        put("Match/Squad/c", "matchtitle", "C");
        FragmentActivity a = host();
        // Two Solo entries give "2 Matches Found". Duo has none and gets the separate wording
        // rather than "0 Matches Found".
        assertEquals("2 Matches Found", text(a, R.id.solo_match_count));
        assertEquals("1 Matches Found", text(a, R.id.squad_match_count));
        assertEquals("No matches found", text(a, R.id.duo_match_count));

        int[] buttons = {R.id.soloButton, R.id.duoButton, R.id.squadButton, R.id.emulatorButton};
        Class<?>[] lists = {SoloActivity.class, DuoActivity.class, SquadActivity.class, EmulatorActivity.class};
        for (int i = 0; i < 4; i++) {
            // the ripple layout hands its click listener to its child, which a tap reaches
            ((ViewGroup) a.findViewById(buttons[i])).getChildAt(0).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // start caused by its own button and must match that button's class.
            assertEquals(lists[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingStopsTheSliderAndTheCountListeners() {
        put("ImportantNotice/01", "notice1", "n1", "notice2", "n2", "notice3", "n3", "notice4", "n4");
        FragmentActivity a = host();
        ViewPager pager = a.findViewById(R.id.pager);
        leave(a);
        // 7000 ms is one full slide period, so if the timer had survived leaving, the pager would
        // have moved off page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void sliderShowsTheNoticesWithPicturesAndAdvancesEverySevenSecondsWrapping() {
        put("ImportantNotice/01", "notice1", "n1", "notice2", "n2", "notice3", "n3", "notice4", "n4");
        FragmentActivity a = host();
        ViewPager pager = a.findViewById(R.id.pager);
        ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        assertEquals(R.drawable.ic_arrow_right, shadowOf(first.getDrawable()).getCreatedFromResId());
        String[] briefs = {"Foggy Hill", "The Backpacker", "River Forest", "Mist Mountain"};
        // Runs five periods over four notices, so the last pass (i = 4) checks the wrap: 4 % 4 = 0
        // puts the pager back on the first page with title n1.
        for (int i = 0; i <= 4; i++) {
            assertEquals(i % 4, pager.getCurrentItem());
            assertEquals("n" + (i % 4 + 1), text(a, R.id.title));
            assertEquals(briefs[i % 4], text(a, R.id.brief));
            // 6999 ms is one millisecond short of the period, so the page must not have moved yet.
            // The following 1 ms completes the 7000 ms, and the next pass expects the next page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6999));
            assertEquals(i % 4, pager.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }
}
