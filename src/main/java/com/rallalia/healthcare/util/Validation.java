package com.rallalia.healthcare.util;

import android.util.Patterns;
import android.widget.EditText;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Form field checks. Each returns true when the field is valid, and otherwise sets the error on
 * the EditText itself.
 */
public class Validation {
    private static final String REQUIRED_MSG = "This field is required";
    private static final String EMAIL_MSG = "Enter a valid email address";
    private static final String COMPANY_DOMAIN = "rallalia.com";
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z. ]+");
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\d{10}");

    /**
     * Letters, spaces and dots only. An empty field is valid unless required.
     */
    public static boolean checkwithoutSpecialchar(EditText editText, boolean required, String errorMsg) {
        return matches(editText, required, NAME_PATTERN, errorMsg);
    }

    /**
     * Exactly 10 digits.
     */
    public static boolean isValidPhoneNumber(EditText editText, String errorMsg) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (!PHONE_PATTERN.matcher(text).matches()) {
            editText.setError(errorMsg);
            return false;
        }
        return true;
    }

    public static boolean isEmailAddress(EditText editText, boolean required) {
        return matches(editText, required, Patterns.EMAIL_ADDRESS, EMAIL_MSG);
    }

    /**
     * An empty field is valid unless required; other text must match the pattern.
     */
    private static boolean matches(EditText editText, boolean required, Pattern pattern, String errorMsg) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.isEmpty()) {
            if (required) {
                editText.setError(REQUIRED_MSG);
                return false;
            }
            return true;
        }
        if (!pattern.matcher(text).matches()) {
            editText.setError(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * A valid e-mail address on the company domain, any letter case.
     */
    public static boolean isEmailAddressRallalia(EditText editText, boolean required) {
        if (!isEmailAddress(editText, required)) {
            return false;
        }
        String text = editText.getText().toString().trim().toLowerCase(Locale.ENGLISH);
        if (!text.isEmpty() && !text.endsWith("@" + COMPANY_DOMAIN)) {
            editText.setError("Enter your " + COMPANY_DOMAIN + " email address");
            return false;
        }
        return true;
    }
}
