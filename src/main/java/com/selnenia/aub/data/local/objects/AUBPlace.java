/*
 * Holds one campus place as plain strings, coordinates included, and can be passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel handle the same five fields
 * in the same order.
 */
package com.selnenia.aub.data.local.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A campus place of the augmented reality view, read from the aubar.xml asset.
 */
public class AUBPlace implements Parcelable {
	private String name;
	private String description;
	private String desc2;
	private String latitude;
	private String longitude;

	public AUBPlace() {
	}

	/**
	 * Reads must stay in the order writeToParcel writes them. All five fields are strings, so a
	 * swap would put values in the wrong fields without any error.
	 */
	public AUBPlace(Parcel in) {
		name = in.readString();
		description = in.readString();
		desc2 = in.readString();
		latitude = in.readString();
		longitude = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDesc2() {
		return desc2;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(desc2);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	/**
	 * Lets Android rebuild instances from a parcel; the Parcelable mechanism looks up a static
	 * field named CREATOR.
	 */
	public static final Creator<AUBPlace> CREATOR = new Creator<AUBPlace>() {
		@Override
		public AUBPlace createFromParcel(Parcel in) {
			return new AUBPlace(in);
		}

		@Override
		public AUBPlace[] newArray(int size) {
			return new AUBPlace[size];
		}
	};
}
