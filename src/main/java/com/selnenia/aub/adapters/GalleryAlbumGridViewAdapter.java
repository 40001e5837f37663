/*
 * Fills a grid with the photos of an album, each cell showing a photo's name and its thumbnail
 * image. Cells come from gallery_griditem and are recycled through a ViewHolder stored in the tag.
 * The image is handed to LazyImage.loadBitmap together with the image buffer obtained from the
 * application object's buffer provider.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenia.aub.ApplicationContext;
import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.List;

public class GalleryAlbumGridViewAdapter extends BaseAdapter {

	private Context context;

	List<AlbumPhoto> data;

	public GalleryAlbumGridViewAdapter(Context context, List<AlbumPhoto> data) {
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
		// The cast requires the application object to be an ApplicationContext; any other
		// Application class makes this throw ClassCastException. The load is started again on
		// every call, so a recycled cell is pointed at the thumbnail of its new position.
		image.loadBitmap(((ApplicationContext) context.getApplicationContext())
				.getBufferProvider().getImageBuffer(), data.get(position)
				.getThumbnail());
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
