/*
 * Carries one withdrawal request to and from the Firebase Realtime Database. The empty constructor
 * serves deserialization, and the long constructor fills every field at once. Getters and setters
 * cover only some fields: holdername, accountnumber, bankname and ifsc have getters only, and
 * typeofwithdraw, uid and status have setters only. Because all fields are public, any of them can
 * still be read or assigned directly.
 */
package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for a withdrawal request; every value is a string.
 */
public class BankTransfer_Class {

    /**
     * The public field names are the stored child keys, so renaming a field changes the shape of
     * the stored data.
     */
    public String holdername;
    public String accountnumber;
    public String bankname;
    public String ifsc;
    public String mobilenumber;
    public String withdrawamount;
    public String typeofwithdraw;
    public String uid;
    public String status;
    public String date;
    public String time;
    public String username;
    public String orderid;
    public String reg_name;

    /**
     * Firebase needs this no-argument constructor to build instances from snapshots.
     */
    public BankTransfer_Class() {
    }

    /**
     * Takes all fourteen fields in declaration order. Because every parameter is a String,
     * swapping two arguments still compiles.
     */
    public BankTransfer_Class(String holdername, String accountnumber, String bankname, String ifsc, String mobilenumber, String withdrawamount, String typeofwithdraw, String uid, String status, String date, String time, String username, String orderid, String reg_name) {
        this.holdername = holdername;
        this.accountnumber = accountnumber;
        this.bankname = bankname;
        this.ifsc = ifsc;
        this.mobilenumber = mobilenumber;
        this.withdrawamount = withdrawamount;
        this.typeofwithdraw = typeofwithdraw;
        this.uid = uid;
        this.status = status;
        this.date = date;
        this.time = time;
        this.username = username;
        this.orderid = orderid;
        this.reg_name = reg_name;
    }

    public String getHoldername() {
        return holdername;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getBankname() {
        return bankname;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public void setWithdrawamount(String withdrawamount) {
        this.withdrawamount = withdrawamount;
    }

    public void setTypeofwithdraw(String typeofwithdraw) {
        this.typeofwithdraw = typeofwithdraw;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getReg_name() {
        return reg_name;
    }

    public void setReg_name(String reg_name) {
        this.reg_name = reg_name;
    }
}
