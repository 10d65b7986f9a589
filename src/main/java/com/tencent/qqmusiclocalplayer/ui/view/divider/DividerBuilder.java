/*
 * Collects the divider's settings through chained setters, and build() hands the builder itself to
 * ListDividerDecoration. The decoration then reads size, margins and the skip rules from these
 * fields each time it lays out or draws.
 */
package com.tencent.qqmusiclocalplayer.ui.view.divider;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.ui.view.list.PositionPredicate;
import com.tencent.qqmusiclocalplayer.ui.view.recycler.FooterItemChecker;

/**
 * Builds the list divider: line size and colour, left/right inset, and which rows go without one.
 */
public class DividerBuilder {
    /**
     * Size is in pixels. It is both the space reserved under a row and the height of the line
     * drawn there.
     */
    int size = 1;
    int color;
    int marginLeft;
    int marginRight;
    /**
     * Defaults to true, so the last row gets a line unless this is turned off.
     */
    boolean showLastDivider = true;
    /**
     * When true, position 0 never gets a divider.
     */
    boolean sectionHeader;
    FooterItemChecker adapter;
    PositionPredicate visibilityProvider;

    public DividerBuilder(Context context) {
    }

    public DividerBuilder size(int size) {
        this.size = size;
        return this;
    }

    public DividerBuilder color(int color) {
        this.color = color;
        return this;
    }

    public DividerBuilder margin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public DividerBuilder showLastDivider(boolean show) {
        this.showLastDivider = show;
        return this;
    }

    public DividerBuilder sectionHeader(boolean sectionHeader) {
        this.sectionHeader = sectionHeader;
        return this;
    }

    public DividerBuilder adapter(FooterItemChecker adapter) {
        this.adapter = adapter;
        return this;
    }

    public DividerBuilder visibilityProvider(PositionPredicate provider) {
        this.visibilityProvider = provider;
        return this;
    }

    /**
     * Only the colour is copied into the decoration's Paint, in its constructor. Later changes to
     * size, margins or the skip rules on this builder still take effect, but a later colour change
     * does not.
     */
    public ListDividerDecoration build() {
        return new ListDividerDecoration(this);
    }
}
