package com.tencent.qqmusiclocalplayer.ui.equalizer;

/**
 * Reports the selected mode both by position and by its string value.
 */
public interface ModeChangeListener {

    /**
     * Called when the equalizer mode has been changed.
     * @param position The position of the selected mode.
     * @param mode The selected mode(String value).
     */
    public void onModeChanged(int position, String mode);
}
