/*
 * Builds song metadata for a file path by choosing a tag parser from the format, then patching
 * gaps. readSongInfo picks the parser from the extension or, when it loaded, the native format
 * detector. If the title is empty or the artist or album holds the unknown placeholder,
 * fillFromFileName takes values from the file name using per-folder layouts and then replaces
 * leftover marker text. Exceptions are caught, so a failure leaves whatever result had been
 * reached.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.common.id3.FormatDetector;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;

public class SongInfoReader {

    /**
     * Matched as substrings against lowercased tag text, so "<Unknown>" also matches.
     */
    private static final String[] unknownMarkers = {"<unknown>", "<undefined>", "track_name"};
    public static long parseTimeTotal = 0L;
    public static long parseCount = 0L;

    public SongInfoReader() {
    }

    public static M4aMetadata readSongInfo(String file) {
        M4aMetadata result = new M4aMetadata();
        if (file == null) {
            result = null;
        } else {
            try {
                int extPos = file.lastIndexOf('.');
                // A path without '.' makes substring throw; the catch below then leaves the empty
                // metadata created above as the result.
                String ext = file.substring(extPos);
                String detected;
                if (FormatDetector.sIsLoadSuccess && !(detected = FormatDetector.detectFormat(file)).equals("unknown")) {
                    ext = detected;
                }

                // Formats not listed here keep the empty metadata created above.
                if (ext.equalsIgnoreCase(".mp3")) {
                    result = Id3Parser.parseTags(file);
                } else if (ext.equalsIgnoreCase(".ogg")) {
                    result = OggVorbisParser.parseFile(file);
                } else if (ext.equalsIgnoreCase(".m4a")) {
                    result = M4aTagParser.parseFile(file);
                } else if (ext.equalsIgnoreCase(".flac")) {
                    result = FlacTagReader.readTags(file);
                } else if (ext.equalsIgnoreCase(".ape") || ext.equalsIgnoreCase(".mac")) {
                    result = ApeTagParser.parseFile(file);
                }

                if (isInfoIncomplete(result)) {
                    fillFromFileName(file, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Null metadata counts as complete, so readSongInfo never passes null to fillFromFileName.
     */
    public static boolean isInfoIncomplete(M4aMetadata metadata) {
        return metadata != null && ("".equals(metadata.getTitle()) || "未知歌手".equals(metadata.getArtist()) || "未知专辑".equals(metadata.getAlbum()));
    }

    // Fills missing fields from the "part-part" file name layout used by known download folders.
    private static void fillFromFileName(String file, M4aMetadata metadata) {
        if (!TextUtils.isEmpty(file)) {
            String pathName = file.substring(file.lastIndexOf("/") + 1, file.lastIndexOf("."));
            String[] filenameSplit = TextUtils.split(pathName, "-");
            // Only names with two or four dash-separated parts are used; other counts go straight
            // to the marker cleanup below.
            if (filenameSplit != null && (filenameSplit.length == 2 || filenameSplit.length == 4)) {
                int authorIndex = 0;
                int titleIndex = 1;
                int albumIndex = -1;
                // Example: ".../KuwoMusic/music/Song-Singer.mp3" sets title "Song" and artist
                // "Singer" where those are missing. Baidu paths use part 0 as artist, 1 as album
                // and 2 as title, and folders not listed set nothing.
                if (file.contains("KuwoMusic/music")) {
                    authorIndex = 1;
                    titleIndex = 0;
                } else if (file.contains("Baidu_music/download")) {
                    albumIndex = 1;
                    titleIndex = 2;
                } else if (!file.contains("kgmusic/download") && !file.contains("ttpod/song") && !file.contains("DUOMI/down")) {
                    titleIndex = -1;
                    authorIndex = -1;
                }

                // A two-part Baidu name has no part 2, so its title stays unset.
                if (titleIndex >= 0 && "".equals(metadata.getTitle()) && titleIndex < filenameSplit.length) {
                    metadata.setTitle(filenameSplit[titleIndex]);
                }

                if (authorIndex >= 0 && "未知歌手".equals(metadata.getArtist()) && authorIndex < filenameSplit.length) {
                    metadata.setArtist(filenameSplit[authorIndex]);
                }

                if (albumIndex >= 0 && albumIndex < filenameSplit.length && "未知专辑".equals(metadata.getAlbum())) {
                    metadata.setAlbum(filenameSplit[albumIndex]);
                }
            }
        }

        if (metadata != null) {
            try {
                // Runs whether or not the file name matched, replacing marker text with the file
                // name or the placeholders.
                if (metadata.isTitleEmpty() || containsUnknownMarker(metadata.getTitle().toLowerCase())) {
                    metadata.setTitle(file.substring(file.lastIndexOf('/') + 1, file.lastIndexOf('.')));
                }

                if (containsUnknownMarker(metadata.getArtist().toLowerCase())) {
                    metadata.setArtist("未知歌手");
                }

                if (containsUnknownMarker(metadata.getAlbum().toLowerCase())) {
                    metadata.setAlbum("未知专辑");
                }
            } catch (Exception e) {
                // An exception, for example from a null field, is logged, and the remaining fields
                // are left as they are.
                LogUtil.error("id3 set default title", e);
            }
        }

    }

    public static boolean containsUnknownMarker(String str) {
        boolean containsUndefined = false;

        for (String prefix : unknownMarkers) {
            if (str.contains(prefix)) {
                containsUndefined = true;
                break;
            }
        }

        return containsUndefined;
    }
}
