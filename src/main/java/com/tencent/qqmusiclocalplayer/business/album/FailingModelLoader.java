package com.tencent.qqmusiclocalplayer.business.album;

import java.io.InputStream;

/**
 * Pairs every model with a fetcher that always fails.
 */
final class FailingModelLoader implements com.a.a.d.c.b.g<String> {

    @Override
    public com.a.a.d.a.c<InputStream> a(String model, int width, int height) {
        return new FailingDataFetcher(this, model);
    }
}
