/*
 * Shows a dialog without a title, holding one switch bound to the notification setting saved
 * through LocalDataProvider. Each toggle saves the new value and then enables or disables push
 * through a new PushController.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;

import com.selnenia.aub.PushController;
import com.selnenia.aub.R;
import com.selnenia.aub.data.local.LocalDataProvider;

/**
 * The notifications switch: it shows the saved setting, saves a change and registers for push,
 * or unregisters, to match.
 */
public class SettingsDialog extends Dialog {

	public SettingsDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_dialog);
		final LocalDataProvider ldp = new LocalDataProvider(getContext());
		CompoundButton notifications = (CompoundButton) findViewById(R.id.settings_notifications);
		// The saved state is set before the listener is attached, so showing it does not trigger a
		// save or a push call.
		notifications.setChecked(ldp.getNotification());
		notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on) {
				// The setting is saved before push is changed, so it is stored even if the push
				// call then throws.
				ldp.saveNotification(on);
				if (on)
					new PushController().enable(getContext());
				else
					new PushController().disable(getContext());
			}
		});
	}
}
