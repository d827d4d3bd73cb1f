/*
 * postServerJsonResponse reads the token from preferences, checks connectivity, picks a URL for
 * the API code, shows the progress dialog and queues a JsonArrayRequest on the shared Volley
 * queue. The response and error listeners hide the dialog, then cast the context to VolleyCallback
 * to deliver the result together with the caller's listener. Offline, it closes the caller's
 * overlay and shows a "No Network" popup, and no callback runs. Token, dialogs and the current
 * request sit in the singleton's fields, so overlapping calls share them: a second call replaces
 * the dialog and the request that Cancel aborts.
 */
package com.rallalia.healthcare.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rallalia.healthcare.constant.ApiConstant;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that sends JSON array bodies whose responses are JSON arrays, and shows a modal
 * progress dialog while they run. Results go to the context, which must implement VolleyCallback.
 * Only the latest request is held in jsonArrayRequest.
 */
public class RestApiJsonArrayRequestCall {
    /**
     * Header name for the token; the raw stored token is the value, with no prefix added.
     */
    public static final String AUTHORIZATION = "authorization";
    /**
     * Created on the first getInstance call; that method has no locking.
     */
    public static RestApiJsonArrayRequestCall instance;
    private ProgressDialog mProgressDialog;
    private AlertDialog mAlertDialog;
    /**
     * Reloaded at the start of every call; getHeaders reads this field when Volley builds the
     * headers.
     */
    private String strToken = "";
    private SharedPreferenceManager sharedPreferenceManager;
    JsonArrayRequest jsonArrayRequest = null;

    private RestApiJsonArrayRequestCall() {
    }

    public static RestApiJsonArrayRequestCall getInstance() {
        if (instance == null) {
            instance = new RestApiJsonArrayRequestCall();
        }
        return instance;
    }

    /**
     * method is the Volley Request.Method to send with. optionalParam is not used. An API code
     * without a case below leaves the URL empty.
     */
    public void postServerJsonResponse(int method, final Context context, final ApiRequestReferralCode api,
                                       String optionalParam, JSONArray requestArray, final OnFragmentCommunicator onFragmentCommunicator, FragmentManager fragmentManager) {
        try {
            sharedPreferenceManager = SharedPreferenceManager.getInstance();
            strToken = sharedPreferenceManager.getStringValue(Constant.USERTOKEN, "");
            // Connectivity is checked before the dialog appears, so no progress dialog is shown
            // when offline.
            if (Utility.isConnectingToInternet(context)) {
                showProgressDialog(context);
                String url = "";
                // Only SELFASSESSMENT is mapped to a URL here.
                switch (api) {
                    case SELFASSESSMENT:
                        url = ApiConstant.selfassessment;
                        break;
                }
                Log.i("", "request array:>>> " + requestArray);
                jsonArrayRequest = new JsonArrayRequest(method, url, requestArray, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is hidden before the callback runs, so the callback can show
                        // its own UI.
                        hideProgressDialog();
                        ((VolleyCallback) context).onSuccessResponse(api, null, response, null, onFragmentCommunicator);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("VolleyError", " VolleyError" + volleyError.toString());
                        hideProgressDialog();
                        // The server's error body is passed on as text when there is one,
                        // otherwise the error's toString().
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        // Body bytes are decoded with the platform default charset, which is UTF-8
                        // on Android.
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            // In this branch, exceptions thrown by the callback are caught and
                            // printed; in the else branch they go back up to Volley.
                            try {
                                ((VolleyCallback) context).onErrorResponse(api, jsonError, onFragmentCommunicator);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((VolleyCallback) context).onErrorResponse(api, volleyError.toString(), onFragmentCommunicator);
                        }
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        // LOGIN is the one code sent without the authorization header.
                        if (!api.equals(ApiRequestReferralCode.LOGIN)) {
                            headers.put(AUTHORIZATION, strToken);
                        }
                        return headers;
                    }
                };
                // The shared queue comes from VolleySingleton; Volley delivers the listeners on
                // the main thread.
                RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue(context);
                mRequestQueue.add(jsonArrayRequest);
            } else {
                // Offline, neither callback runs, so the caller's overlay is closed here.
                Utility.hideOverlay(fragmentManager);
                showNetworkError(context);
                Log.i("NetworkError", "network error");
            }
        } catch (Exception e) {
            // Setup failures are only printed; no callback runs for them.
            e.printStackTrace();
        }
    }

    /**
     * Only one dialog at a time; Back cannot dismiss it, Cancel aborts the tracked request.
     */
    public void showProgressDialog(Context context) {
        try {
            // The old dialog is dismissed first, so a repeat call does not leave it on screen
            // after its reference is replaced.
            hideProgressDialog();
            mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Cancels only the request now held in jsonArrayRequest; once cancelled,
                        // Volley calls neither of its listeners, so the caller is not notified.
                        if (jsonArrayRequest != null) {
                            jsonArrayRequest.cancel();
                        }
                    } catch (Exception e) {

                    }
                    // Clears the field; the button click has already closed the dialog.
                    hideProgressDialog();
                }
            });
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        try {
            // Dismisses only a dialog that is showing; the field is cleared in both cases.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        } catch (Exception e) {

        }
    }

    private void showNetworkError(Context context) {
        showErrorPopup(context, "No Network", "Please check the internet connection");
    }

    /**
     * Any open popup is replaced; only OK closes it.
     */
    private void showErrorPopup(final Context context, String title, String message) {
        try {
            // Only one error popup is referenced at a time; the previous one is dismissed first.
            hideErrorPopup();
            // THEME_HOLO_LIGHT is inherited from AlertDialog, so it works as an AlertDialog theme
            // too.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, ProgressDialog.THEME_HOLO_LIGHT);
            builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            mAlertDialog = builder.create();
            mAlertDialog.show();
        } catch (Exception e) {

        }
    }

    private void hideErrorPopup() {
        try {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            // Cleared even if dismiss was not needed, so the next popup starts fresh.
            mAlertDialog = null;
        } catch (Exception e) {

        }
    }

    /**
     * Implemented by the Context passed to postServerJsonResponse. For array results, the message
     * and object arguments are null.
     */
    public interface VolleyCallback {
        /**
         * For this class, the second argument is always null on success despite its name.
         */
        void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, JSONArray responseJSONArray, JSONObject responseJSONObject, OnFragmentCommunicator onFragmentCommunicator);

        /**
         * errorMessage is either the raw server body or VolleyError.toString(), so implementers
         * must accept text that is not JSON, as ChangePasswordActivity does with its JSONException
         * catch.
         */
        void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator onFragmentCommunicator);
    }
}
