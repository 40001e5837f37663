package com.obtalia.reloaded.push.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands GCM's broadcasts (registration answers and messages) on to the app's GCMIntentService,
 * the service of this package whose intent filter takes them.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(null);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
