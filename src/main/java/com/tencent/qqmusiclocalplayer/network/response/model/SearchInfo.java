/*
 * Carries an online search response as a meta part and a body part on top of BaseJsonInfo. Setters
 * fill both parts. writeToParcel writes the parent data, then meta, then body. The package-private
 * Parcel constructor reads them back in that order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.body.SearchOnlineBody;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.SearchNewMeta;

public class SearchInfo extends BaseJsonInfo implements Parcelable {


    private SearchNewMeta meta;

    private SearchOnlineBody body;


    public SearchOnlineBody getBody() {
        return body;
    }

    public void setBody(SearchOnlineBody body) {
        this.body = body;
    }

    public SearchNewMeta getMeta() {
        return meta;
    }

    public void setMeta(SearchNewMeta meta) {
        this.meta = meta;
    }

    public static final Creator<SearchInfo> CREATOR = new Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Meta must come before body, because the Parcel constructor reads meta first.
        dest.writeParcelable(meta, 0);
        dest.writeParcelable(body,0);
    }

    public SearchInfo() {
    }

    /**
     * super(in) has to run first so the parent's data is read before this class's values.
     */
    SearchInfo(Parcel in) {
        super(in);
        meta = in.readParcelable(SearchNewMeta.class.getClassLoader());
        // The class loader passed here is used to resolve the class name that writeParcelable
        // stored for the body.
        body = in.readParcelable(SearchNewMeta.class.getClassLoader());

    }
}
