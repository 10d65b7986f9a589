/*
 * Shows albums as rows with title, artist and a cover loaded from a URL built from the album mid.
 * Opening an album navigates to its online detail screen with a shared-element transition on the
 * cover image. Selection, context menus, section names and transition names are all turned off.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v4.util.Pair;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class AlbumListAdapter  extends LoadMoreAdapter<Album>{
	
    public AlbumListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // With selectable false, startActionMode returns false and rows never show selection
        // marks.
        this.selectable = false;
    }

    @Override
    protected void bindItem(ViewHolder holder, int dataPosition) {
        Album item = data.get(dataPosition);
        if (item != null) {
            holder.titleText.setText(item.getTitle());
            holder.subtitleText.setText(item.getArtistName());
            holder.dividerView.setVisibility(View.INVISIBLE);
            holder.subtitle2Text.setVisibility(View.GONE);
            
            
            String url = AlbumSingerImageUrls.getT002Large(item.getMid());
    	
            ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder();
            // Placeholder and error both use the app's album icon, so a failed load looks the same
            // as a pending one.
            builder.setContext(activity).setUrl(url).setImageView(holder.image)
        			.setPlaceholder(AppUtil.getAlbumIconRes()).setError(AppUtil.getAlbumIconRes()).build().load();
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View view) {
    	// Uses the holder's current adapter position, shifted past any header view, to find the
    	// album.
    	Album album = data.get(toDataPosition(holder.getAdapterPosition()));

    	Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ALBUM", album);
        
        Pair pairs[] = new Pair[1];
        View image = view.findViewById(R.id.image);
        // The cover image is paired with the album-art transition name for the detail screen's
        // shared-element animation.
        pairs[0] = Pair.create(image,
        		view.getResources().getString(R.string.transition_album_art));
        DetailNavigator.openOnlineAlbumDetailWithTransition(activity, pairs, bundle);
    }
    
    @Override
    protected void applyTransitionName(View view) {
        // no transition name for these items
    }
    
    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View view, MenuItem item) {
    	return false;
    }
    
    @Override
    protected int getTransitionPrefix() {
        return 0;
    }

	@Override
	public String getSectionName(int position) {
		return "";
	}
	
	@Override
    protected void bindClickListener(ViewHolder holder) {
        // No menu listener is attached; the button is hidden instead.
        holder.menuItem.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean startMultiSelect() {
        // Mode 0 is passed, but startActionMode returns false here because selectable is off.
        return startActionMode(0);
	}
}
