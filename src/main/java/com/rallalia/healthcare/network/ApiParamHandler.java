/*
 * Builds the login body under the keys "userId" and "password"; unlike the ApiHandler builders, it
 * returns null instead of an object when a put fails.
 */
package com.rallalia.healthcare.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiParamHandler {

    public static JSONObject loginparam(String userId, String password) {
        JSONObject jsnobtosend = new JSONObject();
        try {
            jsnobtosend.put("userId", userId);
            jsnobtosend.put("password", password);
            return jsnobtosend;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}
