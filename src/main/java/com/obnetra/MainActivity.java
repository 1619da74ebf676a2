/*
 * Hosts the home screen: a side drawer, a tab bar and a ViewPager whose pages are built only after
 * the landing data request finishes. onCreate wires the views and stores device facts in
 * PlayerConstants static fields: country, screen width, language and whether a reward is still
 * valid. It then either loads the landing data or first reapplies a saved locale.
 * favouritewebservice fetches or reuses cached JSON on a pool thread and saves notification and
 * order counts to the notifyCounter preferences. Back on the UI thread it derives subscription
 * flags, builds the tab adapter and refreshes the header badges and banner ad. Drawer items and
 * dialogs handle language change, sign-in, coupons, subscriptions and exit, and sign-in results
 * come back through onActivityResult.
 */
package com.obnetra;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kochava.base.Tracker;
import com.services.AppLocationService;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.ForceUpdateChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Main preference file holding UserId, lang, IsFirstTime and LastCheckDate; other activities
     * read it through this constant, so renaming it orphans stored values.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Request code passed to every sign-in launch; onActivityResult matches on it to update the
     * profile and clear the first-time flag.
     */
    private static final int RC_SIGN_IN = 9002;
    /**
     * The trailing space is part of the file name, so removing it would point at a different,
     * empty preference file.
     */
    public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    ViewPager viewPager;
    private SwipeRefreshLayout swipeView;
    /**
     * Stays null until the activity is started with extras; then it holds the parsed "From" extra.
     */
    static Boolean isOpenFromSplash;
    public static String clicksongid;
    Context mContext;
    ImageView pg1, settingicon, topicon, susbicon;
    DrawerLayout drawer;
    View header;
    /**
     * Rebuilt as an empty list on every onCreate, so anything stored here does not survive a
     * recreation of this screen.
     */
    public static ArrayList<String> arrayList;
    ActionBarDrawerToggle toggle;
    /**
     * prefs and editor both target the GPSData preference file; the editor is created once here
     * and shared.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TabLayout tabLayout;
    TabItem storeTab;
    String LangSel;
    AppLocationService appLocationService;
    LinearLayout ll1;
    String categoryId;
    int size;

    /**
     * Static, so the values are shared with every other class; pos is reset to 0 in onCreate.
     */
    public static int selcatid, pos;
    JSONArray dataArrayMM;
    /**
     * Written on the background thread in favouritewebservice, either from the web service or from
     * the cached copy in PlayerConstants.
     */
    private String serachresult;
    TextView tv_poweredby, tv_moreapp, language;
    CallbackManager callbackManager;
    ArrayList<HashMap<String, String>> al_smiles_list;
    Toolbar toolbar;
    ViewGroup.MarginLayoutParams lp;
    CountDownTimer counter;
    /**
     * Built when the activity object is constructed, before onCreate runs; setHeader uses it to
     * read the cart product count.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    ArrayList<String> titles = new ArrayList<>();
    /**
     * When true, onActivityResult checks whether a location provider is enabled and opens the map
     * screen.
     */
    boolean isGPSRequestFromIntent = false;


    /**
     * The setup order matters: views and listeners come first, then the global device values, then
     * the reward-validity check, and only then the decision to load data or reapply the language.
     * The landing data must not be loaded before those globals exist, because favouritewebservice
     * reads the country code and the language.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Registers this activity as the listener, so a required update arrives at onUpdateNeeded.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without extras, IsLocal keeps its default of true and the saved language is not
        // reapplied. When extras exist, getBoolean returns false for a missing key, so an intent
        // carrying only "From" still leads to SetLocal for non-English users.
        Intent intent = getIntent();
        boolean IsLocal = true;
        if (intent != null && intent.getExtras() != null) {
            String isFromSplash = "false";
            Bundle bundle = intent.getExtras();
            if (bundle.get("From") != null)
                isFromSplash = (String) bundle.get("From");
            // parseBoolean is true only for the text "true" in any case; any other value or a
            // missing "From" gives false.
            isOpenFromSplash = Boolean.parseBoolean(isFromSplash);
            IsLocal = bundle.getBoolean("IsLocal");
        }
        SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String UserId = pref.getString("UserId", null);
        prefs = getSharedPreferences("GPSData", MODE_PRIVATE);
        editor = getSharedPreferences("GPSData", MODE_PRIVATE).edit();
        FirebaseAuth.getInstance();
        // The Facebook SDK is initialised before the callback manager is created; onActivityResult
        // later forwards every result to that manager.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();

        appLocationService = new AppLocationService(this);

        drawer = findViewById(R.id.maindrawer);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        settingicon = findViewById(R.id.settingicon);
        // The settings icon is the on-screen way to open the drawer; the drawer toggle is
        // registered as a listener above.
        settingicon.setOnClickListener(v -> {
            drawer.openDrawer(Gravity.START);
        });
        topicon = findViewById(R.id.topicon);
        // Clearing the task removes this screen from the back stack, so back from the daily screen
        // does not return here.
        topicon.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, IbaadatOfTheDay.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        });
        susbicon = findViewById(R.id.susbicon);
        susbicon.setOnClickListener(v -> {
            Intent i = new Intent(this, Subscription.class);
            startActivity(i);
        });

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Bundle b = new Bundle();
                b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Tabs");
                if (tab.getPosition() == 0) {
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "WatchSectionOpen");
                } else if (tab.getPosition() == 1) {
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "UtilitySectionOpen");
                } else if (tab.getPosition() == 2) {
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "BuyNowSectionOpen");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        header = navigationView.getHeaderView(0);
        ImageView imgMyPrayers = header.findViewById(R.id.img_popular);
        // Opens the favourites list with a fixed category id and display name passed as extras.
        imgMyPrayers.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Favorite");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "FavoriteIconClick");
            Intent PopularintPlayList = new Intent(MainActivity.this, favorite.class);
            PopularintPlayList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PopularintPlayList.putExtra("categoryId", "11788");
            PopularintPlayList.putExtra("categoryName", "My Favorite");
            startActivity(PopularintPlayList);
        });
        ImageView imgShare = header.findViewById(R.id.img_myvideo);
        imgShare.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MyAccount");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "MyAccountClick");
            // Copying current_OrderCounter into prev_OrderCounter makes their difference zero, so
            // setHeader hides the order badge when this screen resumes.
            SharedPreferences sp1 = getSharedPreferences("notifyCounter", MODE_PRIVATE);
            int notifyCount = sp1.getInt("current_OrderCounter", 0);
            SharedPreferences.Editor edit = sp1.edit();
            edit.putInt("prev_OrderCounter", notifyCount);
            edit.commit();
            Intent MyOrderint = new Intent(MainActivity.this, MyAccount.class);
            MyOrderint.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(MyOrderint);
        });
        ImageView imgShop = header.findViewById(R.id.img_shop);
        imgShop.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Notification");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "NotificationIconClick");
            // Same acknowledgement pattern as the account icon, but for the notification counter
            // pair, which clears the notification badge.
            SharedPreferences sp1 = getSharedPreferences("notifyCounter", MODE_PRIVATE);
            int notifyCount = sp1.getInt("current_notifyCounter", 0);
            SharedPreferences.Editor edit = sp1.edit();
            edit.putInt("prev_notifyCounter", notifyCount);
            edit.commit();
            Intent notint = new Intent(MainActivity.this, MyNotification.class);
            notint.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(notint);
        });
        ImageView imgassets = header.findViewById(R.id.img_Cart);
        imgassets.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, EcomProductCart.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);

        });
        ImageView idacc = header.findViewById(R.id.img_MyAccount);
        idacc.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            // Event names built with GetCountryPrefix vary with that prefix, so analytics reports
            // are split by the returned prefix.
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "SmartSubscriptionClick");
            Tracker.sendEvent(new Tracker.Event("SubscriptionClick").addCustom("Page", "SettingPage").setName("SubscriptionClick"));
            LoadSubscriptionsForSetting(MainActivity.this);
        });
        ImageView idshare = header.findViewById(R.id.img_Share);
        // pg1 is read when the icon is tapped, not now, so the loader view assigned a few lines
        // below is the one passed to CustomShare.
        idshare.setOnClickListener(view -> {
            CustomShare("generic", "https://appdownload.example/MCMS2-P2/ibadat.aspx", "Example Ibaadat", "Download the Ibaadat App now",
                    "Ibaadat App is most loved\u2764\uFE0FApp with 4.7\u2B50\n" +
                            "\n" +
                            "This is the best free app with Live Makkah \uD83D\uDD4B & Madinah \uD83D\uDD4C, Tilawat E Quran \u0627\u0644\u0644\u0647, HD wallpapers, Qibla, Nearest Mosque, Tasbeeh and much more.\n" +
                            "\n" +
                            "Download App :", "", pg1);
        });

        // The loader is created in code and Glide loads an animated drawable into it through
        // DrawableImageViewTarget; favouritewebservice shows it during a fetch and hides it
        // afterwards.
        pg1 = new ImageView(this);
        Glide.with(this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        swipeView = findViewById(R.id.swipe_view);
        // A pull-to-refresh passes true, which bypasses the cached landing JSON and always calls
        // the web service.
        swipeView.setOnRefreshListener(() -> favouritewebservice(true));
        swipeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.GREEN);
        // The trigger distance is a short pull of 20 pixels.
        swipeView.setDistanceToTriggerSync(20);
        swipeView.setSize(SwipeRefreshLayout.DEFAULT);
        mContext = this;

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        UserId = pref.getString("UserId", null);

        // When the shared song list is null and the audio service is still running, the service is
        // stopped. Any exception from the check is swallowed so startup continues.
        try {
            if (PlayerConstants.SONGS_LIST == null) {
                Intent i = new Intent(this, AudioPlayerService.class);
                if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
                    this.stopService(i);
                }
            }
        } catch (Exception e) {
        }
        // getNetworkCountryIso gives a lowercase code, and an empty result falls back to "in". The
        // code decides the tab layout: "in" keeps three tabs, while any other value, for example
        // "ae", leaves two.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        PlayerConstants._CountryCode = (countryCodeValue.equals("")) ? "in" : countryCodeValue;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        PlayerConstants.DeviceWidth = width;


        // Reads lang from the in-app file, defaulting to "Default", and writes it straight back,
        // so the key exists afterwards. This is a different store from the lang in MY_PREFS_NAME
        // that SetLocal and the language dialog use.
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_INAPP,
                MODE_PRIVATE);
        PlayerConstants.Lang = prefs.getString("lang", "Default");
        LangSel = PlayerConstants.Lang;
        SharedPreferences.Editor edit = mContext.getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE).edit();
        edit.putString("lang", LangSel);
        edit.apply();

        ll1 = findViewById(R.id.ll1);

        Resources resources = this.getResources();

        arrayList = new ArrayList<>();
        pos = 0;
        SharedPreferences pres = mContext.getSharedPreferences("notifyCounter",
                MODE_PRIVATE);
        // The hours come from whole-millisecond division by 3,600,000, which truncates. A reward
        // 30 hours ago gives 108,000,000 / 3,600,000 = 30, which is 23 or more, so it is invalid.
        // At 22.9 hours the result truncates to 22, so it is still valid. A stored 0 means there
        // is no reward and it is invalid.
        long lastrewardTime = pres.getLong("lastrewarded", 0);
        if (lastrewardTime > 0) // rewarded before: valid for less than 23 hours
        {
            java.util.Date date2 = Calendar.getInstance().getTime();
            java.util.Date date1 = new Date(lastrewardTime);
            long diff = date2.getTime() - date1.getTime();
            long hrs = (diff / (1000 * 60 * 60));
            if (hrs >= 23) {
                PlayerConstants.isRewardAdsValid = false;
            } else {
                PlayerConstants.isRewardAdsValid = true;
            }
        } else // never rewarded before
        {
            PlayerConstants.isRewardAdsValid = false;
        }
        // English users always load the landing data. Other languages load it only when IsLocal is
        // true; otherwise SetLocal applies the locale and starts another screen. For example, lang
        // "ur" arriving with extras but no IsLocal goes through SetLocal and skips the fetch here.
        if (pref.getString("lang", "en").equals("en")) {
            favouritewebservice(false);
        } else {
            if (!IsLocal) {
                SetLocal();
            } else {
                favouritewebservice(false);
            }
        }
        MainActivity.this.isGPSRequestFromIntent = false;
        SharedPreferences settings = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // LastCheckDate stores a day of the month, and 0 means nothing has been stored yet. A
        // stored 14 seen on day 15 calls CheckNewUpdate; a stored 14 seen on the 14th of a later
        // month does not.
        int LastCheckDate = settings.getInt("LastCheckDate", 0);
        Calendar today = Calendar.getInstance();
        int curDay = today.get(Calendar.DAY_OF_MONTH);
        if (curDay != LastCheckDate && LastCheckDate != 0) {
            CheckNewUpdate();
        }
        // This first "Watch" event is logged without the country prefix, unlike the tab listener's
        // events, because the first tab is shown without a selection callback.
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Tabs");
        FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "WatchSectionOpen");
    }

    /**
     * Only hi, bn, ur and ar change the default locale and the resource configuration. Any other
     * non-English value skips the locale change but still starts the daily screen with IsLocal set
     * to true. English returns without doing anything.
     */
    void SetLocal() {
        SharedPreferences sp = getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        String lp = sp.getString("lang", "en");
        if (!lp.equals("en")) {
            Resources resources = this.getResources();
            if (lp.equals("hi")) {
                Locale locale1 = new Locale("hi");
                Locale.setDefault(locale1);
                Configuration config1 = new Configuration();
                config1.getLocales();
                config1.locale = locale1;
                this.getResources().updateConfiguration(config1, this.getResources().getDisplayMetrics());
            } else if (lp.equals("bn")) {
                Locale locale2 = new Locale("bn");
                Locale.setDefault(locale2);
                Configuration config2 = new Configuration();
                config2.locale = locale2;
                this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
            } else if (lp.equals("ur")) {
                Locale locale1 = new Locale("ur");
                Locale.setDefault(locale1);
                Configuration config1 = new Configuration();
                config1.locale = locale1;
                this.getResources().updateConfiguration(config1, this.getResources().getDisplayMetrics());
            } else if (lp.equals("ar")) {
                Locale locale1 = new Locale("ar");
                Locale.setDefault(locale1);
                Configuration config1 = new Configuration();
                config1.locale = locale1;
                this.getResources().updateConfiguration(config1, this.getResources().getDisplayMetrics());
            }
            // IsLocal true is passed on the intent so that a later launch of this screen with it
            // takes the direct load branch in onCreate instead of calling SetLocal again.
            Intent i = new Intent(this, IbaadatOfTheDay.class);
            i.putExtra("IsLocal", true);
            startActivity(i);
        }
    }

    /**
     * Shows the language picker with the saved choice checked. Each option saves its code with
     * apply, dismisses the dialog, switches the locale, logs an event and restarts from
     * SplashActivity so every screen is rebuilt in the new language. Any exception while building
     * the dialog is swallowed.
     */
    private void SetLangauge() {
        try {
            View rootView = LayoutInflater.from(this).inflate(R.layout.languagedialog, null);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setView(rootView);
            builder3.setCancelable(true);
            final AlertDialog alertMsg = builder3.create();
            alertMsg.show();
            alertMsg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertMsg.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog has to be shown before findViewById can find the check views in its
            // inflated content.
            final CheckedTextView txtEnglish = alertMsg.findViewById(R.id.txtEnglish);
            final CheckedTextView txthindi = alertMsg.findViewById(R.id.txtHindi);
            final CheckedTextView txtbangali = alertMsg.findViewById(R.id.txtBangla);
            final CheckedTextView txturdu = alertMsg.findViewById(R.id.txtUrdu);
            final CheckedTextView txtarabic = alertMsg.findViewById(R.id.txtArabic);
            final SharedPreferences.Editor Editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            String hi = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("lang", "en");
            // All five options are cleared first, so exactly one ends up checked. A saved value
            // outside hi, bn, ur and ar, or the default "en", checks English.
            txthindi.setChecked(false);
            txtbangali.setChecked(false);
            txturdu.setChecked(false);
            txtEnglish.setChecked(false);
            txtarabic.setChecked(false);
            txthindi.setCheckMarkDrawable(null);
            txtbangali.setCheckMarkDrawable(null);
            txturdu.setCheckMarkDrawable(null);
            txtEnglish.setCheckMarkDrawable(null);
            txtarabic.setCheckMarkDrawable(null);
            if (hi.equals("hi")) {
                txthindi.setChecked(true);
                txthindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (hi.equals("bn")) {
                txtbangali.setChecked(true);
                txtbangali.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (hi.equals("ur")) {
                txturdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txturdu.setChecked(true);
            } else if (hi.equals("ar")) {
                txtarabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtarabic.setChecked(true);
            } else {
                txtEnglish.setChecked(true);
                txtEnglish.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }
            // The language work runs only while the dialog is still showing, which guards against
            // a second tap. The toast is shown on every tap regardless.
            txtEnglish.setOnClickListener(view -> {
                Editor.putString("lang", "en");
                Editor.apply();
                if (alertMsg.isShowing()) {
                    alertMsg.dismiss();
                    Resources resources = this.getResources();
                    Locale locale2 = new Locale("en");
                    Locale.setDefault(locale2);
                    Configuration config2 = new Configuration();
                    config2.locale = locale2;
                    this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Lang_change_to_Eng");
                    // finish comes before startActivity, so this screen is not left under the
                    // splash screen and the whole stack is rebuilt in the new locale.
                    finish();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();
            });

            txthindi.setOnClickListener(view -> {

                Editor.putString("lang", "hi");
                Editor.apply();
                if (alertMsg.isShowing()) {
                    alertMsg.dismiss();
                    Resources resources = this.getResources();
                    Locale locale2 = new Locale("hi");
                    Locale.setDefault(locale2);
                    Configuration config2 = new Configuration();
                    config2.locale = locale2;
                    this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Lang_change_to_Hindi");
                    finish();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();
            });

            txtbangali.setOnClickListener(view -> {

                Editor.putString("lang", "bn");
                Editor.apply();
                if (alertMsg.isShowing()) {
                    alertMsg.dismiss();
                    Resources resources = this.getResources();
                    Locale locale2 = new Locale("bn");
                    Locale.setDefault(locale2);
                    Configuration config2 = new Configuration();
                    config2.locale = locale2;
                    this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Lang_change_to_Bang");

                    finish();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();
            });

            txturdu.setOnClickListener(view -> {
                Editor.putString("lang", "ur");
                Editor.apply();
                if (alertMsg.isShowing()) {
                    alertMsg.dismiss();
                    Resources resources = this.getResources();
                    Locale locale2 = new Locale("ur");
                    Locale.setDefault(locale2);
                    Configuration config2 = new Configuration();
                    config2.locale = locale2;
                    this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Lang_change_to_Urdu");
                    finish();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();
            });

            txtarabic.setOnClickListener(view -> {
                Editor.putString("lang", "ar");
                Editor.apply();
                if (alertMsg.isShowing()) {
                    alertMsg.dismiss();
                    Resources resources = this.getResources();
                    Locale locale2 = new Locale("ar");
                    Locale.setDefault(locale2);
                    Configuration config2 = new Configuration();
                    config2.locale = locale2;
                    this.getResources().updateConfiguration(config2, this.getResources().getDisplayMetrics());
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Lang_change_to_Arabic");
                    finish();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Sets isPrayerRefresh as soon as the dialog is shown, whichever button is later chosen, so
     * the flag does not depend on the user enabling location.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Allow access to Location Permission & Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
        PlayerConstants.isPrayerRefresh = true;
    }

    /**
     * Does nothing when Login is false. When Cancelable is true, the dialog can be dismissed and
     * the guest option is hidden. When Cancelable is false, the user must pick a provider or
     * continue as a guest.
     */
    public void OpenLoginMain(Boolean Login, Boolean Cancelable) {
        if (Login) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.loginalert, null);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setView(rootView);
            builder3.setCancelable(false);
            if (Cancelable) {
                builder3.setCancelable(true);
            }
            final AlertDialog alertMsg = builder3.create();
            alertMsg.show();
            alertMsg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertMsg.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button btgmail = alertMsg.findViewById(R.id.btngoogleLogin);
            // Each provider button starts the sign-in flow with only its own provider and Smart
            // Lock disabled, then closes the dialog. The outcome arrives in onActivityResult under
            // RC_SIGN_IN.
            btgmail.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().
                        setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme).build(), MainActivity.RC_SIGN_IN);
                alertMsg.dismiss();
            });
            Button btfacebook = alertMsg.findViewById(R.id.btnfacebooklogin);
            btfacebook.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().
                        setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme).build(), MainActivity.RC_SIGN_IN);
                alertMsg.dismiss();
            });
            Button btemail = alertMsg.findViewById(R.id.btnEmailLogin);
            btemail.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().
                        setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme).build(), MainActivity.RC_SIGN_IN);
                alertMsg.dismiss();
            });
            TextView guestLogin = alertMsg.findViewById(R.id.guestlogin);
            if (Cancelable) {
                guestLogin.setVisibility(View.GONE);
            }
            // Continuing as a guest records IsFirstTime as "false", the same flag a finished
            // sign-in attempt writes.
            guestLogin.setOnClickListener(v -> {
                Toast.makeText(this, "Continue As 'Guest User'", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();
                alertMsg.dismiss();
            });
        }
    }


    /**
     * Each badge shows when the current count exceeds its prev_ copy; for example, current 7 and
     * prev 5 give 2, so the notification badge is visible. The main settings marker is hidden
     * first and turned on by any visible badge. A non-positive notification difference syncs prev
     * to current.
     */
    public void setHeader(String... val) {
        try {
            ImageView txtNcount = header.findViewById(R.id.txtNCount);
            ImageView txtOcount = header.findViewById(R.id.txtOCount);
            ImageView txtCcount = header.findViewById(R.id.txtCCount);
            ImageView txtnew = findViewById(R.id.txtMainSettingCount);

            SharedPreferences sp1 = mContext.getSharedPreferences("notifyCounter", MODE_PRIVATE);
            //counts
            int notifyCount = sp1.getInt("current_notifyCounter", 0);
            int ordercount = sp1.getInt("current_OrderCounter", 0);
            //Prev Counts
            int prev_notifycount = sp1.getInt("prev_notifyCounter", 0);
            int prev_ordercount = sp1.getInt("prev_OrderCounter", 0);
            int finalNoti = notifyCount - prev_notifycount;
            int finalOrder = ordercount - prev_ordercount;
            txtnew.setVisibility(View.GONE);
            if (finalNoti > 0) {
                txtNcount.setVisibility(View.VISIBLE);
                txtnew.setVisibility(View.VISIBLE);
            } else {
                txtNcount.setVisibility(View.INVISIBLE);

                SharedPreferences.Editor edit = sp1.edit();
                edit.putInt("prev_notifyCounter", notifyCount);
                edit.commit();
            }

            if (finalOrder > 0) {
                txtOcount.setVisibility(View.VISIBLE);
                txtnew.setVisibility(View.VISIBLE);
            } else {
                txtOcount.setVisibility(View.INVISIBLE);

                SharedPreferences.Editor edit = sp1.edit();
                edit.putInt("current_OrderCounter", ordercount);
                edit.commit();
            }
            // The cart badge has no stored counter; it depends only on the product count from the
            // local database being above zero.
            int cartCount = db.getProductCount();

            if (cartCount > 0) {
                txtCcount.setVisibility(View.VISIBLE);
                txtnew.setVisibility(View.VISIBLE);
            } else
                txtCcount.setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
        // The toolbar background switches to the pro image for a store subscription or a valid
        // coupon; nothing here resets it for other users.
        try {
            if (toolbar != null) {
                LinearLayout lnr = toolbar.findViewById(R.id.headerlinear);
                if (PlayerConstants.isIABSubscribed) {
                    lnr.setBackgroundResource(R.drawable.headerpro);
                } else if (PlayerConstants.isSubCouponValid) {
                    lnr.setBackgroundResource(R.drawable.headerpro);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the landing data, then rebuilds the tabs. Passing isPullDown as true forces a network
     * call. Otherwise a cached response of 10 or more characters in PlayerConstants is reused. The
     * task runs on the thread pool executor, so it is not queued behind other tasks on the default
     * serial executor.
     */
    private void favouritewebservice(final Boolean isPullDown) {

        new AsyncTask<String, Void, String>() {
            // These arrays are filled on the background thread and read in onPostExecute. They
            // stay null when the request or the parsing fails.
            private JSONArray PaytmSubscriptionData;
            private JSONArray SubCoupnData;

            @Override
            protected void onPreExecute() {
                // Hides the pager and shows the loader and the refresh spinner while data loads.
                // Outside India the middle tab is removed here, and the three-tab check stops a
                // repeated fetch from removing a second tab.
                pg1.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                swipeView.setRefreshing(true);
                // the store tab is removed only once outside India
                if (!PlayerConstants._CountryCode.equals("in") && tabLayout.getTabCount() == 3) {
                    tabLayout.removeTabAt(1);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences pres = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId1 = pres.getString("UserId", null);
                    String Language = pres.getString("lang", "en");
                    if (PlayerConstants.UAT_ServiceResultWatch.length() < 10 || isPullDown) {
                        // The user id is concatenated without quotes, so a missing UserId becomes
                        // the JSON literal null, while the language is sent as a quoted string.
                        String json = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId1 + ",\"language\":\"" + Language + "\"}";
                        String serviceName = "wsDev_AppLandingData_MuslimNewWatchV3";
                        serachresult = webservice.invokeHelloWorldWS(json, serviceName, "json");
                        PlayerConstants.UAT_ServiceResultWatch = serachresult;
                    } else {
                        serachresult = PlayerConstants.UAT_ServiceResultWatch;
                    }
                    // The counts sit in the first element of CountData and arrive as strings, so a
                    // non-numeric value throws into the catch below.
                    JSONObject mainJson = new JSONObject(serachresult);
                    JSONArray CountData = mainJson.getJSONArray("CountData");
                    JSONObject objJson = CountData.getJSONObject(0);
                    int _notify_count = Integer.parseInt(objJson.getString("notificationCount"));
                    int _order_count = Integer.parseInt(objJson.getString("orderCount"));
                    int _streamMinute = Integer.parseInt(objJson.getString("streamMinute"));
                    String _proPoint = objJson.getString("proPoint");
                    // commit writes synchronously; that is fine off the UI thread, and the counts
                    // are on disk before onPostExecute calls setHeader.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("notifyCounter", MODE_PRIVATE).edit();
                    editor.putInt("current_notifyCounter", _notify_count);
                    editor.putInt("current_OrderCounter", _order_count);
                    editor.putInt("stream_Minute", _streamMinute);
                    editor.putString("proPoint", _proPoint);
                    editor.commit();

                    SubCoupnData = mainJson.getJSONArray("SubCouponSubscriptionData");

                    PaytmSubscriptionData = mainJson.getJSONArray("PaytmSubscriptionData");

                } catch (Exception e) {
                    // Any failure clears the cache, so the next call fetches again instead of
                    // reusing a bad response. The arrays stay null, so the subscription flags
                    // below remain unchanged.
                    PlayerConstants.UAT_ServiceResultWatch = "";
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result1) {
                pg1.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                // The old adapter is detached before a new one is attached, so the pager drops its
                // current pages when it is rebuilt after a refresh.
                viewPager.setAdapter(null);

                // A non-empty coupon array takes priority: it first resets isSubCouponValid, then
                // sets it only if isUserCouponSubscribed contains "true". When the coupon array is
                // empty or missing, the second subscription array decides instead. For example, an
                // empty coupon array and a second array whose first item has isUserPaytmSubscribed
                // "true" set both isSubCouponValid and isPaytmSubsValid.
                if (SubCoupnData != null) {
                    if (SubCoupnData.length() > 0) {
                        PlayerConstants.isSubCouponValid = false;
                        try {
                            JSONObject objSubCoupon = SubCoupnData.getJSONObject(0);
                            String isUserCouponSubscribed = objSubCoupon.getString("isUserCouponSubscribed");
                            String subCouponCode = objSubCoupon.getString("subCouponCode");
                            String subCouponValidity = objSubCoupon.getString("subCouponValidity");
                            String subCuponDescription = objSubCoupon.getString("subCuponDescription");
                            if (isUserCouponSubscribed.contains("true")) {
                                PlayerConstants.isSubCouponValid = true;
                                PlayerConstants.SubCouponCode = subCouponCode;
                                PlayerConstants.SubCouponValidity = subCouponValidity;
                                PlayerConstants.SubCouponDescription = subCuponDescription;
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (PaytmSubscriptionData != null && PaytmSubscriptionData.length() >= 1) {
                            try {
                                JSONObject objSubCoupon = PaytmSubscriptionData.getJSONObject(0);
                                String isUserCouponSubscribed = objSubCoupon.getString("isUserPaytmSubscribed");
                                String subCouponCode = objSubCoupon.getString("subscriptionCode");
                                String subCouponValidity = objSubCoupon.getString("subscriptionValidity");
                                String subCuponDescription = objSubCoupon.getString("subscriptionDescription");
                                if (isUserCouponSubscribed.contains("true")) {
                                    PlayerConstants.isSubCouponValid = true;
                                    PlayerConstants.isPaytmSubsValid = true;
                                    PlayerConstants.SubCouponCode = subCouponCode;
                                    PlayerConstants.SubCouponValidity = subCouponValidity;
                                    PlayerConstants.SubCouponDescription = subCuponDescription;
                                } else {
                                    PlayerConstants.isSubCouponValid = false;
                                }
                            } catch (Exception e) {
                                PlayerConstants.isSubCouponValid = false;
                            }
                        }
                    }
                } else {
                    if (PaytmSubscriptionData != null && PaytmSubscriptionData.length() >= 1) {
                        try {
                            JSONObject objSubCoupon = PaytmSubscriptionData.getJSONObject(0);
                            String isUserCouponSubscribed = objSubCoupon.getString("isUserPaytmSubscribed");
                            String subCouponCode = objSubCoupon.getString("subscriptionCode");
                            String subCouponValidity = objSubCoupon.getString("subscriptionValidity");
                            String subCuponDescription = objSubCoupon.getString("subscriptionDescription");
                            if (isUserCouponSubscribed.contains("true")) {
                                PlayerConstants.isSubCouponValid = true;
                                PlayerConstants.isPaytmSubsValid = true;
                                PlayerConstants.SubCouponCode = subCouponCode;
                                PlayerConstants.SubCouponValidity = subCouponValidity;
                                PlayerConstants.SubCouponDescription = subCuponDescription;
                            } else {
                                PlayerConstants.isSubCouponValid = false;
                            }
                        } catch (Exception e) {
                            PlayerConstants.isSubCouponValid = false;
                        }
                    }
                }
                MyAdapter myadapter = null;
                // In India the adapter gets the current tab count and every page is kept alive.
                // Elsewhere the middle tab is removed if it is still there, and the adapter always
                // has two pages, so the tab positions match the pages MyAdapter returns.
                if (PlayerConstants._CountryCode.equals("in")) {
                    myadapter = new MyAdapter(MainActivity.this, getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setOffscreenPageLimit(3);
                } else {
                    if (tabLayout.getTabCount() == 3) {
                        tabLayout.removeTabAt(1);
                    }
                    myadapter = new MyAdapter(MainActivity.this, getSupportFragmentManager(), 2);
                    viewPager.setOffscreenPageLimit(2);
                }
                viewPager.setAdapter(myadapter);
                // Selecting the first tab is needed because the pager and tabs are rebuilt; it
                // also fires the tab listener's Watch analytics event.
                tabLayout.getTabAt(0).select();
                swipeView.setRefreshing(false);
                // The header is refreshed only after the counters from the response have been
                // saved, so the badges reflect the new counts.
                setHeader("Home");
                LoadGoogleBannerAd();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Every branch falls through to close the drawer, and returning true marks the item as
     * handled. Subscribed users get a toast with the expiry instead of the coupon or subscription
     * flow.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.drawer_language) {
            SetLangauge();
        } else if (id == R.id.drawer_myprofile) {
            Intent i = new Intent(this, SettingActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else if (id == R.id.drawer_coupon) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "RemoveAdsClick");
            Tracker.sendEvent(new Tracker.Event("CouponRedeem").addCustom("Page", "SettingPage").setName("CouponRedeemClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else
                RedeemCoupon();

        } else if (id == R.id.drawer_removeads) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "RemoveAdsClick");
            Tracker.sendEvent(new Tracker.Event("RemoveAdsClick").addCustom("Page", "SettingPage").setName("RemoveAdsClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else
                LoadSubscriptionsForSetting(this);
        } else if (id == R.id.drawer_newupdate) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "NewUpdate");
            Tracker.sendEvent(new Tracker.Event("NewUpdate").addCustom("Page", "SettingPage").setName("NewUpdate"));
            CheckNewUpdate();
        } else if (id == R.id.drawer_rate) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RateUs");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, GetCountryPrefix() + "RateUs");
            Tracker.sendEvent(new Tracker.Event("RateUs").addCustom("Page", "Setting").setName("RateUs"));
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.APP_LINK))));
        } else if (id == R.id.drawer_whyads) {
            Intent myint = new Intent(this, CoomnWebView.class);
            myint.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Why%20Ads.html");
            myint.putExtra("name", getString(R.string.why_ad));
            startActivity(myint);
        } else if (id == R.id.drawer_privacy) {
            Intent myint = new Intent(this, CoomnWebView.class);
            myint.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
            myint.putExtra("name", getString(R.string.privacy_policy));
            startActivity(myint);
        } else if (id == R.id.drawer_terms) {
            Intent myint = new Intent(this, CoomnWebView.class);
            myint.putExtra("url", "https://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
            myint.putExtra("name", getString(R.string.terms_of_use));
            startActivity(myint);
        } else if (id == R.id.drawer_feedback) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Feedback");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "Feedback");
            Tracker.sendEvent(new Tracker.Event("Feedback").addCustom("Page", "Setting").setName("Feedback"));
            // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps, and the
            // recipient and subject are passed as extras.
            Intent intent1 = new Intent(Intent.ACTION_SENDTO);
            intent1.setData(Uri.parse("mailto:"));
            intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"support.ibaadat@mail.example"});
            intent1.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");
            startActivity(Intent.createChooser(intent1, "Feedback"));
        } else if (id == R.id.drawer_callus) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "CallUs");
            FirebaseAddAnalytics.AddEventLog(MainActivity.this, b, "CallUs");
            Tracker.sendEvent(new Tracker.Event("CallUs").addCustom("Page", "Setting").setName("CallUs"));
            Intent intentCallUs = new Intent(Intent.ACTION_DIAL);
            intentCallUs.setData(Uri.parse(
                    "tel:0000000000"));
            startActivity(intentCallUs);

        }
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * The coupon dialog cannot be dismissed by tapping outside; only the no-thanks text closes it.
     * Verify asks a signed-out user to sign in first, flags an empty code inline, and sends a
     * non-empty code to ValidateSubscriptionCoupon.
     */
    private void RedeemCoupon() {
        try {
            View mView = LayoutInflater.from(this).inflate(R.layout.couponalert, null);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setView(mView);
            mBuilder.setCancelable(false);
            final AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button btnshare = alertDialog.findViewById(R.id.btn_verify);
            EditText edtcouponcode = alertDialog.findViewById(R.id.edt_subcouponcode);
            btnshare.setOnClickListener(view -> {
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    OpenLogin(true, RC_SIGN_IN);
                } else {
                    if (edtcouponcode.getText().length() > 0) {
                        if (PlayerConstants.isSubCouponValid) {
                            Toast.makeText(this, "You already validate Coupon " + PlayerConstants.SubCouponCode + " Valid till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_LONG).show();
                        } else {
                            ValidateSubscriptionCoupon(null, edtcouponcode.getText().toString());
                        }
                    } else {
                        edtcouponcode.setError(getString(R.string.enter_coupon_code));
                    }
                }
            });
            TextView nothanks = alertDialog.findViewById(R.id.nothanks);
            nothanks.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
        } catch (Exception e) {

        }

    }

    /**
     * Every result first goes to the Facebook callback manager, and then the request code is
     * matched. On a finished sign-in, an existing Firebase user's name and email are saved to
     * UserDetails. IsFirstTime becomes "false" whether sign-in succeeded or not. Exceptions are
     * swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (isGPSRequestFromIntent) {
                // The allowed-providers setting is a list of provider names, so a match on either
                // gps or network counts as location being enabled.
                String provider = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                if (provider.contains("gps") || provider.contains("network")) { // a location provider is enabled
                    Intent k = new Intent(mContext, MapsActivity.class);
                    startActivity(k);
                }
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_SIGN_IN) {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (resultCode == RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());
                        SharedPreferences sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edt = sp.edit();
                        edt.putString("userName", user.getDisplayName());
                        edt.putString("userEmail", user.getEmail());
                        edt.commit();
                        Toast.makeText(this, "Continue As " + user.getDisplayName(), Toast.LENGTH_LONG).show();
                    }
                }
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();
            } else if (requestCode == 10923) {
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_CANCELED) {
                    if (data == null) {
                        Toast.makeText(mContext, "No Response From EKO", Toast.LENGTH_LONG).show();
                    } else {
                        String result = data.getStringExtra("result");
                        Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                        if (result != null && result.equalsIgnoreCase("")) {
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        if ((MainActivity.this instanceof MainActivity)) {
            // Back always asks for confirmation. Confirming stops the audio service and then goes
            // through LoadGoogleIntAd with no target intent, which ends in an interstitial or in
            // the thank-you exit.
            AlertDialog.Builder alertDisbleMANUAL = new AlertDialog.Builder(this)
                    .setTitle(R.string.quit)
                    .setMessage(R.string.msg_exit)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        try {
                            stopService(new Intent(this, AudioPlayerService.class));
                        } catch (Exception e) {
                        }
                        LoadGoogleIntAd(null);

                    }).setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
            alertDisbleMANUAL.create().show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume lets the badges pick up counters that other screens
        // acknowledged while this one was paused.
        setHeader("Home");
        super.onResume();
    }

    /**
     * Maps pager positions to tab fragments by the tab count. Two tabs give Watch and Utility; any
     * other count gives Watch, Store and Utility. A position outside those returns null, so
     * totalTabs must match the tabs actually shown.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        int totalTabs;

        public MyAdapter(Context c, FragmentManager fm, int totalTabs) {
            super(fm);
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            if (totalTabs == 2) {
                if (position == 0) {
                    return new FragmentWatch();
                }
                if (position == 1) {
                    return new FragmentUtility();
                }
            } else {
                if (position == 0) {
                    return new FragmentWatch();
                }
                if (position == 1) {
                    return new FragmentStore();
                }
                if (position == 2) {
                    return new FragmentUtility();
                }
            }
            return null;
        }


        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    /**
     * Shows a short thank-you dialog, and after 2500 ms on the Timer's own thread it dismisses the
     * dialog and opens the home screen. It then finishes this activity and ends the process with
     * System.exit.
     */
    void LoadThankMessage() {
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
        alBuilder.setTitle("Example Ibaadat");
        alBuilder.setMessage("Thank you for using the Example Ibaadat app.");
        alBuilder.setCancelable(true);
        final AlertDialog closedialog = alBuilder.create();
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
                MainActivity.this.finish();
                System.exit(0);
            }
        }, 2500);
    }


    /**
     * A null intent marks the exit path. When ads are off, null leads to the thank-you exit and a
     * real intent is simply started. Exceptions are swallowed.
     */
    void LoadGoogleIntAd(Intent intent) {
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(intent, context);
            } else {
                if (intent == null) {
                    LoadThankMessage();
                } else {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The ad view is created fresh each time and replaces any earlier one in the container. Its
     * unit id and size must be set before loadAd. The listener shows the container only after an
     * ad loads and hides it on failure, and the container is also hidden when ads are off.
     */
    public void LoadGoogleBannerAd() {
        //Banner Ads
        final FrameLayout mAdView = findViewById(R.id.adView);
        if (IsGoogleAdsShowing()) {
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.removeAllViews();
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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
    }

    /**
     * Called by ForceUpdateChecker. The dialog cannot be cancelled by tapping outside, so the user
     * must choose Update, which opens the given URL, or Later.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl, String updateDesc) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).
                setTitle("New version available").setMessage(updateDesc).
                setPositiveButton("Update",
                        (dialog1, which) -> redirectStore(updateUrl)).
                setNegativeButton("Later",
                        (dialog12, which) -> dialog12.dismiss()).setCancelable(false).create();
        dialog.show();
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // NEW_TASK lets the store or browser open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean screenOn = PlayerConstants.screen_on;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the screen flag in the shared static state whenever the system saves this
        // activity's state.
        PlayerConstants.screen_on = true;
        super.onSaveInstanceState(outState);
    }


}
