/*
 * Searches the staff directory by name and department. The search button runs
 * DirectoriesDataLoader; the people found are listed in sections by department (CategorizedList,
 * DirectoryResultsAdapter), and a tapped person opens DirectoryResultDialog.
 */
package com.selnenia.aub;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.selnenia.aub.adapters.DirectoryResultsAdapter;
import com.selnenia.aub.data.server.loaders.DirectoriesDataLoader;
import com.selnenia.aub.data.server.objects.Directory;
import com.selnenia.aub.dialog.DirectoryResultDialog;
import com.selnenia.aub.utilities.CategorizedList;

import java.util.ArrayList;

/**
 * Runs searches through loader id 0. The loader takes the search terms when it is created, so a
 * search uses the text that was in the fields when the button was pressed.
 */
public class DirectoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<Directory>> {

	private EditText name;
	private EditText department;
	private ListView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory_main);
		name = (EditText) findViewById(R.id.directory_name);
		department = (EditText) findViewById(R.id.directory_department);
		results = (ListView) findViewById(R.id.directory_results);
		findViewById(R.id.directory_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search replaces the last one, whether or not it has finished.
				getSupportLoaderManager().restartLoader(0, null, DirectoryActivity.this);
			}
		});
		getSupportActionBar().setTitle(getString(R.string.mainmenu_titles_directory));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public Loader<ArrayList<Directory>> onCreateLoader(int id, Bundle args) {
		// Called through restartLoader; the fields are read at this point, so typing afterwards
		// does not change a search that is already running.
		return new DirectoriesDataLoader(this, name.getText().toString(), department.getText().toString());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Directory>> loader, ArrayList<Directory> data) {
		// The loader is dropped once its result is in; nothing stays under id 0 until the next
		// press restarts it.
		getSupportLoaderManager().destroyLoader(0);
		// null means the load failed, which is shown as the internet timeout message; the previous
		// results stay in the list.
		if (data == null) {
			Toast.makeText(this, getString(R.string.error_internettimeout), Toast.LENGTH_SHORT).show();
			return;
		}
		// A new adapter replaces the previous search's rows; items backs both the adapter and the
		// click handler, so a row's position points to the same element in each.
		final ArrayList<Object> items = new CategorizedList(data).getCategorizedList();
		results.setAdapter(new DirectoryResultsAdapter(this, items));
		results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new DirectoryResultDialog(DirectoryActivity.this, (Directory) items.get(position)).show();
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Directory>> loader) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports a view to analytics on every start of the screen.
		EasyTracker.getTracker().sendView("Directory");
	}
}
