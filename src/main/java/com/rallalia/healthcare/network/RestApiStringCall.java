/*
 * Declares a callback with the same shape as RestApiJsonCall.VolleyCallback: success gets the API
 * code, a message, an array, an object and the listener, error gets the code, message and
 * listener.
 */
package com.rallalia.healthcare.network;

import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the callback type that Main2Activity implements for string-reply requests.
 */
public class RestApiStringCall {

    public interface VolleyCallback {
        void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, JSONArray responseJSONArray, JSONObject responseJSONObject, OnFragmentCommunicator onFragmentCommunicator);

        void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator onFragmentCommunicator);
    }
}
