/*
 * Starts the album, singer and playlist detail screens, each by putting a caller-built Bundle into
 * an explicit Intent for one detail activity. There are two launch styles. The WithTransition
 * methods pass scene-transition options built from shared-view pairs. The NoAnim methods call
 * plain startActivity on separate NoEnterAnim activities. The ById methods first fetch the local
 * Album or Artist from a FolderManager folder, wrap it in a Bundle and then go through the
 * matching NoAnim method, so they never animate.
 */
package com.tencent.qqmusiclocalplayer.business.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;

import com.tencent.qqmusiclocalplayer.app.activity.AlbumDetailActivity;
import com.tencent.qqmusiclocalplayer.app.activity.AlbumDetailNoEnterAnimActivity;
import com.tencent.qqmusiclocalplayer.app.activity.OnlineAlbumDetailActivity;
import com.tencent.qqmusiclocalplayer.app.activity.OnlineSingerDetailActivity;
import com.tencent.qqmusiclocalplayer.app.activity.OnlineSingerDetailNoEnterAnimActivity;
import com.tencent.qqmusiclocalplayer.app.activity.PlaylistDetailActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SingerDetailActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SingerDetailNoEnterAnimActivity;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;

public class DetailNavigator {

    /**
     * Every WithTransition method repeats the same three steps: copy the caller's extras, build
     * scene-transition options from the view/name pairs so shared elements animate into the new
     * screen, and start through ActivityCompat, which applies those options where the platform
     * supports them.
     */
    public static void startAlbumDetailWithTransition(Activity activity, Pair[] pairArr, Bundle bundle) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairArr).toBundle());
    }

    public static void startSingerDetailWithTransition(Activity activity, Pair[] pairArr, Bundle bundle) {
        Intent intent = new Intent(activity, SingerDetailActivity.class);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairArr).toBundle());
    }

    public static void startPlaylistDetailWithTransition(Activity activity, Pair[] pairArr, Bundle bundle) {
        Intent intent = new Intent(activity, PlaylistDetailActivity.class);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairArr).toBundle());
    }

    /**
     * 打开本地专辑详情
     */
    public static void openAlbumDetailById(Activity activity, long albumId) {
        // The album is looked up by id in the folder returned for this fixed folder constant. If
        // that lookup returns null, a null Parcelable is stored and the no-animation screen still
        // opens.
        Album album = FolderManager.getFolder(268435456).getAlbum(albumId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ALBUM", album);
        openAlbumDetailNoAnim(activity, bundle);
    }

    /**
     * 打开本地歌手详情
     */
    public static void openSingerDetailById(Activity activity, long artistId) {
        // Same lookup and bundling as openAlbumDetailById, but for an artist, under the
        // BUNDLE_ARTIST key that openOnlineSingerDetailByArtist also uses.
        Artist artist = FolderManager.getFolder(268435456).getArtist(artistId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ARTIST", artist);
        openSingerDetailNoAnim(activity, bundle);
    }

    /**
     * 无动画打开本地专辑详情
     */
    public static void openAlbumDetailNoAnim(Activity activity, Bundle bundle) {
        // Goes through a distinct NoEnterAnim activity class rather than AlbumDetailActivity, and
        // passes no options bundle, so no shared-element transition is set up.
        Intent intent = new Intent(activity, AlbumDetailNoEnterAnimActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 无动画打开歌手详情
     */
    public static void openSingerDetailNoAnim(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SingerDetailNoEnterAnimActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 带动画打开在线专辑详情
     */
    public static void openOnlineAlbumDetailWithTransition(Activity activity, Pair[] pairArr, Bundle bundle) {
        Intent intent = new Intent(activity, OnlineAlbumDetailActivity.class);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairArr).toBundle());
    }

    /**
     * 带动画打开在线歌手详情
     */
    public static void openOnlineSingerDetailWithTransition(Activity activity, Pair[] pairArr, Bundle bundle) {
        Intent intent = new Intent(activity, OnlineSingerDetailActivity.class);
        intent.putExtras(bundle);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairArr).toBundle());
    }

    /**
     * 根据歌手打开在线歌手详情
     */
    public static void openOnlineSingerDetailByArtist(Activity activity, Artist artist) {
        // Unlike openSingerDetailById, the Artist is taken as given rather than looked up, and the
        // online no-animation screen is opened.
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ARTIST", artist);
        openOnlineSingerDetailNoAnim(activity, bundle);
    }

    /**
     * 无动画打开在线歌手详情
     */
    public static void openOnlineSingerDetailNoAnim(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, OnlineSingerDetailNoEnterAnimActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
