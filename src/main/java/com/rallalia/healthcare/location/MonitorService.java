/*
 * onStartCommand builds one LocationHandler on the first start and repeats its check on every
 * start; each onResponse(true) uploads the latest static fix. START_STICKY asks the system to
 * restart the service after it is killed. onDestroy removes the location listener. Binding is
 * refused by returning null.
 */
package com.rallalia.healthcare.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.real_time_database.UserLocationData;
import com.rallalia.healthcare.utility.SharedPreferenceManager;

/**
 * Started service that uploads the user's location: each fix is written as UserLocationData to
 * PatientRegistration/users/<user key> in the Realtime Database and announced with the broadcast
 * "com.truiton.broadcast.loc" (latitude as the double extra "com.ipms.RECEIVE_LOC").
 */
public class MonitorService extends Service {
    private static final String TAG = "MonitorService";
    public static final String ACTION_LOCATION = "com.truiton.broadcast.loc";
    public static final String EXTRA_LATITUDE = "com.ipms.RECEIVE_LOC";

    private LocationHandler locationHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reusing the handler across repeated starts keeps a single listener object registered.
        if (locationHandler == null) {
            locationHandler = new LocationHandler(this, new LocationHandler.onLocationResponseListener() {
                @Override
                public void onResponse(boolean isLocationUpdated) {
                    if (isLocationUpdated) {
                        // onResponse(false) uploads nothing.
                        uploadLocation(LocationHandler.getLocation());
                    }
                }
            });
        }
        locationHandler.checkWithLastLocation();
        return START_STICKY;
    }

    private void uploadLocation(Location location) {
        if (location == null) {
            return;
        }
        try {
            SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
            // The name is first and last name joined by a space; with both missing it is a single
            // space.
            String name = prefs.getStringValue(Constant.EMPLOYEE_NAME, "") + " "
                    + prefs.getStringValue(Constant.EMPLOYEE_LASTNAME, "");
            // Realtime Database keys may not contain . # $ [ or ], and / would make a path; spaces
            // are replaced too. Example: "a.b c" becomes "a_b_c".
            String key = name.replaceAll("[.#$\\[\\]/ ]", "_");
            UserLocationData data = new UserLocationData(name, location.getLatitude(), location.getLongitude(),
                    System.currentTimeMillis());
            // setValue replaces the whole node, so only the latest fix is kept for each key.
            FirebaseDatabase.getInstance().getReference("PatientRegistration").child("users").child(key).setValue(data);
            // setPackage limits delivery to this app's receivers; the longitude is not sent.
            sendBroadcast(new Intent(ACTION_LOCATION).setPackage(getPackageName())
                    .putExtra(EXTRA_LATITUDE, location.getLatitude()));
        } catch (Exception e) {
            // A failure skips this fix only; the next fix tries again.
            Log.e(TAG, "uploadLocation: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (locationHandler != null) {
            locationHandler.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
