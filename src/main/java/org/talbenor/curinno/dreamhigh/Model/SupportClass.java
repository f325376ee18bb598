package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds one support request as five strings: name, message, phone, email and language. The
 * five-argument constructor fills them in that order, and the empty one leaves them all null. No
 * value is checked or trimmed.
 */
public class SupportClass {

    public String support_name;
    public String support_message;
    public String support_phone;
    public String support_email;
    public String support_lang;

    public SupportClass() {
    }

    /**
     * The order is name, message, phone, email, language; since all five are Strings, a swapped
     * pair compiles and is stored in the wrong fields.
     */
    public SupportClass(String support_name, String support_message, String support_phone, String support_email,String support_lang) {

       this.support_name=support_name;
       this.support_message=support_message;
       this.support_phone=support_phone;
       this.support_email=support_email;
       this.support_lang=support_lang;

    }

    public String getSupport_name() {
        return support_name;
    }

    public void setSupport_name(String support_name) {
        this.support_name = support_name;
    }

    public String getSupport_message() {
        return support_message;
    }

    public void setSupport_message(String support_message) {
        this.support_message = support_message;
    }

    public String getSupport_phone() {
        return support_phone;
    }

    public void setSupport_phone(String support_phone) {
        this.support_phone = support_phone;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public String getSupport_lang() {
        return support_lang;
    }

    public void setSupport_lang(String support_lang) {
        this.support_lang = support_lang;
    }
}
