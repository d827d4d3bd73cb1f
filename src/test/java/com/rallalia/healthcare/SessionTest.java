/*
 * Robolectric tests of session and background behaviour: an expiring token, the logout menu and
 * broadcast, the update dialog driven by a system property, and the location monitor service. The
 * location test goes through the permission result callback and builds MonitorService from the
 * recorded intent. It then reads what the service writes to Firebase through a value listener.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rallalia.healthcare.constant.Constant;
import com.rallalia.healthcare.location.MonitorService;
import com.rallalia.healthcare.real_time_database.UserLocationData;
import com.rallalia.healthcare.ui.login.LoginNewActivity;
import com.rallalia.healthcare.utility.AppUpdateDialog;
import com.rallalia.healthcare.utility.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Expired token, location upload, update dialog, logout. */
public class SessionTest extends AppTestBase {

    @Test
    public void anExpiredTokenSendsTheUserBackToTheLoginForm() {
        // A 1 ms token lifetime makes the token expired by the first call that uses it.
        server.setTokenLifetimeMillis(1);
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("JWT expired at"));
        assertFalse(main.isFinishing()); // the message shows on the open screen for a second
        // The redirect is delayed, so advancing the main looper by one second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromTheMenuBlanksTheTokenAndTheBroadcastFinishesTheMainScreen() {
        Main2Activity main = login("admin@rallalia.com", "Admin@123");
        // A RoboMenuItem with the logout id calls the menu handler without inflating the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("LOGOUT", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        click(dialog.findViewById(R.id.btnSubmit));
        // The default "x" separates a token blanked to "" from one that is absent.
        assertEquals("", SharedPreferenceManager.getInstance().getStringValue(Constant.USERTOKEN, "x"));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        Main2Activity other = login("admin@rallalia.com", "Admin@123");
        assertFalse(other.isFinishing());
        // A second main screen is finished by the logout broadcast, which idle then delivers.
        other.sendBroadcast(new Intent("com.package.ACTION_LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheRemoteVersionIsNewer() {
        login("admin@rallalia.com", "Admin@123");
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        // The property sets the remote latest version seen at login; the test expects the dialog
        // to show only when this value is newer.
        System.setProperty("remoteconfig.latest_version", "4");
        try {
            Main2Activity main = login("admin@rallalia.com", "Admin@123");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AppUpdateDialog && dialog.isShowing());
            assertEquals("Update Available", ((TextView) dialog.findViewById(R.id.txt_update_title)).getText().toString());
            Button update = dialog.findViewById(R.id.btnUpdate);
            // The tint is resolved for the button's current drawable state and compared with
            // colorPrimary.
            assertEquals(main.getColor(R.color.colorPrimary), // white text on the app's colour, readable
                    update.getBackgroundTintList().getColorForState(update.getDrawableState(), 0));
            click(update);
            assertEquals("market://details?id=com.rallalia.healthcare",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            // Clearing in finally stops the property from leaking into later tests in the same
            // JVM.
            System.clearProperty("remoteconfig.latest_version");
        }
    }

    @Test
    public void onceLocationIsAllowedTheMonitorServiceUploadsEachFixAndAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled with a last known fix, so the service has a location to upload as soon as
        // it starts.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.07, 72.87));
        FirebaseDatabase.getInstance().getReference("").setValue(null);

        Main2Activity refused = login("priya.sharma@rallalia.com", "Priya@123");
        ShadowActivity.PermissionsRequest ask = shadowOf(refused).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                ask.requestedPermissions);
        // Denying both permissions must start no service and leave the activity open.
        refused.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(refused.isFinishing());

        Main2Activity main = login("priya.sharma@rallalia.com", "Priya@123");
        ask = shadowOf(main).getLastRequestedPermission();
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // new int[2] is all zeros, which equals PERMISSION_GRANTED for both permissions.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[2]);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, the way the system starts the service.
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1);
        AtomicReference<UserLocationData> stored = new AtomicReference<>();
        // The listener sits on the parent node and reads the logged-in user's entry under users on
        // every change.
        FirebaseDatabase.getInstance().getReference("PatientRegistration").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored.set(snapshot.child("users").child("Priya_Sharma").getValue(UserLocationData.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> stored.get() != null);
        assertEquals("Priya Sharma", stored.get().getmName());
        assertEquals(19.07, stored.get().getmLatitude(), 1e-9);
        // The last broadcast sent is the one announcing the most recent fix.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.truiton.broadcast.loc", broadcast.getAction());
        assertEquals(19.07, broadcast.getDoubleExtra("com.ipms.RECEIVE_LOC", 0), 1e-9);

        shadowOf(locationManager).simulateLocation(fix(12.97, 77.59));
        // Exact == works here because the same double literal is stored and read back.
        waitFor(() -> stored.get().getmLatitude() == 12.97);
        // Destroying the service stops its location updates before the next test.
        service.destroy();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time is set on each fix.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
