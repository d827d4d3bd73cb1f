/*
 * Reads the old, new and confirmation passwords, checks them on the device, then posts old and new
 * through RestApiJsonCall under CHANGE_PASSWORD. The activity is the VolleyCallback for that
 * request, so replies come back through onSuccessResponse and onErrorResponse. Those methods hand
 * each reply to the listener that travelled with the request, here onFragmentCommunicator, which
 * shows the toast overlay. Error bodies are parsed as JSON here first, so a token-expiry message
 * can be caught before it reaches the listener.
 */
package com.rallalia.healthcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.network.ApiHandler;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the logged-in user. On success the session ends: the logout broadcast
 * closes Main2Activity, the token is blanked and the login form opens. An expired token also
 * leads back to the login form.
 */
public class ChangePasswordActivity extends AppCompatActivity implements RestApiJsonCall.VolleyCallback {

    /**
     * Bound in onCreate; changePassword reads all three, so it can only run after onCreate has set
     * them.
     */
    private EditText edt_old_password, edt_new_password, edt_confirm_password;

    /**
     * Sent along with the request and reached only through onSuccessResponse and onErrorResponse
     * below, which call whichever listener comes back with the reply.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode type, String from, JSONArray dataJsonArray, JSONObject dataJsonObject) {
            // The toast uses the reply's "message" text, or "Password changed" when the key is
            // absent. The token is blanked before backToLogin runs.
            Utility.showToastOverlay(getSupportFragmentManager(), dataJsonObject.optString("message", "Password changed"), R.mipmap.completed);
            SharedPreferenceManager.getInstance().setStringValue(Constant.USERTOKEN, "");
            backToLogin();
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode type, JSONObject volleyError, String Message) {
            // The server's "message" wins; if it is missing, the Message argument is used instead,
            // and onErrorResponse below always passes that as an empty string.
            Utility.showToastOverlay(getSupportFragmentManager(), volleyError.optString("message", Message), R.mipmap.error_icon);
        }
    };

    /**
     * The logout broadcast closes Main2Activity, the login form opens and this screen closes.
     */
    private void backToLogin() {
        sendBroadcast(new Intent("com.package.ACTION_LOGOUT"));
        Intent intent = new Intent(this, LoginNewActivity.class);
        // With CLEAR_TOP, a LoginNewActivity already in the task is brought forward with the
        // activities above it closed, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing means Back on the login form cannot return to this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        Button btnChangePassword = findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Checks run in order: old, then new, then confirmation. The first failure puts an error on
     * its field and nothing is sent. Example: old "a", new "b", confirmation "c" gives an error on
     * the confirmation field only. An empty confirmation fails the equals check, because an empty
     * new password was already stopped by the second check.
     */
    private void changePassword() {
        String oldPassword = edt_old_password.getText().toString();
        String newPassword = edt_new_password.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            edt_old_password.setError("Please enter the old password");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            edt_new_password.setError("Please enter the new password");
            return;
        }
        // The comparison is exact and case-sensitive with no trimming, so "abc " does not match
        // "abc".
        if (!newPassword.equals(edt_confirm_password.getText().toString())) {
            edt_confirm_password.setError("Passwords do not match");
            return;
        }
        // The keyboard is hidden only after every check has passed, just before the request goes
        // out.
        Utility.hideSoftKeyboard(this);
        RestApiJsonCall.getInstance().postServerJsonResponse(Request.Method.POST, this, ApiRequestReferralCode.CHANGE_PASSWORD,
                ApiHandler.inputChangePassword(oldPassword, newPassword), onFragmentCommunicator, getSupportFragmentManager());
    }

    @Override
    public void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String result, JSONArray jsonArray, JSONObject jsonObject, OnFragmentCommunicator listner) {
        // Passes the reply to the listener given with the request; nothing is parsed here.
        listner.OnCommunicator(apiRequestReferralCode, result, jsonArray, jsonObject);
    }

    @Override
    public void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator listner) {
        try {
            // errorMessage may be a JSON body or plain text, such as a VolleyError's toString().
            // Text that is not JSON throws, and the catch below shows it raw.
            JSONObject error = new JSONObject(errorMessage);
            // optString returns "" when the key is absent, so both expiry checks fail and the
            // error goes to the listener.
            String message = error.optString("message");
            // An expired session is handled as Main2Activity handles it.
            if (message.contains("The Token has expired") || message.contains("JWT expired at")) {
                // Example text: "The Token has expired" becomes "The Token has expired!please
                // Login Again!".
                Utility.showToastOverlay(getSupportFragmentManager(), message + "!please Login Again!", R.mipmap.error_icon);
                // Unlike the success path, this branch leaves the stored token as it is.
                backToLogin();
            } else {
                listner.OnComminicateErrorListner(apiRequestReferralCode, error, "");
            }
        } catch (JSONException e) {
            Utility.showToastOverlay(getSupportFragmentManager(), errorMessage, R.mipmap.error_icon);
        }
    }
}
