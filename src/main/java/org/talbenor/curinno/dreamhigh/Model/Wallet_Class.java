package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for a wallet node (Wallet/<uid>); amounts are strings.
 */
public class Wallet_Class {

    /**
     * balance holds a whole number as text, which ConfirmAmount adds to with Integer.parseInt.
     */
    public String balance;
    public String withdrawableamount;
    public String transaction;

    /**
     * Needed for Firebase deserialisation.
     */
    public Wallet_Class() {
    }

    public String getBalance() {
        return balance;
    }

    public String getWithdrawableamount() {
        return withdrawableamount;
    }

    public String getTransaction() {
        return transaction;
    }
}
