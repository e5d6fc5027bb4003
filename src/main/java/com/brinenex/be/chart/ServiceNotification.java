/*
 * Records battery charge over time and shows charge notifications while the service runs. onCreate
 * registers a receiver for battery-change broadcasts. Each broadcast updates the shared level
 * field, which the receiver and both notification builders read. It may then post a low-charge
 * alert, refresh the ongoing foreground notification, or append a timestamped row to the DBPercent
 * table. onDestroy unregisters the receiver and cancels the ongoing notification.
 */
package com.brinenex.be.chart;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.IBinder;

import com.brinenex.be.MainActivity;
import com.brinenex.be.R;

import java.util.Calendar;

public class ServiceNotification extends Service {
	private NotificationManager nm;
	private int level;
	private boolean  showNotif = false;
	private DBPercent dbPercent;

	/**
	 * Minute-of-hour of the last stored row, starting at 0; the receiver compares it with the
	 * current minute to space out database writes.
	 */
	private int prefMin;
	
	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		registerReceiver(batInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	/**
	 * Posts notification 1 with the current level and opens MainActivity on tap. FLAG_NO_CLEAR
	 * stops it being swiped away, and startForeground with the same id ties it to this service.
	 */
	void sendNotif(){
		Notification notif = new Notification(R.drawable.ic_launcher, "BrineNex", System.currentTimeMillis());
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		
		notif = Notification.Builder.recoverBuilder(this, notif).setContentTitle("BrineNex").setContentText("Charge level: "+level+"%").setContentIntent(pIntent).build();
		notif.flags |= Notification.FLAG_NO_CLEAR;
		
		nm.notify(1, notif);
		startForeground(1, notif);
	
	}
	
	private BroadcastReceiver batInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			
			// showNotif latches the alert: it is posted once when the level drops below 20 and
			// rearmed only after the level climbs above 50, so readings between 20 and 50 never
			// repeat it.
			if(level < 20 && showNotif == false){
				showNotifLev(context);
				showNotif = true;
			}
			if(level >50){
				showNotif = false;
				sendNotif();
			}
				
			Calendar c = Calendar.getInstance();
			int currMin = c.get(Calendar.MINUTE);
			
			// Handles the hour wrap: with prefMin 58 and a current minute of 2, prefMin becomes 2,
			// so the next row is written at minute 8 or later.
			if(((currMin - prefMin) < 0) && (prefMin > 30))
				prefMin = currMin;
			
			if((currMin - prefMin) > 5){
				addLineTable(context, c);
				prefMin = currMin;
			}
		}
	};
	
	//Show notification if charge level <20%
	public void showNotifLev(Context context){
		Notification notif = new Notification(R.drawable.ic_launcher, "BrineNex", System.currentTimeMillis());
		
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		notif = Notification.Builder.recoverBuilder(this, notif).setContentTitle("BrineNex").setContentText("You charge level is: "+level+"% . Please connect you charger.").setContentIntent(pIntent).build();
		nm.notify(2, notif);	
	
	}
	
    @Override
    	public void onDestroy() {
    	   super.onDestroy();
    	   unregisterReceiver(batInfoReceiver);
    	   nm.cancel(1);
    	}
 
    public void addLineTable(Context ctx, Calendar c)
    {    	
    	int year = c.get(Calendar.YEAR);
    	// Month is stored as 1 to 12, which the drawing code turns back into Calendar's 0-based
    	// month.
    	int month = (c.get(Calendar.MONTH)+1);
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int minute = c.get(Calendar.MINUTE);
    	int second = c.get(Calendar.SECOND);

    	dbPercent = new DBPercent(ctx);
		// открываем базу данных для записи
		SQLiteDatabase db = dbPercent.getWritableDatabase();
		
		dbPercent.addLine(db, year, month, day, hour, minute, second, level);
		dbPercent.close();
    }
}
