/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): Graph requests, answered on this device. "me" gives the signed-in user;
 * a POST to me/feed is kept here and answered with the new post's id. As in the SDK, a request
 * reads its session when it is sent, and fails when that session is no longer open.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Request {
	private static final List<Bundle> feed = new ArrayList<Bundle>();

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method;
		this.callback = callback;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		RequestAsyncTask task = new RequestAsyncTask(new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		}));
		task.execute();
		return task;
	}

	/** Answers the request; runs off the main thread. */
	Response execute() {
		if (!session.isOpened())
			return new Response(null, "Session provided to a Request in un-opened state.");
		try {
			JSONObject answer = new JSONObject();
			if (graphPath.equals("me") && method == HttpMethod.GET) {
				answer.put("id", "1866");
				answer.put("name", "AUB Student");
			} else if (graphPath.equals("me/feed") && method == HttpMethod.POST) {
				if (parameters.getString("message", "").isEmpty())
					return new Response(null, "a post needs a message");
				synchronized (feed) {
					feed.add(parameters);
					answer.put("id", "1866_" + feed.size());
				}
			} else
				return new Response(null, "unknown request " + method + " " + graphPath);
			return new Response(new User(answer), null);
		} catch (JSONException e) {
			return new Response(null, e.getMessage());
		}
	}

	Callback getCallback() {
		return callback;
	}

	private static class User implements GraphUser {
		private final JSONObject json;

		User(JSONObject json) {
			this.json = json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}
	}
}
