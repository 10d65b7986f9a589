/*
 * Start index and length of a span in a char array, where start -1 means no match. Its plain
 * field-copy clone is what MatchState.clone uses.
 */
package com.tencent.qqmusiclocalplayer.app.search;

/**
 * 匹配出的范围
 */
class MatchRange implements Cloneable{
    final SearchManager owner;
    int start;
    int length;

    public MatchRange(SearchManager owner, int start, int length){
        this.owner = owner;
        this.start = start;
        this.length = length;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
