package org.talbenor.curinno.dreamhigh.MatchCategories;

import android.view.View;

import org.junit.Test;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import static org.junit.Assert.assertEquals;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.card;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.match;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.open;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.text;

public class EmulatorActivityTest extends AppTestBase {

    @Test
    public void cardsKeepKeyOrderNotPositionAndSpaceTheRupee() {
        signIn("me");
        match("Emulator", "e1", 2, "First key", 6, 0);
        match("Emulator", "e2", 1, "Second key", 4, 0);
        EmulatorActivity a = open(EmulatorActivity.class);
        assertEquals("First key", text(card(a, R.id.emulatorRecycler, 0), R.id.match_title));
        View second = card(a, R.id.emulatorRecycler, 1);
        assertEquals("Second key", text(second, R.id.match_title));
        assertEquals("\u20b9 100", text(second, R.id.win_prize));
        assertEquals("\u20b9 2", text(second, R.id.per_kill));
        assertEquals("\u20b9 4", text(second, R.id.entry_fee));
    }
}
