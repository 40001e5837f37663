/*
 * Holds an integer flag and a list of directories, and makes them Parcelable. writeToParcel writes
 * the int and then the list. readFromParcel, reached through the Parcel constructor that CREATOR
 * calls, reads them back in the same order.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DirectoriesWrapper implements Parcelable {
    /**
     * Kept as an int, not a boolean; the code itself gives its values no meaning.
     */
    protected int isEmpty;
    protected ArrayList<Directory> directories;

    public DirectoriesWrapper() {
    }

    public DirectoriesWrapper(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the raw int flag, so callers compare its value themselves instead of testing it as a
     * boolean.
     */
    public int isEmpty() {
        return isEmpty;
    }

    public void setEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public ArrayList<Directory> getDirectories() {
        return directories;
    }

    public void setDirectories(ArrayList<Directory> directories) {
        this.directories = directories;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes before the list, matching the read order in readFromParcel; changing one
        // side alone breaks unmarshalling.
        dest.writeInt(isEmpty);
        dest.writeList(directories);
    }

    public void readFromParcel(Parcel in) {
        isEmpty = in.readInt();
        // Directory's class loader is supplied so the list elements can be rebuilt from the
        // parcel.
        directories = in.readArrayList(Directory.class.getClassLoader());
    }

    /**
     * Static factory that Android requires to recreate wrappers and arrays of them from parcels.
     */
    public static final Creator<DirectoriesWrapper>
            CREATOR = new Creator<DirectoriesWrapper>() {
        @Override
        public DirectoriesWrapper createFromParcel(Parcel in) {
            return new DirectoriesWrapper(in);
        }

        @Override
        public DirectoriesWrapper[] newArray(int size) {
            return new DirectoriesWrapper[size];
        }
    };
}
