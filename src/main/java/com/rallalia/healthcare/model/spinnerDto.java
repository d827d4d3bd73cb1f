package com.rallalia.healthcare.model;

/**
 * One row of a picker popup: showText is the label, passText the id put into the EditText hint.
 */
public class spinnerDto {

    private String showText;
    private String passText;

    public spinnerDto() {
    }

    public spinnerDto(String showText, String passText) {
        this.showText = showText;
        this.passText = passText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getPassText() {
        return passText;
    }

    public void setPassText(String passText) {
        this.passText = passText;
    }
}
