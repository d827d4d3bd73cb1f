package com.rallalia.healthcare.ui.questionnaire;

/**
 * One chat bubble of the questionnaire chat screen; belongsToCurrentUser picks the layout side.
 * data is an optional sender payload (callers pass null).
 */
public class Message {

    private String text;
    private Object data;
    private boolean belongsToCurrentUser;

    public Message(String text, Object data, boolean belongsToCurrentUser) {
        this.text = text;
        this.data = data;
        this.belongsToCurrentUser = belongsToCurrentUser;
    }

    public String getText() {
        return text;
    }

    public boolean isBelongsToCurrentUser() {
        return belongsToCurrentUser;
    }
}
