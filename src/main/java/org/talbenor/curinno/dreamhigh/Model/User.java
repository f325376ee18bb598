package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model for a player node (Players/<uid>).
 */
public class User {

    /**
     * Keys firstname and lastname under Players/<uid>.
     */
    public String firstname;
    public String lastname;

    /**
     * Needed for Firebase deserialisation.
     */
    public User() {
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
