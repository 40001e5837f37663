/*
 * Fills a grid with albums, each cell showing the album's name and its cover photo. It follows the
 * same pattern as the album photo grid: cells come from gallery_griditem, a ViewHolder is stored
 * in the tag, and LazyImage.loadBitmap is given the image buffer from the application object's
 * buffer provider.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenia.aub.ApplicationContext;
import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.Album;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.List;

public class GalleryGridViewAdapter extends BaseAdapter {

	private Context context;

	List<Album> data;

	public GalleryGridViewAdapter(Context context, List<Album> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		LazyImage image;
		TextView text;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gallery_griditem, null);
			image = (LazyImage) convertView.findViewById(R.id.griditem);
			text = (TextView) convertView.findViewById(R.id.grid_text);

			convertView.setTag(new ViewHolder(image, text));
		} else {
			holder = (ViewHolder) convertView.getTag();

			image = holder.image;
			text = holder.text;
		}
		text.setText(data.get(position).getName());
		// Both the name and the cover photo are rebound on each call, so a recycled cell does not
		// keep showing the previous album. The cast requires the application object to be an
		// ApplicationContext, otherwise it throws ClassCastException.
		image.loadBitmap(((ApplicationContext) context.getApplicationContext())
				.getBufferProvider().getImageBuffer(), data.get(position)
				.getCoverPhoto());

		return convertView;
	}

	private static class ViewHolder {
		public final LazyImage image;
		public final TextView text;

		public ViewHolder(LazyImage image, TextView text) {
			this.image = image;
			this.text = text;
		}
	}
}
