/*
 * Plugs the Special song and album fragments into MusicLibraryFragment by overriding its three
 * creation hooks.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public class FragmentFactory extends MusicLibraryFragment {

	@Override
	protected SongListFragment3 createSongFragment() {
		return new SpecialSongListFragment2();
	}

	@Override
	protected ArtistListFragment createPlaylistFragment() {
		return new SpecialAlbumListFragment2();
	}

	@Override
	protected AlbumListFragment2 createAlbumFragment() {
		return new SpecialAlbumListFragment();
	}
}
