package com.tencent.qqmusiclocalplayer.ui.equalizer;

/**
 * Callback for changes of the equalizer band levels.
 */
public interface BandListener {
    /**
     * Called when one or multiple equalizer band levels have been changed.
     */
    public void onBandsChanged(int... levels);

    /**
     * Counterpart of onBandsChanged for a reset; it carries the band levels.
     */
    public void onBandsReset(int... levels);
}
