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
 * Previous, rewind, play/pause, fast-forward, next and repeat buttons and the position /
 * duration of the player. With a controller layout (from PlayerView's
 * controller_layout_id) the views with the ids exo_prev, exo_rew, exo_play, exo_pause, exo_ffwd,
 * exo_next, exo_repeat_toggle, exo_position and exo_duration are used; without one a bar is built
 * in code (buttons named by their content description).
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

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            update();
        }
    };
    private final Runnable updateTask = this::update;
    private final Runnable hideTask = () -> {
        if (this.player != null && this.player.isPlaying()) {
            hide();
        }
    };
    @Nullable private final View previousButton;
    @Nullable private final View rewindButton;
    @Nullable private final View fastForwardButton;
    @Nullable private final View nextButton;
    @Nullable private final View repeatButton;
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
            previousButton = find("exo_prev");
            rewindButton = find("exo_rew");
            fastForwardButton = find("exo_ffwd");
            nextButton = find("exo_next");
            repeatButton = find("exo_repeat_toggle");
            playButton = find("exo_play");
            pauseButton = find("exo_pause");
            positionView = find("exo_position");
            durationView = find("exo_duration");
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0x98000000);
            previousButton = button(bar, android.R.drawable.ic_media_previous, "Previous");
            rewindButton = button(bar, android.R.drawable.ic_media_rew, "Rewind");
            playButton = button(bar, android.R.drawable.ic_media_play, "Play");
            pauseButton = button(bar, android.R.drawable.ic_media_pause, "Pause");
            fastForwardButton = button(bar, android.R.drawable.ic_media_ff, "Fast forward");
            nextButton = button(bar, android.R.drawable.ic_media_next, "Next");
            repeatButton = button(bar, android.R.drawable.ic_menu_rotate, "Repeat");
            positionView = text(bar);
            durationView = text(bar);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        onClick(previousButton, p -> p.previous());
        onClick(nextButton, p -> p.next());
        onClick(rewindButton, p -> p.seekTo(Math.max(p.getCurrentPosition() - 5000, 0)));
        onClick(fastForwardButton, p -> p.seekTo(Math.min(p.getCurrentPosition() + 15000, Math.max(p.getDuration(), 0))));
        // Off, one, all (app:repeat_toggle_modes="one|all").
        onClick(repeatButton, p -> p.setRepeatMode((p.getRepeatMode() + 1) % 3));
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

    private void onClick(@Nullable View button, java.util.function.Consumer<Player> action) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (player != null) {
                    action.accept(player);
                }
            });
        }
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
        // The library's view also handles the fast-forward and rewind media keys; here those keys
        // are not taken and the method returns false.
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
        if (previousButton != null) {
            previousButton.setEnabled(player != null && player.getMediaItemCount() > 0);
        }
        if (nextButton != null) {
            nextButton.setEnabled(player != null && player.hasNext());
        }
        if (repeatButton != null) {
            int mode = player == null ? Player.REPEAT_MODE_OFF : player.getRepeatMode();
            repeatButton.setContentDescription(mode == Player.REPEAT_MODE_ONE ? "Repeat one" : mode == Player.REPEAT_MODE_ALL ? "Repeat all" : "Repeat");
            repeatButton.setAlpha(mode == Player.REPEAT_MODE_OFF ? 0.5f : 1f);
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

    private ImageButton button(LinearLayout bar, int icon, String name) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setContentDescription(name);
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
        // The library's time formatting gives two-digit minutes, an hours field and a minus sign
        // for negative times; this clamps negatives to zero and folds hours into minutes, so
        // 3725000 ms gives 62:05 here but 1:02:05 in the library.
        if (ms == C.TIME_UNSET || ms < 0) {
            ms = 0;
        }
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
