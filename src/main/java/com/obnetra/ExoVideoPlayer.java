/*
 * Plays one media item with ExoPlayer and shows a two-column grid of the other items in the same
 * category or subcategory, with favourite, share, fullscreen and paid-content gating around it.
 * onCreate reads the item from the intent extras and starts categorySongListGridView; when that
 * list arrives, favouritewebservice(true) fetches the item's details (songPath, adsURL, isFree,
 * favourite flag). If the user may watch, BindDisclaimer shows a disclaimer image and then calls
 * initializePlayer, which loads the media and starts updateTimeTask. For paid live items that task
 * counts watched seconds against a quota kept in the "notifyCounter" preferences, and stops
 * playback when the quota runs out. Fields such as songId, Videoname, isFree, songPath and result
 * are shared: background tasks write them and UI-thread callbacks read them.
 */
package com.obnetra;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExoVideoPlayer extends BaseActivity
        implements
        View.OnClickListener,
        PlaybackPreparer,
        PlayerControlView.VisibilityListener
        , AudioManager.OnAudioFocusChangeListener {

    /**
     * Handler created with the activity, so it runs updateTimeTask on the main thread, where the
     * player and views can be touched. updateProgressBar, the seek callbacks, updateTimeTask
     * itself and onDestroy all post to or remove from this one handler.
     */
    private final Handler mhandler = new Handler();
    CallbackManager callbackManager;
    /**
     * Favourite state of the current item. favouritewebservice sets it from the "Favorite" field,
     * and the add and remove tasks replace it with the parsed response. The heart click reads it
     * to choose between removing and adding.
     */
    Boolean result = false;
    private Uri Download_Uri;
    private String Category_ID;
    private String songId;
    private String _CategoryName;
    private String _DisplayType;
    /**
     * Picture of the current item, filled by favouritewebservice and passed as the icon to
     * CustomShare. It stays empty until the details have loaded.
     */
    private String PicturePath = "";
    private AppEventsLogger logger;
    private ImageView fav;
    String dec;
    ImageView disclaimer;
    private String songPath;
    private String isFree;
    private RelativeLayout gone2;
    /**
     * Layout mode: 0 is the portrait layout with the list, 1 is landscape fullscreen. Only the
     * fullscreen button sets it to 1, and MinimizeVideo resets it to 0.
     */
    private int land = 0;
    /**
     * False only while fullscreen, so onBackPressed leaves fullscreen instead of releasing the
     * player and closing the activity.
     */
    boolean isBackAllow = true;
    FrameLayout mAdView;
    TextView topHeader;
    String _SubCategoryId = "0";
    /**
     * Both counters are in seconds, not minutes: updateTimeTask adds one per one-second tick, and
     * the expiry toast divides streamMinute by 60. For example, streamMinute 600 shows "Your Free
     * 10 ...". Both are loaded from preferences at the end of onCreate.
     */
    int streamMinute = 0;
    int watchedStreamMinute = 0;
    int count = 0;
    long old_duration = 0L;
    /**
     * startAutoPlay, startWindow and startPosition are the playback snapshot. updateStartPosition
     * fills them from the live player, clearStartPosition resets them, and onSaveInstanceState and
     * onCreate carry them across recreation.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    ImageView liveblink;
    ImageView mainImage;
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private String _SubCategoryName;
    /**
     * Meters paid live playback one second per tick. The repost comes first, so the loop keeps
     * running even when nothing is counted; the expiry branch then cancels that repost. Counting
     * happens only while isPlayerRunning is true, which PlayerEventListener sets in STATE_READY
     * and clears on buffering or end. So paused-for-buffering time is not charged.
     */
    private final Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            mhandler.postDelayed(this, 1000);
            if (isPlayerRunning) {
                // A live item is one whose display type is exactly "Live Stream" or whose name
                // contains "live" in any letter case. Non-live and free items are never counted.
                if (_DisplayType.equals("Live Stream") || Videoname.toLowerCase().contains("live")) {
                    if (isFree.toLowerCase().equals("paid")) {
                        if (PlayerConstants.isSubCouponValid) {
                            // One second is counted per tick.
                            watchedStreamMinute++;
                        } else if (PlayerConstants.isRewardAdsValid) {
                            watchedStreamMinute++;
                        } else if (watchedStreamMinute > streamMinute && !PlayerConstants.isIABSubscribed) {
                            // Cancels the postDelayed made at the top of this run. Without it the
                            // ticks would go on after the player is released.
                            mhandler.removeCallbacks(updateTimeTask);
                            Toast.makeText(context, "Your Free " + streamMinute / 60 + " Live Streaming Minutes Expires.Subscribe to continue", Toast.LENGTH_LONG).show();
                            releasePlayer();
                            LoadSubscriptions(ExoVideoPlayer.this);
                        } else {
                            watchedStreamMinute++;
                            // commit writes the count synchronously on every tick. This way the
                            // quota survives the activity being killed between ticks.
                            editor.putInt("watched_stream_Minute", watchedStreamMinute);
                            editor.commit();
                        }

                    }
                }

            }
        }
    };

    String _inputFrom = "";
    /**
     * Backing list of the grid adapter: one map per item, keyed by TAG_Song_Name, TAG_Song_ID,
     * TAG_Category_ID, TAG_Picture_Path, TAG_Song_Path, TAG_Artist_Name, TAG_Display_Type,
     * TAG_Favorite and TAG_IsFree.
     */
    ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();
    ArrayList<String> titleArray = new ArrayList<String>();
    /**
     * MediaItems built in the same order as the grid rows. The list is published as
     * PlayerConstants.SONGS_LIST, and onTracksChanged indexes it by the player's window index.
     */
    ArrayList<MediaItems> _MediaArray = new ArrayList<MediaItems>();
    RecyclerView songlist;
    private String serachresult;
    private LinearLayout iconsll;
    private RelativeLayout playerImageLiner;
    /**
     * True only between STATE_READY and the next buffering or end state; updateTimeTask counts
     * live seconds only while it is set.
     */
    public boolean isPlayerRunning = false;
    private String Videoname;
    TextView songName, categoryNamePlayer;
    LinearLayout linlay;
    ProgressBar progressBar1; // progress bar object
    ImageView pg1;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_video_player);
        progressBar1 = findViewById(R.id.progressBar1);
        TopBarBackClick();
        LoadGoogleAds();
        callbackManager = CallbackManager.Factory.create();
        progressBar1.setVisibility(View.INVISIBLE);
        disclaimer = findViewById(R.id.disclaimerImage);
        disclaimer.setVisibility(View.VISIBLE);
        playerImageLiner = findViewById(R.id.playerImageLiner);
        // The animated loader is a plain ImageView added in code, centred in constrain_rel and
        // pushed 150 px down by its top margin. categorySongListGridView shows it before the
        // request and hides it after.
        pg1 = new ImageView(this);
        Glide.with(this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));
        RelativeLayout rl = findViewById(R.id.constrain_rel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(0, 150, 0, 0);
        rl.addView(pg1, params);
        logger = AppEventsLogger.newLogger(this);
        gone2 = findViewById(R.id.gnone);
        iconsll = findViewById(R.id.iconsll);
        linlay = findViewById(R.id.linlay);
        topHeader = findViewById(R.id.txtHeader);

        // If the audio service is running, it is stopped, and the shared audio state (song list,
        // player reference, radio flag) is cleared. That leaves only this activity's player in
        // use. Any exception from the check is swallowed, so the activity still opens.
        try {
            Intent intentservice = new Intent(this, AudioPlayerService.class);
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), ExoVideoPlayer.this)) {
                stopService(intentservice);
                if (null != PlayerConstants.SONGS_LIST) {
                    PlayerConstants.SONGS_LIST.clear();
                }
                PlayerConstants.exoPlayer = null;
                PlayerConstants.isRadioPlaying = false;
            }
        } catch (Exception ex) {
        }
        // The stream quota counters live in the "notifyCounter" preferences. The editor is kept as
        // a field because updateTimeTask writes through it every second.
        preferences = getSharedPreferences("notifyCounter", Context.MODE_PRIVATE);
        editor = preferences.edit();
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String UserId = sharedPreferences.getString("UserId", "");

        context = ExoVideoPlayer.this;
        setFlage = "0";

        final Toolbar toolbar = findViewById(R.id.toolbar);

        liveblink = findViewById(R.id.liveblink);

        int SongPosition = getIntent().getIntExtra("SongPosition", 0);
        setHeader(toolbar);
        songName = findViewById(R.id.videosongname);
        categoryNamePlayer = findViewById(R.id.categoryNamePlayer);
        // Installs one static CookieManager as the process-wide default, only if it is not already
        // the default. It accepts cookies only from the server that set them.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        // After recreation, the track selection and start position saved by onSaveInstanceState
        // are restored. On a fresh start they are defaults: autoplay true, window and position
        // unset.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }
        ImageView fullImage = findViewById(R.id.setting_quality);

        // The quality button opens the track dialog only when a player exists and has mapped
        // tracks; before playback starts, the tap does nothing. The dismiss listener clears
        // isShowingTrackSelectionDialog.
        fullImage.setOnClickListener(view -> {
            if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
                isShowingTrackSelectionDialog = true;
                TrackSelectionDialog trackSelectionDialog =
                        TrackSelectionDialog.createForTrackSelector(
                                trackSelector,
                                /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
                trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

            }
        });


        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // VideoURL is only stored. Playback uses songPath, which favouritewebservice reads
            // from the details service.
            VideoURL = (String) extras.get("SongPath");

            Videoname = (String) extras.get("SongName");
            songName.setText(Videoname);
            Category_ID = (String) extras.get("Category_ID");
            _SubCategoryId = (String) extras.get("subCategoryId");
            // A missing subcategory becomes "0", which makes categorySongListGridView send the
            // category-wide request instead of the subcategory one.
            if (_SubCategoryId == null) {
                _SubCategoryId = "0";
            }
            songId = (String) extras.get("SongId");
            String isNotification = extras.get("requestFrom") == null ? "" : (String) extras.get("requestFrom");

            _inputFrom = extras.get("inputFrom") == null ? "" : (String) extras.get("inputFrom");
            _CategoryName = (String) extras.get("CategoryName");
            _DisplayType = (String) extras.get("DisplayType");

            // The category, subcategory and display type extras are read again with "" as the
            // default, replacing the possibly null values from just above. This keeps the later
            // equals calls on them from throwing.
            _CategoryName = extras.get("CategoryName") == null ? "" : (String) extras.get("CategoryName");
            _SubCategoryName = extras.get("subCategoryName") == null ? "" : (String) extras.get("subCategoryName");
            _DisplayType = extras.get("DisplayType") == null ? "" : (String) extras.get("DisplayType");
            if (_CategoryName.equals(_SubCategoryName)) {
                categoryNamePlayer.setText(_SubCategoryName);
            } else {
                categoryNamePlayer.setText(_SubCategoryName);
            }
            topHeader.setText(_SubCategoryName);
            // Only requestFrom equal to "notification" marks the player as opened from a share or
            // notification and logs an open event, whose name starts with the country prefix.
            if (isNotification.equals("notification")) {
                PlayerConstants.IsFromShare = true;
                Bundle notificationParams = new Bundle();
                notificationParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Notification");
                FirebaseAddAnalytics.AddEventLog(this, notificationParams, GetCountryPrefix() + "VideoNotificationOpen");

            }


        }

        gone2.setVisibility(View.VISIBLE);
        land = 0;
        songlist = findViewById(R.id.gv_SongList);
        // Loads the grid first. Its completion triggers favouritewebservice(true), and that is
        // what starts playback.
        categorySongListGridView("");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initControls();
        final ImageView fullScreen = findViewById(R.id.fullscreenvideo);

        // In portrait, the first tap hides the banner, forces landscape, hides the list, stretches
        // both containers and the player view to the parent, sets immersive flags and blocks
        // normal back. The next tap calls MinimizeVideo and rebuilds the banner hidden here.
        fullScreen.setOnClickListener(view -> {

            if (land == 0) {
                mAdView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //set orientation
                gone2.setVisibility(View.GONE);
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                iconsll.setLayoutParams(buttonLayoutParams);
                land = 1;
                RelativeLayout.LayoutParams Lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playerImageLiner.setLayoutParams(Lparams);
                isBackAllow = false;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                playerView.setLayoutParams(lp);

            } else if (land == 1) {
                MinimizeVideo();
                LoadGoogleAds();
            }
        });
        ImageView shareImage = findViewById(R.id.shareicon);
        shareImage.setOnClickListener(view -> {
            // The share link carries the category, subcategory and song ids of the current item,
            // and PicturePath is its icon. Live Stream items get "Live" wording in the title and
            // texts; all others name the subcategory.
            String linkPath = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=video&p2=" + Category_ID + "&p3=" + _SubCategoryId + "&p4=" + songId;
            String iconPath = PicturePath;
            String title, description, extraDesc;
            if (_DisplayType.equals("Live Stream")) {
                title = "" + Videoname + " Live";
                description = "Live Darshan of " + Videoname;
                extraDesc = "Now I am watching  " + Videoname + " Live on Ibaadat App. To watch Live please visit the App now.";

            } else {
                title = "" + Videoname;
                description = "Special Songs & Videos of " + _SubCategoryName;
                extraDesc = "Now I am watching  " + Videoname + " on Ibaadat App. To watch please visit the App now.";

            }
            CustomShare("all", linkPath, title, description, extraDesc, iconPath, pg1);
        });

        fav = findViewById(R.id.fav_control);
        // The heart icon flips at once, before the request returns; result changes only when the
        // add or remove task finishes. Which call is made depends on result at tap time.
        // Exceptions are swallowed, so a failed tap leaves the icon flipped.
        fav.setOnClickListener(view -> {

            try {
                if (result == true) {
                    fav.setBackgroundResource(R.drawable.ico_whiteheart);
                    RemoveSongFavouritewebservice("");
                } else {
                    fav.setBackgroundResource(R.drawable.ico_redheart);
                    AddSongFavouritewebservice("");
                }
            } catch (Exception ex) {

            }
        });

        ImageView topIcon = findViewById(R.id.topicon);
        topIcon.setOnClickListener(
                v ->
                {
                    // Starts the daily page in a fresh task; CLEAR_TASK removes this activity and
                    // anything below it from the task.
                    final Intent GOTODTrashDetails = new Intent(ExoVideoPlayer.this, IbaadatOfTheDay.class);
                    GOTODTrashDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(GOTODTrashDetails);
                }
        );
        final ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setVisibility(View.GONE);

        // Quota counters are loaded last. updateTimeTask cannot tick before initializePlayer,
        // which runs only after the two web requests and the disclaimer delay.
        watchedStreamMinute = preferences.getInt("watched_stream_Minute", 0);
        streamMinute = preferences.getInt("stream_Minute", 0);
    }


    /**
     * Rebuilds the banner on every call: it empties the container, adds a new AdView sized by
     * getAdSize and loads a request. A failed load hides the container again. When ads are not to
     * be shown, the container is only hidden.
     */
    void LoadGoogleAds() {
        mAdView = findViewById(R.id.adView);
        if (IsGoogleAdsShowing()) {
            mAdView.removeAllViews();
            mAdView.setVisibility(View.VISIBLE);
            AdView madView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            madView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(madView);
            madView.setAdSize(getAdSize(this));
            madView.loadAd(adRequest);
            madView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientation branches are empty, so only the superclass handles the change. The
        // layout for each orientation is set by the fullscreen listener and MinimizeVideo.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Checks the orientation of the screen

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * Restores the portrait layout: portrait orientation, back allowed, list and header shown,
     * system bars visible. The player container is 220 dp tall below linlay. The dp value becomes
     * pixels by density with rounding; for example, density 2.625 gives 220*2.625+0.5 = 578.0, so
     * 578 px.
     */
    void MinimizeVideo() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isBackAllow = true;
        land = 0;
        linlay.setVisibility(View.VISIBLE);
        gone2.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconsll.setLayoutParams(buttonLayoutParams);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (220 * scale + 0.5f);
        RelativeLayout.LayoutParams Lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixels);
        Lparams.addRule(RelativeLayout.BELOW, R.id.linlay);
        playerImageLiner.setLayoutParams(Lparams);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        playerView.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // Back in fullscreen only minimizes. Otherwise the player is released first, so the
        // snapshot is taken and the player freed before the activity finishes.
        if (isBackAllow) {
            releasePlayer();
            super.onBackPressed();
        } else {
            MinimizeVideo();
        }
    }

    /**
     * The pending tick is removed before posting, so only one tick chain runs however often
     * initializePlayer reloads. Two chains would count two seconds per second.
     */
    private void updateProgressBar() {
        mhandler.removeCallbacks(updateTimeTask);
        mhandler.postDelayed(updateTimeTask, 1000);
    }

    /**
     * Counting stops while a seek bar is being dragged and restarts one second after release
     * through updateProgressBar.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        mhandler.removeCallbacks(updateTimeTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        mhandler.removeCallbacks(updateTimeTask);
        updateProgressBar();
    }


    /**
     * Fetches the item list off the UI thread. A subcategory id other than "" and "0" selects the
     * subcategory service; otherwise the category service is used. The JSON Result array is parsed
     * into grid maps, English titles and MediaItems. Any exception stops parsing silently and
     * keeps the items already added. onPostExecute then shows the grid and continues to
     * favouritewebservice.
     */
    private void categorySongListGridView(String searchText) {
        new AsyncTask<String, Void, String>() {
            private HashMap<String, String> temp;

            @Override
            protected void onPreExecute() {
                pg1.setVisibility(View.VISIBLE);
            }


            @Override
            protected String doInBackground(String... arg0) {
                try {

                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId = sharedPreferences.getString("UserId", "");
                    String lang = sharedPreferences.getString("lang", "en");


                    String URequest;
                    String response;
                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0")) {
                        URequest = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + UserId + "\",\"subCategoryId\":\"" + _SubCategoryId + "\",\"categoryId\":\"" + Category_ID + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(URequest, "wsAppSubCategoryWiseSongListOptimized", "json");
                    } else {
                        URequest = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + Category_ID + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(URequest, "wsAppCategoryWiseSongListOptimized", "json");
                    }
                    // These two lists are cleared before parsing; al_smiles_list is appended to
                    // without clearing.
                    titleArray.clear();

                    _MediaArray.clear();
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray categoryArray = mainObject.getJSONArray("Result");

                    for (int i = 0; i < categoryArray.length(); i++) {
                        MediaItems bean = new MediaItems();
                        JSONObject result = categoryArray.getJSONObject(i);
                        HashMap<String, String> temp = new HashMap<String, String>();

                        // The display name follows the "lang" preference: hi uses songNameHn, bn
                        // songNameMr, ur songNameKn, and ar songNameTm, falling back to songName
                        // when that is JSON null. Any other non-English code puts no
                        // TAG_Song_Name, so the row shows no name. A missing field throws and ends
                        // the loop.
                        if (!lang.equals("en")) {
                            if (lang.equals("hi")) {
                                temp.put("TAG_Song_Name", result.getString("songNameHn"));
                            } else if (lang.equals("bn")) {
                                temp.put("TAG_Song_Name", result.getString("songNameMr"));
                            } else if (lang.equals("ur")) {
                                temp.put("TAG_Song_Name", result.getString("songNameKn"));
                            } else if (lang.equals("ar")) {
                                temp.put("TAG_Song_Name", result.isNull("songNameTm") ? result.getString("songName") : result.getString("songNameTm"));

                            }
                        } else {
                            temp.put("TAG_Song_Name", result.getString("songName"));
                        }
                        temp.put("TAG_Song_ID", result.getString("songId"));
                        temp.put("TAG_Category_ID", result.getString("categoryId"));
                        temp.put("TAG_Picture_Path", result.getString("picturePath"));
                        temp.put("TAG_Song_Path", result.getString("songPath"));
                        temp.put("TAG_Artist_Name", result.getString("artistName"));
                        temp.put("TAG_Display_Type", result.getString("displayType"));
                        temp.put("TAG_Favorite", result.getString("Favorite"));
                        // isFree is optional per item. A missing field stores "", which every
                        // later check treats as not "paid".
                        try {
                            temp.put("TAG_IsFree", result.getString("isFree"));
                        } catch (Exception ex) {
                            temp.put("TAG_IsFree", "");
                        }


                        al_smiles_list.add(temp);
                        // The title list and the MediaItems always use the English songName,
                        // whatever the language preference.
                        titleArray.add(result.getString("songName"));
                        bean.setid(result.getString("songId"));
                        bean.setRingtonePath(result.getString("ringtonePath"));
                        bean.setDownloadpath(result.getString("songPath"));
                        bean.setTitle(result.getString("songName"));
                        bean.setAlbum("Ibaadat");
                        bean.setArtist(result.getString("artistName"));
                        bean.setDuration(1000);
                        bean.setPath(result.getString("songPath"));
                        bean.setAlbumId(11);
                        bean.setComposer(result.getString("artistName"));
                        bean.setImagpath(result.getString("picturePath"));
                        _MediaArray.add(bean);
                    }


                } catch (Exception ex) {

                }

                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                pg1.setVisibility(View.INVISIBLE);
                // The adapter gets the same list object as al_smiles_list, not a copy.
                ArrayList<HashMap<String, String>> smiles_list = al_smiles_list;
               final categoryGridViewAdapter   cda = new categoryGridViewAdapter(ExoVideoPlayer.this, smiles_list);
                // set the number of columns in the grid view
                songlist.setLayoutManager(new GridLayoutManager(ExoVideoPlayer.this, 2));
                songlist.setItemAnimator(new DefaultItemAnimator());
                songlist.setAdapter(cda);
                if (null != PlayerConstants.SONGS_LIST) {
                    PlayerConstants.SONGS_LIST.clear();
                }
                // Publishes this activity's list as the shared song list, after clearing the list
                // previously held there.
                PlayerConstants.SONGS_LIST = _MediaArray;

                // Runs only after the grid is set, so the first item's details and playback always
                // come after the list request has finished, whether it succeeded or failed.
                favouritewebservice(true);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * RecyclerView adapter over the list of maps. Binding sets the lock badge, type icon, name and
     * picture. A picture click logs analytics and then either opens the item, replaces the current
     * one in place, relaunches this player through an interstitial, or sends the user to
     * subscriptions.
     */
    class categoryGridViewAdapter extends RecyclerView.Adapter<categoryGridViewAdapter.ViewHolder> {

        private final ArrayList<HashMap<String, String>> data;
        String categoryId;
        private final Context context;

        public categoryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> smiles_list) {

            this.context = context;
            this.data = smiles_list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mainImage = null;
            ImageView iconimg = null;
            TextView songName = null;
            ImageView iconpaidimg;
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                mainImage = itemView.findViewById(R.id.songImageList);
                iconimg = itemView.findViewById(R.id.tt);
                iconpaidimg = itemView.findViewById(R.id.tt1);
                songName = itemView.findViewById(R.id.songNameList);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This is where we need to construct the "holding" layouts
            // for our grid cell views
            View itemView = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.songlistlayout, parent, false);
            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String displayType = data.get(position).get("TAG_Display_Type");
            final String isfree = data.get(position).get("TAG_IsFree");
            String songName = data.get(position).get("TAG_Song_Name");

            // The lock badge shows only when the item is "paid" (in any letter case) and none of
            // the coupon, IAB or reward-ad flags is set. This is the same rule the click handler
            // uses to allow playback.
            if (PlayerConstants.isSubCouponValid) {
                holder.iconpaidimg.setImageResource(0);
            } else {
                if (PlayerConstants.isIABSubscribed) {
                    holder.iconpaidimg.setImageResource(0);
                } else if (PlayerConstants.isRewardAdsValid) {
                    holder.iconpaidimg.setImageResource(0);
                } else if (isfree.toLowerCase().equals("paid")) {
                    holder.iconpaidimg.setImageResource(R.drawable.lockedsmallred);
                } else {
                    holder.iconpaidimg.setImageResource(0);
                }
            }
            // Audio items get a music icon, and Video and Live Stream items a play icon. Any other
            // type, Youtube included, has its icon cleared, since the view may be recycled.
            if (displayType.equals("Audio")) {
                holder.iconimg.setImageResource(R.drawable.ico_musiccontent);
            } else if (displayType.equals("Video") || displayType.equals("Live Stream")) {
                holder.iconimg.setImageResource(R.drawable.ico_play);
            } else {
                holder.iconimg.setImageResource(0);
            }
            holder.songName.setText(songName);

            // The picture path is trimmed before loading, and the watermark shows until the image
            // arrives or if it fails.
            Glide.with(ExoVideoPlayer.this).load(data.get(position).get("TAG_Picture_Path").trim()).placeholder(R.drawable.watermark).into(holder.mainImage);
            holder.position = position;
            // The click reads the row again at click time and logs it to the Facebook logger and
            // the Kochava Tracker. The Firebase event, which depends on the item type, is sent in
            // the branches below.
            holder.mainImage.setOnClickListener(v -> {

                String itemIsFree = data.get(position).get("TAG_IsFree");

                Bundle params = new Bundle();
                params.putString("ITEM_NAME", data.get(position).get("TAG_Song_Name"));
                params.putString("Display_Type", "Audio");
                params.putString("Category_Name", _SubCategoryName);
                params.putString("IsFree", itemIsFree);
                logger.logEvent("VideoPlayerContentClick", 1, params);
                Bundle analyticsparams = new Bundle();
                analyticsparams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Video");
                analyticsparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, _CategoryName);
                analyticsparams.putString(FirebaseAnalytics.Param.ITEM_NAME, data.get(position).get("TAG_Song_Name"));
                analyticsparams.putString(FirebaseAnalytics.Param.ITEM_ID, data.get(position).get("TAG_Song_ID"));
                Tracker.sendEvent(new Tracker.Event("VideoPlayerContentClick")
                        .addCustom("Category", _CategoryName)
                        .addCustom("Item", data.get(position).get("TAG_Song_Name"))
                        .setName("VideoPlayerContentClick"));

                // Entitlement check: allowed when the item is not "paid" or any of the coupon, IAB
                // or reward-ad flags is set. For other items, only the analytics event is logged
                // and the subscription screen opens.
                if (!itemIsFree.toLowerCase().equals("paid") || PlayerConstants.isSubCouponValid || PlayerConstants.isIABSubscribed || PlayerConstants.isRewardAdsValid) {

                    // Setting song
                    TextView songtxt = ((Activity) context).findViewById(R.id.videosongname);
                    // The title is updated before the type check, so Audio and other unsupported
                    // types change the title but start nothing.
                    songtxt.setText(data.get(position).get("TAG_Song_Name"));
                    try {
                        if (!displayType.equals("Video") && !displayType.equals("Live Stream")) {
                            // Youtube items open a separate player with NO_HISTORY, so it is not
                            // kept on the back stack after leaving it. Only those ids and names
                            // pass to it.
                            if (displayType.equals("Youtube")) {
                                FirebaseAddAnalytics.AddEventLog(ExoVideoPlayer.this, analyticsparams, GetCountryPrefix() + "YTContentVideoPlayerClick");
                                Intent videoPlayer = new Intent(context, youtubevideo_player.class);
                                videoPlayer.setFlags(videoPlayer.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                videoPlayer.putExtra("SongPath", data.get(position).get("TAG_Song_Path"));
                                videoPlayer.putExtra("Category_ID", Category_ID);
                                videoPlayer.putExtra("CategoryName", _CategoryName);
                                videoPlayer.putExtra("SongName", data.get(position).get("TAG_Song_Name"));
                                videoPlayer.putExtra("subCategoryId", _SubCategoryId);
                                videoPlayer.putExtra("subCategoryName", _SubCategoryName);
                                videoPlayer.putExtra("SongId", data.get(position).get("TAG_Song_ID"));
                                startActivity(videoPlayer);
                            }
                        } else {
                            FirebaseAddAnalytics.AddEventLog(ExoVideoPlayer.this, analyticsparams, GetCountryPrefix() + "ContentVideoPlayerClick");

                            // At these grid positions the item opens in a new copy of this
                            // activity, behind an interstitial when ads are shown. CLEAR_TOP
                            // clears any activities above an existing instance. At every other
                            // position the item is swapped in place: position 5 relaunches,
                            // position 4 stays in this player.
                            if (position == 1 || position == 5 || position == 9 || position == 13 || position == 17 || position == 21) {
                                Intent videoPlayer = new Intent(ExoVideoPlayer.this, ExoVideoPlayer.class);
                                videoPlayer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                videoPlayer.putExtra("SongPath", data.get(position).get("TAG_Song_Path"));
                                videoPlayer.putExtra("SongName", data.get(position).get("TAG_Song_Name"));
                                videoPlayer.putExtra("Category_ID", data.get(position).get("TAG_Category_ID"));
                                videoPlayer.putExtra("CategoryName", _CategoryName);
                                videoPlayer.putExtra("subCategoryId", _SubCategoryId);
                                videoPlayer.putExtra("DisplayType", displayType);
                                videoPlayer.putExtra("subCategoryName", _SubCategoryName);
                                videoPlayer.putExtra("SongId", data.get(position).get("TAG_Song_ID"));
                                LoadGoogleIntAd(videoPlayer, context);
                            } else {
                                // In-place switch: clearing _inputFrom makes BindDisclaimer
                                // autoplay the new item. Changing songId and calling
                                // favouritewebservice(true) refetches the details, shows the
                                // disclaimer and loads the new path into the existing player.
                                _inputFrom = "";
                                songId = data.get(position).get("TAG_Song_ID");
                                favouritewebservice(true);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    FirebaseAddAnalytics.AddEventLog(ExoVideoPlayer.this, analyticsparams, GetCountryPrefix() + "PaidContentVideoPlayerClick");
                    LoadSubscriptions(ExoVideoPlayer.this);
                }
            });
        }

        @Override
        public int getItemCount() {

            // The count is read from the shared list each time, so rows added to al_smiles_list
            // appear after the next layout or notify.
            return data.size();
        }
    }

    /**
     * The interstitial shows before the intent when ads show; otherwise the intent starts at once.
     * Any exception is swallowed.
     */
    @Override
    void LoadGoogleIntAd(final Intent intent, final Context context) {
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(intent, context);
            } else {
                startActivity(intent);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Sends the "add to favourites" request for the songId current when the background work runs.
     * searchText is not used. Any failure leaves favResponse null, which becomes false.
     */
    private void AddSongFavouritewebservice(final String searchText) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {

            }


            @Override
            protected Boolean doInBackground(String... arg0) {
                String favResponse = null;
                try {

                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId = sharedPreferences.getString("UserId", "");
                    // The request JSON is built by string concatenation. A songId or UserId
                    // containing a double quote would change the JSON structure.
                    String URequest = "{\"songId\":\"" + songId + "\",\"userId\":\"" + UserId + "\",\"flag\":\"true\"}";
                    favResponse = webservice.invokeHelloWorldWS(URequest, "wsSongAddInFavourite", "json");
                } catch (Exception ex) {
                }

                // Boolean.parseBoolean is true only for "true" in any letter case. Anything
                // else, including a null response after a failed call, gives false. onPostExecute
                // stores it in result on the UI thread.
                return Boolean.parseBoolean(favResponse);
            }

            @Override
            protected void onPostExecute(Boolean result1) {
                result = result1;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same favourite service and parsing as AddSongFavouritewebservice, but with flag "false".
     * Afterwards result holds whatever boolean the response parses to.
     */
    private void RemoveSongFavouritewebservice(final String searchText) {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {

            }


            @Override
            protected Boolean doInBackground(String... arg0) {
                String favResponse = null;
                try {

                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId = sharedPreferences.getString("UserId", "");
                    String URequest = "{\"songId\":\"" + songId + "\",\"userId\":\"" + UserId + "\",\"flag\":\"false\"}";
                    favResponse = webservice.invokeHelloWorldWS(URequest, "wsSongAddInFavourite", "json");
                } catch (Exception ex) {
                }

                return Boolean.parseBoolean(favResponse);
            }

            @Override
            protected void onPostExecute(Boolean result1) {
                result = result1;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetches the current songId's details and copies them into the shared fields on the
     * background thread. onPostExecute then sets the heart icon and title, and applies the paid
     * gate. When isInitilaise is true it also shows the disclaimer and starts playback; false,
     * from onTracksChanged, only refreshes without reloading media. bitRate comes from the static
     * setFlage, which onCreate sets to "0".
     */
    private void favouritewebservice(final Boolean isInitilaise) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {


            }


            @Override
            protected Boolean doInBackground(String... arg0) {
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId = sharedPreferences.getString("UserId", "");
                    String lang = sharedPreferences.getString("lang", "en");

                    String URequest = "{\"appDevId\":\"23\",\"userId\":\"" + UserId + "\",\"songId\":\"" + songId + "\",\"bitRate\":\"" + setFlage + "\",\"language\":\"Default\"}";
                    serachresult = webservice.invokeHelloWorldWS(URequest, "wsSongGetDataForUser", "json");

                    JSONObject mainObject = new JSONObject(serachresult);
                    JSONArray singleProductArray = mainObject.getJSONArray("Result");
                    // Only the first element of Result is used. An empty array throws, and the
                    // outer catch returns null so onPostExecute changes nothing.
                    JSONObject singleProductObject = singleProductArray.getJSONObject(0);

                    // English name and subcategory are the defaults. The language block below may
                    // replace them, and an exception inside it keeps whatever was set before the
                    // throw.
                    Videoname = singleProductObject.getString("songName");
                    _SubCategoryName = singleProductObject.getString("subCategoryName");
                    try {
                        if (!lang.equals("en")) {
                            String _subCategoryDescription = singleProductObject.getString("subCategoryDescription");
                            String[] array = null;
                            // Localized subcategory names are packed into the description
                            // separated by '*': bn uses part 0, hi part 1, ur part 2, ar part 3.
                            // For example, "A*B*C*D" with lang "ur" gives "C". A description
                            // without '*' leaves the subcategoryName from the response.
                            if (_subCategoryDescription != null && _subCategoryDescription.contains("*")) {
                                array = _subCategoryDescription.split("\\*");
                            }

                            if (lang.equals("hi")) {
                                Videoname = singleProductObject.getString("songNameHn");
                                if (array != null) {
                                    // A description with fewer parts than the index needs throws
                                    // ArrayIndexOutOfBoundsException. The catch below takes it
                                    // too, so the fields after it (Favorite, songPath, isFree and
                                    // the rest) are still updated.
                                    _SubCategoryName = array[1];
                                }
                            } else if (lang.equals("bn")) {
                                Videoname = singleProductObject.getString("songNameMr");
                                if (array != null) {
                                    _SubCategoryName = array[0];
                                }
                            } else if (lang.equals("ur")) {
                                Videoname = singleProductObject.getString("songNameKn");
                                if (array != null) {
                                    _SubCategoryName = array[2];
                                }
                            } else if (lang.equals("ar")) {
                                Videoname = singleProductObject.isNull("songNameTm") ? singleProductObject.getString("songName") : singleProductObject.getString("songNameTm");
                                if (array != null) {
                                    _SubCategoryName = array[3];
                                }

                            }
                        } else {
                            Videoname = singleProductObject.getString("songName");
                            _SubCategoryName = singleProductObject.getString("subCategoryName");
                        }
                    } catch (JSONException | ArrayIndexOutOfBoundsException jex) {

                    }


                    // Every field from here on is required. A missing one throws to the outer
                    // catch, the task returns null, and onPostExecute changes nothing, so playback
                    // is not started.
                    String FavString = singleProductObject.getString("Favorite");
                    String strRating = singleProductObject.getString("Rating");
                    result = Boolean.parseBoolean(FavString);
                    dec = singleProductObject.getString("description");
                    songPath = singleProductObject.getString("songPath");
                    adsURL = singleProductObject.getString("adsURL");
                    PicturePath = singleProductObject.getString("picturePath");
                    isFree = singleProductObject.getString("isFree");
                } catch (Exception ex) {
                    return null;
                }

                // Returns the shared result field, or null when the request failed. onPostExecute
                // reads that field for the state and its argument only to detect a failure.
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result1) {
                try {
                    // Null means the details request failed. The UI is left as it was, the
                    // disclaimer image stays visible, and no player is started.
                    if (result1 == null) {
                        return;
                    }
                    if (!result) {
                        fav.setBackgroundResource(R.drawable.ico_whiteheart);
                    } else {
                        fav.setBackgroundResource(R.drawable.ico_redheart);
                    }

                    String inputFrom = _inputFrom;
                    disclaimer.setVisibility(View.GONE);
                    // Every branch leaves liveblink hidden. The live and repeat branches only
                    // choose which animated drawable is loaded into it.
                    if (Videoname.toLowerCase().contains("live")) {
                        Glide.with(context).load(R.drawable.liveblinks).into(new DrawableImageViewTarget(liveblink));
                        liveblink.setVisibility(View.GONE);
                    } else if (Videoname.toLowerCase().contains("repeat") || Videoname.toLowerCase().contains("record")) {
                        Glide.with(context).load(R.drawable.repeatblink).into(new DrawableImageViewTarget(liveblink));
                        liveblink.setVisibility(View.GONE);
                    } else {
                        liveblink.setVisibility(View.GONE);

                    }

                    songName.setText(Videoname);
                    topHeader.setText(_SubCategoryName);
                    // Paid gate when the user has no IAB subscription. Live items always proceed,
                    // since updateTimeTask meters them; coupon or reward-ad holders proceed;
                    // everyone else gets a toast, a released player and the subscription screen.
                    // Example: isFree "Paid", no flags, name "Evening Prayer" is blocked, while
                    // "Morning Live" plays.
                    if (isFree.toLowerCase().equals("paid") && !PlayerConstants.isIABSubscribed) {
                        if (Videoname.toLowerCase().contains("live")) {
                            if (isInitilaise) {
                                BindDisclaimer();
                            }
                        } else if (PlayerConstants.isSubCouponValid) {
                            if (isInitilaise) {
                                BindDisclaimer();
                            }
                        } else if (PlayerConstants.isRewardAdsValid) {
                            if (isInitilaise) {
                                BindDisclaimer();
                            }
                        } else {
                            Toast.makeText(context, "This Video is Paid Content.Subscribe to continue", Toast.LENGTH_LONG).show();
                            releasePlayer();
                            LoadSubscriptions(ExoVideoPlayer.this);
                        }
                    } else {
                        if (isInitilaise) {
                            BindDisclaimer();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pauses any current player, hides the player view and shows the disclaimer image. After 4700
     * ms it swaps back and loads songPath with adsURL. The delayed runnable uses its own new
     * Handler, which onDestroy does not clear, so the runnable checks that the activity is still
     * alive.
     */
    private void BindDisclaimer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        disclaimer.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);
        // A time-based signature gives Glide a new cache key on each call, so the image is fetched
        // again rather than served from its cache.
        Glide.with(this).load("http://mobileapps.example/Mobile%20Apps/Phase%20II/Devotional%20App/Disclaimer_ibaadat.jpg").signature(new ObjectKey(System.currentTimeMillis())).into(disclaimer);
        disclaimer.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Without this guard, a runnable firing after the activity finished would create a
                // new player on a closing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                disclaimer.setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.VISIBLE);
                initializePlayer(songPath, adsURL);
                // When the player was opened from the feed, the item is loaded but left paused,
                // and the flag is cleared so that later items autoplay. Otherwise play() starts it,
                // as onResume does. startAutoPlay is false after any onSaveInstanceState, which
                // copies the state onPause left, so it cannot decide here.
                if (_inputFrom.equals("feed")) {
                    _inputFrom = "";
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(startAutoPlay);
                    player.play();
                }
            }
        }, 4700);
    }



    /**
     * Shows a non-cancelable login dialog with Google, Facebook and email buttons. Each starts
     * FirebaseUI sign-in with that single provider under RC_SIGN_IN, and the result arrives in
     * onActivityResult. Guest only shows a toast and closes the dialog, so the user stays signed
     * out.
     */
    public void OpenLogin(Boolean show) {
        if (show) {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.loginalert, null);
            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
            alertdialogbuilder.setView(promptsView);
            alertdialogbuilder.setCancelable(false);
            final AlertDialog alertDialog = alertdialogbuilder.create();
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.findViewById(R.id.btngoogleLogin).setOnClickListener(v ->
            {


                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                startActivityForResult(AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)

                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)

                        .build(), RC_SIGN_IN);
                alertDialog.dismiss();


            });
            alertDialog.findViewById(R.id.btnfacebooklogin).setOnClickListener(v ->
            {


                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                startActivityForResult(AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)

                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)

                        .build(), RC_SIGN_IN);
                alertDialog.dismiss();


            });
            alertDialog.findViewById(R.id.btnEmailLogin).setOnClickListener(v ->
            {


                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
                startActivityForResult(AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)

                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.FirebaseLoginTheme)

                        .build(), RC_SIGN_IN);
                alertDialog.dismiss();


            });

            TextView guestlogin = alertDialog.findViewById(R.id.guestlogin);
            guestlogin.setOnClickListener(v ->
            {
                Toast.makeText(this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, whatever the request code, and
        // only then is RC_SIGN_IN handled.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                IdpResponse response = IdpResponse.fromResultIntent(data);

                // Successfully signed in
                if (resultCode == RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());
                        if (user != null) {

                            SharedPreferences sharedpreferences = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("userName", user.getDisplayName());
                            editor.putString("userEmail", user.getEmail());
                            editor.commit();
                        }

                        LoadSubscriptionsForSetting(this);
                    }


                } else {
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                    }
                }
                // After either branch finishes without an exception, IsFirstTime becomes "false",
                // so it is set even when sign-in was cancelled.
                SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();


            } catch (Exception ex) {

            }

        }

    }

    // Constants

    public static final String ABR_ALGORITHM_EXTRA = "abr_algorithm";
    /**
     * Intent extra keys for optional player settings; the KEY_ constants name the values saved in
     * onSaveInstanceState.
     */
    public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    public static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    public static final String DRM_SCHEME_EXTRA = "drm_scheme";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Request code passed to every FirebaseUI sign-in; onActivityResult matches on it.
     */
    private static final int RC_SIGN_IN = 9001;
    static final String TAG = "INAPPTESTING";
    /**
     * Static, so shared by all instances of this player. Sent as bitRate in the details request
     * and reset to "0" by each onCreate.
     */
    public static String setFlage = "0";

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER;


    static {
        // Built once when the class loads. onCreate installs it as the process default unless it
        // already is.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    protected String userAgent;

    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;

    String VideoURL;
    private FrameworkMediaDrm mediaDrm;

    private DownloadManager downloadManager;
    private Cache downloadCache;

    private PlayerView playerView;
    private ImaAdsLoader adsLoader;

    private File downloadDirectory;
    private String adsURL;

    /**
     * Reads from the download cache first and falls back to the default source, whose HTTP part
     * uses userAgent. Nothing is written to the cache, and cache errors make the source read
     * upstream.
     */
    public  DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener)),
                getDownloadCache());
    }
    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }


    public boolean useExtensionRenderers() {

        return true;
    }

    /**
     * The cache is created lazily once per activity instance, in the "downloads" folder of the
     * download directory. synchronized keeps two threads from creating it twice. NoOpCacheEvictor
     * never removes content, so the cache grows without a bound.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * Prefers the app's external files directory. getExternalFilesDir returns null when shared
     * storage is not available, and then internal storage is used.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * A null write sink makes the cache read-only here. FLAG_IGNORE_CACHE_ON_ERROR bypasses the
     * cache for the rest of a request once a cache read fails.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }

    /**
     * Creates the player only once per release cycle: adaptive track selector with the saved
     * parameters, state and analytics listeners, and this activity as the view's preparer. With a
     * url it then loads media. A url containing ".m3u8" in any letter case goes through an HLS
     * source; anything else becomes a MediaItem that starts at 0. A null url only ensures the
     * player exists.
     */
    private void initializePlayer(String url, String strAds) {
        if (player == null) {
            Intent intent = getIntent();

            String action = intent.getAction();
            String abrAlgorithm = intent.getStringExtra(ABR_ALGORITHM_EXTRA);

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            int extensionRendererMode = useExtensionRenderers()
                    ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(/* context= */ this, extensionRendererMode);
            trackSelector = new DefaultTrackSelector( trackSelectionFactory);

            // The saved or default parameters are applied before the player uses the selector, so
            // restored quality choices hold from the first track selection.
            trackSelector.setParameters(trackSelectorParameters);
            SimpleExoPlayer.Builder playerBuilder =
                    new SimpleExoPlayer.Builder(/* context= */ this).setTrackSelector(trackSelector);

            player = playerBuilder.build(  );
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

        }

        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                // Substring test, so "Index.M3U8?t=1" also counts as HLS. That source uses a plain
                // HTTP factory with user agent "Ibaadat", not the cache-backed factory.
                if (url.toLowerCase().contains(".m3u8"))
                {
                    HlsMediaSource hlsMediaSource =
                            new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("Ibaadat"))
                                    .createMediaSource(uri);
                    player.setMediaSource(hlsMediaSource);
                    player.prepare();

                }
                else
                {

                    MediaItem mediaItem = MediaItem.fromUri(uri);
                    player.setMediaItem(mediaItem);
                    player.prepare();
                    // Seeks to window 0 at position 0, so startWindow and startPosition are not
                    // applied here.
                    player.seekTo(0, 0);

                }



                // Each successful load (re)starts the live-stream timer.
                updateProgressBar();
            } catch (Exception e) {

                // A failed load only shows the exception message. The timer is not restarted,
                // since the exception skips updateProgressBar.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the source type from the URI with Util.inferContentType, mainly from its extension:
     * DASH, SmoothStreaming or HLS factories, and progressive for everything else. The data source
     * factory uses the activity context and an "Ibaadat" user agent.
     */
    private MediaSource buildMediaSource(Uri uri) {


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context,Util.getUserAgent(context, "Ibaadat"));

        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }

    }

    /**
     * Returns the index of the first item whose id equals songID, or 0 when none matches or an
     * exception occurs, such as a null id. That makes "not found" look like the first item: with
     * ids [a, b, c], "c" gives 2 and "z" gives 0.
     */
    int GetSongPosition(ArrayList<MediaItems> mediaArray, String songID) {
        int songPosition = 0;
        try {
            for (int i = 0; i < mediaArray.size(); i++) {
                if (mediaArray.get(i).getId().equals(songID)) {
                    return i;
                }
            }
        } catch (Exception ex) {

        }
        return songPosition;
    }


    @Override
    public void onNewIntent(Intent intent) {
        // The player is released and the snapshot reset before the new intent replaces the old
        // one, so later getIntent calls see the new intent.
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API levels above 23 an empty player is created as soon as the activity is visible. On
        // older levels the first player is created when BindDisclaimer calls initializePlayer.
        if (Util.SDK_INT > 23) {

            initializePlayer(null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause only toggle playWhenReady. The player and its loaded media are kept
        // until releasePlayer runs.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        // Stopping releases the ads loader and pauses; the player itself is released only in
        // onDestroy or the explicit release paths.
        releaseAdsLoader();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The tick chain is removed first, so no tick runs against a released player or after the
        // activity is gone.
        mhandler.removeCallbacks(updateTimeTask);
        releaseAdsLoader();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing changes. A grant
        // ensures a player exists; a denial finishes the activity.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer(null, null);
        } else {

            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The live player's selection and position are copied into the fields first, then saved.
        // If the player was already released, the values from its release are saved instead.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The player view gets each key first, for its controls and media keys, and the activity
        // handles only what the view does not consume.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // OnClickListener methods
    @Override
    public void onClick(View view) {

    }

    // PlaybackControlView.PlaybackPreparer implementation
    @Override
    public void preparePlayback() {
        // Called when the player view asks to prepare again, such as a retry after an error; it
        // only creates a player when none exists.
        initializePlayer(null, null);
    }

    // PlaybackControlView.VisibilityListener implementation
    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * The snapshot is taken before release, so onSaveInstanceState and later loads still have it.
     * Nulling player and trackSelector makes the next initializePlayer build fresh ones. Callers
     * include back, quota expiry, the paid block, onNewIntent and onDestroy. Exceptions are
     * swallowed.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                updateTrackSelectorParameters();
                updateStartPosition();
                player.release();
                player = null;
                trackSelector = null;
            }
            releaseMediaDrm();
        } catch (Exception ex) {

        }
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            // The ad overlay views are removed together with the loader, so no ad UI is left over
            // the player.
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            // Keeps the selector's current parameters, including choices made in the quality
            // dialog, for reuse after the selector is discarded.
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // A negative content position is clamped to 0 before storing.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * Autoplay on, window and position unset: the state a brand-new playback starts from.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    // User controls
    private void initControls() {

    }

    private void updateButtonVisibilities() {

    }

    private void showControls() {

    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only source errors are examined. The cause chain is walked to the end, so a
     * BehindLiveWindowException wrapped at any depth counts.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Maps ExoPlayer callbacks to UI and metering state; only the state, discontinuity, track and
     * error callbacks do anything.
     */
    private class PlayerEventListener extends Player.DefaultEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            try {
                // Every state change hides the loader and the disclaimer. READY marks the player
                // running; ENDED and BUFFERING clear the flag, and BUFFERING also shows the
                // loader. IDLE leaves isPlayerRunning as it was.
                progressBar1.setVisibility(View.INVISIBLE);
                disclaimer.setVisibility(View.GONE);
                if (playbackState == Player.STATE_READY) {
                    isPlayerRunning = true;

                }

                if (playbackState == Player.STATE_ENDED) {
                    isPlayerRunning = false;
                    showControls();
                }
                else if (playbackState == Player.STATE_BUFFERING ) {
                    progressBar1.setVisibility(View.VISIBLE);
                    isPlayerRunning = false;
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            try {
                // The position snapshot is updated only when a discontinuity comes with a playback
                // error.
                if (player != null && player.getPlaybackError() != null) {
                    updateStartPosition();
                }
            } catch (Exception ex) {


            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            try {
                updateButtonVisibilities();
                // A window index of 0 leaves songId unchanged. Any other index takes the matching
                // entry of _MediaArray and refreshes details without restarting playback. An index
                // outside that list throws and is swallowed.
                int currentIndex = player.getCurrentWindowIndex();
                if (currentIndex != 0) {
                    songId = _MediaArray.get(currentIndex).id;
                    favouritewebservice(false);
                }
            } catch (Exception ex) {

            }

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            try {
                // When a live stream fell behind its window, the start position is reset and a
                // player is ensured. Other errors save the position and update the controls.
                if (isBehindLiveWindow(e)) {
                    clearStartPosition();
                    initializePlayer(null, null);
                } else {
                    updateStartPosition();
                    updateButtonVisibilities();
                    showControls();
                }
            } catch (Exception ex) {


            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }
    }

    /**
     * True while the track selection dialog is open; set when it opens and cleared by its dismiss
     * listener.
     */
    boolean isShowingTrackSelectionDialog;

    /**
     * Every kind of focus loss mutes the player instead of pausing it, so playback and live-second
     * counting go on silently. On regaining focus, a non-zero volume is kept, and a zero volume
     * becomes 1. For example, 0.5 stays 0.5, and 0 after a loss goes to 1.0.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player != null) {
                player.setVolume(0);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player != null) {
                player.setVolume(0);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (player != null) {
                player.setVolume(0);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (player != null) {

                if (player.getVolume() != 0) {
                    player.setVolume(player.getVolume());
                } else {
                    player.setVolume(1);
                }
            }
        }
    }

    private void seekChange(View v) {


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity are reported as not consumed; child views still handle
        // their own touches before this is called.
        return false;
    }

}
