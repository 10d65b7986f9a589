/*
 * Matches a lowercase keyword against song, artist and album text and marks the matched span with
 * em tags. ASCII letters in the keyword can match Chinese characters through their pinyin.
 * splitComponents cuts both texts into components by character class. matchPositions then tries
 * each target component as a start point and calls matchSeries, which walks keyword components and
 * target components forward together and asks matchComponent about each pair. A failure travels as
 * the shared activeState, whose targetRange.start is -1. Each step adds its elapsed milliseconds
 * to a timer field; the three search methods reset these timers and, outside release builds, log
 * them. getInstance creates the single instance lazily under the class lock, and the search
 * methods themselves write activeState and the timers without any lock.
 */
package com.tencent.qqmusiclocalplayer.app.search;

import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.common.encoding.PinyinHelper;
import com.tencent.common.encoding.PinyinToken;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.helper.DebugConfig;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 搜索匹配类
 */
public class SearchManager {
    /**
     * Set from MusicApplication when the singleton is built; within this class it is only
     * assigned.
     */
    private static Context appContext;
    private HashSet<SongInfo> pendingSongs;
    /**
     * Failure sentinel returned by matchComponent and matchPrefix. matchSeries spots a failed pair
     * only by its targetRange.start being -1, so matchPositions replaces this field with a start
     * -1 state before every run. The start-0 states the search methods assign are overwritten
     * before any comparison reads them.
     */
    MatchState activeState;
    /**
     * Milliseconds summed over every call made during one search and zeroed by resetTimers when
     * each search method starts; only this and splitComponentsTime are public.
     */
    public long matchTime;
    public long splitComponentsTime;
    private long seriesMatchTime;
    private long componentMatchTime;
    private long splitArrayTime;
    private long pinYinTime;
    private static SearchManager instance;

    private SearchManager(){
        pendingSongs = new HashSet<>();
        activeState = null;
        splitComponentsTime = 0L;
        matchTime = 0L;
        seriesMatchTime = 0L;
        componentMatchTime = 0L;
        splitArrayTime = 0L;
        pinYinTime = 0L;
        appContext = MusicApplication.getAppContext();
    }

    /**
     * Synchronized so that two first calls cannot build two instances.
     */
    public static synchronized SearchManager getInstance() {
        if(instance == null) {
            instance = new SearchManager();
        }

        return instance;
    }

    /**
     * Returns the songs whose name, singer or album matches keyword. Each matched field's
     * highlighted text is stored on the song, and an unmatched field gets an empty string. Songs
     * that match on name are inserted at index 0, so inputs A (name hit), B (singer only) and C
     * (name hit) come out as C, A, B.
     */
    public ArrayList<SearchSongInfo> searchSongs(String keyword, ArrayList<SearchSongInfo> songs) {
        resetTimers();
        long start = System.currentTimeMillis();
        activeState = new MatchState(this, 0, new MatchRange(this, 0, 0), new MatchRange(this, 0, 0), null);
        ArrayList<SearchSongInfo> ret = new ArrayList<>();
        boolean releaseVersion = DebugConfig.isRelease();

        // Each field gets its own matchPositions run, and every run resets activeState on its own.
        for(Iterator iterator = songs.iterator(); iterator.hasNext(); ) {
            SearchSongInfo song = (SearchSongInfo)iterator.next();

            try {
                // Targets are lowercased; callers pass the keyword lowercased too.
                int[] ex = this.matchPositions(song.getName().toLowerCase().toCharArray(), keyword.toCharArray());
                int[] artist = this.matchPositions(song.getSinger().toLowerCase().toCharArray(), keyword.toCharArray());
                int[] album = this.matchPositions(song.getAlbum().toLowerCase().toCharArray(), keyword.toCharArray());
                if(ex.length > 0 || artist.length > 0 || album.length > 0) {
                    if(ex.length > 0) {
                        song.setSongHighLight(this.highlightMatch(song.getName(), ex));
                    } else {
                        song.setSongHighLight("");
                    }

                    if(artist.length > 0) {
                        song.setSingerHighLight(this.highlightMatch(song.getSinger(), artist));
                    } else {
                        song.setSingerHighLight("");
                    }

                    if(album.length > 0) {
                        song.setAlbumHighLight(this.highlightMatch(song.getAlbum(), album));
                    } else {
                        song.setAlbumHighLight("");
                    }

                    if(ex.length > 0) {
                        ret.add(0, song);
                    } else {
                        ret.add(song);
                    }
                }
            } catch (Exception e) {
                // An exception on one song is logged, that song is left out of the result, and the
                // loop moves on to the next song.
                LogUtil.error("LocalSearchManager", "local search match failed!");
                e.printStackTrace();
            }
        }

        if(!releaseVersion) {
            LogUtil.info("LocalSearchManager", "总耗时: " + (System.currentTimeMillis() - start) + " ms");
            LogUtil.info("LocalSearchManager", "match耗时: " + this.matchTime + " ms");
            LogUtil.info("LocalSearchManager", "spilit2Components耗时: " + this.splitComponentsTime + " ms");
            LogUtil.info("LocalSearchManager", "SeriesMatch_time耗时: " + this.seriesMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "MatchComponent_time耗时 :" + this.componentMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "splitArray_time耗时: " + this.splitArrayTime + " ms");
            LogUtil.info("LocalSearchManager", "getPinYin_time耗时: " + this.pinYinTime + " ms");
        }

        return ret;
    }

    /**
     * Same flow for artists: a matched artist gets its highlighted name as its nickname and is
     * kept in input order.
     */
    public ArrayList<ExtendedArtist> searchByName(String keyword, ArrayList<ExtendedArtist> artists) {
        this.resetTimers();
        long start = System.currentTimeMillis();
        this.activeState = new MatchState(this, 0, new MatchRange(this, 0, 0), new MatchRange(this, 0, 0), null);
        ArrayList ret = new ArrayList();
        boolean releaseVersion = DebugConfig.isRelease();

        for(Iterator iterator = artists.iterator(); iterator.hasNext(); ) {
            ExtendedArtist artist = (ExtendedArtist)iterator.next();

            try {
                int[] e = this.matchPositions(artist.getName().toLowerCase().toCharArray(), keyword.toCharArray());
                if(e.length > 0) {
                    artist.setNickname(this.highlightMatch(artist.getName(), e));
                    ret.add(artist);
                }
            } catch (Exception e) {
                LogUtil.error("LocalSearchManager", "local search match failed!");
                e.printStackTrace();
            }
        }

        if(!releaseVersion) {
            LogUtil.info("LocalSearchManager", "总耗时: " + (System.currentTimeMillis() - start) + " ms");
            LogUtil.info("LocalSearchManager", "match耗时: " + this.matchTime + " ms");
            LogUtil.info("LocalSearchManager", "spilit2Components耗时: " + this.splitComponentsTime + " ms");
            LogUtil.info("LocalSearchManager", "SeriesMatch_time耗时: " + this.seriesMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "MatchComponent_time耗时 :" + this.componentMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "splitArray_time耗时: " + this.splitArrayTime + " ms");
            LogUtil.info("LocalSearchManager", "getPinYin_time耗时: " + this.pinYinTime + " ms");
        }

        return ret;
    }

    /**
     * Matches album title and artist name separately, and a hit on either keeps the album. The
     * artist highlight goes into description and the title highlight into summary, each empty when
     * its field did not match. Albums keep input order.
     */
    public ArrayList<ExtendedAlbum> searchByTitleAndArtist(String keyword, ArrayList<ExtendedAlbum> albums) {
        this.resetTimers();
        long start = System.currentTimeMillis();
        this.activeState = new MatchState(this, 0, new MatchRange(this, 0, 0), new MatchRange(this, 0, 0), null);
        ArrayList ret = new ArrayList();
        boolean releaseVersion = DebugConfig.isRelease();

        for(Iterator iterator = albums.iterator(); iterator.hasNext(); ) {
            ExtendedAlbum album = (ExtendedAlbum)iterator.next();

            try {
                int[] e = this.matchPositions(album.getTitle().toLowerCase().toCharArray(), keyword.toCharArray());
                int[] artist = this.matchPositions(album.getArtistName().toLowerCase().toCharArray(), keyword.toCharArray());
                if(e.length > 0 || artist.length > 0) {
                    if(artist.length > 0) {
                        album.setDescription(this.highlightMatch(album.getArtistName(), artist));
                    } else {
                        album.setDescription("");
                    }

                    if(e.length > 0) {
                        album.setSummary(this.highlightMatch(album.getTitle(), e));
                    } else {
                        album.setSummary("");
                    }

                    ret.add(album);
                }
            } catch (Exception e) {
                LogUtil.error("LocalSearchManager", "local search match failed!");
                e.printStackTrace();
            }
        }

        if(!releaseVersion) {
            LogUtil.info("LocalSearchManager", "总耗时: " + (System.currentTimeMillis() - start) + " ms");
            LogUtil.info("LocalSearchManager", "match耗时: " + this.matchTime + " ms");
            LogUtil.info("LocalSearchManager", "spilit2Components耗时: " + this.splitComponentsTime + " ms");
            LogUtil.info("LocalSearchManager", "SeriesMatch_time耗时: " + this.seriesMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "MatchComponent_time耗时 :" + this.componentMatchTime + " ms");
            LogUtil.info("LocalSearchManager", "splitArray_time耗时: " + this.splitArrayTime + " ms");
            LogUtil.info("LocalSearchManager", "getPinYin_time耗时: " + this.pinYinTime + " ms");
        }

        return ret;
    }

    /**
     * Wraps everything from the start of the first matched span to the end of the last span in a
     * single em pair, including any gaps between spans. Hello World with {6,3} gets Wor wrapped,
     * leaving Hello and ld outside. matches must hold at least one start/length pair, which every
     * caller checks through length > 0.
     */
    private String highlightMatch(String targetText, int[] matches) {
        int firstMatchPosition = matches[0];
        // End index is the start plus the length of the last pair.
        int lastMatchPosition = matches[matches.length - 2] + matches[matches.length - 1];
        return targetText.substring(0, firstMatchPosition) + "<em>" + targetText.substring(firstMatchPosition, lastMatchPosition) + "</em>" + targetText.substring(lastMatchPosition);
    }

    private void resetTimers() {
        this.matchTime = 0L;
        this.splitComponentsTime = 0L;
        this.seriesMatchTime = 0L;
        this.componentMatchTime = 0L;
        this.splitArrayTime = 0L;
        this.pinYinTime = 0L;
    }

    /**
     * True only for the two-letter prefixes zh, ch and sh; len must be exactly 2.
     */
    private boolean isZhShPrefix(char[] chars, int len) {
        if(len == 2 && chars[1] == 'h') {
            if(chars[0] == 'z' || chars[0] == 'c' || chars[0] == 's') {
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts a one-char match only when the first char of chars is in the listed initials set,
     * and a two-char match only for zh, ch or sh. A longer len or null chars give false. For len 0
     * or 1 the check always looks at chars[0].
     */
    private boolean isValidInitial(char[] chars, int len) {
        if(chars != null && len <= 2) {
            return len == 2?this.isZhShPrefix(chars, 2):"bpmfdtnlgkhjqxzcsrywae".contains(String.valueOf(chars[0]));
        } else {
            return false;
        }
    }

    /**
     * 字符类型: 1 字母数字或标点, 2 双字节字符, 3 其他
     */
    private int charType(char ch) {
        // Type 3 covers spaces, other ASCII symbols and chars 128 to 255. splitComponents drops
        // runs of type 3, so these chars act as separators.
        return !this.isAsciiAlnum(ch) && !this.isPunctuation(ch)?(this.isDoubleByte(ch)?2:3):1;
    }

    private boolean isAsciiAlnum(char ch) {
        // Plain ASCII ranges a-z, A-Z and 0-9 only; accented letters fall into type 3 or type 2.
        return ch >= 97 && ch <= 122 || ch >= 65 && ch <= 90 || ch >= 48 && ch <= 57;
    }

    private boolean isPunctuation(char ch) {
        boolean ret = false;
        // These five marks count as type 1, so a-b or o'neil stays a single component.
        char[] punctuations = new char[]{'(', ')', '\'', '-', '.'};
        for(char c : punctuations) {
            if(c == ch) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    private boolean isDoubleByte(char ch) {
        // Any char above 255 is type 2, which includes CJK and every other script outside Latin-1.
        return ch > 255;
    }

    /**
     * Consecutive type 1 chars form one component, as do consecutive type 3 chars, while every
     * type 2 char becomes its own component. For a-b c the result is a-b at (0,3) and c at (4,1),
     * and the space run is dropped. Each component's range is its span in chars, and its
     * targetRange stays (-1,0). len is not read; the whole array is split.
     */
    public List<MatchState> splitComponents(char[] chars, int len) {
        long start = System.currentTimeMillis();
        List ret = new ArrayList();
        // Type 0 with length 0 matches no char type, so the first char always opens a new
        // component and nothing is emitted before it.
        MatchState cur_component = new MatchState(this, 0, new MatchRange(this, -1, 0), new MatchRange(this, -1, 0), null);

        try {
            for(int i = 0; i < chars.length; ++i) {
                char ch = chars[i];
                int ch_type = this.charType(ch);
                // Type 2 never extends a run, so each double-byte char is later compared on its
                // own with pinyin or with another char.
                boolean tmp_cmp = ch_type == cur_component.type && (ch_type == 1 || ch_type == 3);
                if(tmp_cmp) {
                    cur_component.range.length++;
                } else {
                    // cur_component is reused for the next run, so the finished run is saved as a
                    // clone.
                    if(cur_component.range.length > 0 && cur_component.type != 3) {
                        ret.add((MatchState)cur_component.clone());
                    }

                    cur_component.type = ch_type;
                    cur_component.range = new MatchRange(this, i, 1);
                }
            }

            // The last run is kept unless it is a type 3 run.
            if(cur_component.range.length > 0 && cur_component.type != 3) {
                ret.add((MatchState)cur_component.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        this.splitComponentsTime += System.currentTimeMillis() - start;
        return ret;
    }

    /**
     * ex_chars is the text being searched and local_chars the keyword. ex_list holds the keyword's
     * components and local_list the target's, and matchSeries receives them in the reverse
     * pairing. The result is the matched spans in ex_chars as flat start/length pairs, or an empty
     * array.
     */
    public int[] matchPositions(char[] ex_chars, char[] local_chars) {
        long start = System.currentTimeMillis();
        // Must run before matchSeries, because a failure is reported as this state and recognised
        // by its targetRange.start of -1.
        this.activeState = new MatchState(this, 0, new MatchRange(this, -1, 0), new MatchRange(this, -1, 0), null);
        List matches = new ArrayList();
        List ex_list = this.splitComponents(local_chars, local_chars.length);
        List local_list = this.splitComponents(ex_chars, ex_chars.length);

        // Tries each target component as the start point, dropping the first one after every
        // attempt, and stops at the first attempt that matches. For keyword wor on hello world,
        // the attempt starting at hello fails, hello is dropped, and the attempt starting at world
        // yields [6,3]. A keyword with no components, such as an empty or all-space one, gives an
        // empty array.
        while(!local_list.isEmpty()) {
            matches = this.matchSeries(ex_chars, local_list, local_chars, ex_list);
            local_list.remove(0);
            if(matches.size() > 0) {
                break;
            }
        }

        this.matchTime += System.currentTimeMillis() - start;
        return this.toRangeArray(matches);
    }

    /**
     * Flattens each match's targetRange into start and length slots, so n matches give an array of
     * 2n ints.
     */
    private int[] toRangeArray(List<MatchState> states) {
        int size = states.size();
        int[] ret = new int[size * 2];

        for(int i = 0; i < size; ++i) {
            ret[i * 2] = ((MatchState)states.get(i)).targetRange.start;
            ret[i * 2 + 1] = ((MatchState)states.get(i)).targetRange.length;
        }

        return ret;
    }

    /**
     * 将查询词的各组成部分依次与目标文本的组成部分匹配, 任一部分匹配失败则返回空列表
     */
    public List<MatchState> matchSeries(char[] ex_chars, List<MatchState> ex_list, char[] local_chars, List<MatchState> local_list) {
        // Here ex_chars and ex_list are the target text and its components, and local_chars and
        // local_list are the keyword and its components, as matchPositions passes them.
        long start = System.currentTimeMillis();
        List matches = new ArrayList();
        // One iterator over the target components serves all keyword components. Each keyword
        // component therefore resumes right after the target component the previous one ended on.
        // Matching is anchored at the first target component and never skips one.
        ListIterator ex_iter = ex_list.listIterator();
        Iterator local_iter = local_list.iterator();

        while(local_iter.hasNext()) {
            MatchState state = (MatchState)local_iter.next();
            // state_end marks the last keyword component; adjustMatchType uses it to accept a
            // keyword that ends partway into a pinyin syllable.
            boolean state_end = !local_iter.hasNext();
            // Keyword components left over after the target components run out mean no match.
            if(!ex_iter.hasNext()) {
                matches.clear();
                return matches;
            }

            boolean matched = false;
            try {
                while(ex_iter.hasNext()) {
                    MatchState ex = (MatchState)ex_iter.next();
                    // ex_end marks the last target component.
                    boolean ex_end = !ex_iter.hasNext();
                    MatchState tmp = this.matchComponent(ex_chars, ex, local_chars, state, state_end, ex_end);
                    // A failed pair aborts the whole attempt, and matchPositions then retries from
                    // the next target component.
                    if(tmp.targetRange.start == -1) {
                        matches.clear();
                        this.seriesMatchTime += System.currentTimeMillis() - start;
                        return matches;
                    }

                    // The keyword component is used up, so its span is recorded in target
                    // coordinates by adding the target component's start to the offset inside that
                    // component. For wor against world at 6, offset 0 and length 3 give
                    // targetRange (6,3).
                    if(tmp.range.length == state.range.length) {
                        state.targetRange = new MatchRange(this, ex.range.start + tmp.targetRange.start, tmp.targetRange.length);
                        matches.add((MatchState)state.clone());
                        matched = true;
                        break;
                    }

                    // A partial ASCII match may not continue into another ASCII component or past
                    // the last one. The lookahead here only peeks at the next target component.
                    if(ex.type == 1 && (ex_end || ((MatchState)ex_list.get(ex_iter.nextIndex())).type == 1)) {
                        matches.clear();
                        this.seriesMatchTime += System.currentTimeMillis() - start;
                        return matches;
                    }

                    // 部分匹配: 记录已匹配部分, 剩余部分继续与后面的组成部分匹配
                    MatchState part = (MatchState)state.clone();
                    part.range.length = tmp.range.length;
                    part.targetRange = new MatchRange(this, ex.range.start + tmp.targetRange.start, tmp.targetRange.length);
                    MatchState new_state = (MatchState)state.clone();
                    // The remainder starts right after the consumed chars. If keyword zjl matched
                    // only its first char against a Chinese char, new_state covers (1,2), that is
                    // jl, and is tried on the next target component.
                    new_state.range = new MatchRange(this, part.range.length + part.range.start, state.range.length - part.range.length);
                    new_state.targetRange = new MatchRange(this, -1, 0);
                    matches.add((MatchState)part.clone());
                    state = new_state;
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // The target components ran out while part of this keyword component was still
            // unmatched, so the attempt fails.
            if(!matched) {
                matches.clear();
                this.seriesMatchTime += System.currentTimeMillis() - start;
                return matches;
            }
        }

        this.seriesMatchTime += System.currentTimeMillis() - start;
        return matches;
    }

    /**
     * Compares one keyword component (local_component) with one target component (ex_component).
     * On success, range is the keyword chars consumed and targetRange is the offset and length
     * inside the target component; on failure it returns activeState.
     */
    private MatchState matchComponent(char[] ex_chars, MatchState ex_component, char[] local_chars, MatchState local_component, boolean state_end, boolean ex_end) {
        long start = System.currentTimeMillis();
        char[] query_chars;
        char[] target_chars;
        MatchState ret;
        if(local_component.type != ex_component.type) {
            // A Chinese keyword component never matches an ASCII target component.
            if(local_component.type == 2) {
                ret = this.activeState;
                this.componentMatchTime += System.currentTimeMillis() - start;
                return ret;
            }

            // Here the keyword is ASCII and the target is a Chinese char. The target char is
            // turned into lowercase pinyin and compared with the keyword from the start of its
            // component.
            String tmp = this.toPinyin(String.valueOf(ex_chars[ex_component.range.start]));
            char[] tmp_chars = tmp.toCharArray();

            for(int i = 0; i < tmp_chars.length; ++i) {
                char[] tmpBuf = new char[20];
                // tmpBuf holds the pinyin, and matchLen is its length capped at 20.
                int matchLen = this.copyChars(tmp_chars, tmpBuf, 20);
                int matchResult = this.commonPrefixLength(tmpBuf, matchLen, this.copyRange(local_chars, local_component.range.start, local_chars.length), local_component.range.length);
                // If the pinyin is zhou and the keyword component is zjl, the common prefix is 1
                // and z is a listed initial. adjustMatchType therefore keeps 1, and one keyword
                // char is matched to this target char.
                matchResult = this.adjustMatchType(matchResult, matchLen, local_component.range.length, this.isZhShPrefix(tmpBuf, matchResult), this.isValidInitial(tmp_chars, matchResult), state_end, ex_end);
                if(matchResult > 0) {
                    this.componentMatchTime += System.currentTimeMillis() - start;
                    // Type 1 result: matchResult keyword chars consumed, matched against exactly
                    // one target char at offset 0.
                    return new MatchState(this, 1, new MatchRange(this, 0, matchResult), new MatchRange(this, 0, 1), null);
                }
            }

            ret = this.activeState;
            this.componentMatchTime += System.currentTimeMillis() - start;
            return ret;
        } else {
            // With equal types, the target suffix becomes query_chars and the keyword suffix
            // becomes target_chars, so matchPrefix's parameter names run the other way. Each
            // component length limits the comparison to that component.
            query_chars = this.copyRange(ex_chars, ex_component.range.start, ex_chars.length);
            target_chars = this.copyRange(local_chars, local_component.range.start, local_chars.length);
            this.componentMatchTime += System.currentTimeMillis() - start;
            ret = this.matchPrefix(query_chars, ex_component.range.length, target_chars, local_component.range.length);
            return ret;
        }
    }

    /**
     * Chinese components must match from their first char, and the result covers the common prefix
     * on both sides. ASCII components go to bestSubstringMatch, which may start anywhere inside
     * the target component. Null arrays or zero lengths give activeState.
     */
    private MatchState matchPrefix(char[] query_chars, int query_len, char[] target_chars, int target_len) {
        if(query_chars != null && target_chars != null) {
            if(query_len > 0 && target_len > 0) {
                MatchState ret;
                if(this.charType(query_chars[0]) == 2) {
                    int matchLen = this.commonPrefixLength(query_chars, query_len, target_chars, target_len);
                    if(matchLen > 0) {
                        ret = new MatchState(this, 2, new MatchRange(this, 0, matchLen), new MatchRange(this, 0, matchLen), null);
                    } else {
                        ret = this.activeState;
                    }
                } else {
                    ret = this.bestSubstringMatch(query_chars, query_len, target_chars, target_len);
                }

                return ret;
            } else {
                return this.activeState;
            }
        } else {
            return this.activeState;
        }
    }

    /**
     * Returns the index of the first differing char, or the shorter length when all compared chars
     * agree; for example, zhou against zjl gives 1.
     */
    private int commonPrefixLength(char[] chars1, int s1, char[] chars2, int s2) {
        int len = Math.min(s1, s2);

        for(int i = 0; i < len; ++i) {
            if(chars1[i] != chars2[i]) {
                return i;
            }
        }

        return len;
    }

    /**
     * Tries every start offset i in the query component and keeps the longest common prefix with
     * target_chars. Ties keep the earliest offset, because only a strictly longer match replaces
     * best. For query hello and target lo, i=3 gives 2, so targetRange is (3,2) and range is
     * (0,2). If no char matches, best stays (-1,0), which matchSeries treats as failure.
     */
    private MatchState bestSubstringMatch(char[] query_chars, int query_len, char[] target_chars, int target_len) {
        MatchRange best = new MatchRange(this, -1, 0);

        for(int i = 0; i < query_len; ++i) {
            char[] tmp = this.copyRange(query_chars, i, query_len);
            int matchResult = this.commonPrefixLength(tmp, tmp.length, target_chars, target_len);
            if(matchResult > best.length) {
                best = new MatchRange(this, i, matchResult);
            }
        }

        return new MatchState(this, 1, new MatchRange(this, best.start == -1?-1:0, best.length), best, null);
    }

    /**
     * Returns chars from start up to end as a new array. Callers pass the full array length as
     * end, so the result is the suffix from start.
     */
    private char[] copyRange(char[] chars, int start, int end) {
        long tmpStart = System.currentTimeMillis();
        char[] ret = new char[end - start];

        for(int j = 0; j < ret.length; ++j) {
            ret[j] = chars[start + j];
        }

        this.splitArrayTime += System.currentTimeMillis() - tmpStart;
        return ret;
    }

    /**
     * Joins the pinyin of type 2 tokens and the original text of all other tokens, then lowercases
     * the result so it can be compared char by char with the keyword. A null or empty token list
     * gives an empty string, which makes the pinyin comparison in matchComponent fail.
     */
    public String toPinyin(String src) {
        long start = System.currentTimeMillis();
        ArrayList tokens = PinyinHelper.getInstance().toPinyinTokens(src);
        StringBuilder ret = new StringBuilder();
        if(tokens != null && tokens.size() > 0) {
            Iterator iterator = tokens.iterator();

            while(iterator.hasNext()) {
                PinyinToken token = (PinyinToken)iterator.next();
                if(2 == token.type) {
                    ret.append(token.pinyin);
                } else {
                    ret.append(token.text);
                }
            }
        }

        String result = ret.toString().toLowerCase();
        this.pinYinTime += System.currentTimeMillis() - start;
        return result;
    }

    /**
     * Copies chars into container and returns the count, capped at size; null chars give 0.
     */
    int copyChars(char[] chars, char[] container, int size) {
        int len = 0;
        if(chars != null) {
            int index = 0;

            for(int i = 0; i < chars.length && i <= size; ++i) {
                container[index] = chars[i];
                ++index;
            }

            len = Math.min(index, size);
        }

        return len;
    }

    /**
     * 根据拼音匹配的长度和位置修正匹配结果, 返回 0 表示不匹配
     */
    int adjustMatchType(int matchResult, int matchLen, int targetLen, boolean isZhShPrefix, boolean isValid, boolean stateEnd, boolean existEnd) {
        // matchResult is the common prefix of pinyin and keyword, matchLen is the pinyin length,
        // and targetLen is the keyword component length. A prefix that covers the whole pinyin is
        // accepted as it is; keyword zhoujie against zhou gives 4, leaving jie for the next target
        // component.
        if(matchResult != matchLen) {
            // Here the whole keyword component is a strict prefix of the pinyin. One char is
            // always accepted. A zh, ch or sh prefix counts as 2 only on the last keyword
            // component and as 1 otherwise. Any other length is accepted only on the last keyword
            // component.
            if(matchResult >= targetLen) {
                if(matchResult == 1) {
                    return matchResult;
                }

                if(matchResult == 2 && isZhShPrefix) {
                    return stateEnd?matchResult:1;
                }

                if(stateEnd) {
                    return matchResult;
                }
            } else if(isValid) {
                if(matchResult == 2 && !existEnd && isZhShPrefix) {
                    matchResult = 1;
                }

                return matchResult;
            }

            // All remaining cases are rejected with 0; for example, keyword zho against zhou fails
            // when more keyword components follow.
            matchResult = 0;
        }

        return matchResult;
    }
}
