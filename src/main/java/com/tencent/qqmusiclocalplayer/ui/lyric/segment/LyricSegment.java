/*
 * One drawable piece of a wrapped lyric line, holding its text, its word timings and the
 * horizontal offsets worked out at layout time for the normal and highlight paints. draw paints
 * the whole piece in one style. drawHighlight splits it at a pixel position, so text left of the
 * split uses the highlight paint and text right of it uses the normal paint. The start and end
 * times come from the first and last words, or 0 when there are none.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.segment;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord;

import java.util.ArrayList;

public class LyricSegment {

	public final String text;

	public final ArrayList<LyricWord> words;

	private final int highlightOffset;

	private final int normalOffset;

	public LyricSegment(String text, int normalOffset, int highlightOffset, ArrayList<LyricWord> words) {
		this.normalOffset = normalOffset;
		this.highlightOffset = highlightOffset;
		this.text = text;
		this.words = words;
	}

	/**
	 * x is added to whichever precomputed offset matches the chosen style, so the centring stays
	 * right when the highlight paint measures differently.
	 */
	public void draw(Canvas canvas, int x, int y, Paint paint, boolean highlight) {
		int oft = highlight ? highlightOffset : normalOffset;
		oft += x;
		canvas.drawText(this.text, oft, y, paint);
	}
	
	/**
	 * The split point is offsetx plus widths[0] times width, with both offsets shifted by the
	 * highlight offset; each part is drawn in its own clip that save and restore undo, so the
	 * clips do not leak into later drawing.
	 */
	public void drawHighlight(Canvas canvas, int offset, int y, Paint paint, 
			Paint highlightPaint, Paint extraPaint, int wordIndex, 
			float width, float offsetx, int[] dts, float[] widths) {
		offset += this.highlightOffset;
		offsetx += this.highlightOffset;
		LyricWord currentWord = words.get(wordIndex);
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(offset, 0, offsetx+ (int) (widths[0] * width),
				canvas.getHeight());
		canvas.drawText(text, offset, y, highlightPaint);
		canvas.restore();
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		// The right clip ends at the text's width under the normal paint, measured from the
		// shifted start.
		canvas.clipRect(offsetx+ (int) (widths[0] * width),
				0, offset + paint.measureText(text), canvas.getHeight());
		canvas.drawText(text, offset, y, paint);
		canvas.restore();
	}

	public String getText() {
		return text;
	}

	public long getStartTime() {
		if (words != null && words.size() > 0) {
			return words.get(0).startTime;
		} else {
			return 0;
		}
	}

	public long getEndTime() {
		if (words != null && words.size() > 0) {
			LyricWord word = words.get(words.size() - 1);
			// The end time is the last word's start plus its duration, for example 5000 + 800 =
			// 5800.
			return word.startTime + word.duration;
		} else {
			return 0;
		}
	}
}
