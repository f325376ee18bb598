package org.talbenor.curinno.dreamhigh.Model;

/**
 * Holds one notice message string, with a getter, setter, a filling constructor and an empty one.
 */
public class NoticeClass {

    public String noticemessage;

    public String getNoticemessage() {
        return noticemessage;
    }

    public void setNoticemessage(String noticemessage) {
        this.noticemessage = noticemessage;
    }

    public NoticeClass(String noticemessage) {
        this.noticemessage = noticemessage;
    }

    public NoticeClass() {
    }
}
