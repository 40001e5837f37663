/*
 * Saves and loads small values in three private SharedPreferences files. "aub" holds the image
 * count and the ads version id, "settings" holds the notification flag, and "splash" holds a
 * stored long. Each method opens its file anew, and each save calls commit.
 */
package com.selnenia.aub.data.local;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataProvider {
	
	Context context;
	
	public LocalDataProvider(Context c)
	{
		this.context=c;
	}
	
	public void saveNbrOfImages(int nbr)
	{
		SharedPreferences myprefs=context.getSharedPreferences("aub", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=myprefs.edit();
		edit.putInt("nbrofimages", nbr);
		// commit writes synchronously before returning.
		edit.commit();
	}
	
	public int getNbrOfImages()
	{
		SharedPreferences myprefs=context.getSharedPreferences("aub", Context.MODE_PRIVATE);
		return myprefs.getInt("nbrofimages", 0);
	}
	
	public void saveVersionId(int versionid)
	{
		SharedPreferences myprefs=context.getSharedPreferences("aub", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=myprefs.edit();
		edit.putInt("versionid", versionid);
		edit.commit();
	}
	
	public int getVersionId()
	{
		SharedPreferences myprefs=context.getSharedPreferences("aub", Context.MODE_PRIVATE);
		// Gives 0 until a version is saved; ServerDataProvider.getAds sends this value to the
		// server.
		return myprefs.getInt("versionid", 0);
	}
	
	public void saveNotification(boolean notification)
	{
		SharedPreferences myprefs=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=myprefs.edit();
		edit.putBoolean("notification", notification);
		edit.commit();
	}
	
	public boolean getNotification()
	{
		SharedPreferences myprefs=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Notifications count as on until the user saves a choice.
		return myprefs.getBoolean("notification", true);
	}
	
	public void setDate(Long date)
	{
		SharedPreferences myprefs=context.getSharedPreferences("splash", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=myprefs.edit();
		// The Long is unboxed here, so passing null throws NullPointerException.
		edit.putLong("date", date);
		edit.commit();
	}
	
	public Long getDate()
	{
		SharedPreferences myprefs=context.getSharedPreferences("splash", Context.MODE_PRIVATE);
		return myprefs.getLong("date", 0);
	}

}
