/*
 * Builds SongInfo and SearchSongInfo objects from two response shapes: flat SongItem records and
 * nested NewSongItem records. Each input field is copied into the matching setter, and each source
 * maps its raw type to a local type code through its own rules. NewSongItem conversion goes
 * through mapSongType, while SongItem uses inline rules that also look at the song id and the
 * nGoSoso flag. The search path reuses the NewSongItem mapping and then adds highlight strings,
 * and toSongInfoList widens search results back to SongInfo.
 */
package com.tencent.qqmusiclocalplayer.business.convert;

import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongAlbumItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongSingerItem;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类主要是为了SongInfo的各种来源的转换
 */
public class SongConverter {

	/**
	 * A null input returns an empty list, not null.
	 */
	public static ArrayList<SongInfo> convertSongItems(ArrayList<SongItem> SongItems) {
		ArrayList<SongInfo> list = null;
		if (SongItems == null) {
			list = new ArrayList<SongInfo>();
			return list;
		}

		list = new ArrayList<SongInfo>();
		int songType;
		for(SongItem item : SongItems) {
			// Type 5 maps straight to 21 and skips the nGoSoso refinement below.
			if (item.getSongtype() == 5) {
				songType = 21;
			} else {
				if (item.getSongtype()>0) {
					if (item.getSongtype() == 1) {
						songType = 2;
					} else {
						songType = 4;
					}
				} else {
					// When songtype is zero or negative, the sign of the parsed id decides the
					// type. For example, id "-3" gives 4 and id "12" gives 2.
					if (Integer.parseInt(item.getSongid()) < 0) {
						songType = 4;
					} else {
						songType = 2;
					}
				}
				// Only type 2 is refined. With nGoSoso 1, a positive 128 size gives 6, otherwise
				// 8, so songtype 0, id "12" and n128Size 0 ends as 8.
				if (item.getnGoSoso()==1 && songType == 2) {
					if (item.getN128Size()>0) {
						songType = 6;
					} else {
						songType = 8;
					}
				}
			}

			SongInfo info = new SongInfo(Long.parseLong(item.getSongid()), songType);
			info.setName(item.getSongname());
			info.setSinger(item.getSingername());
			info.setAlbum(item.getAlbumname());
			// The URL is stored only when the SongInfo built from songType reports isSosoMusic.
			if (info.isSosoMusic()) {
				info.set128KMP3Url(item.getUrl());
			}
			// Playtime is scaled by 1000, so 215 becomes 215000.
			info.setDuration(item.getPlaytime()*1000);
			info.setSize128(item.getN128Size());
			info.setHQSize(item.getN320size());
			info.setFlacSize(item.getFlacsize());
			// The album id, singer id, singer type and singer uin are parsed from strings. A
			// non-numeric value throws NumberFormatException, which aborts the whole call without
			// returning a partial list.
			info.setAlbumId(Integer.parseInt(item.getAlbumid()));
			info.setSingerId(Integer.parseInt(item.getSingerid()));
			// This is the same nGoSoso flag that turned type 2 into 6 or 8 above.
			info.setExpiredFlag(item.getnGoSoso()==1);

			info.setMid(item.getSongmid());
			info.setMediaMid(item.getStrMediaMid());
			info.setAction(item.getAction());
			info.setEQ(item.getEq());
			info.setSingerType(Integer.parseInt(item.getSingertype()));
			info.setSingerUIN(Long.parseLong(item.getSingeruin()));
			info.setMVId(item.getVid());
			info.setLongRadio(item.getLongradio());
			info.setMsgId(item.getMsgId());
			info.setProtectTime(item.getProtect());
			info.setDujia(item.getIsonly() == 1);
			info.setKmid(item.getKmid());
			info.setSingerMid(item.getSingermid());
			info.setAlbumMid(item.getAlbummid());
			info.setSwitch(item.getNswitch());
			info.setPayTrackMonth(item.getPayTrackMonth());
			info.setPayTrackPrice(item.getPayTrackPrice());
			info.setPayAlbumPrice(item.getPayAlbumPrice());
			info.setTrySize(item.getTrySize());
			info.setTryBegin(item.getTryBegin());
			info.setTryEnd(item.getTryEnd());
			info.setPayPlay(item.getPayPlay());
			info.setPayDownload(item.getPayDownload());
			info.setPayStatus(item.getPayStatus());
            info.setAlbumDes(item.getAlbumdesc());
			// cdIdx is stored as its decimal string.
			info.setCDIndex(item.getCdIdx() + "");
			list.add(info);
		}
		return list;
	}

	/**
	 * A null item returns null. The type comes from mapSongType, and missing sub-objects leave
	 * their fields at SongInfo's defaults.
	 */
	public static SongInfo convertNewSong(NewSongItem items, boolean useHref3) {
		SongInfo info = null;
		if(items != null) {
			info = new SongInfo(items.getId(), mapSongType(items.getType()));
			info.setName(items.getName());
			// Only the first singer is used; any further singers are ignored.
			if (items.getSinger() != null && items.getSinger().size() > 0 && items.getSinger().get(0) != null) {
				info.setSinger(items.getSinger().get(0).getName());
				info.setSingerId(items.getSinger().get(0).getId());
				info.setSingerType(items.getSinger().get(0).getType());
				info.setSingerUIN(items.getSinger().get(0).getUin());
				info.setSingerMid(items.getSinger().get(0).getMid());
			}

			if (info.isSosoMusic()) {
				// useHref3 chooses between the href3 link and the plain url for the 128K URL.
				if (useHref3) {
					info.set128KMP3Url(items.getHref3());
				} else {
					info.set128KMP3Url(items.getUrl());
				}
			}
			if(items.getFile()!=null) {
				info.setMediaMid(items.getFile().getMedia_mid());
			}
			info.setNewStatus(items.getNewStatus());

			if(items.getFile()!=null)
			{
				info.setSize128(items.getFile().getSize_128mp3());
				info.setHQSize(items.getFile().getSize_320mp3());
				info.setFlacSize(items.getFile().getSize_flac());
				info.setTrySize(items.getFile().getSize_try());
				info.setTryBegin(items.getFile().getTry_begin());
				info.setTryEnd(items.getFile().getTry_end());
				info.setSize48(items.getFile().getSize_48aac());
			}

			if(items.getAlbum()!=null) {
				info.setAlbum(items.getAlbum().getName());
				info.setAlbumId(items.getAlbum().getId());
				info.setAlbumMid(items.getAlbum().getMid());
				info.setAlbumDes(items.getAlbum().getTitle());
			}

			// The interval is scaled by 1000, so 180 becomes 180000.
			info.setDuration(items.getInterval()*1000);
			info.setMid(items.getMid());

			if(items.getMv()!=null)
			{
				// The MV id is numeric here but is stored as a string.
				info.setMVId(String.valueOf(items.getMv().getId()));
			}
			info.setEQ(items.getEq());
			info.setDocid(items.getDocid());
			info.setProtectTime(items.getProtect());
			info.setDujia(items.getIsonly() == 1);
			if(items.getKsong()!=null){
				info.setKmid(items.getKsong().getMid());
			}

			if(items.getAction()!=null)
			{
				info.setSwitch(items.getAction().getSwitchX());
				info.setAlert(items.getAction().getAlert());
				info.setMsgId(items.getAction().getMsgid());
			}

			if(items.getPay()!=null){
			    info.setPayTrackMonth(items.getPay().getPay_month());
				info.setPayTrackPrice(items.getPay().getPrice_track());
				info.setPayAlbumPrice(items.getPay().getPrice_album());
				info.setPayPlay(items.getPay().getPay_play());
				info.setPayDownload(items.getPay().getPay_down());
				info.setPayStatus(items.getPay().getPay_status());
			}
		}
		return info;
	}

	/**
	 * Mirrors convertNewSong field for field, but builds a SearchSongInfo, so a change to one
	 * mapping usually needs the same change in the other.
	 */
	public static SearchSongInfo toSearchSongInfo(NewSongItem items, boolean useHref3) {
		SearchSongInfo info = null;
		if(items != null) {
			info = new SearchSongInfo(items.getId(), mapSongType(items.getType()));
			info.setName(items.getName());
			if (items.getSinger() != null && items.getSinger().size() > 0 && items.getSinger().get(0) != null) {
				info.setSinger(items.getSinger().get(0).getName());
				info.setSingerId(items.getSinger().get(0).getId());
				info.setSingerType(items.getSinger().get(0).getType());
				info.setSingerUIN(items.getSinger().get(0).getUin());
				info.setSingerMid(items.getSinger().get(0).getMid());
			}

			if (info.isSosoMusic()) {
				if (useHref3) {
					info.set128KMP3Url(items.getHref3());
				} else {
					info.set128KMP3Url(items.getUrl());
				}
			}
			if(items.getFile()!=null) {
				info.setMediaMid(items.getFile().getMedia_mid());
			}
			info.setNewStatus(items.getNewStatus());

			if(items.getFile()!=null)
			{
				info.setSize128(items.getFile().getSize_128mp3());
				info.setHQSize(items.getFile().getSize_320mp3());
				info.setFlacSize(items.getFile().getSize_flac());
				info.setTrySize(items.getFile().getSize_try());
				info.setTryBegin(items.getFile().getTry_begin());
				info.setTryEnd(items.getFile().getTry_end());
				info.setSize48(items.getFile().getSize_48aac());
			}

			if(items.getAlbum()!=null) {
				info.setAlbum(items.getAlbum().getName());
				info.setAlbumId(items.getAlbum().getId());
				info.setAlbumMid(items.getAlbum().getMid());
				info.setAlbumDes(items.getAlbum().getTitle());
			}

			info.setDuration(items.getInterval()*1000);
			info.setMid(items.getMid());

			if(items.getMv()!=null)
			{
				info.setMVId(String.valueOf(items.getMv().getId()));
			}
			info.setEQ(items.getEq());
			info.setDocid(items.getDocid());
			info.setProtectTime(items.getProtect());
			info.setDujia(items.getIsonly() == 1);
			if(items.getKsong()!=null){
				info.setKmid(items.getKsong().getMid());
			}

			if(items.getAction()!=null)
			{
				info.setSwitch(items.getAction().getSwitchX());
				info.setAlert(items.getAction().getAlert());
				info.setMsgId(items.getAction().getMsgid());
			}

			if(items.getPay()!=null){
			    info.setPayTrackMonth(items.getPay().getPay_month());
				info.setPayTrackPrice(items.getPay().getPrice_track());
				info.setPayAlbumPrice(items.getPay().getPrice_album());
				// Unlike convertNewSong, play and download are set to 1 instead of the server's
				// pay_play and pay_down values.
				info.setPayPlay(1);
				info.setPayDownload(1);
				info.setPayStatus(items.getPay().getPay_status());
			}
		}
		return info;
	}

	/**
	 * Fetches the URL through href3, then fills the three highlight fields. Each one prefers the
	 * item's title and falls back to its plain name.
	 */
	private static SearchSongInfo toSearchSongInfoWithHighlight(NewSongItem items) {
		SearchSongInfo info = toSearchSongInfo(items, true);

        String SongTitle = items.getTitle();
        if(SongTitle != null && !SongTitle.equals(""))
        {
        	 info.setSongHighLight(SongTitle);
        }
        else
        {
        	 info.setSongHighLight(items.getName());
        }

		List<SongSingerItem> singerList = items.getSinger();
        String singerTitle = "";
        // Singer titles are joined with "/", so titles A and B give "A/B". When the list is null
        // or empty, the singer highlight is left unset.
        if(singerList != null && singerList.size() > 0) {
            int ListSize = items.getSinger().size();
            for(int i=0; i<ListSize; i++) {
                 singerTitle += singerList.get(i).getTitle();
                 if(i != ListSize-1) {
                     singerTitle += "/";
                 }
            }
             info.setSingerHighLight(singerTitle);
        }

        SongAlbumItem albumItem = items.getAlbum();
        // With no album object, the album highlight stays unset.
        if(albumItem != null) {
        	if(albumItem.getTitle() != null && !albumItem.getTitle().equals("")){
        		info.setAlbumHighLight(albumItem.getTitle());
        	}else{
        		info.setAlbumHighLight(albumItem.getName());
        	}
        }
		return info;
	}

	/**
	 * Unlike convertSongItems, a null input returns null. A null element gives a null entry,
	 * because convertNewSong returns null for it.
	 */
	public static ArrayList<SongInfo> convertNewSongs(ArrayList<NewSongItem> items){
		ArrayList<SongInfo> list = null;
		list = new ArrayList<SongInfo>();
		if(items != null){
			for(NewSongItem item : items){
				SongInfo info = convertNewSong(item, false);
				list.add(info);
			}
		}else{
			list = null;
		}

		return list;
	}

	/**
	 * A null input returns null rather than an empty list.
	 */
	public static ArrayList<SearchSongInfo> convertToSearchSongInfos(List<NewSongItem> items){
		ArrayList<SearchSongInfo>  list = new ArrayList<SearchSongInfo>();
		if(items != null){
			for(NewSongItem item : items){
				SearchSongInfo info = toSearchSongInfoWithHighlight(item);
				list.add(info);
			}
		}else{
			list = null;
		}

		return list;
	}

	/**
	 * Each SearchSongInfo is added as the same object, widened to SongInfo, and a null input
	 * returns null.
	 */
	public static ArrayList<SongInfo> toSongInfoList(List<SearchSongInfo> songs){
		ArrayList<SongInfo> infos = new ArrayList<SongInfo>();
		if(songs != null){
			for(SearchSongInfo info : songs){
				infos.add(info);
			}
		}else{
			infos = null;
		}
		return infos;
	}

	// Maps the server's song type to the local song type code; 111-113 are kept as they are.
	public static int mapSongType(int TxSongType) {
		// Every case overwrites this starting value. Types 0 and 1 both give 2, type 5 gives 21,
		// and any other type, such as 7, gives 4.
		int type = 4;
		switch (TxSongType) {
		case 0:
			type = 2;
			break;
		case 1:
			type = 2;
			break;
		case 111:
		case 112:
		case 113:
			type = TxSongType;
			break;
		case 5:
			type = 21;
			break;
		default:
			type = 4;
			break;
		}
		return type;
	}
}
