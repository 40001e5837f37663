/*
 * Loads alumni chapters from a bundled JSON asset. The file's bytes come from FileCache.read, are
 * decoded as UTF-8 and go to JsonProvider with a list type. Each chapter then exposes its fields
 * as read-only strings.
 */
package com.selnenia.aub.data.server.objects;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.io.IOException;
import java.util.ArrayList;

/**
 * An alumni chapter, as the alumni_chapters.json asset lists them.
 */
public class AlumniChapter {
	protected String name;
	protected String region;
	protected String email;
	protected String latitude;
	protected String longitude;

	/**
	 * Every chapter of the asset, in its order; empty when the asset cannot be read.
	 */
	public static ArrayList<AlumniChapter> createAlumniChapterCollection(Context context) {
		try {
			String text = new String(FileCache.read(context.getAssets().open("alumni_chapters.json")), "UTF-8");
			// The anonymous TypeToken subclass carries the full generic type
			// ArrayList<AlumniChapter> to the parser.
			return JsonProvider.getObject(text, new TypeToken<ArrayList<AlumniChapter>>() {
			}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException or a DataException, so callers get an empty list
		// rather than null.
		return new ArrayList<AlumniChapter>();
	}

	public String getName() {
		return name;
	}

	public String getRegion() {
		return region;
	}

	public String getEmail() {
		return email;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
