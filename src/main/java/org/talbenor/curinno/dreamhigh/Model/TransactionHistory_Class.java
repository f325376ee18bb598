/*
 * Shapes one history entry for writing. It has public fields and setters but no getters, and the
 * database stores each public field under its own name.
 */
package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for one entry under a wallet's history.
 */
public class TransactionHistory_Class {

    /**
     * ConfirmAmount sets transactionid, transactionamount, transactionDate and transactionTime,
     * and leaves transactionStatus and transactionName null.
     */
    public String transactionid;
    public String transactionStatus;
    public String transactionName;
    public String transactionDate;
    public String transactionTime;
    public String transactionamount;

    public TransactionHistory_Class() {
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionamount(String transactionamount) {
        this.transactionamount = transactionamount;
    }
}
