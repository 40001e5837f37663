/*
 * Shows a live MJPEG stream in an MjpegView that fills the activity. The "link" and "title" extras
 * give the stream address and the action bar title. A background task opens the stream with
 * MjpegInputStream.read and hands it to the view, and onPause stops playback. A "Quit" menu item
 * and the home button both finish the screen.
 */
package com.selnenia.aub;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.composites.MjpegInputStream;
import com.selnenia.aub.composites.MjpegView;
import com.google.analytics.tracking.android.EasyTracker;

public class StreamVideoActivity extends BaseActivity {

	private MjpegView mv;
	public String link;
	public String title;
	private static final int MENU_QUIT = 1;
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_QUIT, 0, "Quit");
        return true;
    }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        
	        mv = new MjpegView(this);
	        setContentView(mv);
	        // The launching intent must carry extras, since getExtras() is used directly. title is
	        // read here, before setupActionBar uses it.
	        link = getIntent().getExtras().getString("link");
	        title = getIntent().getExtras().getString("title");
	        setupActionBar();
	        // Opening the stream means network I/O, so it runs off the main thread. The display
	        // settings below are applied immediately, not after the source is set.
	        new AsyncTask<Void, Void, Integer>() {
	    		@Override
	    		protected void onPreExecute() {
	    			
	    		}
	    		
	    		@Override
	    		protected void onPostExecute(Integer Result) {
	    			
	    		}

				@Override
				protected Integer doInBackground(Void... result) {
					mv.setSource(MjpegInputStream.read(link));
					return null;
				}            
				    
	        }.execute();   
	        mv.setDisplayMode(MjpegView.SIZE_BEST_FIT);
	        mv.showFps(false);
	    }

	 @Override
	 public void onPause() {
	        super.onPause();
	        // Playback stops on every pause, and nothing in this class restarts it on resume.
	        mv.stopPlayback();
	    }
	 
	 private void setupActionBar(){
		 getSupportActionBar().setTitle(title);
		 getSupportActionBar().setHomeButtonEnabled(true);
	 }
	 
	 /**
	  * MENU_QUIT and home both end the activity and report the item as handled; other items go to
	  * the base class.
	  */
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result;
			switch (item.getItemId()) {
			case MENU_QUIT:
				finish();
				result = true;
				break;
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
		protected void onStart() {
	        super.onStart();
	        EasyTracker.getTracker().sendView("Stream camera");
	    }
}
