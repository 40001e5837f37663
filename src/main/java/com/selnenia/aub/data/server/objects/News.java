/*
 * Holds one news item as four strings, with the date kept as raw text, and passes it between
 * components as a Parcelable.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news item of the campus.
 */
public class News implements Parcelable {
	protected String title;
	protected String description;
	protected String date;
	protected String link;

	public News() {
	}

	/**
	 * Reads title, description, date and link in the order writeToParcel writes them. Both methods
	 * must change together or the fields get mixed up.
	 */
	public News(Parcel in) {
		title = in.readString();
		description = in.readString();
		date = in.readString();
		link = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getLink() {
		return link;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(date);
		dest.writeString(link);
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
