package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model holding the four notices of the home slider.
 */
public class NoticePageClass {

    /**
     * Keys notice1 to notice4. A key missing in the database leaves its field null.
     */
    public String notice1;
    public String notice2;
    public String notice3;
    public String notice4;

    /**
     * Needed for Firebase deserialisation.
     */
    public NoticePageClass() {
    }

    public String getNotice1() {
        return notice1;
    }

    public String getNotice2() {
        return notice2;
    }

    public String getNotice3() {
        return notice3;
    }

    public String getNotice4() {
        return notice4;
    }
}
