/*
 * Tests the push path from a GCM-style broadcast to its effects. deliver sends the broadcast,
 * idles the main looper so that the receiver runs, and checks that the service intent it starts
 * keeps the action and targets the app's package. It then builds the given PushController class
 * and calls onStartCommand directly. Each test then awaits the outcome: a registration recorded by
 * the server, an error passed to onError, or a notification that opens the popup. The last test
 * checks that turning notifications off in the settings dialog saves the choice and sends an
 * unregister intent.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtalia.reloaded.push.c2dm.GCMIntentService;
import com.selnenia.aub.data.local.LocalDataProvider;
import com.selnenia.aub.dialog.SettingsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private ShadowApplication app;

	/** PushController, keeping the errors it is told of. */
	public static class RecordingPushController extends PushController {
		/**
		 * The list is static and never cleared, so it lives on across tests, and the test only
		 * checks that its own message is contained in it.
		 */
		static final List<String> errors = new ArrayList<String>();

		@Override
		public void onError(Context context, Exception ex) {
			errors.add(ex.getMessage());
		}
	}

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		// The shadow application records every started service, and deliver and the settings test
		// read those intents in order.
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Delivers what GCM would broadcast and runs the service the receiver hands it to. */
	private PushController deliver(Intent broadcast, Class<? extends PushController> service) {
		broadcast.addCategory("com.selnenia.aub");
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		// The broadcast receiver runs only when the main looper is idled; without this step no
		// service intent would have been recorded yet.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent handedOn = app.getNextStartedService();
		assertEquals(broadcast.getAction(), handedOn.getAction());
		assertEquals("com.selnenia.aub", handedOn.getPackage());
		PushController controller = Robolectric.buildService(service, handedOn).create().get();
		// Building the service only runs onCreate, so onStartCommand is called here with flags 0
		// and startId 1 to start the work.
		controller.onStartCommand(handedOn, 0, 1);
		return controller;
	}

	@Test
	public void aRegistrationReachesThePushService() throws Exception {
		// The nanoTime suffix keeps the id unique, so registrations left on the shared server by
		// earlier tests cannot match.
		final String id = "reg-" + System.nanoTime();
		deliver(new Intent(GCMIntentService.ACTION_REGISTRATION).putExtra("registration_id", id), PushController.class);
		await(() -> {
			for (Map<String, String> registration : StandIn.server().registrations())
				if (id.equals(registration.get("id")))
					return "YOUR_PUSH_APP_ID".equals(registration.get("appId"))
							&& "com.selnenia.aub".equals(registration.get("package"));
			return false;
		});
	}

	@Test
	public void anErrorAnswerReachesOnError() throws Exception {
		deliver(new Intent(GCMIntentService.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"),
				RecordingPushController.class);
		await(() -> RecordingPushController.errors.contains("SERVICE_NOT_AVAILABLE"));
	}

	@Test
	public void aMessageWithTitleAndBodyOpensThePopup() throws Exception {
		final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(new Intent(GCMIntentService.ACTION_RECEIVE).putExtra("Title", "Exams").putExtra("Body", "<b>Exam</b> moved"),
				PushController.class);
		await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The saved intent is the one that the notification's pending intent would launch.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PopupActivity.class.getName(), open.getComponent().getClassName());
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, open).setup().get();
		assertEquals("Exams", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
		// The Body is HTML, and only its text appears in the message, without the b tags.
		assertEquals("Exam moved", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
		popup.findViewById(R.id.popup_btn_dismiss).performClick();
		assertTrue(popup.isFinishing());

		deliver(new Intent(GCMIntentService.ACTION_RECEIVE).putExtra("Title", "No body"), PushController.class);
		// A message without a Body is expected to post nothing; the sleep gives any background
		// work time to finish before the count is checked again.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void settingsOffSavesAndUnregisters() {
		MainMenuActivity host = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		SettingsDialog settings = new SettingsDialog(host);
		settings.show();
		CheckBox notifications = (CheckBox) settings.findViewById(R.id.settings_notifications);
		// Notifications start out enabled, so the click below turns them off.
		assertTrue(notifications.isChecked());
		// Drains the services started so far, so that the next started service is the one caused
		// by the click.
		while (app.getNextStartedService() != null)
			;
		notifications.performClick();
		// The new setting is already saved by the time the unregister intent is checked.
		assertFalse(new LocalDataProvider(host).getNotification());
		Intent unregister = app.getNextStartedService();
		assertEquals(GCMIntentService.ACTION_UNREGISTER, unregister.getAction());
		assertEquals(GCMIntentService.GCM_PACKAGE, unregister.getPackage());
	}
}
