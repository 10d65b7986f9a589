package com.tencent.common.config;

/**
 * The addresses of the music servers. Each is the base address plus the request's own path.
 * The base comes from the system property "qqmusic.server.base" (e.g. "http://localhost:8080"),
 * read at every call, so the start and the tests can point it at a server on this machine.
 * With the property unset the base is empty and no server is reached.
 */
public class UrlConfig {

    public static final String BASE_PROPERTY = "qqmusic.server.base";

    private static String url(String path) {
        String base = System.getProperty(BASE_PROPERTY, "");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }

    /** The base of the album and singer pictures' addresses (AlbumSingerImageUrls adds their paths). */
    public static String getPictureBaseUrl() {
        return url("");
    }

    public static String getSearchUrl() {
        return url("/fcgi-bin/search");
    }

    public static String getUpdateUrl() {
        return url("/fcgi-bin/update");
    }

    public static String getLyricUrl() {
        return url("/fcgi-bin/lyric");
    }

    public static String getFingerprintUrl() {
        return url("/fcgi-bin/audio_fingerprint");
    }

    public static String getSingerListUrl() {
        return url("/fcgi-bin/singer_list");
    }

    public static String getSingerUrl() {
        return url("/fcgi-bin/singer");
    }

    public static String getAlbumDescUrl() {
        return url("/fcgi-bin/album_desc");
    }

    public static String getAlbumUrl() {
        return url("/fcgi-bin/imusic");
    }

    public static String getSessionUrl() {
        return url("/fcgi-bin/getsession");
    }

    public static String getVkeyUrl() {
        return url("/fcgi-bin/vkey");
    }

    /**
     * The stream of an online song, by its id.
     */
    public static String getStreamUrl(long songId) {
        return url("/stream/" + songId);
    }

    public static String getSongInfoQueryUrl() {
        return url("/fcgi-bin/song_query");
    }
}
