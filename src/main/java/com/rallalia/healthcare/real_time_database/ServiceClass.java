/*
 * Started service that sets up a daily repeating broadcast to MyAlarmReceiver and cancels it when
 * the service is destroyed. onStart builds the PendingIntent, keeps it in a field and arms the
 * alarm. onDestroy cancels that same stored PendingIntent, so the two methods share it. onBind
 * returns null, so the service can be started but not bound.
 */
package com.rallalia.healthcare.real_time_database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ServiceClass extends Service {
    private int REQUEST_CODE=100;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Testing","Service got created");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent notifIntent = new Intent(this, MyAlarmReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT makes every start match the same
        // PendingIntent, so a later setRepeating replaces the earlier alarm instead of adding a
        // second one.
        pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, notifIntent , PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
		// 3 * 60 * 1000 = 180000 ms, so the first alarm fires three minutes after this start and
		// then repeats at one-day intervals.
		calendar.setTimeInMillis(calendar.getTimeInMillis() + 3 * 60 * 1000 /* 3 minutes from now */);

        //after every 24 hours
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        Log.d("Testing","Service got started");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        if(am!=null) {
            am.cancel(pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
