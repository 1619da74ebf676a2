/*
 * Started service that keeps a shared ExoPlayer in the foreground with a media notification and
 * manages audio focus for it. onCreate takes the player from PlayerConstants.exoPlayer and builds
 * a PlayerNotificationManager. Its adapter takes the title and text from
 * PlayerConstants.SONGS_LIST, the radio flag or a title passed to onStartCommand. Posting the
 * notification makes the service a foreground service, and cancelling it stops the service.
 * onDestroy then abandons focus and releases the player. Artwork is fetched by a small AsyncTask
 * that hands the bitmap back through the notification's callback.
 */
package com.obnetra;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.obnetra.ibaadat.R;

import java.io.InputStream;
import java.net.URL;

public class AudioPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private SimpleExoPlayer player;
    private PlayerNotificationManager playernotifactionmanager;
    /**
     * Player volume at creation, restored when focus returns; 0 means none was captured, and full
     * volume is used instead.
     */
    float currentvolume = 0;
    /**
     * Label for single items without a song list; set from the Title extra in onStartCommand.
     */
    String title = "";


    @Override
    public void onCreate() {
        super.onCreate();
        // Same object as PlayerConstants.exoPlayer, so anything done here, including the release
        // in onDestroy, affects every user of that shared player.
        player = PlayerConstants.exoPlayer;

        if (player != null) {
            currentvolume = player.getVolume();
        }
        final AudioPlayerService context = this;
        // The arguments are the channel id, the channel name resource and the notification id that
        // startForeground later receives.
        playernotifactionmanager =
                PlayerNotificationManager.createWithNotificationChannel(
                        AudioPlayerService.this,
                        "Ibaadat",
                        R.string.channelid,
                        124,
                        new PlayerNotificationManager.MediaDescriptionAdapter() {
                            @Override
                            public String getCurrentContentTitle(Player player) {
                                // A null list gives the fixed default, and an empty list means
                                // radio or a single item. Otherwise the entry at the player's
                                // current window index is used, so index 2 in a five-song list
                                // shows the third title.
                                if (PlayerConstants.SONGS_LIST == null) {
                                    return "Ibaadat";
                                } else if (PlayerConstants.SONGS_LIST.size() == 0) {
                                    if (PlayerConstants.isRadioPlaying) {
                                        return "Live Ibaadat Radio";
                                    } else {
                                        return title;
                                    }

                                } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                                    return (PlayerConstants.SONGS_LIST.get(player.getCurrentWindowIndex()).title);
                                } else {
                                    return "Ibaadat";
                                }
                            }

                            @Override
                            public PendingIntent createCurrentContentIntent(Player player) {
                                Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                // Tapping the notification opens the daily page; FLAG_IMMUTABLE is
                                // required for pending intents on newer Android versions, and
                                // FLAG_UPDATE_CURRENT refreshes an existing matching intent.
                                return PendingIntent.getActivity(AudioPlayerService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            }

                            @Override
                            public String getCurrentContentText(Player player) {
                                // Same choice as the title, so both notification lines show the
                                // same text.
                                if (PlayerConstants.SONGS_LIST == null) {
                                    return "Ibaadat";
                                } else if (PlayerConstants.SONGS_LIST.size() == 0) {
                                    if (PlayerConstants.isRadioPlaying) {
                                        return "Live Ibaadat Radio";
                                    } else {
                                        return title;
                                    }
                                } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                                    return (PlayerConstants.SONGS_LIST.get(player.getCurrentWindowIndex()).title);
                                } else {
                                    return "Ibaadat";
                                }
                            }

                            @Override
                            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                                Bitmap results = null;
                                try {
                                    // Starts the image download and hands the result to the
                                    // callback. Until then, and on any failure, including a null
                                    // or empty list, the launcher icon is shown.
                                    myTask task = new myTask(PlayerConstants.SONGS_LIST.get(player.getCurrentWindowIndex()).Imagpath);
                                    task.callback = callback;
                                    task.execute();
                                } catch (Exception e) {

                                }
                                if (results == null) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    results = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher, options);

                                }
                                return results;
                            }
                        });


        playernotifactionmanager.setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationStarted(int notificationId, Notification notification) {
                // Makes this a foreground service with the notification the manager just posted,
                // so the system keeps playback alive in the background.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId) {
                // When the manager cancels its notification, the service stops with it.
                stopSelf();
            }
        });
        // Previous and next buttons are hidden when there is no song list to move through.
        if (PlayerConstants.SONGS_LIST == null) {
            playernotifactionmanager.setUseChronometer(false);
            playernotifactionmanager.setUseNavigationActions(false);
        } else if (PlayerConstants.SONGS_LIST.size() == 0) {
            playernotifactionmanager.setUseChronometer(false);
            playernotifactionmanager.setUseNavigationActions(false);
        } else {
            playernotifactionmanager.setUseChronometer(true);
        }
        playernotifactionmanager.setUseChronometer(true);
        playernotifactionmanager.setPlayer(player);
        // Stop is shown, while rewind and fast-forward increments of zero remove those buttons.
        playernotifactionmanager.setUseStopAction(true);
        playernotifactionmanager.setRewindIncrementMs(0);
        playernotifactionmanager.setFastForwardIncrementMs(0);
        playernotifactionmanager.setSmallIcon(R.drawable.notific);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app out of recents stops the service, which leads to onDestroy and the
        // player's release.
        stopSelf();
        super.onDestroy();
    }

    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        try {
            // The manager is detached before the player is released, so it no longer drives a
            // released player; a null player throws here and is ignored.
            playernotifactionmanager.setPlayer(null);
            player.release();
            player = null;
        } catch (Exception ex) {


        }
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, so the title is read only when an
        // intent with extras exists; extras without Title fall back to the fixed default.
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                title = b.get("Title") == null ? "Ibaadat" : (String) b.get("Title");
            }
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus for music is requested on every start command; later changes arrive in
        // onAudioFocusChange.
        audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return START_STICKY;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient focus loss mutes rather than pauses, so playback keeps advancing silently.
        // A permanent loss pauses playback.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player != null)
                    player.setVolume(0.0f);

                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player != null)
                    player.setPlayWhenReady(false);

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null)
                    player.setVolume(0.0f);

                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restores the volume captured in onCreate, or full volume if that was 0; this
                // does not resume a player paused by a permanent loss.
                if (player != null) {
                    if (currentvolume != 0)
                        player.setVolume(currentvolume);
                    else
                        player.setVolume(1.0f);
                }
                break;
        }
    }


    /**
     * Downloads one artwork bitmap off the main thread and passes it to the notification callback.
     */
    private class myTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap bm = null;
        String u = "";
        PlayerNotificationManager.BitmapCallback callback;

        myTask(String url) {
            u = url;
        }

        @Override
        protected Bitmap doInBackground(String... args) {

            try {
                // try-with-resources closes the stream; any network or decode error leaves bm
                // null.
                try (InputStream in = new URL(u).openConnection().getInputStream()) {
                    bm = BitmapFactory.decodeStream(in);
                }

            } catch (Exception e) {

            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap mm) {
            // A null bitmap is dropped, so the launcher icon stays in place.
            if (mm != null && callback != null)
                callback.onBitmap(mm);
        }
    }
}
