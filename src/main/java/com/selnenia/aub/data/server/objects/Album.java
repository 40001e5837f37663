package com.selnenia.aub.data.server.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A photo album; the cover is first a photo id, then the picture address that the id stands for.
 */
public class Album {
	protected String id;
	protected String name;
	@SerializedName("cover_photo")
	protected String coverPhoto;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
}
