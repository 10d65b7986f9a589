/*
 * Model loader that turns each string model into a FailingDataFetcher for that string, ignoring
 * the requested width and height, so every load through it fails.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

final class FailingModelLoader implements StreamModelLoader<String> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new FailingDataFetcher(this, model);
    }
}
