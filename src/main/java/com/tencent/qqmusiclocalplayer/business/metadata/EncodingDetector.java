/*
 * Picks a charset name for raw tag text using the ICU charset detector, with one detector instance
 * shared by all calls. detectEncoding judges a single buffer. detectEncodingFromCandidates weighs
 * the artist, title, album and original-title fields through a fixed cascade: a fully confident
 * field, then the artist's own result, then agreement on Chinese across the other three fields,
 * then file-name parts found in the GBK-decoded fields, and finally a vote on matching detector
 * names. detectWithIcu feeds every step and returns null for null, empty or all-zero input.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;
import com.tencent.encoding.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class EncodingDetector {
    /**
     * Reused by every call; setText replaces its input each time.
     */
    private static final CharsetDetector icuDetector = new CharsetDetector();
    /**
     * Matches a bracketed run of lowercase letters and digits 1 to 9, such as "[abc12]", which is
     * removed from file names before they are split.
     */
    private static Pattern bracketTagPattern = Pattern.compile("\\[[a-z1-9]+\\]");

    public EncodingDetector() {
    }

    public static String detectEncoding(byte[] bytes, String song) {
        // Returned unchanged for null input or when ICU reports under 70 confidence; song is used
        // only in the log.
        String encoding = "unicode";
        if (bytes != null) {
            CharsetMatch icuResult = detectWithIcu(bytes);
            if (icuResult != null && icuResult.getConfidence() >= 70) {
                encoding = icuResult.getName();
            }
        } else {
            LogUtil.warn("EncodingDetector", "fileName: " + song + " byte[] is null!!!");
        }

        return encoding;
    }

    /**
     * An empty array counts as all zero, so detectWithIcu returns null for it.
     */
    private static boolean isAllZero(byte[] bytes) {
        for (byte val : bytes) {
            if (val != 0) {
                return false;
            }
        }

        return true;
    }

    public static String detectEncodingFromCandidates(byte[] artist, byte[] title, byte[] album, byte[] originalTitle, String song) {
        String rtnCharset = null;
        // A null artist ends detection at once with null, even when the other fields are present.
        if (artist != null) {
            CharsetMatch artistResult = detectWithIcu(artist);
            CharsetMatch titleResult = detectWithIcu(title);
            CharsetMatch albumResult = detectWithIcu(album);
            CharsetMatch originalTitleResult = detectWithIcu(originalTitle);
            // A field at full confidence wins outright, checked in the order title, original
            // title, album.
            if (titleResult != null && titleResult.getConfidence() == 100) {
                rtnCharset = titleResult.getName();
            } else if (originalTitleResult != null && originalTitleResult.getConfidence() == 100) {
                rtnCharset = originalTitleResult.getName();
            } else if (albumResult != null && albumResult.getConfidence() == 100) {
                rtnCharset = albumResult.getName();
            } else {
                if (artistResult != null) {
                    int artistConfidence = artistResult.getConfidence();
                    if (artistConfidence >= 70) {
                        LogUtil.warn("EncodingDetector", "confidence >=70 :" + artistResult.getName() + " " + song);
                        rtnCharset = artistResult.getName();
                    } else if (artistConfidence >= 10 && "zh".equals(artistResult.getLanguage())) {
                        // A weak artist result, 10 to 69, still gives GBK when ICU reports
                        // Chinese.
                        rtnCharset = "GBK";
                    }
                }

                if (rtnCharset == null) {
                    int zhCount = 0;
                    int big5Count = 0;
                    int confidenceSum = 0;
                    // Each field counts as Chinese above 10 confidence; example: title Big5 at 40,
                    // album GB18030 at 20 and original title Big5 at 15 give three Chinese fields,
                    // two of them Big5, summing to 75, so GBK is kept.
                    if (titleResult != null && titleResult.getConfidence() > 10 && "zh".equals(titleResult.getLanguage())) {
                        ++zhCount;
                        confidenceSum += titleResult.getConfidence();
                        rtnCharset = "GBK";
                        if ("Big5".equals(titleResult.getName())) {
                            ++big5Count;
                        }
                    }

                    if (albumResult != null && albumResult.getConfidence() > 10 && "zh".equals(albumResult.getLanguage())) {
                        ++zhCount;
                        confidenceSum += albumResult.getConfidence();
                        rtnCharset = "GBK";
                        if ("Big5".equals(albumResult.getName())) {
                            ++big5Count;
                        }
                    }

                    if (originalTitleResult != null && originalTitleResult.getConfidence() > 10 && "zh".equals(originalTitleResult.getLanguage())) {
                        ++zhCount;
                        confidenceSum += originalTitleResult.getConfidence();
                        rtnCharset = "GBK";
                        if ("Big5".equals(originalTitleResult.getName())) {
                            ++big5Count;
                            rtnCharset = "GBK";
                        }
                    }

                    // Big5 needs all three fields to be Big5; with fewer than three Chinese fields
                    // the GBK guess is dropped.
                    if (big5Count >= 3) {
                        rtnCharset = "Big5";
                    } else if (zhCount < 3 || confidenceSum < 30) {
                        rtnCharset = null;
                    }

                    if (rtnCharset == null) {
                        boolean match = fileNameMatchesContent(title, album, originalTitle, song);
                        if (match) {
                            rtnCharset = "GBK";
                        }
                    }

                    if (rtnCharset == null) {
                        // A non-null vote is returned directly; a null vote leaves the result
                        // null.
                        String result = voteCharset(artistResult, titleResult, albumResult, originalTitleResult);
                        if (result != null) {
                            return result;
                        }
                    }

                }
            }
        } else {
            LogUtil.warn("EncodingDetector", "song: " + song + " byte[] is null!!!");
        }

        return rtnCharset;
    }

    // True when a dash-separated part of the file name appears in all three GBK-decoded fields.
    private static boolean fileNameMatchesContent(byte[] titleBytes, byte[] albumBytes, byte[] originalTitleBytes, String song) {
        // The name runs from after the last '/' to the last '.', or to the end when no '.' follows it.
        int nameStart = song.lastIndexOf("/") + 1;
        int nameEnd = song.lastIndexOf(".");
        // Example: "/music/[abc]Singer - Song.mp3" gives "[abc]Singer - Song", then "Singer " and
        // " Song" once the tag is removed and the name is split on '-'.
        String fileName = song.substring(nameStart, nameEnd >= nameStart ? nameEnd : song.length());
        String[] fileNameArray = bracketTagPattern.matcher(fileName).replaceAll("").split("-");
        if (fileNameArray.length > 0) {
            try {
                for (String element : fileNameArray) {
                    String fileNameElement = element.trim();
                    // Single-character parts are ignored, and a part must occur in all three
                    // fields, each decoded as GBK.
                    if (fileNameElement.length() > 1
                            && titleBytes != null && new String(titleBytes, "GBK").contains(fileNameElement)
                            && originalTitleBytes != null && new String(originalTitleBytes, "GBK").contains(fileNameElement)
                            && albumBytes != null && new String(albumBytes, "GBK").contains(fileNameElement)) {
                        return true;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // After this exception the method falls through to false.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Counts how many of the six field pairs share a detector name. The answer comes from the last
     * pair that raised the count to two or more, and it is returned only when the four confidences
     * sum to at least 100. Example: artist and title GBK with album and original title Big5
     * reaches count 2 only at the final pair, so album's Big5 is chosen.
     */
    private static String voteCharset(CharsetMatch artist, CharsetMatch title, CharsetMatch album, CharsetMatch originalTitle) {
        if (artist != null && title != null && album != null && originalTitle != null) {
            int count = 0;
            CharsetMatch matchedChardet = null;
            if (artist.getName().equals(title.getName())) {
                ++count;
            }

            if (artist.getName().equals(album.getName())) {
                ++count;
                // Here count can only be 1 or 2, so this test agrees with the >= 2 tests below.
                if (count == 2) {
                    matchedChardet = artist;
                }
            }

            if (artist.getName().equals(originalTitle.getName())) {
                ++count;
                if (count >= 2) {
                    matchedChardet = artist;
                }
            }

            if (title.getName().equals(album.getName())) {
                ++count;
                if (count >= 2) {
                    matchedChardet = title;
                }
            }

            if (title.getName().equals(originalTitle.getName())) {
                ++count;
                if (count >= 2) {
                    matchedChardet = title;
                }
            }

            if (album.getName().equals(originalTitle.getName())) {
                ++count;
                if (count >= 2) {
                    matchedChardet = album;
                }
            }

            if (count >= 2 && matchedChardet != null) {
                int sumConf = confidenceSum(artist, title, album, originalTitle);
                if (sumConf >= 100) {
                    return matchedChardet.getName();
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when any field is null, which fails the 100 threshold.
     */
    private static int confidenceSum(CharsetMatch artist, CharsetMatch title, CharsetMatch album, CharsetMatch originalTitle) {
        return artist != null && title != null && album != null && originalTitle != null ? artist.getConfidence() + title.getConfidence() + album.getConfidence() + originalTitle.getConfidence() : 0;
    }

    /**
     * Returns null for null or all-zero input and when ICU throws; otherwise returns ICU's best
     * match, which may itself be null.
     */
    public static CharsetMatch detectWithIcu(byte[] bytes) {
        CharsetMatch chardet = null;
        if (bytes != null && !isAllZero(bytes)) {
            try {
                chardet = icuDetector.setText(bytes).detect();
            } catch (Exception e) {
                LogUtil.warn("EncodingDetector", "Exception in detectCharsetWithICU(): " + e);
                e.printStackTrace();
            }
        }

        return chardet;
    }
}
