package com.selnenia.aub.data.server.objects;

/**
 * One background image of the main menu, as the server lists it.
 */
public class Ad {
	protected String image;

	public String getImage() {
		return image;
	}
}
