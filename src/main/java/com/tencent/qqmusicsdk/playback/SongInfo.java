/*
 * Parcelable song record that carries identity, location and playback fields across the binder to
 * the player service. Identity depends on which key is present: a positive id with offset, else
 * path with version, else url with version. equals and hashCode follow the same order, so equal
 * objects share a hash. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.storage.PathUtils;

public class SongInfo implements Parcelable {
    private String title;
    private long id = 0;
    private boolean enabled = true;
    private String path;
    private long size;
    private String url;
    private int type = 0;
    private long version = 0;
    private boolean local = false;
    private long offset = 0;

    public SongInfo(long id) {
        this.id = id;
    }

    /**
     * Reads in the order writeToParcel writes; enabled and local are not parceled, so a received
     * copy has them as true and false.
     */
    protected SongInfo(Parcel in) {
        title = in.readString();
        id = in.readLong();
        path = in.readString();
        size = in.readLong();
        url = in.readString();
        type = in.readInt();
        version = in.readLong();
        offset = in.readLong();
    }

    public static final Creator<SongInfo> CREATOR = new SongInfoCreator();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeLong(version);
        dest.writeLong(offset);
    }

    @Override
    public boolean equals(Object obj) {
        // The key is chosen from this object's fields; with id 0 or below and no path or url the
        // result is false.
        if (obj != null && obj instanceof SongInfo) {
            SongInfo another = (SongInfo)obj;
            if (id > 0) {
                return id == another.id && (offset == another.offset);
            } else if (path != null) {
                return path.equals(another.path) && version == another.version;
            } else if (url != null) {
                return url.equals(another.url) && version == another.version;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (id > 0) {
            // Example: id 5 and offset 0 give 31 * 5 + 0 = 155.
            return 31 * (int) (id ^ (id >>> 32)) + (int) (offset ^ (offset >>> 32));
        } else if (path != null) {
            return 31 * path.hashCode() + (int) (version ^ (version >>> 32));
        } else if (url != null) {
            return 31 * url.hashCode() + (int) (version ^ (version >>> 32));
        }
        return 0;
    }

    /**
     * Copies the parceled fields except type, so enabled, type and local keep their values. A null
     * argument changes nothing, and the result is false either way.
     */
    public boolean copyFrom(SongInfo v) {
        if (v != null) {
            title = v.title;
            id = v.id;
            path = v.path;
            size = v.size;
            url = v.url;
            version = v.version;
            offset = v.offset;
        }
        return false;
    }

    public boolean hasPath() {
        return PathUtils.exists(path);
    }

    public String getKey() {
        String s = id + "_";
        // Int addition wraps on overflow; a negative sum is written as "0" plus its magnitude, so
        // -42 becomes "042". title must be non-null.
        int result = (int) (title.hashCode() + s.hashCode());
        if (result < 0) {
            return "0" + result * -1;
        }
        return result + "";
    }
}
