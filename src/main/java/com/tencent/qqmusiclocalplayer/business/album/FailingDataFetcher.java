package com.tencent.qqmusiclocalplayer.business.album;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a request fail without opening any connection.
 */
class FailingDataFetcher implements com.a.a.d.a.c<InputStream> {
    final FailingModelLoader owner;
    final String url;

    FailingDataFetcher(FailingModelLoader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public InputStream a(com.a.a.k priority) throws IOException {
        // Always throws, so the request ends in its error path.
        throw new IOException("Forced Glide network failure");
    }

    /**
     * Nothing is opened, so there is nothing to release.
     */
    @Override
    public void a() {
        // no-op
    }

    @Override
    public String b() {
        // The model string serves as the identifier.
        return this.url;
    }

    @Override
    public void c() {
        // no-op
    }
}
