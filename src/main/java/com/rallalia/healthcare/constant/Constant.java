package com.rallalia.healthcare.constant;

/**
 * App-wide keys and placeholder texts, plus a few mutable flags that screens set for each other
 * (view/edit mode, family member edit/delete, registration progress, last known position).
 */
public class Constant {

    // SharedPreferences keys
    public static final String USERTOKEN = "usertoken";
    public static final String EMPLOYEE_NAME = "employee_name";
    public static final String EMPLOYEE_LASTNAME = "employee_lastname";

    // Bundle keys; equal to the argument names the navigation Directions/Args use
    public static final String patientobj = "patientobj";
    public static final String isActivityEditMode = "isActivityEditMode";

    public static boolean isView = false;
    public static boolean isEdit = false;
    public static boolean isFamilyMeberEdit = false;
    public static boolean isfamilyMemberDelete = false;
    public static boolean isPatientInfoFilled = false;

    public static double sLatitude = 0;
    public static double sLongitude = 0;

    // sort order passed by Utility.dialogFilter1
    public static final String ASC = "ASC";
    public static final String DESC = "DESC";

    // Placeholder texts of the tracking map filters; ApiHandler sends them as "" (no filter)
    public static final String hint_Search_location_in_city = "Select Country of Origin";
    public static final String hint_Search_location = "Select Destination";
    public static final String hint_Search_travellerCountryOfOrgin = "Country of Origin";
    public static final String hint_Search_travellingDestination = "Destination";
    public static final String hint_Search_travellerArrivalDate = "Arrival Date";

    public static final String TITLE_PATIENT_TRACKING_MAP = "TRACKING MAP";

    // Volley request tag
    public static final String TAG_SAVE_SENSITIVE_COUNTRY = "save_sensitive_country";
}
