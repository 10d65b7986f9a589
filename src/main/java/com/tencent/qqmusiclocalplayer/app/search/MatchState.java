/*
 * A text component or a match result. type is the charType class, 0 before any char is seen. range
 * is the span in the component's own text, and targetRange is where it matched in the other text;
 * a targetRange.start of -1 means failure. clone copies both ranges, so matchSeries can edit a
 * copy's range.length without touching the source. The children list is shared.
 */
package com.tencent.qqmusiclocalplayer.app.search;

import java.util.List;

/**
 * 匹配状态
 */
public class MatchState implements Cloneable{
    final SearchManager owner;
    int type;
    MatchRange range;
    MatchRange targetRange;
    List<MatchState> children;

    public MatchState(SearchManager owner, int type, MatchRange range, MatchRange targetRange, List<MatchState> children){
        this.owner = owner;
        this.type = type;
        this.range = range;
        this.targetRange = targetRange;
        this.children = children;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        MatchState state = (MatchState) super.clone();
        state.range = (MatchRange) range.clone();
        state.targetRange = (MatchRange) targetRange.clone();
        return state;
    }
}
