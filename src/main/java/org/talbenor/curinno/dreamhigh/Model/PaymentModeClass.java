package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds a single string field, razorpay, with a getter, setter and two constructors.
 */
public class PaymentModeClass {

    public String razorpay;

    public String getRazorpay() {
        return razorpay;
    }

    public void setRazorpay(String razorpay) {
        this.razorpay = razorpay;
    }

    public PaymentModeClass(String razorpay) {
        this.razorpay = razorpay;
    }

    public PaymentModeClass() {
    }
}
