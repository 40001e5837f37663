/*
 * Pages through an album's photos one at a time in a ViewPager, each page being a LazyImage that
 * loads the photo's original image. instantiateItem builds a fresh image view for each page, adds
 * it to the pager and returns the view itself as the page key. isViewFromObject relies on that by
 * comparing the two directly, and destroyItem removes that same view.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnenia.aub.ApplicationContext;
import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class GallerySingleImagePagerAdapter extends PagerAdapter {

	private ArrayList<AlbumPhoto> data;
	private Context context;

	public GallerySingleImagePagerAdapter(ArrayList<AlbumPhoto> data,
			Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LazyImage itemgallery = new LazyImage(context);
		itemgallery.setPadding(8, 8, 8, 8);
		itemgallery
				.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// The placeholder drawable is set before the load is started, so the page already has an
		// image at the moment it is added.
		itemgallery.setImageResource(R.drawable.placeholder_gallery_thumbnail);
		
		itemgallery.loadBitmap(
				((ApplicationContext) context.getApplicationContext())
						.getBufferProvider().getImageBuffer(), data
						.get(position).getOriginalImage());
		((ViewPager) container).addView(itemgallery, 0);

		return itemgallery;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LazyImage) object);
	}
}
