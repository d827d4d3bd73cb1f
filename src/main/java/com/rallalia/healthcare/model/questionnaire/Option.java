package com.rallalia.healthcare.model.questionnaire;

/**
 * One choice of a "selection" question (JSON keys "id", "value").
 */
public class Option {

    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
