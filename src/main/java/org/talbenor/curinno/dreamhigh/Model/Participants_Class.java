package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds one participant record as six strings: player_id, payment, player_uid, kill count, amount
 * won and position. Each field is public and has a getter and setter.
 */
public class Participants_Class {

    public String player_id;
    public String payment;
    public String player_uid;
    public String kill;
    public String amountwon;
    public String position;

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPlayer_uid() {
        return player_uid;
    }

    public void setPlayer_uid(String player_uid) {
        this.player_uid = player_uid;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Takes the six values in field order; two swapped strings still compile but land in the wrong
     * fields.
     */
    public Participants_Class(String player_id, String payment, String player_uid, String kill, String amountwon, String position) {
        this.player_id = player_id;
        this.payment = payment;
        this.player_uid = player_uid;
        this.kill = kill;
        this.amountwon = amountwon;
        this.position = position;
    }

    /**
     * Leaves every field null, for code that fills the object after building it.
     */
    public Participants_Class() {
    }
}
