/*
 * Fetches app data from server endpoints whose URLs come from string resources, waiting on each
 * download through startSync. Most endpoints return a JSON envelope with an integer "response"
 * code, where 0 means success, and a "data" string that JsonProvider maps onto model types. The
 * album and photo calls read "data" and "paging" without checking a code. A JSONException is
 * rethrown as the unchecked JsonSyntaxException, except in getCoverPhoto, which falls back to an
 * empty string. getAds both reads and updates state kept by LocalDataProvider.
 */
package com.selnenia.aub.data.server;

import android.content.Context;

import com.selnenia.aub.R;
import com.selnenia.aub.data.local.LocalDataProvider;
import com.selnenia.aub.data.server.objects.AdsWrapper;
import com.selnenia.aub.data.server.objects.Album;
import com.selnenia.aub.data.server.objects.AlbumPhoto;
import com.selnenia.aub.data.server.objects.AlbumPhotosWrapper;
import com.selnenia.aub.data.server.objects.AlbumsWrapper;
import com.selnenia.aub.data.server.objects.Directory;
import com.selnenia.aub.data.server.objects.Event;
import com.selnenia.aub.data.server.objects.MagazineWrapper;
import com.selnenia.aub.data.server.objects.News;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataProvider {
	
	/**
	 * Used to resolve URL string resources and, in getAds, to open LocalDataProvider.
	 */
	Context context;
	
	public ServerDataProvider(Context c)
	{
		this.context=c;
	}
	
	/**
	 * Returns null when the server response code is non-zero or its data does not fit; unparsable
	 * JSON surfaces as an unchecked JsonSyntaxException.
	 */
	public List<Event> getEvents()
	{
		String url=context.getString(R.string.getevents);
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(url,HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		List<Event> events=new ArrayList<Event>();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			if(json.getInt("response")==0)
			{
				Type listtype=new TypeToken<List<Event>>(){}.getType();
				try {
					// The TypeToken keeps the generic element type, which erasure would otherwise
					// lose, so the data string is mapped to a list of Event.
					events=JsonProvider.getObject(json.getString("data"), listtype);
				} catch (DataException e) {
					e.printStackTrace();
					events=null;
				}
			}
			else
				events=null;
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return events;
	}

	/**
	 * Follows the same contract as getEvents: null on a non-zero code or when the data does not
	 * fit, and JsonSyntaxException on unparsable JSON.
	 */
	public ArrayList<News> getNews()
	{
		String url=context.getString(R.string.getnews);
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(
				url, HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		ArrayList<News> news=new ArrayList<News>();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			if(json.getInt("response")==0)
			{
				Type listtype = new TypeToken<List<News>>(){}.getType();
				try {
					news = JsonProvider.getObject(json.getString("data"), listtype);
				} catch (DataException e) {
					e.printStackTrace();
					news=null;
				}
			}
			else
			{
				news=null;
			}
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return news;
	}
	
	public ArrayList<Directory> getDirectories(String name,String department)
	{
		String url=context.getString(R.string.getdirectories);
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(
				url, HttpDownloadRequest.METHOD_GET);
		// Both search terms are sent as query parameters on the GET request.
		httpDownloadRequest.addGetParam("name", name);
		httpDownloadRequest.addGetParam("department", department);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		ArrayList<Directory> directories=new ArrayList<Directory>();
		try {
			final JSONObject json=new JSONObject(response.getStringData());
			if(json.getInt("response")==0)
			{
				Type listtype = new TypeToken<ArrayList<Directory>>(){}.getType();
				try {
					directories = JsonProvider.getObject(json.getString("data"), listtype);
				} catch (DataException e) {
					e.printStackTrace();
				}
				// When mapping fails or yields null, a list holding one empty Directory is
				// returned instead of null; null comes back only for a non-zero response code.
				if(directories==null)
				{
					directories=new ArrayList<Directory>();
					Directory d=new Directory();
					directories.add(d);
				}
			}
			else
			{
				directories=null;
			}
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return directories;
	}
	
	/**
	 * Returns null on a server error, on data that does not fit, and when the ads version equals
	 * the stored one, meaning nothing changed.
	 */
	public AdsWrapper getAds()
	{
        LocalDataProvider ldp=new LocalDataProvider(this.context);
		// Example: a stored version of 3 gives the query "?versionId=3".
		String url=context.getString(R.string.getads)+"?versionId="+ldp.getVersionId();
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(
				url, HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		AdsWrapper ads=new AdsWrapper();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			if(json.getInt("response")==0)
			{
				try {
					ads=JsonProvider.getObject(json.getString("data"),AdsWrapper.class);
				} catch (DataException e) {
					e.printStackTrace();
					return null;
				}
				// Example: stored 3 and server 4 reset the saved image count to 0 and return the
				// ads, while server 3 returns null; the new version id is not saved here.
				if(ads.getVersionID()!=ldp.getVersionId())
					ldp.saveNbrOfImages(0);
				else ads=null;
			}
			else
			{
				ads=null;
			}
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return ads;
	}
	
	public List<Album> getAlbums()
	{
		String url=context.getString(R.string.getalbums);
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(url,HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		// Unlike the other calls, this one does not check the response code.
		List<Album> albums=new ArrayList<Album>();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			Type listtype=new TypeToken<List<Album>>(){}.getType();
			try {
				// On a DataException the assignment never happens, so albums stays the empty list
				// and the loop below does nothing.
				albums=JsonProvider.getObject(json.getString("data"), listtype);
			} catch (DataException e) {
				e.printStackTrace();
			}
			
			// Replace each cover photo id with its picture URL.
			for(int i=0;i<albums.size();i++)
			{
				String coverphotoid=albums.get(i).getCoverPhoto();
				albums.get(i).setCoverPhoto(getCoverPhoto(coverphotoid));
			}
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		return albums;
	}
	
	public AlbumsWrapper getAlbumsPage()
	{
		// Fetches only the first 10 albums; the next page URL is kept, empty when there is none.
		String url=context.getString(R.string.getalbums)+"?limit=10";
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(url,HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		// If mapping fails, the wrapper's album list is never set, but the paging step still runs.
		AlbumsWrapper albums=new AlbumsWrapper();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			Type listtype=new TypeToken<ArrayList<Album>>(){}.getType();
			try {
				albums.setAlbums(JsonProvider.getObject(json.getString("data"), listtype));
			} catch (DataException e) {
				e.printStackTrace();
			}
			
			// A missing paging object throws, which is rethrown as JsonSyntaxException. An empty
			// next URL means there are no more pages.
			JSONObject paging=json.getJSONObject("paging");
			albums.setNextURL(paging.has("next") ? paging.getString("next") : "");
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		return albums;
	}
	
	public String getCoverPhoto(String coverphotoid)
	{
		// The id is appended straight onto the resource URL with no separator or encoding.
		String url=context.getString(R.string.getcoverphoto)+coverphotoid;
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(
				url, HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		// The result is never null: it is the "picture" value, or an empty string when that key is
		// missing or the body is not JSON.
		String coverphoto=new String();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			if(json.has("picture"))
				coverphoto=json.getString("picture");
			else
				coverphoto="";
		} catch (JSONException e) {
			coverphoto="";
		}
		return coverphoto;
	}
	
	public AlbumPhotosWrapper getAlbumPhotos(String albumid)
	{
		// Queries the Graph API photos edge for the album at the graph address setting; the next
		// page URL is kept, empty when there is none.
		String url=context.getString(R.string.graphurl)+albumid+"/photos";
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(
				url, HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		// Built like getAlbumsPage; a mapping failure leaves the photo list unset while paging is
		// still read.
		AlbumPhotosWrapper photos=new AlbumPhotosWrapper();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			Type listtype = new TypeToken<ArrayList<AlbumPhoto>>(){}.getType();
			try {
				photos.setAlbumPhotos(JsonProvider.getObject(json.getString("data"), listtype));
			} catch (DataException e) {
				e.printStackTrace();
			}
			JSONObject paging=json.getJSONObject("paging");
			photos.setNextURL(paging.has("next") ? paging.getString("next") : "");
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return photos;
	}
	
	/**
	 * Returns null on a non-zero response code, on data that does not fit, and when the server's
	 * version equals versionId, meaning the magazines are unchanged.
	 */
	public MagazineWrapper getMagazines(int versionId)
	{
		// The caller supplies the version to compare; unlike getAds, this method reads and stores
		// nothing locally.
		String url=context.getString(R.string.getMainGateMagazines)+"?versionId="+versionId;
		final HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(url,HttpDownloadRequest.METHOD_GET);
		final HttpDownload download = new HttpDownload(httpDownloadRequest);
		final HttpDownloadResult response = download.startSync();
		
		MagazineWrapper magazines=new MagazineWrapper();
		try {
			JSONObject json=new JSONObject(response.getStringData());
			if(json.getInt("response")==0)
			{
				try {
					magazines=JsonProvider.getObject(json.getString("data"),MagazineWrapper.class);
				} catch (DataException e) {
					e.printStackTrace();
					return null;
				}
			}
			else
				return null;
			// Checked only after a successful parse; example: versionId 5 and a server version of
			// 5 return null, while 6 returns the wrapper.
			if(magazines.getVersionID()==versionId)
				magazines=null;
		} catch (JSONException e) {
			throw new JsonSyntaxException(e.getMessage());
		}
		
		return magazines;
	}

}
