/*
 * Holds one album photo as Gson fills it from the server's JSON, where the keys picture and source
 * map to thumbnail and originalImage. It is carried between components as a Parcelable.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of an album: its caption, thumbnail address and full-size address.
 */
public class AlbumPhoto implements Parcelable {
	protected String name;
	/**
	 * Gson reads this from the JSON key picture rather than from the field name.
	 */
	@SerializedName("picture")
	protected String thumbnail;
	/**
	 * Filled from the JSON key source.
	 */
	@SerializedName("source")
	protected String originalImage;

	public AlbumPhoto() {
	}

	/**
	 * Reads the three strings in the order writeToParcel writes them, so both methods must change
	 * together.
	 */
	public AlbumPhoto(Parcel in) {
		name = in.readString();
		thumbnail = in.readString();
		originalImage = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(thumbnail);
		dest.writeString(originalImage);
	}

	public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
		@Override
		public AlbumPhoto createFromParcel(Parcel in) {
			return new AlbumPhoto(in);
		}

		@Override
		public AlbumPhoto[] newArray(int size) {
			return new AlbumPhoto[size];
		}
	};
}
