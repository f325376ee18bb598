package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for one winner of a result; the winnings and kills are strings.
 */
public class Winner_Class {

    /**
     * winning and kills are numbers as text, e.g. "300" and "5" in ResultSingleViewTest.
     */
    public String playername;
    public String winning;
    public String kills;

    /**
     * Needed for Firebase deserialisation.
     */
    public Winner_Class() {
    }

    public String getPlayername() {
        return playername;
    }

    public String getWinning() {
        return winning;
    }

    public String getKills() {
        return kills;
    }
}
