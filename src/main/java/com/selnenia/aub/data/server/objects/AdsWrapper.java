/*
 * Holds a version number and a list of ads, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the int and then the list. The Parcel constructor, which
 * CREATOR calls, reads both back in the same order through readFromParcel.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsWrapper implements Parcelable {
    protected int versionId;
    protected List<Ad> images;

    public AdsWrapper() {
    }

    public AdsWrapper(Parcel in) {
        readFromParcel(in);
    }

    public int getVersionID() { return versionId; }

    public void setVersionID(int versionId) { this.versionId = versionId; }

    public List<Ad> getImages() {
        return images;
    }

    public void setImages(List<Ad> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match readFromParcel, or values are read into the wrong
        // fields.
        dest.writeInt(versionId);
        dest.writeList(images);
    }

    public void readFromParcel(Parcel in) {
        versionId = in.readInt();
        // Ad's class loader lets the parcel rebuild the elements; the result is an ArrayList
        // whatever List type was set.
        images = in.readArrayList(Ad.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<AdsWrapper> CREATOR = new Creator<AdsWrapper>() {
        @Override
        public AdsWrapper createFromParcel(Parcel in) {
            return new AdsWrapper(in);
        }

        @Override
        public AdsWrapper[] newArray(int size) {
            return new AdsWrapper[size];
        }
    };
}
