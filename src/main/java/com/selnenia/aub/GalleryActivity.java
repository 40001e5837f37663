/*
 * Shows a grid of photo albums loaded page by page. onCreate shows a progress dialog and starts
 * loader 0; onLoadFinished destroys that loader, takes its AlbumsWrapper as the shared wrapper,
 * binds the grid and starts GetCoverPhotos. Scrolling to the last cell, while loadingMore and
 * stopLoadingData are false and wrapper holds a next URL, runs LoadMoreAlbums. That task fetches
 * the URL, parses the JSON "data" and "paging" objects, appends the albums and runs GetCoverPhotos
 * again. loadingMore is set before each request and cleared only when it finishes, so scrolling
 * starts one page request at a time.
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
import com.selnenia.aub.adapters.GalleryGridViewAdapter;
import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.loaders.AlbumsWrapperDataLoader;
import com.selnenia.aub.data.server.objects.Album;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.selnenia.aub.data.server.objects.AlbumsWrapper;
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

public class GalleryActivity extends BaseActivity  implements LoaderManager.LoaderCallbacks<AlbumsWrapper>{



	ProgressDialog pd;
	Album album;
	GalleryGridViewAdapter adapter;
	GridView grid;
	AlbumPhoto photo;
	String albumid;
	ServerDataProvider sdp;
	/**
	 * Index of the first album whose cover is not yet resolved; GetCoverPhotos advances it, so
	 * each run handles only albums added since the last. Example: after a first page of 25 albums
	 * it is 25, and a second page of 25 resolves indexes 25 to 49.
	 */
	int counter = 0;
	AlbumsWrapper wrapper;
	/**
	 * Starts true so that no scroll can request a page before the first one has arrived.
	 */
	Boolean loadingMore = true;
	LinearLayout progressbar;
	Boolean stopLoadingData = false;




	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		wrapper  = new AlbumsWrapper();
		setContentView(R.layout.gallery_main);

		grid =  (GridView) findViewById(R.id.gallery_gridview);
		sdp = new ServerDataProvider(this);
		progressbar  = (LinearLayout) findViewById(R.id.progressBar1);

		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first visible 12 plus 9 visible gives 21; when the adapter holds 21
				// items the last cell is on screen and the next page is requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if((lastInScreen == totalItemCount) && !(loadingMore) && !stopLoadingData){

					// An empty next URL marks the last page, because LoadMoreAlbums stores "" when
					// the response has no "next" link.
					if(!wrapper.getNextURL().equals("")){
						progressbar.setVisibility(View.VISIBLE);
						// Set before the task starts so that further onScroll calls during the
						// same fling don't start a second request.
						loadingMore = true;
						new LoadMoreAlbums().execute();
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

		getSupportLoaderManager().initLoader(0, null, this);

	}




	private void setupActionBar() {
		getSupportActionBar().setTitle(getString(R.string.oncampus_gallery));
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
	public Loader<AlbumsWrapper> onCreateLoader(int id, Bundle args) {
		return new AlbumsWrapperDataLoader(this);
	}




	@Override
	public void onLoadFinished(Loader<AlbumsWrapper> loader, AlbumsWrapper data) {
		// The loader is used once and is destroyed as soon as its result arrives.
		getSupportLoaderManager().destroyLoader(0);
		pd.dismiss();

		if(data != null){
			wrapper = data;
			adapter = new GalleryGridViewAdapter(this,wrapper.getAlbums());
			grid.setAdapter(adapter);

			// Started only after the adapter exists, because its onPostExecute calls
			// notifyDataSetChanged on that adapter.
			new GetCoverPhotos().execute();

			loadingMore = false;

			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					Intent galleryalbum = new Intent(GalleryActivity.this,GalleryAlbumActivity.class);
					// Looked up through wrapper at click time, so albums appended by later pages
					// map to their positions.
					galleryalbum.putExtra("album",wrapper.getAlbums().get(position).getID());
					galleryalbum.putExtra("name",wrapper.getAlbums().get(position).getName());
					startActivity(galleryalbum);

				}
			});
		}else{

			finish();
			Toast.makeText(this, getString(R.string.error_internettimeout), Toast.LENGTH_SHORT).show();
		}


	}


	@Override
	public void onLoaderReset(Loader<AlbumsWrapper> arg0) {
	}




	/**
	 * Replaces each album's cover value, starting at counter, with the result of
	 * sdp.getCoverPhoto, then refreshes the grid; counter ends past the last album handled.
	 */
	private class GetCoverPhotos extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			for(;counter<wrapper.getAlbums().size();counter++){
				// The album's stored cover value goes in and the result overwrites it, so each
				// album must be handled only once; the shared counter moves past each album as
				// soon as it is done.
				wrapper.getAlbums().get(counter).setCoverPhoto(sdp.getCoverPhoto(wrapper.getAlbums().get(counter).getCoverPhoto()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			adapter.notifyDataSetChanged();
		}

	}

	private class LoadMoreAlbums extends AsyncTask<Void, Void, Void> {

		ArrayList<Album> loaded = new ArrayList<Album>();

		@Override
		protected Void doInBackground(Void... params) {

			try{


				HttpClient hc = new DefaultHttpClient();
				// The URL comes from the previous response's paging data.
				HttpGet get = new HttpGet(wrapper.getNextURL());
				HttpResponse rp = hc.execute(get);

				// Any other status adds no albums and leaves the next URL unchanged.
				if(rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){

					String queryAlbums = EntityUtils.toString(rp.getEntity());
					JSONObject JOTemp = new JSONObject(queryAlbums); 


					JSONArray JAPhotos = JOTemp.getJSONArray("data");
					JSONObject paging = JOTemp.getJSONObject("paging") ;

					// Without "next" the URL becomes "", which the scroll listener reads as no
					// more pages.
					if(paging.has("next")){

						wrapper.setNextURL(paging.getString("next"));

					}else{
						wrapper.setNextURL("");
					}


					for(int i=0;i<JAPhotos.length();i++){

						JSONObject JOPhotos = JAPhotos.getJSONObject(i);

						// Entries without a "link" field are skipped entirely; missing id, name or
						// cover fields are stored as null.
						if(JOPhotos.has("link")){

							album = new Album();

							if(JOPhotos.has("id")){

								album.setID(JOPhotos.getString("id"));
							}else{

								album.setID(null);

							}

							if(JOPhotos.has("name")){

								album.setName(JOPhotos.getString("name"));
							}else{

								album.setName(null);

							}

							if(JOPhotos.has("cover_photo")){

								album.setCoverPhoto(JOPhotos.getString("cover_photo"));
							}else{

								album.setCoverPhoto(null);
							}
							// Kept apart until onPostExecute adds them, on the UI thread, to the list
							// the adapter holds.
							loaded.add(album);
						}
					}

				} 
				// Skipped when an exception is thrown earlier; the catch only prints it, and
				// onPostExecute still appends whatever albums were parsed before the failure.
				hc.getConnectionManager().shutdown();
			}catch(Exception e){
				e.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			wrapper.getAlbums().addAll(loaded);
			// The new task begins at counter, so only the newly appended albums get their covers
			// resolved.
			new GetCoverPhotos().execute();
			adapter.notifyDataSetChanged();
			progressbar.setVisibility(View.GONE);
			// Cleared even after a failed request, so a later scroll can try again.
			loadingMore = false;

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getTracker().sendView("Gallery all albums");


	}

	@Override
	protected void onDestroy() {
		// pd is created in onCreate, so it is set whenever this runs.
		pd.dismiss();
		super.onDestroy();
	}




}
