/*
 * Drives three app parts through Robolectric. ServiceClass is started and destroyed while the
 * shadow AlarmManager is inspected. DatabaseHelper's update and delete are checked against rows
 * inserted straight into productMaster. CommonDialogFragment is shown in a bare FragmentActivity
 * and its positive button clicked. The dialog test idles the main looper before asserting so that
 * queued work has run.
 */
package com.rallalia.healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.rallalia.healthcare.database.DatabaseHelper;
import com.rallalia.healthcare.real_time_database.MyAlarmReceiver;
import com.rallalia.healthcare.real_time_database.ServiceClass;
import com.rallalia.healthcare.ui.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The alarm service, DatabaseHelper and CommonDialogFragment called through their public API. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {

    @Test
    public void serviceSchedulesTheDailyAlarmForTheReceiverAndCancelsItOnStop() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // startCommand(0, 1) passes flags 0 and start id 1; the alarm is expected to be set once
        // create and onStartCommand have returned.
        ServiceController<ServiceClass> service = Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Expected repeat interval is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent must wrap a broadcast aimed at MyAlarmReceiver, not a service
        // or activity start.
        assertEquals(MyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        service.destroy();
        // Null here means destroying the service cancelled the alarm it scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void databaseHelperUpdatesAndDeletesTheRowsItNames() {
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The listing assertions need productMaster empty at this point, which this call is relied
        // on to ensure.
        helper.deleteProductTable();
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String[] row : new String[][]{{"1", "Mask", "North"}, {"2", "Mask", "South"}, {"3", "Glove", "North"}}) {
            ContentValues v = new ContentValues();
            v.put("id", row[0]);
            v.put("productName", row[1]);
            v.put("werehouseName", row[2]);
            v.put("product_qty", "5");
            db.insert("productMaster", null, v);
        }
        // Only row 1 matches both product Mask and warehouse North. Row 2 is Mask but South, and
        // row 3 is Glove, so both keep quantity 5. The updated row reads back as text 9.0.
        helper.updateQTY("Mask", "North", 9);
        assertEquals("1=9.0,2=5,3=5", rows(helper));
        // Deleting by product name removes both Mask rows, 1 and 2, whatever their warehouse,
        // leaving only row 3.
        helper.deleteProductTablerow("Mask");
        assertEquals("3=5", rows(helper));
    }

    /**
     * Renders the table as id=qty pairs in id order, reading both columns with getString so the
     * stored text is compared as-is.
     */
    private static String rows(DatabaseHelper helper) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT id, product_qty FROM productMaster ORDER BY id", null)) {
            while (c.moveToNext()) {
                // A comma goes in front of every pair but the first, because out is still empty
                // before the first append.
                out.append(out.length() > 0 ? "," : "").append(c.getString(0)).append('=').append(c.getString(1));
            }
        }
        return out.toString();
    }

    @Test
    public void commonDialogShowsItsTextsAndHandsTheButtonClickToTheListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda record which fragment the listener received, since a
        // captured local must be effectively final.
        DialogFragment[] clicked = new DialogFragment[1];
        CommonDialogFragment frag = CommonDialogFragment.newInstance("Session", "Please log in again", "OK",
                dialog -> clicked[0] = dialog);
        frag.show(host.getSupportFragmentManager(), "common");
        // Runs the pending fragment transaction so the dialog is created and shown before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Session", shadowOf(dialog).getTitle().toString());
        assertEquals("Please log in again", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so work queued by the click runs before checking the listener argument and
        // that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(frag, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
