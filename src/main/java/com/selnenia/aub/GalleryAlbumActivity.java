/*
 * Shows the photos of one album in a grid and loads further pages as the user scrolls to the end.
 * The album id and title come from the launching intent's "album" and "name" extras. onCreate
 * shows a progress dialog and starts loader 0, an AlbumPhotosWrapperDataLoader for that id, and
 * onLoadFinished copies its result into wrapper and binds it to the grid. LoadMorePhotos fetches
 * wrapper's next URL, parses photos from the JSON "data" array, updates the next URL from "paging"
 * and appends the photos. Tapping a cell opens the swipe viewer with the whole photo list and the
 * tapped position.
 */
package com.selnenia.aub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.GalleryAlbumGridViewAdapter;
import com.selnenia.aub.data.server.loaders.AlbumPhotosWrapperDataLoader;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.selnenia.aub.data.server.objects.AlbumPhotosWrapper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryAlbumActivity extends BaseActivity  implements LoaderManager.LoaderCallbacks<AlbumPhotosWrapper>{


	ProgressDialog pd;

	GalleryAlbumGridViewAdapter adapter;
	GridView grid;
	AlbumPhoto photo;
	String albumid;
	LinearLayout progressbar;
	AlbumPhotosWrapper wrapper;
	/**
	 * True until the first page is bound, so scrolling cannot request a next page before wrapper
	 * holds one.
	 */
	Boolean loadingMore = true;
	Boolean stopLoadingData = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		wrapper = new AlbumPhotosWrapper();
		setContentView(R.layout.gallery_main);

		grid =  (GridView) findViewById(R.id.gallery_gridview);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent singleimage = new Intent(GalleryAlbumActivity.this,GalleryAlbumSwypeImagesActivity.class);
				singleimage.putExtra("position", position);
				// The whole list goes as a Parcelable list extra, including photos from any pages
				// loaded before the tap.
				singleimage.putParcelableArrayListExtra("allpictures",wrapper.getAlbumPhotos());
				startActivity(singleimage);

			}
		});

		progressbar = (LinearLayout) findViewById(R.id.progressBar1);

		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 18 photos, a first visible index of 9 plus 9 visible gives 18, so
				// the end is reached and the next page is requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if((lastInScreen == totalItemCount) && !(loadingMore) && !stopLoadingData){

					// "" marks the last page; LoadMorePhotos writes it when "paging" has no
					// "next".
					if(!wrapper.getNextURL().equals("")){
						loadingMore = true;
						progressbar.setVisibility(View.VISIBLE);
						new LoadMorePhotos().execute();
					}
				}
			}
		});


		setupActionBar();
		pd = new ProgressDialog(this,R.style.MyTheme);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.progress_message));
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();

			}
		});
		pd.show();
		pd.setContentView(R.layout.progress_dialog);

		Bundle extras = getIntent().getExtras();

		// Read before initLoader because onCreateLoader passes albumid to the loader.
		albumid = extras.getString("album");

		getSupportLoaderManager().initLoader(0, null, this);


	}

	private void setupActionBar() {
		getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public Loader<AlbumPhotosWrapper>  onCreateLoader(int id, Bundle args) {

		return new AlbumPhotosWrapperDataLoader(this,albumid);
	}


	@Override
	public void onLoadFinished(Loader<AlbumPhotosWrapper> loader,
			AlbumPhotosWrapper data) {
		pd.dismiss();
		getSupportLoaderManager().destroyLoader(0);

		if(data!=null){
			// The fields are copied into the wrapper made in onCreate rather than replacing that
			// wrapper.
			wrapper.setAlbumPhotos(data.getAlbumPhotos());
			wrapper.setNextURL(data.getNextURL());

			adapter = new GalleryAlbumGridViewAdapter(this,wrapper.getAlbumPhotos());
			grid.setAdapter(adapter);
			loadingMore = false;

		}else{

			Toast.makeText(this, getString(R.string.error_internettimeout), Toast.LENGTH_SHORT).show();
			getSupportLoaderManager().destroyLoader(0);
			finish();

		}

	}
	@Override
	public void onLoaderReset(Loader<AlbumPhotosWrapper> arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getTracker().sendView("Gallery single album");

	}
	private class LoadMorePhotos extends AsyncTask<Void, Void, Void> {

		ArrayList<AlbumPhoto> loaded = new ArrayList<AlbumPhoto>();

		@Override
		protected Void doInBackground(Void... params) {

			try{


				HttpClient hc = new DefaultHttpClient();
				// The page URL was stored either by the first load or by the previous run of this
				// task.
				HttpGet get = new HttpGet(wrapper.getNextURL());
				HttpResponse rp = hc.execute(get);

				if(rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){

					String queryAlbums = EntityUtils.toString(rp.getEntity());
					JSONObject JOTemp = new JSONObject(queryAlbums); 


					JSONArray JAPhotos = JOTemp.getJSONArray("data");
					JSONObject paging = JOTemp.getJSONObject("paging") ;

					if(paging.has("next")){

						wrapper.setNextURL(paging.getString("next"));

					}else{
						wrapper.setNextURL("");
					}
					for(int i=0;i<JAPhotos.length();i++){

						JSONObject JOPhotos = JAPhotos.getJSONObject(i);

						// Entries lacking a "link" field are dropped.
						if(JOPhotos.has("link")){

							photo = new AlbumPhoto();
							// optString gives "" when "name" is absent, so a photo without a name
							// gets an empty caption, which the swipe viewer hides.
							photo.setName(JOPhotos.optString("name"));


							if(JOPhotos.has("picture")){

								photo.setThumbnail(JOPhotos.getString("picture"));
							}else{

								photo.setThumbnail(null);

							}

							if(JOPhotos.has("source")){

								photo.setOriginalImage(JOPhotos.getString("source"));
							}else{

								photo.setOriginalImage(null);

							}

							// Added to the adapter's list on the UI thread, in onPostExecute.
							loaded.add(photo);
						}
					}

				} 
				// Skipped if an exception is thrown earlier; the catch only prints it, and
				// onPostExecute still appends what was parsed before the failure.
				hc.getConnectionManager().shutdown();
			}catch(Exception e){
				e.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			// Appending here on the UI thread keeps the grid's list from changing while it is
			// drawn.
			wrapper.getAlbumPhotos().addAll(loaded);
			adapter.notifyDataSetChanged();
			progressbar.setVisibility(View.GONE);
			// Cleared even after a failed request, so a later scroll tries again.
			loadingMore = false;

		}

	}

}
