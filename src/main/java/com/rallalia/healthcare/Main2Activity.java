/*
 * Hosts the app's main screen after login: a toolbar and a bottom navigation bar are wired to a
 * navigation controller, and a profile icon in the toolbar switches to an up arrow on deeper
 * screens. On creation it checks Firebase Remote Config for a newer app version, asks for location
 * permission to start a background monitoring service, and sets Crashlytics keys. Back presses, up
 * presses and the logout menu item all pass through shared dialog and back-stack logic that reads
 * the `isRoot` flag. API responses for fragments come back through the Volley callback methods,
 * where errors are parsed and expired tokens send the user back to the login screen. Two broadcast
 * receivers handle logout requests and location updates.
 */
package com.rallalia.healthcare;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.interfaces.OnFragmentCommunicator;
import com.rallalia.healthcare.location.LocationHandler;
import com.rallalia.healthcare.location.MonitorService;
import com.rallalia.healthcare.network.ApiRequestReferralCode;
import com.rallalia.healthcare.network.RestApiJsonArrayCall;
import com.rallalia.healthcare.network.RestApiJsonArrayRequestCall;
import com.rallalia.healthcare.network.RestApiJsonCall;
import com.rallalia.healthcare.network.RestApiStringCall;
import com.rallalia.healthcare.permission.DangerousPermResponseCallBack;
import com.rallalia.healthcare.permission.DangerousPermissionResponse;
import com.rallalia.healthcare.permission.DangerousPermissionUtils;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.ui.registration.CreateUsermainFragment;
import com.rallalia.healthcare.utility.AppUpdateDialog;
import com.rallalia.healthcare.utility.SharedPreferenceManager;
import com.rallalia.healthcare.utility.Utility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the Volley callback for the REST helpers, so fragments get success and
 * error results through the `OnFragmentCommunicator` passed along with each call.
 */
public class Main2Activity extends AppCompatActivity implements RestApiJsonCall.VolleyCallback, RestApiStringCall.VolleyCallback, RestApiJsonArrayCall.VolleyCallback, RestApiJsonArrayRequestCall.VolleyCallback {

    private AppBarConfiguration appBarConfiguration;
    private static final int ZXING_CAMERA_PERMISSION = 1;
    private static final int LOCATION_PERMISSION = 2;
    private Class<?> mClss;
    Main2Activity context;
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Static and public, so other classes can read the bottom navigation icon size, which
     * `onCreate` sets.
     */
    public static int height;
    BottomNavigationView navView;
    private FragmentManager fragmentManager;
    private NavController navController;
    private Toolbar toolbar;
    private ActionBar mActionBar;
    Dialog dialog;
    /**
     * Set on every back press from the nav host's child back stack, and read again by the
     * leave-registration dialog when its confirm button is clicked.
     */
    boolean isRoot = true;
    /**
     * Intrinsic height of the profile drawable, taken once in `onCreate`; `onOptionsItemSelected`
     * compares it against the current navigation icon to decide whether the icon is the profile
     * button or the up arrow.
     */
    int toolbariconHight =0;
    AppUpdateDialog appUpdateDialog;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * The local defaults make the check work offline or before the first fetch, because `getValue`
     * falls back to them whenever Remote Config returns an empty string.
     */
    public void checkAppUpdate(){
        final HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("update_title", "Update Available");
        hashMap.put("update_description", "A new version of the application is available please click below to update the latest version.");
        hashMap.put("force_update_version", "3");
        hashMap.put("latest_version", "3");

        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With developer mode off, fetches are throttled, so the four-hour cache below decides how
        // often new values can arrive.
        this.mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        this.mFirebaseRemoteConfig.setDefaults(hashMap);
        // Caching for 4 hours
        mFirebaseRemoteConfig.fetch(TimeUnit.HOURS.toSeconds(4)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The fetched values must be activated before `getValue` can see them; a failed
                // fetch shows only a toast and no dialog.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                    String title = getValue("update_title", hashMap);
                    String desc = getValue("update_description", hashMap);
                    // Both versions are parsed as int, so a non-numeric remote value would throw
                    // `NumberFormatException` inside this listener.
                    int force_update_version = Integer.parseInt(getValue("force_update_version", hashMap));
                    int latest_version = Integer.parseInt(getValue("latest_version", hashMap));
                    // The number 3 here matches the default values. Example: remote latest_version
                    // 5 and force_update_version 4 shows the dialog with cancellable false;
                    // force_update_version 3 gives cancellable true. With the defaults,
                    // latest_version is 3 and no dialog appears.
                    if (latest_version > 3) {
                        boolean cancellable = force_update_version <= 3;
                        appUpdateDialog = new AppUpdateDialog(context, title, desc, cancellable);
                        // Back and outside taps never close the dialog, whatever value was passed
                        // to the constructor.
                        appUpdateDialog.setCancelable(false);
                        appUpdateDialog.show();
                        // The layout is set after `show()`, since the dialog's window takes its
                        // size only once it is shown; this stretches it to the full screen width.
                        appUpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    Toast.makeText(context, "Fetch Failed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Remote Config returns an empty string for a key that has no value, so the cast here assumes
     * every default in the map is a `String`, as all four in `checkAppUpdate` are.
     */
    public String getValue(String key, HashMap<String, Object> hashMap) {
        String value = mFirebaseRemoteConfig.getString(key);
        if (TextUtils.isEmpty(value)) {
            value = (String) hashMap.get(key);

        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Stored so that anonymous listeners and callbacks can use the activity as their
        // `Context`.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        // This receiver stays registered for the whole life of the activity and is unregistered in
        // `onDestroy`.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        registerReceiver(logoutReceiver, intentFilter);

        checkAppUpdate();

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_account_profile_36dp));
        // This must run right after the profile icon is set, so the recorded height is the profile
        // icon's and not an up arrow's.
        toolbariconHight = toolbar.getNavigationIcon().getIntrinsicHeight();
        fragmentManager = getSupportFragmentManager();
        sharedPreferenceManager = SharedPreferenceManager.getInstance();
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        navView = findViewById(R.id.nav_view);
        height = navView.getItemIconSize();
        // These four destinations count as top level, so the action bar shows no up arrow on them;
        // any other destination gets one from `NavigationUI`.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.graphFragment2, R.id.navigation_home, R.id.qiestionnairePageFragment, R.id.saftyGuidelineFragment)
                .build();


        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // Permission is requested after navigation is set up, and the monitoring service starts
        // only if it is granted.
        periodicUpload();
        // On each of the three bottom-tab destinations the up arrow is turned off and the profile
        // icon is put back, because `NavigationUI` replaces it with an arrow on deeper screens.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                if (destination.getId() == R.id.qiestionnairePageFragment) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_account_profile_36dp));
                    navView.setVisibility(View.VISIBLE);

                } else if (destination.getId() == R.id.navigation_home) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_account_profile_36dp));
                    navView.setVisibility(View.VISIBLE);

                } else if (destination.getId() == R.id.saftyGuidelineFragment) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_account_profile_36dp));
                    navView.setVisibility(View.VISIBLE);
                } else if (destination.getId() == R.id.HMIsmainFragment) {
                    // This is the only destination that hides the bottom bar; every other
                    // destination shows it.
                    navView.setVisibility(View.GONE);
                }
                else {
                    navView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both calls return the shared Crashlytics instance, so the user id and the custom key end
        // up on the same crash reports.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId("12345");

        firebaseCrashlytics.setCustomKey("LOGIN_USER", sharedPreferenceManager.getStringValue(Constant.EMPLOYEE_NAME, "") + " " + sharedPreferenceManager.getStringValue(Constant.EMPLOYEE_LASTNAME, ""));
    }

    /**
     * The request uses request code `LOCATION_PERMISSION`, and its result reaches the callback
     * through `DangerousPermissionUtils`, not through `onRequestPermissionsResult`.
     */
    private void periodicUpload() {
        // The service reads the location, so it starts once the location permission is granted.
        DangerousPermissionUtils.getPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION).enqueue(new DangerousPermResponseCallBack() {
            @Override
            public void onComplete(DangerousPermissionResponse response) {
                // The service starts only once permission is granted; on denial nothing starts and
                // nothing is shown.
                if (response.isGranted()) {
                    Intent intent = new Intent(context, MonitorService.class);
                    context.startService(intent);
                }
            }
        });
    }

    /**
     * This handles system back. Any exception, such as an empty child fragment list or a missing
     * host, is recorded in Crashlytics, and in that case no back navigation happens.
     */
    @Override
    public void onBackPressed() {

        try {
            NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

            // A count of 0 or 1 means the current screen is the first in the host, so going back
            // leaves the top level.
            isRoot =
                    fragment
                            .getChildFragmentManager()
                            .getBackStackEntryCount()
                            <= 1;
            // Only the first fragment in the child list is checked. On the registration screen the
            // dialog decides whether to go back, so back does nothing until the user confirms.
            if (fragment.getChildFragmentManager().getFragments().get(0) instanceof CreateUsermainFragment) {
                leaveRegistrationAlert(true);
            }
            else {
                if (isRoot) {
                    showUpButton1(false);
                } else {
                        // On a nested screen, back runs 100 ms later on the main thread, and the
                        // up-button reset is skipped, because the destination listener sets the
                        // toolbar for the screen it lands on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showUpButton1(true);
                            }
                        }, 100);

                }
            }
        }  catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * This calls the platform back behaviour directly, without the registration check and root
     * logic of the override above.
     */
    public void onBackPressed1() {

        super.onBackPressed();
    }

    /**
     * When the flag is false, the up arrow is hidden before going back, which covers leaving a
     * top-level screen.
     */
    private void showUpButton1(boolean skipUpButtonReset) {
        if (skipUpButtonReset) {
            super.onBackPressed();
        } else {
            mActionBar.setDisplayHomeAsUpEnabled(false);

            super.onBackPressed();
        }
    }

    /**
     * `navigateUp` uses `appBarConfiguration`, so it does nothing on the four top-level
     * destinations, and the superclass handles the press there.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }


    /**
     * Returning true makes the menu visible, and the options menu calls `onOptionsItemSelected`
     * below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = mActionBar.getTitle().toString();
        int id = item.getItemId();

        // Logout, change password and home each return true, so the superclass never sees them.
        if (id == R.id.action_logout) {
            logoutDialog();
            return true;
        } else if (id == R.id.action_change_password) {
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            // The profile icon opens the profile, otherwise the icon acts as back
            if (toolbar.getNavigationIcon().getIntrinsicHeight() == toolbariconHight) {
                // Example: if the profile drawable's height was recorded as 36dp in pixels, and an
                // up arrow of another height is now shown, this goes back instead of opening the
                // profile.
                navController.navigate(R.id.profileViewFragment);
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled here; any other code, location included, just
        // falls through.
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Passes the result to the fragment's listener as it is; the request code lets that listener
     * tell its calls apart.
     */
    @Override
    public void onSuccessResponse(ApiRequestReferralCode apiRequestReferralCode, String result, JSONArray jsonArray, JSONObject jsonObject, OnFragmentCommunicator listner) {
        listner.OnCommunicator(apiRequestReferralCode, result, jsonArray, jsonObject);
    }

    /**
     * The error body is checked in order: "apierror", then "message", then "statusCode", then raw
     * text. A body with both "apierror" and "message" takes the first branch.
     */
    @Override
    public void onErrorResponse(ApiRequestReferralCode apiRequestReferralCode, String errorMessage, OnFragmentCommunicator listner) {

        try {
            JSONObject jsonObject = new JSONObject(errorMessage);
            // check the error
            if (jsonObject.has("apierror")) {
                // The "apierror" value is read as a string and parsed again, so it must itself
                // hold JSON text; if it does not, the catch below shows the raw message.
                listner.OnComminicateErrorListner(apiRequestReferralCode, new JSONObject(jsonObject.getString("apierror")), "");
            } else if (jsonObject.has("message")) {
                // Either token-expiry text skips the fragment's listener: it shows the message,
                // and one second later opens login and finishes this activity.
                if(jsonObject.getString("message").contains("The Token has expired")){
                    Utility.showToastOverlay(getSupportFragmentManager(), jsonObject.getString("message") + "!please Login Again!", R.mipmap.error_icon);


                    // The login screen starts after a one second pause, posted to the main thread so
                    // the message can show meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, LoginNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            Main2Activity.this.finish();
                        }
                    }, 1000);
                } else if(jsonObject.getString("message").contains("JWT expired at")){
                    Utility.showToastOverlay(getSupportFragmentManager(), jsonObject.getString("message") + "!please Login Again!", R.mipmap.error_icon);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, LoginNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            Main2Activity.this.finish();
                        }
                    }, 1000);
                } else {
                    // Any other message is passed to the fragment with the whole parsed object.
                    listner.OnComminicateErrorListner(apiRequestReferralCode, jsonObject, "");
                }
            } else if (jsonObject.has("statusCode")) {
                listner.OnComminicateErrorListner(apiRequestReferralCode, jsonObject, "");
            } else {
                // The body is JSON but has none of the known keys, so the fragment gets a null
                // object and the original text.
                listner.OnComminicateErrorListner(apiRequestReferralCode, null, errorMessage);
            }


        } catch (JSONException e) {
            // Non-JSON error text, such as a plain network message, never reaches the fragment's
            // listener and is only shown as an overlay.
            e.printStackTrace();
            Utility.showToastOverlay(getSupportFragmentManager(), errorMessage, R.mipmap.error_icon);
        }

    }

    /**
     * This dialog and the leave-registration alert share the `dialog` field and the same layout,
     * so each call replaces the stored dialog. The message view keeps the layout's own text here.
     */
    private void logoutDialog() {
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate your layout and pass it to view
        View view = inflater.inflate(R.layout.dialog_logout, null);
        dialog.setContentView(view);
        TextView txtCross = dialog.findViewById(R.id.txtCross);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView alertmsg = dialog.findViewById(R.id.alertmsg);
        txtTitle.setText("LOGOUT");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing the stored token to an empty string ends the session before the login
                // screen opens.
                sharedPreferenceManager.setStringValue(Constant.USERTOKEN, "");
                Intent intent = new Intent(context, LoginNewActivity.class);
                // `CLEAR_TOP` together with `finish()` removes this screen, so back from login
                // does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Every call shown passes true, so confirming repeats the root or nested back logic of
     * `onBackPressed` with its `isRoot` value. False would go back through `onBackPressed1` with
     * no further checks.
     */
    private void leaveRegistrationAlert(boolean isBottomBack) {
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate your layout and pass it to view
        View view = inflater.inflate(R.layout.dialog_logout, null);
        dialog.setContentView(view);
        TextView txtCross = dialog.findViewById(R.id.txtCross);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView alertmsg = dialog.findViewById(R.id.alertmsg);
        txtTitle.setText("Alert");
        alertmsg.setText(getString(R.string.leave_reg_page_msg));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // `isRoot` is read when the button is clicked, so it holds the value from the back
                // press that opened this dialog.
                if (isBottomBack) {
                    if (isRoot) {
                        showUpButton1(false);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showUpButton1(true);
                            }
                        }, 100);
                    }
                } else {
                    onBackPressed1();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    LocationHandler locationHandler;

    /**
     * The location callback fires only after `checkWithLastLocation` runs, and fresh coordinates
     * go into static fields that other classes can read.
     */
    private void startLocationActivity(Class<?> clls) {


        locationHandler = new LocationHandler(context, new LocationHandler.onLocationResponseListener() {
            @Override
            public void onResponse(boolean isLocationUpdated) {
                if (isLocationUpdated) {
                    Location location = LocationHandler.getLocation();

                    Log.v("getLocation ", location.getLongitude() + "--" + location.getLatitude());
                    // Coordinates are stored only when the handler reports an update; otherwise
                    // the previous values stay.
                    Constant.sLatitude = location.getLatitude();
                    Constant.sLongitude = location.getLongitude();
                }
            }
        });
        locationHandler.checkWithLastLocation();


    }
   /**
    * Any broadcast with the logout action closes this activity, even when it is not in the
    * foreground, since this receiver is registered in `onCreate` and unregistered in `onDestroy`.
    */
   BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
           // Perform logout action
           Log.d("onReceive","Logout in progress");
           Main2Activity.this.finish();
       }
    };

   private boolean isChecked = false;

    /**
     * Registered in `onResume` and unregistered in `onPause`, so location broadcasts are received
     * only while the activity is in the foreground.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.truiton.broadcast.loc")){

                // The extra has a default of 0.0, so a broadcast without it logs 0.0 instead of
                // failing.
                double lat = intent.getDoubleExtra("com.ipms.RECEIVE_LOC",0.0);
                Log.v("getlocation",String.valueOf(lat));

            }

            if(intent.getAction().equals("com.ipms.RECEIVE_LOC")){
            }

        }
    };
    @Override
    protected void onResume() {
        super.onResume();


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.truiton.broadcast.loc");
        // Each `onResume` registers the receiver again, and the matching `onPause` removes it, so
        // it is never registered twice.
        registerReceiver(mReceiver,filter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // This must pair with the registration in `onResume`; unregistering a receiver that was
        // never registered would throw `IllegalArgumentException`.
        unregisterReceiver(mReceiver);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in `onCreate` and stops the logout receiver from outliving
        // the activity.
        unregisterReceiver(logoutReceiver);
    }
}
