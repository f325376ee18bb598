package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for a match room's id and password.
 */
public class RoomClass {

    /**
     * Keys roomid and roompass; absent keys stay null.
     */
    public String roomid;
    public String roompass;

    /**
     * Needed for Firebase deserialisation.
     */
    public RoomClass() {
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoompass() {
        return roompass;
    }
}
