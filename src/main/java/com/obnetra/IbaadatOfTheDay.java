/*
 * Runs the app's daily home screen: a horizontal strip of utility shortcuts and a vertical feed
 * loaded from a web service, a prayer panel with a live countdown to the next prayer, Hijri and
 * Gregorian dates, banner and interstitial ads, and a settings drawer. onCreate wires views, then
 * BindUtilityIocns builds both lists and calls BindData, whose async result replaces the list
 * fields and hands them to the adapters. Row taps go through SetClicks and its sibling handlers,
 * which open screens or create the single player field for inline media or for radio handed to
 * AudioPlayerService through PlayerConstants.
 */
package com.obnetra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Adapter.HorizontalAdapter;
import com.Adapter.VerticalFeedAdapter;
import com.Adapter.VerticalonClickInterface;
import com.Adapter.onClickInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.kochava.base.Tracker;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.services.LocationAddress;
import com.obnetra.HijriCalandar.DateConverter;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.azan.NewPrayTime;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.azan.PrayerTime;
import com.obnetra.azan.SalaatAlarmReceiver;
import com.obnetra.azan.SalaatBootReceiver;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and assigns inherited state such as GPSData, MyPrefsFile, customprefs, db, webservice and
 * alertDialog as if they were its own fields. GPSData and MyPrefsFile are assigned in
 * BindUtilityIocns, which onCreate calls before GetPrayerTiming and BindData read them, so that
 * call order has to be kept when onCreate changes.
 */
public class IbaadatOfTheDay extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds whichever LinearLayoutManager was created last. After BindUtilityIocns it is the
     * vertical manager of listFeed, so every findViewByPosition made through it resolves a feed
     * row, even when the position came from a tap on the horizontal strip.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Public copy of the preferences file name; the methods here pass the same literal to
     * getSharedPreferences directly instead of reading this field.
     */
    public String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Rows of the horizontal utility strip, each a HashMap of string fields built in BindData. The
     * field is replaced by a new list on every successful load, so the scroll listener and click
     * lambdas read the field each time rather than holding on to an earlier list.
     */
    ArrayList<Object> list = new ArrayList();
    /**
     * Rows of the vertical feed, typed as Object because it mixes HashMap rows with the plain
     * string "Ads" that BindData inserts as ad slots; every reader casts a row to HashMap before
     * reading its keys.
     */
    ArrayList<Object> verticalList = new ArrayList();
    ConstraintLayout tool_constrainMene, constrainPrayer;
    RecyclerView toolbar_utilityList, listFeed;
    HorizontalAdapter mAdapter;
    VerticalFeedAdapter verticalFeedAdapter;
    private SwipeRefreshLayout swipeView;
    /**
     * The most recent feed request; onDestroy clears its listener, which relies on BindData having
     * assigned it during onCreate.
     */
    AsyncCommonClass loadData;
    /**
     * Holds the interstitial loaded by LoadGoogleIntAd(Intent); it is cleared once shown or when
     * loading fails, so one loaded ad object is shown at most once.
     */
    private InterstitialAd interstitialAd;
    // Vertical Feed Data
    private VerticalonClickInterface verticalonClickInterface;
    /**
     * Click handler for the strip; it is still null when the adapters are first built and reaches
     * them later through updateList.
     */
    private onClickInterface onclickInterface;
    // Prayer Timing
    private TextView txtPrayerUpcoming, txtPrayerIftar, txtPrayerSehri, txtPrayerLocation;
    private TextView txtPrayerViewAll;
    private TextView txtPrayerUpcomingToolbar, txtPrayerCounter;
    /**
     * Countdown to the next prayer; it is cancelled before each replacement and in onDestroy, so
     * at most one timer updates the label.
     */
    CountDownTimer counter;
    private ImageView imgmainPrayer;
    private ImageView shareIcon;
    /**
     * Loading placeholder over the feed; BindData shows and starts it, and only the success path
     * of the feed callback stops and hides it.
     */
    private ShimmerFrameLayout mShimmerViewContainer;


    // Today's Hijri date
    private TextView txtToday, txtTodayToolbar, txtTodayDay;
    /**
     * The single ExoPlayer this screen creates, used inline inside a feed row for audio or video,
     * or with no view for radio. Null means no player exists; initializePlayer replaces the field
     * with a new instance on every call.
     */
    private SimpleExoPlayer player;
    private FusedLocationProviderClient fusedLocationClient;
    ImageView listLeftArrow, listRightArrow;
    /**
     * Becomes true the first time the last feed row is completely visible during a scroll; nothing
     * in this class sets it back to false.
     */
    boolean isLoading = false;
    /**
     * Track queue for the clicked audio item's subcategory, refilled by CategorySongList and then
     * published as PlayerConstants.SONGS_LIST as the same list object, not a copy.
     */
    ArrayList<MediaItems> mediaArray = new ArrayList<MediaItems>();
    /**
     * Shared service intent, used when the fetched audio queue is handed to AudioPlayerService and
     * when the service is stopped for it.
     */
    Intent audioIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibaadat_of_the_day);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Built once here and reused by removePlayer and CategorySongList for every start or stop
        // of the audio service.
        audioIntent = new Intent(IbaadatOfTheDay.this, AudioPlayerService.class);

        txtPrayerLocation = findViewById(R.id.txtPrayerLocation);
        txtPrayerViewAll = findViewById(R.id.txtPrayerViewAll);
        imgmainPrayer = findViewById(R.id.imgmainPrayer);
        txtPrayerUpcoming = findViewById(R.id.txtPrayerUpcoming);
        txtPrayerIftar = findViewById(R.id.txtPrayerIftar);
        txtPrayerSehri = findViewById(R.id.txtPrayerSehri);
        txtPrayerUpcomingToolbar = findViewById(R.id.txtPrayerUpcomingToolbar);
        txtPrayerCounter = findViewById(R.id.txtPrayerCounter);
        txtToday = findViewById(R.id.txtToday);
        txtTodayToolbar = findViewById(R.id.txtTodayToolbar);
        LinearLayout toolbar = findViewById(R.id.toolbar);
        ImageView settingIcon = findViewById(R.id.imgtoolprayerSetting);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The placeholder animates before any request is sent; BindData starts it again and stops
        // it when data arrives.
        mShimmerViewContainer.startShimmerAnimation();
        // The network country code is empty when no mobile network is registered, for example on a
        // device without a SIM, and then "in" is used so PlayerConstants._CountryCode is never
        // empty.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String getNetworkCountryIso = telephonyManager.getNetworkCountryIso();
        if (getNetworkCountryIso.equals("")) {
            getNetworkCountryIso = "in";
        }
        String getCountryCode = getNetworkCountryIso;
        // Stored for this process; the ad block below compares it to choose which remove-ads
        // banner GIF to load.
        PlayerConstants._CountryCode = getCountryCode;

        toolbar_utilityList = findViewById(R.id.toolbar_utilityList);
        listFeed = findViewById(R.id.listFeed);
        tool_constrainMene = findViewById(R.id.tool_constrainMenu);
        constrainPrayer = findViewById(R.id.constrainPrayer);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        CollapsingToolbarLayout collapse_toolbar = findViewById(R.id.collapse_toolbar);
        // The offset is 0 when the bar is fully expanded and reaches minus getTotalScrollRange
        // when it is fully collapsed. Only full collapse shows the compact toolbar menu and hides
        // the prayer panel: with a 400 px range an offset of -400 collapses, while -399 or 0 keeps
        // the prayer panel showing.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> {
            if (Math.abs(i) == appBarLayout1.getTotalScrollRange()) {
                //  Collapsed
                tool_constrainMene.setVisibility(View.VISIBLE);
                constrainPrayer.setVisibility(View.GONE);
            } else if (i < 100) {
                // This branch and the final else set the same visibility, so every offset short of
                // full collapse is handled the same way.
                tool_constrainMene.setVisibility(View.GONE);
                constrainPrayer.setVisibility(View.VISIBLE);
            } else {
                tool_constrainMene.setVisibility(View.GONE);
                constrainPrayer.setVisibility(View.VISIBLE);
            }
        });
        // Screen width in pixels is cached once; later screens skip the lookup because the value
        // is no longer 0.
        if (PlayerConstants.DeviceWidth == 0) {
            PlayerConstants.DeviceWidth = this.getResources().getDisplayMetrics().widthPixels;
        }
        swipeView = findViewById(R.id.swipe_viewfeed);
        // Pull-to-refresh reloads everything through BindData, which also stops and releases any
        // player before clearing the lists.
        swipeView.setOnRefreshListener(() -> {
            BindData();
        });
        swipeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.GREEN);
        // The trigger distance is given in pixels, so only a very short pull is needed to start a
        // reload.
        swipeView.setDistanceToTriggerSync(20);
        swipeView.setSize(SwipeRefreshLayout.DEFAULT);
        // Tapping the place name passes true, which asks for location when none is stored; when
        // coordinates are already stored it only recomputes times from them, without fetching a
        // new location.
        txtPrayerLocation.setOnClickListener(view -> GetPrayerTiming(true));
        txtToday.setOnClickListener(view -> startActivity(new Intent(IbaadatOfTheDay.this, IslamicHijriCalandar.class)));
        txtTodayToolbar.setOnClickListener(view -> startActivity(new Intent(IbaadatOfTheDay.this, IslamicHijriCalandar.class)));

        imgmainPrayer.setOnClickListener(view -> startActivity(new Intent(IbaadatOfTheDay.this, PrayerTime.class)));

        settingIcon.setOnClickListener(view -> OpenSettingPopup());
        txtPrayerUpcomingToolbar.setOnClickListener(view -> startActivity(new Intent(IbaadatOfTheDay.this, PrayerTime.class)));
        txtPrayerViewAll.setOnClickListener(view -> startActivity(new Intent(IbaadatOfTheDay.this, More.class)));
        // The upcoming-prayer label and the countdown open the prayer screen through
        // ShowGoogleIntAdNewSDK, while the toolbar label and the prayer image start it directly.
        txtPrayerUpcoming.setOnClickListener(view -> ShowGoogleIntAdNewSDK(new Intent(IbaadatOfTheDay.this, PrayerTime.class), IbaadatOfTheDay.this));
        txtPrayerCounter.setOnClickListener(view -> ShowGoogleIntAdNewSDK(new Intent(IbaadatOfTheDay.this, PrayerTime.class), IbaadatOfTheDay.this));

        // The field is pointed at the settings label after the More listener was attached to the
        // view-all label, so that listener stays on the first view, and OpenSettingPopup later
        // anchors its menu to the settings label.
        txtPrayerViewAll = findViewById(R.id.txtPrayerSetting);
        txtPrayerViewAll.setOnClickListener(view -> OpenSettingPopup());

        // for Remove Ad Button
        ImageView imgCloseAd = findViewById(R.id.imgCloseAd);
        ImageView imgRemoveAds = findViewById(R.id.imgRemoveAds);

        // Closing the promo hides both the close button and the banner for this screen instance
        // only and logs the dismissal as an analytics event.
        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("item_category", "RemoveAds_close");
                FirebaseAddAnalytics.AddEventLog(IbaadatOfTheDay.this, bundle, "RemoveAds_close");
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
            }
        });
        // Tapping the promo banner hides it together with its close button and passes the banner
        // view to AdsCloseClick.
        imgRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                AdsCloseClick(imgRemoveAds);
            }
        });
        // An ImageView created in code and never added to the layout; it only serves as the view
        // argument the share handlers pass to CustomShare.
        shareIcon = new ImageView(IbaadatOfTheDay.this);
        // Light themes ("white", "themethree" and "themefour", with "white" as the default) tint
        // the bottom-bar icons with the dark card color; any other theme keeps the layout's own
        // tint.
        String SelectedTheme = customprefs.getString("theme", "white");
        if (SelectedTheme.equals("white") || SelectedTheme.equals("themethree") || SelectedTheme.equals("themefour")) {
            ImageView btm_cart = findViewById(R.id.btm_cart);
            ImageView btm_quran = findViewById(R.id.btm_quran);
            ImageView btm_customize = findViewById(R.id.btm_customize);
            ImageView btm_subs = findViewById(R.id.btm_subs);
            ImageView btm_community = findViewById(R.id.btm_community);
            btm_cart.setColorFilter(getResources().getColor(R.color.darkcard));
            btm_quran.setColorFilter(getResources().getColor(R.color.darkcard));
            btm_customize.setColorFilter(getResources().getColor(R.color.darkcard));
            btm_subs.setColorFilter(getResources().getColor(R.color.darkcard));
            btm_community.setColorFilter(getResources().getColor(R.color.darkcard));
            ImageView btm_home = findViewById(R.id.btm_home);
            btm_home.setColorFilter(getResources().getColor(R.color.darkcard));
        }
        // The Home tab is marked as current on every theme by tinting its icon, label and day
        // number green and making the label bold.
        ImageView btm_Home = findViewById(R.id.btm_Home);
        btm_Home.setColorFilter(getResources().getColor(R.color.green));
        TextView txtBottomToday = findViewById(R.id.txtBottomToday);
        txtBottomToday.setTextColor(getResources().getColor(R.color.green));
        txtTodayDay = findViewById(R.id.txtBtmTodayDay);
        txtTodayDay.setTextColor(getResources().getColor(R.color.green));
        txtBottomToday.setTypeface(txtBottomToday.getTypeface(), Typeface.BOLD);

        // BindUtilityIocns assigns GPSData and MyPrefsFile, which GetPrayerTiming and BindData
        // read, so it has to run before GetPrayerTiming; it also loads the feed.
        BindUtilityIocns();
        GetPrayerTiming(false);
        TopBarBackClick();
        FrameLayout mAdView = findViewById(R.id.adView);

        // With ads active the remove-ads promo is hidden and a banner ad is added in code; without
        // ads the whole ad container is collapsed.
        if (IsGoogleAdsShowing()) {
            imgRemoveAds.setVisibility(View.GONE);
            imgCloseAd.setVisibility(View.GONE);
            // Country code "in" or an empty code keeps this first banner GIF, and any other
            // country switches to the alternate one below.
            String CountryUrl = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
            if (PlayerConstants._CountryCode.toLowerCase().equals("in") || PlayerConstants._CountryCode.equals("")) {
            } else {
                CountryUrl = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif";
            }
            // A signature built from the current time gives a different Glide cache key on every
            // call, so the GIF is fetched again instead of being served from cache.
            Glide.with(IbaadatOfTheDay.this)
                    .asGif()
                    .load(CountryUrl)
                    .placeholder(R.drawable.header)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .into(imgRemoveAds);
            // The banner view is created and added to the FrameLayout here, with its size taken
            // from getAdSize for this activity, and an ad request is sent.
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
                    // When the banner fails to load, the container is hidden so no empty strip is
                    // left on the screen.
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

        // Logs a screen-open event named "IbaadatOfTheDayOpen" through the inherited
        // AddFacebookEvent helper.
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "IbaadatOfTheDayOpen");
        AddFacebookEvent("IbaadatOfTheDayOpen", bundle, null);

    }

    /**
     * Shows the settings popup anchored to txtPrayerViewAll, which onCreate pointed at the
     * settings label. Both items open their screen through LoadGoogleIntAd, so an interstitial may
     * come first when ads are active.
     */
    void OpenSettingPopup() {
        PopupMenu popup = new PopupMenu(IbaadatOfTheDay.this, txtPrayerViewAll);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_setting, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.calendarSetting:
                        LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, IslamicHijriCalandar.class), IbaadatOfTheDay.this);
                        break;
                    case R.id.prayersetting:
                        LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, PrayerTime.class), IbaadatOfTheDay.this);
                }
                // Returning true marks every item, including ids with no case, as handled.
                return true;
            }
        });
        popup.show();
    }


    /**
     * Schedules one wake-up broadcast to SalaatAlarmReceiver at the next 11:00 local time,
     * carrying the title, body and mode extras, and enables SalaatBootReceiver. Request code 1011
     * with FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code, so calling
     * this on every screen creation keeps a single alarm rather than stacking several.
     */
    public void SetIOTDAlarmManager(Context context, String title, String body, String mode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, SalaatAlarmReceiver.class);

        alarmIntent.putExtra("Title", title);
        alarmIntent.putExtra("Body", body);
        alarmIntent.putExtra("mode", mode);

        // Today at 11:00:00 in the default time zone; the milliseconds keep their current value.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 11);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The minute test is always true, so only the hour decides: at 10:59 the alarm stays at
        // 11:00 today, and at 11:00 or 14:30 it moves to 11:00 tomorrow.
        if ((Calendar.getInstance().getTime().getHours() >= 11 && Calendar.getInstance().getTime().getMinutes() >= 0)) {
            cal.add(Calendar.DATE, 1);
        }

        // The new Date is discarded straight away; selectedTime ends up as the calendar's computed
        // time.
        Date selectedTime = new Date();
        selectedTime = cal.getTime();
        int id = 1011;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // API 23 and above use setExactAndAllowWhileIdle so the alarm can fire during Doze, API 19
        // to 22 use setExact, and older versions fall back to set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, selectedTime.getTime(), pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, selectedTime.getTime(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, selectedTime.getTime(), pendingIntent);
        }
        // Enable SalaatBootReceiver to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, SalaatBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP changes the receiver's enabled state without stopping the running app
        // process.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    // ###################### BIND UTILITY ICONS ##########################
    void BindUtilityIocns() {
        // Assigns the inherited preference handles read later by GetPrayerTiming,
        // SetPrayerFromLatLong, RefreshPrayerLocation and BindData, so this method must run before
        // any of them. It also fills the date labels, records the first-use day, schedules the
        // daily reminder, sets up both RecyclerViews with their scroll and detach listeners,
        // defines the click interfaces and finally calls BindData.
        GPSData = this.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        MyPrefsFile = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // The pattern "EE, dd MMM" gives text such as "Fri, 07 Jun" in the default locale, shown
        // under the bold Hijri date.
        String currentDate = new SimpleDateFormat("EE, dd MMM").format(date);
        // Calendar.MONTH counts from 0, so 1 is added to pass months 1 to 12 to DateConverter.
        String hijdate = new DateConverter(this).getCompleteHijriDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR));
        txtToday.setText(Html.fromHtml("<b>" + hijdate + "</b><br>" + currentDate));
        // Formatted again with the same pattern, so the toolbar shows the same text as the main
        // date label.
        currentDate = new SimpleDateFormat("EE, dd MMM").format(date);
        txtTodayToolbar.setText(Html.fromHtml("<b>" + hijdate + "</b><br>" + currentDate));
        // The bottom-bar Today tab shows only the two-digit day of the month, for example "07".
        currentDate = new SimpleDateFormat("dd").format(date);
        txtTodayDay.setText(currentDate);
        // The start day is written once: when the key is absent or 0, today at 00:00 (with the
        // current seconds and milliseconds) is saved, and later calls leave it unchanged.
        if (MyPrefsFile.getLong("iotdStartDay", 0) == 0) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            long HijstartDAy = cal.getTimeInMillis();
            MyPrefsFile.edit().putLong("iotdStartDay", HijstartDAy).apply();
        }

        // Reschedules the daily reminder every time the screen is created; the fixed request code
        // in SetIOTDAlarmManager keeps this from adding extra alarms.
        SetIOTDAlarmManager(this, "Ibaadat Of The Day", "Pray Now", "iotd");


        // Both arrows start hidden; the strip's scroll listener and the success path of BindData
        // decide which one shows.
        listRightArrow = findViewById(R.id.listRightArrow);
        listRightArrow.setVisibility(View.GONE);
        listLeftArrow = findViewById(R.id.listLeftArrow);
        listLeftArrow.setVisibility(View.GONE);
        // Horizontal manager for the utility strip. The field is overwritten a few lines below, so
        // only the strip keeps this instance.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        toolbar_utilityList.setLayoutManager(mLayoutManager);
        toolbar_utilityList.setItemAnimator(new DefaultItemAnimator());
        // onclickInterface and verticalonClickInterface are still null at this point because they
        // are assigned further down; BindData hands the real ones to the adapters through
        // updateList once data arrives.
        mAdapter = new HorizontalAdapter(this, list, onclickInterface, "iotd", -1);
        verticalFeedAdapter = new VerticalFeedAdapter(this, verticalList, verticalonClickInterface);

        // The stored language code, "en" by default, is given to the feed adapter here and also
        // decides which localized JSON fields BindData reads.
        String apostrophe = MyPrefsFile.getString("lang", "en");
        verticalFeedAdapter.setResources(this, apostrophe);
        toolbar_utilityList.setAdapter(mAdapter);
        // From here on mLayoutManager belongs to listFeed; AddPlayer, removePlayer, SetClicks and
        // the detach listener rely on that for their row lookups.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        listFeed.setLayoutManager(mLayoutManager);
        listFeed.setItemAnimator(new DefaultItemAnimator());
        listFeed.setAdapter(verticalFeedAdapter);

        verticalFeedAdapter.notifyDataSetChanged();

        listFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only the first arrival at the last feed row sets the flag; while it stays true
                // the position check is skipped.
                if (!isLoading) {
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == verticalList.size() - 1) {
                        // Bottom of list!
                        isLoading = true;
                    }
                }
            }
        });

        toolbar_utilityList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The arrows swap while the strip scrolls: once the last item is completely
                // visible the left arrow shows, otherwise the right one does. With an empty list
                // the target index is -1, which equals the NO_POSITION value the layout manager
                // returns, so the left arrow appears.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                listLeftArrow.setVisibility(View.GONE);
                listRightArrow.setVisibility(View.GONE);
                if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == list.size() - 1) {
                    // Bottom of list!
                    listLeftArrow.setVisibility(View.VISIBLE);


                } else {
                    listRightArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        listFeed.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listFeed.getLayoutManager();

                // While radio plays through the service, scrolling rows off screen must not
                // release it. Otherwise the inline player is removed once the row hosting it
                // leaves the screen.
                PlayerView detachedPlayerView = view.findViewById(R.id.player_view);
                if (!PlayerConstants.isRadioPlaying && player != null && detachedPlayerView != null && detachedPlayerView.getPlayer() == player)
                    removePlayer(linearLayoutManager.findFirstVisibleItemPosition());


            }
        });


        /*
        * Click listeners for the top icons and the feed items */

        onclickInterface = position -> SetClicks(position, list);

        // Feed row callbacks; each one looks up the row by position in the current verticalList
        // field and passes it to the matching handler. The strip's handler, assigned just above,
        // sends its taps to SetClicks with the strip list.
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
            public void setShareClick(int position) {
                SetSharelicks(position, verticalList);

            }

            @Override
            public void setDockClick(int position) {
                SetDockClicks(position, verticalList);
            }

            @Override
            public void setPlayerClick(int position) {

                // A tap on the player area starts the row's content only when no player exists;
                // when one exists, the tap is ignored here.
                if (player == null) {
                    SetClicks(position, verticalList);
                }
            }

            @Override
            public void setExoPlayClick(int position) {
                // With a player already present, the play control resumes it instead of building a
                // new one through SetClicks.
                if (player == null) {
                    SetClicks(position, verticalList);
                } else {
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void setFavClick(int position) {

            }


        };


        // The feed loads only after both click interfaces exist, so the updateList calls in the
        // callback give the adapters working handlers.
        BindData();
    }

    /**
     * Stops and releases any player without the service check releasePlayer makes, clears both
     * lists and shows the placeholder, then requests the feed for the stored language. On success
     * the callback builds fresh strip and feed lists, wraps the feed in two marker rows, inserts
     * ad slots when ads are active and passes both lists to the adapters.
     */
    private void BindData() {
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        verticalList.clear();
        verticalFeedAdapter.notifyDataSetChanged();
        list.clear();
        mAdapter.notifyDataSetChanged();
        // Any pull-to-refresh spinner stops at once; the placeholder serves as the loading
        // indicator while the request runs.
        swipeView.setRefreshing(false);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);

        String apostrophe = MyPrefsFile.getString("lang", "en");
        // The request body is built by hand as JSON carrying the app id and language, for example
        // {"appDevId":"<app id>","language":"en"}.
        String myResult = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"language\":\"" + apostrophe + "\"}";
        // AsyncCommonClass receives the JSON body and the web service method name; the JSON string
        // result comes back through the listener set just after execute.
        loadData = new AsyncCommonClass(myResult, "wsDev_GetIbaadatOfTheDayDataV1");
        loadData.execute();
        // The callback uses the language read at request time, so a language change while the
        // request runs still parses the fields for the language that was asked for.
        loadData.setListener((results) -> {
            JSONArray jsonArray;
            JSONArray verticalArray;
            // Any failure inside, such as malformed JSON or a missing key, is absorbed by the
            // empty catch below: the placeholder stays visible and no new rows reach the adapters
            // until the next refresh.
            try {
                JSONObject jsonObj = new JSONObject(results);
                jsonArray = jsonObj.getJSONArray("Horizontal");
                verticalArray = jsonObj.getJSONArray("Vertical");
                // New list objects replace the fields; the adapters only receive them through the
                // updateList calls at the end.
                list = new ArrayList<>();
                verticalList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    JSONObject c = jsonArray.getJSONObject(i);
                    // The language chooses the field suffix: none for "en", "Hn" for "hi", "Bn"
                    // for "bn", "Ur" for "ur" and "Ar" for "ar". Any other code leaves title and
                    // header unset in the row.
                    if (apostrophe.equals("en")) {
                        hashMap.put("title", c.getString("feedTitle"));
                        hashMap.put("header", c.getString("feedDescription"));
                    } else if (apostrophe.equals("hi")) {
                        hashMap.put("title", c.getString("feedTitleHn"));
                        hashMap.put("header", c.getString("feedDescriptionHn"));
                    } else if (apostrophe.equals("bn")) {
                        hashMap.put("title", c.getString("feedTitleBn"));
                        hashMap.put("header", c.getString("feedDescriptionBn"));
                    } else if (apostrophe.equals("ur")) {
                        hashMap.put("title", c.getString("feedTitleUr"));
                        hashMap.put("header", c.getString("feedDescriptionUr"));
                    } else if (apostrophe.equals("ar")) {

                        hashMap.put("title", c.getString("feedTitleAr"));
                        hashMap.put("header", c.getString("feedDescriptionAr"));
                    }

                    // getString throws when a key is missing, so one incomplete item stops the
                    // whole update in the catch.
                    hashMap.put("image", c.getString("feedImage"));
                    hashMap.put("categoryId", c.getString("categoryId"));
                    hashMap.put("subCategoryId", c.getString("subCategoryId"));
                    hashMap.put("songId", c.getString("songId"));
                    hashMap.put("productId", c.getString("productId"));
                    hashMap.put("mode", c.getString("mode"));
                    hashMap.put("imageRatio", c.getString("imageRatio"));
                    hashMap.put("feedURL", c.getString("feedURL"));
                    list.add(hashMap);
                }

                // ################# VERTICAL ITEMS ################
                HashMap<String, String> hashMap = new HashMap<>();
                // Leading marker row: every field holds "top_summery" and body is empty, so it
                // carries no server data and is always at index 0 of the feed.
                hashMap.put("title", "top_summery");
                hashMap.put("header", "top_summery");
                hashMap.put("body", "");
                hashMap.put("image", "top_summery");
                hashMap.put("categoryId", "top_summery");
                hashMap.put("subCategoryId", "top_summery");
                hashMap.put("songId", "top_summery");
                hashMap.put("productId", "top_summery");
                hashMap.put("mode", "top_summery");
                hashMap.put("imageRatio", "top_summery");
                hashMap.put("feedURL", "top_summery");
                verticalList.add(hashMap);
                for (int i = 0; i < verticalArray.length(); i++) {
                    // Feed items follow the same suffix rule as the strip, plus a body field.
                    JSONObject c = verticalArray.getJSONObject(i);
                    hashMap = new HashMap<>();
                    // English
                    if (!apostrophe.equals("en")) {
                        if (apostrophe.equals("hi")) {
                            hashMap.put("title", c.getString("feedTitleHn"));
                            hashMap.put("body", c.getString("feedBodyHn"));
                            hashMap.put("header", c.getString("feedDescriptionHn"));
                        } else if (apostrophe.equals("bn")) {
                            hashMap.put("title", c.getString("feedTitleBn"));
                            hashMap.put("body", c.getString("feedBodyBn"));
                            hashMap.put("header", c.getString("feedDescriptionBn"));
                        } else if (apostrophe.equals("ur")) {
                            hashMap.put("title", c.getString("feedTitleUr"));
                            hashMap.put("body", c.getString("feedBodyUr"));
                            hashMap.put("header", c.getString("feedDescriptionUr"));
                        } else if (apostrophe.equals("ar")) {

                            hashMap.put("title", c.getString("feedTitleAr"));
                            hashMap.put("body", c.getString("feedBodyAr"));
                            hashMap.put("header", c.getString("feedDescriptionAr"));
                        }

                    } else {
                        hashMap.put("title", c.getString("feedTitle"));
                        hashMap.put("body", c.getString("feedBody"));
                        hashMap.put("header", c.getString("feedDescription"));
                    }
                    hashMap.put("image", c.getString("feedImage"));
                    hashMap.put("categoryId", c.getString("categoryId"));
                    hashMap.put("subCategoryId", c.getString("subCategoryId"));
                    hashMap.put("songId", c.getString("songId"));
                    hashMap.put("productId", c.getString("productId"));
                    // Feed modes are lowercased so SetClicks and its siblings match regardless of
                    // the server's letter case; strip modes are used exactly as received.
                    hashMap.put("mode", c.getString("mode").toLowerCase());
                    hashMap.put("imageRatio", c.getString("imageRatio"));
                    hashMap.put("feedURL", c.getString("feedURL"));
                    verticalList.add(hashMap);
                }
                // Other Ibaadat Of The Day
                hashMap = new HashMap<>();
                // Trailing marker row with "IOTDSummery" in every field except the empty body,
                // appended after the server items.
                hashMap.put("title", "IOTDSummery");
                hashMap.put("header", "IOTDSummery");
                hashMap.put("body", "");
                hashMap.put("image", "IOTDSummery");
                hashMap.put("categoryId", "IOTDSummery");
                hashMap.put("subCategoryId", "IOTDSummery");
                hashMap.put("songId", "IOTDSummery");
                hashMap.put("productId", "IOTDSummery");
                hashMap.put("mode", "IOTDSummery");
                hashMap.put("imageRatio", "IOTDSummery");
                hashMap.put("feedURL", "IOTDSummery");
                verticalList.add(hashMap);
                // The count is taken before inserting, so the loop runs over the original length
                // while indexes move as markers are added. With feedAdsPosition 3 and 7 rows,
                // "Ads" goes in at index 3 (8 rows), then at index 6 (9 rows), and the loop ends
                // after i = 6; index 0 never gets one.
                int ListSize = verticalList.size();
                if (IsGoogleAdsShowing()) {
                    for (int i = 0; i < ListSize; i++) {
                        if (i % PlayerConstants.feedAdsPosition == 0 && i != 0) {
                            verticalList.add(i, "Ads");
                        }

                    }
                }


                // The adapters receive the new lists together with the click interfaces, which
                // have been assigned by now.
                mAdapter.updateList(list, onclickInterface);
                verticalFeedAdapter.updateList(verticalList, verticalonClickInterface);
                // After a load the right arrow shows, since the strip starts at its first item.
                listRightArrow.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                swipeView.setRefreshing(false);

            } catch (Exception ex) {
            }
        });

    }


    /**
     * Turns the feed row at position into an inline player: hides the still image and play icons,
     * builds a new player through initializePlayer and binds it to the row's PlayerView with
     * controls. The row must currently be laid out, because findViewByPosition's result is used
     * without a null check. For audio with an image URL, the artwork is downloaded on a pool
     * thread and set as the player's default artwork.
     */
    private void AddPlayer(int position, String videoUrl, String imageURL, String videoMode, String categoryId, String subCategoryId, String songId) {
        View v = mLayoutManager.findViewByPosition(position);
        final PlayerView playerView = v.findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        final ImageView imgMain = v.findViewById(R.id.imgMain);
        final ImageView imgPlayIcon = v.findViewById(R.id.imgPlayIcon);

        LinearLayout linPlayIcon = v.findViewById(R.id.linPlayIcon);
        if (linPlayIcon != null) {
            linPlayIcon.setVisibility(View.GONE);
        }
        final ImageView imgDock = v.findViewById(R.id.imgDock);
        initializePlayer(playerView, videoUrl, videoMode, categoryId, subCategoryId, songId);
        imgMain.setVisibility(View.GONE);
        imgPlayIcon.setVisibility(View.GONE);

        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        // The dock button for picture-in-picture needs API 24 and the device feature; otherwise
        // imgDock keeps the visibility it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getPackageManager().hasSystemFeature
                    (PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                imgDock.setVisibility(View.VISIBLE);
            }
        }

        // SetClicks passes null for video, so only audio rows reach the artwork download.
        if (imageURL != null) {
            if (videoMode.equals("audio")) {
                // Load the artwork shown by the player for audio items
                new AsyncTask<String, Void, Boolean>() {
                    Drawable drawable;

                    @Override
                    protected Boolean doInBackground(String... strings) {
                        Boolean status = true;
                        try {
                            // Opens a connection to the image URL and decodes the stream into a
                            // bitmap; try-with-resources closes the stream even when decoding
                            // throws.
                            try (InputStream is = new URL(imageURL).openConnection().getInputStream()) {
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                        } catch (Exception ex) {
                            status = true;
                        }
                        // onPostExecute ignores this Boolean and only checks whether a drawable
                        // was produced.
                        return status;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        try {
                            // A failed connection leaves drawable null, and the player keeps
                            // whatever artwork it had.
                            if (drawable != null) {
                                playerView.setDefaultArtwork(drawable);
                                playerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }


    }

    /**
     * Calls releasePlayer, which frees the player only when the audio service is not running, then
     * resets the row at position to its still state: image shown, player view and dock hidden,
     * player detached. The play icon is shown again only for audio, video or youtube rows. When
     * the row is not laid out, the view reset is skipped but the release still runs.
     */
    private void removePlayer(int position) {
        audioIntent.putExtra("Player", "Radio");
        UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), IbaadatOfTheDay.this);
        releasePlayer();
        View v = mLayoutManager.findViewByPosition(position);
        if (v != null) {
            final PlayerView playerView = v.findViewById(R.id.player_view);
            final ImageView imgMain = v.findViewById(R.id.imgMain);
            final ImageView imgPlayIcon = v.findViewById(R.id.imgPlayIcon);
            final ImageView imgDock = v.findViewById(R.id.imgDock);
            if (playerView != null) {
                try {
                    // The icon is hidden first and shown again below only for playable modes, so
                    // rows such as wallpaper or text never show it.
                    imgPlayIcon.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    if (verticalList != null) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, String> singleItem = (HashMap<String, String>) verticalList.get(position);
                        if (singleItem != null) {
                            String videoMode = singleItem.get("mode");
                            if (videoMode != null) {
                                if (videoMode.equals("audio") || videoMode.equals("video") || videoMode.equals("youtube")) {
                                    imgPlayIcon.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                    playerView.setVisibility(View.GONE);
                    imgDock.setVisibility(View.GONE);
                    playerView.setPlayer(null);
                    playerView.setUseController(true);

                } catch (Exception ex) {
                }
            }


        }
    }

    /**
     * Main handler for a tap on a strip or feed row. It reads the row's fields, logs a click event
     * and acts on mode: radio toggles a player with no view that AudioPlayerService plays, video
     * and audio play inline in the row, and other modes open a screen, a map search or a link.
     * Unmatched modes only log. mode must not be null, because it is compared without a check.
     */
    @Override
    public void SetClicks(int position, ArrayList<Object> list) {


        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) list.get(position);
        final String mode = map.get("mode");
        final String categoryId = map.get("categoryId");
        final String subCategoryId = map.get("subCategoryId");
        final String songId = map.get("songId");
        final String productId = map.get("productId");
        final String header = map.get("header");
        final String title = map.get("title");
        final String videoUrl = map.get("feedURL");
        final String imageURL = map.get("image");
        Bundle params = new Bundle();
        params.putString("ITEM_NAME", title);
        params.putString("Mode", mode);
        // The event name joins the country prefix, the mode and a suffix; with a prefix P and mode
        // "audio" it becomes "P_audioFeedItemClick".
        FirebaseAddAnalytics.AddEventLog(IbaadatOfTheDay.this, params, GetCountryPrefix() + "_" + mode + "FeedItemClick");
        Intent intentPlayer = new Intent(this, AudioPlayerService.class);

        // Radio has three paths: service running with radio on stops the radio; service running
        // with other playback replaces it with radio; service not running starts radio directly.
        if (mode.equals("radio")) {
            ImageView imgRadioPlay = null;
            // The radio icon changes only when a row at this position is laid out in the feed; the
            // feed's layout manager is used even for strip taps.
            View v = mLayoutManager.findViewByPosition(position);
            if (v != null) {
                imgRadioPlay = v.findViewById(R.id.imgRadioPlay);
            }
            intentPlayer.putExtra("Player", "Radio");
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                if (PlayerConstants.isRadioPlaying) {
                    releasePlayer();
                    stopService(intentPlayer);
                    if (imgRadioPlay != null) {
                        imgRadioPlay.setImageResource(R.drawable.radio_play);
                    }
                    PlayerConstants.isRadioPlaying = false;
                    // Listening time is now minus the recorded start, in milliseconds, so a stream
                    // started 90 seconds ago sends "90000".
                    String diffRadioStart = String.valueOf(Calendar.getInstance().getTimeInMillis() - PlayerConstants.RadioStartTime);
                    AddRadioAnalytics(diffRadioStart);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_category", "MainPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle, GetCountryPrefix() + "_" + "RadioStop");
                } else {
                    // The shared queue is cleared and the radio player handed to the service, so it
                    // cannot resume a previous song list when it restarts for radio.
                    stopService(intentPlayer);
                    PlayerConstants.SONGS_LIST.clear();
                    releasePlayer();
                    // initializePlayer resets isRadioPlaying to false, so the flag is set to true
                    // only after it returns; passing no view builds a player with no visible
                    // controls.
                    initializePlayer(null, videoUrl, mode, categoryId, subCategoryId, songId);
                    // The player is published through PlayerConstants.exoPlayer before
                    // startService, so it is already in place when the service is started.
                    PlayerConstants.exoPlayer = player;
                    PlayerConstants.isRadioPlaying = true;
                    if (imgRadioPlay != null) {
                        imgRadioPlay.setImageResource(R.drawable.radio_pause);
                    }
                    startService(intentPlayer);
                    PlayerConstants.RadioStartTime = Calendar.getInstance().getTimeInMillis();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_category", "MainPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle, GetCountryPrefix() + "_" + "RadioStart");
                }
            } else {
                PlayerConstants.SONGS_LIST.clear();
                initializePlayer(null, videoUrl, mode, categoryId, subCategoryId, songId);
                PlayerConstants.exoPlayer = player;
                PlayerConstants.isRadioPlaying = true;
                if (imgRadioPlay != null) {
                    imgRadioPlay.setImageResource(R.drawable.radio_pause);
                }
                startService(intentPlayer);
                PlayerConstants.RadioStartTime = Calendar.getInstance().getTimeInMillis();
                Bundle bundle = new Bundle();
                bundle.putString("item_category", "MainPage");
                FirebaseAddAnalytics.AddEventLog(this, bundle, GetCountryPrefix() + "_" + "RadioStart");
            }

        } else if (mode.equals("youtube")) {
            Intent intent = new Intent(this, youtubevideo_player.class);
            intent.putExtra("Category_ID", categoryId);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("SongId", songId);
            intent.putExtra("SongName", title);
            startActivity(intent);
        } else if (mode.equals("video")) {
            // Any running service playback is stopped before the inline player for this row is
            // created.
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                stopService(intentPlayer);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (getPackageManager().hasSystemFeature
                        (PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    // A non-empty PIP_URL means SetDockClicks docked a video earlier. The clicked
                    // URL then opens in VideoPIP with duration "0" and the marker is cleared,
                    // while inline playback below still goes ahead.
                    if (!PlayerConstants.PIP_URL.equals("")) {
                        Intent pipIntent = new Intent(this, VideoPIP.class);
                        pipIntent.putExtra("VideoActivity.URL", videoUrl);
                        pipIntent.putExtra("duration", "0");
                        startActivity(pipIntent);
                        PlayerConstants.PIP_URL = "";
                    }
                }
            }
            // removePlayer runs before AddPlayer, so the old player is released and the row reset
            // before a new player is built at this position.
            PlayerConstants.isRadioPlaying = false;
            removePlayer(position);
            AddPlayer(position, videoUrl, null, mode, categoryId, subCategoryId, songId);
        } else if (mode.equals("audio")) {
            if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                stopService(intentPlayer);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (getPackageManager().hasSystemFeature
                        (PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    if (!PlayerConstants.PIP_URL.equals("")) {
                        Intent pipIntent = new Intent(this, VideoPIP.class);
                        // Unlike the video branch, this launch adds NO_HISTORY, so VideoPIP leaves
                        // no back-stack entry.
                        pipIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        pipIntent.putExtra("VideoActivity.URL", videoUrl);
                        pipIntent.putExtra("duration", "0");
                        startActivity(pipIntent);
                        PlayerConstants.PIP_URL = "";
                    }
                }
            }
            PlayerConstants.isRadioPlaying = false;
            removePlayer(position);
            // Audio passes the image URL so AddPlayer can load artwork; initializePlayer then
            // calls CategorySongList to fetch the rest of the subcategory queue.
            AddPlayer(position, videoUrl, imageURL, mode, categoryId, subCategoryId, songId);
        } else if (mode.equals("wallpaper")) {
            // Wallpaper rows open the wallpaper player; header is reused for the category name,
            // subcategory name and GodName extras.
            Intent i = new Intent(this, wallpaperplayerActivity.class);
            i.putExtra("SongName", title);
            i.putExtra("SongId", songId);
            i.putExtra("categoryId", categoryId);
            i.putExtra("categoryName", header);
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", header);
            i.putExtra("subCategoryId", subCategoryId);
            i.putExtra("GodName", header);
            i.putExtra("Category_ID", categoryId);
            startActivity(i);
        } else if (mode.equals("subcategory")) {
            Intent i = new Intent(this, CatMore.class);
            i.putExtra("categoryId", categoryId);
            i.putExtra("categoryName", header);
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", header);
            i.putExtra("subCategoryId", subCategoryId);
            i.putExtra("GodName", header);
            // Subcategory is the only tap destination in this method that goes through
            // LoadGoogleIntAd, so an interstitial may appear before the list screen.
            LoadGoogleIntAd(i, this);
        } else if (mode.equals("ecomlist")) {
            Intent intent = new Intent(this, EcomMore.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", title);
            intent.putExtra("displayType", "Default");
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", title);
            intent.putExtra("subCategoryId", subCategoryId);
            startActivity(intent);
        } else if (mode.equals("ecomproduct") || mode.equals("ecom")) {
            Intent intent = new Intent(this, EcomProductType.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", title);
            intent.putExtra("displayType", "Default");
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("contentId", songId);
            startActivity(intent);
        } else if (mode.equals("ecomproductdetails")) {
            Intent intent = new Intent(this, EcomProductDetails.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else if (mode.equals("dua")) {
            startActivity(new Intent(this, DuasActivity.class));
        } else if (mode.equals("duawallpaper")) {
            startActivity(new Intent(this, DuaWallpaper.class));
        } else if (mode.equals("tasbih")) {
            startActivity(new Intent(this, Tasbih.class));
        } else if (mode.equals("surahbook")) {
            Intent intent = new Intent(this, PDFReader.class);
            intent.putExtra("HeaderName", title);
            startActivity(intent);
        } else if (mode.equals("99names")) {
            startActivity(new Intent(this, ANameActivity.class));
        }
        else if (mode.equals("compass")) {
            startActivity(new Intent(this, CompassActivity.class));
        } else if (mode.equals("subscription")) {
            startActivity(new Intent(this, Subscription.class));
        } else if (mode.equals("mosque")) {
            // The intent is limited to the maps app package; when that app is missing,
            // startActivity throws ActivityNotFoundException, which becomes a short toast.
            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(IbaadatOfTheDay.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }

        } else if (mode.equals("halal")) {
            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(IbaadatOfTheDay.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }

        } else if (mode.toLowerCase().equals("zakatcalculation")) {
            // These three modes are compared after lowercasing, unlike the exact comparisons in
            // the other branches.
            startActivity(new Intent(this, Zakat.class));
        } else if (mode.toLowerCase().equals("islamiccalander")) {
            startActivity(new Intent(this, IslamicHijriCalandar.class));
        } else if (mode.toLowerCase().equals("azancalendar")) {
            startActivity(new Intent(this, PrayerSummery.class));
        } else if (mode.equals("banner")) {
            // Banner rows open feedURL with an ACTION_VIEW intent only when it is longer than 5
            // characters, so empty or very short values do nothing.
            if (videoUrl.length() > 5) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
            }
        }
    }

    /**
     * Handles a row's view-all tap. Like SetClicks it switches on mode, but it opens the full list
     * or player screen for the row's category, and most destinations go through LoadGoogleIntAd,
     * so an interstitial may appear first. Radio, text and banner rows have no branch and only log
     * the event.
     */
    private void SetViewMorelicks(int position, ArrayList<Object> list) {
        HashMap<String, String> map = (HashMap<String, String>) list.get(position);
        final String mode = map.get("mode");
        final String categoryId = map.get("categoryId");
        final String subCategoryId = map.get("subCategoryId");
        final String songId = map.get("songId");
        final String productId = map.get("productId");
        final String header = map.get("header");
        final String title = map.get("title");
        Bundle params = new Bundle();
        params.putString("ITEM_NAME", title);
        params.putString("Mode", mode);

        // This event name has an underscore before the suffix, for example
        // "P_video_FeedViewMoreClick" for prefix P.
        FirebaseAddAnalytics.AddEventLog(IbaadatOfTheDay.this, params, GetCountryPrefix() + "_" + mode + "_" + "FeedViewMoreClick");

        // Youtube rows open the category list screen here rather than the youtube player used by
        // SetClicks.
        if (mode.equals("youtube")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, CatMore.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("SongId", songId);
            intent.putExtra("subCategoryName", header);
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("video")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, ExoVideoPlayer.class);
            intent.putExtra("SongName", title);
            intent.putExtra("Category_ID", categoryId);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("SongId", songId);
            intent.putExtra("inputFrom", "feed");
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("audio")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, ExoAudioPlayer.class);
            intent.putExtra("Direct", "Direct");
            intent.putExtra("Clicked_Song_ID", songId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("requestFrom", "feed");
            intent.putExtra("CategoryName", header);
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("wallpaper")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, CatMore.class);
            intent.putExtra("SongName", title);
            intent.putExtra("SongId", songId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", header);
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("Category_ID", categoryId);
            intent.putExtra("GodName", header);
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("subcategory")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, CatMore.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", header);
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("GodName", header);
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("ecomlist")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, EcomMore.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", title);
            intent.putExtra("displayType", "Default");
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", title);
            intent.putExtra("subCategoryId", subCategoryId);
            // The ecom product, product details and subscription screens open directly, without
            // the ad gate.
            startActivity(intent);
        } else if (mode.equals("ecomproduct") || mode.equals("ecom")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, EcomProductType.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", title);
            intent.putExtra("displayType", "Default");
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("contentId", songId);
            startActivity(intent);
        } else if (mode.equals("ecomproductdetails")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, EcomProductDetails.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else if (mode.equals("dua")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, DuasActivity.class), IbaadatOfTheDay.this);
        } else if (mode.equals("duawallpaper")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, DuaWallpaper.class), IbaadatOfTheDay.this);
        } else if (mode.equals("tasbih")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, Tasbih.class), IbaadatOfTheDay.this);
        } else if (mode.equals("surahbook")) {
            Intent intent = new Intent(IbaadatOfTheDay.this, PDFReader.class);
            intent.putExtra("HeaderName", title);
            LoadGoogleIntAd(intent, IbaadatOfTheDay.this);
        } else if (mode.equals("99names")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, ANameActivity.class), IbaadatOfTheDay.this);
        }
        else if (mode.equals("compass")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, CompassActivity.class), IbaadatOfTheDay.this);
        } else if (mode.equals("subscription")) {
            startActivity(new Intent(IbaadatOfTheDay.this, Subscription.class));
        } else if (mode.equals("mosque")) {
            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // When ads are off, LoadGoogleIntAd starts the map intent itself and rethrows
                // ActivityNotFoundException, which reaches the toast here.
                LoadGoogleIntAd(mapIntent, IbaadatOfTheDay.this);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(IbaadatOfTheDay.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }

        } else if (mode.equals("halal")) {
            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                LoadGoogleIntAd(mapIntent, IbaadatOfTheDay.this);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(IbaadatOfTheDay.this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }

        } else if (mode.toLowerCase().equals("zakatcalculation")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, Zakat.class), IbaadatOfTheDay.this);
        } else if (mode.toLowerCase().equals("islamiccalander")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, IslamicHijriCalandar.class), IbaadatOfTheDay.this);

        } else if (mode.toLowerCase().equals("azancalendar")) {
            LoadGoogleIntAd(new Intent(IbaadatOfTheDay.this, PrayerSummery.class), IbaadatOfTheDay.this);
        }
    }

    /**
     * Builds a deep link and share texts for the row's mode and passes them to CustomShare with
     * the row image and the hidden share view. Links carry the content type in p1 and category,
     * subcategory and song ids in p2 to p4, left empty where a mode has none. Youtube, video,
     * audio, ecomproductdetails and dua pass mainTitle before body; ecomproduct passes body twice;
     * the other branches pass body before mainTitle.
     */
    private void SetSharelicks(int position, ArrayList<Object> list) {
        HashMap<String, String> map = (HashMap<String, String>) list.get(position);
        final String mode = map.get("mode");
        final String categoryId = map.get("categoryId");
        final String subCategoryId = map.get("subCategoryId");
        final String songId = map.get("songId");
        final String productId = map.get("productId");
        final String header = map.get("header");
        final String title = map.get("title");
        final String imageURL = map.get("image");
        Bundle params = new Bundle();
        params.putString("ITEM_NAME", title);
        params.putString("Mode", mode);

        FirebaseAddAnalytics.AddEventLog(IbaadatOfTheDay.this, params, GetCountryPrefix() + "_" + mode + "FeedShareClick");
        if (mode.equals("youtube")) {
            String mainTitle, body;
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=youtube&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            // The title picks the youtube headline, case-insensitively: "madinah" is checked
            // before "makkah", and any other title gets a generic headline that names it.
            if (title.toLowerCase().contains("madinah")) {

                mainTitle = "Madinah Live.Online Ziyarat from holy place";
                body = "Now I am watching  " + title + " on Ibaadat App. To watch please visit the App now.";

            } else if (title.toLowerCase().contains("makkah")) {
                mainTitle = "Makkah Live.Online Ziyarat from holy place";
                body = "Now I am watching  " + title + " on Ibaadat App. To watch please visit the App now.";
            } else {
                mainTitle = "Special Songs & Videos of " + title;
                body = "Now I am watching  " + title + " on Ibaadat App. To watch please visit the App now.";
            }
            CustomShare("all", link, title, mainTitle, body, imageURL, shareIcon);
        } else if (mode.equals("video")) {
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=video&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            String mainTitle = "Special Songs & Videos of " + header;
            String body = "Now I am watching  " + title + " on Ibaadat App. To watch please visit the App now.";
            CustomShare("all", link, title, mainTitle, body, imageURL, shareIcon);
        } else if (mode.equals("audio")) {

            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=video&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            String mainTitle = "Special Songs & Videos of " + header;
            String body = "Now i am listening to " + title + " on Ibaadat App. To listen please visit the App now.";
            CustomShare("all", link, title, mainTitle, body, imageURL, shareIcon);
        } else if (mode.equals("wallpaper")) {
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=wallpaper&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            String body = "Special " + header;
            String mainTitle = "Now you can access all your favorite devotional Islamic Wallpaper on Ibaadat App";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);

        } else if (mode.equals("subcategory")) {
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=subcategory&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            String body = "Special " + title;
            String mainTitle = "Now you can access all your favorite devotional " + header + " on IBAADAT App . visit ";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("ecomlist")) {
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomlist&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            String mainTitle = "Now you can book Online Product from your mobile through Ibaadat App.Visit";
            String body = mainTitle;
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);

        } else if (mode.equals("ecomproduct")) {
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomlist&p2=" + categoryId + "&p3=" + subCategoryId + "&p4=" + songId;
            // The share title gets " Booking" appended, so "Prayer Mat" becomes "Prayer Mat
            // Booking".
            String shareTitle = title + " Booking";
            String body = "Now you can book " + title + " from your mobile through Ibaadat App.Visit";
            CustomShare("all", link, shareTitle, body, body, imageURL, shareIcon);

        } else if (mode.equals("ecomproductdetails")) {
            // Product shares identify the item by productId in p2 and leave p3 and p4 empty.
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ecomproductdetails&p2=" + productId + "&p3=&p4=";
            String mainTitle = "Now you can book " + title + " from your mobile through Ibaadat App.Visit";
            String body = "Now you can book " + title + " from your mobile through Ibaadat App.Visit";
            CustomShare("all", link, title, mainTitle, body, imageURL, shareIcon);
        } else if (mode.equals("dua")) {
            String mainTitle = "Daily Dua's";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=dua&p2=&p3=&p4=";
            String body = "Now you can read daily dua's on Ibaadat App.Also share with your friends and family. Click";
            CustomShare("all", link, title, mainTitle, body, imageURL, shareIcon);
        } else if (mode.equals("duawallpaper")) {
            String body = "Dua For Ramadan";
            String mainTitle = "Now you can read daily dua's on Ibaadat App.Also share with your friends and family.Click ";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=duawallpaper&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("tasbih")) {
            String body = "Now you use Tasbeeh on your mobile through Ibaadat App.";
            String mainTitle = "Now you use Tasbeeh on your mobile through Ibaadat App. visit";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=tasbih&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);

        } else if (mode.equals("surahbook")) {
            String body = "Surah Book";
            String mainTitle = "Now Read 114 Surah on Ibaadat App.Also share with your friends and family.Click ";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=surahbook&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("99names")) {
            String body = " 99 Name Of Allah";
            String mainTitle = "Now read and get blessed by 99 Name of Allah on Ibaadat App. Also share with your friends and family. Click ";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=99names&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        }
        else if (mode.equals("compass")) {
            String body = " Qibla Location";
            String mainTitle = "Qibla Location ";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=compass&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("subscription")) {
            String body = "Download the Ibaadat App now";
            String mainTitle = "Ibaadat App is most loved❤️App with 4.7⭐\n\nThis is the best free app with Live Makkah 🕋 & Madinah 🕌, Tilawat E Quran الله, HD wallpapers, Qibla, Nearest Mosque, Tasbeeh and much more.\n\nDownload App :";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=subscription&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("mosque")) {
            String body = " Near By Masjid";
            String mainTitle = " Near By Masjid ";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=mosque&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("halal")) {
            String mainTitle = "Near By Halal Place";
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=halal&p2=&p3=&p4=";
            String body = mainTitle;
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else if (mode.equals("text")) {
            String body;
            String mainTitle;
            // HTML is stripped only when the text contains a closing or self-closing tag, so
            // "<b>Dua</b>" becomes "Dua" while "a < b" stays as it is.
            if (title.contains("/>") || title.contains("</")) {
                body = Html.fromHtml(title).toString();
            } else {
                body = title;
            }
            if (header.contains("/>") || header.contains("</")) {
                mainTitle = Html.fromHtml(header).toString();
            } else {
                mainTitle = header;
            }
            // The download prompt is added after the header text, separated by a blank line.
            mainTitle += ("\n\n Download app now.Click");
            String link = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=ibaadat&p2=&p3=&p4=";
            CustomShare("all", link, title, body, mainTitle, imageURL, shareIcon);
        } else {
            // Unmatched modes, including "ecom" and "radio", share only the title and image, with
            // an empty link and empty texts.
            CustomShare("all", "", title, "", "", imageURL, shareIcon);
        }
    }

    /**
     * Hands the row's media to VideoPIP with its URL, image, title, header and a start position,
     * resets the row through removePlayer, then records the URL in PlayerConstants.PIP_URL, which
     * SetClicks checks on the next inline audio or video tap.
     */
    private void SetDockClicks(int position, ArrayList<Object> list) {
        Intent intent = new Intent(this, VideoPIP.class);
        HashMap<String, String> map = (HashMap<String, String>) list.get(position);
        final String mode = map.get("mode");
        final String categoryId = map.get("categoryId");
        final String subCategoryId = map.get("subCategoryId");
        final String songId = map.get("songId");
        final String productId = map.get("productId");
        final String header = map.get("header");
        final String title = map.get("title");
        final String videoUrl = map.get("feedURL");
        final String imageURL = map.get("image");
        intent.putExtra("VideoActivity.URL", videoUrl);
        intent.putExtra("ImageUrl", imageURL);
        intent.putExtra("Title", title);
        intent.putExtra("categoryName", header);
        // The position is read before removePlayer, which can release the player and set the field
        // to null; the extra is then a long in milliseconds, or the string "0" when no player
        // exists.
        if (player != null) {
            intent.putExtra("duration", player.getCurrentPosition());
        } else {
            intent.putExtra("duration", "0");
        }
        removePlayer(position);
        startActivity(intent);
        // Set after the activity starts; SetClicks clears it again the next time it launches
        // VideoPIP.
        PlayerConstants.PIP_URL = videoUrl;
    }


    /**
     * player approach for play video and audio
     */
    private void initializePlayer(PlayerView playerView, String videoUrl, String videoMode, String categoryId, String subCategoryId, String songId) {
        // Every new player starts with the radio flag off; the radio paths in SetClicks set it
        // back to true after this returns.
        PlayerConstants.isRadioPlaying = false;
        // Each call puts a newly built player in the field without releasing the instance that was
        // there before.
        player = new SimpleExoPlayer.Builder(this).build();
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        // The player starts with only the clicked URL, so playback begins at once; for audio, the
        // queue from CategorySongList replaces this single item later.
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        // Setting playWhenReady before prepare lets playback start as soon as enough media is
        // buffered.
        player.setPlayWhenReady(true);

        player.prepare();
        if (videoMode.toLowerCase().equals("audio")) {
            CategorySongList(categoryId, subCategoryId, songId);
        }
    }


    /**
     * Searches the queue in order for the song id and returns its index, or 0 when the id is
     * absent or an element's id is null. For ids ["a","b","c"], "c" gives 2 and "x" gives 0, so an
     * unknown song starts the queue at its first track.
     */
    int GetSongPosition(ArrayList<MediaItems> item2s, String str) {

        try {
            for (int i = 0; i < item2s.size(); i++) {
                if (item2s.get(i).getId().equals(str)) {
                    return i;
                }
            }

        } catch (Exception e) {
            return 0;

        }
        return 0;


    }

    /**
     * Fetches every song of the clicked item's subcategory on a pool thread and rebuilds
     * mediaArray from the response. Back on the main thread, the player's single item is replaced
     * by the whole queue, playback moves to the clicked song, and the player is handed to
     * AudioPlayerService through PlayerConstants.
     */
    private void CategorySongList(String categoryid, String subCategoryid, String songId) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String userid = prefs.getString("UserId", "");
                    // The hand-built request asks for all languages and all songs of the
                    // subcategory for the stored user id, which is empty when no user id is saved.
                    String myResult = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\"" + "," + "\"userId\":\"" + userid + "\"" + "," + "\"subCategoryId\":" + "\"" + subCategoryid + "\"" + "," + "\"categoryId\":\"" + categoryid + "\"" + "," + "\"language\":\"All\"" + "," + "\"dataType\":\"Default\"" + "," + "\"count\":\"All\"" + "}";
                    String invokeHelloWorldWS = webservice.invokeHelloWorldWS(myResult, "wsAppSubCategoryWiseSongListOptimized", "json");
                    JSONObject jsonObj = new JSONObject(invokeHelloWorldWS);
                    JSONArray jsonArray = jsonObj.getJSONArray("Result");
                    // mediaArray is cleared on the worker thread; when an earlier fetch already
                    // published it as SONGS_LIST, the shared queue is emptied too, since both
                    // names point to one list.
                    mediaArray.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        MediaItems items = new MediaItems();
                        items.setid(c.getString("songId"));
                        items.setRingtonePath(c.getString("ringtonePath"));
                        items.setDownloadpath(c.getString("songPath"));
                        items.setTitle(c.getString("songName"));
                        items.setAlbum(c.getString("songId"));
                        items.setArtist(c.getString("artistName"));
                        // Duration and album id are fixed values, not read from the response, and
                        // album holds the song id.
                        items.setDuration(1000L);
                        items.setPath(c.getString("songPath"));
                        items.setAlbumId(11L);
                        items.setComposer(c.getString("artistName"));
                        items.setImagpath(c.getString("picturePath"));
                        mediaArray.add(items);
                    }
                } catch (Exception e) {
                    // null tells onPostExecute the fetch failed; success returns an empty string.
                    return null;
                }

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Nothing changes when the fetch failed, returned no songs, or the player was
                // released meanwhile, for example by onPause or a refresh.
                if (result == null || mediaArray.isEmpty() || player == null) {
                    return;
                }
                // The service's queue now points to the same list object as mediaArray, not a
                // copy.
                PlayerConstants.SONGS_LIST = mediaArray;
                player.clearMediaItems();
                for (int i = 0; i < mediaArray.size(); i++) {
                    String url = mediaArray.get(i).getPath();
                    MediaItem mediaItem = MediaItem.fromUri(url);
                    player.addMediaItem(mediaItem);
                }

                // The clicked song's index in the fetched queue. If the id is absent,
                // GetSongPosition yields 0, so playback starts at the first track.
                int index = GetSongPosition(mediaArray, songId);
                PlayerConstants.SONG_NUMBER = index;
                // The position already reached in the clicked URL carries over into the queue
                // item: 12,000 ms into a song found at index 4 seeks to item 4 at 12,000 ms.
                long position = player.getCurrentPosition();
                player.seekTo(PlayerConstants.SONG_NUMBER, position);
                player.prepare();
                player.play();
                PlayerConstants.exoPlayer = player;
                // A running service is stopped before startService, so it starts again with the
                // new exoPlayer and queue in PlayerConstants.
                if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), IbaadatOfTheDay.this)) {
                    stopService(audioIntent);
                }
                startService(audioIntent);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Leaving the screen stops inline playback, but releasePlayer keeps the player whenever
     * AudioPlayerService runs, so radio and queued audio go on in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onStop() {
        // Called again in onStop; once the field is null, releasePlayer does nothing.
        releasePlayer();
        super.onStop();
    }

    /**
     * Releases the player and sets the field to null only when AudioPlayerService is not running,
     * because the same instance may be published as PlayerConstants.exoPlayer for the service.
     */
    private void releasePlayer() {
        if (player != null && !UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), IbaadatOfTheDay.this)) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    /**
     * Shows the cart badge when the local database holds at least one product; INVISIBLE keeps the
     * badge's layout space when it is hidden.
     */
    void BindCart() {
        ImageView btmCartCount = findViewById(R.id.imgcartCount);
        if (db.getProductCount() > 0)
            btmCartCount.setVisibility(View.VISIBLE);
        else
            btmCartCount.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onResume() {
        // Each time the screen returns, the cart badge, the toolbar prayer click and the prayer
        // timing are refreshed through inherited helpers before super.onResume.
        BindCart();
        TopToolBarClickAzan(this);
        GetPrayerTimingBase(false, this);
        super.onResume();
    }


    /**
     * Handles drawer items and always returns true, so every item counts as handled. The coupon
     * and remove-ads items both show the subscription end date when a coupon is already valid, and
     * otherwise open the coupon dialog or the subscription options.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.drawer_language) {
            SetLangauge();
        } else if (id == R.id.drawer_myprofile) {
            Intent intent = new Intent(IbaadatOfTheDay.this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.drawer_coupon) {
            // Coupon redemption logs its analytics event under the remove-ads name but sends its
            // own "CouponRedeem" tracker event.
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "SettingPage");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, GetCountryPrefix() + "RemoveAdsClick");
            Tracker.sendEvent(new Tracker.Event("CouponRedeem")
                    .addCustom("Page", "SettingPage")
                    .setName("CouponRedeemClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else {
                RedeemCoupon();
            }
        } else if (id == R.id.drawer_removeads) {
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "SettingPage");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, GetCountryPrefix() + "RemoveAdsClick");
            Tracker.sendEvent(new Tracker.Event("RemoveAdsClick")
                    .addCustom("Page", "SettingPage")
                    .setName("RemoveAdsClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else
                LoadSubscriptionsForSetting(this);

        } else if (id == R.id.drawer_newupdate) {
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "SettingPage");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "NewUpdate");
            Tracker.sendEvent(new Tracker.Event("NewUpdate")
                    .addCustom("Page", "SettingPage")
                    .setName("NewUpdate"));
            CheckNewUpdate();

        } else if (id == R.id.drawer_rate) {
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "RateUs");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, GetCountryPrefix() + "RateUs");
            Tracker.sendEvent(new Tracker.Event("RateUs")
                    .addCustom("Page", "Setting")
                    .setName("RateUs"));
            // The rate item opens the store link kept in resources with an ACTION_VIEW intent.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.APP_LINK))));
        } else if (id == R.id.drawer_whyads) {
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Why%20Ads.html");
            intent.putExtra("name", getString(R.string.why_ad));
            startActivity(intent);
        } else if (id == R.id.drawer_privacy) {
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
            intent.putExtra("name", getString(R.string.privacy_policy));
            startActivity(intent);
        } else if (id == R.id.drawer_terms) {
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
            intent.putExtra("name", getString(R.string.terms_of_use));
            startActivity(intent);
        } else if (id == R.id.drawer_feedback) {
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "Feedback");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Feedback");
            Tracker.sendEvent(new Tracker.Event("Feedback")
                    .addCustom("Page", "Setting")
                    .setName("Feedback"));
            // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps, with the
            // support address and subject filled in.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");
            startActivity(Intent.createChooser(intent, "Feedback"));
        } else if (id == R.id.drawer_callus) {
            Bundle bundle_Profile = new Bundle();
            bundle_Profile.putString("item_category", "CallUs");
            FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "CallUs");
            Tracker.sendEvent(new Tracker.Event("CallUs")
                    .addCustom("Page", "Setting")
                    .setName("CallUs"));
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:0000000000"));
            startActivity(intent);
        }
        return true;
    }

    /**
     * Shows a coupon dialog that cannot be cancelled by tapping outside; only "No thanks" closes
     * it. Verify requires a signed-in user, a non-empty code and no coupon already valid before it
     * calls ValidateSubscriptionCoupon; a signed-out user is sent to OpenLogin with request code
     * 9002, and an empty code shows an error on the field.
     */
    private void RedeemCoupon() {
        try {
            AlertDialog alertDialog;
            View promptView = LayoutInflater.from(this).inflate(R.layout.couponalert, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptView);
            alertDialogBuilder.setCancelable(false);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both views are looked up on the dialog after show(), once its content view exists.
            Button btnVerifyCoupon = alertDialog.findViewById(R.id.btn_verify);
            EditText edt_couponcode = alertDialog.findViewById(R.id.edt_subcouponcode);
            btnVerifyCoupon.setOnClickListener((views) -> {
                if (!(FirebaseAuth.getInstance().getCurrentUser() == null)) {
                    if (edt_couponcode.getText().length() > 0) {
                        if (PlayerConstants.isSubCouponValid)
                            Toast.makeText(this, "You already validate Coupon " + PlayerConstants.SubCouponCode + " Valid till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_LONG).show();
                        else
                            ValidateSubscriptionCoupon(null, edt_couponcode.getText().toString());
                    } else {
                        edt_couponcode.setError(getString(R.string.enter_coupon_code));
                    }

                } else {
                    int a = 9002;
                    OpenLogin(true, a);
                }
            });

            TextView txtNoThanks = alertDialog.findViewById(R.id.nothanks);
            txtNoThanks.setOnClickListener((views) -> {
                alertDialog.dismiss();

            });
        } catch (Exception e) {
        }

    }


    /**
     * Shows the language picker with the stored language checked, and English checked for "en" or
     * any unknown code. Choosing a language saves it, applies that locale to the app resources,
     * logs the change, finishes this activity and starts again from SplashActivity.
     */
    private void SetLangauge() {
        try {
            AlertDialog alertDialog;

            View promptView = LayoutInflater.from(this).inflate(R.layout.languagedialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptView);
            alertDialogBuilder.setCancelable(true);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CheckedTextView englishItem = alertDialog.findViewById(R.id.txtEnglish);
            CheckedTextView hindiItem = alertDialog.findViewById(R.id.txtHindi);
            CheckedTextView BanglaItem = alertDialog.findViewById(R.id.txtBangla);
            CheckedTextView UrduItem = alertDialog.findViewById(R.id.txtUrdu);
            CheckedTextView ArabicItem = alertDialog.findViewById(R.id.txtArabic);

            SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            SharedPreferences prefsChange = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            final String SelectedLang = prefsChange.getString("lang", "en");
            // All five items are unchecked and lose their check mark first, so exactly one shows a
            // mark after the branch below.
            hindiItem.setChecked(false);
            BanglaItem.setChecked(false);
            UrduItem.setChecked(false);
            englishItem.setChecked(false);
            ArabicItem.setChecked(false);

            hindiItem.setCheckMarkDrawable(null);
            BanglaItem.setCheckMarkDrawable(null);
            UrduItem.setCheckMarkDrawable(null);
            englishItem.setCheckMarkDrawable(null);
            ArabicItem.setCheckMarkDrawable(null);
            if (SelectedLang.equals("hi")) {
                hindiItem.setChecked(true);
                hindiItem.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);

            } else if (SelectedLang.equals("bn")) {

                BanglaItem.setChecked(true);
                BanglaItem.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (SelectedLang.equals("ur")) {
                UrduItem.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                UrduItem.setChecked(true);
            } else if (SelectedLang.equals("ar")) {
                ArabicItem.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                ArabicItem.setChecked(true);
            } else {
                englishItem.setChecked(true);
                englishItem.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }
            englishItem.setOnClickListener((views) -> {
                editor.putString("lang", "en");
                editor.apply();
                // The isShowing test lets only the first tap restart the app; a later tap still
                // saves the language and shows the toast.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    Resources res = getResources();
                    Locale myLocale = new Locale("en");
                    Locale.setDefault(myLocale);
                    // A new Configuration holding only the locale is applied through
                    // updateConfiguration, together with Locale.setDefault, before the restart.
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    Bundle bundle_Profile = new Bundle();
                    bundle_Profile.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Lang_change_to_" + "Eng");
                    finish();
                    Intent restart = new Intent(this, SplashActivity.class);
                    startActivity(restart);
                }
                Toast.makeText(this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();
            });
            hindiItem.setOnClickListener((views) -> {
                editor.putString("lang", "hi");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    Resources res = getResources();
                    Locale myLocale = new Locale("hi");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    Bundle bundle_Profile = new Bundle();
                    bundle_Profile.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Lang_change_to_" + "Hindi");
                    finish();
                    Intent restart = new Intent(this, SplashActivity.class);
                    startActivity(restart);
                }
                Toast.makeText(this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();

            });

            BanglaItem.setOnClickListener((views) -> {
                editor.putString("lang", "bn");
                editor.apply();

                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    Resources res = getResources();
                    Locale myLocale = new Locale("bn");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    Bundle bundle_Profile = new Bundle();
                    bundle_Profile.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Lang_change_to_" + "Bang");
                    finish();
                    Intent restart = new Intent(this, SplashActivity.class);
                    startActivity(restart);
                }

                Toast.makeText(this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();
            });

            UrduItem.setOnClickListener((views) -> {
                editor.putString("lang", "ur");
                editor.apply();

                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    Resources res = getResources();
                    Locale myLocale = new Locale("ur");

                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    Bundle bundle_Profile = new Bundle();
                    bundle_Profile.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Lang_change_to_" + "Urdu");
                    finish();
                    Intent restart = new Intent(this, SplashActivity.class);
                    startActivity(restart);
                }
                Toast.makeText(this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();
            });

            ArabicItem.setOnClickListener((views) -> {
                editor.putString("lang", "ar");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    Resources res = getResources();
                    Locale myLocale = new Locale("ar");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    Bundle bundle_Profile = new Bundle();
                    bundle_Profile.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, bundle_Profile, "Lang_change_to_" + "Arabic");
                    finish();
                    Intent restart = new Intent(this, SplashActivity.class);
                    startActivity(restart);
                }
                Toast.makeText(this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();
            });


        } catch (Exception e) {
        }
    }

    /**
     * Updates the prayer panel from stored coordinates when both are saved. Otherwise, only when
     * isRequested is true, it asks for location permission if needed and tries the last known
     * location, showing the settings prompt when there is none. Without stored coordinates and
     * with isRequested false it does nothing. GPSData must already be assigned.
     */
    void GetPrayerTiming(Boolean isRequested) {
        // Assigned on every call; RefreshPrayerLocation uses this client and depends on this
        // method having run first.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient((Context) this);
        String User_Latitude = null;
        String User_Longitude = null;
        String address;
        User_Latitude = GPSData.getString("Lat", null);
        User_Longitude = GPSData.getString("Long", null);
        address = GPSData.getString("Address", "");
        if (User_Latitude != null && User_Longitude != null) {
            // Coordinates are stored with String.valueOf(double), so parseDouble reads back the
            // same values.
            SetPrayerFromLatLong(Double.parseDouble(User_Latitude), Double.parseDouble(User_Longitude), isRequested, address, IbaadatOfTheDay.this);
        } else {
            if (isRequested) {
                // The last-location request below is made right away, whether or not the
                // permission dialog is still open; a later grant comes back through
                // onRequestPermissionsResult with code 2.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder locationAlert = new AlertDialog.Builder(this);
                        locationAlert.setTitle("Allow Location !!");
                        locationAlert.setMessage("Your location is important for us to set your daily Azan timings.");
                        locationAlert.setCancelable(true);
                        locationAlert.setPositiveButton("Allow Now", (dialog, which) -> {
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                            dialog.dismiss();
                        });

                        locationAlert.create().show();
                    }
                }
                // A null last location, as on a device with no recent fix, opens
                // showSettingsAlert.
                fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                    if (location != null) {
                        SetPrayerFromLatLong(location.getLatitude(), location.getLongitude(), isRequested, address, IbaadatOfTheDay.this);
                    } else {
                        showSettingsAlert(IbaadatOfTheDay.this);
                    }
                });
            }
        }
    }

    /**
     * Saves the coordinates, computes today's times with NewPrayTime using the stored method
     * settings, and shows the next prayer with its image, the Sehri and Iftar times and a live
     * countdown, then asks the geocoder for the place name. Only the exact point (0, 0) is
     * skipped.
     */
    private void SetPrayerFromLatLong(double latitude, double longitude, boolean isRequestedLocation, String address, Context pcontext) {
        if (latitude != 0 || longitude != 0) {
            GPSData.edit().putString("Lat", String.valueOf(latitude)).apply();
            GPSData.edit().putString("Long", String.valueOf(longitude)).apply();
            // A saved address is shown at once; with none, the geocoder reply fills the label
            // through GeocoderHandler.
            if (address.equals(""))
                LocationAddress.getAddressFromLocation(latitude, longitude, pcontext, new GeocoderHandler(pcontext));
            else
                txtPrayerLocation.setText(address);
            GregorianCalendar cal = new GregorianCalendar();
            Date date = cal.getTime();
            // getOffset returns milliseconds, daylight saving included, and the next line turns
            // them into hours: UTC+5:30 gives 19,800,000 ms and then 5.5.
            double offset_minutes = TimeZone.getDefault().getOffset(date.getTime());
            double offset_hours = offset_minutes / (1000 * 60 * 60);
            NewPrayTime prayerTime = new NewPrayTime();
            // When nothing is stored, the calculation method index defaults to 1 and the Asr and
            // high-latitude indexes to 0.
            int calcMethodIndex = GPSData.getInt("CalcMethod", 1);
            int asrCalcMethodIndex = GPSData.getInt("AsrMethod", 0);
            int highLatitudeMethodIndex = GPSData.getInt("AltMethod", 0);
            // 24-hour output lets each time be split on the colon into hour and minute.
            prayerTime.setTimeFormat(prayerTime.Time24);
            prayerTime.setCalcMethod(calcMethodIndex);
            prayerTime.setAsrJuristic(asrCalcMethodIndex);
            prayerTime.setAdjustHighLats(highLatitudeMethodIndex);
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            // All-zero offsets leave the computed times as they are.
            prayerTime.tune(offsets);
            Date now = date;
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(now);
            // Any parse or calculation error skips the panel update without a message; the
            // geocoder request after this block still runs.
            try {
                // Indexes follow the order in the offsets comment: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3
                // Asr, 5 Maghrib, 6 Isha; index 4 is not read. cal1 keeps today's date and current
                // seconds, and only its hour and minute change each time.
                ArrayList<String> prayerTimes = prayerTime.getPrayerTimesCustom(cal1, latitude, longitude, offset_hours, pcontext);
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));
                Date fajrTime = cal1.getTime();
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(1).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(1).split(":")[1]));
                Date sunriseTime = cal1.getTime();
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(2).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(2).split(":")[1]));
                Date dhuhrTime = cal1.getTime();
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(3).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(3).split(":")[1]));
                Date asrTime = cal1.getTime();
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(5).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(5).split(":")[1]));
                Date maghribTime = cal1.getTime();
                cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(6).split(":")[0]));
                cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(6).split(":")[1]));
                Date ishaTime = cal1.getTime();
                Date nextTime = null;
                // The first time still ahead of now becomes the next event, and Sunrise counts as
                // one of them.
                if (now.before(fajrTime)) {
                    nextTime = fajrTime;
                    // Hours and minutes of 9 or less get a leading zero, so 5:07 shows as "05:07".
                    txtPrayerUpcoming.setText(getString(R.string.fajr) + " " + (fajrTime.getHours() <= 9 ? "0" + fajrTime.getHours() : fajrTime.getHours()) + ":" + (fajrTime.getMinutes() <= 9 ? "0" + fajrTime.getMinutes() : fajrTime.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_one);
                } else if (now.before(sunriseTime)) {
                    nextTime = sunriseTime;
                    txtPrayerUpcoming.setText(getString(R.string.sunrise) + " " + (sunriseTime.getHours() <= 9 ? "0" + sunriseTime.getHours() : sunriseTime.getHours()) + ":" + (sunriseTime.getMinutes() <= 9 ? "0" + sunriseTime.getMinutes() : sunriseTime.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_two);
                } else if (now.before(dhuhrTime)) {
                    nextTime = dhuhrTime;
                    txtPrayerUpcoming.setText(getString(R.string.dhuhr) + " " + (dhuhrTime.getHours() <= 9 ? "0" + dhuhrTime.getHours() : dhuhrTime.getHours()) + ":" + (dhuhrTime.getMinutes() <= 9 ? "0" + dhuhrTime.getMinutes() : dhuhrTime.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_three);
                } else if (now.before(asrTime)) {
                    nextTime = asrTime;
                    txtPrayerUpcoming.setText(getString(R.string.asr) + " " + (asrTime.getHours() <= 9 ? "0" + asrTime.getHours() : asrTime.getHours()) + ":" + (asrTime.getMinutes() <= 9 ? "0" + asrTime.getMinutes() : asrTime.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_four);
                } else if (now.before(maghribTime)) {
                    nextTime = maghribTime;
                    txtPrayerUpcoming.setText(getString(R.string.maghrib) + " " + (maghribTime.getHours() <= 9 ? "0" + maghribTime.getHours() : maghribTime.getHours()) + ":" + (maghribTime.getMinutes() <= 9 ? "0" + maghribTime.getMinutes() : maghribTime.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_five);
                } else if (now.before(ishaTime)) {
                    nextTime = ishaTime;
                    txtPrayerUpcoming.setText(getString(R.string.isha) + " " + (ishaTime.getHours() <= 9 ? "0" + ishaTime.getHours() : ishaTime.getHours()) + ":" + (ishaTime.getMinutes() <= 9 ? "0" + ishaTime.getMinutes() : ishaTime.getMinutes()));
                    // Isha shows the same image as Dhuhr.
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_three);
                } else {
                    // After Isha the next prayer is tomorrow's Fajr
                    cal.add(Calendar.DATE, 1);
                    // Tomorrow's date comes from cal, the calendar holding now; in this branch the
                    // prayer image keeps its previous value.
                    Date date1 = cal.getTime();
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(date1);
                    prayerTimes = prayerTime.getPrayerTimesCustom(cal2, latitude, longitude, offset_hours, pcontext);
                    cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                    cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));
                    Date nextFajrTime = cal2.getTime();
                    nextTime = nextFajrTime;
                    txtPrayerUpcoming.setText(getString(R.string.fajr) + " " + (nextFajrTime.getHours() <= 9 ? "0" + nextFajrTime.getHours() : nextFajrTime.getHours()) + ":" + (nextFajrTime.getMinutes() <= 9 ? "0" + nextFajrTime.getMinutes() : nextFajrTime.getMinutes()));
                }
                txtPrayerUpcomingToolbar.setText(txtPrayerUpcoming.getText());
                // Sehri is 10 minutes before today's Fajr and Iftar 3 minutes after today's
                // Maghrib: Fajr 05:02 gives 04:52 and Maghrib 18:40 gives 18:43. After Isha both
                // still use today's times.
                Calendar calSehri = Calendar.getInstance();
                calSehri.setTime(fajrTime);
                calSehri.add(Calendar.MINUTE, -10);
                Date sehriTime = calSehri.getTime();
                calSehri.setTime(maghribTime);
                calSehri.add(Calendar.MINUTE, 3);
                Date iftarTime = calSehri.getTime();
                txtPrayerSehri.setText(getString(R.string.sehri) + " " + (sehriTime.getHours() <= 9 ? "0" + sehriTime.getHours() : sehriTime.getHours()) + ":" + (sehriTime.getMinutes() <= 9 ? "0" + sehriTime.getMinutes() : sehriTime.getMinutes()));
                txtPrayerIftar.setText(getString(R.string.iftaar) + " " + (iftarTime.getHours() <= 9 ? "0" + iftarTime.getHours() : iftarTime.getHours()) + ":" + (iftarTime.getMinutes() <= 9 ? "0" + iftarTime.getMinutes() : iftarTime.getMinutes()));

                // The time left is split into days, hours, minutes and seconds without zero
                // padding: 7,509,000 ms shows "(- 2:5:9)". Days are subtracted but not shown.
                long difference = nextTime.getTime() - new Date().getTime();
                long days = difference / (1000 * 60 * 60 * 24);
                long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
                long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                long sec = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / (1000);

                txtPrayerCounter.setText("(- " + hours + ":" + min + ":" + sec + ")");


                if (counter != null)
                    counter.cancel();
                // Ticks every second from the same remaining time; onTick counts whole days as
                // hours, and onFinish reruns GetPrayerTiming(false) to show the following prayer.
                counter = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long hours = millisUntilFinished / (1000 * 60 * 60);
                        long min = (millisUntilFinished - (1000 * 60 * 60 * hours)) / (1000 * 60);
                        long sec = (millisUntilFinished - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / (1000);
                        txtPrayerCounter.setText("(- " + hours + ":" + min + ":" + sec + ")");
                    }

                    public void onFinish() {
                        counter.cancel(); // cancel the timer
                        GetPrayerTiming(false);
                    }
                }.start();
            } catch (Exception e) {
            }
            // The place name is always requested, so the label and stored address follow the
            // latest coordinates even when an address was already shown.
            LocationAddress.getAddressFromLocation(latitude, longitude, pcontext.getApplicationContext(), new GeocoderHandler(pcontext));
        }
    }


    /**
     * Both permission requests in this class use code 2. A grant reruns GetPrayerTiming(true) to
     * fetch a location; a denial offers the app's details page in system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetPrayerTiming(true);
                } else {
                    AlertDialog.Builder locationAlert = new AlertDialog.Builder(this);
                    locationAlert.setTitle("Ibaadat");
                    locationAlert.setMessage("We are unable to access your location, please allow it manually.");
                    locationAlert.setCancelable(true);
                    locationAlert.setPositiveButton("Set Now", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    });

                    locationAlert.setNegativeButton("Later", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    locationAlert.create().show();
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 9 and 7 trigger a prayer-time recompute. Other codes go to
        // BaseActivity (the coupon's 9002 login).
        if (requestCode == 9 || requestCode == 7) {
            GetPrayerTiming(false);
        }
    }

    /**
     * Requests location permission if it is missing, then saves the last known coordinates, asks
     * for the place name and recomputes the panel; with no location it shows the settings prompt.
     * fusedLocationClient must already have been assigned by GetPrayerTiming.
     */
    void RefreshPrayerLocation(Context pcontext) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (pcontext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        }

        fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                double lati = location.getLatitude();
                double longi = location.getLongitude();
                GPSData.edit().putString("Lat", String.valueOf(lati)).apply();
                GPSData.edit().putString("Long", String.valueOf(longi)).apply();
                LocationAddress.getAddressFromLocation(lati, longi, pcontext.getApplicationContext(), new GeocoderHandler(pcontext));
                GetPrayerTiming(false);
            } else {
                showSettingsAlert(pcontext);
            }
        });
    }


    /**
     * Offers to open the system location-source settings, and sets PlayerConstants.isPrayerRefresh
     * every time the prompt is shown, whichever button is then pressed.
     */
    @Override
    void showSettingsAlert(Context c) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Allow access to Location Permission & Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            c.startActivity(intent);
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
        PlayerConstants.isPrayerRefresh = true;
    }


    /**
     * Plays the click animation on the tapped view, logs a prayer-setting event with the country
     * prefix and opens the prayer screen directly.
     */
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_animation));
        Bundle params = new Bundle();
        params.putString("ITEM_NAME", "PrayerSettingClick");

        FirebaseAddAnalytics.AddEventLog(this, params, GetCountryPrefix() + "_IOTD_PrayerSettingClick");
        Intent intentPrayerSetting = new Intent(this, PrayerTime.class);
        startActivity(intentPrayerSetting);
    }

    @Override
    protected void onDestroy() {
        // Removes the feed callback set in BindData and cancels the countdown, so neither updates
        // this screen's views after it is destroyed.
        loadData.setListener(null);
        if (counter != null)
            counter.cancel();
        super.onDestroy();
    }


    /**
     * Ads apply only when no coupon and no in-app subscription is active and a billing client
     * exists; a null billing client counts as no ads.
     */
    @Override
    public Boolean IsGoogleAdsShowing() {
        if (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gate before opening a screen: with ads active it goes through ShowGoogleIntAdNewSDK,
     * otherwise it starts the intent directly and ignores a null one. ActivityNotFoundException is
     * passed on to the caller, and any other exception is swallowed.
     */
    @Override
    void LoadGoogleIntAd(Intent myIntent, Context mcontext) {
        try {
            if (IsGoogleAdsShowing()) {

                ShowGoogleIntAdNewSDK(myIntent, mcontext);
            } else {
                if (myIntent != null) {
                    startActivity(myIntent);
                }
            }
        } catch (ActivityNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the radio listening time, a millisecond count as a string, to the analytics web
     * service on a pool thread; the reply is stored but not used.
     */
    public void AddRadioAnalytics(String consumption) {
        new AsyncTask<String, Void, String>() {
            private String serachresult = "";
            @SuppressWarnings("unused")
            private final String MY_PREFS_NAME = "MyPrefsFile";

            @Override
            protected String doInBackground(String... params) {
                try {

                    SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String userId = preferences.getString("UserId", null);
                    // userId is placed in the JSON without quotes, so a non-numeric id yields
                    // invalid JSON; a missing id gives "userId":null. The response is not used.
                    String myResult = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\"" + "," + "\"userId\":" + userId + "," + "\"consumptions\":\" " + consumption + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(myResult, "wsDev_AddRadioAnalytics", "json");
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a thank-you dialog, then after 2.5 seconds closes it, opens the home screen, finishes
     * this activity and ends the process with System.exit(0). The TimerTask runs on the Timer's
     * own thread, not the main thread.
     */
    void LoadThankMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Ibaadat");
        builder.setMessage("Thank you for using the Ibaadat app.");
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final Timer timer;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Close the dialog and leave the app to the home screen
                alertDialog.dismiss();
                timer.cancel();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                IbaadatOfTheDay.this.finish();
                System.exit(0);
            }
        }, 2500);
    }

    /**
     * Loads an interstitial while a waiting dialog covers the screen. Every outcome (shown then
     * dismissed, failed to show, or failed to load) closes the dialog and continues by starting
     * sendIntent, or by running the exit sequence in LoadThankMessage when sendIntent is null.
     * Without ads it continues at once.
     */
    void LoadGoogleIntAd(Intent sendIntent) {
        try {
            if (IsGoogleAdsShowing()) {

                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, getResources().getString(R.string.inter_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;

                                if (interstitialAd != null) {
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {

                                            if (alertDialog != null)
                                                alertDialog.dismiss();
                                            if (sendIntent == null) {
                                                IbaadatOfTheDay.this.LoadThankMessage();
                                            } else {
                                                startActivity(sendIntent);
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                                            if (alertDialog != null)
                                                alertDialog.dismiss();
                                            if (sendIntent == null) {
                                                IbaadatOfTheDay.this.LoadThankMessage();
                                            } else {
                                                startActivity(sendIntent);
                                            }
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Cleared once the ad is on screen so the same object
                                            // is not shown twice; navigation waits for the dismiss
                                            // callback.
                                            interstitialAd = null;
                                            if (alertDialog != null)
                                                alertDialog.dismiss();

                                        }
                                    });

                                    interstitialAd.show(IbaadatOfTheDay.this);
                                } else {

                                    if (alertDialog != null)
                                        alertDialog.dismiss();
                                    if (sendIntent == null) {
                                        IbaadatOfTheDay.this.LoadThankMessage();
                                    } else {
                                        startActivity(sendIntent);
                                    }

                                }

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                                if (alertDialog != null)
                                    alertDialog.dismiss();
                                if (sendIntent == null) {
                                    IbaadatOfTheDay.this.LoadThankMessage();
                                } else {
                                    startActivity(sendIntent);
                                }
                            }
                        });

                // The waiting dialog is stored in the inherited alertDialog field, which each
                // callback dismisses.
                LayoutInflater inflater = LayoutInflater.from(this);
                View promptView = inflater.inflate(R.layout.customalert, null);
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
                // Not cancelable, so tapping outside cannot skip the wait.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setView(promptView);
                alertDialog = dialogBuilder.create();
                alertDialog.show();


            } else {
                if (sendIntent == null)
                    LoadThankMessage();
                else
                    startActivity(sendIntent);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Built with the no-argument Handler constructor, so messages arrive on the looper of the
     * thread that creates it, which is the main thread in every call made here.
     */
    private class GeocoderHandler extends Handler {
        Context mcontext;

        public GeocoderHandler(Context context) {
            mcontext = context;
        }

        @Override
        public void handleMessage(Message message) {
            String result = null;
            // Only a message with what equal to 1 and an "address" string updates the label and
            // saves the address in GPSData; any other message changes nothing.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");
                    break;
                default:
                    result = null;
            }
            if (result != null) {
                txtPrayerLocation.setText(result);

                SharedPreferences preferences = mcontext.getSharedPreferences("GPSData", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Address", result);
                // commit writes the address synchronously, unlike the apply calls used elsewhere
                // in this class.
                editor.commit();
            }


        }
    }
}
