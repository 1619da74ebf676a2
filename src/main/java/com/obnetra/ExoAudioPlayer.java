/*
 * Fetches a category's or subcategory's song list from a web service, shows it as a two-column
 * grid, and plays its audio entries with ExoPlayer as one concatenated playlist. onCreate stops
 * any running AudioPlayerService and starts a background list fetch. When that fetch finishes, it
 * publishes the playlist in the static PlayerConstants fields and calls favouritewebservice(true).
 * That call loads the selected song's details, updates the header, heart icon and rating, blocks
 * paid songs for users with no entitlement, and then has initializePlayer prepare the playlist,
 * seek to the clicked song and restart the service. Later grid taps and automatic track changes
 * call favouritewebservice(false), which refreshes the details without preparing the player again.
 * clickedSongId, the result favourite flag and PlayerConstants are shared by all of these paths.
 */
package com.obnetra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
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
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the PlayerView's PlaybackPreparer, so the view's retry action calls
 * preparePlayback. It also receives controller visibility changes, which it ignores.
 */
@SuppressWarnings({"Convert2Lambda", "AnonymousHasLambdaAlternative"})
public class ExoAudioPlayer extends BaseActivity implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener {
    // This name is used only in onActivityResult. The other preference reads repeat the same file
    // name as a literal.
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    static String SKU_INAPPITEM_ID = "musicunlimited_nov";
    static final String TAG = "INAPPTESTING";
    // Reset to "0" in onCreate and sent as the bitRate field of every song-details request.
    public static String setFlage = "0";
    Intent audiointent;
    CallbackManager callbackManager;
    LinearLayout linearplayer;
    ProgressBar progressBar1;
    JSONArray allData;
    private RelativeLayout videolay, relativeLayout;
    ImageView mainImage;
    private ListView listView;
    ProgressDialog pDialog;
    ImageView loaderImage;
    TextView topHeader;
    String VideoURL;
    TextView categoryNamePlayer;
    RecyclerView songlist;
    categoryGridViewAdapter adapter;
    TextView songName;
    Context context;
    private final Handler mhandler = new Handler();
    private String Category_ID;
    private String Videoname;
    private ImageView forward;
    private ImageView rewind;
    private ImageView pause;
    private ImageView fav;
    private ImageView lock;
    private TextView tv_dec;
    private String _DisplayType, _CategoryName, _SubCategoryName;
    private String SONGNAME;
    String dec;
    // Filled from the details reply and used as the share image and the artwork URL. It stays
    // empty until the first details fetch succeeds.
    private String isFree, PicturePath = "";
    private String SONGPATH;
    private Uri RingtonePath;
    private RelativeLayout gone1;
    private String serachresult, ringtoneName;


    private String ratedValue;
    private String clickedSongId;
    boolean isBackAllow = true;
    private final boolean isFromNoti = false;
    // A subcategory id of "0" means no subcategory, and it makes the list fetch call the
    // category-wide endpoint.
    String _songImage = "", _SubCategoryId = "0", _inputFrom = "";
    // Song rating parsed from the details reply and shown in the RatingBar.
    private float setRate;
    private int checkwidth;

    protected String userAgent;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private FrameworkMediaDrm mediaDrm;
    private PlayerView playerView;
    public static final String DRM_SCHEME_EXTRA = "drm_scheme";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    public static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    public static final String ABR_ALGORITHM_EXTRA = "abr_algorithm";
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private String clicksongid;
    private AppEventsLogger logger;
    // startAutoPlay, startWindow and startPosition hold the resume state that is saved in
    // onSaveInstanceState and restored in onCreate. They are refreshed from the live player by
    // updateStartPosition.
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;

    private AdsLoader adsLoader;


    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";

    // Shared meter, passed as the transfer listener only when buildDataSourceFactory(true) is
    // called.
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    // Installed as the process-wide cookie handler in onCreate. With ACCEPT_ORIGINAL_SERVER it
    // keeps a cookie only if it comes from the server that sets it.
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    Map<String, String> headers = new HashMap();
    String requestFrom = "";
    // Grid rows, one map per reply entry of any display type, keyed by the TAG_ names. Because
    // _MediaArray keeps only Audio entries, grid positions and playlist window indices can differ,
    // so song positions are always looked up by id.
    ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<>();
    ArrayList<String> titleArray = new ArrayList<String>();
    // The playlist for the player, holding only the Audio entries in reply order. After the list
    // loads it also becomes PlayerConstants.SONGS_LIST, so playlist window i is _MediaArray index
    // i.
    ArrayList<MediaItems> _MediaArray = new ArrayList<MediaItems>();

    // Set true when playback reaches READY, and false while buffering or after the playlist ends.
    public boolean isPlayerRunning = false;
    private TeleListener teleListener;
    // Request code shared by all three sign-in buttons and checked in onActivityResult.
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        TopBarBackClick();
        FrameLayout mAdView = findViewById(R.id.adView);

        // The banner is built only when ads are enabled. Otherwise its container is hidden so the
        // layout keeps no empty slot.
        if (IsGoogleAdsShowing()) {
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);

            adView.setAdSize(getAdSize(this));

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed ad load hides the frame instead of leaving a blank area above the
                    // player.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

        } else {
            mAdView.setVisibility(View.GONE);
        }

        progressBar1 = findViewById(R.id.progressBar1);
        callbackManager = CallbackManager.Factory.create();
        progressBar1.setVisibility(View.INVISIBLE);
        RelativeLayout playerImageLayout = findViewById(R.id.playerImageLiner);

        loaderImage = new ImageView(this);
        // The animated loader drawable goes into an ImageView created in code, which is then added
        // to the layout below.
        Glide.with(this).load(Integer.valueOf(R.drawable.omloadernew)).into(new DrawableImageViewTarget(loaderImage));
        RelativeLayout consLayout = findViewById(R.id.constrain_rel);

        // The loader is square, sized by spinner_dim, centered in its parent and pushed down by a
        // 150 pixel top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 150, 0, 0);

        consLayout.addView(loaderImage, layoutParams);

        logger = AppEventsLogger.newLogger(this);
        // This one intent is reused by initializePlayer to stop and restart the audio service.
        audiointent = new Intent(this, AudioPlayerService.class);


        final RelativeLayout goluv = findViewById(R.id.gnone);

        LinearLayout cc = findViewById(R.id.container_toolbar);
        LinearLayout ll = findViewById(R.id.iconsll);
        topHeader = findViewById(R.id.txtHeader);

        SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                android.content.Context.MODE_PRIVATE);
        String UserId = prefs.getString("UserId", "");
        ImageView fullScreen = findViewById(R.id.fullscreenvideo);
        context = this;
        // The static flag is reset on every launch, so the first details request always sends a
        // bitRate of "0".
        setFlage = "0";

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView shareicon = findViewById(R.id.shareicon);
        int SongPossition = getIntent().getIntExtra("SongPosition", 0);
        // The call-state listener stops playback when a call rings or is answered. It is
        // unregistered in onDestroy.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        teleListener = new TeleListener();
        telephonyManager.listen(teleListener, PhoneStateListener.LISTEN_CALL_STATE);
        songName = findViewById(R.id.songnameaudio);
        categoryNamePlayer = findViewById(R.id.categoryNamePlayer);

        // The shared cookie manager is installed only when it is not already the default, so
        // repeated launches do not replace it.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // A recreated activity restores the saved track parameters and resume position. A fresh
        // launch uses default parameters and clears the position, which turns autoplay on.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            clearStartPosition();
        }

        final Bundle bb = getIntent().getExtras();
        if (bb != null) {
            // A missing extra becomes "" for names and "0" for the subcategory id. The literal
            // string "null" is also treated as "0" just below.
            _CategoryName = bb.get("CategoryName") == null ? "" : (String) bb.get("CategoryName");
            _SubCategoryId = bb.get("subCategoryId") == null ? "0" : (String) bb.get("subCategoryId");
            if (_SubCategoryId.equals("null"))
                _SubCategoryId = "0";
            // The category id and clicked song id are cast directly and stay null when absent.
            // They are later sent as the literal text null in the request JSON.
            Category_ID = (String) bb.get("categoryId");
            clickedSongId = (String) bb.get("Clicked_Song_ID");
            _SubCategoryName = bb.get("subCategoryName") == null ? "" : (String) bb.get("subCategoryName");
            if (_CategoryName.equals(_SubCategoryName)) {
                categoryNamePlayer.setText(_SubCategoryName);
            } else {
                categoryNamePlayer.setText(_SubCategoryName);
            }
            _songImage = (String) bb.get("songImage");
            topHeader.setText(_SubCategoryName);
            requestFrom = bb.get("requestFrom") == null ? "" : (String) bb.get("requestFrom");

            // Launches from a notification mark the session as shared and log an
            // AudioNotificationOpen analytics event.
            if (requestFrom.equals("notification")) {
                PlayerConstants.IsFromShare = true;
                final Bundle bundles = new Bundle();
                bundles.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Notification");
                FirebaseAddAnalytics.AddEventLog(ExoAudioPlayer.this, bundles, "AudioNotificationOpen");
            }
        }

        goluv.setVisibility(View.VISIBLE);

        // A running audio service is stopped and the shared playlist, player and radio flag are
        // cleared, so the new list fully replaces what was playing. Failures here are ignored.
        try {
            Intent serviceintent = new Intent(this, AudioPlayerService.class);
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                stopService(serviceintent);
                if (PlayerConstants.SONGS_LIST != null) {
                    PlayerConstants.SONGS_LIST.clear();
                }
                PlayerConstants.exoPlayer = null;
                PlayerConstants.isRadioPlaying = false;
            }
        } catch (Exception ignored) {
        }
        songlist = findViewById(R.id.gv_SongList);
        // Starts the background list fetch. The player is prepared only after this fetch and the
        // following details fetch both complete.
        categorySongListGridView("");

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initControls();

        final ImageView mo = findViewById(R.id.setting_quality);
        // The quality dialog opens only when the track selector has mapped track info, which
        // exists only once media is prepared. The flag is cleared when the dialog is dismissed.
        mo.setOnClickListener(view -> {
            if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
                isShowingTrackSelectionDialog = true;
                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
                trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
            }
        });

        // The share text and deep link use the category, subcategory and song ids, plus Videoname
        // and PicturePath from the last details fetch. Before that fetch completes, they hold null
        // and "" respectively.
        shareicon.setOnClickListener(view -> {
            CustomShare("all", "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=audio&p2=" + Category_ID + "&p3=" + _SubCategoryId + "&p4=" + clickedSongId, _CategoryName, "Special Songs & Videos of " + _CategoryName, "Now i am listening to " + Videoname + " on Ibaadat App. To listen please visit the App now.", PicturePath, loaderImage);
        });


        fav = findViewById(R.id.fav_control);
        // result holds the current favourite state. The icon flips at once, and the web service
        // reply then overwrites result.
        fav.setOnClickListener(view -> {
            if (result) {
                fav.setBackgroundResource(R.drawable.ico_whiteheart);
                RemoveSongFavouritewebservice("");
            } else {
                fav.setBackgroundResource(R.drawable.ico_redheart);
                AddSongFavouritewebservice("");
            }
        });


        final ImageView ls = findViewById(R.id.topicon);
        // Opens the daily screen as a new task and clears the current one, which ends this
        // activity.
        ls.setOnClickListener(view -> {
            Intent resultIntent = new Intent(ExoAudioPlayer.this, IbaadatOfTheDay.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(resultIntent);
        });

        ImageView shareall = findViewById(R.id.shareAll);
        shareall.setVisibility(View.GONE);

        // Creates the player right away so the view has one while the list loads. initializePlayer
        // later gives it media.
        LoadPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Builds the player only when none exists. It uses an adaptive track selector with the current
    // parameters, attaches the event listener and an EventLogger, and takes its play-when-ready
    // flag from startAutoPlay.
    private void LoadPlayer() {
        if (player == null) {
            getIntent();

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(/* context= */ this, useExtensionRenderers()
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

            this.trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            this.trackSelector.setParameters(trackSelectorParameters);


            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(ExoAudioPlayer.this).setTrackSelector(trackSelector);


            player = playerBuilder.build();
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);


            // A timeout of 0 keeps the controller on screen, and touches no longer hide it.
            playerView.setControllerShowTimeoutMs(0);
            playerView.setControllerHideOnTouch(false);

        }
    }

    // Ensures a player exists. Only a non-null URL prepares media, and the URL's value is
    // otherwise unused, because the playlist comes from PlayerConstants.SONGS_LIST. The onStart,
    // onResume and preparePlayback calls pass null, so they only create the player.
    private void initializePlayer(final String urlll) {

        if (player == null) {
            LoadPlayer();
        }

        if (urlll != null) {
            try {
                // Produces DataSource instances through which media data is loaded.
                DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Ibaadat"));

                // One extractor source is added per SONGS_LIST entry in list order, so window
                // indices match _MediaArray indices.
                ConcatenatingMediaSource concatenatingMPS = new ConcatenatingMediaSource();

                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    Uri audioUri = Uri.parse(PlayerConstants.SONGS_LIST.get(i).path);
                    ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(mediaDataSourceFactory);
                    ExtractorMediaSource audioSource = factory.createMediaSource(audioUri);
                    concatenatingMPS.addMediaSource(audioSource);
                }


                // Prepare the player with the new source.
                this.player.prepare(concatenatingMPS);


                // Example: a playlist with ids [a, b, c] and clicked id b gives SONG_NUMBER 1, so
                // playback starts at window 1, position 0. An id that is not found gives window 0.
                PlayerConstants.SONG_NUMBER = GetSongPosition(_MediaArray, clickedSongId);

                this.player.seekTo(PlayerConstants.SONG_NUMBER, 0L);

                // The prepared player is published in PlayerConstants, where AudioPlayerService
                // and other screens can read it.
                PlayerConstants.exoPlayer = player;
                PlayerConstants.isRadioPlaying = false;


                // The service is stopped before it is started, so a running instance is restarted
                // and picks up the new player.
                if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                    stopService(audiointent);
                }
                startService(audiointent);

                // A launch from the feed prepares the playlist paused, once only. Clearing
                // requestFrom makes later calls follow startAutoPlay.
                if (requestFrom.equals("feed")) {
                    requestFrom = "";
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(startAutoPlay);
                }
            } catch (Exception e) {
                // Any failure while building or preparing the playlist is shown to the user as a
                // toast with the exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    // Fetches the song list on the thread pool and builds the grid and the playlist from it. The
    // isCheckGrid argument is not read.
    private void categorySongListGridView(final String isCheckGrid) {
        // this code use for category wise song list
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                // The loader stays visible until onPostExecute, whether the fetch succeeded or
                // failed.
                loaderImage.setVisibility(View.VISIBLE);
            }

            protected String doInBackground(String... arg0) {
                try {

                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                            android.content.Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    String lang = prefs.getString("lang", "en");
                    String jsonData = "";
                    String response;
                    // With a real subcategory id the subcategory endpoint is called and
                    // subCategoryId is added to the request. Otherwise the category-wide endpoint
                    // is called with the category id only.
                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0")) {
                        jsonData = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + UserId + "\",\"subCategoryId\":\"" + _SubCategoryId + "\",\"categoryId\":\"" + Category_ID + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(jsonData, "wsAppSubCategoryWiseSongListOptimized", "json");
                    } else {
                        jsonData = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + Category_ID + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(jsonData, "wsAppCategoryWiseSongListOptimized", "json");
                    }


                    // A reply that fails to parse or lacks "Result" skips the whole loop. The grid
                    // is still built from whatever rows are already present.
                    JSONObject obj = new JSONObject(response);
                    JSONArray jresult = allData = obj.getJSONArray("Result");
                    MediaItems mediaItem;
                    JSONObject songJson;
                    // The playlist is rebuilt from scratch on each fetch.
                    _MediaArray.clear();
                    for (int i = 0; i < jresult.length(); i++) {
                        try {

                            mediaItem = new MediaItems();
                            songJson = jresult.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            try {

                                // The display name is chosen by language: hi uses songNameHn, bn
                                // uses songNameMr, ur uses songNameKn, and ar uses songNameTm,
                                // falling back to songName when that is null. en uses songName.
                                // Any other language stores no name, and the row shows empty text.
                                if (!lang.equals("en")) {
                                    if (lang.equals("hi"))
                                        map.put("TAG_Song_Name", songJson.getString("songNameHn"));
                                    else if (lang.equals("bn"))
                                        map.put("TAG_Song_Name", songJson.getString("songNameMr"));
                                    else if (lang.equals("ur"))
                                        map.put("TAG_Song_Name", songJson.getString("songNameKn"));
                                    else if (lang.equals("ar"))
                                        map.put("TAG_Song_Name",
                                                songJson.isNull("songNameTm")
                                                        ? songJson.getString("songName") : songJson.getString("songNameTm"));
                                } else {
                                    map.put("TAG_Song_Name", songJson.getString("songName"));
                                }

                                map.put("TAG_Song_ID", songJson.getString("songId"));
                                map.put("TAG_Category_ID", songJson.getString("categoryId"));
                                map.put("TAG_Picture_Path", songJson.getString("picturePath"));
                                map.put("TAG_Song_Path", songJson.getString("songPath"));
                                map.put("TAG_Artist_Name", songJson.getString("artistName"));
                                map.put("TAG_Display_Type", songJson.getString("displayType"));
                                map.put("TAG_Favorite", songJson.getString("Favorite"));

                                // A reply with no isFree field is treated as "" and never counts
                                // as paid.
                                try {
                                    map.put("TAG_IsFree", songJson.getString("isFree"));
                                } catch (Exception ignored) {
                                    map.put("TAG_IsFree", "");
                                }

                                // Every row that parsed so far is added to the grid, whatever its
                                // display type.
                                al_smiles_list.add(map);

                                // Only Audio entries join the playlist. Duration and album id are
                                // fixed constants here and are not read from the reply.
                                if (songJson.getString("displayType").equals("Audio")) {
                                    mediaItem.setid(songJson.getString("songId"));
                                    mediaItem.setRingtonePath(songJson.getString("ringtonePath"));
                                    mediaItem.setDownloadpath(songJson.getString("songPath"));
                                    mediaItem.setTitle(songJson.getString("songName"));
                                    mediaItem.setAlbum("Ibaadat");
                                    mediaItem.setArtist(songJson.getString("artistName"));
                                    mediaItem.setDuration(1000);
                                    mediaItem.setPath(songJson.getString("songPath"));
                                    mediaItem.setAlbumId((long) 11);
                                    mediaItem.setComposer(songJson.getString("artistName"));
                                    mediaItem.setImagpath(songJson.getString("picturePath"));

                                    // If a field read in the Audio block throws, for example
                                    // ringtonePath, the row is already in the grid but never
                                    // reaches the playlist. Tapping it then seeks to window 0.
                                    _MediaArray.add(mediaItem);
                                }
                            } catch (Exception ignored) {
                            }

                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }

                // The return value is not used. onPostExecute reads only the fields filled above.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                loaderImage.setVisibility(View.INVISIBLE);

                try {
                    // Rebuilds the adapter and the two-column grid from al_smiles_list each time
                    // the fetch finishes.
                    adapter = new categoryGridViewAdapter(ExoAudioPlayer.this, al_smiles_list);
                    songlist.setLayoutManager(new GridLayoutManager(ExoAudioPlayer.this, 2));
                    songlist.setItemAnimator(new DefaultItemAnimator());
                    songlist.setAdapter(adapter);
                } catch (Exception ignored) {
                }

                // SONGS_LIST has to point at the new playlist before favouritewebservice(true)
                // runs, because initializePlayer iterates SONGS_LIST to build the media sources.
                try {
                    PlayerConstants._CategoryId = Category_ID;
                    PlayerConstants._SubCategoryId = _SubCategoryId;
                    PlayerConstants.screenName = "NoOffline";
                    PlayerConstants.catIDsel = Category_ID;
                    if (PlayerConstants.SONGS_LIST != null) {
                        PlayerConstants.SONGS_LIST.clear();
                    }
                    PlayerConstants.SONGS_LIST = _MediaArray;
                    PlayerConstants.catID = Category_ID;
                    favouritewebservice(true);
                } catch (Exception ignored) {
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Linear search by song id that returns the first matching index. It returns 0 when there is
    // no match or the list is empty, and on any exception. Example: ids [a, b, c] with "c" gives
    // 2, and with "z" gives 0.
    int GetSongPosition(ArrayList<MediaItems> listAudio, String songId) {
        int selectedPosition = 0;
        try {

            for (int i = 0; i < listAudio.size(); i++) {
                if (listAudio.get(i).getId().equals(songId)) {
                    selectedPosition = i;
                    break;
                }
            }

        } catch (Exception ignored) {
        }
        return selectedPosition;
    }


    // Sends flag "true" for clickedSongId and stores the reply, parsed as a boolean, in result. A
    // null or non-"true" reply gives false. The Catid argument is not read.
    private void AddSongFavouritewebservice(final String Catid) {
        new AsyncTask<String, Void, Boolean>() {
            protected Boolean doInBackground(String... arg0) {
                try {

                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                            android.content.Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    String jsonData = "{\"songId\":\"" + clickedSongId + "\",\"userId\":\"" + UserId + "\",\"flag\":\"true\"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonData, "wsSongAddInFavourite", "json");
                } catch (Exception ignored) {
                }
                try {
                    // The reply is parsed once on the background thread and again on the main
                    // thread in onPostExecute, with the same outcome.
                    result = Boolean.parseBoolean(serachresult);
                } catch (Exception ignored) {
                }
                return result;
            }

            protected void onPostExecute(Boolean success) {
                result = Boolean.parseBoolean(serachresult);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Same request as the add call but with flag "false". result again takes whatever the reply
    // parses to.
    private void RemoveSongFavouritewebservice(final String Catid) {
        new AsyncTask<String, Void, Boolean>() {
            protected Boolean doInBackground(String... arg0) {
                try {

                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                            android.content.Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    String jsonData = "{\"songId\":\"" + clickedSongId + "\",\"userId\":\"" + UserId + "\",\"flag\":\"false\"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonData, "wsSongAddInFavourite", "json");
                } catch (Exception ignored) {
                }
                try {
                    result = Boolean.parseBoolean(serachresult);
                } catch (Exception ignored) {
                }
                return result;
            }

            protected void onPostExecute(Boolean success) {
                result = Boolean.parseBoolean(serachresult);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Favourite state of the current song. It is set from the details reply and from the add and
    // remove replies, and it is read by the heart button and the icon update.
    Boolean result = false;

    // Loads details for clickedSongId on the thread pool, then updates the header, rating, heart
    // icon and artwork on the main thread. isInitilaise decides whether the playlist is prepared
    // afterwards or only the displayed details change.
    private void favouritewebservice(final Boolean isInitilaise) {
        int currentIndex = 0;
        try {
            currentIndex = player.getCurrentWindowIndex();
        } catch (Exception ignored) {
        }
        new AsyncTask<String, Void, Boolean>() {

            Bitmap bitmap;
            private String songPath;

            protected Boolean doInBackground(String... arg0) {
                try {


                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                            android.content.Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    String lang = prefs.getString("lang", "en");
                    // The bitRate field carries the static setFlage value, which is "0" after
                    // onCreate.
                    String jsonData = "{\"userId\":\"" + UserId + "\",\"songId\":\"" + clickedSongId + "\",\"bitRate\":\"" + setFlage + "\",\"language\":\"Default\"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonData, "wsSongGetDataForUser", "json");
                    JSONObject obj = new JSONObject(serachresult);
                    JSONArray jresult = obj.getJSONArray("Result");
                    // Only the first element of Result is used as the song's details.
                    JSONObject songJson = jresult.getJSONObject(0);

                    Videoname = songJson.getString("songName");
                    _SubCategoryName = songJson.getString("subCategoryName");
                    try {
                        if (!lang.equals("en")) {
                            // subCategoryDescription holds "*"-separated localized names, indexed
                            // as bn 0, hi 1, ur 2 and ar 3. Example: "A*B*C*D" with ur gives "C".
                            // With "A*B" and ur, Videoname still becomes songNameKn, the index
                            // throws and is caught, and the plain subCategoryName is kept.
                            String[] cc = null;
                            String cname = songJson.getString("subCategoryDescription");
                            if (cname != null) {
                                if (cname.contains("*")) {
                                    cc = cname.split("\\*");
                                }
                            }

                            if (lang.equals("hi")) {
                                Videoname = songJson.getString("songNameHn");
                                if (cc != null)
                                    _SubCategoryName = cc[1];
                            } else if (lang.equals("bn")) {
                                Videoname = songJson.getString("songNameMr");
                                if (cc != null)
                                    _SubCategoryName = cc[0];
                            } else if (lang.equals("ur")) {
                                Videoname = songJson.getString("songNameKn");
                                if (cc != null)
                                    _SubCategoryName = cc[2];
                            } else if (lang.equals("ar")) {
                                Videoname = songJson.isNull("songNameTm")
                                        ? songJson.getString("songName") : songJson.getString("songNameTm");
                                if (cc != null)
                                    _SubCategoryName = cc[3];
                            }
                        } else {
                            Videoname = songJson.getString("songName");
                            _SubCategoryName = songJson.getString("subCategoryName");
                        }
                    } catch (JSONException | ArrayIndexOutOfBoundsException ignored) {
                    }

                    String fav = songJson.getString("Favorite");
                    String ratingstring = songJson.getString("Rating");
                    // A rating that is not numeric throws into the outer catch, which skips every
                    // field read after it. songPath then stays null, so initializePlayer prepares
                    // nothing.
                    setRate = Float.parseFloat(ratingstring);
                    result = Boolean.parseBoolean(fav);
                    dec = songJson.getString("description");
                    songPath = songJson.getString("songPath");
                    PicturePath = songJson.getString("picturePath");
                    isFree = songJson.getString("isFree");
                    // _songImage follows the details reply's picture path.
                    _songImage = PicturePath;

                    // The artwork is downloaded in the background. A stream that fails to decode
                    // leaves bitmap null, and the previous artwork remains.
                    try (InputStream artworkStream = new URL(PicturePath).openConnection().getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(artworkStream);
                    }
                } catch (Exception ignored) {
                }

                return result;
            }

            protected void onPostExecute(Boolean success) {
                try {
                    try {
                        if (bitmap != null) {
                            // Show the song picture as the player artwork
                            playerView.setDefaultArtwork(bitmap);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // The heart icon mirrors result: red when the song is a favourite and
                        // white otherwise.
                        if (!result) {
                            fav.setBackgroundResource(R.drawable.ico_whiteheart);
                        } else {
                            fav.setBackgroundResource(R.drawable.ico_redheart);
                        }
                        String inputFrom = _inputFrom;


                        songName.setText(Videoname);
                        topHeader.setText(_SubCategoryName);
                        ((RatingBar) findViewById(R.id.songRating)).setRating(setRate);
                        PlayerConstants.songName = Videoname;

                        // A "paid" song, matched in any letter case, with no subscription, coupon
                        // or reward entitlement shows a toast, releases the player, opens the
                        // subscription screen and returns before any preparation.
                        if (isFree.toLowerCase().equals("paid")) {
                            if (!PlayerConstants.isIABSubscribed && !PlayerConstants.isSubCouponValid && !PlayerConstants.isRewardAdsValid) {
                                Toast.makeText(context, "This Audio is Paid Content.Subscribe to continue", Toast.LENGTH_LONG).show();
                                releasePlayer();
                                LoadSubscriptions(ExoAudioPlayer.this);
                                return;
                            }
                        }

                        // Only the true case prepares the playlist. The false case comes from a
                        // grid tap with the service running, or from a track change, and there the
                        // player is already prepared.
                        if (isInitilaise) {
                            initializePlayer(songPath);
                        }

                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Shows the login dialog only when the argument is true. Each provider button starts a
    // FirebaseUI sign-in with RC_SIGN_IN and closes the dialog. Guest login only shows a toast.
    public void OpenLogin(Boolean isEmailCancel) {
        if (isEmailCancel) {

            final View promptEmailView = LayoutInflater.from(this).inflate(R.layout.loginalert, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(promptEmailView);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // The background and size are set after show(), when the dialog window exists and its
            // layout is in place.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Button googleLogin = dialog.findViewById(R.id.btngoogleLogin);
            Button facebookLogin = dialog.findViewById(R.id.btnfacebooklogin);
            Button emailLogin = dialog.findViewById(R.id.btnEmailLogin);
            TextView guestlogin = dialog.findViewById(R.id.guestlogin);


            googleLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add((new AuthUI.IdpConfig.GoogleBuilder()).build());
                Intent loginViaGoogleIntent = AuthUI
                        .getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)
                        .build();
                startActivityForResult(loginViaGoogleIntent, RC_SIGN_IN);
                dialog.dismiss();
            });

            facebookLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add((new AuthUI.IdpConfig.FacebookBuilder()).build());
                Intent loginViaFacebookIntent = AuthUI
                        .getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)
                        .build();
                startActivityForResult(loginViaFacebookIntent, RC_SIGN_IN);
                dialog.dismiss();
            });

            emailLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add((new AuthUI.IdpConfig.EmailBuilder()).build());

                Intent loginViaEmailIntent = AuthUI
                        .getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.FirebaseLoginTheme)
                        .build();
                startActivityForResult(loginViaEmailIntent, RC_SIGN_IN);
                dialog.dismiss();
            });

            guestlogin.setOnClickListener(v -> {
                Toast.makeText(ExoAudioPlayer.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            });
        }
    }

    // Results are forwarded to the Facebook callback manager first. For sign-in, a success stores
    // the user's name and email in UserDetails, updates the profile and loads subscriptions. Any
    // other result shows a toast.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            try {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (resultCode == RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(ExoAudioPlayer.this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());
                        if (user != null) {
                            SharedPreferences sharedPref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("userName", user.getDisplayName());
                            editor.putString("userEmail", user.getEmail());
                            // commit() writes synchronously before the subscription screen is
                            // opened.
                            editor.commit();
                        }

                        LoadSubscriptionsForSetting(ExoAudioPlayer.this);
                    }
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(ExoAudioPlayer.this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExoAudioPlayer.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                    }
                }

                // IsFirstTime becomes "false" after every sign-in attempt, whether it succeeded,
                // was cancelled or failed.
                SharedPreferences sharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();

            } catch (Exception ex) {
            }
        }
    }

    private void initControls() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // HTTP reads go through the shared download cache as a read-only layer. Cached data is served
    // from disk and anything else comes from the network, but nothing is written to the cache.
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener));
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    private Cache downloadCache;

    // Created lazily once and then reused, because SimpleCache allows only one instance per
    // directory. NoOpCacheEvictor never removes entries.
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    private File downloadDirectory;

    // Prefers the app's external files directory and falls back to internal storage when external
    // storage is unavailable.
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        // A null write sink makes the cache read-only. FLAG_IGNORE_CACHE_ON_ERROR sends the rest
        // of a request to the network after a cache read error.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), /* cacheWriteDataSinkFactory= */ null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, /* eventListener= */ null);
    }


    // A new intent releases the player, saves its parameters and position, then clears the
    // position. The list and details are not fetched again here.
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and later the player is created in onStart, because an activity can be visible
        // in multi-window mode without being resumed. Older versions create it in onResume.
        if (Util.SDK_INT > 23) {
            initializePlayer(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is also recreated on resume whenever it has been released. With a null URL
        // this only builds it and does not prepare media.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer(null);

        }
    }

    // The player is not released when the screen pauses or stops, so playback can continue in the
    // background.
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the call-state listener so the telephony service stops calling into this
        // destroyed activity.
        if (teleListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, and it is ignored. A grant recreates
        // the player, and a denial finishes the activity.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer(null);
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The live player's parameters and position are copied first, so the bundle holds current
        // values rather than the values from the last release.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public void onClick(View v) {
    }


    // Binds each row map to a grid cell and starts playback or the subscription flow when the
    // image is tapped.
    class categoryGridViewAdapter extends RecyclerView.Adapter<categoryGridViewAdapter.ViewHolder> {
        private final ArrayList<HashMap<String, String>> data;
        String categoryId;

        public categoryGridViewAdapter(Context a, ArrayList<HashMap<String, String>> d) {
            data = d;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater rowItem = LayoutInflater.from(parent.getContext());
            View view = rowItem.inflate(R.layout.songlistlayout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            final String name = data.get(position).get("TAG_Song_Name");
            final String displayType = data.get(position).get("TAG_Display_Type");
            // The icon depends on display type: music for Audio, play for Video and Live Stream.
            // Resource 0 clears it for any other type.
            if (displayType.equals("Audio")) {
                holder.iconimg.setImageResource(R.drawable.ico_musiccontent);
            } else if (displayType.equals("Video") || displayType.equals("Live Stream")) {
                holder.iconimg.setImageResource(R.drawable.ico_play);
            } else {
                holder.iconimg.setImageResource(0);
            }
            holder.songName.setText(name);
            final String isFree = data.get(position).get("TAG_IsFree");

            // The lock badge appears only when the user has no coupon, reward or subscription
            // entitlement and the row is marked paid.
            if (PlayerConstants.isSubCouponValid) {
                holder.iconpaidimg.setImageResource(0);
            } else if (PlayerConstants.isRewardAdsValid) {
                holder.iconpaidimg.setImageResource(0);
            } else if (PlayerConstants.isIABSubscribed) {
                holder.iconpaidimg.setImageResource(0);
            } else {
                if (isFree.toLowerCase().equals("paid")) {
                    holder.iconpaidimg.setImageResource(R.drawable.lockedsmallred);
                } else {
                    holder.iconpaidimg.setImageResource(0);
                }
            }

            // The picture path is trimmed before loading. The watermark shows until the image
            // arrives.
            Glide.with(ExoAudioPlayer.this).load(data.get(position).get("TAG_Picture_Path").trim()).placeholder(R.drawable.watermark).into(holder.mainImage);

            holder.position = position;
            // Every tap is logged to the app events logger and to the Tracker. The Firebase event
            // is logged only when the tap is blocked as paid or the row is Audio. Taps on rows
            // that are not Audio do nothing else.
            holder.mainImage.setOnClickListener(view -> {
                Bundle logBundle = new Bundle();
                logBundle.putString("ITEM_NAME", name);
                logBundle.putString("Display_Type", "Audio");
                logBundle.putString("Category_Name", _SubCategoryName);
                logBundle.putString("IsFree", isFree);

                logger.logEvent("AudioPlayerContentClick", 1, logBundle);

                final Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Audio");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, _CategoryName);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, data.get(position).get("TAG_Song_ID"));

                Tracker.sendEvent(new Tracker.Event("AudioPlayerContentClick")
                        .addCustom("Page", "AudioPlayer")
                        .addCustom("Product", name)
                        .setName("AudioPlayerContentClick"));

                // A paid row with no entitlement opens the subscription screen and stops here, so
                // clickedSongId is left unchanged.
                if (data.get(position).get("TAG_IsFree").toLowerCase().equals("paid")) {
                    if (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && !PlayerConstants.isRewardAdsValid) {
                        FirebaseAddAnalytics.AddEventLog(ExoAudioPlayer.this, bundle, "PaidAudioPlayerContentClick");
                        LoadSubscriptions(ExoAudioPlayer.this);
                        return;
                    }
                }

                if (data.get(position).get("TAG_Display_Type").equals("Audio")) {
                    FirebaseAddAnalytics.AddEventLog(ExoAudioPlayer.this, bundle, "AudioPlayerContentClick");
                    try {
                        PlayerConstants.SONG_PAUSED = false;
                        clickedSongId = data.get(position).get("TAG_Song_ID");
                        // When the service is already running, the existing playlist is reused:
                        // the player seeks to the tapped song's window and only the song details
                        // are refetched. Otherwise the player is released and
                        // favouritewebservice(true) prepares it again.
                        if (player != null && UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), ExoAudioPlayer.this)) {
                            // The grid position is mapped to a playlist window by id. Example:
                            // grid rows [video v1, audio a1, audio a2], tapping a2 at grid
                            // position 2 seeks to window 1.
                            if (PlayerConstants.SONGS_LIST.size() > 0)
                                player.seekTo(GetSongPosition(_MediaArray, clickedSongId), (long) 0);

                            if (player != null) {
                                player.setPlayWhenReady(true);
                            }

                            favouritewebservice(false);
                        } else {
                            releasePlayer();
                            favouritewebservice(true);
                        }

                    } catch (Exception ignored) {
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the image, the two badge views and the name label of one song cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mainImage = null;
            public int position;
            ImageView iconimg = null;
            TextView songName = null;
            ImageView iconpaidimg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mainImage = itemView.findViewById(R.id.songImageList);
                iconimg = itemView.findViewById(R.id.tt);
                iconpaidimg = itemView.findViewById(R.id.tt1);
                songName = itemView.findViewById(R.id.songNameList);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view handles key events first, such as media and D-pad keys. Unhandled keys
        // go to the default activity handling.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // PlaybackPreparer implementation
    @Override
    public void preparePlayback() {
        // Called by the player view's retry control. It only ensures the player exists and does
        // not prepare the playlist again.
        initializePlayer(null);
    }

    // Tracks the player's state to show buffering and to refresh the song details when playback
    // moves to another playlist window.
    private class PlayerEventListener extends Player.DefaultEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            try {
                // The progress bar is hidden on every state change and shown again only while the
                // player is buffering.
                progressBar1.setVisibility(View.INVISIBLE);

                if (playbackState == Player.STATE_READY) {
                    isPlayerRunning = true;
                }

                if (playbackState == Player.STATE_ENDED) {
                    isPlayerRunning = false;
                    showControls();
                } else if (playbackState == Player.STATE_BUFFERING) {
                    progressBar1.setVisibility(View.VISIBLE);
                    isPlayerRunning = false;
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            try {
                if (player != null) {
                    // While the player holds an error, discontinuities keep the saved resume
                    // position current.
                    if (player.getPlaybackError() != null) {
                        // Keep the resume position current while in the error state.
                        updateStartPosition();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            try {
                // A live source that fell behind its window is restarted at the default position.
                // Any other error keeps the current position for a later retry.
                if (isBehindLiveWindow(e)) {
                    clearStartPosition();
                    initializePlayer(null);
                } else {
                    updateStartPosition();
                    updateButtonVisibilities();
                    showControls();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            try {
                updateButtonVisibilities();
                // Detects an automatic advance. When the song at the current window differs from
                // clickedSongId, the id is updated and details are refreshed without preparing
                // again. Example: window 0 ends and window 1 starts, so window 1's details are
                // fetched.
                int index = player.getCurrentWindowIndex();
                if (!PlayerConstants.SONGS_LIST.get(index).id.equals(clickedSongId)) {
                    clickedSongId = PlayerConstants.SONGS_LIST.get(index).id;
                    favouritewebservice(false);
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing.
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // Do nothing.
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Do nothing.
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Do nothing.
        }

        @Override
        public void onSeekProcessed() {
            // Do nothing.
        }
    }


    // The track parameters and position are saved before release() so a recreated player can
    // restore them. Nulling the fields lets LoadPlayer build a new player.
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
        } catch (Exception e) {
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
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    // Copies the selector's current parameters so they survive a release or a recreation of the
    // activity.
    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();

        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Negative content positions are clamped to 0.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    // Resets to autoplay with no saved window or position, which means playback starts from the
    // default position.
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    // Only source errors are checked. The cause chain is walked so that a
    // BehindLiveWindowException wrapped inside another exception still counts. Example: an
    // IOException caused by BehindLiveWindowException returns true.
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

    private void updateButtonVisibilities() {
    }

    private void showControls() {
    }

    // PlayerControlView.VisibilityListener implementation
    @Override
    public void onVisibilityChange(int visibility) {
    }

    // True while the track selection dialog is showing. It is set by the quality button and
    // cleared when the dialog is dismissed.
    boolean isShowingTrackSelectionDialog;

    // Always true, so the extension renderer mode is on for the renderers factory built in
    // LoadPlayer.
    public boolean useExtensionRenderers() {
        return true;
    }

    class TeleListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing and off-hook both call stop(), which moves the player to the idle state. The
            // idle case does nothing, so playback does not resume after the call.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) {
                        player.stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    }


}
