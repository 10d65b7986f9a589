/*
 * Tests the album and singer screens' menus and header pictures. Setup waits for the application,
 * forgets the library and creates two empty .mp3 files in the cache directory. It inserts them as
 * two songs of one singer and album, then builds a host activity. Each test opens a screen through
 * openAlbum or openSinger and drives its menu through the Robolectric shadow. Some tests answer
 * the pick and crop requests by writing the output picture themselves, then poll the header's
 * centre pixel and background colour. shownColor and headerColor are package-visible so
 * DetailHeaderTest reads headers the same way.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment2;
import com.tencent.qqmusiclocalplayer.app.fragment.ArtistListFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The album and singer screens' menus and pictures, each screen opened from its list. */
@RunWith(RobolectricTestRunner.class)
public class DetailMenusTest {
    private AppCompatActivity host;
    /**
     * The inserted songs are kept so the removal test can check that each file is gone.
     */
    private ArrayList<SongInfo> inserted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        DetailScreensTest.forgetLibrary();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 1; i <= 2; i++) {
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song" + i);
            song.setSinger("Singer");
            song.setSingerId(7);
            song.setAlbum("Album");
            song.setAlbumId(10);
            song.setTrack(i);
            // Real empty files, so removing songs from the device has files to delete.
            File file = new File(dir, "Song" + i + ".mp3");
            // createNewFile returns false when the file already exists, and either outcome is
            // accepted.
            assertTrue(file.createNewFile() || file.exists());
            song.setFilePath(file.getPath());
            song.setDuration(200000);
            inserted.add(song);
        }
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(inserted));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releases the player and idles the looper so its posted work ends within this test.
        PlayerHelper.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlbumDetailActivity openAlbum() throws Exception {
        AlbumListFragment2 albums = new AlbumListFragment2();
        // The album count is 2, matching the two inserted songs; openSinger passes the same count.
        albums.setListType(0x10000000);
        return DetailScreensTest.openFromList(host, albums, AlbumDetailActivity.class, 2);
    }

    private SingerDetailActivity openSinger() throws Exception {
        ArtistListFragment singers = new ArtistListFragment();
        singers.setListType(0x10000000);
        return DetailScreensTest.openFromList(host, singers, SingerDetailActivity.class, 2);
    }

    /** A solid picture as a gallery or crop app writes it. */
    private static File picture(File file, int color) throws Exception {
        // A 64 by 64 bitmap in one colour, saved as JPEG at quality 100. The colour checks below
        // use loose thresholds because JPEG shifts values slightly.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The middle pixel of the header picture; 0 while it shows no loaded bitmap. */
    static int shownColor(BaseDetailActivity screen) {
        return shownColor(screen.coverImage);
    }

    static int shownColor(ImageView image) {
        // Glide wraps a square view's picture in a SquaringDrawable, whose current drawable is the picture.
        Drawable shown = image.getDrawable() == null ? null : image.getDrawable().getCurrent();
        // Glide's drawable is tested before the plain BitmapDrawable. Any other drawable, such as
        // a placeholder, gives null and so 0.
        Bitmap bitmap = shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap()
                : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        // The centre pixel, which for a 64 by 64 picture is (32, 32).
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isRed(int color) {
        // Red is over 200 and green and blue are under 60. For example, 250, 10, 5 passes, and 0
        // (no picture) fails.
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    static int headerColor(BaseDetailActivity screen) {
        Drawable bg = screen.findViewById(R.id.container_detail_info).getBackground();
        // A background that is not a ColorDrawable gives 0, which isRed rejects, so the poll keeps
        // waiting until a tint is set.
        return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
    }

    @Test
    public void albumPictureIsPickedCroppedStoredShownAndTintsTheHeader() throws Exception {
        final AlbumDetailActivity album = openAlbum();
        ShadowActivity screen = shadowOf(album);
        // The menu item must start a pick for result asking for any image type.
        screen.clickMenuItem(R.id.action_change_album_image);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picked = picture(new File(album.getCacheDir(), "picked.jpg"), Color.RED);
        // The pick is answered with a file URI, which the crop request below must carry as its
        // data.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop request names its output through EXTRA_OUTPUT. The test writes the cropped
        // picture there itself and returns OK with no data, so the screen must use that path.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), Color.RED);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The output path must be stored as the album's local picture in the database.
        assertEquals(output.getPath(), new UserDBAdapter(album).getAlbum(album.album.getId()).getLocalPicPath());
        Screens.waitUntil(() -> isRed(shownColor(album)),
                "the cropped picture is not the header");
        Screens.waitUntil(() -> isRed(headerColor(album)), "the header was not tinted from the picture");
    }

    @Test
    public void singerPictureIsPickedCroppedStoredShownAndTintsTheHeader() throws Exception {
        final SingerDetailActivity singer = openSinger();
        ShadowActivity screen = shadowOf(singer);
        screen.clickMenuItem(R.id.action_change_singer_image);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with a content URI this time; the test only requires a crop request
        // to follow.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), Color.RED);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The singer's local picture path must be the crop output.
        assertEquals(output.getPath(), new UserDBAdapter(singer).getArtist(singer.artist.getId()).getLocalPicPath());
        Screens.waitUntil(() -> isRed(shownColor(singer)), "the cropped picture is not the header");
        Screens.waitUntil(() -> isRed(headerColor(singer)), "the header was not tinted from the picture");
    }

    @Test
    public void albumPictureFromTheUrlCacheIsShown() throws Exception {
        File cached = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg"), Color.BLUE);
        // The URL cache entry holds a file path and is keyed by the first song's album, so the
        // album screen can load its cover from it.
        ImageUrlCacheManager.getInstance().putUrl(ImageUrlCacheManager.albumKey(
                FolderManager.getFolder(0x10000000).getSongs().get(0).getAlbumId()), cached.getPath());
        final AlbumDetailActivity album = openAlbum();
        // The header counts as blue when blue is over 200 and red under 60.
        Screens.waitUntil(() -> Color.blue(shownColor(album)) > 200 && Color.red(shownColor(album)) < 60,
                "the cached picture is not shown");
    }

    @Test
    public void albumMenuOpensItsSingerWithItsStoredPicture() throws Exception {
        AlbumDetailActivity album = openAlbum();
        File stored = picture(new File(album.getCacheDir(), "artist-1.jpg"), Color.RED);
        // The singer's picture path is stored, then notifyDataChanged is called so the folders
        // pick up the change before the singer screen opens.
        new UserDBAdapter(album).updateArtistLocalPic(album.songs.get(0).getSingerId(), stored.getPath());
        FolderManager.notifyDataChanged();
        shadowOf(album).clickMenuItem(R.id.action_view_singer_detail);
        // The menu item must start the singer screen without its enter animation.
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SingerDetailNoEnterAnimActivity.class.getName(), next.getComponent().getClassName());
        final SingerDetailActivity singer = Robolectric.buildActivity(SingerDetailNoEnterAnimActivity.class, next).setup().get();
        // The singer's songs load asynchronously, so the test waits for both before reading the
        // name and picture.
        Screens.waitUntil(() -> singer.songs != null && singer.songs.size() == 2, "the singer's songs did not load");
        assertEquals("Singer", singer.infoText.getText().toString());
        Screens.waitUntil(() -> isRed(shownColor(singer)), "the stored picture is not shown");
    }

    @Test
    public void albumSongsAreRemovedFromTheDevice() throws Exception {
        AlbumDetailActivity album = openAlbum();
        shadowOf(album).clickMenuItem(R.id.action_remove_from_device);
        // Idling the looper shows the confirmation dialog, which is found by the tag equal to the
        // menu action's title string.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ((android.support.v4.app.DialogFragment) album.getSupportFragmentManager()
                .findFragmentByTag(album.getString(R.string.action_remove_from_device))).getDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirm is clicked and the looper idles, both files, the folder's songs and
        // the screen itself must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        for (SongInfo song : inserted) {
            assertFalse(new File(song.getFilePath()).exists());
        }
        assertTrue(FolderManager.getFolder(0x10000000).getSongs().isEmpty());
        assertTrue(album.isFinishing());
    }

    @Test
    public void singerSongsAreAddedToAPlaylist() throws Exception {
        // The folder at 536870912 is cast to the playlist manager.
        PlaylistSongFolderManager playlists = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
        // Adds a playlist named Trip with no songs; the test expects it to be the first playlist.
        playlists.addSongsToPlaylistByName("Trip", new ArrayList<SongInfo>());
        SingerDetailActivity singer = openSinger();
        shadowOf(singer).clickMenuItem(R.id.action_add_to_playlist);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog picker = (MaterialDialog) ((android.support.v4.app.DialogFragment) singer.getSupportFragmentManager()
                .findFragmentByTag(singer.getString(R.string.action_add_to_playlist))).getDialog();
        // Picks row 2 of the picker dialog, which the checks below expect to be the Trip playlist.
        picker.onItemClick(picker.getListView(), new android.view.View(singer), 2, 2);
        Playlist trip = playlists.getPlaylists().get(0);
        assertEquals("Trip", trip.getName());
        // Each playlist has its own folder, whose id is 536870912 plus the playlist's id. Trip's
        // folder must now hold both songs.
        assertEquals(2, FolderManager.getFolder(536870912 + (int) trip.getId()).getSongs().size());
    }
}
