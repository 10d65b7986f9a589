/*
 * Glide stream fetcher that never yields data: every loadData call throws an IOException, so a
 * request using it fails at once and shows its error drawable without opening a network
 * connection.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

class FailingDataFetcher implements DataFetcher<InputStream> {
    final FailingModelLoader owner;
    final String url;

    FailingDataFetcher(FailingModelLoader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        throw new IOException("Forced Glide network failure");
    }

    @Override
    public void cleanup() {
        // no-op
    }

    @Override
    public String getId() {
        // Glide builds its cache key from this id, so results are keyed by the model string alone.
        return this.url;
    }

    @Override
    public void cancel() {
        // no-op
    }
}
