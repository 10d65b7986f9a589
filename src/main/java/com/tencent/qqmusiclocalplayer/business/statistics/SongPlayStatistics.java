/*
 * Builds a play record with command 1 from a PlayInfo. It holds the common header from the base
 * constructor, then one attribute per playback field: song id, timings, CDN, errors, retries,
 * decode mode and the super-sound setting.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import com.tencent.qqmusicsdk.player.online.PlayInfo;

public class SongPlayStatistics extends StatisticsXmlBuilder {

    public SongPlayStatistics(PlayInfo playInfo){
        // Unlike the click and exposure builders, this constructor neither closes nor records the
        // item, so the holder must call endItem or endItemAndSend afterwards. playInfo must not be
        // null.
        super(1);
        appendParam("songid", playInfo.getSongId());
        appendParam("songtype", playInfo.getSongType());
        appendParam("playtype", playInfo.getPlayType());
        appendParam("time", playInfo.getTime());
        appendParam("time2", playInfo.getTime2());
        appendParam("hasFirstBuffer", playInfo.getHasBuffer());
        appendParam("secondCacheCount", playInfo.getSecondCacheCount());
        appendParam("cdn", playInfo.getCdn());
        appendParam("cdnip", playInfo.getCdnIp());
        appendParam("hijackflag", playInfo.getHijackFlag()); //歌曲是否被劫持
        appendParam("err", playInfo.getError());
        appendParam("errcode", playInfo.getErrorCode());
        appendParam("retry", playInfo.getRetry());
        appendParam("player_retry", playInfo.getPlayerRetry()); //播放器重试次数
        appendParam("playdevice", playInfo.getPlayDevice());
        appendParam("filetype",playInfo.getFileType());
        appendParam("issoftdecode", playInfo.getSoftDecode());
        appendParam("streamurl", playInfo.getErrUrl());
        appendParam("url", playInfo.getUrlIndex());
        appendParam("clipped", playInfo.getClippedNum());
        appendParam("audiotime", playInfo.getAudioTime());
        appendParam("supersound", playInfo.getSuperSound());
    }

}
