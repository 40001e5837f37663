/*
 * Pairs a string read by getNextURL with a list of album photos, and makes both Parcelable.
 * writeToParcel writes the string and then the list. readFromParcel, called from the Parcel
 * constructor that CREATOR uses, reads them back in that same order.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumPhotosWrapper implements Parcelable {
    /**
     * The getter and setter use a different spelling from this field.
     */
    protected String nexturl;
    protected ArrayList<AlbumPhoto> albumphotos;

    public AlbumPhotosWrapper() {
    }

    public AlbumPhotosWrapper(Parcel in) {
        readFromParcel(in);
    }

    public String getNextURL() {
        return nexturl;
    }

    public void setNextURL(String nexturl) {
        this.nexturl = nexturl;
    }

    public ArrayList<AlbumPhoto> getAlbumPhotos() {
        return albumphotos;
    }

    public void setAlbumPhotos(ArrayList<AlbumPhoto> albumphotos) {
        this.albumphotos = albumphotos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the string before the list; readFromParcel depends on this exact order.
        dest.writeString(nexturl);
        dest.writeList(albumphotos);
    }

    public void readFromParcel(Parcel in) {
        nexturl = in.readString();
        // AlbumPhoto's class loader is passed so the list elements can be recreated when the
        // parcel is read.
        albumphotos = in.readArrayList(AlbumPhoto.class.getClassLoader());
    }

    /**
     * Required static factory that Android uses to unmarshal instances and to create typed arrays
     * of them.
     */
    public static final Creator<AlbumPhotosWrapper>
            CREATOR = new Creator<AlbumPhotosWrapper>() {
        @Override
        public AlbumPhotosWrapper createFromParcel(Parcel in) {
            return new AlbumPhotosWrapper(in);
        }

        @Override
        public AlbumPhotosWrapper[] newArray(int size) {
            return new AlbumPhotosWrapper[size];
        }
    };
}
