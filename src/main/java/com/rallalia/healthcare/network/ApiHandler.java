/*
 * Holds session values in one lazily created instance (security token, login flag, push token and
 * a context) and offers static builders that turn screen inputs into JSON request bodies. Most
 * builders only assemble a JSONObject for a caller to send. saveSensitiveCountryInput also posts
 * its body through VolleyRequest on the shared VolleySingleton queue. Several search builders
 * first swap a placeholder selection string for "" so the server receives an empty filter. Every
 * builder catches its own exceptions, prints them and returns whatever keys were put before the
 * failure.
 */
package com.rallalia.healthcare.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rallalia.healthcare.constant.ApiConstant;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHandler {

    /**
     * Created on the first getInstance() call and reused for the life of the process.
     */
    private static ApiHandler instance = null;
    private String securityToken;
    /**
     * Starts false and is set to true only by setSecurityToken; no method in this class sets it
     * back.
     */
    private Boolean isLoggedIn = false;
    private String gcmToken;
    private Context context;

    private ApiHandler() {

    }

    public static ApiHandler getInstance() {
        if (instance == null) {
            instance = new ApiHandler();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    /**
     * Marks the session as logged in whatever the token is, including null or "".
     */
    public void setSecurityToken(String token) {
        this.securityToken = token;
        this.isLoggedIn = true;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    /**
     * Unlike the static builders, this one is an instance method; it sends the credentials under
     * the keys "username" and "password".
     */
    public JSONObject loginVerification(String email_ID, String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", email_ID);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static JSONObject inpuResetPassword(String token, String newPassword, String username) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("newPassword", newPassword);
            params.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public static JSONObject inputChangePassword(String oldPassword, String newPassword) {
        JSONObject params = new JSONObject();
        try {
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Builds the body and also sends it: a POST to ApiConstant.saveSenstiveCountries, tagged
     * Constant.TAG_SAVE_SENSITIVE_COUNTRY, whose outcome reaches the given listeners. The returned
     * object is the request body, not the server's reply. If an exception occurs before the add,
     * nothing is queued and the partly built body is returned.
     */
    public static JSONObject saveSensitiveCountryInput(Context context, Response.Listener<JSONObject> responseListener,
                                                       Response.ErrorListener errorListener, String countryName, String countryCode, String sensitivity) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            jsnobtosend.put("countryName", countryName);
            jsnobtosend.put("countryCode", countryCode);
            jsnobtosend.put("sensitivity", sensitivity);
            Log.i("", "set password at object:>>> " + jsnobtosend);
            VolleyRequest volleyRequest = new VolleyRequest(context, Request.Method.POST, Constant.TAG_SAVE_SENSITIVE_COUNTRY, ApiConstant.saveSenstiveCountries, jsnobtosend, responseListener, errorListener);
            // The request goes on the queue that VolleySingleton keeps for the given context,
            // shared with other calls that use it.
            RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue(context);
            mRequestQueue.add(volleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    /**
     * Numeric values are boxed, so org.json's put(String, Object) applies. A null argument removes
     * that key rather than storing a JSON null; for example, a null travellerAge leaves
     * "travellerAge" out of the body entirely.
     */
    public static JSONObject saveTravellerDetails(String travellerName, String travellerAddress,
                                                  String travellerCountryOfOrgin, String travellingSource, String travellingDestination, Long travellingStartDate,
                                                  String pnrNumber, String travellerFlightNumber, Integer travellerBodyTemp, Integer travellerAge, Integer familyMemberCount,
                                                  String medicalHistory) {

        JSONObject jsnobtosend = new JSONObject();
        try {
            jsnobtosend.put("travellerName", travellerName);
            jsnobtosend.put("travellerAddress", travellerAddress);
            jsnobtosend.put("travellerCountryOfOrgin", travellerCountryOfOrgin);
            jsnobtosend.put("travellingSource", travellingSource);
            jsnobtosend.put("travellingDestination", travellingDestination);
            jsnobtosend.put("travellingStartDate", travellingStartDate);
            jsnobtosend.put("pnrNumber", pnrNumber);
            jsnobtosend.put("travellerFlightNumber", travellerFlightNumber);
            jsnobtosend.put("travellerBodyTemp", travellerBodyTemp);
            jsnobtosend.put("travellerAge", travellerAge);
            jsnobtosend.put("medicalHistory", medicalHistory);
            jsnobtosend.put("familyMemberCount", familyMemberCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    public static JSONObject getEmail(String travellerId, String phccId, String email) {
        JSONObject jsnobtosend = new JSONObject();
        try {

            jsnobtosend.put("travellerId", travellerId);
            jsnobtosend.put("phccId", phccId);
            jsnobtosend.put("email", email);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    /**
     * The page number and size are accepted, but only searchParameter and value go into the body.
     * A null searchParameter throws inside the try, and the method then returns an empty object.
     */
    public static JSONObject getHospital(int mPageNo, int mPageSize, String searchParameter, String value) {
        JSONObject jsnobtosend = new JSONObject();
        try {

            // The two checks run in order, so the second compares whatever value the first one
            // left in searchParameter.
            if (searchParameter.equals(Constant.hint_Search_location_in_city)) {
                searchParameter = "";
            }
            if (searchParameter.equals(Constant.hint_Search_location)) {
                value = "";
            }

            jsnobtosend.put("searchParameter", searchParameter);
            jsnobtosend.put("value", value);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }

    /**
     * When the department picker still shows "Search by Department", "department" is sent as "".
     * For example, ("A", "B", "X", "Search by Department", true) yields department "" and
     * confirmed true. A null department throws on equals, and the result is then empty.
     */
    public static JSONObject getAllUserProfile(int mPageNo, int mPageSize, String firstName, String lastName, String designation, String searchByDepartment, boolean confirmed) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            if (searchByDepartment.equals("Search by Department")) {
                searchByDepartment = "";
            }
            jsnobtosend.put("firstName", firstName);
            jsnobtosend.put("lastName", lastName);
            jsnobtosend.put("designation", designation);
            jsnobtosend.put("department", searchByDepartment);
            jsnobtosend.put("confirmed", confirmed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    /**
     * Country and destination are sent on every call that does not throw, with their hint strings
     * cleared to "". Arrival date and body temperature are added only when actually chosen.
     */
    public static JSONObject getTraveler(int mPageNo, int mPageSize, String travellerCountryOfOrgin, String travellingDestination, String travellerArrivalDate, String travellerBodyTemp) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            if (travellerCountryOfOrgin.equals(Constant.hint_Search_travellerCountryOfOrgin)) {
                travellerCountryOfOrgin = "";
            }
            if (travellingDestination.equals(Constant.hint_Search_travellingDestination)) {
                travellingDestination = "";
            }
            // The date is sent only when it differs from the hint text, and it goes as the number
            // returned by Utility.stringTolong, not as the original string.
            if (!travellerArrivalDate.equals(Constant.hint_Search_travellerArrivalDate)) {
                jsnobtosend.put("travellerArrivalDate", Utility.stringTolong(travellerArrivalDate));
            }
            // An empty temperature leaves the key out, and a non-empty one is sent as a string,
            // not a number.
            if (!travellerBodyTemp.equals("")) {
                jsnobtosend.put("travellerBodyTemp", travellerBodyTemp);
            }


            jsnobtosend.put("travellerCountryOfOrgin", travellerCountryOfOrgin);
            jsnobtosend.put("travellingDestination", travellingDestination);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }

    /**
     * "Select State" and "Select District" are the picker defaults and become "", so a state-only
     * search sends addressDistrict "". Name and age are passed through unchanged.
     */
    public static JSONObject getAllPatient(int mPageNo, int mPageSize, String addressState, String addressDistrict, String patientAge, String patientNameSearchText) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            if (addressState.equals("Select State")) {
                addressState = "";
            }
            if (addressDistrict.equals("Select District")) {
                addressDistrict = "";
            }


            jsnobtosend.put("patientName", patientNameSearchText);
            jsnobtosend.put("patientAge", patientAge);
            jsnobtosend.put("addressDistrict", addressDistrict);
            jsnobtosend.put("addressState", addressState);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    /**
     * Age bounds and locality are sent as the given strings without parsing, and only the two
     * picker defaults are blanked.
     */
    public static JSONObject getPatientReport(int mPageNo, int mPageSize, String fromAge, String toAge, String patientLocality, String quarantineLevelSelection, String hospitalNameSelection) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            if (quarantineLevelSelection.equals("Select Quarantine Level")) {
                quarantineLevelSelection = "";
            }
            if (hospitalNameSelection.equals("Select Hospital Name")) {
                hospitalNameSelection = "";
            }

            jsnobtosend.put("fromAge", fromAge);
            jsnobtosend.put("toAge", toAge);
            jsnobtosend.put("patientLocality", patientLocality);
            jsnobtosend.put("quarantineLevel", quarantineLevelSelection);
            jsnobtosend.put("hospitalName", hospitalNameSelection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsnobtosend;
    }


    /**
     * Generic success/failure callback pair: the parsed result goes to onResponse, and Volley
     * failures go to onResponseError.
     */
    public interface OnResponseListener<T> {
        void onResponse(T object);

        void onResponseError(VolleyError error);
    }


}
