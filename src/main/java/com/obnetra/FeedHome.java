/*
 * Runs the app's home feed screen: a vertical feed fetched from a web service, an auto-scrolling
 * banner pager above it, an optional banner ad, a navigation drawer, and inline audio, video and
 * radio playback inside feed rows. onCreate finds the views and calls BindUtilityIocns, which sets
 * up the list and starts BindData; scrolling to the end calls loadMore and BindLoadMore, which
 * append pages to the shared verticalList under the isLoading guard. Taps are routed by each
 * entry's mode string through SetClicks, SetViewMorelicks, SetSharelicks and SetDockClicks.
 * Playback state is shared with AudioPlayerService through PlayerConstants, and releasePlayer
 * keeps the player alive while that service runs.
 */
package com.obnetra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.VerticalFeedAdapter;
import com.Adapter.VerticalonClickInterface;
import com.Adapter.myPagerAdapter;
import com.Adapter.onClickInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kochava.base.Tracker;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.azan.PrayerTime;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity and calls or overrides its methods, such as CustomShare, LoadGoogleIntAd,
 * GetPrayerTimingBase and showSettingsAlert. It also receives drawer item selections through
 * onNavigationItemSelected.
 */
public class FeedHome extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the preferences file read for lang and UserId. BindUtilityIocns opens the same file
     * by its literal name into MyPrefsFile, so the two names must stay equal or the feed language
     * and the dialogs would read different files.
     */
    public String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Adapter for listFeed. It is built once in BindUtilityIocns, and each list rebuilt by
     * BindData reaches it through updateList, because BindData replaces verticalList with a new
     * object instead of refilling it.
     */
    private VerticalFeedAdapter verticalFeedAdapter;
    RecyclerView listFeed;
    ConstraintLayout constrainPrayer, tool_constrainMene;

    /**
     * Entries from the response's Horizontal array. BindData fills it, but no adapter in this
     * class shows it; only onclickInterface reads it through SetClicks. Its mode values keep the
     * server's letter case.
     */
    ArrayList<Object> list = new ArrayList<>();
    /**
     * Rows for listFeed. An element is a HashMap row, the string Ads marking an ad slot, or a
     * trailing null while a load-more is pending. SetClicks and the other handlers cast elements
     * to HashMap, so they must only receive positions of data rows.
     */
    ArrayList<Object> verticalList = new ArrayList<>();

    /**
     * Vertical manager attached to listFeed. AddPlayer, removePlayer and SetClicks ask it for the
     * row view at a position, and it returns null for rows that are not laid out on screen.
     */
    RecyclerView.LayoutManager mLayoutManager;
    AutoScrollViewPager pager;
    boolean isLoading = false;
    private ShimmerFrameLayout mShimmerViewContainer;
    private ImageView loaderImage;
    /**
     * Inline player for feed rows. onCreate builds a first one, initializePlayer replaces it on
     * each play, and it is null after BindData or releasePlayer frees it; setPlayerClick and
     * setExoPlayClick branch on that null.
     */
    private SimpleExoPlayer player;
    /**
     * The most recent feed request, either the first page or a load-more. BindData detaches its
     * listener before starting a new request and onDestroy detaches it too, so a late reply cannot
     * write into a rebuilt list or a finished screen.
     */
    AsyncCommonClass loadData;
    private SwipeRefreshLayout swipeView;
    private VerticalonClickInterface verticalonClickInterface;
    private onClickInterface onclickInterface;
    private CollapsingToolbarLayout collapse_toolbar;
    private AppBarLayout appBarLayout;
    private ImageView imgmainPrayer, imgtoolprayerSetting;
    private TextView txtPrayerUpcoming, txtPrayerCounter, txtToday, txtToggleText, txtPrayerUpcomingToolbar;
    private FusedLocationProviderClient fusedLocationClient;
    CountDownTimer counter;
    Chip chipAudio;
    ToggleButton toggleAudio;

    /**
     * Service intent for AudioPlayerService, used by removePlayer and CategorySongList. SetClicks
     * builds its own local intent instead, so extras set there never land on this one.
     */
    Intent audiointent;

    /**
     * Song list for the current audio category. CategorySongList fills it on a background thread
     * and then publishes it as PlayerConstants.SONGS_LIST, so both names refer to the same list
     * object.
     */
    ArrayList<MediaItems> _MediaArray = new ArrayList<>();

    /**
     * Finds the views, sets the country code and banner size, installs refresh, ad and pager
     * handlers, then lets BindUtilityIocns start the feed and GetBanner start the banners. The
     * view lookups have to come first, since BindData uses swipeView, the shimmer and toggleAudio
     * as soon as it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_home);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        audiointent = new Intent(FeedHome.this, AudioPlayerService.class);

        TopBarBackClick();
        // This first player does not survive onCreate: BindData, which runs through
        // BindUtilityIocns further down, stops and releases it and sets player to null. Playback
        // later always comes from a player made by initializePlayer.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(FeedHome.this);
        player = new SimpleExoPlayer.Builder(FeedHome.this)
                .setTrackSelector(trackSelector)
                .build();


        tool_constrainMene = (findViewById(R.id.tool_constrainMenu));
        tool_constrainMene.setVisibility(View.VISIBLE);
        imgmainPrayer = findViewById(R.id.imgmainPrayer);
        txtPrayerUpcoming = findViewById(R.id.txtPrayerUpcoming);
        txtPrayerUpcomingToolbar = findViewById(R.id.txtPrayerUpcomingToolbar);
        txtPrayerCounter = findViewById(R.id.txtPrayerCounter);
        txtToday = findViewById(R.id.txtToday);
        chipAudio = findViewById(R.id.chipAudio);
        toggleAudio = findViewById(R.id.toggleAudio);
        txtToggleText = findViewById(R.id.txtToggleText);


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder keeps running until BindData's callback hides it, on success or
        // on failure.
        mShimmerViewContainer.startShimmerAnimation();

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        // The network country ISO falls back to in when the network reports none. The value is
        // stored globally in PlayerConstants and later chooses the banner GIF below and filters
        // the shop banners in GetBanner.
        PlayerConstants._CountryCode = countryCodeValue.equals("") ? "in" : countryCodeValue;

        listFeed = findViewById(R.id.listFeed);
        tool_constrainMene = (findViewById(R.id.tool_constrainMenu));

        constrainPrayer = findViewById(R.id.constrainPrayer);
        collapse_toolbar = findViewById(R.id.collapse_toolbar);
        appBarLayout = findViewById(R.id.app_bar);

        // DeviceWidth is measured once per process and cached in PlayerConstants; zero means it
        // has not been read yet. It sizes the banner pager further down.
        if(PlayerConstants.DeviceWidth ==0){
            PlayerConstants.DeviceWidth = getResources().getDisplayMetrics().widthPixels;
        }
        swipeView = findViewById(R.id.swipe_viewfeed);
        // Pull-to-refresh rebuilds the whole feed through BindData, which also stops the spinner
        // at once and shows the shimmer instead.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BindData();
            }
        });
        swipeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.GREEN);
        swipeView.setDistanceToTriggerSync(20);// in dips
        swipeView.setSize(SwipeRefreshLayout.DEFAULT);// LARGE also can be used

        TextView txtToday = findViewById(R.id.txtToday);
        BottomClick(FeedHome.this);

        final ImageView imgCloseAd = findViewById(R.id.imgCloseAd);
        final ImageView imgRemoveAds = findViewById(R.id.imgRemoveAds);
        // Closing hides both the remove-ads promo and its close icon and logs a close event.
        // Nothing is saved, so each new onCreate decides their visibility again.
        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RemoveAds_close");
                FirebaseAddAnalytics.AddEventLog(FeedHome.this,bundle,"RemoveAds_close");
            }
        });
        imgRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                AdsCloseClick(imgRemoveAds);
            }
        });

        // A detached ImageView that is never added to a layout. GetBanner hides it when banners
        // finish loading, and SetSharelicks passes it to CustomShare.
        loaderImage = new ImageView(FeedHome.this);
        String theme = customprefs.getString("theme", "white");
        // The white, themethree and themefour themes tint the five bottom bar icons with darkcard.
        // Any other theme keeps the icons' own colours. The theme defaults to white when none is
        // stored.
        if (theme.equals("white") || theme.equals("themethree") || theme.equals("themefour")) {
            ImageView btm_cart = findViewById(R.id.btm_cart);
            ImageView btm_quran = findViewById(R.id.btm_quran);
            ImageView btm_Home = findViewById(R.id.btm_Home);
            ImageView btm_subs = findViewById(R.id.btm_subs);
            ImageView btm_community = findViewById(R.id.btm_community);

            btm_cart.setColorFilter(FeedHome.this.getResources().getColor(R.color.darkcard));
            btm_quran.setColorFilter(FeedHome.this.getResources().getColor(R.color.darkcard));
            btm_Home.setColorFilter(FeedHome.this.getResources().getColor(R.color.darkcard));
            btm_subs.setColorFilter(FeedHome.this.getResources().getColor(R.color.darkcard));
            btm_community.setColorFilter(FeedHome.this.getResources().getColor(R.color.darkcard));
        }

        // Only the customize tab is coloured green and set bold on this screen; the other tabs
        // keep the tint chosen above.
        ImageView btm_custom = findViewById(R.id.btm_customize);
        btm_custom.setColorFilter(FeedHome.this.getResources().getColor(R.color.green));
        TextView txtcustom = findViewById(R.id.btm_txtCustom);
        txtcustom.setTextColor(FeedHome.this.getResources().getColor(R.color.green));
        txtcustom.setTypeface(txtcustom.getTypeface(), Typeface.BOLD);

        // Sets up listFeed and its handlers and starts the first BindData. It must run after
        // swipeView, mShimmerViewContainer, toggleAudio and txtToggleText are found above, because
        // BindData uses all of them right away.
        BindUtilityIocns();
        final FrameLayout mAdView = findViewById(R.id.adView);
        // When ads apply, the remove-ads promo and its close icon are hidden and a banner ad is
        // added to the adView frame; otherwise the whole frame is hidden. IsGoogleAdsShowing
        // decides this from coupon, subscription and billing state.
        boolean ShowGoogleAds = IsGoogleAdsShowing();
        if (ShowGoogleAds == true) {
            imgRemoveAds.setVisibility(View.GONE);
            imgCloseAd.setVisibility(View.GONE);
            String url;
            String _CountryCode = PlayerConstants._CountryCode;
            // Any country other than in gets the international GIF. Because an empty ISO was
            // already turned into in above, a device with no network country gets the domestic
            // one.
            if (!_CountryCode.toLowerCase().equals("in") && !_CountryCode.equals("")) {
                //banner ads for international
                url = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif";
            } else {
                url = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
            }

            // The time-based signature gives Glide a new cache key on every call, so the GIF is
            // fetched again each time the screen is created instead of being served from cache;
            // the header drawable shows until it arrives.
            Glide.with(this)
                    .asGif()
                    .load(url)
                    .placeholder(R.drawable.header)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .into(imgRemoveAds);


            final AdView adView = new AdView(FeedHome.this);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(FeedHome.this.getString(R.string.banner_ad_unit_id));

            mAdView.addView(adView);
            adView.setAdSize(getAdSize(FeedHome.this));



            adView.loadAd(adRequest);
            // Only a failed load has an effect: it hides the whole ad frame so no blank space
            // stays above the feed. The other callbacks are empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    mAdView.setVisibility(View.GONE);
                }
                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }


        pager = findViewById(R.id.pager);
       // The pager gets a two-to-one shape from the screen width. For a 1080-pixel-wide screen its
       // height becomes 540 pixels. The check skips resizing when the width could not be read.
       if(PlayerConstants.DeviceWidth!=0) {
           pager.getLayoutParams().height = (PlayerConstants.DeviceWidth) / 2;
           pager.requestLayout();
       }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        // On down, move and up events the pager asks its parents not to intercept the gesture, so
        // horizontal swipes are not taken over by the surrounding refresh or scrolling layouts.
        // Returning false leaves the event to the pager's own handling.
        pager.setOnTouchListener(new View.OnTouchListener() {

            private PointF downPoint = new PointF();
            private PointF upPoint = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP: {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

                        if (downPoint.x != upPoint.x || downPoint.y != upPoint.y) {
                            // this is a drag, not a click.
                        } else {
                            // Click event has occurred
                        }
                        return false;
                    }

                }
                return false;
            }


        });

        // Banner loading runs in parallel with the feed request already started by
        // BindUtilityIocns; neither waits for the other.
        GetBanner();
        // Switching the chip empties the visible list at once and then refetches. BindData reads
        // toggleAudio, not this chip, to choose between the Audio and Video feeds.
        chipAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                verticalList.clear();
                verticalFeedAdapter.notifyDataSetChanged();
                BindData();
            }
        });
        // The toggle's checked state picks the Audio feed, unchecked picks Video; BindData reads
        // it when it builds the request.
        toggleAudio.setOnClickListener(v -> {
            BindData();
        });

        // Logs a page-open event through the base class's AddFacebookEvent with the item name in
        // the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "IbaadatTvPageOpen");
        AddFacebookEvent("IbaadatTvPageOpen", bundle, null);
    }

    /**
     * Fetches the top banner list on a pool thread and fills the auto-scrolling pager on the main
     * thread. Each banner object becomes a map with fixed key names for myPagerAdapter, with
     * Version always TopBanner and several keys filled with constants.
     */
    private void GetBanner() {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult = "";
            ArrayList<HashMap<String, String>> bannerdata;

            @Override
            protected void onPreExecute() {
                // bannerdata is created in onPreExecute, on the main thread before the background
                // work, so onPostExecute always has a list, empty when the request failed.
                bannerdata = new ArrayList<HashMap<String, String>>();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    final int landingAdsInterval = 0;
                    SharedPreferences prefs = FeedHome.this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                    String _lang = prefs.getString("lang", "en");
                    String usr = "{\"appDevId\":\"" + FeedHome.this.getResources().getString(R.string.app_id) + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(usr, "wsAppGodBanner_DevotionalNew", "json");
                    JSONObject obj = new JSONObject(serachresult);
                    // A missing Result array or any missing required key throws into the outer
                    // catch and ends the loop; banners parsed before the failure are still shown.
                    JSONArray objResult = obj.getJSONArray("Result");

                    for (int i = 0; i < objResult.length(); i++) {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        JSONObject jobj = objResult.getJSONObject(i);
                        String cateId = jobj.getString("categoryId");
                        temp.put("Category_ID", jobj.getString("categoryId"));
                        temp.put("Category_Name", jobj.getString("categoryName"));
                        temp.put("Preference", jobj.getString("preference"));
                        temp.put("Picture_Path", jobj.getString("picturePath"));
                        temp.put("BannerImage", jobj.getString("bannerImage"));
                        temp.put("BannerName", jobj.getString("bannerName"));
                        String bannetype = jobj.getString("bannerType");
                        temp.put("Disp_Type", jobj.getString("bannerType"));
                        temp.put("Version", "TopBanner");
                        temp.put("Song_Path", jobj.getString("songPath"));
                        temp.put("Sub_Category_Count", "0");
                        temp.put("Category_Language", "");
                        temp.put("Song_Id", jobj.getString("songId"));
                        temp.put("Category_Details", "");
                        temp.put("Category_Mode", jobj.getString("bannerType"));
                        temp.put("SubCategory_ID", jobj.getString("subCategoryId"));
                        temp.put("Song_Name", jobj.getString("songName"));
                        temp.put("Description", jobj.getString("description"));
                        temp.put("Lyrist_Name", jobj.getString("lyristName"));
                        temp.put("Artist_Name", jobj.getString("artistName"));
                        // ecomProductId and isFree are optional. A missing value becomes an empty
                        // ProductId or an IsFree of free instead of dropping the banner.
                        try {
                            temp.put("ProductId", jobj.getString("ecomProductId"));
                        } catch (Exception ex) {
                            temp.put("ProductId", "");
                        }

                        try {
                            temp.put("IsFree", jobj.getString("isFree"));
                        } catch (Exception ex) {
                            temp.put("IsFree", "free");
                        }
                        // Ecom, EcomProduct and EcomList banners, matched ignoring case, are kept
                        // only when the country code is in; every other type is always kept. For
                        // example, an EcomList banner on a device reporting us is skipped.
                        if (bannetype.equalsIgnoreCase("Ecom") || bannetype.equalsIgnoreCase("EcomProduct") || bannetype.equalsIgnoreCase("EcomList")) {
                            if (PlayerConstants._CountryCode.equals("in")) {
                                bannerdata.add(temp);
                            }
                        } else {
                            bannerdata.add(temp);
                        }

                    }


                } catch (Exception ex) {
                }


                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // With at least one banner the pager gets a new adapter, scrolls by itself every
                // 10000 ms, which is ten seconds, and starts at the first page. With none, the
                // pager is left as it was.
                if (bannerdata.size() > 0) {
                    myPagerAdapter myPagerAdapter = new myPagerAdapter(FeedHome.this, bannerdata);
                    pager.setAdapter(myPagerAdapter);

                    pager.setInterval(10000);
                    pager.startAutoScroll();

                    pager.setCurrentItem(0);


                }

               // loaderImage is hidden whether or not any banner arrived.
               loaderImage.setVisibility(View.GONE);
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside the other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the two preference files, builds the vertical list with its scroll and detach
     * listeners, creates both click interfaces and starts the first BindData. It is called once
     * from onCreate; a second call would add second copies of both listeners.
     */
    void BindUtilityIocns() {
        // MyPrefsFile must be set here, before BindData runs, because BindData and BindLoadMore
        // read lang from it.
        GPSData = getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        MyPrefsFile = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // The adapter is built while verticalonClickInterface is still null, since that interface
        // is assigned further down. Rows get the real interface only when BindData's callback
        // passes it through updateList.
        verticalFeedAdapter = new VerticalFeedAdapter(this, verticalList, verticalonClickInterface);
        String lang = MyPrefsFile.getString("lang", "en");
        // lang defaults to en; the same stored value later picks the localized title and header
        // keys in BindData and BindLoadMore.
        verticalFeedAdapter.setResources(this, lang);


        // This vertical manager replaces the horizontal one created above and is the one that
        // AddPlayer, removePlayer and SetClicks query for row views.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        listFeed.setLayoutManager(mLayoutManager);
        listFeed.setItemAnimator(new DefaultItemAnimator());

        listFeed.setAdapter(verticalFeedAdapter);
        verticalFeedAdapter.notifyDataSetChanged();

        listFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // isLoading lets only one load-more request be outstanding at a time. It is set
                // right after loadMore and while BindData rebuilds the list, and cleared in
                // BindLoadMore's callback or once the list is rebuilt.
                if (!isLoading) {
                    // The end is reached when the last entry is fully visible. Example: with 20
                    // entries, position 19 fully visible triggers loadMore. With an empty list
                    // both sides are -1, since the manager reports NO_POSITION when nothing is
                    // visible.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == verticalList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // loadMore has already added the placeholder and started the request
                        // before the flag is set; both happen in this one main-thread callback, so
                        // no other scroll event can run in between.
                        isLoading = true;
                    }
                }

            }
        });

        listFeed.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When any row leaves the window and radio is not playing, the inline player is torn
            // down and the row now first visible is reset to its thumbnail. During radio playback
            // the shared player is left alone.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) listFeed.getLayoutManager();

                if (!PlayerConstants.isRadioPlaying) {
                    removePlayer(layoutManager.findFirstVisibleItemPosition());

                }
            }
        });

        // onclickInterface serves the horizontal entries in list and is not passed to any adapter
        // in this class.
        onclickInterface = new onClickInterface() {
            @Override
            public void setClick(int position) {
                SetClicks(position, list);
            }
        };

        // Routes each row action of the vertical adapter to its handler with the current
        // verticalList field, so handlers always see the latest list even after BindData replaced
        // it. The favourite action does nothing.
        verticalonClickInterface = new VerticalonClickInterface() {
            @Override
            public void setClick(int position) {
                SetClicks(position, verticalList);
            }

            @Override
            public void setViewAllClick(int position) {
                SetViewMorelicks(position, verticalList);
            }

            @Override
            public void setFavClick(int adapterPosition) {

            }

            @Override
            public void setShareClick(int adapterPosition) {
                SetSharelicks(adapterPosition, verticalList);
            }

            @Override
            public void setDockClick(int adapterPosition) {
                SetDockClicks(adapterPosition, verticalList);
            }

            // Tapping the player area starts the row only when no inline player exists; with a
            // player present the tap does nothing here.
            @Override
            public void setPlayerClick(int adapterPosition) {
                if (player == null) {
                    SetClicks(adapterPosition, verticalList);
                }
            }

            // The play button resumes the existing inline player if there is one; otherwise it
            // starts the row through SetClicks, as a normal tap would.
            @Override
            public void setExoPlayClick(int adapterPosition) {
                if (player == null) {
                    SetClicks(adapterPosition, verticalList);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
        };
        // The first feed load. It relies on verticalFeedAdapter, MyPrefsFile and the views found
        // in onCreate already being set.
        BindData();

    }

    /**
     * Appends a null placeholder entry and requests the next page. The placeholder must be the
     * last element, because BindLoadMore's callback removes the final element on success and
     * checks it for null on failure.
     */
    private void loadMore() {
        verticalList.add(null);
        verticalFeedAdapter.notifyItemInserted(verticalList.size() - 1);

        BindLoadMore();

    }

    /**
     * Rebuilds the feed from scratch: frees the inline player, detaches any pending request,
     * clears both lists, shows the shimmer and requests the first page for the current mode and
     * language. The reply replaces list and verticalList with new lists, inserts ad slots and
     * hands the result to the adapter through updateList.
     */
    private void BindData() {

        // Unlike releasePlayer, this frees the inline player even while AudioPlayerService is
        // running.
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }

        // A load-more still out would answer into the rebuilt list, so its listener is dropped,
        // and none starts until the new list is in.
        if (loadData != null) {
            loadData.setListener(null);
        }
        isLoading = true;
        // The adapter is told at once, so no row keeps showing an entry that was just cleared
        // while the request runs.
        verticalList.clear();
        verticalFeedAdapter.notifyDataSetChanged();
        list.clear();

        // The swipe spinner stops right away, and the shimmer stands in as the loading indicator
        // until the reply arrives.
        swipeView.setRefreshing(false);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);

        //bind vertical
        String mode = toggleAudio.isChecked() ? "Audio" : "Video";
        // txtToggleText names the current mode: audio_only when the toggle is checked, audio_video
        // otherwise.
        if (mode.equals("Audio")) {
            txtToggleText.setText(R.string.audio_only);
        } else {
            txtToggleText.setText(R.string.audio_video);
        }

        String lang = MyPrefsFile.getString("lang", "en");

        // The body is built by string concatenation. For mode Audio and language hi it reads as
        // the app id under appDevId followed by "mode":"Audio","language":"hi".
        String usr = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"mode\":\"" + mode + "\",\"language\":\"" + lang + "\"}";
        loadData = new AsyncCommonClass(usr, "wsDev_GetAppWiseFeed");
        loadData.execute();
        loadData.setListener(new AsyncCommonClass.AsyncCommonClassListener() {
            @Override
            public void onAsyncCommonClassDone(String result) {
                try {

                    JSONObject obj = new JSONObject(result);
                    JSONArray horiArray = obj.getJSONArray("Horizontal");
                    JSONArray vertArray = obj.getJSONArray("Vertical");

                    // New list objects replace the fields instead of being refilled, so the
                    // adapter keeps the old cleared list until updateList below passes the new
                    // one.
                    list = new ArrayList<>();
                    verticalList = new ArrayList<>();

                    for (int i = 0; i < horiArray.length(); i++) {
                        HashMap<String, String> hmap = new HashMap<>();
                        JSONObject jobj = horiArray.getJSONObject(i);

                        // Title and header come from language-specific keys: hi uses the Hn
                        // suffix, bn uses Bn, ur uses Ur, ar uses Ar, and en uses the plain keys.
                        // Any other stored language leaves title and header unset for that entry.
                        if (!lang.equals("en")) {
                            if (lang.equals("hi")) {
                                hmap.put("title", jobj.getString("feedTitleHn"));
                                hmap.put("header", jobj.getString("feedDescriptionHn"));
                            } else if (lang.equals("bn")) {
                                hmap.put("title", jobj.getString("feedTitleBn"));
                                hmap.put("header", jobj.getString("feedDescriptionBn"));
                            } else if (lang.equals("ur")) {
                                hmap.put("title", jobj.getString("feedTitleUr"));
                                hmap.put("header", jobj.getString("feedDescriptionUr"));
                            } else if (lang.equals("ar")) {
                                hmap.put("title", jobj.getString("feedTitleAr"));
                                hmap.put("header", jobj.getString("feedDescriptionAr"));
                            }
                        } else {
                            hmap.put("title", jobj.getString("feedTitle"));
                            hmap.put("header", jobj.getString("feedDescription"));
                        }

                        hmap.put("image", jobj.getString("feedImage"));
                        hmap.put("categoryId", jobj.getString("categoryId"));
                        hmap.put("subCategoryId", jobj.getString("subCategoryId"));
                        hmap.put("songId", jobj.getString("songId"));
                        hmap.put("productId", jobj.getString("productId"));
                        // Horizontal modes are stored exactly as sent, while vertical modes below
                        // are lowercased; this matters because SetClicks compares against
                        // lowercase names.
                        hmap.put("mode", jobj.getString("mode"));
                        hmap.put("imageRatio", jobj.getString("imageRatio"));
                        hmap.put("feedURL", jobj.getString("feedURL"));
                        list.add(hmap);
                    }

                    for (int i = 0; i < vertArray.length(); i++) {
                        JSONObject jobj = vertArray.getJSONObject(i);
                        HashMap<String, String> hmap = new HashMap<>();
                        if (!lang.equals("en")) {
                            if (lang.equals("hi")) {
                                hmap.put("title", jobj.getString("feedTitleHn"));
                                hmap.put("header", jobj.getString("feedDescriptionHn"));
                            } else if (lang.equals("bn")) {
                                hmap.put("title", jobj.getString("feedTitleBn"));
                                hmap.put("header", jobj.getString("feedDescriptionBn"));
                            } else if (lang.equals("ur")) {
                                hmap.put("title", jobj.getString("feedTitleUr"));
                                hmap.put("header", jobj.getString("feedDescriptionUr"));
                            } else if (lang.equals("ar")) {
                                hmap.put("title", jobj.getString("feedTitleAr"));
                                hmap.put("header", jobj.getString("feedDescriptionAr"));
                            }
                        } else {
                            hmap.put("title", jobj.getString("feedTitle"));
                            hmap.put("header", jobj.getString("feedDescription"));
                        }

                        hmap.put("image", jobj.getString("feedImage"));
                        hmap.put("categoryId", jobj.getString("categoryId"));
                        hmap.put("subCategoryId", jobj.getString("subCategoryId"));
                        hmap.put("songId", jobj.getString("songId"));
                        hmap.put("productId", jobj.getString("productId"));
                        hmap.put("mode", jobj.getString("mode").toLowerCase());
                        hmap.put("imageRatio", jobj.getString("imageRatio"));
                        hmap.put("feedURL", jobj.getString("feedURL"));

                        verticalList.add(hmap);
                    }

                    // size is read before any ad slot is inserted, so the loop below scans only as
                    // many positions as the parsed feed had.
                    int size = verticalList.size();
                    if(IsGoogleAdsShowing()){
                        // Example with feedAdsPosition 5 and 12 rows: i=5 inserts Ads at 5 and
                        // shifts later rows down, then i=10 inserts again at 10, giving 14 entries
                        // with ad slots at positions 5 and 10.
                        for (int i = 0; i < size; i++) {
                            // feedAdsPosition must be non-zero. A zero divisor throws
                            // ArithmeticException, the catch below swallows it, and updateList
                            // never runs, so the feed stays empty.
                            if((i % PlayerConstants.feedAdsPosition == 0) && i!=0) {
                                verticalList.add(i, "Ads");
                            }
                        }
                    }

                    // This runs only if every item parsed. Any missing key in either array throws,
                    // and the catch hides the shimmer but leaves the cleared feed and isLoading set,
                    // so no load-more starts until a refresh rebuilds the list.
                    verticalFeedAdapter.updateList(verticalList, verticalonClickInterface);
                    // Clearing isLoading here is what lets load-more run again after a rebuild.
                    isLoading = false;
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeView.setRefreshing(false);
                } catch (Exception ex) {
                    // On failure only the shimmer is hidden; the swipe spinner was already stopped
                    // when the rebuild began.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }

            }


        });
    }

    /**
     * Requests the next page for the current mode and language and appends it to verticalList. The
     * body has the same fields as BindData's and carries no page number or offset.
     */
    private void BindLoadMore() {


        String mode = toggleAudio.isChecked() ? "Audio" : "Video";

        String lang = MyPrefsFile.getString("lang", "en");

        String usr = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"mode\":\"" + mode + "\",\"language\":\"" + lang + "\"}";
        loadData = new AsyncCommonClass(usr, "wsDev_GetAppWiseFeedLoadMore");
        loadData.execute();
        loadData.setListener(new AsyncCommonClass.AsyncCommonClassListener() {
            @Override
            public void onAsyncCommonClassDone(String result) {
                try {

                    // The reply is parsed before the placeholder is removed, so text that is not
                    // JSON goes to the catch with the placeholder still in place.
                    JSONObject obj = new JSONObject(result);
                    // drop the loading placeholder before reading the page
                    verticalList.remove(verticalList.size() - 1);
                    // scrollPosition is the index where the placeholder was and where new rows
                    // begin. Example: 15 rows plus the placeholder make 16 entries; after removal
                    // scrollPosition is 15 and the first new row lands at 15.
                    int scrollPosition = verticalList.size();
                    verticalFeedAdapter.notifyItemRemoved(scrollPosition);
                    JSONArray vertArray = obj.getJSONArray("Vertical");

                    for (int i = 0; i < vertArray.length(); i++) {
                        JSONObject jobj = vertArray.getJSONObject(i);
                        HashMap<String, String> hmap = new HashMap<>();

                        if (!lang.equals("en")) {
                            if (lang.equals("hi")) {
                                hmap.put("title", jobj.getString("feedTitleHn"));
                                hmap.put("header", jobj.getString("feedDescriptionHn"));
                            } else if (lang.equals("bn")) {
                                hmap.put("title", jobj.getString("feedTitleBn"));
                                hmap.put("header", jobj.getString("feedDescriptionBn"));
                            } else if (lang.equals("ur")) {
                                hmap.put("title", jobj.getString("feedTitleUr"));
                                hmap.put("header", jobj.getString("feedDescriptionUr"));
                            } else if (lang.equals("ar")) {
                                hmap.put("title", jobj.getString("feedTitleAr"));
                                hmap.put("header", jobj.getString("feedDescriptionAr"));
                            }
                        } else {
                            hmap.put("title", jobj.getString("feedTitle"));
                            hmap.put("header", jobj.getString("feedDescription"));
                        }

                        hmap.put("image", jobj.getString("feedImage"));
                        hmap.put("categoryId", jobj.getString("categoryId"));
                        hmap.put("subCategoryId", jobj.getString("subCategoryId"));
                        hmap.put("songId", jobj.getString("songId"));
                        hmap.put("productId", jobj.getString("productId"));
                        hmap.put("mode", jobj.getString("mode").toLowerCase());
                        hmap.put("imageRatio", jobj.getString("imageRatio"));
                        hmap.put("feedURL", jobj.getString("feedURL"));

                        verticalList.add(hmap);
                    }

                    int size = verticalList.size();

                    // Ad slots are checked only over the newly added positions. Example with
                    // feedAdsPosition 5, scrollPosition 14 and 10 new rows, so size 24: i=15 and
                    // i=20 get Ads, and earlier positions are not revisited.
                    if(IsGoogleAdsShowing()){
                        for (int i = scrollPosition; i < size; i++) {
                            if((i % PlayerConstants.feedAdsPosition == 0) && i!=0) {
                                verticalList.add(i, "Ads");
                            }
                        }
                    }
                    // A full refresh is used because the appended rows and inserted ad slots were
                    // added in one pass without tracking their positions.
                    verticalFeedAdapter.notifyDataSetChanged();

                    isLoading = false;


                } catch (Exception ex) {
                    // On failure, the last element is dropped if it is still the placeholder and
                    // isLoading is cleared so that a later scroll can ask again. isLoading is reset
                    // only when the list is non-empty.
                    if (verticalList.size() > 0) {
                        if (verticalList.get(verticalList.size() - 1) == null) {
                            verticalList.remove(verticalList.size() - 1);
                            int scrollPosition = verticalList.size();
                            verticalFeedAdapter.notifyItemRemoved(scrollPosition);
                        }
                        isLoading = false;
                    }
                }

            }


        });
    }

    /**
     * Turns the on-screen row at position into an inline player: hides the thumbnail, play icon
     * and play label, builds a player through initializePlayer and attaches it with controls. The
     * row must be laid out, since findViewByPosition returns null otherwise. For audio the row
     * image is downloaded as the player's default artwork; video passes null and gets none.
     */
    private void AddPlayer(int position, String videoPath, String image, String mode, String category_id, String Subcat_Id, String song_id) {
        View root = mLayoutManager.findViewByPosition(position);
        PlayerView aspectRatioView = root.findViewById(R.id.player_view);
        ImageView imgMain = root.findViewById(R.id.imgMain);
        ImageView imgPlayIcon = root.findViewById(R.id.imgPlayIcon);
        ImageView imgDock = root.findViewById(R.id.imgDock);
        LinearLayout txtLinPlayIcon = root.findViewById(R.id.linPlayIcon);
        if (txtLinPlayIcon != null)
            txtLinPlayIcon.setVisibility(View.GONE);

        initializePlayer(aspectRatioView, videoPath, mode, category_id, Subcat_Id, song_id);
        imgMain.setVisibility(View.GONE);
        imgPlayIcon.setVisibility(View.GONE);
        aspectRatioView.setVisibility(View.VISIBLE);

        aspectRatioView.setPlayer(player);
        aspectRatioView.setUseController(true);

        // The dock button appears only on Android 7.0 (API level 24) and later, and only when the
        // device reports picture-in-picture support; otherwise it keeps the state the row gave it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

            imgDock.setVisibility(View.VISIBLE);
        }

        if (image != null) {
            AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                Drawable artwork;

                // The image is downloaded and decoded on a pool thread. Any failure leaves artwork
                // null, and doInBackground returns true either way.
                @Override
                protected Boolean doInBackground(String... imageUrl) {


                    try {

                        URL imageURL = new URL(image);
                        URLConnection ucon = imageURL.openConnection();
                        InputStream stream = ucon.getInputStream();
                        Bitmap bitmapration = BitmapFactory.decodeStream(stream);
                        stream.close();
                        artwork = new BitmapDrawable(getResources(), bitmapration);

                    } catch (Exception ex) {

                    }
                    return true;
                }

                // The artwork is applied on the main thread and only when decoding produced a
                // drawable; errors while applying are ignored.
                @Override
                protected void onPostExecute(Boolean result) {
                    try {
                        if (artwork != null) {
                            aspectRatioView.setDefaultArtwork(artwork);
                            aspectRatioView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                    }

                }
            };

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Frees the inline player unless AudioPlayerService is running, then resets the row at
     * position to its thumbnail. The play icon comes back only for rows whose mode is audio, video
     * or youtube; the PlayerView and dock button are hidden and the view is detached from the
     * player.
     */
    private void removePlayer(int position) {

        audiointent.putExtra("Player", "Radio");
        UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this);
        releasePlayer();
        View child = mLayoutManager.findViewByPosition(position);
        if (child != null) {
            PlayerView v = child.findViewById(R.id.player_view);
            ImageView imgMain = child.findViewById(R.id.imgMain);
            ImageView imgPlayIcon = child.findViewById(R.id.imgPlayIcon);
            ImageView imgDock = child.findViewById(R.id.imgDock);
            if (v != null) {
                try {
                    imgPlayIcon.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    if (verticalList != null) {
                        // An Ads marker at position fails this cast, and the catch skips the rest
                        // of the reset. A null placeholder passes the cast, fails the data check,
                        // and the row is still hidden and detached.
                        HashMap<String, String> data = (HashMap<String, String>) verticalList.get(position);
                        if (data != null) {
                            String mode = data.get("mode");
                            if (mode != null) {
                                if (mode.equals("audio") || mode.equals("video") || mode.equals("youtube")) {
                                    imgPlayIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }


                    v.setVisibility(View.GONE);
                    imgDock.setVisibility(View.GONE);
                    v.setPlayer(null);
                    v.setUseController(true); // set true if you want controller
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Handles a tap on a feed entry by its mode: radio toggles background radio through
     * AudioPlayerService, audio and video play inline in the row, and the other modes open a
     * screen or an outside app. Every tap first logs an event named from the country prefix and
     * mode. Modes are matched in lower case, and an unknown mode does nothing after logging.
     */
    @Override
    public void SetClicks(int pos, ArrayList<Object> list) {
        HashMap<String, String> mapData = (HashMap<String, String>) list.get(pos);
        String mode = mapData.get("mode");
        String category_id = mapData.get("categoryId");
        String Subcat_Id = mapData.get("subCategoryId");
        String song_id = mapData.get("songId");
        String productId = mapData.get("productId");
        String _song_name = mapData.get("title");
        String _subcat_name = mapData.get("header");
        String feedURL = mapData.get("feedURL");
        String image = mapData.get("image");

        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", _song_name);
        bundle.putString("Mode", mode);
        // The event name joins prefix, underscore, mode and FeedItemClick; with a prefix P and
        // mode video it is P_videoFeedItemClick.
        FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "_" + mode + "FeedItemClick");

        // A local intent shadows the audiointent field, so extras set on it here never reach
        // removePlayer or CategorySongList.
        Intent audiointent = new Intent(FeedHome.this, AudioPlayerService.class);

        // Radio has three cases. Service running with radio playing stops it and reports the
        // listening time. Service running without radio restarts it with this stream. Service not
        // running starts it. The play icon changes only when the row is on screen.
        if (mode.equals("radio")) {

            View viewRoot = mLayoutManager.findViewByPosition(pos);
            ImageView playicon = null;
            if(viewRoot!=null){
                playicon = viewRoot.findViewById(R.id.imgRadioPlay);
            }
            audiointent.putExtra("Player", "Radio");
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this)) {

                if (PlayerConstants.isRadioPlaying) {
                    releasePlayer();
                    stopService(audiointent);
                    if(playicon!=null)
                        playicon.setImageResource(R.drawable.radio_play);

                    PlayerConstants.isRadioPlaying = false;
                    // Listening time is now minus RadioStartTime in milliseconds; for a start
                    // 90000 ms earlier the value sent is 90000.
                    String _timetaken = String.valueOf(Calendar.getInstance().getTimeInMillis() - PlayerConstants.RadioStartTime);
                    AddRadioAnalytics(_timetaken);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MainPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle1, GetCountryPrefix() + "_RadioStop");

                } else {
                    stopService(audiointent);
                    PlayerConstants.SONGS_LIST.clear();
                    releasePlayer();
                    // initializePlayer sets isRadioPlaying to false, so the flag is set to true
                    // only after it returns. The new player is then stored globally in
                    // PlayerConstants.exoPlayer before the service starts.
                    initializePlayer(null, feedURL, mode, category_id, Subcat_Id, song_id);
                    PlayerConstants.exoPlayer = player;
                    PlayerConstants.isRadioPlaying = true;

                    if(playicon!=null)
                        playicon.setImageResource(R.drawable.radio_pause);
                    startService(audiointent);
                    PlayerConstants.RadioStartTime = Calendar.getInstance().getTimeInMillis();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MainPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle1, GetCountryPrefix() + "_RadioStart");

                }
            } else {
                PlayerConstants.SONGS_LIST.clear();
                releasePlayer();
                initializePlayer(null, feedURL, mode, category_id, Subcat_Id, song_id);
                PlayerConstants.exoPlayer = player;
                PlayerConstants.isRadioPlaying = true;
                if(playicon!=null)
                    playicon.setImageResource(R.drawable.radio_pause);
                startService(audiointent);
                PlayerConstants.RadioStartTime = Calendar.getInstance().getTimeInMillis();

                Bundle bundle1 = new Bundle();
                bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MainPage");

                FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle1, GetCountryPrefix() + "_RadioStart");

            }

        } else if (mode.equals("youtube")) {
            // youtube opens the separate player screen with the ids and title; no inline player is
            // created.
            Intent yotube = new Intent(FeedHome.this, youtubevideo_player.class);
            yotube.putExtra("Category_ID", category_id);
            yotube.putExtra("subCategoryId", Subcat_Id);
            yotube.putExtra("SongId", song_id);
            yotube.putExtra("SongName", _song_name);
            startActivity(yotube);
        } else if (mode.equals("video")) {
            audiointent.putExtra("Player", "Radio");
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this)) {
                stopService(audiointent);
            }
            // When picture-in-picture is supported and PIP_URL is not empty, as SetDockClicks
            // leaves it after docking, the tapped URL opens in VideoPIP and PIP_URL is cleared.
            // The row still starts its inline player below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && !PlayerConstants.PIP_URL.equals("")) {
                Intent intent = new Intent(FeedHome.this, VideoPIP.class);
                intent.putExtra("VideoActivity.URL", feedURL);
                intent.putExtra("duration", "0");

                startActivity(intent);
                PlayerConstants.PIP_URL = "";
            }
            PlayerConstants.isRadioPlaying = false;
            removePlayer(pos);
            // Video passes no image, so AddPlayer downloads no artwork.
            AddPlayer(pos, feedURL, null, mode, category_id, Subcat_Id, song_id);
        } else if (mode.equals("audio")) {
            audiointent.putExtra("Player", "Radio");
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this)) {
                stopService(audiointent);
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && !PlayerConstants.PIP_URL.equals("")) {
                Intent intent = new Intent(FeedHome.this, VideoPIP.class);
                // Unlike the video branch, this launch adds FLAG_ACTIVITY_NO_HISTORY, so VideoPIP
                // is not kept on the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("VideoActivity.URL", feedURL);
                intent.putExtra("duration", "0");

                startActivity(intent);
                PlayerConstants.PIP_URL = "";
            }
            PlayerConstants.isRadioPlaying = false;
            removePlayer(pos);
            // Audio passes the row image as artwork, and initializePlayer then loads the whole
            // category playlist through CategorySongList.
            AddPlayer(pos, feedURL, image, mode, category_id, Subcat_Id, song_id);

        } else if (mode.equals("wallpaper")) {
            Intent wallpager = new Intent(FeedHome.this, wallpaperplayerActivity.class);
            wallpager.putExtra("SongName", _song_name);
            wallpager.putExtra("SongId", song_id);
            wallpager.putExtra("categoryId", category_id);
            wallpager.putExtra("categoryName", _subcat_name);
            wallpager.putExtra("inputFrom", "SinglePage");
            wallpager.putExtra("subCategoryName", _subcat_name);
            wallpager.putExtra("subCategoryId", Subcat_Id);
            wallpager.putExtra("GodName", _subcat_name);
            wallpager.putExtra("Category_ID", category_id);
            startActivity(wallpager);
        } else if (mode.equals("subcategory")) {
            Intent wallpager = new Intent(FeedHome.this, CatMore.class);
            wallpager.putExtra("categoryId", category_id);
            wallpager.putExtra("categoryName", _subcat_name);
            wallpager.putExtra("inputFrom", "SinglePage");
            wallpager.putExtra("subCategoryName", _subcat_name);
            wallpager.putExtra("subCategoryId", Subcat_Id);
            wallpager.putExtra("GodName", _subcat_name);

            // subcategory opens CatMore through LoadGoogleIntAd, so an interstitial can come first
            // while ads apply; most other modes in this method start their screen directly.
            LoadGoogleIntAd(wallpager, FeedHome.this);
        } else if (mode.equals("ecomlist")) {
            Intent ecom = new Intent(FeedHome.this, EcomMore.class);
            ecom.putExtra("categoryId", category_id);
            ecom.putExtra("categoryName", _song_name);
            ecom.putExtra("displayType", "Default");
            ecom.putExtra("inputFrom", "SinglePage");
            ecom.putExtra("subCategoryName", _song_name);
            ecom.putExtra("subCategoryId", Subcat_Id);
            startActivity(ecom);
        } else if (mode.equals("ecomproduct") || mode.equals("ecom")) {
            Intent ecom = new Intent(FeedHome.this, EcomProductType.class);
            ecom.putExtra("categoryId", category_id);
            ecom.putExtra("categoryName", _song_name);
            ecom.putExtra("displayType", "Default");
            ecom.putExtra("inputFrom", "SinglePage");
            ecom.putExtra("subCategoryName", _subcat_name);
            ecom.putExtra("subCategoryId", Subcat_Id);
            ecom.putExtra("contentId", song_id);
            startActivity(ecom);
        } else if (mode.equals("ecomproductdetails")) {
            Intent ecomD = new Intent(FeedHome.this, EcomProductDetails.class);
            ecomD.putExtra("productId", productId);
            startActivity(ecomD);
        } else if (mode.equals("dua")) {

            Intent intent = new Intent(FeedHome.this, DuasActivity.class);

            startActivity(intent);

        } else if (mode.equals("duawallpaper")) {

            Intent intent = new Intent(FeedHome.this, DuaWallpaper.class);

            startActivity(intent);

        } else if (mode.equals("tasbih")) {

            Intent intent = new Intent(FeedHome.this, Tasbih.class);

            startActivity(intent);

        } else if (mode.equals("surahbook")) {
            Intent intent = new Intent(FeedHome.this, PDFReader.class);
            intent.putExtra("HeaderName", _song_name);
            startActivity(intent);

        } else if (mode.equals("99names")) {

            Intent intent = new Intent(FeedHome.this, ANameActivity.class);

            startActivity(intent);

        } else if (mode.equals("compass")) {

            Intent intent = new Intent(FeedHome.this, CompassActivity.class);

            startActivity(intent);

        } else if (mode.equals("subscription")) {

            Intent intent = new Intent(FeedHome.this, Subscription.class);

            startActivity(intent);

        } else if (mode.equals("mosque")) {

            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        gmmIntentUri);
                // The geo query is bound to the Google Maps package, so ActivityNotFoundException
                // is thrown, and the toast shown, when that app is not installed.
                intent.setPackage("com.google.android.apps.maps");

                startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(FeedHome.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }
        } else if (mode.equals("halal")) {

            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        gmmIntentUri);
                intent.setPackage("com.google.android.apps.maps");

                startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(FeedHome.this, "No google maps app found", Toast.LENGTH_SHORT).show();

            }
        } else if (mode.equals("banner")) {
            // banner opens feedURL in whichever app handles it, and only when it is longer than
            // five characters; shorter values, including empty ones, are ignored.
            if (feedURL.length() > 5) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedURL));
                startActivity(intent);
            }
        }
    }

    /**
     * Handles a row's view-all action by opening the full listing or player screen for the entry's
     * mode, mostly through LoadGoogleIntAd so an interstitial can come first. The ecom modes and
     * subscription start directly. Modes with no branch, such as radio, banner or text, only log
     * the event.
     */
    private void SetViewMorelicks(int pos, ArrayList<Object> list) {
        HashMap<String, String> mapData = (HashMap<String, String>) list.get(pos);
        String mode = mapData.get("mode");
        String category_id = mapData.get("categoryId");
        String Subcat_Id = mapData.get("subCategoryId");
        String song_id = mapData.get("songId");
        String productId = mapData.get("productId");
        String _song_name = mapData.get("title");
        String _subcat_name = mapData.get("header");

        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", _song_name);
        bundle.putString("Mode", mode);
        FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "_" + mode + "_FeedViewMoreClick");


        if (mode.equals("youtube")) {
            // youtube entries open the category listing in CatMore here, not the YouTube player
            // that SetClicks uses.
            Intent catMore = new Intent(FeedHome.this, CatMore.class);
            catMore.putExtra("categoryId", category_id);
            catMore.putExtra("subCategoryId", Subcat_Id);
            catMore.putExtra("SongId", song_id);
            catMore.putExtra("subCategoryName", _subcat_name);
            LoadGoogleIntAd(catMore, FeedHome.this);

        } else if (mode.equals("video")) {
            // video opens the full-screen ExoVideoPlayer with inputFrom feed, while SetClicks
            // plays the same entry inline.
            Intent eIntent = new Intent(FeedHome.this, ExoVideoPlayer.class);
            eIntent.putExtra("SongName", _song_name);
            eIntent.putExtra("Category_ID", category_id);
            eIntent.putExtra("subCategoryId", Subcat_Id);
            eIntent.putExtra("SongId", song_id);
            eIntent.putExtra("inputFrom", "feed");
            LoadGoogleIntAd(eIntent, FeedHome.this);
        } else if (mode.equals("audio")) {
            // audio opens ExoAudioPlayer on the clicked song, with the Direct and requestFrom
            // extras naming this entry point.
            Intent exoAudoPlay = new Intent(FeedHome.this, ExoAudioPlayer.class);
            exoAudoPlay.putExtra("Direct", "Direct");
            exoAudoPlay.putExtra("Clicked_Song_ID", song_id);
            exoAudoPlay.putExtra("categoryId", category_id);
            exoAudoPlay.putExtra("requestFrom", "feed");
            exoAudoPlay.putExtra("CategoryName", _subcat_name);
            exoAudoPlay.putExtra("subCategoryName", _subcat_name);
            exoAudoPlay.putExtra("subCategoryId", Subcat_Id);

            LoadGoogleIntAd(exoAudoPlay, FeedHome.this);

        } else if (mode.equals("wallpaper")) {
            Intent catMore = new Intent(FeedHome.this, CatMore.class);
            catMore.putExtra("SongName", _song_name);
            catMore.putExtra("SongId", song_id);
            catMore.putExtra("categoryId", category_id);
            catMore.putExtra("categoryName", _subcat_name);
            catMore.putExtra("inputFrom", "SinglePage");
            catMore.putExtra("subCategoryName", _subcat_name);
            catMore.putExtra("subCategoryId", Subcat_Id);
            catMore.putExtra("Category_ID", category_id);
            catMore.putExtra("GodName", _subcat_name);
            LoadGoogleIntAd(catMore, FeedHome.this);
        } else if (mode.equals("subcategory")) {
            Intent catMore = new Intent(FeedHome.this, CatMore.class);
            catMore.putExtra("categoryId", category_id);
            catMore.putExtra("categoryName", _subcat_name);
            catMore.putExtra("inputFrom", "SinglePage");
            catMore.putExtra("subCategoryName", _subcat_name);
            catMore.putExtra("subCategoryId", Subcat_Id);
            catMore.putExtra("GodName", _subcat_name);
            LoadGoogleIntAd(catMore, FeedHome.this);
        } else if (mode.equals("ecomlist")) {
            Intent catMore = new Intent(FeedHome.this, EcomMore.class);
            catMore.putExtra("categoryId", category_id);
            catMore.putExtra("categoryName", _song_name);
            catMore.putExtra("displayType", "Default");
            catMore.putExtra("inputFrom", "SinglePage");
            catMore.putExtra("subCategoryName", _song_name);
            catMore.putExtra("subCategoryId", Subcat_Id);
            startActivity(catMore);
        } else if (mode.equals("ecomproduct") || mode.equals("ecom")) {
            Intent ecom = new Intent(FeedHome.this, EcomProductType.class);
            ecom.putExtra("categoryId", category_id);
            ecom.putExtra("categoryName", _song_name);
            ecom.putExtra("displayType", "Default");
            ecom.putExtra("inputFrom", "SinglePage");
            ecom.putExtra("subCategoryName", _subcat_name);
            ecom.putExtra("subCategoryId", Subcat_Id);
            ecom.putExtra("contentId", song_id);
            startActivity(ecom);
        } else if (mode.equals("ecomproductdetails")) {
            Intent ecomD = new Intent(FeedHome.this, EcomProductDetails.class);
            ecomD.putExtra("productId", productId);
            startActivity(ecomD);
        } else if (mode.equals("dua")) {

            Intent intent = new Intent(FeedHome.this, DuasActivity.class);

            LoadGoogleIntAd(intent, FeedHome.this);

        } else if (mode.equals("duawallpaper")) {

            Intent intent = new Intent(FeedHome.this, DuaWallpaper.class);

            LoadGoogleIntAd(intent, FeedHome.this);

        } else if (mode.equals("tasbih")) {

            Intent intent = new Intent(FeedHome.this, Tasbih.class);

            LoadGoogleIntAd(intent, FeedHome.this);

        } else if (mode.equals("surahbook")) {
            Intent intent = new Intent(FeedHome.this, PDFReader.class);
            intent.putExtra("HeaderName", _song_name);
            LoadGoogleIntAd(intent, FeedHome.this);
        } else if (mode.equals("99names")) {

            Intent intent = new Intent(FeedHome.this, ANameActivity.class);

            LoadGoogleIntAd(intent, FeedHome.this);

        } else if (mode.equals("compass")) {

            Intent intent = new Intent(FeedHome.this, CompassActivity.class);

            LoadGoogleIntAd(intent, FeedHome.this);

        } else if (mode.equals("subscription")) {

            Intent intent = new Intent(FeedHome.this, Subscription.class);

            startActivity(intent);

        } else if (mode.equals("mosque")) {

            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        gmmIntentUri);
                intent.setPackage("com.google.android.apps.maps");

                // On the direct path LoadGoogleIntAd rethrows ActivityNotFoundException, so the
                // toast below still shows when the maps app is missing.
                LoadGoogleIntAd(intent, FeedHome.this);

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(FeedHome.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }
        } else if (mode.equals("halal")) {

            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        gmmIntentUri);
                intent.setPackage("com.google.android.apps.maps");


                LoadGoogleIntAd(intent, FeedHome.this);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(FeedHome.this, "No google maps app found", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Builds a share link, title and description from the entry's mode and ids and passes them,
     * with the row image, to the base class's CustomShare. Each link carries query parameters p1
     * to p4 with the type and ids; a mode with no branch passes empty strings.
     */
    private void SetSharelicks(int pos, ArrayList<Object> list) {
        HashMap<String, String> mapData = (HashMap<String, String>) list.get(pos);
        String mode = mapData.get("mode");
        String category_id = mapData.get("categoryId");
        String Subcat_Id = mapData.get("subCategoryId");
        String song_id = mapData.get("songId");
        String productId = mapData.get("productId");
        String _song_name = mapData.get("title");
        String _subcat_name = mapData.get("header");
        String image = mapData.get("image");

        String _link = "";
        String _shareName = "";
        String _shareDescription = "";

        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", _song_name);
        bundle.putString("Mode", mode);
        FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "_" + mode + "FeedShareClick");


        // For youtube, a title containing madinah or makkah, in any letter case, swaps the share
        // title for a fixed live-stream title.
        if (mode.equals("youtube")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=youtube&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Special Songs & Videos of " + _song_name;
            _shareDescription = "Now I am watching  " + _song_name + " on Ibaadat App. To watch please visit the App now.";
            if (_song_name.toLowerCase().contains("madinah")) {
                _shareName = "Madinah Live.Online Ziyarat from holy place";
                _shareDescription = "Now I am watching  " + _song_name + " on Ibaadat App. To watch please visit the App now.";
            } else if (_song_name.toLowerCase().contains("makkah")) {
                _shareName = "Makkah Live.Online Ziyarat from holy place";
                _shareDescription = "Now I am watching  " + _song_name + " on Ibaadat App. To watch please visit the App now.";
            }

        } else if (mode.equals("video")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=video&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Special Songs & Videos of " + _subcat_name;
            _shareDescription = "Now I am watching  " + _song_name + " on Ibaadat App. To watch please visit the App now.";
        } else if (mode.equals("audio")) {
            // audio shares a link with p1=video, the same link type that video entries use.
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=video&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Special Songs & Videos of " + _subcat_name;
            _shareDescription = "Now i am listening to " + _song_name + " on Ibaadat App. To listen please visit the App now.";
        } else if (mode.equals("wallpaper")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=wallpaper&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Special " + _subcat_name;
            _shareDescription = "Now you can access all your favorite devotional Islamic Wallpaper on Ibaadat App";
        } else if (mode.equals("subcategory")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=subcategory&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Special " + _song_name;
            _shareDescription = "Now you can access all your favorite devotional " + _subcat_name + " on IBAADAT App . visit ";
        } else if (mode.equals("ecomlist")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomlist&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Now you can book Online Product from your mobile through Ibaadat App.Visit";
            _shareDescription = "Now you can book Online Product from your mobile through Ibaadat App.Visit";
        } else if (mode.equals("ecomproduct")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomlist&p2=" + category_id + "&p3=" + Subcat_Id + "&p4=" + song_id;
            _shareName = "Now you can book " + _song_name + " from your mobile through Ibaadat App.Visit";
            _shareDescription = "Now you can book " + _song_name + " from your mobile through Ibaadat App.Visit";
            // Only ecomproduct changes the name passed on, appending Booking; for example Prayer
            // Mat becomes Prayer Mat Booking.
            _song_name = _song_name + " Booking";
        } else if (mode.equals("ecomproductdetails")) {
            // ecomproductdetails identifies the item by productId in p2 and leaves p3 and p4
            // empty.
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomproductdetails&p2=" + productId + "&p3=&p4=";
            _shareName = "Now you can book " + _song_name + " from your mobile through Ibaadat App.Visit";
            _shareDescription = "Now you can book " + _song_name + " from your mobile through Ibaadat App.Visit";
        } else if (mode.equals("dua")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=dua&p2=&p3=&p4=";
            _shareName = "Daily Dua's";
            _shareDescription = "Now you can read daily dua's on Ibaadat App.Also share with your friends and family. Click";

        } else if (mode.equals("duawallpaper")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=duawallpaper&p2=&p3=&p4=";

            _shareName = "Dua For Ramadan";
            _shareDescription = "Now you can read daily dua's on Ibaadat App.Also share with your friends and family.Click ";

        } else if (mode.equals("tasbih")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=tasbih&p2=&p3=&p4=";
            _shareName = "Now you use Tasbeeh on your mobile through Ibaadat App.";
            _shareDescription = "Now you use Tasbeeh on your mobile through Ibaadat App. visit";
        } else if (mode.equals("surahbook")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=surahbook&p2=&p3=&p4=";
            _shareName = "Surah Book";
            _shareDescription = "Now Read 114 Surah on Ibaadat App.Also share with your friends and family.Click ";
        } else if (mode.equals("99names")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=99names&p2=&p3=&p4=";
            _shareName = " 99 Name Of Allah";
            _shareDescription = "Now read and get blessed by 99 Name of Allah on Ibaadat App. Also share with your friends and family. Click ";
        } else if (mode.equals("compass")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=compass&p2=&p3=&p4=";
            _shareName = " Qibla Location";
            _shareDescription = "Qibla Location ";
        } else if (mode.equals("subscription")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=subscription&p2=&p3=&p4=";
            _shareName = "Download the Ibaadat App now";
            _shareDescription = "Ibaadat App is most loved❤️App with 4.7⭐\n\n" +
                    "This is the best free app with Live Makkah 🕋 & Madinah 🕌, Tilawat E Quran الله, HD wallpapers, Qibla, Nearest Mosque, Tasbeeh and much more.\n\n" +
                    "Download App :";
        } else if (mode.equals("mosque")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=mosque&p2=&p3=&p4=";
            _shareName = " Near By Masjid";
            _shareDescription = " Near By Masjid ";
        } else if (mode.equals("halal")) {
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=halal&p2=&p3=&p4=";
            _shareName = "Near By Halal Place";
            _shareDescription = _shareName;
        } else if (mode.equals("text")) {
            _shareName = _song_name;
            _shareDescription = _subcat_name + "\n\n Download app now.Click";
            _link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ibaadat&p2=&p3=&p4=";
            // text entries may hold HTML; a closing or self-closing tag marker is the cue to strip
            // markup with Html.fromHtml. Example: <b>Dua</b> is shared as Dua, while plain text is
            // shared as it is.
            if (_song_name.contains("/>") || _song_name.contains("</")) {
                _shareName = Html.fromHtml(_song_name).toString();
            }
            if (_subcat_name.contains("/>") || _subcat_name.contains("</")) {
                _shareDescription = Html.fromHtml(_subcat_name).toString() + "\n\n Download app now.Click";
            }

        }
        String via = "all";
        // via is always all from this screen, and loaderImage is the detached view created in
        // onCreate.
        CustomShare(via, _link, _song_name, _shareName, _shareDescription, image, loaderImage);
    }

    /**
     * Moves the entry's media into the VideoPIP screen: sends its URL, image, title and category
     * name plus the current playback position, frees the inline player and stores the URL in
     * PIP_URL. The next audio or video tap in SetClicks sees that PIP_URL and opens VideoPIP
     * again.
     */
    private void SetDockClicks(int pos, ArrayList<Object> list) {

        HashMap<String, String> mapData = (HashMap<String, String>) list.get(pos);
        String mode = mapData.get("mode");
        String category_id = mapData.get("categoryId");
        String Subcat_Id = mapData.get("subCategoryId");
        String song_id = mapData.get("songId");
        String productId = mapData.get("productId");
        String _song_name = mapData.get("title");
        String _subcat_name = mapData.get("header");
        String feedURL = mapData.get("feedURL");
        String imageurl = mapData.get("image");

        Intent intent = new Intent(FeedHome.this, VideoPIP.class);
        intent.putExtra("VideoActivity.URL", feedURL);
        intent.putExtra("ImageUrl", imageurl);
        intent.putExtra("Title", _song_name);
        intent.putExtra("categoryName", _subcat_name);
        // The position is read before removePlayer, which may release the player. It is a long in
        // milliseconds; without a player the extra is the string 0, so the two cases put different
        // types under duration.
        if (player != null) {
            intent.putExtra("duration", player.getCurrentPosition());
        } else {
            intent.putExtra("duration", "0");

        }
        removePlayer(pos);
        startActivity(intent);
        PlayerConstants.PIP_URL = feedURL;

    }

    /**
     * Creates a new player for link, attaches it to playerView when one is given, and prepares it
     * with play-when-ready set. Callers free the previous instance first, directly or through
     * removePlayer, because the field is simply overwritten. For audio it also starts
     * CategorySongList, which later swaps the single item for the whole category.
     */
    private void initializePlayer(PlayerView playerView, String link, String mode, String category_id, String Subcat_Id, String song_id) {
        // Clearing the radio flag here is why the radio branch of SetClicks sets it back to true
        // after this call.
        PlayerConstants.isRadioPlaying = false;
        player = new SimpleExoPlayer.Builder(FeedHome.this).build();
        if (playerView != null)
            playerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(link);
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(true);
        player.prepare();
        if (mode.toLowerCase().equals("audio")) {
            CategorySongList(category_id, Subcat_Id, song_id);
        }

    }

    /**
     * Returns the index of the first song whose id equals songID, or 0 when none matches or an id
     * is null. Example: ids 11, 12, 13 with songID 13 give 2; songID 99 gives 0, so playback
     * starts at the first song.
     */
    int GetSongPosition(ArrayList<MediaItems> songsList, String songID) {
        int pos = 0;
        try {
            for (int i = 0; i < songsList.size(); i++) {
                if (songsList.get(i).getId().equals(songID)) {

                    pos = i;
                    break;
                }
            }

        } catch (Exception ex) {
        }
        return pos;
    }

    /**
     * Fetches every song of the category and subcategory on a pool thread, then on the main thread
     * turns the inline player into a playlist of them, jumps to the tapped song and restarts
     * AudioPlayerService. It works on the shared _MediaArray, which it clears first and then
     * publishes as PlayerConstants.SONGS_LIST.
     */
    private void CategorySongList(String category_id, String Subcat_Id, String song_id) {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult = "";

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    SharedPreferences prefs = FeedHome.this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    String lang = "All";
                    String t = "Default";
                    String count = "All";
                    // language, dataType and count are fixed to All, Default and All, and UserId
                    // is an empty string when no user is stored.
                    String usr = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + UserId + "\",\"subCategoryId\":\"" + Subcat_Id + "\",\"categoryId\":\"" + category_id + "\",\"language\":\"" + lang + "\",\"dataType\":\"" + t + "\",\"count\":\"" + count + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(usr, "wsAppSubCategoryWiseSongListOptimized", "json");
                    JSONObject jsonObj = new JSONObject(serachresult);
                    JSONArray obj = jsonObj.getJSONArray("Result");

                    // _MediaArray is cleared on the pool thread; on a failed request it keeps
                    // whatever parsed before the error, possibly nothing.
                    _MediaArray.clear();
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject jobj = obj.getJSONObject(i);
                        MediaItems store = new MediaItems();

                        store.setid(jobj.getString("songId"));
                        store.setRingtonePath(jobj.getString("ringtonePath"));
                        store.setDownloadpath(jobj.getString("songPath"));
                        store.setTitle(jobj.getString("songName"));
                        store.setAlbum(jobj.getString("songId"));
                        store.setArtist(jobj.getString("artistName"));
                        store.setDuration(1000);
                        store.setPath(jobj.getString("songPath"));
                        store.setAlbumId(11);

                        store.setComposer(jobj.getString("artistName"));
                        store.setImagpath(jobj.getString("picturePath"));

                        _MediaArray.add(store);
                    }


                } catch (Exception ex) {

                }


                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                PlayerConstants.SONGS_LIST = _MediaArray;

                // If the player was freed while the request ran, for example by onPause or a
                // scroll, only SONGS_LIST is updated and nothing plays.
                if (player == null) {
                    return;
                }
                player.clearMediaItems();
                for (int i = 0; i < _MediaArray.size(); i++) {
                    MediaItem mediaItem = MediaItem.fromUri(_MediaArray.get(i).getPath());
                    player.addMediaItem(mediaItem);

                }

                PlayerConstants.SONG_NUMBER = GetSongPosition(_MediaArray, song_id);
                long playbackPosition = player.getCurrentPosition();

                // The tapped song's index and the current position are kept, so playback carries
                // on from where the single-item player had reached. Example: 3200 ms played with
                // the song at index 4 seeks to index 4 at 3200 ms.
                player.seekTo(PlayerConstants.SONG_NUMBER, playbackPosition);
                player.prepare();


                player.play();
                PlayerConstants.exoPlayer = player;
                // The service is restarted whether or not it was already running, after the new
                // player has been stored in PlayerConstants.exoPlayer.
                if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this)) {
                    stopService(audiointent);
                }
                startService(audiointent);


            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen is paused unless AudioPlayerService is running, in which
        // case the player is kept.
        releasePlayer();
    }

    @Override
    public void onStop() {
        // When onPause has already released and nulled the player, this second call does nothing.
        releasePlayer();
        super.onStop();
    }

    /**
     * Frees the player only when AudioPlayerService is not running. While the service runs the
     * player stays in the field and, where SetClicks or CategorySongList stored it, in
     * PlayerConstants.exoPlayer.
     */
    private void releasePlayer() {
        if (player != null) {
            if (!UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), FeedHome.this)) {
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
        }
    }


    /**
     * Shows the cart badge when the product count is above zero; INVISIBLE rather than GONE keeps
     * the badge's space in the layout.
     */
    void BindCart() {
        ImageView imgcartCount = findViewById(R.id.imgcartCount);
        int count = db.getProductCount();
        if (count > 0) {
            imgcartCount.setVisibility(View.VISIBLE);
        } else {
            imgcartCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so prayer timing and the cart badge refresh after returning from
        // another screen. GetPrayerTimingBase gets false here and true after location permission
        // is granted.
        TopToolBarClickAzan(FeedHome.this);
        GetPrayerTimingBase(false, this);
        BindCart();
        super.onResume();
    }

    /**
     * Dispatches drawer items by id, and most items log analytics before acting. It always returns
     * true, which makes the navigation view show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int item_id = item.getItemId();
        if (item_id == R.id.drawer_language) {
            SetLangauge();
        } else if (item_id == R.id.drawer_myprofile) {

            Intent setting = new Intent(FeedHome.this, SettingActivity.class);
            setting.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(setting);
        } else if (item_id == R.id.drawer_coupon) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "RemoveAdsClick");

            // Each of these drawer actions sends a Kochava Tracker event alongside its Firebase
            // event.
            Tracker.sendEvent(new Tracker.Event("CouponRedeem").addCustom("Page", "SettingPage").setName("CouponRedeemClick"));
            RedeemCoupon();

        } else if (item_id == R.id.drawer_removeads) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "RemoveAdsClick");

            Tracker.sendEvent(new Tracker.Event("RemoveAdsClick").addCustom("Page", "SettingPage").setName("RemoveAdsClick"));

            // A valid coupon subscription blocks the purchase flow with a toast showing when it
            // ends.
            if (PlayerConstants.isSubCouponValid) {
                String message = "You are already subscribed till " + PlayerConstants.SubCouponValidity;
                Toast.makeText(FeedHome.this, message, Toast.LENGTH_SHORT).show();
            } else {
                LoadSubscriptionsForSetting(FeedHome.this);
            }
        } else if (item_id == R.id.drawer_newupdate) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, "NewUpdate");
            Tracker.sendEvent(new Tracker.Event("NewUpdate").addCustom("Page", "SettingPage").setName("NewUpdate"));

            CheckNewUpdate();
        } else if (item_id == R.id.drawer_rate) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RateUs");

            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, GetCountryPrefix() + "RateUs");

            Tracker.sendEvent(new Tracker.Event("RateUs").addCustom("Page", "Setting").setName("RateUs"));
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse(getResources().getString(R.string.APP_LINK)));
            startActivity(rateIntent);
        } else if (item_id == R.id.drawer_whyads) {
            Intent exoIntent = new Intent(FeedHome.this, CoomnWebView.class);
            exoIntent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Why%20Ads.html");
            exoIntent.putExtra("name", getString(R.string.why_ad));

            startActivity(exoIntent);
        } else if (item_id == R.id.drawer_privacy) {
            Intent exoIntent = new Intent(FeedHome.this, CoomnWebView.class);
            exoIntent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
            exoIntent.putExtra("name", getString(R.string.privacy_policy));

            startActivity(exoIntent);
        } else if (item_id == R.id.drawer_terms) {
            Intent exoIntent = new Intent(FeedHome.this, CoomnWebView.class);
            exoIntent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
            exoIntent.putExtra("name", getString(R.string.terms_of_use));

            startActivity(exoIntent);
        } else if (item_id == R.id.drawer_feedback) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Feedback");
            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, "Feedback");
            Tracker.sendEvent(new Tracker.Event("Feedback").addCustom("Page", "Setting").setName("Feedback"));

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support.ibaadat@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");

            startActivity(Intent.createChooser(intent, "Feedback"));

        } else if (item_id == R.id.drawer_callus) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "CallUs");
            FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundle, "CallUs");
            Tracker.sendEvent(new Tracker.Event("CallUs").addCustom("Page", "Setting").setName("CallUs"));
            Intent CalIntent = new Intent(Intent.ACTION_DIAL);
            CalIntent.setData(Uri.parse("tel:" + "5550100199"));
            startActivity(CalIntent);

        }

        return true;
    }

    /**
     * Shows the coupon dialog. It cannot be closed by back or outside taps, only through nothanks.
     * Verify needs a signed-in Firebase user and a non-empty code; any exception while building
     * the dialog is ignored.
     */
    private void RedeemCoupon() {

        try {
            LayoutInflater li = LayoutInflater.from(FeedHome.this);
            View dialogView = li.inflate(R.layout.couponalert, null);
            final AlertDialog.Builder alertDialogBuilder;
            alertDialogBuilder = new AlertDialog.Builder(FeedHome.this);
            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setCancelable(false);
            final AlertDialog couponDialog = alertDialogBuilder.create();
            couponDialog.show();


            couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            couponDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Button redeem = couponDialog.findViewById(R.id.btn_verify);
            final EditText subcoupon = couponDialog.findViewById(R.id.edt_subcouponcode);
            redeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseUser currentUser = mAuth.getCurrentUser();

                    if (currentUser == null) {
                        // Without a signed-in user the login flow opens with request code 9002,
                        // and the typed code is not checked.
                        OpenLogin(true, 9002);

                    } else {

                        if (subcoupon.getText().length() > 0) {
                            if (PlayerConstants.isSubCouponValid) {
                                String message = "You already validate Coupon " + PlayerConstants.SubCouponCode + " Valid till " + PlayerConstants.SubCouponValidity;
                                Toast.makeText(FeedHome.this, message, Toast.LENGTH_LONG).show();
                            } else {
                                ValidateSubscriptionCoupon(null, subcoupon.getText().toString());
                            }
                        } else {
                            subcoupon.setError(getString(R.string.enter_coupon_code));
                        }
                    }

                }
            });

            TextView nothanks = couponDialog.findViewById(R.id.nothanks);
            nothanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Shows the language picker with the stored language ticked, English when the stored value is
     * unknown. Picking one saves it, applies the locale to the app resources, then finishes this
     * screen and starts SplashActivity, so the app starts again from the splash screen.
     */
    private void SetLangauge() {
        try {
            LayoutInflater li = LayoutInflater.from(FeedHome.this);
            View dialogView = li.inflate(R.layout.languagedialog, null);
            final AlertDialog.Builder alertDialogBuilder;
            alertDialogBuilder = new AlertDialog.Builder(FeedHome.this);
            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setCancelable(true);
            final AlertDialog ll = alertDialogBuilder.create();
            ll.show();

            ll.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ll.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final CheckedTextView txtEnglish = ll.findViewById(R.id.txtEnglish);
            final CheckedTextView txtHindi = ll.findViewById(R.id.txtHindi);
            final CheckedTextView txtBangla = ll.findViewById(R.id.txtBangla);
            final CheckedTextView txtUrdu = ll.findViewById(R.id.txtUrdu);
            final CheckedTextView txtArabic = ll.findViewById(R.id.txtArabic);


            // editor is shared by all five row handlers. apply writes to disk in the background
            // but updates the in-memory preferences at once, so the restarted screens read the new
            // lang.
            SharedPreferences.Editor editor = FeedHome.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String currentlang = prefs.getString("lang", "en");

            // Every row is unticked and loses its check mark first, so exactly one row ends up
            // ticked below.
            txtHindi.setChecked(false);
            txtBangla.setChecked(false);
            txtUrdu.setChecked(false);
            txtEnglish.setChecked(false);
            txtArabic.setChecked(false);

            txtHindi.setCheckMarkDrawable(null);
            txtBangla.setCheckMarkDrawable(null);
            txtUrdu.setCheckMarkDrawable(null);
            txtEnglish.setCheckMarkDrawable(null);
            txtArabic.setCheckMarkDrawable(null);
            if (currentlang.equals("hi")) {
                txtHindi.setChecked(true);
                txtHindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);

            } else if (currentlang.equals("bn")) {
                txtBangla.setChecked(true);
                txtBangla.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);

            } else if (currentlang.equals("ur")) {
                txtUrdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtUrdu.setChecked(true);

            } else if (currentlang.equals("ar")) {
                txtArabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtArabic.setChecked(true);

            } else {
                txtEnglish.setChecked(true);
                txtEnglish.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);

            }
            txtEnglish.setOnClickListener((View v) -> {
                editor.putString("lang", "en");

                editor.apply();

                // The isShowing check stops a second tap from restarting twice, since the first
                // tap already dismissed the dialog; the toast still shows on every tap.
                if (ll.isShowing()) {
                    ll.dismiss();
                    Resources res = getResources();
                    // Change locale settings in the app.
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = new Configuration();
                    Locale locale = new Locale("en");
                    // Both the JVM default locale and the app resources' configuration are changed
                    // before the restart.
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);

                    Bundle bundleChange = new Bundle();
                    bundleChange.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundleChange, "Lang_change_to_Eng");
                    finish();
                    startActivity(new Intent(FeedHome.this, SplashActivity.class));
                }

                Toast.makeText(FeedHome.this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();


            });

            txtHindi.setOnClickListener((View v) -> {
                editor.putString("lang", "hi");

                editor.apply();

                if (ll.isShowing()) {
                    ll.dismiss();
                    Resources res = getResources();
                    // Change locale settings in the app.
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = new Configuration();
                    Locale locale = new Locale("hi");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);

                    Bundle bundleChange = new Bundle();
                    bundleChange.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundleChange, "Lang_change_to_Hindi");

                    finish();
                    startActivity(new Intent(FeedHome.this, SplashActivity.class));
                }
                Toast.makeText(FeedHome.this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();

            });

            txtBangla.setOnClickListener((View v) -> {
                editor.putString("lang", "bn");

                editor.apply();

                if (ll.isShowing()) {
                    ll.dismiss();
                    Resources res = getResources();
                    // Change locale settings in the app.
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = new Configuration();
                    Locale locale = new Locale("bn");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);

                    Bundle bundleChange = new Bundle();
                    bundleChange.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundleChange, "Lang_change_to_Bang");
                    finish();
                    startActivity(new Intent(FeedHome.this, SplashActivity.class));
                }
                Toast.makeText(FeedHome.this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();


            });
            txtUrdu.setOnClickListener((View v) -> {
                editor.putString("lang", "ur");

                editor.apply();

                if (ll.isShowing()) {
                    ll.dismiss();
                    Resources res = getResources();
                    // Change locale settings in the app.
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = new Configuration();
                    Locale locale = new Locale("ur");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);

                    Bundle bundleChange = new Bundle();
                    bundleChange.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundleChange, "Lang_change_to_Urdu");

                    finish();
                    startActivity(new Intent(FeedHome.this, SplashActivity.class));
                }
                Toast.makeText(FeedHome.this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();

            });
            txtArabic.setOnClickListener((View v) -> {
                editor.putString("lang", "ar");

                editor.apply();

                if (ll.isShowing()) {
                    ll.dismiss();
                    Resources res = getResources();
                    // Change locale settings in the app.
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = new Configuration();
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);

                    Bundle bundleChange = new Bundle();
                    bundleChange.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");

                    FirebaseAddAnalytics.AddEventLog(FeedHome.this, bundleChange, "Lang_change_to_Arabic");
                    finish();
                    startActivity(new Intent(FeedHome.this, SplashActivity.class));
                }
                Toast.makeText(FeedHome.this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();

            });
        } catch (Exception ex) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here: a grant refreshes prayer timing with true, and a
        // denial offers a dialog pointing to the app's settings page.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetPrayerTimingBase(true, this);
            } else {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedHome.this);
                alertDialog.setTitle("Ibaadat");
                alertDialog.setMessage("We are unable to access your location, please allow it manually.");

                alertDialog.setCancelable(true);

                // On pressing Settings button
                alertDialog.setPositiveButton("Set Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI opens this app's
                        // own settings page, where the permission can be granted by hand.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                // on pressing cancel button
                alertDialog.setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                // Showing Alert Message
                alertDialog.create().show();
            }
        }
    }


    /**
     * Offers the system location settings. isPrayerRefresh is set as soon as the dialog shows,
     * whichever button is pressed later.
     */
    @Override
    void showSettingsAlert(Context mContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Allow access to Location Permission & Enable Location Provider! Go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        // Showing Alert Message
        alertDialog.show();
        PlayerConstants.isPrayerRefresh = true;
    }


    /**
     * Plays the click animation on the tapped view and opens the PrayerTime screen.
     */
    public void onClick(View src) {
        src.startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_animation));

        Intent mApp = new Intent(FeedHome.this, PrayerTime.class);
        startActivity(mApp);
    }

    @Override
    protected void onDestroy() {
        loadData.setListener(null);
        super.onDestroy();
    }

    /**
     * Ads show only when there is no valid coupon, no in-app subscription and a billing client
     * exists. Cases: a valid coupon gives false; no coupon but subscribed gives false; neither but
     * mBilling_Client null gives false; otherwise true. The in-app flag is read only when no
     * coupon is valid.
     */
    @Override
    public Boolean IsGoogleAdsShowing() {

        boolean _isSub = PlayerConstants.isSubCouponValid;

        boolean _isInapp = false;
        if (!_isSub) {
            _isInapp = PlayerConstants.isIABSubscribed;
        }
        boolean ShowBanner = true;
        if (_isInapp == true || _isSub == true) {
            ShowBanner = false;
        } else if(PlayerConstants.mBilling_Client == null){
            ShowBanner = false;
        }

        return ShowBanner;
    }

    @Override
    void LoadGoogleIntAd(Intent intent, Context mContext) {
        try {
            // With ads on, the interstitial path is responsible for opening the intent. Otherwise
            // it starts directly. Exceptions from either path, except ActivityNotFoundException,
            // are swallowed here.
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(intent, mContext);
            } else {
                if (intent != null)
                    startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            // Rethrown so that a caller's own catch, such as the mosque and halal branches of
            // SetViewMorelicks, can show its toast.
            throw ex;
        } catch (Exception ex) {

        }
    }

    /**
     * Sends the radio listening time in milliseconds on a pool thread and ignores the reply and
     * any error.
     */
    public void AddRadioAnalytics(String _timetaken) {

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            final String MY_PREFS_NAME = "MyPrefsFile";
            String serachresult = "";


            @Override
            protected String doInBackground(String... params) {
                try {

                    SharedPreferences prefs = FeedHome.this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", null);

                    // UserId is placed in the JSON without quotes, so a stored 42 gives
                    // "userId":42 and no stored id gives "userId":null.
                    String json = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"consumptions\":\" " + _timetaken + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(json, "wsDev_AddRadioAnalytics", "json");

                } catch (Exception ex) {

                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {

            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Shows a thank-you dialog, then after 2500 ms, on the Timer's own thread, closes it, sends
     * the user to the home screen, finishes this activity and ends the process with
     * System.exit(0).
     */
    void LoadThankMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedHome.this);
        builder.setTitle("Example Ibaadat");
        builder.setMessage("Thank you for using the Example Ibaadat app.");
        builder.setCancelable(true);
        AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer2.cancel(); //this will cancel the timer of the system

                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                FeedHome.this.finish();
                System.exit(0);
            }
        }, 2500);
    }
}
