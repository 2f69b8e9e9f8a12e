/*
 * Service started by AlarmReceiver that posts one notification with a random promo text and the
 * app name, opening the app when tapped, and then stops itself.
 */
package com.lannolin.androidframework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Random;

public class AlarmNotificationService extends Service {
	private NotificationManager mManager;
	 
	@Override 
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	     
	    mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	     
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	        
	    //get a random promo text!
		Random random = new Random();
    	// nextInt(4) gives 0 to 3, so only promo_0 to promo_3 are used.
    	int nextText = random.nextInt(4);
	    String app_name = getString(getResources().getIdentifier("app_name", "string", getPackageName()));
	    // Resources are looked up by name at run time, so app_name, promo_<n> and the icon
	    // drawable must exist in the app's package.
	    String promo_text = getString(getResources().getIdentifier("promo_" + nextText, "string", getPackageName()));
	    
	    Notification notification = new Notification(getResources().getIdentifier("icon", "drawable", getPackageName()), promo_text, System.currentTimeMillis());
	            
		// These flags bring an existing instance of the launch activity forward instead of
		// stacking a new one.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
	             
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
	     
	    notification.setLatestEventInfo(getApplicationContext(), app_name, promo_text , pendingNotificationIntent);
	     
	    // Id 0 is reused, so each new promo replaces the previous one.
	    mManager.notify(0, notification);
	    // Nothing is left to do until the next alarm starts the service again.
	    stopSelf(startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	 
 }
