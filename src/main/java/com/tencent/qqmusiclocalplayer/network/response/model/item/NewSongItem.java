/*
 * Holds one song from a JSON reply. Gson fills the private fields by reflection, matching each
 * field name to a JSON key, so renaming a field silently leaves that value unset. The nested
 * classes are plain holders that Gson fills the same way. To cross a parcel, the whole item,
 * nested parts included, is turned into a JSON string and parsed again on the other side.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A song in a JSON reply (search, singer song list), read by Gson; it parcels as its JSON.
 */
public class NewSongItem implements Parcelable {
    /**
     * Keys missing from the JSON leave their field at its Java default: 0 for numbers and null for
     * strings, lists and nested holders, so callers of the getters must allow for null.
     */
    private long id;
    private int type;
    private String mid;
    private String name;
    private String title;
    private ArrayList<SongSingerItem> singer;
    private SongAlbumItem album;
    private FileItem file;
    private int interval;
    private MvItem mv;
    private int eq;
    private String docid;
    private long protect;
    private int isonly;
    private KsongItem ksong;
    private ActionItem action;
    private PayItem pay;
    private String href3;
    private String url;
    private int newStatus;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list held by this item, not a copy, so changes made by a caller show up in this
     * item and in what it later parcels.
     */
    public ArrayList<SongSingerItem> getSinger() {
        return singer;
    }

    public SongAlbumItem getAlbum() {
        return album;
    }

    public FileItem getFile() {
        return file;
    }

    public int getInterval() {
        return interval;
    }

    public MvItem getMv() {
        return mv;
    }

    public int getEq() {
        return eq;
    }

    public String getDocid() {
        return docid;
    }

    public long getProtect() {
        return protect;
    }

    public int getIsonly() {
        return isonly;
    }

    public KsongItem getKsong() {
        return ksong;
    }

    public ActionItem getAction() {
        return action;
    }

    public PayItem getPay() {
        return pay;
    }

    public String getHref3() {
        return href3;
    }

    public String getUrl() {
        return url;
    }

    public int getNewStatus() {
        return newStatus;
    }

    /**
     * Like the other nested holders it is not Parcelable; it crosses a parcel only as part of the
     * enclosing song's JSON string, and Gson fills it by field name.
     */
    public static class FileItem {
        private String media_mid;
        private int size_128mp3;
        private int size_320mp3;
        private int size_flac;
        private int size_try;
        private int try_begin;
        private int try_end;
        private int size_48aac;

        public String getMedia_mid() {
            return media_mid;
        }

        public int getSize_128mp3() {
            return size_128mp3;
        }

        public int getSize_320mp3() {
            return size_320mp3;
        }

        public int getSize_flac() {
            return size_flac;
        }

        public int getSize_try() {
            return size_try;
        }

        public int getTry_begin() {
            return try_begin;
        }

        public int getTry_end() {
            return try_end;
        }

        public int getSize_48aac() {
            return size_48aac;
        }
    }

    public static class MvItem {
        private long id;

        public long getId() {
            return id;
        }
    }

    public static class KsongItem {
        private String mid;

        public String getMid() {
            return mid;
        }
    }

    public static class ActionItem {
        private int switchX;
        private int alert;
        private int msgid;

        public int getSwitchX() {
            return switchX;
        }

        public int getAlert() {
            return alert;
        }

        public int getMsgid() {
            return msgid;
        }
    }

    /**
     * Each price and pay value is an int copied from the JSON, and nothing here interprets them.
     */
    public static class PayItem {
        private int pay_month;
        private int price_track;
        private int price_album;
        private int pay_play;
        private int pay_down;
        private int pay_status;

        public int getPay_month() {
            return pay_month;
        }

        public int getPrice_track() {
            return price_track;
        }

        public int getPrice_album() {
            return price_album;
        }

        public int getPay_play() {
            return pay_play;
        }

        public int getPay_down() {
            return pay_down;
        }

        public int getPay_status() {
            return pay_status;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Builds a new Gson on every call and writes the whole song, nested holders included, as
        // one string. flags are not used, so the reader must take exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<NewSongItem> CREATOR = new Parcelable.Creator<NewSongItem>() {
        @Override
        public NewSongItem createFromParcel(Parcel in) {
            // Gson rebuilds the song and its nested holders from that one string; because the JSON
            // came from these same fields, the copy carries the same values.
            return new Gson().fromJson(in.readString(), NewSongItem.class);
        }

        @Override
        public NewSongItem[] newArray(int size) {
            return new NewSongItem[size];
        }
    };
}
