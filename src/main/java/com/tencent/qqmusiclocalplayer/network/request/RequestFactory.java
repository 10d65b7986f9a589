/*
 * Static factories for the common requests. Only the search factory configures anything: it copies
 * keyword, start index, page size, tab and page onto a new SearchRequest whose defaults were
 * already set by its constructor.
 */
package com.tencent.qqmusiclocalplayer.network.request;

public class RequestFactory {

    public static SessionRequest createSessionRequest() {
        return new SessionRequest();
    }

    public static UpdateRequest createGeneralRequest() {
        return new UpdateRequest();
    }

    public static SearchRequest createSearchRequest(String keyword, int startIndex, int pageSize, String tab, int page) {
        SearchRequest request = new SearchRequest();
        request.setKeyword(keyword);
        request.setStartIndex(startIndex);
        request.setPageSize(pageSize);
        request.setTab(tab);
        request.setPage(page);
        return request;
    }

    public static VkeyRequest createVkeyRequest() {
        return new VkeyRequest();
    }
}
