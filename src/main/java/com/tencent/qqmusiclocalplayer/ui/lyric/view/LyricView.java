/*
 * Draws up to three parallel lyric tracks on a custom View: a main track plus two companion
 * tracks, each kept only when its line count equals the main track's. setLyrics copies and lays
 * out the tracks and records their block heights. onMeasure turns those heights into the view's
 * size in display mode 70, and onDraw chooses a drawing path from displayMode, showTranslation,
 * highlightMode, the track type and which companion line the parent LyricScrollView reports as
 * visible. setPlaybackTime stores a wall-clock base and finds the current sentence;
 * drawKaraokeSentence later derives the sung position from that base on every frame. Redraws and
 * side effects are requested by posting message codes to two main-looper handlers, and long
 * highlighted sentences scroll sideways through a Scroller that computeScroll polls.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.tencent.music.common.ScreenMetrics;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine2;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricSegment;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sits inside a LyricScrollView and shares its vertical scroll state: onDraw and
 * setTextSizeAndLayout move the parent and its scroller, and mode 70 asks it to scrollToLine for
 * the current sentence. Horizontal scrolling is done on this view itself with its own scroller.
 */
class LyricView extends View {

    /**
     * Drawn only in display modes 20 and 50, and only when it is not empty, hints are on and the
     * view is not in desk mode.
     */
    private String hintText;
    /**
     * Width used to centre text in drawMultiLineText; onSizeChanged keeps it current, and
     * setLyrics falls back to the screen width while it is still 0.
     */
    private int viewWidth;
    final LyricScrollView scrollView;
    /**
     * Switches onDraw to the one-sentence-per-row layout, drops the left padding from the content
     * width and lets long highlighted lines scroll sideways. Desk mode forces it to true in both
     * the constructor and setDeskLyric.
     */
    boolean showTranslation = false;
    // 当前是否为桌面歌词
    private boolean isDeskLyric = false;
    /**
     * Text of the sentence whose horizontal scroll was last reset; when the sentence now being
     * drawn has different text, onDraw scrolls back to x = 0 before drawing it.
     */
    private String lastSentenceKey = "";
    /**
     * Set once a long sentence has started its sideways smooth scroll so that later frames do not
     * restart it; it also gates scrollSmoothTo and computeScroll. It is cleared whenever the
     * horizontal scroll is reset for a new sentence.
     */
    private boolean isScrollingToHighlight = false;
    /**
     * Read from styled attribute index 14, defaulting to -1.
     */
    int lineLimit = -1;
    /**
     * Index of the sentence drawn as current. setPlaybackTime updates it, and onDraw clamps it
     * into the active list before use.
     */
    int currentIndex = 0;
    /**
     * Selects the branch taken in onDraw; setDisplayMode clears all three tracks for any value
     * other than 70.
     */
    int displayMode = 0;
    /**
     * Picks the recognizer text sizes in setRecognizerMode and the 9 dp instead of 43 dp default
     * padding in getLeftPadding.
     */
    private boolean isRecognizing = false;
    /**
     * -1 means not yet computed; getLeftPadding fills it from screen density on first use and
     * caches the result.
     */
    private int leftPadding = -1;
    private float shadowRadius = 1.0F;
    private float shadowDx = 1.0F;
    private float shadowDy = 1.0F;
    private int shadowColor = 1593835520;
    /**
     * Only changed through setHighlightMode. The values 16 and 256 pick which of the two
     * alternating rows onDraw renders in translation mode, and they enable word wrapping together
     * with the two flags below.
     */
    private int highlightMode = 0;
    private boolean wordHighlightEnabled = false;
    private boolean lineHighlightEnabled = false;
    /**
     * Wall-clock time minus playback position at the last setPlaybackTime, so that
     * currentTimeMillis() - playbackBase gives the position while playback runs.
     */
    long playbackBase = 0L;
    /**
     * Set by every setPlaybackTime so that the next translation-mode draw resets the horizontal
     * scroll even when the sentence text has not changed.
     */
    private boolean needsReset = false;
    /**
     * Parent height captured on each draw; it anchors the no-lyric text when bottomOffset is set.
     */
    private int parentHeight = 0;
    /**
     * Content height of the main track in pixels, used by onMeasure in mode 70. It holds 3500
     * until lyrics are laid out; dropped companion tracks are set back to 3500 in setLyrics.
     */
    private int primaryBlockHeight = 3500;
    private int secondaryBlockHeight = 3500;
    private int tertiaryBlockHeight = 3500;
    /**
     * Text width the tracks were last laid out for. -1 makes the first mode-70 draw lay them out
     * again, and any later difference from the current width does the same.
     */
    private int contentWidth = -1;
    private boolean showHints = true;
    /**
     * Set by setLyrics when the main track's type is 3; onDraw uses it once to return the vertical
     * scroll to the top and then clears it.
     */
    private boolean scrollPending = false;
    /**
     * Subtracted from the y of the hint text in modes 20 and 50.
     */
    private int lineOffset = 0;
    /**
     * Top baseline of each sentence from the last mode-70 list draw, keyed by sentence index;
     * drawCurrentLineMarker binary-searches these values.
     */
    private HashMap<Integer, Integer> lineTops = new HashMap<Integer, Integer>();
    /**
     * Receives message 0 after most state changes to trigger a redraw.
     */
    private final Handler redrawHandler = new LyricViewHandler(this, Looper.getMainLooper());
    final Object lock = new Object();
    /**
     * Receives message codes 0, 33, 34, 49 and 50 from setLyrics, setDeskLyric and the scroll
     * request methods.
     */
    final Handler eventHandler = new RefreshTimerHandler(this, Looper.getMainLooper());
    private Context mContext;
    /**
     * Main track; its type (1, 2 or 3) selects the drawing style and its offset is subtracted from
     * playback time.
     */
    final LyricLine primaryLines;
    /**
     * Companion track drawn under each main sentence when the scroll view reports the first extra
     * line as visible.
     */
    final LyricLine secondaryLines;
    /**
     * Companion track drawn under each main sentence, with karaoke highlighting of the current
     * one, when the second extra line is visible.
     */
    final LyricLine tertiaryLines;
    /**
     * Negative means the no-lyric text is drawn at the vertical centre; otherwise it is placed
     * this many pixels above the parent's bottom edge.
     */
    private int bottomOffset;
    private final Paint primaryPaint;
    /**
     * Paint for the current main sentence and for karaoke text already sung.
     */
    private final Paint highlightPaint;
    /**
     * Paint for non-current main lines in translation mode and for unsung karaoke text of the main
     * track.
     */
    private final Paint btPaint;
    /**
     * Used to measure the word being sung in the main track and, in mode 256, the width for
     * right-aligning a sentence.
     */
    private final Paint btShadowPaint;
    private final Paint secondaryPaint;
    /**
     * Highlight paint for companion tracks; its metrics also set subHighlightTop in onDraw.
     */
    private final Paint secondaryHighlightPaint;
    private final Paint tertiaryPaint;
    private final Paint tertiaryHighlightPaint;
    /**
     * Gap below each main line; setTextSizeAndLayout rescales it to keep its ratio to lineHeight.
     */
    int lineSpacing;
    /**
     * Gap used after main lines that have a companion line beneath them, and after each companion
     * line.
     */
    int subLineSpacing;
    /**
     * Extra gap after each main-plus-companion pair in the companion layouts.
     */
    int blockSpacing;
    int lineHeight;
    int subLineHeight;
    /**
     * Text shown in display modes 30, 40 and 60.
     */
    private final String noLyricText;
    /**
     * Text shown when a track is neither type 1 nor type 2 and there is nowhere to place lines.
     */
    private final String infoText;
    private String defaultText;
    /**
     * Drives horizontal scrolling only; vertical scrolling goes through the scroll view's own
     * scroller.
     */
    private Scroller scroller;

    /**
     * Reads sizes, colours, flags and spacings from the LyricView styleable, builds eight paints
     * that share one shadow setting, and derives the two line heights from font metrics. The three
     * tracks start empty, so nothing is drawn until setLyrics runs.
     */
    public LyricView(LyricScrollView lyricScrollView, Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = lyricScrollView;
        // Each instance takes the next value of a static counter on LyricScrollView, so views made
        // in turn get distinct ids.
        setId(nextViewId());
        mContext = context;
        primaryLines = new LyricLine(2, 0, null);
        secondaryLines = new LyricLine(1, 0, null);
        tertiaryLines = new LyricLine(2, 0, null);
        // Attributes are read by position within the styleable, so the indices below must match
        // its declaration order.
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.LyricView, 0, 0);
        int textSize = typedAttrs.getDimensionPixelSize(0, 16);
        typedAttrs.getDimensionPixelSize(12, 20);
        bottomOffset = typedAttrs.getDimensionPixelSize(23, -1);
        int hlTextSize = typedAttrs.getDimensionPixelSize(4, 20);
        int hlColor = typedAttrs.getColor(8, 0xff);
        int nrColor = typedAttrs.getColor(2, 0xffb2b2b2);
        int subTextSize = typedAttrs.getDimensionPixelSize(1, textSize);
        int hlSubTextSize = typedAttrs.getDimensionPixelSize(5, hlTextSize);
        showTranslation = typedAttrs.getBoolean(13, false);
        isDeskLyric = typedAttrs.getBoolean(22, false);
        // Desk mode always draws one sentence per row, so it implies translation mode regardless
        // of attribute 13.
        if (isDeskLyric) {
            showTranslation = isDeskLyric;
        }
        lineLimit = typedAttrs.getInt(14, -1);
        leftPadding = typedAttrs.getDimensionPixelSize(15, -1);
        boolean isShadowLayer = typedAttrs.getBoolean(16, true);
        shadowRadius = typedAttrs.getFloat(17, 1.0F);
        shadowDx = typedAttrs.getFloat(18, 1.0F);
        shadowDy = typedAttrs.getFloat(19, 1.0F);
        shadowColor = typedAttrs.getColor(20, 1593835520);
        showHints = typedAttrs.getBoolean(21, true);
        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextSize(textSize);
        primaryPaint.setColor(nrColor);
        // Attribute 16 (default true) decides whether every paint gets the same shadow radius,
        // offset and colour from attributes 17 to 20.
        if (isShadowLayer) {
            primaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(hlTextSize);
        highlightPaint.setColor(hlColor);
        if (isShadowLayer) {
            highlightPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        btPaint = new Paint();
        btPaint.setAntiAlias(true);
        btPaint.setTextSize(hlTextSize);
        btPaint.setColor(nrColor);
        if (isShadowLayer) {
            btPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        btShadowPaint = new Paint();
        btShadowPaint.setAntiAlias(true);
        btShadowPaint.setTextSize(hlTextSize);
        if (isShadowLayer) {
            btShadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextSize(subTextSize);
        secondaryPaint.setColor(nrColor);
        if (isShadowLayer) {
            secondaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        secondaryHighlightPaint = new Paint();
        secondaryHighlightPaint.setAntiAlias(true);
        secondaryHighlightPaint.setTextSize(hlSubTextSize);
        secondaryHighlightPaint.setColor(hlColor);
        if (isShadowLayer) {
            secondaryHighlightPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        tertiaryPaint = new Paint();
        tertiaryPaint.setAntiAlias(true);
        tertiaryPaint.setTextSize(hlSubTextSize);
        tertiaryPaint.setColor(nrColor);
        if (isShadowLayer) {
            tertiaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        tertiaryHighlightPaint = new Paint();
        tertiaryHighlightPaint.setAntiAlias(true);
        tertiaryHighlightPaint.setTextSize(hlSubTextSize);
        if (isShadowLayer) {
            tertiaryHighlightPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        lineSpacing = typedAttrs.getDimensionPixelSize(10, 20);
        subLineSpacing = typedAttrs.getDimensionPixelSize(6, 20);
        blockSpacing = typedAttrs.getDimensionPixelSize(7, 20);
        Paint tempPaint;
        // Line heights are taken from the highlight paints in translation mode and from the normal
        // paints otherwise, because those are the sizes used for each row in that layout.
        if (showTranslation) {
            tempPaint = highlightPaint;
        } else {
            tempPaint = primaryPaint;
        }
        Paint.FontMetrics fontMetrics = tempPaint.getFontMetrics();
        float spacing = 0.3F;
        if (showTranslation) {
            tempPaint = secondaryHighlightPaint;
        } else {
            tempPaint = secondaryPaint;
        }
        Paint.FontMetrics secFontMetrics = tempPaint.getFontMetrics();
        // Height is the font's bottom minus its top plus 0.3, truncated; for example, top -20.5
        // and bottom 5.2 give 25.7 + 0.3 = 26.0, so 26 px.
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top + spacing);
        subLineHeight = (int) (secFontMetrics.bottom - secFontMetrics.top + spacing);

        // Recycled only after the last attribute read, since the TypedArray must not be used
        // afterwards.
        typedAttrs.recycle();

        noLyricText = context.getString(R.string.player_lyric_none);
        infoText = context.getString(R.string.player_lyric_txt_info);
        defaultText = context.getString(R.string.player_lyric_default);
        currentIndex = 0;

        // The interpolator eases sideways scrolls in and out over the duration given to
        // scrollSmoothTo.
        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getPrimaryLyricType() {
        return primaryLines.type;
    }

    public int getPrimaryLineTotal() {
        return primaryLines.getLineCount();
    }

    /**
     * Computes the padding on first use from density: for example, density 2.0 gives 86 px
     * normally or 18 px in recognizer mode. The value is cached, so a later change of recognizer
     * mode has no effect unless setLeftPadding assigns -1.
     */
    private int getLeftPadding() {
        if (leftPadding == -1) {
            leftPadding = (int) ((this.isRecognizing ? 9 : 43) * ScreenMetrics.getDensity());
        }
        return leftPadding;
    }

    void setLeftPadding(int i) {
        leftPadding = i;
    }

    void setTranslated(boolean i) {
        showTranslation = i;
    }

    /**
     * Turning desk mode off posts message 49; turning it on forces translation mode, as the
     * constructor does.
     */
    void setDeskLyric(boolean i) {
        isDeskLyric = i;
        if (!isDeskLyric) {
            this.eventHandler.sendEmptyMessage(49);
        } else {
            showTranslation = this.isDeskLyric;
        }
    }

    final void setShowHints(boolean show) {
        showHints = show;
    }

    /**
     * 横向滚动到指定位置，仅在需要滚动高亮歌词时生效
     */
    private void scrollSmoothTo(int x, int duration) {
        if (isScrollingToHighlight) {
            int dx = x - scroller.getFinalX();
            if (dx != 0) {
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0, duration);
                invalidate();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset() && this.isScrollingToHighlight) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * The counter is static on LyricScrollView, so it is shared by every instance.
     */
    private int nextViewId() {
        LyricScrollView.lineGap++;
        return LyricScrollView.lineGap;
    }

    /**
     * Ignored outside translation mode or in desk mode; setting the same value again does not
     * redraw.
     */
    public void setHighlightMode(int i) {
        if (this.showTranslation && !this.isDeskLyric && highlightMode != i) {
            highlightMode = i;
            Handler handler = this.redrawHandler;
            handler.sendEmptyMessage(0);
        }
    }

    public void setWordHighlight(boolean enabled) {
        this.wordHighlightEnabled = enabled;
    }

    public void setLineHighlight(boolean enabled) {
        this.lineHighlightEnabled = enabled;
    }

    /**
     * Adds or removes the shadow only on the four main-track paints; the companion-track paints
     * keep the shadow set in the constructor. A redraw is posted in both cases.
     */
    public void setShadowEnabled(boolean enabled) {
        if (enabled) {
            this.primaryPaint.setShadowLayer(this.shadowRadius, this.shadowDx,
                    this.shadowDy, this.shadowColor);
            this.highlightPaint.setShadowLayer(this.shadowRadius, this.shadowDx,
                    this.shadowDy, this.shadowColor);
            this.btPaint.setShadowLayer(this.shadowRadius, this.shadowDx,
                    this.shadowDy, this.shadowColor);
            this.btShadowPaint.setShadowLayer(this.shadowRadius,
                    this.shadowDx, this.shadowDy, this.shadowColor);
        } else {
            this.primaryPaint.clearShadowLayer();
            this.highlightPaint.clearShadowLayer();
            this.btPaint.clearShadowLayer();
            this.btShadowPaint.clearShadowLayer();
        }
        this.redrawHandler.sendEmptyMessage(0);
    }

    /**
     * 设置是否为识别模式
     */
    public void setRecognizerMode(boolean useRecognizerMode) {
        isRecognizing = useRecognizerMode;
        Resources osu;
        int width;
        // Returns early when recognizer mode is off or no Resources are available.
        if (!useRecognizerMode || (osu = this.getResources()) == null) {return;}
        width = osu.getDimensionPixelSize(R.dimen.recognizer_lyric_text_size);
        if (this.primaryPaint != null) {
            this.primaryPaint.setTextSize(width);
            Paint.FontMetrics metrics = this.primaryPaint.getFontMetrics();
            this.lineHeight = (int) (metrics.bottom - metrics.top + 0.5f);
        } else {
            this.lineHeight = osu.getDimensionPixelSize(R.dimen.recognizer_lyric_line_size);
        }

        if (this.highlightPaint != null) {
            this.highlightPaint.setTextSize(width);
        }
        if (this.btPaint != null) {
            this.btPaint.setTextSize(width);
        }
        if (this.btShadowPaint != null) {
            this.btShadowPaint.setTextSize(width);
        }
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setHintText(String n) {
        hintText = n;
    }

    public void setLineOffset(int n) {
        this.lineOffset = n;
    }

    public boolean hasSecondaryLines() {
        // A track counts only when it is non-empty and its getLineCount() matches the main track.
        return !secondaryLines.isEmpty() && secondaryLines.getLineCount() == primaryLines.getLineCount();
    }

    /**
     * Same rule as hasSecondaryLines, applied to the third track.
     */
    public boolean hasTertiaryLines() {
        return !tertiaryLines.isEmpty() && tertiaryLines.getLineCount() == primaryLines.getLineCount();
    }

    /**
     * Gives the four main-track paints one text size, recomputes lineHeight with lineSpacing kept
     * in proportion, lays out every valid track again for the current width, and returns both
     * scroll axes to the origin.
     */
    public void setTextSizeAndLayout(int textSize) {
        this.highlightPaint.setTextSize(textSize);
        this.highlightPaint.setStrokeWidth(0f);
        if (this.btPaint != null) {
            this.btPaint.setTextSize(textSize);
            this.btPaint.setStrokeWidth(0f);
        }
        this.btShadowPaint.setTextSize(textSize);
        this.btShadowPaint.setStrokeWidth(0f);
        this.primaryPaint.setTextSize(textSize);
        this.primaryPaint.setStrokeWidth(0f);
        // The ratio is taken before lineHeight changes: for example, spacing 20 over height 40
        // gives 0.5, and a new height of 60 then gives a spacing of 30.
        final float lineSpacingRatio = (float) this.lineSpacing / this.lineHeight;
        final Paint.FontMetrics fontMetrics = this.primaryPaint.getFontMetrics();
        this.lineHeight = (int) (fontMetrics.bottom - fontMetrics.top + 0.5f);
        this.lineSpacing = (int) (lineSpacingRatio * this.lineHeight + 0.5f);
        int measuredWidth = this.getMeasuredWidth();
        if (!this.showTranslation) {
            measuredWidth -= this.getLeftPadding() << 1;
        }
        this.measureLines(this.primaryLines, measuredWidth, this.highlightPaint, this.primaryPaint);
        int primaryLineHeight = this.lineHeight + this.lineSpacing;
        // Main content height is the number of laid-out blocks times the row pitch.
        this.primaryBlockHeight = this.primaryLines.getBlockCount() * primaryLineHeight;
        if (this.hasSecondaryLines()) {
            this.measureLines(this.secondaryLines, measuredWidth, this.secondaryHighlightPaint, this.secondaryPaint);
            // This formula counts companion blocks, one gap per line and main blocks all at the
            // main row pitch; for example, 3, 2 and 4 at a pitch of 60 give 540.
            this.secondaryBlockHeight = (this.secondaryLines.getBlockCount() + this.secondaryLines.getLineCount() * 1 + this.primaryLines.getBlockCount()) * primaryLineHeight;
        }
        if (this.hasTertiaryLines()) {
            this.measureLines(this.tertiaryLines, measuredWidth, this.secondaryHighlightPaint, this.secondaryPaint);
            this.tertiaryBlockHeight = (this.tertiaryLines.getBlockCount() + this.tertiaryLines.getLineCount() * 1 + this.primaryLines.getBlockCount()) * primaryLineHeight;
        }
        // Both the view and its parent, and both scrollers' final positions, go back to 0 so that
        // no running animation resumes from an old offset.
        this.scrollTo(0, 0);
        ((View) this.getParent()).scrollTo(0, 0);
        this.scroller.setFinalX(0);
        this.scrollView.scroller.setFinalY(0);
        this.redrawHandler.sendEmptyMessage(0);
    }

    /**
     * Recolours the main and companion highlight paints and posts a redraw.
     */
    public void setHighlightColor(final int color, final int reserved) {
        if (this.highlightPaint != null) {
            this.highlightPaint.setColor(color);
        }
        if (this.secondaryHighlightPaint != null) {
            this.secondaryHighlightPaint.setColor(color);
        }
        if (this.redrawHandler != null) {
            this.redrawHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Recolours the main, companion and btPaint normal paints and posts a redraw.
     */
    public void setNormalColor(final int color) {
        if (this.primaryPaint != null) {
            this.primaryPaint.setColor(color);
        }
        if (this.secondaryPaint != null) {
            this.secondaryPaint.setColor(color);
        }
        if (this.btPaint != null) {
            this.btPaint.setColor(color);
        }
        if (this.redrawHandler != null) {
            this.redrawHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Copies and lays out up to three lyric tracks, then updates the block heights used by
     * onMeasure. A second or third track is kept only when its getLineCount() matches the first.
     * Otherwise that track is cleared and its height set to 3500. Any exception switches to
     * display mode 60 and clears all tracks.
     */
    public synchronized void setLyrics(final LyricLine lyric, final LyricLine secondLyric, final LyricLine thirdLyric,
            final int displayMode) {
        // Before the first size change the width is still 0, so the screen width is used for
        // centring.
        if (this.viewWidth == 0) {
            this.viewWidth = ScreenMetrics.getScreenWidth();
        }
        try {
            // Lines wrap only in translation mode, and only when highlight mode 16 has word
            // highlight enabled or mode 256 has line highlight enabled; measureLines applies the
            // same rule.
            final boolean wordWrap = this.showTranslation
                    && ((this.highlightMode == 16 && this.wordHighlightEnabled)
                            || (this.highlightMode == 256 && this.lineHighlightEnabled));

            if (lyric != null) {
                // Before the first measure this width is 0 minus the padding; onDraw in mode 70
                // lays the tracks out again once contentWidth differs from the real width.
                int width = this.getMeasuredWidth();
                if (!this.showTranslation) {
                    width -= this.getLeftPadding() << 1;
                }

                this.contentWidth = width;
                // Main rows use lineSpacing, a main row followed by a companion uses
                // subLineSpacing, and companion rows use subLineHeight plus subLineSpacing.
                final int primaryLineHeight = this.lineHeight + this.lineSpacing;
                final int secondaryLineHeight = this.lineHeight + this.subLineSpacing;
                final int tertiaryLineHeight = this.subLineHeight + this.subLineSpacing;
                this.primaryLines.copyFrom(lyric);
                this.primaryLines.layoutSegments(this.highlightPaint, this.primaryPaint, width, this.showTranslation, wordWrap);
                this.primaryBlockHeight = this.primaryLines.getBlockCount() * primaryLineHeight;
                // A companion track whose line count differs from the main track would pair
                // sentences wrongly, so it is cleared instead.
                if (secondLyric != null && lyric.getLineCount() == secondLyric.getLineCount()) {
                    this.secondaryLines.copyFrom(secondLyric);
                    this.secondaryLines.layoutSegments(this.secondaryHighlightPaint, this.secondaryPaint, width, this.showTranslation,
                            wordWrap);
                    // Example: 3 sub blocks at 30, blockSpacing 10, 2 lines and 4 main blocks at 60
                    // give 90 + 20 + 240 = 350.
                    this.secondaryBlockHeight = this.secondaryLines.getBlockCount() * tertiaryLineHeight
                            + this.blockSpacing * this.secondaryLines.getLineCount()
                            + this.primaryLines.getBlockCount() * secondaryLineHeight;
                } else {
                    this.secondaryLines.clear();
                    this.secondaryBlockHeight = 3500;
                }
                if (thirdLyric != null && lyric.getLineCount() == thirdLyric.getLineCount()) {
                    this.tertiaryLines.copyFrom(thirdLyric);
                    this.tertiaryLines.layoutSegments(this.secondaryHighlightPaint, this.secondaryPaint, width, this.showTranslation,
                            wordWrap);
                    this.tertiaryBlockHeight = this.tertiaryLines.getBlockCount() * tertiaryLineHeight
                            + this.blockSpacing * this.tertiaryLines.getLineCount()
                            + this.primaryLines.getBlockCount() * secondaryLineHeight;
                } else {
                    this.tertiaryLines.clear();
                    this.tertiaryBlockHeight = 3500;
                }
                // Type 3 asks the next draw to scroll back to the top once.
                if (this.primaryLines.type == 3) {
                    this.scrollPending = true;
                } else {
                    this.scrollPending = false;
                }
                // For any mode other than 70 this clears the three tracks that were just copied,
                // so lyrics survive only with mode 70.
                this.setDisplayMode(displayMode);
            } else {
                // A null main track switches to mode 40 and empties every track.
                this.setDisplayMode(40);
                this.primaryLines.clear();
                this.secondaryLines.clear();
                this.tertiaryLines.clear();
            }
            // In desk mode, message 49 is posted when either companion line is visible and message
            // 50 otherwise.
            if (this.isDeskLyric) {
                if (scrollView.isFirstLineVisible()) {
                    this.eventHandler.sendEmptyMessage(49);
                } else if (scrollView.isSecondLineVisible()) {
                    this.eventHandler.sendEmptyMessage(49);
                } else {
                    this.eventHandler.sendEmptyMessage(50);
                }
            }
        } catch (Exception ex) {
            // Any failure while copying or laying out falls back to mode 60 with all tracks empty.
            this.setDisplayMode(60);
            this.primaryLines.clear();
            this.secondaryLines.clear();
            this.tertiaryLines.clear();
        }

        // Message 0 is posted on every path, including after a failure.
        this.eventHandler.sendEmptyMessage(0);
    }

    /**
     * Schedules a redraw.
     */
    public void refresh(final String progressText) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final View view = (View) this.getParent();
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        if (displayMode == 70) {
            int contentHeight;
            if (scrollView.isFirstLineVisible()) {
                contentHeight = secondaryBlockHeight;
            } else if (scrollView.isSecondLineVisible()) {
                contentHeight = tertiaryBlockHeight;
            } else {
                contentHeight = primaryBlockHeight;
            }
            if (contentHeight < measuredHeight / 2) {
                contentHeight = measuredHeight / 2;
            }
            if (this.showTranslation) {
                measuredWidth -= this.getLeftPadding() << 1;
            } else {
                measuredHeight = contentHeight + measuredHeight;
            }
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Draws each newline-separated piece centred across viewWidth and shifted right by i,
     * measuring with primaryPaint. Each following piece sits lower by the previous piece's
     * bounding height plus 20; for example, "a\nb" with bounds 30 px tall puts "b" at y + 50.
     */
    private void drawMultiLineText(Canvas canvas, Paint paint, String str, int i, int y) {
        Rect rect = new Rect();
        String[] temp = str.split("\n");
        int height = 0;
        for (int index = 0; index < temp.length; index++) {
            canvas.drawText(temp[index], (((this.viewWidth) - ((int) this.primaryPaint.measureText(temp[index]))) >> 1) + i, y + height, paint);
            paint.getTextBounds(temp[index], 0, temp[index].length(), rect);
            height += rect.height() + 20;
        }
    }

    /**
     * Draws every wrapped segment of a sentence one main row apart. The current sentence uses the
     * highlight paint; other sentences use btPaint in translation mode and primaryPaint otherwise.
     */
    private void drawSentence(LyricLine2 mlSentence, Canvas canvas2, int left, int top, boolean b) {

        ArrayList<LyricSegment> segments = mlSentence.getSegments();
        int fontHeight;
        Paint fillPaint;

        if (b) {
            fillPaint = highlightPaint;
        } else if (showTranslation) {
            fillPaint = btPaint;
        } else {
            fillPaint = primaryPaint;
        }

        fontHeight = lineHeight + lineSpacing;

        for (int i = 0; i < segments.size(); i++) {
            LyricSegment segment = segments.get(i);
            segment.draw(canvas2, left, top, fillPaint, b);
            top += fontHeight;
        }
    }

    /**
     * Draws a companion sentence with companion paints. A segment whose text is exactly "//" is
     * skipped without taking up a row.
     */
    private void drawSentenceSkipDivider(LyricLine2 mlSentence, Canvas canvas2, int left, int top, boolean b) {
        ArrayList<LyricSegment> segments = mlSentence.getSegments();
        int fontHeight;
        Paint fillPaint;

        if (b) {
            fillPaint = secondaryHighlightPaint;
        } else {
            fillPaint = secondaryPaint;
        }

        fontHeight = subLineHeight + subLineSpacing;

        for (int i = 0; i < segments.size(); i++) {
            LyricSegment segment = segments.get(i);
            if (!segment.getText().equals("//")) {
                segment.draw(canvas2, left, top, fillPaint, b);
                top += fontHeight;
            }
        }
    }

    /**
     * 仅当句中没有 "//" 分隔时按逐字方式绘制
     */
    private void drawSentenceOrDivider(LyricLine2 mlSentence, Canvas canvas2, int left, int top) {

        String text;
        int itr;
        ArrayList<LyricSegment> segments = mlSentence.getSegments();
        for (itr = 0; itr < segments.size(); itr++) {
            LyricSegment segment = segments.get(itr);
            text = segment.getText();
            if (text.equals("//")) {
                break;
            }
        }
        if (itr == segments.size()) {
            this.drawKaraokeSentence(mlSentence, canvas2, left, top, true);
        }
    }

    /**
     * Draws a sentence segment by segment, with karaoke progress taken from wall-clock time. When
     * b is true it uses companion paints and pitch; otherwise it uses main paints. Each segment is
     * drawn either part-highlighted, fully unsung or fully sung, depending on where the playback
     * time falls.
     */
    private void drawKaraokeSentence(LyricLine2 mlSentence, Canvas canvas2, final int left, int top, final boolean b) {

        Paint hPaint;
        Paint lPaint;
        if (b) {
            hPaint = secondaryHighlightPaint;
        } else {
            hPaint = highlightPaint;
        }
        if (b) {
            lPaint = tertiaryHighlightPaint;
        } else {
            lPaint = btShadowPaint;
        }

        Paint ukPaint;
        if (b) {
            ukPaint = tertiaryPaint;
        } else {
            ukPaint = btPaint;
        }

        ArrayList<LyricSegment> segments = mlSentence.getSegments();
        int fontHeight;
        // Playback time is now minus playbackBase, minus CurrentLyricLoadManager's
        // getCurrentLyricType() value, minus the main track's offset; setPlaybackTime makes the
        // same adjustments.
        long time = System.currentTimeMillis() - this.playbackBase;
        time -= CurrentLyricLoadManager.getInstance().getCurrentLyricType();
        time -= primaryLines.offset;
        if (b) {
            fontHeight = subLineHeight + subLineSpacing;
        } else {
            // A main sentence uses subLineSpacing when a companion line is visible beneath it, and
            // lineSpacing when none is.
            if (!scrollView.isFirstLineVisible() && !scrollView.isSecondLineVisible()) {
                fontHeight = lineHeight + lineSpacing;
            } else {
                fontHeight = lineHeight + subLineSpacing;
            }
        }

        for (int j = 0; j < segments.size(); j++) {
            LyricSegment segment = segments.get(j);
            // Segments with no word timing are skipped entirely and, because continue bypasses the
            // increment at the end, take no row.
            if (segment.words == null) {
                continue;
            }
            LyricWord curWord = null;

            // The segment being sung is the one whose start and end times bracket the playback
            // time.
            if (segment.getStartTime() <= time && segment.getEndTime() >= time) {

                float curPercent = 0f;
                float durationPercent = 0f;
                int curWordIndex = 0;

                // 找到当前正在唱的字；找不到时停在最后一个字上
                for (int i = 0; i < segment.words.size(); i++) {

                    curWord = segment.words.get(i);

                    LyricWord nextWord = null;
                    if (i < segment.words.size() - 1) {
                        nextWord = segment.words.get(i + 1);
                    }

                    // A word counts as current from its start until the next word's start, so
                    // pauses between words stay on the earlier word. For example, start 1000,
                    // duration 300 and time 1200 give 200 / 300 ≈ 0.67. The last word matches only
                    // within its own duration.
                    if (curWord.startTime <= time && (nextWord != null) && nextWord.startTime > time) {

                        curPercent = (float) (time - curWord.startTime) / (curWord.duration);
                        durationPercent = curPercent;
                        curWordIndex = i;

                        break;
                    } else if (curWord.startTime <= time && (curWord.startTime + curWord.duration) >= time) {

                        curPercent = (float) (time - curWord.startTime) / (curWord.duration);
                        durationPercent = curPercent;
                        curWordIndex = i;

                        break;
                    }

                    // When no word matches, the loop ends with the index on the last word and a
                    // progress of 0.
                    curWordIndex = i;
                }

                if (curWord != null) {
                    // preWidth is left plus the width of the text up to the end of the previous
                    // word, capped at the text length; if the substring fails, the whole text
                    // width is added instead.
                    float preWidth = left;

                    if (curWordIndex != 0) {
                        try {
                            if (segment.text.length() >= segment.words.get(curWordIndex - 1).endIndex) {
                                preWidth = hPaint.measureText(segment.text.substring(0, segment.words.get(curWordIndex - 1).endIndex)) + preWidth;
                            } else {
                                preWidth = hPaint.measureText(segment.text.substring(0, segment.text.length())) + preWidth;
                            }
                        } catch (Exception e) {
                            preWidth += hPaint.measureText(segment.text);
                        }
                    }
                    // The current word is measured from its start index to its end index, or to
                    // the end of the text for the last word or when the end index is past the
                    // text.
                    float curWidth;
                    try {
                        if (curWordIndex == segment.words.size() - 1) {
                            curWidth = lPaint.measureText(segment.text.substring(curWord.startIndex, segment.text.length()));
                        } else if (segment.text.length() >= curWord.endIndex) {
                            curWidth = lPaint.measureText(segment.text.substring(curWord.startIndex, curWord.endIndex));
                        } else {
                            curWidth = lPaint.measureText(segment.text.substring(curWord.startIndex, segment.text.length()));
                        }
                    } catch (Exception e) {
                        curWidth = lPaint.measureText(segment.text);
                    }
                    // The two colours and the two progress values are passed so the segment can
                    // blend sung and unsung parts of the current word.
                    segment.drawHighlight(canvas2, left, top, ukPaint, hPaint, lPaint, curWordIndex, curWidth, preWidth, new int[]{
                            hPaint.getColor(), ukPaint.getColor()
                    }, new float[]{
                            curPercent, durationPercent
                    });

                    // When the current word runs past the content width in translation mode, a
                    // single smooth scroll starts. Its target puts the end of the remaining text
                    // at the right edge, and it takes half the time left in the sentence. For
                    // example, preWidth 500, width 400 and remaining text 150 give x 250; start
                    // 10000, duration 4000 and word start 12000 give 1000 ms.
                    if (preWidth + curWidth > this.contentWidth && showTranslation && !isScrollingToHighlight) {
                        this.isScrollingToHighlight = true;
                        float length2;
                        try {
                            length2 = lPaint.measureText(segment.text.substring(curWord.startIndex, segment.text.length()));
                        } catch (Exception e) {
                            length2 = lPaint.measureText(segment.text);
                        }
                        scrollSmoothTo((int) preWidth - (this.contentWidth - (int) length2), (int) (mlSentence.duration + mlSentence.startTime - curWord.startTime) / 2);
                    }
                }
            } else if (segment.getStartTime() > time) {
                segment.draw(canvas2, left, top, ukPaint, true);
            } else {
                segment.draw(canvas2, left, top, hPaint, true);
                float v1 = hPaint.measureText(segment.text);
                if (left + v1 > this.contentWidth && showTranslation) {
                    scrollTo(left - (this.contentWidth - (int) v1), 0);
                    scroller.setFinalX(left - (this.contentWidth - (int) v1));
                }
            }
            // Every timed segment, whatever its state, moves the next one down by one row.
            top += fontHeight;
        }
    }

    /**
     * Draws a main sentence followed by its companion from the second track. A current type-2 main
     * sentence is drawn as karaoke and advances by one main row per segment. Companion segments
     * use companion paints and skip "//" without taking a row.
     */
    private void drawDualSentence(LyricLine2 mlSentence1, LyricLine2 mlSentence2, Canvas canvas2,
                                  int left, int top, boolean b) {

        ArrayList<LyricSegment> segments1 = mlSentence1.getSegments();
        ArrayList<LyricSegment> segments2 = mlSentence2.getSegments();
        Paint hPaint = null;
        Paint lPaint = null;
        if (b) {
            hPaint = highlightPaint;
        } else {
            hPaint = primaryPaint;
        }

        if (b) {
            lPaint = secondaryHighlightPaint;
        } else {
            lPaint = secondaryPaint;
        }

        int fontHeight;

        fontHeight = lineHeight + this.subLineSpacing;

        int fontHeight2;

        fontHeight2 = subLineHeight + this.subLineSpacing;

        if (primaryLines.type == 2) {
            if (b) {
                drawKaraokeSentence(mlSentence1, canvas2, left, top, false);
                top += fontHeight * segments1.size();
            } else {
                for (int i = 0; i < segments1.size(); i++) {
                    LyricSegment segment = segments1.get(i);
                    segment.draw(canvas2, left, top, hPaint, b);
                    top += fontHeight;
                }
            }
        } else {
            for (int i = 0; i < segments1.size(); i++) {
                LyricSegment segment = segments1.get(i);
                segment.draw(canvas2, left, top, hPaint, b);
                top += fontHeight;
            }
        }

        for (int i = 0; i < segments2.size(); i++) {
            LyricSegment segment = segments2.get(i);
            if (!segment.getText().equals("//")) {
                segment.draw(canvas2, left, top, lPaint, b);
                top += fontHeight2;
            }
        }
    }

    /**
     * Like drawDualSentence, except that when b is true the companion sentence is also drawn as
     * karaoke and advances by one row per segment, including any "//" segments. When b is false
     * the companion is always drawn with secondaryPaint.
     */
    private void drawDualSentenceAlt(LyricLine2 mlSentence1, LyricLine2 mlSentence2, Canvas canvas2, int left, int top, boolean b) {

        ArrayList<LyricSegment> segments1 = mlSentence1.getSegments();
        ArrayList<LyricSegment> segments2 = mlSentence2.getSegments();

        Paint hPaint;
        if (b) {
            hPaint = highlightPaint;
        } else {
            hPaint = primaryPaint;
        }

        int fontHeight = lineHeight + this.subLineSpacing;
        int fontHeight2 = subLineHeight + this.subLineSpacing;
        if (this.primaryLines.type == 2) {
            if (b) {
                this.drawKaraokeSentence(mlSentence1, canvas2, left, top, false);
                top += fontHeight * segments1.size();
            } else {
                for (int i = 0; i < segments1.size(); i++) {
                    LyricSegment segment = segments1.get(i);
                    segment.draw(canvas2, left, top, hPaint, b);
                    top += fontHeight;
                }
            }
        } else {
            for (int i = 0; i < segments1.size(); i++) {
                LyricSegment segment = segments1.get(i);
                segment.draw(canvas2, left, top, hPaint, b);
                top += fontHeight;
            }
        }
        if (b) {
            this.drawKaraokeSentence(mlSentence2, canvas2, left, top, true);
            top += fontHeight2 * segments2.size();
        } else {
            for (int i = 0; i < segments2.size(); i++) {
                LyricSegment segment = segments2.get(i);
                if (!segment.getText().equals("//")) {
                    segment.draw(canvas2, left, top, secondaryPaint, b);
                    top += fontHeight2;
                }
            }
        }
    }

    /**
     * Wraps a track to the given width, using the same word-wrap rule as setLyrics.
     */
    private void measureLines(LyricLine lines, int width, Paint highlight, Paint normal) {
        boolean wordWrap = showTranslation
                && (highlightMode == 16 && wordHighlightEnabled || highlightMode == 256 && lineHighlightEnabled);
        lines.layoutSegments(highlight, normal, width, showTranslation, wordWrap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            final int height = this.getMeasuredHeight();
            final View parent = (View) this.getParent();
            this.parentHeight = parent.getMeasuredHeight();
            final int halfParentHeight = parent.getMeasuredHeight() / 2;
            final int primaryLineHeight = this.lineHeight + this.lineSpacing;
            final int secondaryLineHeight = this.lineHeight + this.subLineSpacing;
            final int tertiaryLineHeight = this.subLineHeight + this.subLineSpacing;
            int centerY;
            // Translation mode centres on the parent; otherwise it uses the smaller of half this
            // view's height and half the parent's height. Half a line is then subtracted; for
            // example, parent 600 and lineHeight 40 give 280.
            if (showTranslation) {
                centerY = halfParentHeight;
            } else {
                centerY = Math.min(height >> 1, halfParentHeight);
            }
            centerY -= (isDeskLyric ? subLineHeight : lineHeight) / 2;
            final Paint.FontMetrics fontMetrics = this.primaryPaint.getFontMetrics();
            // Ascent is negative, so subtracting it puts the baseline below the centre line; for
            // example, centreY 280 and ascent -30 give 310.
            float baseline = (float) centerY - fontMetrics.ascent;
            final int ascent = (int) fontMetrics.ascent;
            final Paint.FontMetrics fontMetrics2 = this.highlightPaint.getFontMetrics();
            final Paint.FontMetrics fontMetrics3 = this.secondaryHighlightPaint.getFontMetrics();
            // Baselines recomputed for the main and companion highlight paints, which can differ
            // in size from primaryPaint.
            final int highlightTop = (int) (centerY - fontMetrics2.ascent);
            final int subHighlightTop = (int) (centerY - fontMetrics3.ascent);
            int top = (int) baseline;
            switch (this.displayMode) {
                // Modes 20 and 50 show the hint text, but never in desk mode, never when hints are
                // off, and never in translation mode with highlight mode 16.
                case 20:
                case 50: {
                    if (!this.isDeskLyric && (!this.showTranslation || this.highlightMode != 16)
                            && !TextUtils.isEmpty(this.hintText) && this.showHints) {
                        // Scroll positions are reset only while the user is not touching, so a
                        // manual drag is not overridden.
                        if (!this.scrollView.touching) {
                            this.scrollTo(0, 0);
                            parent.scrollTo(0, 0);
                            this.scroller.setFinalX(0);
                            this.scrollView.scroller.setFinalY(0);
                        }
                        final int hintTop = top - this.lineOffset;
                        this.drawMultiLineText(canvas, this.primaryPaint, this.hintText, 0, hintTop);
                    }
                    break;
                }
                // Modes 30, 40 and 60 show the no-lyric text, except in translation mode with
                // highlight mode 16 or when hints are off.
                case 30:
                case 40:
                case 60: {
                    if (this.showTranslation && this.highlightMode == 16 || this.noLyricText == null || !this.showHints) {
                        break;
                    }
                    if (!this.scrollView.touching) {
                        this.scrollTo(0, 0);
                        parent.scrollTo(0, 0);
                        this.scroller.setFinalX(0);
                        this.scrollView.scroller.setFinalY(0);
                    }
                    if (this.bottomOffset < 0) {
                        this.drawMultiLineText(canvas, this.primaryPaint, this.noLyricText, 0, top);
                        break;
                    }
                    // Bottom-anchored placement: for example, parent 600, offset 50, lineHeight 40
                    // and ascent -30 give 600 - 50 - 40 + 30 = 540.
                    int noLyricTop = (int) (this.parentHeight - this.bottomOffset - this.lineHeight - fontMetrics.ascent);
                    this.drawMultiLineText(canvas, this.primaryPaint, this.noLyricText, 0, noLyricTop);
                    break;
                }
                case 70: {
                    // A copy of the track's list is drawn; in desk mode the list comes from
                    // whichever companion track is visible.
                    ArrayList<LyricLine2> activeLines = new ArrayList<LyricLine2>(primaryLines.lines);
                    if (this.isDeskLyric) {
                        if (scrollView.isFirstLineVisible()) {
                            activeLines = new ArrayList<LyricLine2>(secondaryLines.lines);
                        } else if (scrollView.isSecondLineVisible()) {
                            activeLines = new ArrayList<LyricLine2>(tertiaryLines.lines);
                        }
                    }
                    final int size = activeLines.size();
                    // Clamps the index into range; an empty list leaves it at -1, which the
                    // following check rejects.
                    this.currentIndex = ((this.currentIndex < 0) ? 0 : this.currentIndex);
                    this.currentIndex = ((this.currentIndex >= size) ? (size - 1) : this.currentIndex);
                    if (!activeLines.isEmpty() && this.currentIndex >= 0 && this.currentIndex < size) {
                        int left;
                        if (!this.showTranslation) {
                            left = 0 + this.getLeftPadding();
                        } else {
                            left = 0;
                        }

                        int width = this.getMeasuredWidth();
                        if (!this.showTranslation) {
                            width -= this.getLeftPadding() << 1;
                        }
                        // Lays the tracks out again when the available width has changed since the
                        // last layout, for example after the first measure.
                        if (width != this.contentWidth) {
                            measureLines(primaryLines, width, highlightPaint, primaryPaint);
                            this.contentWidth = width;
                            final int k = this.lineHeight + this.lineSpacing;
                            this.primaryBlockHeight = this.primaryLines.getBlockCount() * k;
                            if (this.hasSecondaryLines()) {
                                measureLines(this.secondaryLines, width, this.secondaryHighlightPaint, this.secondaryPaint);
                                this.secondaryBlockHeight = (this.secondaryLines.getBlockCount() + this.secondaryLines.getLineCount() * 1 + this.primaryLines.getBlockCount()) * k;
                            }
                            if (this.hasTertiaryLines()) {
                                measureLines(this.tertiaryLines, width, this.secondaryHighlightPaint, this.secondaryPaint);
                                this.tertiaryBlockHeight = (this.tertiaryLines.getBlockCount() + this.tertiaryLines.getLineCount() * 1 + this.primaryLines.getBlockCount()) * k;
                            }
                        }
                        if (this.showTranslation) {
                            // 双行显示：按当前句序号的奇偶决定当前句画在哪一行
                            final boolean isEvenIndex = this.currentIndex % 2 == 0;
                            for (int i = 0; i < activeLines.size(); i++) {
                                final boolean isCurrent = i == this.currentIndex;
                                final LyricLine2 sentence = activeLines.get(i);
                                if (this.highlightMode == 16 && !this.isDeskLyric) {
                                    if (this.wordHighlightEnabled) {
                                        left = 0;
                                    }
                                    // Mode 16 draws the current sentence when its index is even
                                    // and the next sentence otherwise, then stops. Mode 256 below
                                    // does the reverse, so for currentIndex 4 mode 16 draws
                                    // sentence 4 highlighted and mode 256 draws sentence 5 as a
                                    // preview.
                                    if (isEvenIndex && isCurrent || !isEvenIndex && i == this.currentIndex + 1) {
                                        // A new sentence, or a pending reset from setPlaybackTime,
                                        // returns the view to x = 0 and allows a fresh sideways
                                        // scroll.
                                        if (!this.lastSentenceKey.equals(sentence.text) || this.needsReset) {
                                            if (this.needsReset) {
                                                this.needsReset = false;
                                            }
                                            this.lastSentenceKey = sentence.text;
                                            this.isScrollingToHighlight = false;
                                            this.scrollTo(0, 0);
                                            this.scroller.setFinalX(0);
                                        }
                                        if (isCurrent) {
                                            if (this.primaryLines.type == 2) {
                                                this.drawKaraokeSentence(sentence, canvas, left, highlightTop, false);
                                                break;
                                            }
                                            if (this.primaryLines.type == 1) {
                                                this.drawSentence(sentence, canvas, left, highlightTop, isCurrent);
                                                final int textWidth = (int) this.highlightPaint.measureText(sentence.text);
                                                // A current line sentence wider than the content
                                                // scrolls sideways once, over the sentence's
                                                // duration, to reveal its end.
                                                if (textWidth > this.contentWidth && !this.isScrollingToHighlight) {
                                                    this.isScrollingToHighlight = true;
                                                    this.scrollSmoothTo(textWidth - this.contentWidth, (int) sentence.duration);
                                                }
                                                break;
                                            }
                                            if (this.showHints) {
                                                this.drawMultiLineText(canvas, this.primaryPaint, this.infoText, left, top);
                                            }
                                            break;
                                        }
                                        if (this.primaryLines.type != 2 && this.primaryLines.type != 1) {
                                            if (this.showHints) {
                                                this.drawMultiLineText(canvas, this.primaryPaint, this.infoText, left, top);
                                            }
                                            break;
                                        }
                                        this.drawSentence(sentence, canvas, left, highlightTop, isCurrent);
                                        break;
                                    }
                                } else if (this.highlightMode == 256 && !this.isDeskLyric) {
                                    if (!isEvenIndex && isCurrent || isEvenIndex && i == this.currentIndex + 1) {
                                        if (!this.lastSentenceKey.equals(sentence.text) || this.needsReset) {
                                            if (this.needsReset) {
                                                this.needsReset = false;
                                            }
                                            this.lastSentenceKey = sentence.text;
                                            this.isScrollingToHighlight = false;
                                            this.scrollTo(0, 0);
                                            this.scroller.setFinalX(0);
                                        }
                                        // With line highlight on, the sentence is right-aligned:
                                        // for example, width 400 and text width 300 give left 100.
                                        // Text wider than the view starts at 0.
                                        if (this.lineHighlightEnabled) {
                                            if (this.getMeasuredWidth() >= this.btShadowPaint.measureText(sentence.text)) {
                                                left = this.getMeasuredWidth() - (int) this.btShadowPaint.measureText(sentence.text);
                                            } else {
                                                left = 0;
                                            }
                                        }
                                        if (isCurrent) {
                                            if (this.primaryLines.type == 2) {
                                                this.drawKaraokeSentence(sentence, canvas, left, highlightTop, false);
                                                break;
                                            }
                                            if (this.primaryLines.type == 1) {
                                                this.drawSentence(sentence, canvas, left, highlightTop, isCurrent);
                                                final int textWidth = (int) this.highlightPaint.measureText(sentence.text);
                                                if (textWidth > this.contentWidth && !this.isScrollingToHighlight) {
                                                    this.isScrollingToHighlight = true;
                                                    this.scrollSmoothTo(textWidth - this.contentWidth, (int) sentence.duration);
                                                }
                                            }
                                            break;
                                        }
                                        if (this.primaryLines.type != 2 && this.primaryLines.type != 1) {
                                            break;
                                        }
                                        this.drawSentence(sentence, canvas, left, highlightTop, isCurrent);
                                        break;
                                    }
                                } else if (isCurrent) {
                                    if (!this.lastSentenceKey.equals(sentence.text) || this.needsReset) {
                                        if (this.needsReset) {
                                            this.needsReset = false;
                                        }
                                        this.lastSentenceKey = sentence.text;
                                        this.isScrollingToHighlight = false;
                                        this.scrollTo(0, 0);
                                        this.scroller.setFinalX(0);
                                    }
                                    // In desk mode the visible companion track decides the
                                    // drawing: divider segments are skipped for the first line,
                                    // while for the second line the whole sentence is dropped when
                                    // it has a "//" segment.
                                    if (this.isDeskLyric) {
                                        if (this.scrollView.isFirstLineVisible()) {
                                            this.drawSentenceSkipDivider(sentence, canvas, left, subHighlightTop, isCurrent);
                                            final int textWidth = (int) this.highlightPaint.measureText(sentence.text);
                                            if (textWidth > this.contentWidth && !this.isScrollingToHighlight) {
                                                this.isScrollingToHighlight = true;
                                                this.scrollSmoothTo(textWidth - this.contentWidth, (int) sentence.duration);
                                            }
                                            break;
                                        }
                                        if (this.scrollView.isSecondLineVisible()) {
                                            this.drawSentenceOrDivider(sentence, canvas, left, subHighlightTop);
                                        }
                                        break;
                                    }
                                    if (this.primaryLines.type == 2) {
                                        this.drawKaraokeSentence(sentence, canvas, left, highlightTop, false);
                                        break;
                                    }
                                    if (this.primaryLines.type == 1) {
                                        this.drawSentence(sentence, canvas, left, highlightTop, isCurrent);
                                        final int textWidth = (int) this.highlightPaint.measureText(sentence.text);
                                        if (textWidth > this.contentWidth && !this.isScrollingToHighlight) {
                                            this.isScrollingToHighlight = true;
                                            this.scrollSmoothTo(textWidth - this.contentWidth, (int) sentence.duration);
                                        }
                                        break;
                                    }
                                    if (this.showHints) {
                                        this.drawMultiLineText(canvas, this.primaryPaint, this.infoText, left, top);
                                    }
                                    break;
                                }
                            }
                        } else if (activeLines.size() == 1) {
                            this.drawSentence(activeLines.get(0), canvas, left, top, false);
                        } else if (this.scrollView.isFirstLineVisible()) {
                            final ArrayList<LyricLine2> subLines = new ArrayList<LyricLine2>(this.secondaryLines.lines);
                            for (int i = 0; i < activeLines.size(); i++) {
                                final boolean isCurrent = i == this.currentIndex;
                                final LyricLine2 sentence = activeLines.get(i);
                                final LyricLine2 subSentence = subLines.get(i);
                                this.lineTops.put(i, top);
                                this.drawDualSentence(sentence, subSentence, canvas, left, top, isCurrent);
                                if (isCurrent) {
                                    if (this.scrollView.scrollEnabled) {
                                        // The scroll target puts the middle of the current
                                        // main-plus-companion pair at the parent's middle; without
                                        // scrollEnabled the pair's top is placed at the top
                                        // instead.
                                        this.scrollView.scrollToLine(top - (halfParentHeight - (this.subLineHeight + secondaryLineHeight) / 2) + ascent);
                                    } else {
                                        this.scrollView.scrollToLine(top + ascent);
                                    }
                                }
                                // Advances past the main segments, the companion segments and one
                                // blockSpacing. Because this pitch differs from the block-height
                                // formula in setTextSizeAndLayout, list height and drawn height
                                // can differ after that call.
                                top += sentence.getSegmentCount() * secondaryLineHeight + subSentence.getSegmentCount() * tertiaryLineHeight + this.blockSpacing;
                            }
                        } else if (this.scrollView.isSecondLineVisible()) {
                            final ArrayList<LyricLine2> subLines = new ArrayList<LyricLine2>(this.tertiaryLines.lines);
                            for (int i = 0; i < activeLines.size(); i++) {
                                final boolean isCurrent = i == this.currentIndex;
                                final LyricLine2 sentence = activeLines.get(i);
                                final LyricLine2 subSentence = subLines.get(i);
                                this.lineTops.put(i, top);
                                this.drawDualSentenceAlt(sentence, subSentence, canvas, left, top, isCurrent);
                                if (isCurrent) {
                                    if (this.scrollView.scrollEnabled) {
                                        this.scrollView.scrollToLine(top - (halfParentHeight - (this.subLineHeight + secondaryLineHeight) / 2) + ascent);
                                    } else {
                                        this.scrollView.scrollToLine(top + ascent);
                                    }
                                }
                                top += sentence.getSegmentCount() * secondaryLineHeight + subSentence.getSegmentCount() * tertiaryLineHeight + this.blockSpacing;
                            }
                        } else if (this.primaryLines.type == 2) {
                            /**K歌样式*/
                            for (int i = 0; i < activeLines.size(); i++) {
                                final boolean isCurrent = i == this.currentIndex;
                                final LyricLine2 sentence = activeLines.get(i);
                                this.lineTops.put(i, top);
                                if (isCurrent) {
                                    this.drawKaraokeSentence(sentence, canvas, left, top, false);
                                } else {
                                    this.drawSentence(sentence, canvas, left, top, isCurrent);
                                }
                                if (isCurrent) {
                                    // Centres the current line: for example, top 900, half parent
                                    // 300, lineHeight 40 and ascent -30 give 900 - 280 - 30 = 590.
                                    this.scrollView.scrollToLine(top - (halfParentHeight - this.lineHeight / 2) + ascent);
                                }
                                top += sentence.getSegmentCount() * primaryLineHeight;
                            }
                        } else if (this.primaryLines.type == 1) {
                            /**逐句样式*/
                            for (int i = 0; i < activeLines.size(); i++) {
                                final boolean isCurrent = i == this.currentIndex;
                                final LyricLine2 sentence = activeLines.get(i);
                                this.lineTops.put(i, top);
                                this.drawSentence(sentence, canvas, left, top, isCurrent);
                                if (isCurrent) {
                                    this.scrollView.scrollToLine(top - (halfParentHeight - this.lineHeight / 2) + ascent);
                                }
                                top += sentence.getSegmentCount() * primaryLineHeight;
                            }
                        } else if (this.scrollView.scrollEnabled) {
                            /**无时间戳*/
                            for (int i = 0; i < activeLines.size(); i++) {
                                final LyricLine2 sentence = activeLines.get(i);
                                this.lineTops.put(i, top);
                                this.drawSentence(sentence, canvas, left, top, i == 0);
                                if (i == 0 && this.scrollPending) {
                                    parent.scrollTo(0, 0);
                                    this.scrollView.scroller.setFinalY(0);
                                    this.scrollPending = false;
                                }
                                top += sentence.getSegmentCount() * primaryLineHeight;
                            }
                        } else {
                            if (this.scrollPending) {
                                this.scrollTo(0, 0);
                                this.scrollView.scroller.setFinalY(0);
                                this.scrollPending = false;
                            }
                            // drawMultiLineText already centres across the full width, so outside
                            // translation mode the padding added to left is removed again.
                            int infoLeft = !this.showTranslation ? left - this.getLeftPadding() : left;
                            this.drawMultiLineText(canvas, this.primaryPaint, this.infoText, infoLeft, top);
                        }
                    }
                    // The marker pass runs after the list has been drawn so that lineTops holds
                    // this frame's positions.
                    if (this.scrollView.needToSelect) {
                        this.drawCurrentLineMarker(canvas, this.scrollView.pressOffset);
                    }
                    break;
                }
                default: {
                    // Any unknown mode shows defaultText under the same suppression rules as modes
                    // 30 to 60.
                    if (this.showTranslation && this.highlightMode == 16 || this.defaultText == null || !this.showHints) {
                        break;
                    }
                    if (!this.scrollView.touching) {
                        this.scrollTo(0, 0);
                        parent.scrollTo(0, 0);
                        this.scroller.setFinalX(0);
                        this.scrollView.scroller.setFinalY(0);
                    }
                    this.drawMultiLineText(canvas, this.primaryPaint, this.defaultText, 0, top);
                    break;
                }
            }
        } catch (final Exception ex) {
            LogUtil.e("DeskLyric#LyricScrollView", ex);
        }
    }

    /**
     * Posts message 34 to the event handler.
     */
    public void requestStartScroll() {
        this.eventHandler.sendEmptyMessage(34);
    }

    /**
     * Posts message 33 to the event handler.
     */
    public void requestStopScroll() {
        this.eventHandler.sendEmptyMessage(33);
    }

    /**
     * Every call posts a redraw; leaving mode 70 also empties all three tracks, so they must be
     * set again afterwards.
     */
    public void setDisplayMode(int n) {
        displayMode = n;
        if (this.displayMode != 70) {
            primaryLines.clear();
            secondaryLines.clear();
            tertiaryLines.clear();
        }
        this.redrawHandler.sendEmptyMessage(0);
    }

    /**
     * 从 index 附近查找开始时间不晚于 time 的最后一句
     */
    final int findLineIndex(int index, final ArrayList<LyricLine2> list, final long time) {
        // When the starting index is out of range, the search scans from 0 for the first start
        // after time and steps back one, with a minimum of 0; for example, starts 0, 5000, 9000
        // and time 6000 give 1. From a valid index it scans forward or backward. A null list gives
        // 0.
        int result = 0;
        if (list != null) {
            search: {
                if (index < 0 || index >= list.size()) {
                    index = 0;
                    while (true) {
                        if (index >= list.size()) {
                            break;
                        }
                        if (list.get(index) != null && time < list.get(index).startTime) {
                            break;
                        }
                        index++;
                    }
                    index = Math.max(index - 1, 0);
                } else {
                    fallback: {
                        if (list.get(index) != null) {
                            final long startTime = list.get(index).startTime;
                            // An exact start-time match at the starting index returns that index
                            // immediately.
                            if (startTime != time) {
                                // Forward scan: an exact match returns that index, and the first
                                // later start returns the one before it. Null entries are skipped.
                                if (startTime < time) {
                                    int last = list.size() - 1;
                                    for (; index < list.size(); index++) {
                                        if (list.get(index) != null) {
                                            final long nextStartTime = list.get(index).startTime;
                                            if (nextStartTime == time) {
                                                break search;
                                            }
                                            if (nextStartTime > time) {
                                                index--;
                                                break search;
                                            }
                                        }
                                    }
                                    // No later start exceeds time, so the last sentence is
                                    // current: for example, time 9500 with the starts above gives
                                    // 2.
                                    index = last;
                                } else {
                                    // Backward scan to the nearest entry starting at or before
                                    // time: for example, starting at index 2 with time 4000 gives
                                    // 0.
                                    while (true) {
                                        if (index < 0) {
                                            break fallback;
                                        }
                                        if (list.get(index) != null && list.get(index).startTime <= time) {
                                            break;
                                        }
                                        index--;
                                    }
                                }
                            }
                            break search;
                        }
                    }
                    // Reached when the entry at the starting index is null or the backward scan
                    // passes index 0.
                    index = 0;
                }
            }
            result = index;
        }
        return result;
    }

    /**
     * shift is the playback position in milliseconds: for example, now 100000 and shift 30000 give
     * a base of 70000, so one second later karaoke sees 31000 before adjustments. Type-3 tracks
     * keep their index; a redraw is always posted.
     */
    public void setPlaybackTime(final long shift) {
        needsReset = true;
        this.playbackBase = System.currentTimeMillis() - shift;
        long time = shift;
        time -= CurrentLyricLoadManager.getInstance().getCurrentLyricType();
        time -= primaryLines.offset;
        if (primaryLines.type != 3) {
            currentIndex = findLineIndex(currentIndex, primaryLines.lines, time);
        }

        this.redrawHandler.sendEmptyMessage(0);
    }

    public void drawCurrentLineMarker(Canvas canvas, final int y) {
        if (this.lineTops.size() == 0 || (primaryLines.lines == null
                || primaryLines.lines.size() == 0)) {return;}
        int from = 0;
        int to = primaryLines.lines.size() - 1;
        while (from < to - 1) {
            int mid = (to + from) / 2;
            if (y < this.lineTops.get(mid)) {
                to = mid;
            } else {
                from = mid;
            }
        }
        // The padding comes from the desk lyric text size dimension and is subtracted from the
        // chosen line's top.
        int lineMarkerPadding = (int) mContext.getResources().getDimension(R.dimen.desk_lyric_text_size);
        int lineMarkerHeight = (y - this.lineTops.get(from) < this.lineTops.get(to) - y) ? this
                .lineTops.get(from) - lineMarkerPadding : this.lineTops
                .get(to) - lineMarkerPadding;
        int lineMarkerPos = (y - this.lineTops.get(from) < this.lineTops.get(to) - y) ? from
                : to;
        // The last line extends to the view's bottom; any other line spans the distance to the
        // next top minus lineSpacing.
        int lineMarkerWidth = (lineMarkerPos == this.lineTops.size() - 1) ?
                (this.getHeight() - this.lineTops.get(lineMarkerPos) + lineMarkerPadding) :
                (this.lineTops.get(lineMarkerPos + 1)
                        - this.lineTops.get(lineMarkerPos) - this.lineSpacing);
        // When a companion line is shown, one companion row is taken off the extent.
        if (scrollView.isSecondLineVisible() || scrollView.isFirstLineVisible()) {
            lineMarkerWidth -= this.subLineSpacing + this.subLineHeight;
        }
    }
}
