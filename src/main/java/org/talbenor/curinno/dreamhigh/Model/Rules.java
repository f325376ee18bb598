package org.talbenor.curinno.dreamhigh.Model;

/**
 * Firebase model holding the match rules as HTML.
 */
public class Rules {

    /**
     * Stored under key "rules" as HTML markup.
     */
    public String rules;

    /**
     * Needed for Firebase deserialisation.
     */
    public Rules() {
    }

    public String getRules() {
        return rules;
    }
}
