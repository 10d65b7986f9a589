/*
 * Builds cover-image URLs for albums and singers from a song's numeric ids or MID strings. Each
 * builder picks a path fragment from a table indexed first by the requested size and then by the
 * screen tier from getScreenTier, which is computed once from ScreenMetrics and cached. The
 * getXxxImage entry points first try the photo_new T001 (singer) or T002 (album) scheme keyed by
 * MID. When that gives null they fall back to the older photo scheme, which itself prefers a
 * MID-based path and falls back to the numeric id. A null song, or a song with nothing usable to
 * key on, yields null.
 */
package com.tencent.music.common;

import android.text.TextUtils;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

public class AlbumSingerImageUrls {
    private static final String TAG = "ALBUMCONFI_YCL";
    /**
     * Cached result of getScreenTier: -1 means not yet computed, and afterwards it stays 0 or 1
     * for the rest of the process.
     */
    private static int cachedTier = -1;
    /**
     * Rows are the size argument (0..2) and columns the screen tier, and the directory tables
     * below share this layout; a size outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private static String[][] albumSuffixes = {
        {"/150_albumpic_", "/150_albumpic_", "/150_albumpic_"}, 
        {"/300_albumpic_", "/300_albumpic_", "/300_albumpic_"}, 
        {"/300_albumpic_", "/500_albumpic_", "/500_albumpic_"}};
    private static String[][] albumDirs = {
        {"album/", "album/", "album/"}, 
        {"album_300/", "album_300/", "album_300/"}, 
        {"album_300/", "album_500/", "album_500/"}};
    private static String[][] midAlbumDirs = {
        {"mid_album_150/", "mid_album_150/", "mid_album_150/"}, 
        {"mid_album_300/", "mid_album_300/", "mid_album_300/"}, 
        {"mid_album_300/", "mid_album_500/", "mid_album_500/"}};
    private static String[][] singerSuffixes = {
        {"/126_singerpic_", "/150_singerpic_", "/150_singerpic_"}, 
        {"/300_singerpic_", "/300_singerpic_", "/300_singerpic_"}, 
        {"/300_singerpic_", "/500_singerpic_", "/500_singerpic_"}};
    private static String[][] singerDirs = {
        {"singer_126/", "singer/", "singer/"}, 
        {"singer_300/", "singer_300/", "singer_300/"}, 
        {"singer_300/", "singer_500/", "singer_500/"}};
    private static String[][] midSingerDirs = {
        {"mid_singer_126/", "mid_singer_150/", "mid_singer_150/"}, 
        {"mid_singer_300/", "mid_singer_300/", "mid_singer_300/"}, 
        {"mid_singer_300/", "mid_singer_500/", "mid_singer_500/"}};
    /**
     * Rows are the jj passed to buildT002Url and columns the screen tier; each entry is the resize
     * token placed right after "T002" in the URL.
     */
    private static final String[][] photoSizesT002 = {
        {"R150x150", "R150x150"}, 
        {"R150x150", "R300x300"}, 
        {"R300x300", "R500x500"}};
    /**
     * Same layout for singer T001 URLs; row 0 at tier 0 gives R120x120 where the album table gives
     * R150x150.
     */
    private static final String[][] photoSizesT001 = {
        {"R120x120", "R150x150"}, 
        {"R150x150", "R300x300"}, 
        {"R300x300", "R500x500"}};
    private static int reservedTier = -1;
    
    /**
     * Buckets by the last two decimal digits of the id: for albumId 123456, size 2 and tier 1 the
     * path after /music/photo/ is album_500/56/500_albumpic_123456_0.jpg plus the max_age query.
     * An id of zero or below yields null.
     */
    public static String getAlbumUrlById(long albumId, int size) {
    	if(albumId <= 0)
    		return null;
    	StringBuffer buff = new StringBuffer(UrlConfig.getPictureBaseUrl() + "/music/photo/");
        buff.append(albumDirs[size][getScreenTier()]);
        buff.append(albumId % 100);
        buff.append(albumSuffixes[size][getScreenTier()]);
        buff.append(albumId);
        buff.append("_0.jpg?max_age=2592000");
		LogUtil.info(TAG, "get getAlbumUrlById url :" + buff.toString());
		return buff.toString();
    }
    
    /**
     * Uses a MID path whose two subdirectories are the MID's last two characters, so MID "0012ab"
     * at size 0, tier 0 becomes mid_album_150/a/b/0012ab.jpg. A MID that is null, empty or at most
     * two characters long falls back to getAlbumUrlById with the song's numeric album id. The MID
     * path carries no max_age query, unlike the id path.
     */
    public static String getAlbumUrlForSize(SongInfo song, int size) {
		String t001Small = null;
		if (song == null) {
			return null;
		} else {
			String albumMID = song.getAlbumMid();
			if (TextUtils.isEmpty(albumMID) || albumMID.length() <= 2) {
				return getAlbumUrlById(song.getAlbumId(), size);
			} else	{
				StringBuffer buff = new StringBuffer(UrlConfig.getPictureBaseUrl() + "/music/photo/");
		        buff.append(midAlbumDirs[size][getScreenTier()]);
		        buff.append(albumMID.charAt(albumMID.length()-2));
		        buff.append("/");
		        buff.append(albumMID.charAt(albumMID.length()-1));
		        buff.append("/");
		        buff.append(albumMID);
		        buff.append(".jpg");
		        
		        LogUtil.info(TAG, "get getAlbumUrlByMID url :" +buff.toString());
		        
				t001Small = buff.toString();
			}
		}
		return t001Small;
	}
    
    /**
     * Row 2 holds the largest entries in every size table.
     */
    public static String getAlbumUrlLarge(SongInfo song) {
    	if(song == null)
    		return null;
        return getAlbumUrlForSize(song, 2);
    }
    
    /**
     * Row 0 holds the smallest entries in every size table.
     */
    public static String getAlbumUrlSmall(SongInfo song) {
    	if(song == null)
    		return null;
        return getAlbumUrlForSize(song, 0);
    }
    
    /**
     * Same last-two-digit bucketing as getAlbumUrlById but with the singer tables; at size 0 and
     * tier 0 the directory and file prefix use 126 instead of 150.
     */
    public static String getSingerUrlById(long singerId, int size) {
    	if(singerId <= 0)
    		return null;
    	StringBuffer buff = new StringBuffer(UrlConfig.getPictureBaseUrl() + "/music/photo/");
        buff.append(singerDirs[size][getScreenTier()]);
        buff.append(singerId % 100);
        buff.append(singerSuffixes[size][getScreenTier()]);
        buff.append(singerId);
        buff.append("_0.jpg?max_age=2592000");
		LogUtil.info(TAG, "get getSingerUrlById url :" + buff.toString());
		return buff.toString();
    }
    
    /**
     * Singer counterpart of getAlbumUrlForSize: it splits the singer MID the same way and falls
     * back to getSingerUrlById with the singer id.
     */
    public static String getSingerUrlForSize(SongInfo song, int size) {
		String t001Small = null;
		if (song == null) {
			return null;
		} else {
			String singerMID = song.getSingerMid();
			if (TextUtils.isEmpty(singerMID) || singerMID.length() <= 2) {
				return getSingerUrlById(song.getSingerId(), size);
			} else	{
				StringBuffer buff = new StringBuffer(UrlConfig.getPictureBaseUrl() + "/music/photo/");
		        buff.append(midSingerDirs[size][getScreenTier()]);
		        buff.append(singerMID.charAt(singerMID.length()-2));
		        buff.append("/");
		        buff.append(singerMID.charAt(singerMID.length()-1));
		        buff.append("/");
		        buff.append(singerMID);
		        buff.append(".jpg");
		        
		        LogUtil.info(TAG, "get getSingerUrlById url :" + buff.toString());
		        
				t001Small = buff.toString();
			}
		}
		return t001Small;
	}
    
    public static String getSingerUrlLarge(SongInfo song) {
    	if(song == null)
    		return null;
    	return  getSingerUrlForSize(song, 2);
    }
    
    public static String getSingerUrlSmall(SongInfo song) {
    	if(song == null)
    		return null;
        return getSingerUrlForSize(song, 0);
    }
    
    /**
     * Tier 1 when the stored screen width (the shorter side, as ScreenMetrics stores it) is at
     * least 720, otherwise 0. The first result is cached, so ScreenMetrics.setScreenMetrics has to
     * run before any URL is built. Before that call the width is still 0, and tier 0 then stays
     * fixed for the rest of the process.
     */
    public static int getScreenTier() {
        if (cachedTier >= 0) return cachedTier;
        cachedTier = ((ScreenMetrics.getScreenWidth() >= 720) ? 1 : 0);
        return cachedTier;
    }
    
    /**
     * The T001 URL is null only when the singer MID is null or blank. The fallback can still
     * return null for a song with no usable MID and a non-positive singer id.
     */
    public static String getSingerImage(SongInfo song) {
		if (song == null) {
			return null;
		} else {
			String t001Small = getT001Small(song.getSingerMid());
			if (t001Small == null
					|| TextUtils.isEmpty(t001Small)) {
				return getSingerUrlSmall(song);
			} else {
				return t001Small;
			}
		}
	}
    /**
     * Large counterpart of getSingerImage, using row 2 in both schemes.
     */
    public static String getSingerImageLarge(SongInfo song) {
		if (song == null) {
			return null;
		} else {
			String t001Large = getT001Large(song.getSingerMid());
			if (t001Large == null
					|| TextUtils.isEmpty(t001Large)) {
				return getSingerUrlLarge(song);
			} else {
				return t001Large;
			}
		}
	}
    
    /**
     * Album counterpart of getSingerImage, using the T002 scheme and the album MID.
     */
    public static String getAlbumImage(SongInfo song) {
		if (song == null) {
			return null;
		} else {
			String t002Small = getT002Small(song.getAlbumMid());
			if (t002Small == null
					|| TextUtils.isEmpty(t002Small)) {
				return getAlbumUrlSmall(song);
			} else {
				return t002Small;
			}
		}
	}
    /**
     * Large counterpart of getAlbumImage, using row 2 in both schemes.
     */
    public static String getAlbumImageLarge(SongInfo song) {
		if (song == null) {
			return null;
		} else {
			String large = getT002Large(song.getAlbumMid());
			if (large == null || TextUtils.isEmpty(large)) {
				return getAlbumUrlLarge(song);
			} else {
				return large;
			}
		}
	}
    
	
    public static String getT001Small(String singerMID) {
    	return buildT001Url(singerMID, 0);
    }
    
    public static String getT001Large(String singerMID) {
    	return buildT001Url(singerMID, 2);
    }
    
    public static String getT002Small(String albumMID) {
    	return buildT002Url(albumMID, 0);
    }
    
    public static String getT002Large(String albumMID) {
    	return buildT002Url(albumMID, 2);
    }
    
    /**
     * A null or whitespace-only MID gives null, and jj has to be 0..2. For singer MID "0012ab"
     * with jj 2 at tier 1, the result is the base URL followed by
     * /music/photo_new/T001R500x500M0000012ab.jpg and the max_age query.
     */
    private static String buildT001Url(String singerMID, int jj) {
		String singerImgUrl = null;
		if (singerMID != null && !TextUtils.isEmpty(singerMID.trim())) {
			singerImgUrl = UrlConfig.getPictureBaseUrl() + "/music/photo_new/T001"
					+ photoSizesT001[jj][getScreenTier()] + "M000"
					+ singerMID + ".jpg?max_age=2592000";
		}
		return singerImgUrl;
	}
    
    /**
     * Same shape as buildT001Url with the T002 prefix and photoSizesT002; at jj 0 both tiers get
     * R150x150.
     */
    private static String buildT002Url(String albumMID, int jj) {
		String albumImgUrl = null;
		if (albumMID != null && !TextUtils.isEmpty(albumMID.trim())) {
			albumImgUrl = UrlConfig.getPictureBaseUrl() + "/music/photo_new/T002"
					+ photoSizesT002[jj][getScreenTier()] + "M000" + albumMID
					+ ".jpg?max_age=2592000";
		}
		return albumImgUrl;
	}
}
