/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): a login session. Opening one starts the login screen for a result
 * (com.facebook.LoginActivity); the session opens when that result is OK, with the access_token
 * extra of the answer when it has one. What the login screen would answer is delivered by a test
 * or a run.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * openForRead and requestNewPublishPermissions both replace the kept permissions and start the
 * same login screen; only a result carrying DEFAULT_AUTHORIZE_ACTIVITY_CODE changes the state, and
 * closeAndClearTokenInformation clears the token.
 */
public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static Session activeSession;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";
	private List<String> permissions = new ArrayList<String>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		final Activity activity;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		/**
		 * setDefaultAudience and setLoginBehavior ignore their argument here, unlike the SDK,
		 * which keeps it on the request.
		 */
		public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}
	}

	public static class NewPermissionsRequest extends OpenRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity);
			setPermissions(permissions);
		}
	}

	Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public void openForRead(OpenRequest request) {
		login(request);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		login(request);
	}

	private void login(OpenRequest request) {
		permissions = new ArrayList<String>(request.permissions);
		Intent login = new Intent().setClassName(request.activity, "com.facebook.LoginActivity");
		login.putExtra("client_id", applicationId);
		request.activity.startActivityForResult(login, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE)
			return false;
		if (resultCode == Activity.RESULT_OK) {
			state = SessionState.OPENED;
			String token = data == null ? null : data.getStringExtra("access_token");
			accessToken = token != null ? token : "token-" + applicationId;
		} else
			state = SessionState.CLOSED_LOGIN_FAILED;
		return true;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = "";
	}
}
