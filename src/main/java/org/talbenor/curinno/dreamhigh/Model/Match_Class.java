/*
 * Holds one match: title, date, time, win prize, per-kill amount, entry fee, type, version, map,
 * status, live flag and image. Every field is a String, so amounts and the live flag are text.
 * SquadActivity passes this class to FirebaseRecyclerOptions, which maps each database child into
 * it through the no-argument constructor and the public fields or setters. A field name must
 * therefore match its child key, or that value stays null.
 */
package org.talbenor.curinno.dreamhigh.Model;

public class Match_Class {

    public String matchtitle;
    public String matchdate;
    public String matchtime;
    public String matchwinprize;
    public String matchperkill;
    /**
     * SquadActivity shows this after a currency symbol and passes the same string to Joining_Match
     * as the fee.
     */
    public String matchentryfee;
    public String matchtype;
    public String matchversion;
    public String matchmap;
    /**
     * status and isLive are not shown on the cards in SquadActivity; isLive is a String, not a
     * boolean.
     */
    public String status;
    public String isLive;
    /**
     * A location string that SquadActivity hands to Picasso for the card's cover image.
     */
    public String image;

    public String getMatchtitle() {
        return matchtitle;
    }

    public void setMatchtitle(String matchtitle) {
        this.matchtitle = matchtitle;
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

    public String getMatchwinprize() {
        return matchwinprize;
    }

    public void setMatchwinprize(String matchwinprize) {
        this.matchwinprize = matchwinprize;
    }

    public String getMatchperkill() {
        return matchperkill;
    }

    public void setMatchperkill(String matchperkill) {
        this.matchperkill = matchperkill;
    }

    public String getMatchentryfee() {
        return matchentryfee;
    }

    public void setMatchentryfee(String matchentryfee) {
        this.matchentryfee = matchentryfee;
    }

    public String getMatchtype() {
        return matchtype;
    }

    public void setMatchtype(String matchtype) {
        this.matchtype = matchtype;
    }

    public String getMatchversion() {
        return matchversion;
    }

    public void setMatchversion(String matchversion) {
        this.matchversion = matchversion;
    }

    public String getMatchmap() {
        return matchmap;
    }

    public void setMatchmap(String matchmap) {
        this.matchmap = matchmap;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Takes the twelve values in field order, from title to image.
     */
    public Match_Class(String matchtitle, String matchdate, String matchtime, String matchwinprize, String matchperkill, String matchentryfee, String matchtype, String matchversion, String matchmap, String status, String isLive, String image) {
        this.matchtitle = matchtitle;
        this.matchdate = matchdate;
        this.matchtime = matchtime;
        this.matchwinprize = matchwinprize;
        this.matchperkill = matchperkill;
        this.matchentryfee = matchentryfee;
        this.matchtype = matchtype;
        this.matchversion = matchversion;
        this.matchmap = matchmap;
        this.status = status;
        this.isLive = isLive;
        this.image = image;
    }

    /**
     * Needed by the database mapping, which builds each object empty and then fills it.
     */
    public Match_Class() {
    }
}
