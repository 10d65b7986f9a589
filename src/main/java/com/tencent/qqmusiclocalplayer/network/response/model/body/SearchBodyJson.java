/*
 * Groups the result lists of a search reply, each a typed list of NewSongItem, DirectResultItem,
 * QcItem, SearchAlbumItem or SearchSingerItem. The getters and setters hand out and store the
 * lists themselves. For parceling, the five lists are written in a fixed order that differs from
 * their declaration order, and the Parcel constructor reads them in exactly that order through
 * each item type's CREATOR.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.QcItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;

import java.util.ArrayList;

/**
 * 搜索请求返回的body数据
 */
public class SearchBodyJson implements Parcelable {

    /**
     * Any of these lists may be null; a null list round-trips through the Parcel as null because
     * writeTypedList stores -1 for it.
     */
    private ArrayList<NewSongItem> item_song;
    private ArrayList<DirectResultItem> direct_result;
    private ArrayList<QcItem> qc;
    private ArrayList<SearchAlbumItem> item_album;
    private ArrayList<SearchSingerItem> singer;

    public ArrayList<SearchSingerItem> getSinger() {
        return singer;
    }

    public void setSinger(ArrayList<SearchSingerItem> singer) {
        this.singer = singer;
    }

    public ArrayList<QcItem> getQc() {
        return qc;
    }

    public void setQc(ArrayList<QcItem> qc) {
        this.qc = qc;
    }

    public ArrayList<DirectResultItem> getDirect_result() {
        return direct_result;
    }

    public void setDirect_result(ArrayList<DirectResultItem> direct_result) {
        this.direct_result = direct_result;
    }

    public ArrayList<NewSongItem> getItem_song() {
        return item_song;
    }

    public void setItem_song(ArrayList<NewSongItem> item_song) {
        this.item_song = item_song;
    }

    public ArrayList<SearchAlbumItem> getItem_album() {
        return item_album;
    }

    public void setItem_album(ArrayList<SearchAlbumItem> item_album) {
        this.item_album = item_album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is direct_result, item_song, item_album, qc, singer. A Parcel holds no field
        // names, so a different read order would decode one item type with another type's CREATOR.
        dest.writeTypedList(this.direct_result);
        dest.writeTypedList(this.item_song);
        dest.writeTypedList(this.item_album);
        dest.writeTypedList(this.qc);
        dest.writeTypedList(this.singer);
    }

    public SearchBodyJson() {
    }

    protected SearchBodyJson(Parcel in) {
        // Each call first reads the count that writeTypedList stored and then that many items.
        // Example: two songs are stored as count 2 followed by two NewSongItem records.
        this.direct_result = in.createTypedArrayList(DirectResultItem.CREATOR);
        this.item_song = in.createTypedArrayList(NewSongItem.CREATOR);
        this.item_album = in.createTypedArrayList(SearchAlbumItem.CREATOR);
        this.qc = in.createTypedArrayList(QcItem.CREATOR);
        this.singer = in.createTypedArrayList(SearchSingerItem.CREATOR);
    }

    public static final Creator<SearchBodyJson> CREATOR = new Creator<SearchBodyJson>() {
        @Override
        public SearchBodyJson createFromParcel(Parcel source) {
            return new SearchBodyJson(source);
        }

        @Override
        public SearchBodyJson[] newArray(int size) {
            return new SearchBodyJson[size];
        }
    };
}
