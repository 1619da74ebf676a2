// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

/**
 * Posts a media notification for the player through NotificationManager (title, text, icon and
 * content intent from the adapter) with play/pause, previous/next, rewind/fast-forward and stop
 * actions, and keeps it up to date with the player.
 */
public class PlayerNotificationManager {
    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        @Nullable
        PendingIntent createCurrentContentIntent(Player player);

        @Nullable
        CharSequence getCurrentContentText(Player player);

        @Nullable
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {
        @Deprecated
        default void onNotificationStarted(int notificationId, Notification notification) {
        }

        @Deprecated
        default void onNotificationCancelled(int notificationId) {
        }
    }

    /** Lets the adapter hand over a large icon it loads later. */
    public final class BitmapCallback {
        private final int tag;

        private BitmapCallback(int tag) {
            this.tag = tag;
        }

        public void onBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                handler.post(() -> {
                    if (player != null && tag == bitmapTag) {
                        startOrUpdateNotification(bitmap);
                    }
                });
            }
        }
    }

    private static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    private static final String ACTION_PAUSE = "com.google.android.exoplayer.pause";
    private static final String ACTION_PREVIOUS = "com.google.android.exoplayer.prev";
    private static final String ACTION_NEXT = "com.google.android.exoplayer.next";
    private static final String ACTION_REWIND = "com.google.android.exoplayer.rewind";
    private static final String ACTION_FAST_FORWARD = "com.google.android.exoplayer.ffwd";
    private static final String ACTION_STOP = "com.google.android.exoplayer.stop";
    private static final String EXTRA_INSTANCE_ID = "INSTANCE_ID";
    private static int instanceCounter;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter adapter;
    private final int instanceId = ++instanceCounter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NotificationManager notificationManager;
    private final Runnable updateTask = () -> startOrUpdateNotification(null);
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            postUpdate();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            postUpdate();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            postUpdate();
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Player p = player;
            if (p == null || intent.getIntExtra(EXTRA_INSTANCE_ID, 0) != instanceId) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                // With the player idle, the library's play action first calls its playback
                // preparer; this stub has no preparer and handles only the ended case.
                if (p.getPlaybackState() == Player.STATE_ENDED) {
                    p.seekTo(p.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                p.setPlayWhenReady(true);
            } else if (ACTION_PAUSE.equals(action)) {
                p.setPlayWhenReady(false);
            } else if (ACTION_PREVIOUS.equals(action)) {
                p.previous();
            } else if (ACTION_NEXT.equals(action)) {
                p.next();
            } else if (ACTION_REWIND.equals(action)) {
                p.seekTo(Math.max(p.getCurrentPosition() - rewindMs, 0));
            } else if (ACTION_FAST_FORWARD.equals(action)) {
                p.seekTo(Math.min(p.getCurrentPosition() + fastForwardMs, Math.max(p.getDuration(), 0)));
            } else if (ACTION_STOP.equals(action)) {
                p.stop(true);
            }
        }
    };

    @Nullable private Player player;
    @Nullable private NotificationListener notificationListener;
    private boolean started;
    private int bitmapTag;
    private boolean useChronometer = true;
    private boolean useNavigationActions = true;
    private boolean useStopAction;
    private long rewindMs = 5000;
    private long fastForwardMs = 15000;
    /**
     * The library defaults to its own small notification icon; this stub uses the platform play
     * icon.
     */
    private int smallIconResourceId = android.R.drawable.ic_media_play;

    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId, int channelName,
                                                                          int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    private PlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter adapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.adapter = adapter;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationListener(@Nullable NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player == null) {
            stopNotification();
        } else {
            player.addListener(playerListener);
            postUpdate();
        }
    }

    public void setUseChronometer(boolean useChronometer) {
        this.useChronometer = useChronometer;
        invalidate();
    }

    public void setUseNavigationActions(boolean useNavigationActions) {
        this.useNavigationActions = useNavigationActions;
        invalidate();
    }

    public void setUseStopAction(boolean useStopAction) {
        this.useStopAction = useStopAction;
        invalidate();
    }

    public void setRewindIncrementMs(long rewindMs) {
        this.rewindMs = rewindMs;
        invalidate();
    }

    public void setFastForwardIncrementMs(long fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
        invalidate();
    }

    public void setSmallIcon(int smallIconResourceId) {
        this.smallIconResourceId = smallIconResourceId;
        invalidate();
    }

    private void invalidate() {
        if (started) {
            postUpdate();
        }
    }

    private void postUpdate() {
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    private void startOrUpdateNotification(@Nullable Bitmap largeIcon) {
        Player p = player;
        if (p == null) {
            return;
        }
        int state = p.getPlaybackState();
        if (state == Player.STATE_IDLE && p.getMediaItemCount() == 0) {
            stopNotification();
            return;
        }
        boolean showPause = state != Player.STATE_IDLE && state != Player.STATE_ENDED && p.getPlayWhenReady();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResourceId)
                .setContentTitle(adapter.getCurrentContentTitle(p))
                .setContentText(adapter.getCurrentContentText(p))
                .setContentIntent(adapter.createCurrentContentIntent(p))
                .setOngoing(showPause)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        if (largeIcon == null) {
            largeIcon = adapter.getCurrentLargeIcon(p, new BitmapCallback(++bitmapTag));
        }
        builder.setLargeIcon(largeIcon);
        if (useChronometer && p.isPlaying()) {
            builder.setWhen(System.currentTimeMillis() - p.getCurrentPosition()).setShowWhen(true).setUsesChronometer(true);
        } else {
            builder.setShowWhen(false).setUsesChronometer(false);
        }
        int actions = 0;
        if (useNavigationActions && p.hasPrevious()) {
            addAction(builder, android.R.drawable.ic_media_previous, "Previous", ACTION_PREVIOUS);
            actions++;
        }
        if (rewindMs > 0) {
            addAction(builder, android.R.drawable.ic_media_rew, "Rewind", ACTION_REWIND);
            actions++;
        }
        int playPauseIndex = actions;
        if (showPause) {
            addAction(builder, android.R.drawable.ic_media_pause, "Pause", ACTION_PAUSE);
        } else {
            addAction(builder, android.R.drawable.ic_media_play, "Play", ACTION_PLAY);
        }
        if (fastForwardMs > 0) {
            addAction(builder, android.R.drawable.ic_media_ff, "Fast forward", ACTION_FAST_FORWARD);
        }
        if (useNavigationActions && p.hasNext()) {
            addAction(builder, android.R.drawable.ic_media_next, "Next", ACTION_NEXT);
        }
        if (useStopAction) {
            addAction(builder, android.R.drawable.ic_menu_close_clear_cancel, "Stop", ACTION_STOP);
        }
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(playPauseIndex));
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        if (!started) {
            started = true;
            IntentFilter filter = new IntentFilter();
            for (String action : new String[] {ACTION_PLAY, ACTION_PAUSE, ACTION_PREVIOUS, ACTION_NEXT, ACTION_REWIND, ACTION_FAST_FORWARD, ACTION_STOP}) {
                filter.addAction(action);
            }
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            if (notificationListener != null) {
                notificationListener.onNotificationStarted(notificationId, notification);
            }
        }
    }

    private void addAction(NotificationCompat.Builder builder, int icon, String title, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_INSTANCE_ID, instanceId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.addAction(icon, title, PendingIntent.getBroadcast(context, instanceId, intent, flags));
    }

    private void stopNotification() {
        if (started) {
            started = false;
            handler.removeCallbacks(updateTask);
            notificationManager.cancel(notificationId);
            context.unregisterReceiver(receiver);
            if (notificationListener != null) {
                notificationListener.onNotificationCancelled(notificationId);
            }
        }
    }
}
