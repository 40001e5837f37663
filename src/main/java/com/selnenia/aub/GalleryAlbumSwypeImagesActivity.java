/*
 * Shows an album's photos full screen in a ViewPager, starting at the position passed in by the
 * grid. A press toggles a caption with the current photo's name, and each page change hides it
 * again. A static Bitmap array indexed by photo position is exposed through getImage and
 * setImages.
 */
package com.selnenia.aub;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnenia.aub.adapters.GallerySingleImagePagerAdapter;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class GalleryAlbumSwypeImagesActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity and is shared by every instance; it is sized only when
	 * first created, from that launch's photo count.
	 */
	private static Bitmap[] images;
	private ViewPager viewPager;
	private TextView caption;
	private ArrayList<AlbumPhoto> data;
	private boolean textShown = false;

	public static Bitmap getImage(int position){

		// position must be below the length the array was given when it was created.
		return images[position];

	}

	public static void setImages(Bitmap image, int position){

		images[position] = image;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multiplepictures_main);

		caption = (TextView) findViewById(R.id.image_caption);

		data = getIntent().getParcelableArrayListExtra("allpictures");
		viewPager = (ViewPager) findViewById(R.id.imagespager);

		if(images==null){
			images = new Bitmap[data.size()];
		}


		GallerySingleImagePagerAdapter adapter = new GallerySingleImagePagerAdapter(data,this);

		viewPager.setAdapter(adapter);
		// Defaults to the first page when no "position" extra is given.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the initial press acts, so the rest of a swipe does not toggle the caption.
				if(event.getAction() == MotionEvent.ACTION_DOWN){


					if(!textShown){
						
						 textShown = true;
						
						caption.setVisibility(View.VISIBLE);

						if(!TextUtils.isEmpty(data.get(viewPager.getCurrentItem()).getName())){

							caption.setText(data.get(viewPager.getCurrentItem()).getName());

						}else{

							// A photo with no name shows no caption, but textShown stays true, so
							// the next press only resets it.
							caption.setVisibility(View.GONE);

						}

						// Consuming the press that shows the caption keeps it from the pager; the
						// press that hides it falls through to the pager.
						return true;
					}else{
						textShown = false;
						caption.setVisibility(View.GONE);
						
					}

				}

				return false;
			}
		});


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// The caption is hidden on page change, so the next press shows the new photo's.
				caption.setVisibility(View.GONE);
				textShown = false;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});




	}




	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getTracker().sendView("Gallery single image");

	}



}
