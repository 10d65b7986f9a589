package com.tencent.qqmusiclocalplayer.network.response.model;

import com.tencent.qqmusiclocalplayer.network.response.model.body.SearchBodyJson;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.SearchResultMeta;

/**
 * The JSON reply to an online search: the page's results and meta.nextpage (-1 when none follows).
 */
public class SearchJsonInfo extends BaseJsonInfo {
    private SearchResultMeta meta;
    private SearchBodyJson body;

    public SearchResultMeta getMeta() {
        return meta;
    }

    public SearchBodyJson getBody() {
        return body;
    }
}
