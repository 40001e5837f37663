/*
 * Signs in with OAuth in three steps. authorize fetches a request token on a worker thread.
 * showAuthorization loads the authorization page in a WebView dialog on the UI thread and watches
 * for the callback address. accessToken then exchanges the verifier on another worker thread and
 * saves the result. The request token passes between the steps in a field, so accessToken depends
 * on authorize having run first. Errors go through fail, and both outcomes reach the listener on
 * the UI thread.
 */
package com.selnenia.aub.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with OAuth through twitter4j, whose own settings give the OAuth addresses:
 * a request token, the authorization page in a web dialog, the verifier read from the callback
 * address it leads to, then the access token, kept in the app's preferences. The listener hears
 * the user's screen name, or why the sign-in failed.
 */
public class TwitterApp {
	/**
	 * The WebView client watches for this prefix, so it must match the callback passed when
	 * requesting the token.
	 */
	public static final String CALLBACK_URL = "twitterapp://connect";
	private static final String PREFERENCES = "twitter";

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private final Activity activity;
	private final Twitter twitter;
	private final SharedPreferences preferences;
	/**
	 * May be null; each callback checks it before use.
	 */
	private TwDialogListener listener;
	private RequestToken requestToken;

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		this.preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		this.twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public void resetAccessToken() {
		// Removes every key in the twitter preferences file and drops the access token from the
		// Twitter instance.
		preferences.edit().clear().commit();
		twitter.setOAuthAccessToken(null);
	}

	/** Asks for a request token, then shows the authorization page. */
	public void authorize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A network call, so it runs off the UI thread. The token is kept in a field
					// for accessToken to pair with the verifier.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The dialog and the WebView are created here, back on the UI thread.
							showAuthorization(requestToken.getAuthorizationURL());
						}
					});
				} catch (TwitterException e) {
					fail("could not get a request token: " + e.getMessage());
				}
			}
		}).start();
	}

	private void showAuthorization(String url) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView web = new WebView(activity);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String address) {
				// Any other address, such as the login pages, loads normally in the WebView.
				if (!address.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				// A callback with no oauth_verifier parameter is reported as a refusal instead of
				// being exchanged.
				String verifier = Uri.parse(address).getQueryParameter("oauth_verifier");
				if (verifier == null)
					fail("authorization refused");
				else
					accessToken(verifier);
				// Returning true stops the WebView from trying to load the custom callback scheme
				// itself.
				return true;
			}
		});
		dialog.setContentView(web);
		dialog.show();
		web.loadUrl(url);
	}

	private void accessToken(final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
					// commit writes synchronously, which blocks only this worker thread.
					// resetAccessToken clears these three keys along with the rest of the file.
					preferences.edit().putString("access_token", token.getToken())
							.putString("access_token_secret", token.getTokenSecret())
							.putString("screen_name", token.getScreenName()).commit();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (listener != null)
								listener.onComplete(token.getScreenName());
						}
					});
				} catch (TwitterException e) {
					fail("could not get an access token: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Posts to the UI thread, so the worker threads can report errors and the listener always runs
	 * on the UI thread.
	 */
	private void fail(final String reason) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(reason);
			}
		});
	}
}
