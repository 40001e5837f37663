/*
 * Loads the list of magazine issues through a loader and shows it in a list, with a progress
 * dialog open until the load ends. onCreate shows the dialog and starts loader 0, whose
 * MagazineDataLoader result arrives in onLoadFinished. There the dialog is dismissed and either
 * the list is filled or the screen closes with a timeout message. Tapping an issue opens
 * PDFGoogleReaderActivity with that title and a link to its PDF.
 */
package com.selnenia.aub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.MagazineAdapter;
import com.selnenia.aub.data.server.loaders.MagazineDataLoader;
import com.selnenia.aub.data.server.objects.MagazineWrapper;
import com.google.analytics.tracking.android.EasyTracker;

public class MainGateMagazineActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<MagazineWrapper>{

	ListView list;
	ProgressDialog pd;
	String albumid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);

		list = (ListView) findViewById(R.id.defaultlist_list);

		setupActionBar();

		pd = new ProgressDialog(this, R.style.MyTheme);
		// Touching outside cannot cancel the dialog, so only a cancel such as the back key reaches
		// the listener, which closes the whole activity.
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.progress_message));
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		pd.show();
		// The custom layout is set after show(), because show() creates the dialog and installs
		// its default content, which would replace a layout set before it.
		pd.setContentView(R.layout.progress_dialog);

		// Loader id 0 is the same id destroyed on failure; initLoader reuses an existing loader
		// with that id, so a finished result can be delivered again without a new request.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/** Setup the action bar */
	private void setupActionBar(){
		getSupportActionBar().setTitle(getString(R.string.mainmenu_titles_magazine));
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public Loader<MagazineWrapper> onCreateLoader(int arg0, Bundle arg1) {
		return new MagazineDataLoader(this, 0);
	}

	@Override
	public void onLoadFinished(Loader<MagazineWrapper> loader, final MagazineWrapper data) {

		// Dismissed before the null check, so the dialog closes whether the load succeeded or
		// failed.
		pd.dismiss();
		
		// A null result is treated as a failed load and takes the timeout branch.
		if(data != null) {

		MagazineAdapter adapter = new MagazineAdapter(this, data.getMagazines());
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Intent maingate = new Intent(MainGateMagazineActivity.this, PDFGoogleReaderActivity.class);
				// The click reads from the same data object that the adapter was built from, so
				// position n maps to the nth magazine in data.getMagazines().
				maingate.putExtra("title", data.getMagazines().get(position).getTitle());
				// The link is the googledocspdfviewer string resource with the magazine's PDF
				// value appended to it.
				maingate.putExtra("link", getString(R.string.googledocspdfviewer)+data.getMagazines().get(position).getPdf());
				startActivity(maingate);
			}
		});
		} else {
			finish();
    		Toast.makeText(this, getString(R.string.error_internettimeout), Toast.LENGTH_SHORT).show();
    		// Destroying loader 0 discards the null result so it is not delivered again.
    		getSupportLoaderManager().destroyLoader(0);
    	}
	}

	@Override
	public void onLoaderReset(Loader<MagazineWrapper> arg0) {

	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getTracker().sendView("MainGate magazine");
	}
}
