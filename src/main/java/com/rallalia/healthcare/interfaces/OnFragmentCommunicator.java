package com.rallalia.healthcare.interfaces;

import com.rallalia.healthcare.network.ApiRequestReferralCode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener a screen hands to a Rest*Call request; Main2Activity forwards the request's result to it.
 */
public interface OnFragmentCommunicator {
    void OnCommunicator(ApiRequestReferralCode apiRequestReferralCode, String message, JSONArray responseJSONArray, JSONObject responseJSONObject);

    void OnComminicateErrorListner(ApiRequestReferralCode apiRequestReferralCode, JSONObject errorObject, String errorMessage);
}
