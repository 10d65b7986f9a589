/*
 * Single-method callback that receives the new index as an int.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

/**
 * 索引改变时的返回
 */
public interface IndexChangeListener {
    void onIndexChanged(int index);

}
