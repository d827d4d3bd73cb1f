/*
 * Sends array-returning API calls and manages the dialogs around them. postServerJsonResponse
 * reads the stored token, checks connectivity and shows the progress dialog. It then maps the API
 * code to a URL, builds a CustomRequest with listeners that hide the dialog and forward the
 * outcome, and queues it on the VolleySingleton queue. When the device is offline, it instead
 * hides the caller's overlay and shows a "No Network" popup. The progress dialog, error popup,
 * token and latest request live in fields of the single instance, so every call and its listeners
 * share them.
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
import com.rallalia.healthcare.constant.ApiConstant;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.network.network1.CustomRequest;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that sends requests whose responses are JSON arrays and shows a modal progress dialog
 * while they run. Results go to the context, which must implement VolleyCallback. Only the latest
 * request is held in customRequest.
 */
public class RestApiJsonArrayCall {
    /**
     * Header name under which getHeaders sends the stored user token.
     */
    public static final String AUTHORIZATION = "authorization";
    public static RestApiJsonArrayCall instance;
    private ProgressDialog mProgressDialog;
    private AlertDialog mAlertDialog;
    /**
     * Reloaded from preferences at the start of each post call, with "" when no token is stored.
     * getHeaders reads this field when Volley builds the request headers, so it uses the token
     * loaded by the most recent call.
     */
    private String strToken = "";
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Replaced on every post call; the progress dialog's Cancel button cancels only the request
     * held here.
     */
    CustomRequest customRequest = null;

    private RestApiJsonArrayCall() {
    }

    public static RestApiJsonArrayCall getInstance() {
        if (instance == null) {
            instance = new RestApiJsonArrayCall();
        }
        return instance;
    }

    /**
     * method (a Volley Request.Method) is handed to CustomRequest. An API code without a case
     * below leaves the URL empty.
     */
    public void postServerJsonResponse(int method, final Context context, final ApiRequestReferralCode api, String optionalParam,
                                       JSONObject requestObject, OnFragmentCommunicator onFragmentCommunicator, FragmentManager fragmentManager) {
        // Any exception while building or queuing the request is printed and swallowed, and the
        // context then receives no callback for this call.
        try {
            sharedPreferenceManager = SharedPreferenceManager.getInstance();
            strToken = sharedPreferenceManager.getStringValue(Constant.USERTOKEN, "");
            if (Utility.isConnectingToInternet(context)) {
                // The dialog appears before the request is built; each listener below hides it
                // before invoking the callback.
                showProgressDialog(context);
                String url = "";
                switch (api) {
                    case LOGIN:
                        url = ApiConstant.aai_login;
                        break;
                    case GETMENU:
                        url = ApiConstant.getmenu;
                        break;
                    case DELETE_FAMILYMEMBER:
                        // The optional parameter is appended as a path segment, so optionalParam
                        // "42" gives the base URL followed by "/42". A null value is concatenated
                        // as the text "null".
                        url = ApiConstant.add_edit_delete_familymember + "/" + optionalParam;
                        break;
                    case GETDEPARTMENT:
                        url = ApiConstant.department;
                        break;
                    case GETORGANIZATION:
                        url = ApiConstant.organization;
                        break;
                    case GETMANAGER:
                        url = ApiConstant.getmanagers;
                        break;
                    case GETALL_USERPROFILE:
                        url = ApiConstant.profileByFilter;
                        break;
                    case USER:
                        url = ApiConstant.user;
                        break;
                    case MYTEAMPROFILE:
                        url = ApiConstant.myteamprofile;
                        break;
                    case FETCHQUESTIONNAIRE:
                        url = ApiConstant.fetchQuestionnaire;
                        break;
                    case GETALL_FAMILYMEMBER:
                        url = ApiConstant.getallFamilymember;
                        break;
                    case GETALL_STATE:
                        url = ApiConstant.getAllState;
                        break;
                    case GETALLDISTRICT:
                        // Same path-segment pattern as the delete case: optionalParam selects
                        // which districts are fetched.
                        url = ApiConstant.getAllDistrict + "/" + optionalParam;
                        break;
                    case OFFICELOCATION:
                        url = ApiConstant.officelocation;
                        break;
                    case BU_WISE_GRAPH:
                        url = ApiConstant.buWiseGraph;
                        break;
                    case OFFICE_LOCATION_WISE_GRAPH:
                        url = ApiConstant.officeLocationWiseGraph;
                        break;

                }
                // The request body is logged for every call except LOGIN.
                if (!api.equals(ApiRequestReferralCode.LOGIN)) {
                    Log.i("", "set password at object:>>> " + requestObject);
                }
                customRequest = new CustomRequest(method, url, requestObject, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is hidden first. The array then goes in the third argument,
                        // with null for the error message and for the object result.
                        hideProgressDialog();
                        ((VolleyCallback) context).onSuccessResponse(api, null, response, null, onFragmentCommunicator);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("VolleyError", " VolleyError" + volleyError.toString());
                        hideProgressDialog();
                        // When the server sent a body, its bytes are decoded with the platform
                        // default charset and passed on as the error message. Otherwise, for
                        // example on a timeout with no response, the VolleyError's own text is
                        // passed.
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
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
                        // the login call is sent without the stored token
                        if (!api.equals(ApiRequestReferralCode.LOGIN)) {
                            headers.put(AUTHORIZATION, strToken);
                        }
                        return headers;
                    }
                };
                // The request joins the queue VolleySingleton keeps for this context; Volley sends
                // it later on its own threads.
                RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue(context);
                mRequestQueue.add(customRequest);
            } else {
                // Offline path: no request is created and no VolleyCallback method runs, so the
                // caller learns of the failure only through the overlay and the popup.
                Utility.hideOverlay(fragmentManager);
                showNetworkError(context);
                Log.i("NetworkError", "network error");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current time in milliseconds since the epoch, as a decimal string.
     */
    private static String getUniqueTag() {
        return String.valueOf(new Date().getTime());
    }


    /**
     * Any dialog already showing is dismissed first, so at most one progress dialog is tracked.
     * Because the dialog cannot be cancelled by back or outside touch, the Cancel button is the
     * only way to close it early. Cancel cancels the latest request, and Volley delivers nothing
     * for a cancelled request, so no callback follows.
     */
    public void showProgressDialog(Context context) {
        try {
            hideProgressDialog();
            mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        if (customRequest != null) {
                            customRequest.cancel();
                        }
                    } catch (Exception e) {

                    }
                    hideProgressDialog();
                }
            });
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is cleared even when the dialog was not showing, so this can be called
     * repeatedly, as both listeners and showProgressDialog do.
     */
    public void hideProgressDialog() {
        try {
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

    private void showResponseError(Context context) {
        showErrorPopup(context, "No Data", "Please try after sometime");
    }

    /**
     * Any previous popup is dismissed first, so only the newest error is tracked. The popup cannot
     * be cancelled and closes only through OK. Failures such as a context that cannot host a
     * window are swallowed silently.
     */
    private void showErrorPopup(final Context context, String title, String message) {
        try {
            hideErrorPopup();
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
            mAlertDialog = null;
        } catch (Exception e) {

        }
    }

    /**
     * Implemented by the context passed to postServerJsonResponse, which casts the context to this
     * type. The API code tells the implementer which call finished, and onFragmentCommunicator is
     * passed through untouched. onErrorResponse receives either the server's error body or the
     * VolleyError text.
     */
    public interface VolleyCallback {
        void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, JSONArray responseJSONArray, JSONObject responseJSONObject, OnFragmentCommunicator onFragmentCommunicator);

        void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator onFragmentCommunicator);
    }
}
