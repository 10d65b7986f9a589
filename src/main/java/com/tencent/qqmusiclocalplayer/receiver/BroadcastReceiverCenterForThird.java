/*
 * Handles broadcasts from other apps. When the action asks to play a given song and the intent
 * carries that song, it builds a one-song play list, hands it to the player and then opens the
 * main screen on the player view.
 */
package com.tencent.qqmusiclocalplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusiclocalplayer.app.activity.MainActivity;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * 其它App的广播处理中心
 */
public class BroadcastReceiverCenterForThird extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent getIntent) {
        // Putting the constant first in equals means a broadcast with no action simply fails the
        // check. Any other action, or this action without the song extra, is ignored.
        if ("com.tencent.qqmusiclocalplayer.PLAY_SONG_INFO_ACTION".equals(getIntent.getAction())) {
            //外部App要求播放指定歌曲
            if (getIntent.getParcelableExtra("open_app_song_info") != null) {
                PlayList playList = new PlayList(0, 0L);
                ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
                songs.add((SongInfo) getIntent.getParcelableExtra("open_app_song_info"));
                playList.replaceSongs(songs);
                try {
                    // A failure to switch is only printed, and the main screen still opens.
                    PlayerHelper.getInstance().switchPlayList(playList, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 跳转到播放界面
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("goto_player_view", true);
                // A receiver's context is not an Activity, so starting an activity from it needs a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
