/*
 * Shows one directory entry in a dialog and turns its contact fields into actions. onCreate fills
 * in the name, then treats email, alias, department, location and telephone the same way: a
 * non-empty value is shown, while a null or empty one hides both the value view and its hint
 * label. Tapping the email or alias opens a send intent addressed to that value, and tapping the
 * telephone opens the dialer with a fixed prefix before the entry's number.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.Directory;

public class DirectoryResultDialog extends Dialog {
	Context context;
	Directory directory;

	public DirectoryResultDialog(Context context, Directory directory) {
		super(context);
		this.context = context;
		this.directory = directory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.directory_result_dialog);

		TextView name = (TextView) findViewById(R.id.directory_result_name);
		// The name is set without an emptiness check, unlike every other field.
		name.setText(directory.getName());

		TextView email = (TextView) findViewById(R.id.directory_result_email);
		if (!TextUtils.isEmpty(directory.getEmail())) {
			email.setText(directory.getEmail());
			// Linkify.ALL marks web, email, phone and map patterns in the text as links, in
			// addition to the click listener set below.
			Linkify.addLinks(email, Linkify.ALL);
			email.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The email is read again at click time, so the recipient is whatever the
					// Directory object holds then.
					String[] aEmailList = { directory.getEmail() };

					String subject = "";
					String message = "";

					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							aEmailList);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							subject);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							message);
					getContext().startActivity(emailIntent);
				}
			});
		} else {
			email.setVisibility(View.GONE);
			TextView email_hint = (TextView) findViewById(R.id.directory_result_email_hint);
			email_hint.setVisibility(View.GONE);
		}

		TextView alias = (TextView) findViewById(R.id.directory_result_alias);
		if (!TextUtils.isEmpty(directory.getAlias())) {
			alias.setText(directory.getAlias());
			Linkify.addLinks(alias, Linkify.ALL);
			alias.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The alias becomes the only recipient, as an address in its own right.
					String[] aEmailList = { directory.getAlias() };

					String subject = "";
					String message = "";

					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							aEmailList);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							subject);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							message);
					getContext().startActivity(emailIntent);
				}
			});
		} else {
			alias.setVisibility(View.GONE);
			TextView alias_hint = (TextView) findViewById(R.id.directory_result_alias_hint);
			alias_hint.setVisibility(View.GONE);
		}

		TextView department = (TextView) findViewById(R.id.directory_result_department);
		// Department and location are plain text with no tap action.
		if (!TextUtils.isEmpty(directory.getDepartment())) {
			department.setText(directory.getDepartment());
		} else {
			department.setVisibility(View.GONE);
			TextView department_hint = (TextView) findViewById(R.id.directory_result_department_hint);
			department_hint.setVisibility(View.GONE);
		}

		TextView location = (TextView) findViewById(R.id.directory_result_location);
		if (!TextUtils.isEmpty(directory.getLocation())) {
			location.setText(directory.getLocation());
		} else {
			location.setVisibility(View.GONE);
			TextView location_hint = (TextView) findViewById(R.id.directory_result_location_hint);
			location_hint.setVisibility(View.GONE);
		}

		TextView telephone = (TextView) findViewById(R.id.directory_result_telephone);
		if (!TextUtils.isEmpty(directory.getTelephone())) {
			// Wrapping the number in an anchor with an empty href only styles it as a link. The
			// tap itself is handled by the listener below.
			String temp = "<a href=''>" + directory.getTelephone() + "</a>";
			telephone.setText(Html.fromHtml(temp));
			telephone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL fills in the dialer without placing the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// Dials the university's number followed by the entry's extension.
					callIntent.setData(Uri.parse("tel:"
							+ context.getString(R.string.aub_number_extension)
							+ directory.getTelephone()));
					// Uses the context from the constructor, while the email handlers use
					// getContext().
					context.startActivity(callIntent);
				}
			});
		} else {
			telephone.setVisibility(View.GONE);
			TextView telephone_hint = (TextView) findViewById(R.id.directory_result_telephone_hint);
			telephone_hint.setVisibility(View.GONE);
		}
	}
}
