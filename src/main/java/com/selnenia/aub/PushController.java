/*
 * Receives push messages through the GCMIntentService base class. Each message carrying both
 * "Title" and "Body" extras becomes a status-bar notification. The overrides supply the
 * registration settings the base class reads: sender ID, app ID, package name and whether to
 * register over HTTPS. Tapping the notification fires the same intent, retargeted at
 * PopupActivity, so its extras reach the popup.
 */
package com.selnenia.aub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.obtalia.reloaded.push.c2dm.GCMIntentService;

public class PushController extends GCMIntentService {

	public static Handler pushHandler;

	@Override
	public String getSenderID() {
		/*
		 * Your GCM project number.
		 */
		return "YOUR_GCM_SENDER_ID";
	}

	@Override
	public String getAppID() {
		/*
		 * App ID at the push service.
		 */
		return "YOUR_PUSH_APP_ID";
	}

	@Override
	public String getPackageName() {
		/*
		 * The Package Identifier of the GCM registered application.
		 */
		return "com.selnenia.aub";
	}

	@Override
	public boolean isHttps(){
		/*
		 * Set if the registration will be performed using https.
		 */
		return true;
	}
	
	@Override
	public void onError(Context context, Exception ex) {
		/*
		 * Some action when registration failed due to exception. 
		 */
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		try {
			if (intent.hasExtra("Title") && intent.hasExtra("Body")) {
				NotificationManager notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The cast keeps only the low 32 bits of the millisecond clock. This value is both
				// the notification ID and the PendingIntent request code, so messages arriving in
				// different milliseconds get separate notifications instead of replacing one
				// another.
				int notifyID = (int) System.currentTimeMillis();
				CharSequence contentTitle = intent.getStringExtra("Title");
				CharSequence contentText = intent.getStringExtra("Body");
				intent.setClass(this, PopupActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this,
						notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this);
				builder.setContentTitle(contentTitle);
				builder.setContentText(contentText);
				builder.setSmallIcon(R.drawable.actionbar_logo);
				builder.setContentIntent(contentIntent);
				builder.setTicker(contentText);
				Notification notification = builder.build();
				// Adds the default sound, vibration and lights on top of the builder's settings.
				// The LED then blinks green, 300 ms on and 1000 ms off.
				notification.defaults = notification.defaults | Notification.DEFAULT_ALL;
				notification.ledARGB = Color.GREEN;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
				// Auto-cancel removes the notification once it is tapped.
				notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notifyID, notification);
			}

		} catch (Exception e) {			
		}
	}	
}
