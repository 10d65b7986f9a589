/*
 * Collects search parameters through setters that store each value as given, with no checks or
 * encoding. Strings start empty and ints at zero, so a field that is never set stays empty or 0.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

/**
 * Body of an online search: the Base64 keyword (query), the tab searched (0 songs, 1 singers,
 * 2 albums), the page and its size (ein).
 */
public class SearchXmlBody extends BaseXmlBody {
    private String highlight = "";
    private String tab = "";
    private String cat = "";
    private String query = "";
    /**
     * ein, sin and page are independent ints, and nothing here keeps them consistent with each
     * other.
     */
    private int ein;
    private int sin;
    private int page;
    private String multi_zhida = "";
    private String searchid = "";

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    /**
     * Expects the keyword already Base64-encoded; nothing here encodes it.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public void setEin(int ein) {
        this.ein = ein;
    }

    public void setSin(int sin) {
        this.sin = sin;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMulti_zhida(String multi_zhida) {
        this.multi_zhida = multi_zhida;
    }

    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }
}
