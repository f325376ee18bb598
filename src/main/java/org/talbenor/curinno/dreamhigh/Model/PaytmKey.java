package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds a single string field, paytmkey, with an empty constructor, a filling constructor and
 * accessors.
 */
public class PaytmKey {

    public String paytmkey;

    public PaytmKey() {
    }

    public String getPaytmkey() {
        return paytmkey;
    }

    public void setPaytmkey(String paytmkey) {
        this.paytmkey = paytmkey;
    }

    public PaytmKey(String paytmkey) {

        this.paytmkey = paytmkey;
    }
}
