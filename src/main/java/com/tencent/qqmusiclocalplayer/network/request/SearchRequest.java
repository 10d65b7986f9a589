/*
 * Keyword search request. Setters fill the paging fields, and performRequest encodes them into a
 * SearchXmlBody serialized under "root". toResponse is overridden to read the reply as JSON with
 * Gson into SearchJsonInfo instead of going through parseBody. Each performRequest call also
 * produces a fresh time signature stored in searchId.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.SearchXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.RawResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.body.SearchBody;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class SearchRequest extends HttpRequest implements Parcelable {

    private String keyword = "";
    private String searchId = "";
    private int startIndex = 0;
    private int pageSize = 30;
    private int page = 1;
    /**
     * TAB_FIRST is a static field, already "0" when this instance initializer runs.
     */
    private String tab = TAB_FIRST;
    private SearchBody searchBody = null;

    public static String TAB_FIRST = "0";
    public static String TAB_SECOND = "1";
    public static String TAB_THIRD = "2";


    /**
     * Implicitly calls HttpRequest(), which runs setDefaults before the fields above receive their
     * initial values.
     */
    public SearchRequest() {
    }

    @Override
    protected void setDefaults() {
        this.baseUrl = UrlConfig.getSearchUrl();
        this.cacheEnabled = true;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void performRequest() {
        SearchXmlBody search = new SearchXmlBody();

        search.setHighlight("1");
        search.setTab(tab);
        search.setCat("2");
        // The keyword is sent base64-encoded, not as plain text.
        search.setQuery(AppUtil.base64Encode(getKeyword()));
        // ein receives pageSize and sin receives startIndex; createSearchRequest("x", 0, 30,
        // TAB_FIRST, 1) yields sin 0, ein 30, tab "0" and page 1.
        search.setEin(pageSize);
        search.setSin(startIndex);
        search.setPage(page);
        search.setMulti_zhida("1");
        // A new signature on each call, kept in searchId so that it is parceled with the request.
        searchId = AppUtil.buildTimeSignature();
        search.setSearchid(searchId);
        String content = null;
        try {
            content = XmlUtil.toXml(search, "root");
            if (content != null)
                setBody(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetworkResponse toResponse(RawResponse rawResponse) {

        NetworkResponse response = new NetworkResponse();
        if (rawResponse == null) {
            // A missing reply and empty data both give status 1000006, as in HttpRequest.
            response.setStatus(1000006);

        } else {
            byte[] rp = rawResponse.data;

            if (rp == null || rp.length == 0) {
                response.setStatus(1000006);

            } else {
                SearchJsonInfo searchInfo = null;
                try {
                    System.currentTimeMillis();
                    // Decoded with the platform default charset.
                    String json = new String(rp);
                    searchInfo = (new Gson()).fromJson(json, SearchJsonInfo.class);
                    System.currentTimeMillis();
                } catch (Exception e) {
                    // A Gson failure sets status 1 and error code 1100013, distinct from
                    // HttpRequest's 1100012; setData below still runs, with null.
                    response.setStatus(1);
                    response.setErrorCode(1100013);
                }
                response.setData(searchInfo);
            }

        }

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only keyword, searchId and searchBody follow the base fields, so a rebuilt request has
        // startIndex 0, pageSize 30, page 1 and tab TAB_FIRST from the initializers.
        dest.writeString(keyword);
        dest.writeString(searchId);
        dest.writeParcelable(searchBody, 0);
    }

    SearchRequest(Parcel in) {
        super(in);
        keyword = in.readString();
        searchId = in.readString();
        // The class loader locates the parceled class; a null written by writeParcelable reads
        // back as null.
        searchBody = in.readParcelable(SearchBody.class.getClassLoader());
    }

    public static final Creator<SearchRequest> CREATOR = new SearchRequestCreator();

}
