/*
 * Callback ModeText invokes after its bounds move, so the owner repaints.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

public interface RedrawListener {
    void onRedraw();
}
