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

public class DuoActivityTest extends AppTestBase {

    @Test
    public void amountsPutASpaceAfterTheRupee() {
        signIn("me");
        match("Duo", "d1", 1, "Duo", 40, 0);
        View card = card(open(DuoActivity.class), R.id.duoRecycler, 0);
        assertEquals("\u20b9 1000", text(card, R.id.win_prize));
        assertEquals("\u20b9 20", text(card, R.id.per_kill));
        assertEquals("\u20b9 40", text(card, R.id.entry_fee));
    }
}
