/*
 * Pairs a string read by getNextURL with a list of albums, and makes both Parcelable.
 * writeToParcel writes the string and then the list. The Parcel constructor, used by CREATOR,
 * reads them back in the same order through readFromParcel.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumsWrapper implements Parcelable {
    protected String nexturl;
    /**
     * Returned as the same list object by getAlbums, so changes made through it affect this
     * wrapper.
     */
    protected ArrayList<Album> albums;

    public AlbumsWrapper() {
    }

    public AlbumsWrapper(Parcel in) {
        readFromParcel(in);
    }

    public String getNextURL() {
        return nexturl;
    }

    public void setNextURL(String nexturl) {
        this.nexturl = nexturl;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string must be written first, to match the read order in readFromParcel.
        dest.writeString(nexturl);
        dest.writeList(albums);
    }

    public void readFromParcel(Parcel in) {
        nexturl = in.readString();
        // Uses Album's class loader so the parcel can recreate each album element.
        albums = in.readArrayList(Album.class.getClassLoader());
    }

    /**
     * Android looks up this field to rebuild wrappers from a Parcel and to size arrays of them.
     */
    public static final Creator<AlbumsWrapper>
            CREATOR = new Creator<AlbumsWrapper>() {
        @Override
        public AlbumsWrapper createFromParcel(Parcel in) {
            return new AlbumsWrapper(in);
        }

        @Override
        public AlbumsWrapper[] newArray(int size) {
            return new AlbumsWrapper[size];
        }
    };
}
