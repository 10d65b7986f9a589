package com.tencent.qqmusiclocalplayer.ui.view;

/**
 * Told of a SeekArc's progress changes and of the start and end of a touch on it.
 */
public interface OnSeekArcChangeListener {
    void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekArc seekArc);

    void onStopTrackingTouch(SeekArc seekArc);
}
