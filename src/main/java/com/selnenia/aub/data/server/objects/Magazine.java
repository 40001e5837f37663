package com.selnenia.aub.data.server.objects;

/**
 * One issue of the Main Gate magazine: its cover image and the address of its PDF.
 */
public class Magazine {
	protected String title;
	protected String description;
	protected String date;
	protected String image;
	protected String pdf;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}

	public String getPdf() {
		return pdf;
	}
}
