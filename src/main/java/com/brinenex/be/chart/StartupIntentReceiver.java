/*
 * Starts ServiceNotification after the device finishes booting, unless the boolean "openAuto" in
 * the private "Options" preferences is false; a missing key counts as true. Other broadcast
 * actions start nothing, and the default-preferences editor is committed in every case.
 */
package com.brinenex.be.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StartupIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPrefs = 
                PreferenceManager.getDefaultSharedPreferences(context);

        String action = intent.getAction();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
        	
        	SharedPreferences sPref = context.getSharedPreferences("Options",Context.MODE_PRIVATE);
            boolean openAuto = sPref.getBoolean("openAuto", true);
            if(openAuto){
                Intent i = new Intent(context, ServiceNotification.class);
                context.startService(i);
            }
        }
        editor.commit();
    }
}
