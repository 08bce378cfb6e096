package org.torbevo.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked local video (or image): its file path, a thumbnail file path if one is known, and its
 * duration in seconds (0 = unknown).
 */
public class ThumbModel implements Parcelable {

    private String path;
    private String thumb;
    /** seconds, 0 when unknown */
    public long duration;

    public ThumbModel() {
    }

    protected ThumbModel(Parcel in) {
        path = in.readString();
        thumb = in.readString();
        duration = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Path of a thumbnail image file, or null. */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumb);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThumbModel> CREATOR = new Creator<ThumbModel>() {
        @Override
        public ThumbModel createFromParcel(Parcel in) {
            return new ThumbModel(in);
        }

        @Override
        public ThumbModel[] newArray(int size) {
            return new ThumbModel[size];
        }
    };
}
