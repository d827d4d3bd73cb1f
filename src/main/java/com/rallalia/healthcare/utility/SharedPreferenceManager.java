package com.rallalia.healthcare.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.rallalia.healthcare.model.passenger.TravellerDetails_saveDto;
import com.rallalia.healthcare.model.userprofile.GetProfileResponse;
import com.rallalia.healthcare.network.ApiHandler;

import org.json.JSONObject;

/**
 * Singleton over one SharedPreferences file: plain string values (token, user names) and the
 * profile being registered or edited, kept as JSON text. The Context is the one the launcher
 * activity hands to ApiHandler, read again on every call.
 */
public class SharedPreferenceManager {
    private static final String PREF_NAME = "healthcare_prefs";
    private static final String KEY_PATIENT_DETAILS = "patient_details";
    private static final String KEY_TRAVELLER_DETAILS = "traveller_details";
    private static SharedPreferenceManager instance;

    private SharedPreferenceManager() {
    }

    public static SharedPreferenceManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceManager();
        }
        return instance;
    }

    /**
     * Throws when ApiHandler holds no Context yet.
     */
    private SharedPreferences getPreferences() {
        Context context = ApiHandler.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("ApiHandler has no context");
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Stores the profile JSON text; null clears it.
     */
    public void setPatientDetails(JSONObject patientDetails) {
        if (patientDetails == null) {
            getPreferences().edit().remove(KEY_PATIENT_DETAILS).apply();
        } else {
            getPreferences().edit().putString(KEY_PATIENT_DETAILS, patientDetails.toString()).apply();
        }
    }

    /**
     * Returns the stored profile, or a new empty one when nothing (or unreadable text) is stored.
     */
    public GetProfileResponse getPatientDetails() {
        String json = getPreferences().getString(KEY_PATIENT_DETAILS, null);
        if (json != null) {
            try {
                GetProfileResponse profile = new Gson().fromJson(json, GetProfileResponse.class);
                if (profile != null) {
                    return profile;
                }
            } catch (Exception e) {
                Log.e("SharedPreference", "stored profile unreadable", e);
            }
        }
        return new GetProfileResponse();
    }

    /**
     * Returns the stored traveller details, or null when none are stored.
     */
    public TravellerDetails_saveDto getTravellerDetails() {
        String json = getPreferences().getString(KEY_TRAVELLER_DETAILS, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TravellerDetails_saveDto.class);
        } catch (Exception e) {
            Log.e("SharedPreference", "stored traveller details unreadable", e);
            return null;
        }
    }
}
