/*
 * Holds the album detail fields parsed from a JSON response and carries them between Android
 * components as a Parcelable. Fields are filled through setters, and writeToParcel flattens them
 * onto a Parcel after the BaseJsonInfo part. The Parcel constructor reads them back in the same
 * order. The subtitle is kept in its encoded form and is only decoded when read through its
 * getter.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.SongItem;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

import java.util.ArrayList;

/**
 * Parcel layout is the BaseJsonInfo data first, then this class's 23 fields in declaration order.
 * Any field added here must be added at the same position in both writeToParcel and the Parcel
 * constructor.
 */
public class AlbumDescInfo extends BaseJsonInfo implements Parcelable {
    private static final String TAG = "AlbumDescInfo";

    private String picUrl;
    private String smallPicUrl;
    private String type;
    private String title;
    private long id;
    private String subtitle;
    private String introduction;
    private String introurl;
    private String language;
    private String date;
    private String listennum;
    private String nexturl;
    private String ordertype;
    private long orderid;
    private ArrayList<SongItem> songlist;
    private FolderCreatorInfo creator;
    private int cdCnt;
    private String albummid;
    private int buy;
    private String buypage;
    private int price;
    private long modifytime;
    private ArrayList<SimilarAlbumInfo> salbumlists;


    public AlbumDescInfo() {
    }


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Decodes on every call with AppUtil.base64Decode, so the field keeps the encoded text. The
     * setter stores its argument unchanged, so passing this getter's result back into setSubtitle
     * would leave decoded text that gets decoded again on the next read.
     */
    public String getSubtitle() {
        return AppUtil.base64Decode(subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntrourl() {
        return introurl;
    }

    public void setIntrourl(String introurl) {
        this.introurl = introurl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getListennum() {
        return listennum;
    }

    public void setListennum(String listennum) {
        this.listennum = listennum;
    }

    public String getNexturl() {
        return nexturl;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public ArrayList<SongItem> getSonglist() {
        return songlist;
    }

    public void setSonglist(ArrayList<SongItem> songlist) {
        this.songlist = songlist;
    }

    public FolderCreatorInfo getCreator() {
        return creator;
    }

    public void setCreator(FolderCreatorInfo creator) {
        this.creator = creator;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public void setCdCnt(int cdCnt) {
        this.cdCnt = cdCnt;
    }

    public String getAlbummid() {
        return albummid;
    }

    public void setAlbummid(String albummid) {
        this.albummid = albummid;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getBuypage() {
        return buypage;
    }

    public void setBuypage(String buypage) {
        this.buypage = buypage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getModifytime() {
        return modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public ArrayList<SimilarAlbumInfo> getSalbumlists() {
        return salbumlists;
    }

    public void setSalbumlists(ArrayList<SimilarAlbumInfo> salbumlists) {
        this.salbumlists = salbumlists;
    }

    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<AlbumDescInfo> CREATOR = new Creator<AlbumDescInfo>() {
        @Override
        public AlbumDescInfo createFromParcel(Parcel in) {
            return new AlbumDescInfo(in);
        }

        @Override
        public AlbumDescInfo[] newArray(int size) {
            return new AlbumDescInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must come first, because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(picUrl);
        dest.writeString(smallPicUrl);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeLong(id);
        // Writes the raw stored subtitle, not the decoded value, so a round trip through a Parcel
        // keeps the encoded form.
        dest.writeString(subtitle);
        dest.writeString(introduction);
        dest.writeString(introurl);
        dest.writeString(language);
        dest.writeString(date);
        dest.writeString(listennum);
        dest.writeString(nexturl);
        dest.writeString(ordertype);
        dest.writeLong(orderid);
        // writeList tags each element with its type, so SongItem elements can be restored later. A
        // null list is written as a null marker and comes back as null.
        dest.writeList(songlist);
        // Writes the creator's class name and then its contents, or a null marker if there is no
        // creator. The reader needs FolderCreatorInfo's class loader to resolve it.
        dest.writeParcelable(creator,0);
        dest.writeInt(cdCnt);
        dest.writeString(albummid);
        dest.writeInt(buy);
        dest.writeString(buypage);
        dest.writeInt(price);
        dest.writeLong(modifytime);
        dest.writeList(salbumlists);
    }

    /**
     * Reads must match writeToParcel exactly in order and type. A skipped or reordered read shifts
     * every value after it, and those values are then read as the wrong field.
     */
    protected AlbumDescInfo(Parcel in) {
        super(in);
        picUrl = in.readString();
        smallPicUrl = in.readString();
        type = in.readString();
        title = in.readString();
        id = in.readLong();
        subtitle = in.readString();
        introduction = in.readString();
        introurl = in.readString();
        language = in.readString();
        date = in.readString();
        listennum = in.readString();
        nexturl = in.readString();
        ordertype = in.readString();
        orderid = in.readLong();
        // readArrayList needs a class loader that can load SongItem, or its elements cannot be
        // recreated from their tags.
        songlist = in.readArrayList(SongItem.class.getClassLoader());
        creator = in.readParcelable(FolderCreatorInfo.class.getClassLoader());
        cdCnt = in.readInt();
        albummid = in.readString();
        buy = in.readInt();
        buypage = in.readString();
        price = in.readInt();
        modifytime = in.readLong();
        // The last value written, so nothing of this class follows it in the Parcel.
        salbumlists = in.readArrayList(SimilarAlbumInfo.class.getClassLoader());
    }
}
