package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds one match-statistics record as seven strings: pubg_id, match title, kills, amount won,
 * date, time and payment. Each field is public and also has a getter and setter.
 */
public class MatchStatistics_Class {

    public String pubg_id;
    public String matchtitle;
    public String kill;
    /**
     * Kills and amount won are Strings, so any sum or comparison must parse them first.
     */
    public String amountwon;
    public String matchdate;
    public String matchtime;
    public String payment;

    public String getPubg_id() {
        return pubg_id;
    }

    public void setPubg_id(String pubg_id) {
        this.pubg_id = pubg_id;
    }

    public String getMatchtitle() {
        return matchtitle;
    }

    public void setMatchtitle(String matchtitle) {
        this.matchtitle = matchtitle;
    }

    public String getKill() {
        return kill;
    }

    public void setKill(String kill) {
        this.kill = kill;
    }

    public String getAmountwon() {
        return amountwon;
    }

    public void setAmountwon(String amountwon) {
        this.amountwon = amountwon;
    }

    public String getMatchdate() {
        return matchdate;
    }

    public void setMatchdate(String matchdate) {
        this.matchdate = matchdate;
    }

    public String getMatchtime() {
        return matchtime;
    }

    public void setMatchtime(String matchtime) {
        this.matchtime = matchtime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    /**
     * Takes the seven values in field order; passing two strings in swapped order still compiles
     * but fills the wrong fields.
     */
    public MatchStatistics_Class(String pubg_id, String matchtitle, String kill, String amountwon, String matchdate, String matchtime, String payment) {
        this.pubg_id = pubg_id;
        this.matchtitle = matchtitle;
        this.kill = kill;
        this.amountwon = amountwon;
        this.matchdate = matchdate;
        this.matchtime = matchtime;
        this.payment = payment;
    }

    /**
     * Leaves every field null, for code that builds the object empty and then fills it.
     */
    public MatchStatistics_Class() {
    }
}
