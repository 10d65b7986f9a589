/*
 * Receives the centred scroll offset after scrolling settles, and during overscroll.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

public interface ScrollListener
{

	public abstract void onScrollChanged(int lineOffset);

	public abstract void onLineOffsetChanged(int lineOffset);
}
