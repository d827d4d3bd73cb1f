/*
 * Receives the repeating alarm broadcast that ServiceClass schedules; onReceive takes no action on
 * it.
 */
package com.rallalia.healthcare.real_time_database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
