/*
 * Holds one event as four strings, with the date kept as raw text, and passes it between
 * components as a Parcelable.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A campus event; its date reads like "Mon, 05 Mar 2012 14:30:00 GMT".
 */
public class Event implements Parcelable {
	protected String name;
	protected String description;
	protected String date;
	protected String link;

	public Event() {
	}

	/**
	 * Reads name, description, date and link in the order writeToParcel writes them. Changing one
	 * side without the other would mix up the fields.
	 */
	public Event(Parcel in) {
		name = in.readString();
		description = in.readString();
		date = in.readString();
		link = in.readString();
	}

	public String getName() {
		return name;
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
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(date);
		dest.writeString(link);
	}

	public static final Creator<Event> CREATOR = new Creator<Event>() {
		@Override
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		@Override
		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
