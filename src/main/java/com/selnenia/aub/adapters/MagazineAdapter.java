/*
 * Shows a list of Magazine objects, each row giving an icon image, the magazine's description as
 * its title, and its date. Rows come from maingatemagazine_row and are recycled through a
 * ViewHolder stored in the tag. The icon is loaded through LazyImage.loadBitmap with the image
 * buffer from the application object's buffer provider.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenia.aub.ApplicationContext;
import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.Magazine;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.List;

public class MagazineAdapter extends BaseAdapter {

	private Context context;

	private List<Magazine> data;

	public MagazineAdapter(Context context, List<Magazine> data) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LazyImage image;
		TextView title;
		TextView date;

		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.maingatemagazine_row, null);

			image = (LazyImage) convertView
					.findViewById(R.id.maingatemagazine_icon);
			title = (TextView) convertView
					.findViewById(R.id.maingatemagazine_title);
			date = (TextView) convertView
					.findViewById(R.id.maingatemagazine_date);

			convertView.setTag(new ViewHolder(image, title, date));
		} else {
			holder = (ViewHolder) convertView.getTag();

			image = holder.image;
			title = holder.title;
			date = holder.date;
		}
		// All three views are rebound on every call, so a recycled row never keeps the image or
		// text of the item it showed before. The cast requires the application object to be an
		// ApplicationContext.
		image.loadBitmap(((ApplicationContext) context.getApplicationContext())
				.getBufferProvider().getImageBuffer(), data
				.get(position).getImage());
		// The title slot shows getDescription, not a separate name field.
		title.setText(data.get(position).getDescription());
		date.setText(data.get(position).getDate());

		return convertView;
	}

	private static class ViewHolder {
		public final LazyImage image;
		public final TextView title;
		public final TextView date;

		public ViewHolder(LazyImage image, TextView title,
				TextView date) {
			this.image = image;
			this.title = title;
			this.date = date;
		}
	}
}
