/*
 * Holds one album hit from a search response: id, document id, names, picture and page addresses,
 * publish date and a catch_song string. name and singer go through AppUtil.base64Decode when read,
 * and the rest are returned as stored. There are no setters, so values only arrive through the
 * Parcel constructor. The Parcel constructor and writeToParcel share a fixed order: the long id,
 * then eight strings.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

public class SearchAlbumItem implements Parcelable {
    private long id;
    private String catch_song;
    private String docid;
    private String name;
    private String pic;
    private String albummid;
    private String publish_date;
    private String singer;
    private String url;

    public SearchAlbumItem() {
    }

    /**
     * Mirrors writeToParcel field by field. Any added field must go at the same position in both
     * places, or every later value shifts.
     */
    protected SearchAlbumItem(Parcel in) {
        id = in.readLong();
        catch_song = in.readString();
        docid = in.readString();
        name = in.readString();
        pic = in.readString();
        albummid = in.readString();
        publish_date = in.readString();
        singer = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this factory by its name when unparcelling; newArray only allocates the array.
     */
    public static final Creator<SearchAlbumItem> CREATOR = new Creator<SearchAlbumItem>() {
        @Override
        public SearchAlbumItem createFromParcel(Parcel in) {
            return new SearchAlbumItem(in);
        }

        @Override
        public SearchAlbumItem[] newArray(int size) {
            return new SearchAlbumItem[size];
        }
    };

    /**
     * Zero declares that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(catch_song);
        dest.writeString(docid);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(albummid);
        dest.writeString(publish_date);
        dest.writeString(singer);
        dest.writeString(url);
    }

    public long getId() {
        return id;
    }

    public String getCatch_song() {
        return catch_song;
    }

    public String getDocid() {
        return docid;
    }

    /**
     * Decoded on each read, while the Parcel and toString both use the stored, undecoded form.
     */
    public String getName() {
        return AppUtil.base64Decode(name);
    }

    public String getPic() {
        return pic;
    }

    public String getAlbummid() {
        return albummid;
    }

    public String getPublish_date() {
        return publish_date;
    }

    /**
     * Same handling as getName: the stored value passes through AppUtil.base64Decode on every
     * call.
     */
    public String getSinger() {
        return AppUtil.base64Decode(singer);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints the raw stored fields, so name and singer appear as received rather than decoded.
     */
    @Override
    public String toString() {
        return "AlbumItem{" +
                "catch_song='" + catch_song + '\'' +
                ", docid='" + docid + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", albummid='" + albummid + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", singer='" + singer + '\'' +
                ", url='" + url + '\'' +
                ", id=" + id +
                '}';
    }
}
