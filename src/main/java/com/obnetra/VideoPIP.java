/*
 * Plays one video URL from the launching intent in a full-screen ExoPlayer view that moves to
 * picture-in-picture when the user leaves the app. onCreate applies the saved theme and reads the
 * URL, artwork URL, title, start offset and list data from the intent. Each onStart builds a new
 * player, media source and media session. Each onStop saves the position into the duration field
 * and releases them, so a later onStart resumes there. The class also holds a listener and a
 * one-second handler task that record playback state and per-track positions through the
 * DatabaseHandler.
 */
package com.obnetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.obnetra.DatabaseHandler;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoPIP extends AppCompatActivity {
    SharedPreferences customprefs;
    PlayerView playerView;

    TextView videosongname;
    SimpleExoPlayer player;
    MediaSessionCompat mediaSession;
    long videoPosition;
    ProgressBar exo_progress;
    public static final String ARG_VIDEO_URL = "VideoActivity.URL";
    public static final String ARG_VIDEO_POSITION = "VideoActivity.POSITION";
    public static final String ARG_IMAGE_URL = "ImageUrl";
    public static final String ARG_DURATION = "Duration";
    public static final String TITLE = "Title";
    String mUrl, title = "", categoryName = "";
    String imageURL;
    /**
     * Start offset in milliseconds. It is read from the intent extra "duration", passed to seekTo
     * in initializePlayer and overwritten in onStop with the position reached.
     */
    long duration = 0;
    DatabaseHandler db;
    /**
     * Per-item maps read by PlayerImage by track index; keys such as "quranId" and "contentURL"
     * must match what the launching screen put in the "ListData" extra.
     */
    ArrayList<HashMap<String, String>> datalist;

    /**
     * Set by PlaybackStateListener: true once the player is ready, false on buffering or end, and
     * left unchanged on idle; updateTimeTask saves positions only while it is true.
     */
    public boolean isPlayerRunning = false;
    /**
     * Created on the main thread, so updateTimeTask and its database writes run on the main
     * looper.
     */
    private final Handler mhandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customprefs = getSharedPreferences("CustomPreference", MODE_PRIVATE);
        // A missing preference falls back to "white"; a stored name not listed in the switch
        // applies no theme here, so the manifest theme stays in effect.
        String themeName = customprefs.getString("theme", "white");
        db=new DatabaseHandler(this);
        // setTheme must run before setContentView for the chosen style to apply to the inflated
        // layout.
        switch (themeName) {
            case "green":
                setTheme(R.style.GreenTheme);
                break;
            case "blue":
                setTheme(R.style.BlueTheme);
                break;
            case "grey":
                setTheme(R.style.GreyTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
                break;
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "themeone":
                setTheme(R.style.OneTheme);
                break;
            case "themetwo":
                setTheme(R.style.TwoTheme);
                break;
            case "themethree":
                setTheme(R.style.ThreeTheme);
                break;
            case "themefour":
                setTheme(R.style.FourTheme);
                break;
            case "themefive":
                setTheme(R.style.FiveTheme);
                break;
            case "themesix":
                setTheme(R.style.SixTheme);
                break;
        }
        setContentView(R.layout.activity_full_video_player);


        player = null;
        playerView = this.findViewById(R.id.player_view);
        exo_progress = this.findViewById(R.id.progrssbar);
        playerView.setPlayer(null);

        Intent intent = getIntent();
        intent.getExtras();
        mUrl = intent.getStringExtra(ARG_VIDEO_URL);
        imageURL = intent.getStringExtra(ARG_IMAGE_URL);
        duration = intent.getLongExtra("duration", 0);
        title = intent.getStringExtra(TITLE);
        categoryName = intent.getStringExtra("categoryName");

        // The cast is unchecked; a wrong extra type would surface later as a ClassCastException
        // when PlayerImage reads an item.
        datalist = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("ListData");

        videosongname = findViewById(R.id.videosongname);
        // The layout may lack this view, so the title is set only when it exists.
        if (videosongname != null) {
            videosongname.setText(title);

        }
        ImageView fullscreenvideo = findViewById(R.id.fullscreenvideo);

        // The button labelled for full screen simply closes this activity.
        fullscreenvideo.setOnClickListener(v -> {
            finish();
        });


    }


    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Sticky immersive mode keeps the status and navigation bars hidden; they reappear briefly
        // on a swipe and then hide again without further calls.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializePlayer();
    }

    public void initializePlayer() {

        MediaSource videoSource = null;

        // A player is built afresh on every start because onStop releases the previous instance,
        // which cannot be reused.
        player = null;
        playerView.setPlayer(null);
        player = ExoPlayerFactory.newSimpleInstance(VideoPIP.this, new DefaultTrackSelector());
        playerView.setPlayer(player);


        // The user agent sent with every request is built from the app's label.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getApplicationInfo().loadLabel(getPackageManager()).toString()));

        // ExoPlayer infers the type from the URI path, for example a path ending in .m3u8 gives
        // TYPE_HLS and one ending in .mp4 gives TYPE_OTHER.
        int type = Util.inferContentType(Uri.parse(mUrl));

        // Only HLS and progressive streams are supported; anything else closes the player
        switch (type) {
            case C.TYPE_HLS:
                videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(mUrl));
                player.prepare(videoSource);
                break;
            case C.TYPE_OTHER:
                videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(mUrl));
                player.prepare(videoSource);
                break;
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        // Resume from the offset passed in the intent, or from where the last stop left off.
        player.seekTo(duration);

        // Drives the loading spinner and the activity result from player state; all other
        // callbacks are left empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Ready means playback can start, so the spinner hides and the caller gets
                // RESULT_OK; idle and ended also hide it.
                if (playbackState == Player.STATE_READY) {
                    setResult(RESULT_OK);
                    exo_progress.setVisibility(View.INVISIBLE);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    exo_progress.setVisibility(View.VISIBLE);
                } else {

                    exo_progress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                setResult(RESULT_CANCELED);

                // Finishing and removing the task also clears the picture-in-picture window and
                // the recents entry.
                finishAndRemoveTask();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });


        // Playback begins by itself once enough is buffered.
        player.setPlayWhenReady(true);


        if (imageURL != null) {
            // The artwork is fetched on a pool thread so network I/O stays off the main thread;
            // executeOnExecutor lets it run in parallel with other AsyncTasks instead of queuing
            // on the serial default.
            new AsyncTask<String, Void, Boolean>() {
                Bitmap bmpArtwork;

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        URL url = new URL(imageURL);
                        // try-with-resources closes the stream even when decoding throws.
                        try (InputStream in = url.openConnection().getInputStream()) {
                            bmpArtwork = BitmapFactory.decodeStream(in);
                        }
                    } catch (Exception e) {

                    }
                    // Any download or decode failure is swallowed and leaves bmpArtwork null, so
                    // the view keeps its default artwork.
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    try {
                        if (bmpArtwork != null) {

                            // Runs on the main thread, where view changes are allowed.
                            playerView.setDefaultArtwork(bmpArtwork);
                        }
                    } catch (Exception e) {

                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        mediaSession = new MediaSessionCompat(this, getPackageName());
        // The connector maps media session transport commands, such as play and pause from headset
        // buttons or system controls, onto the player.
        MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
        mediaSessionConnector.setPlayer(player);
        // The session must be active to receive media button events; onStop releases it and the
        // next onStart creates a new one.
        mediaSession.setActive(true);


        hideSystemUi();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Detach the view first so it does not render from a released player; the next start
        // resumes from the position reached.
        playerView.setPlayer(null);
        duration = player.getCurrentPosition();
        player.release();
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        // On API 24 and above with picture-in-picture support, stopping ends the task, so closing
        // the floating window ends playback; on other devices the activity stays and onStart
        // resumes from the saved position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

            finishAndRemoveTask();
        }


    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // onUserLeaveHint fires when the user leaves by choice, such as pressing Home, so the
        // video shrinks into a floating window there instead of stopping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            enterPictureInPictureMode();
        }
    }

    /**
     * Reads the item at currentTrack from datalist, deletes the stored entry matching its
     * language, mode and type, and then adds one built from the item's fields. An index past the
     * list end throws, which the caller catches.
     */
    private void PlayerImage(int currentTrack, final String path) {
        if (datalist != null) {
            HashMap<String, String> item = datalist.get(currentTrack);
            String quranId = item.get("quranId");
            String quranLanguage = item.get("quranLanguage");
            String quranType = item.get("quranType");
            String quranMode = item.get("quranMode");
            String pageno = item.get("pageNo");
            String contentName = item.get("contentName");
            String contentDescription = item.get("contentDescription");
            String contentImage = item.get("contentImage");
            String contentURL = item.get("contentURL");
            db.RemoveQuranAV(quranLanguage, quranMode, quranType);
            db.AddQuranAV(quranId, contentName, contentDescription, pageno, quranMode, quranType, quranLanguage, contentURL, contentImage);

        }
    }


    /**
     * Tracks whether playback is running and, on track changes, stores the new list item through
     * PlayerImage.
     */
    public class PlaybackStateListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            try {
                int currentTrack = player.getCurrentWindowIndex();
                // Index 0 is skipped, so only tracks after the first are written; any exception
                // from the lookup or database is swallowed.
                if (currentTrack != 0) {
                    PlayerImage(currentTrack, PlayerConstants.SONGS_LIST.get(currentTrack).getImagpath());

                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            try {
                // Buffering counts as not running, so updateTimeTask stops saving positions during
                // stalls.
                if (playbackState == Player.STATE_READY) {
                    isPlayerRunning = true;
                }
                if (playbackState == Player.STATE_ENDED) {
                    isPlayerRunning = false;
                } else if (playbackState == Player.STATE_BUFFERING) {
                    isPlayerRunning = false;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException playbackError) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            try {
                if (player != null) {
                    player.getPlaybackError();
                }
            } catch (Exception e) {

            }


        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }


    // Every second, stores the current track's playback position while playing
    final private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first matters: EndTimer's removeCallbacks then cancels this pending
            // repeat, which ends the loop.
            mhandler.postDelayed(this, 1000);
            if (isPlayerRunning) {
                // An empty SONGS_LIST stops the timer instead of indexing into it.
                if (player != null && PlayerConstants.SONGS_LIST.size() > 0) {
                    int currentTrack = player.getCurrentWindowIndex();

                    long pos = player.getCurrentPosition();
                    // Deleting by artist, composer and path before adding keeps the stored row for
                    // that track replaced rather than duplicated; pos is in milliseconds.
                    db.RemoveQuranPlayer(PlayerConstants.SONGS_LIST.get(currentTrack).getArtist(), PlayerConstants.SONGS_LIST.get(currentTrack).getComposer(), PlayerConstants.SONGS_LIST.get(currentTrack).getRingtonePath());
                    db.AddQuranPlayer(PlayerConstants.SONGS_LIST.get(currentTrack).getId(), pos, PlayerConstants.SONGS_LIST.get(currentTrack).getArtist(), PlayerConstants.SONGS_LIST.get(currentTrack).getComposer(), PlayerConstants.SONGS_LIST.get(currentTrack).getRingtonePath());
                } else {
                    EndTimer();
                }

            } else {
                EndTimer();
            }
        }
    };

    private void StartTimer() {
        // The first save happens one second after the call, and each later one follows a second
        // after the previous run.
        mhandler.postDelayed(updateTimeTask, 1000);
    }

    private void EndTimer() {

        // Removes every pending post of updateTimeTask from this handler.
        mhandler.removeCallbacks(updateTimeTask);
    }
}
