/*
 * Holds the meta and body nodes of a search XML response, which XStream fills from the meta and
 * body elements, and carries both through a Parcel. writeToParcel writes meta and then body with
 * flags 0, and the Parcel constructor reads them back in that order, each with its type's class
 * loader.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.SearchMeta;
import com.tencent.qqmusiclocalplayer.network.response.model.node.SearchBodyNode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class SearchBody extends ParcelableStub implements Parcelable {
    @XStreamAlias("meta")
    private SearchMeta meta;
    @XStreamAlias("body")
    private SearchBodyNode body;

    public SearchMeta getMeta() {
        return meta;
    }

    public void setMeta(SearchMeta meta) {
        this.meta = meta;
    }

    public SearchBodyNode getBody() {
        return body;
    }

    public void setBody(SearchBodyNode body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.meta, 0);
        // Body must stay second, because the constructor reads meta first; any new field has to be
        // added at the same position on both sides.
        dest.writeParcelable(this.body, 0);
    }

    public SearchBody() {
    }

    SearchBody(Parcel in) {
        this.meta = in.readParcelable(SearchMeta.class.getClassLoader());
        this.body = in.readParcelable(SearchBodyNode.class.getClassLoader());
    }

    public static final Creator<SearchBody> CREATOR = new Creator<SearchBody>() {
        @Override
        public SearchBody createFromParcel(Parcel source) {
            return new SearchBody(source);
        }

        @Override
        public SearchBody[] newArray(int size) {
            return new SearchBody[size];
        }
    };
}
