/*
 * Builds the mini player bar in code: a weighted text column beside two square buttons. It
 * registers itself with PlayerHelper on attach and unregisters on detach. On each status change,
 * refresh pulls the current song and play state, filling in the texts and setting the play
 * drawable without animation. Palette colours tint the background, texts and buttons, and
 * updateSlide shifts four child views by the panel's slide offset.
 */
package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation2.ProgressHolder;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * The bar at the foot of the panel: the playing song's name and singer, play/pause and next. It
 * follows the player; while the panel slides, its parts move toward their places in the full
 * player and it fades out.
 */
public class MiniPlayerView extends LinearLayout implements PlayStateListener {
    private final TextView songName;
    private final TextView singerName;
    private final ImageView playButton;
    private final ImageView nextButton;
    /**
     * Its progress follows the play state: the pause sign while playing and the play sign
     * otherwise.
     */
    private final ProgressHolder playDrawable = new ProgressHolder();
    private final int defaultColor;
    /**
     * True only after addListener succeeded, so release removes the listener at most once and only
     * when it was added.
     */
    private boolean listening;

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Kept so that applyDefaultColors can restore both the background and the play circle's
        // tint.
        defaultColor = getResources().getColor(R.color.album_default_palette_color_light);
        setBackgroundColor(defaultColor);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        songName = new TextView(context);
        songName.setSingleLine(true);
        songName.setEllipsize(TextUtils.TruncateAt.END);
        singerName = new TextView(context);
        singerName.setSingleLine(true);
        texts.addView(songName);
        texts.addView(singerName);
        texts.setPadding(getResources().getDimensionPixelSize(R.dimen.linear_layout_list_item_padding), 0, 0, 0);
        // Width 0 with weight 1 lets the text column take all the space the two square buttons
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        int size = getResources().getDimensionPixelSize(R.dimen.minibar_height);
        playButton = new ImageView(context);
        playButton.setImageDrawable(playDrawable);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayModeUtil.getPlayState();
            }
        });
        addView(playButton, new LayoutParams(size, size));
        nextButton = new ImageView(context);
        nextButton.setImageResource(R.drawable.ic_play_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlayerHelper.getInstance().resume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addView(nextButton, new LayoutParams(size, size));
        applyDefaultColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failure in PlayerHelper is caught, so the view still attaches; listening then stays
        // false and no listener is removed later.
        try {
            PlayerHelper.getInstance().addListener(this);
            listening = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes on attach because the player may have changed while the view was detached.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onStatusChanged(int status) {
        refresh();
    }

    private void refresh() {
        SongInfo song = null;
        boolean playing = false;
        // If getCurrentSong throws, song stays null and the bar shows its empty state; if only
        // isPlaying throws, playing stays false and the play sign shows.
        try {
            song = PlayerHelper.getInstance().getCurrentSong();
            playing = PlayerHelper.getInstance().isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (song == null) {
            showEmpty();
            return;
        }
        songName.setText(song.getName());
        singerName.setText(song.getSinger());
        // Set without animation because refresh runs on attach and on every status change, and the
        // sign must simply match the state.
        if (playing) {
            playDrawable.setPaused(false);
        } else {
            playDrawable.setPlaying(false);
        }
    }

    public void showEmpty() {
        songName.setText(R.string.player_mini_empty);
        singerName.setText("");
        playDrawable.setPlaying(false);
    }

    public void release() {
        if (listening) {
            listening = false;
            try {
                PlayerHelper.getInstance().removeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** colors[0] is the background, colors[1] the text colour (see the player's getColors). */
    public void setPaletteColor(int[] colors) {
        // A first colour of 0 counts as no palette, and the current colours stay; the array needs
        // at least two entries.
        if (colors == null || colors[0] == 0) {
            return;
        }
        setBackgroundColor(colors[0]);
        songName.setTextColor(colors[1]);
        singerName.setTextColor(colors[1]);
        nextButton.setColorFilter(colors[1], PorterDuff.Mode.SRC_ATOP);
        // Drawable's int-and-mode setColorFilter builds a PorterDuff filter, and ProgressHolder
        // applies it only to its white circle, so MULTIPLY turns the circle into the background
        // colour while the sign stays dark grey.
        playDrawable.setColorFilter(colors[0], PorterDuff.Mode.MULTIPLY);
    }

    public void applyDefaultColors() {
        setBackgroundColor(defaultColor);
        songName.setTextColor(Color.BLACK);
        singerName.setTextColor(Color.DKGRAY);
        nextButton.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        // Uses the same MULTIPLY tint as the palette path, so the circle matches the default
        // background.
        playDrawable.setColorFilter(defaultColor, PorterDuff.Mode.MULTIPLY);
    }

    public int[] getPlayButtonPosition() {
        return positionOf(playButton);
    }

    public int[] getNextButtonPosition() {
        return positionOf(nextButton);
    }

    public int[] getSongNamePosition() {
        return positionOf(songName);
    }

    public int[] getSingerNamePosition() {
        return positionOf(singerName);
    }

    private static int[] positionOf(View view) {
        // getX and getY are relative to the view's parent and include translation, so the two
        // names are measured inside their text column and values read during a slide include the
        // slide shift.
        return new int[]{(int) view.getX(), (int) view.getY()};
    }

    /**
     * Moves play, next, song and singer from their places here (start) toward their places in the
     * full player (end), both as x,y pairs in that order, by the panel's slide offset.
     */
    public void updateSlide(float offset, int width, float widthRatio, float range, int[] start, int[] end,
                            int[] paletteStart, int[] paletteEnd, boolean dark) {
        // The array order fixes the pair indices: play uses 0 and 1, next 2 and 3, song 4 and 5,
        // and singer 6 and 7. For example, a start x of 900 and an end x of 500 at offset 0.5 give
        // a translationX of -200. Offset 0 puts every view back in its layout place.
        View[] views = {playButton, nextButton, songName, singerName};
        for (int i = 0; i < views.length; i++) {
            views[i].setTranslationX((end[2 * i] - start[2 * i]) * offset);
            views[i].setTranslationY((end[2 * i + 1] - start[2 * i + 1]) * offset);
        }
    }
}
