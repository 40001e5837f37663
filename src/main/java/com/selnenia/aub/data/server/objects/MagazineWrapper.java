/*
 * Holds a version number and a list of magazines, and makes them Parcelable. writeToParcel writes
 * the int and then the list. The Parcel constructor, used by CREATOR, restores them in the same
 * order through readFromParcel.
 */
package com.selnenia.aub.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MagazineWrapper implements Parcelable {
    protected int versionId;
    /**
     * Named in the singular but accessed through getMagazines and setMagazines.
     */
    protected List<Magazine> magazine;

    public MagazineWrapper() {
    }

    public MagazineWrapper(Parcel in) {
        readFromParcel(in);
    }

    public int getVersionID() { return versionId; }

    public void setVersionID(int versionId) { this.versionId = versionId; }

    public List<Magazine> getMagazines() {
        return magazine;
    }

    public void setMagazines(List<Magazine> magazine) {
        this.magazine = magazine;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel has no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version must be written before the list to match readFromParcel.
        dest.writeInt(versionId);
        dest.writeList(magazine);
    }

    public void readFromParcel(Parcel in) {
        versionId = in.readInt();
        // Magazine's class loader lets the elements be recreated; the restored list is an
        // ArrayList whatever type was set.
        magazine = in.readArrayList(Magazine.class.getClassLoader());
    }

    /**
     * Android uses this static field to unmarshal instances and to allocate arrays of them.
     */
    public static final Creator<MagazineWrapper> CREATOR = new Creator<MagazineWrapper>() {
        @Override
        public MagazineWrapper createFromParcel(Parcel in) {
            return new MagazineWrapper(in);
        }

        @Override
        public MagazineWrapper[] newArray(int size) {
            return new MagazineWrapper[size];
        }
    };
}
