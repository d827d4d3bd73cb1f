/*
 * Drives login: login checks the two fields and posts the credentials through RestApiJsonArrayCall
 * as LOGIN, passing this activity as the callback and onFragmentCommunicator as the listener. The
 * array call then calls onSuccessResponse or onErrorResponse here, which forward to that listener.
 * Its success branch reads the first array element, saves the token and names to
 * SharedPreferenceManager and replaces this screen with Main2Activity. The register link starts a
 * second copy of this activity with EXTRA_REGISTER, whose onCreate skips the login form.
 */
package com.rallalia.healthcare.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.rallalia.healthcare.Main2Activity;
import com.rallalia.healthcare.R;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.network.ApiHandler;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.ui.registration.CreateUsermainFragment;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: the login form. A successful login stores the token and the user's names and opens
 * Main2Activity. Started with EXTRA_REGISTER it hosts the employee registration pages instead.
 * Like Main2Activity, it is the Volley callback of the requests made from it and hands each
 * result to the request's listener.
 */
public class LoginNewActivity extends AppCompatActivity implements RestApiJsonArrayCall.VolleyCallback, RestApiJsonCall.VolleyCallback {

    /**
     * Boolean extra; true makes onCreate show the registration container instead of the login
     * form.
     */
    public static final String EXTRA_REGISTER = "register";
    /**
     * Bound only in login mode; in registration mode they stay null and login is never wired up.
     */
    private EditText edt_username, edt_password;
    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * Listener for the LOGIN request; errors reach it as a JSON object parsed in onErrorResponse
     * below.
     */
    OnFragmentCommunicator onFragmentCommunicator = new OnFragmentCommunicator() {
        @Override
        public void OnCommunicator(ApiRequestReferralCode type, String from, JSONArray dataJsonArray, JSONObject dataJsonObject) {
            try {
                // The reply's first array element is taken as the user; an empty array or a
                // missing token throws JSONException and shows "Login failed", while missing names
                // do not fail the login because optString is used.
                JSONObject user = dataJsonArray.getJSONObject(0);
                sharedPreferenceManager.setStringValue(Constant.USERTOKEN, user.getString("token"));
                sharedPreferenceManager.setStringValue(Constant.EMPLOYEE_NAME, user.optString("firstName"));
                sharedPreferenceManager.setStringValue(Constant.EMPLOYEE_LASTNAME, user.optString("lastName"));
                // finish removes the login screen so Back from Main2Activity does not return to
                // it.
                startActivity(new Intent(LoginNewActivity.this, Main2Activity.class));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                Utility.showToastOverlay(getSupportFragmentManager(), "Login failed", R.mipmap.error_icon);
            }
        }

        @Override
        public void OnComminicateErrorListner(ApiRequestReferralCode type, JSONObject volleyError, String Message) {
            // Prefers the server's "message" field, falling back to the Message argument.
            Utility.showToastOverlay(getSupportFragmentManager(), volleyError.optString("message", Message), R.mipmap.error_icon);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApiHandler keeps the application context; CameraUtils reads it back to find its pictures
        // folder.
        ApiHandler.getInstance().setContext(getApplicationContext());
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        setContentView(R.layout.activity_login_new);
        if (getIntent().getBooleanExtra(EXTRA_REGISTER, false)) {
            // OrgInfoFragment finishes this activity after a successful registration.
            findViewById(R.id.layout_login).setVisibility(View.GONE);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            // Only on a fresh start; after recreation the fragment manager restores the page
            // already shown, and replacing it would discard that page.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, CreateUsermainFragment.newInstance("YES", "")).commit();
            }
            // Returns before the login views are looked up, so no login field or button is bound
            // in this mode.
            return;
        }
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        Button btnLogin = findViewById(R.id.btnLogin);
        TextView txt_register = findViewById(R.id.txt_register);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this activity rather than swapping fragments, so this
                // login screen stays underneath.
                startActivity(new Intent(LoginNewActivity.this, LoginNewActivity.class).putExtra(EXTRA_REGISTER, true));
            }
        });
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String username = edt_username.getText().toString().trim();
        String password = edt_password.getText().toString();
        // Checks run in order: with both fields empty only the user name shows an error and gets
        // focus.
        if (TextUtils.isEmpty(username)) {
            edt_username.setError("Please enter user name");
            edt_username.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            edt_password.setError("Please enter password");
            edt_password.requestFocus();
            return;
        }
        // The keyboard is closed before the request so it does not cover the progress dialog.
        Utility.hideSoftKeyboard(this);
        // Uses the array variant because the success listener reads the reply as an array; the
        // result comes back through the VolleyCallback methods below.
        RestApiJsonArrayCall.getInstance().postServerJsonResponse(Request.Method.POST, this, ApiRequestReferralCode.LOGIN, "",
                ApiHandler.getInstance().loginVerification(username, password), onFragmentCommunicator, getSupportFragmentManager());
    }

    @Override
    public void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String result, JSONArray jsonArray, JSONObject jsonObject, OnFragmentCommunicator listner) {
        // Forwards unchanged; which listener runs is decided by whoever started the request, not
        // here.
        listner.OnCommunicator(apiRequestReferralCode, result, jsonArray, jsonObject);
    }

    /**
     * An error body that is a JSON object goes to the listener; any other text is shown as is.
     */
    @Override
    public void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator listner) {
        try {
            // A body such as {"message":"Bad password"} becomes a JSONObject here, and the
            // listener shows "Bad password" as the toast.
            listner.OnComminicateErrorListner(apiRequestReferralCode, new JSONObject(errorMessage), "");
        } catch (JSONException e) {
            // Text that does not parse as a JSON object, such as a VolleyError description, lands
            // here.
            Utility.showToastOverlay(getSupportFragmentManager(), errorMessage, R.mipmap.error_icon);
        }
    }
}
