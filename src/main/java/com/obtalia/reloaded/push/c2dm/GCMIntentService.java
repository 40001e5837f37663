package com.obtalia.reloaded.push.c2dm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;

/**
 * Push through Google Cloud Messaging. enable and disable ask GCM (the device's service) for a
 * registration or its end; GCM's answers and messages reach this service through
 * GCMBroadcastReceiver. A registration id is sent on to the push service at the pushserver
 * address, with the app id and the package name; messages go to onMessage.
 */
public abstract class GCMIntentService extends IntentService {
	public static final String GCM_PACKAGE = "com.google.android.gsf";
	public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	public abstract String getSenderID();

	public abstract String getAppID();

	/** Whether the push service is reached over https rather than http. */
	public abstract boolean isHttps();

	public abstract void onError(Context context, Exception ex);

	protected abstract void onMessage(Context context, Intent intent);

	public void enable(Context context) {
		Intent register = gcmRequest(context, ACTION_REGISTER);
		register.putExtra("sender", getSenderID());
		context.startService(register);
	}

	public void disable(Context context) {
		context.startService(gcmRequest(context, ACTION_UNREGISTER));
	}

	/** A request to GCM that names this app by a pending intent of its own. */
	private static Intent gcmRequest(Context context, String action) {
		Intent request = new Intent(action);
		request.setPackage(GCM_PACKAGE);
		request.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return request;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.hasExtra("error"))
				onError(this, new Exception(intent.getStringExtra("error")));
			else if (intent.hasExtra("registration_id"))
				register(intent.getStringExtra("registration_id"));
		} else if (ACTION_RECEIVE.equals(intent.getAction()))
			onMessage(this, intent);
	}

	private void register(String registrationId) {
		HttpDownloadRequest request = new HttpDownloadRequest(
				(isHttps() ? "https://" : "http://") + getString(R.string.pushserver), HttpDownloadRequest.METHOD_POST);
		request.addPostParam("appId", getAppID());
		request.addPostParam("package", getPackageName());
		request.addPostParam("id", registrationId);
		HttpDownloadResult result = new HttpDownload(request).startSync();
		if (!result.getSuccess())
			onError(this, new Exception("push service answered " + result.getResultCode()));
	}
}
