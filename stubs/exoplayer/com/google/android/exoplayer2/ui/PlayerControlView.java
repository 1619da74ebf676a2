// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.Locale;

/**
 * Play/pause buttons and the position / duration of the player. With a controller layout (from
 * PlayerView's controller_layout_id) the views with the ids exo_play, exo_pause, exo_position and
 * exo_duration are used; without one a bar is built in code.
 */
public class PlayerControlView extends FrameLayout {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            update();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            update();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            update();
        }
    };
    private final Runnable updateTask = this::update;
    private final Runnable hideTask = () -> {
        if (this.player != null && this.player.isPlaying()) {
            hide();
        }
    };
    @Nullable private final View playButton;
    @Nullable private final View pauseButton;
    @Nullable private final TextView positionView;
    @Nullable private final TextView durationView;
    @Nullable private Player player;
    @Nullable private PlaybackPreparer playbackPreparer;
    @Nullable private VisibilityListener visibilityListener;
    private int showTimeoutMs = 5000;

    PlayerControlView(Context context, int controllerLayoutId) {
        super(context);
        if (controllerLayoutId != 0) {
            LayoutInflater.from(context).inflate(controllerLayoutId, this);
            playButton = find("exo_play");
            pauseButton = find("exo_pause");
            positionView = find("exo_position");
            durationView = find("exo_duration");
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0x98000000);
            playButton = button(bar, android.R.drawable.ic_media_play);
            pauseButton = button(bar, android.R.drawable.ic_media_pause);
            positionView = text(bar);
            durationView = text(bar);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (playButton != null) {
            playButton.setOnClickListener(v -> dispatchPlay());
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(v -> {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            });
        }
        setVisibility(GONE);
        update();
    }

    void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(listener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(listener);
        }
        update();
    }

    void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    void setVisibilityListener(@Nullable VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isVisible()) {
            scheduleHide();
        }
    }

    boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            update();
        }
        scheduleHide();
    }

    void hide() {
        removeCallbacks(hideTask);
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY
                && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE && keyCode != KeyEvent.KEYCODE_MEDIA_NEXT
                && keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                player.next();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                player.previous();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && showPause())) {
                player.setPlayWhenReady(false);
            } else {
                dispatchPlay();
            }
        }
        return true;
    }

    private void dispatchPlay() {
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            if (playbackPreparer != null) {
                playbackPreparer.preparePlayback();
            }
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
        }
        player.setPlayWhenReady(true);
    }

    private boolean showPause() {
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    private void update() {
        removeCallbacks(updateTask);
        boolean pause = showPause();
        if (playButton != null) {
            playButton.setVisibility(pause ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(pause ? VISIBLE : GONE);
        }
        if (positionView != null) {
            positionView.setText(format(player == null ? 0 : player.getCurrentPosition()));
        }
        if (durationView != null) {
            durationView.setText(format(player == null ? 0 : player.getDuration()));
        }
        if (player != null && player.isPlaying()) {
            postDelayed(updateTask, 1000);
        }
    }

    private void scheduleHide() {
        removeCallbacks(hideTask);
        if (showTimeoutMs > 0) {
            postDelayed(hideTask, showTimeoutMs);
        }
    }

    @Nullable
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private ImageButton button(LinearLayout bar, int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(button);
        return button;
    }

    private TextView text(LinearLayout bar) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 0, 16, 0);
        bar.addView(text);
        return text;
    }

    private static String format(long ms) {
        if (ms == C.TIME_UNSET || ms < 0) {
            ms = 0;
        }
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
