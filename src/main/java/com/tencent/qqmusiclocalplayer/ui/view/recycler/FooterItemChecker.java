package com.tencent.qqmusiclocalplayer.ui.view.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Tells a list decoration which adapter positions are trailing rows (load-more row, spacer) that
 * take no divider.
 */
public interface FooterItemChecker {
    boolean isFooterItem(int position, RecyclerView parent);
}
