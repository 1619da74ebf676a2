/*
 * Runs the app's home screen: a collapsing header with the Hijri and Gregorian date, the next
 * prayer, a live countdown and Sehri/Iftar times, then three server-driven sections whose taps
 * open other screens. onCreate wires the views and then calls BindUtilityIocns, GetPrayerTiming
 * and BindData in that order, because the later two read the preference objects the first one
 * loads. Prayer times come from stored coordinates, or from a freshly fetched location, fed to
 * NewPrayTime. A CountDownTimer counts down to the next prayer and, when it ends, calls
 * GetPrayerTiming again to move on to the following one. Section content is fetched once, cached
 * as a JSON string in PlayerConstants.MidPageData, and parsed into lists of maps. Those lists are
 * shared with the adapters, which report taps back through one click interface keyed by a section
 * tag.
 */
package com.obnetra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.MidGridViewAdapter;
import com.Adapter.MidPageClickInterface;
import com.Adapter.myMidPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.services.LocationAddress;
import com.obnetra.Community.MasterPost;
import com.obnetra.HijriCalandar.DateConverter;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.Quran.QuranMaster;
import com.obnetra.azan.NewPrayTime;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.azan.PrayerTime;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members not declared in this class, such as MyPrefsFile, GPSData, customprefs,
 * ShowGoogleIntAdNewSDK, OpenLogin, AddFacebookEvent, GetCountryPrefix and showSettingsAlert. With
 * no other source for them in view, they are inherited through BaseActivity.
 */
public class MidMain extends BaseActivity {

    /**
     * The plain labels sit in the expanded prayer block and the Toolbar variants in the compact
     * row shown when the app bar is fully collapsed. Code that updates one keeps the other in
     * step, for example by copying the upcoming prayer text across.
     */
    private TextView txtPrayerLocation,txtPrayerUpcoming,txtPrayerUpcomingToolbar,txtPrayerCounter,txtPrayerSehri,txtPrayerIftar,txtPrayerViewAll,txtToday,txtTodayToolbar;
    /**
     * Created anew on each GetPrayerTiming call. It is used only for the last-known-location
     * lookup when no coordinates are stored.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private ImageView imgmainPrayer;
    /**
     * Holds whichever grid adapter BindList built last. When both grids have items it ends up
     * referring to the ecom adapter, not the utility one.
     */
    private MidGridViewAdapter midGridViewAdapter;
    /**
     * Assigned by Click, which BindData runs before BindList hands this reference to the pager and
     * grid adapters. If that order were reversed, the adapters would receive null.
     */
    private MidPageClickInterface midPageClickInterface;
    /**
     * Each element is a HashMap<String, Object> built in BindList. Click indexes these lists by
     * the position the adapter reports, so each list must keep the same order as its adapter's
     * data.
     */
    ArrayList<Object> ibaadatDataList, utilityDataList, ecomDataList;
    /**
     * Parsed UtilityList entries. Once the whole array parses they are published to
     * PlayerConstants.HorizontalList; nothing else in this class reads them.
     */
    ArrayList<Object> horizontalList;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The one live countdown for the header. It is cancelled before each replacement and again in
     * onDestroy, so an old timer never keeps writing to the counter.
     */
    CountDownTimer counter;
    CardView cardIbaadatTV,cardUtilty,cardEcom;
    RecyclerView listIbaadatTV,listUtility,listEcom;
    /**
     * Kept as a field so onDestroy can clear its listener after the request has been started.
     */
    AsyncCommonClass loadData;
    /**
     * constrainPrayer is the expanded prayer block and tool_constrainMene the compact toolbar row.
     * The app bar offset listener shows exactly one of them at a time.
     */
    ConstraintLayout constrainPrayer,tool_constrainMene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mid_main);
        TopToolBarClickAzan(this);
        tool_constrainMene=findViewById(R.id.tool_constrainMenu);
        constrainPrayer=findViewById(R.id.constrainPrayer);
        txtPrayerLocation=findViewById(R.id.txtPrayerLocation);
        imgmainPrayer=findViewById(R.id.imgmainPrayer);
        txtPrayerUpcoming=findViewById(R.id.txtPrayerUpcoming);
        txtPrayerIftar=findViewById(R.id.txtPrayerIftar);
        txtPrayerSehri=findViewById(R.id.txtPrayerSehri);
        txtPrayerUpcomingToolbar=findViewById(R.id.txtPrayerUpcomingToolbar);
        txtPrayerCounter=findViewById(R.id.txtPrayerCounter);
        txtToday=findViewById(R.id.txtToday);
        txtTodayToolbar=findViewById(R.id.txtTodayToolbar);
        cardIbaadatTV=findViewById(R.id.cardIbaadatTV);
        cardUtilty=findViewById(R.id.cardUtilty);
        cardEcom=findViewById(R.id.cardEcom);
        listIbaadatTV=findViewById(R.id.listIbaadatTV);
        listUtility=findViewById(R.id.listUtility);
        listEcom=findViewById(R.id.listEcom);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // AppBarLayout reports an offset of 0 when fully expanded, falling to minus
        // getTotalScrollRange when fully collapsed. Only the fully collapsed state switches to the
        // compact row.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            // The absolute offset equals the range only at the collapsed end. For example, with a
            // range of 400, only an offset of -400 matches; -399 still counts as expanded.
            if (Math.abs(verticalOffset) == appBarLayout1.getTotalScrollRange()) {
                //Collapse
                tool_constrainMene.setVisibility(View.VISIBLE);
                constrainPrayer.setVisibility(View.GONE);
            }
            else{
                // Both branches do the same thing, so any offset short of full collapse hides the
                // compact row and shows the prayer block.
                if (verticalOffset<100){
                    tool_constrainMene.setVisibility(View.GONE);
                    constrainPrayer.setVisibility(View.VISIBLE);
                }
                else{
                    tool_constrainMene.setVisibility(View.GONE);
                    constrainPrayer.setVisibility(View.VISIBLE);
                }
                //Expand
            }
        });

        // Tapping the location text passes openSetting=true. That is the only way here to ask for
        // location permission or query the last location when no coordinates are stored yet.
        txtPrayerLocation.setOnClickListener(view -> GetPrayerTiming(true));
        // Both the expanded and toolbar date labels open the Hijri calendar screen directly,
        // without the ad helper.
        txtToday.setOnClickListener(view -> {startActivity(new Intent(this, IslamicHijriCalandar.class));});
        txtTodayToolbar.setOnClickListener(view -> {startActivity(new Intent(this, IslamicHijriCalandar.class));});
        imgmainPrayer.setOnClickListener(view -> {startActivity(new Intent(this, PrayerTime.class));});
        ImageView ivPrayerSetting=findViewById(R.id.imgtoolprayerSetting);
        ivPrayerSetting.setOnClickListener(view -> {OpenSettingPopup();});
        txtPrayerUpcomingToolbar.setOnClickListener(view -> {startActivity(new Intent(this, PrayerTime.class));});
        // The expanded upcoming-prayer text and the counter open PrayerTime through the ad helper.
        // The toolbar text and the prayer image open it directly.
        txtPrayerUpcoming.setOnClickListener(view -> {ShowGoogleIntAdNewSDK(new Intent(this, PrayerTime.class),this);});
        txtPrayerCounter.setOnClickListener(view -> {ShowGoogleIntAdNewSDK(new Intent(this, PrayerTime.class),this);});
        // This view also anchors the settings popup, so it must be found before OpenSettingPopup
        // can be triggered from either settings control.
        txtPrayerViewAll=findViewById(R.id.txtPrayerSetting);
        txtPrayerViewAll.setOnClickListener(view -> {OpenSettingPopup();});
        // Loads GPSData and MyPrefsFile and fills the date labels. GetPrayerTiming reads GPSData
        // and BindData reads MyPrefsFile, so this call must stay first.
        BindUtilityIocns();
        // openSetting=false: with no stored coordinates this does nothing, and the header keeps
        // its layout text until the user taps the location label.
        GetPrayerTiming(false);
        // Either binds the cached section data at once or starts the request whose listener binds
        // it later.
        BindData();
        final FrameLayout mAdView = findViewById(R.id.adView);
        // With ads enabled, a banner view is built in code and placed in the adView frame. With
        // ads disabled the frame is hidden so it takes no room.
        if(IsGoogleAdsShowing()) {
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            // The ad size must be set before loadAd. Here it comes from getAdSize for this
            // activity.
            adView.setAdSize(getAdSize(this));
            // Load ads into Banner Ads
            adView.loadAd(adRequest);

            // Set the Ad Listener to the AdView
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load hides the whole frame, so no empty banner slot remains in the
                    // layout.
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

        }
        else{
            mAdView.setVisibility(View.GONE);
        }

        TopBarBackClick();
        // The theme key defaults to "white". That theme and the two named ones tint the bottom bar
        // icons with darkcard; every other theme keeps the layout's colours.
        String selectedTheme = customprefs.getString("theme", "white");
        if (selectedTheme.equals("white") || selectedTheme.equals("themethree") || selectedTheme.equals("themefour")){
            ImageView imgbtm_cart = findViewById(R.id.btm_cart);
            ImageView imgbtm_quran = findViewById(R.id.btm_quran);
            ImageView imgbtm_Home = findViewById(R.id.btm_Home);
            ImageView imgbtm_community = findViewById(R.id.btm_community);
            imgbtm_cart.setColorFilter(getResources().getColor(R.color.darkcard));
            imgbtm_quran.setColorFilter(getResources().getColor(R.color.darkcard));
            imgbtm_Home.setColorFilter(getResources().getColor(R.color.darkcard));
            ImageView imgbtm_subs = findViewById(R.id.btm_subs);
            imgbtm_subs.setColorFilter(getResources().getColor(R.color.darkcard));
            imgbtm_community.setColorFilter(getResources().getColor(R.color.darkcard));
            ImageView imgbtm_customize = findViewById(R.id.btm_customize);
            imgbtm_customize.setColorFilter(getResources().getColor(R.color.darkcard));
            ImageView imgbtm_home = findViewById(R.id.btm_home);
            imgbtm_home.setColorFilter(getResources().getColor(R.color.darkcard));
        }

        // Runs for every theme after the tint block, so the home icon always ends up green, even
        // when the block just above tinted it dark.
        ImageView imgbtm_home = findViewById(R.id.btm_home);
        imgbtm_home.setColorFilter(getResources().getColor(R.color.green));
        TextView txt_btm_Home = findViewById(R.id.btm_txtHome);
        txt_btm_Home.setTextColor(getResources().getColor(R.color.green));
        // Keeps the current typeface family and only adds bold, marking Home as the selected tab.
        txt_btm_Home.setTypeface(txt_btm_Home.getTypeface(), Typeface.BOLD);

        // One open event per onCreate, with the item name also used as the event name.
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "MidPageOpen");
        AddFacebookEvent("MidPageOpen", bundle, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Click must run first so the shared click interface exists before BindList passes it to the
     * adapters. The page JSON is fetched only while the process-wide cache string is empty. Later
     * openings, and recreated activities in the same process, bind from the cache without a
     * request.
     */
    void BindData() {
        Click();
        if (PlayerConstants.MidPageData.length() == 0) {
            // The language code sent to the server and later used by BindList both default to "en"
            // when none is stored.
            String lang = MyPrefsFile.getString("lang", "en");
            // Built by string concatenation. For example, with app_id "A1" and lang "en" the body
            // is {"appDevId":"A1","type":"en"}.
            String text = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"type\":\"" + lang + "\"}";
            loadData = new AsyncCommonClass(text, "wsGetMiddlePageDataV1");
            loadData.execute();
            // Stores the reply in the cache before binding, so a reopened screen skips the
            // request. onDestroy sets this listener to null.
            loadData.setListener(content -> {
                PlayerConstants.MidPageData = content;
                BindList(content);
                // The strip (TopBarBackClick) was set up before this data came in.
                TopBarBackClick();
            });

        }
         else {
            // Cached content is re-parsed on every opening; lists and adapters are rebuilt from
            // the string each time.
            BindList(PlayerConstants.MidPageData);
        }
    }

    /**
     * Parses the page JSON into four lists and binds the three visible sections. A section with no
     * parsed items has its card hidden. If content is not JSON or any of the four top-level arrays
     * is missing, the outer catch swallows the error before any section is bound or hidden.
     */
    void BindList(String content) {

        try {
            JSONObject jp = new JSONObject(content);
            // IbaadatData feeds the auto-scrolling pager, UtilityData and EcomData the two grids,
            // and UtilityList only the static horizontal list.
            JSONArray teardata = jp.getJSONArray("IbaadatData");
            JSONArray daiydata = jp.getJSONArray("UtilityData");
            JSONArray backdata = jp.getJSONArray("EcomData");
            JSONArray mainMenuData = jp.getJSONArray("UtilityList");
            // Fresh lists on every call, so a second BindList never appends to items from an
            // earlier one.
            ibaadatDataList = new ArrayList<>();
            utilityDataList = new ArrayList<>();
            ecomDataList = new ArrayList<>();
            horizontalList = new ArrayList<>();
            String lang = MyPrefsFile.getString("lang", "en");
            // Every key read with getString without an isNull check is required. A missing one throws JSONException, which
            // ends only this section's loop and keeps the items parsed before it.
            try {
                for (int i = 0; i < teardata.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    JSONObject c = teardata.getJSONObject(i);
                    // categoryId, subCategoryId, contentId, displayMode and the image key are
                    // required. A missing one throws on that item, ending this section's loop.
                    map.put("categoryId", c.getString("categoryId"));
                    map.put("subCategoryId", c.getString("subCategoryId"));
                    map.put("contentId", c.getString("contentId"));
                    // isNull is true both for an absent key and an explicit JSON null, so
                    // productId is always a string and "" in either case.
                    map.put("productId", c.isNull("productId") ? "" : c.getString("productId"));
                    map.put("displayMode", c.getString("displayMode"));
                    // The pager reads its image from bannerURL while both grids read displayURL.
                    // All three store it under displayURL, so Click and the adapters never need to
                    // tell the sections apart.
                    map.put("displayURL", c.getString("bannerURL"));
                    // optString returns "" when otherURL is absent. The banner branch in Click
                    // treats "" as too short to open.
                    map.put("otherURL", c.optString("otherURL"));
                    // For hi, bn, ur and ar the localized key is used unless it is null or
                    // missing, then displayText. For example, lang ur with displayTextUr null
                    // shows displayText. For any other lang value no displayText entry is added,
                    // so later reads of it return null.
                    if (lang.equals("en"))
                        map.put("displayText", c.getString("displayText"));
                    else if (lang.equals("hi"))
                        map.put("displayText", c.isNull("displayTextHn") ? c.getString("displayText") : c.getString("displayTextHn"));
                    else if (lang.equals("bn"))
                        map.put("displayText", c.isNull("displayTextBn") ? c.getString("displayText") : c.getString("displayTextBn"));
                    else if (lang.equals("ur"))
                        map.put("displayText", c.isNull("displayTextUr") ? c.getString("displayText") : c.getString("displayTextUr"));
                    else if (lang.equals("ar"))
                        map.put("displayText", c.isNull("displayTextAr") ? c.getString("displayText") : c.getString("displayTextAr"));

                    ibaadatDataList.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < daiydata.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    JSONObject c = daiydata.getJSONObject(i);
                    map.put("categoryId", c.getString("categoryId"));
                    map.put("subCategoryId", c.getString("subCategoryId"));
                    map.put("contentId", c.getString("contentId"));
                    map.put("productId", c.isNull("productId") ? "" : c.getString("productId"));
                    map.put("displayMode", c.getString("displayMode"));
                    map.put("displayURL", c.getString("displayURL"));
                    map.put("otherURL", c.optString("otherURL"));
                    // Same language fallback as the pager section: English text is used wherever
                    // the localized field is null.
                    if (lang.equals("en"))
                        map.put("displayText", c.getString("displayText"));
                    else if (lang.equals("hi"))
                        map.put("displayText", c.isNull("displayTextHn") ? c.getString("displayText") : c.getString("displayTextHn"));
                    else if (lang.equals("bn"))
                        map.put("displayText", c.isNull("displayTextBn") ? c.getString("displayText") : c.getString("displayTextBn"));
                    else if (lang.equals("ur"))
                        map.put("displayText", c.isNull("displayTextUr") ? c.getString("displayText") : c.getString("displayTextUr"));
                    else if (lang.equals("ar"))
                        map.put("displayText", c.isNull("displayTextAr") ? c.getString("displayText") : c.getString("displayTextAr"));


                    utilityDataList.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < backdata.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    JSONObject c = backdata.getJSONObject(i);
                    map.put("categoryId", c.getString("categoryId"));
                    map.put("subCategoryId", c.getString("subCategoryId"));
                    map.put("contentId", c.getString("contentId"));
                    map.put("productId", c.isNull("productId") ? "" : c.getString("productId"));
                    map.put("displayMode", c.getString("displayMode"));
                    map.put("displayURL", c.getString("displayURL"));
                    // otherURL is optional here too; only the keys read with getString can end the
                    // loop early.
                    map.put("otherURL", c.optString("otherURL"));
                    if (lang.equals("en"))
                        map.put("displayText", c.getString("displayText"));
                    else if (lang.equals("hi"))
                        map.put("displayText", c.isNull("displayTextHn") ? c.getString("displayText") : c.getString("displayTextHn"));
                    else if (lang.equals("bn"))
                        map.put("displayText", c.isNull("displayTextBn") ? c.getString("displayText") : c.getString("displayTextBn"));
                    else if (lang.equals("ur"))
                        map.put("displayText", c.isNull("displayTextUr") ? c.getString("displayText") : c.getString("displayTextUr"));
                    else if (lang.equals("ar"))
                        map.put("displayText", c.isNull("displayTextAr") ? c.getString("displayText") : c.getString("displayTextAr"));

                    ecomDataList.add(map);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Each UtilityList entry becomes a map of title, header, image, ids, mode,
                // imageRatio and feedURL. That is a different key set from the three section
                // lists.
                for (int i = 0; i < mainMenuData.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    JSONObject c = mainMenuData.getJSONObject(i);

                    // Unlike the sections above, title and header have no English fallback. A
                    // missing localized key throws and ends this loop, and an unrecognised lang
                    // leaves both keys out.
                    if (lang.equals("en")) {
                        map.put("title", c.getString("feedTitle"));
                        map.put("header", c.getString("feedDescription"));
                    } else if (lang.equals("hi")) {
                        map.put("title", c.getString("feedTitleHn"));
                        map.put("header", c.getString("feedDescriptionHn"));
                    } else if (lang.equals("bn")) {
                        map.put("title", c.getString("feedTitleBn"));
                        map.put("header", c.getString("feedDescriptionBn"));
                    } else if (lang.equals("ur")) {
                        map.put("title", c.getString("feedTitleUr"));
                        map.put("header", c.getString("feedDescriptionUr"));
                    } else if (lang.equals("ar")) {
                        map.put("title", c.getString("feedTitleAr"));
                        map.put("header", c.getString("feedDescriptionAr"));
                    }

                    map.put("image", c.getString("feedImage"));
                    map.put("categoryId", c.getString("categoryId"));
                    map.put("subCategoryId", c.getString("subCategoryId"));
                    map.put("songId", c.getString("songId"));
                    // productId is read with getString here, so a missing value ends the loop
                    // instead of becoming "".
                    map.put("productId", c.getString("productId"));
                    map.put("mode", c.getString("mode"));
                    map.put("imageRatio", c.getString("imageRatio"));
                    map.put("feedURL", c.getString("feedURL"));

                    horizontalList.add(map);
                }
                // Published only when every entry parses. On an exception the static keeps
                // whatever value it held before.
                PlayerConstants.HorizontalList = horizontalList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no pager items the whole card is hidden, and the pager and its dots are never
            // set up.
            if (ibaadatDataList.size() > 0) {
                final AutoScrollViewPager viewPager = findViewById(R.id.pager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Creates a new listener object; it acts only on down, move and up events.
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        PointF DownPT = new PointF();
                        PointF StartPT = new PointF();
                        int eid = event.getAction();
                        switch (eid) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_UP:
                                // Keep the parent from taking over the pager's touch events
                                ViewGroup parent = (ViewGroup) v;
                                parent.requestDisallowInterceptTouchEvent(true);
                                if (DownPT.x == StartPT.x && DownPT.y == StartPT.y) {
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the pager still swipes
                        // and its pages still receive taps.
                        return false;
                    }
                });

                // The "ibaadattv" tag is what the adapter hands back to Click, which uses it to
                // select ibaadatDataList.
                viewPager.setAdapter(new myMidPagerAdapter(this, ibaadatDataList, midPageClickInterface, "ibaadattv"));
                // 10000 ms gives one automatic page turn every 10 s. With setCycle(true) the last
                // page wraps back to the first.
                viewPager.setInterval(10000);
                viewPager.startAutoScroll();
                viewPager.setCycle(true);
                viewPager.setCurrentItem(0);
                // The dots indicator is bound to the same pager view by id, so it tracks both
                // swipes and automatic turns.
                DotsIndicator dotIndicator = findViewById(R.id.dots_indicator);
                dotIndicator.setViewPager((ViewPager) findViewById(R.id.pager));
            } else {
                cardIbaadatTV.setVisibility(View.GONE);
            }
            if (utilityDataList.size() > 0) {
                // The "utility" tag routes taps from this grid to utilityDataList in Click.
                midGridViewAdapter = new MidGridViewAdapter(this, utilityDataList, midPageClickInterface, "utility");
                // The adapter also receives the stored language code, defaulting to "en".
                midGridViewAdapter.setResources(this, MyPrefsFile.getString("lang", "en"));
                // Three columns: for example, 7 items lay out as rows of 3, 3 and 1.
                listUtility.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                listUtility.setItemAnimator(new DefaultItemAnimator());
                listUtility.setAdapter(midGridViewAdapter);
                // The adapter was just attached with its full list, so this refresh is only a
                // redraw request.
                midGridViewAdapter.notifyDataSetChanged();
            } else {
                cardUtilty.setVisibility(View.GONE);
            }
            if (ecomDataList.size() > 0) {
                // Reuses the same field for the ecom grid. The utility grid keeps its own adapter
                // through setAdapter.
                midGridViewAdapter = new MidGridViewAdapter(this, ecomDataList, midPageClickInterface, "ecom");
                midGridViewAdapter.setResources(this, MyPrefsFile.getString("lang", "en"));
                listEcom.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                listEcom.setItemAnimator(new DefaultItemAnimator());
                listEcom.setAdapter(midGridViewAdapter);
                midGridViewAdapter.notifyDataSetChanged();
            } else {
                cardEcom.setVisibility(View.GONE);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the one click handler shared by the pager and both grids. The adapter reports a
     * position and its section tag; the handler reads that item's map, logs the tap to two
     * analytics calls and dispatches on displayMode. Modes are matched exactly up to the map
     * searches, lower-cased from zakatcalculation through more, and exactly again for banner. A
     * mode matching none of these is only logged.
     */
    void Click() {
        midPageClickInterface = (pos, from) -> {
            // Defaults to "" so every branch below has a value to pass, even before the map
            // lookups overwrite them.
            String categoryId = "", subCategoryId = "", contentId = "", productId = "", displayMode = "", displayURL = "", otherURL = "";
            HashMap<String, Object> map = null;
            // Tags are "ibaadattv", "utility" and "ecom", matching the strings given to each
            // adapter in BindList.
            if (from.equals("ibaadattv")) {
                map = (HashMap<String, Object>) ibaadatDataList.get(pos);
            } else if (from.equals("utility")) {
                map = (HashMap<String, Object>) utilityDataList.get(pos);
            } else if (from.equals("ecom")) {
                map = (HashMap<String, Object>) ecomDataList.get(pos);
            }

            // All values are cast to String, matching how BindList filled the maps. displayText
            // can be null for an unrecognised language.
            categoryId = (String) map.get("categoryId");
            subCategoryId = (String) map.get("subCategoryId");
            contentId = (String) map.get("contentId");
            productId = (String) map.get("productId");
            displayMode = (String) map.get("displayMode");//youtube...

            String displayText = (String) map.get("displayText");
            displayURL = (String) map.get("displayURL");
            otherURL = (String) map.get("otherURL");
            Bundle bundle = new Bundle();
            bundle.putString("ITEM_NAME", displayText);
            bundle.putString("Mode", displayMode);
            // The event name is the country prefix, an underscore, the mode and a fixed suffix.
            // For example, prefix P and mode quran give P_quranMidPageItemClick.
            FirebaseAddAnalytics.AddEventLog(MidMain.this, bundle, GetCountryPrefix()+ "_" + displayMode + "MidPageItemClick");
            // The same bundle goes to the second analytics call, under a name built from the mode,
            // for example MidPagequranClick.
            AddFacebookEvent("MidPage" + displayMode + "Click",bundle,null);

            // otherURL carries the video link here. contentId travels as SongId and displayText
            // fills the three name extras.
            if (displayMode.equals("youtube")) {
                Intent intent = new Intent(this, youtubevideo_player.class);
                intent.putExtra("SongPath", otherURL);
                intent.putExtra("SongName", displayText);
                intent.putExtra("Category_ID", categoryId);
                intent.putExtra("subCategoryName", displayText);
                intent.putExtra("subCategoryId", subCategoryId);
                intent.putExtra("CategoryName", displayText);
                intent.putExtra("SongId", contentId);
                CheckIntAds(intent,pos);
            }
            else if (displayMode.equals("ibaadattv")) {
                // Plain navigation modes like this one pass no extras; only the position parity in
                // CheckIntAds decides whether the ad path is taken.
                Intent in = new Intent(MidMain.this, FeedHome.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("iotd")) {
                Intent in = new Intent(MidMain.this, IbaadatOfTheDay.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("community")) {
                Intent in = new Intent(MidMain.this, MasterPost.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("ebook")) {
                Intent in = new Intent(MidMain.this, IslamicBook.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("quran")) {
                Intent in = new Intent(MidMain.this, QuranMaster.class);
                in.putExtra("position", 0);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("quranebook")) {
                Intent in = new Intent(MidMain.this, QuranMaster.class);
                in.putExtra("position", 1);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("video") || displayMode.equals("livestream")) {
                Intent intent = new Intent(MidMain.this, ExoVideoPlayer.class);
                intent.putExtra("SongPath", otherURL);
                intent.putExtra("SongName", displayText);
                intent.putExtra("Category_ID", categoryId);
                intent.putExtra("CategoryName", displayText);
                intent.putExtra("subCategoryName", displayText);
                intent.putExtra("subCategoryId", subCategoryId);
                intent.putExtra("SongId", contentId);
                intent.putExtra("DisplayType", displayMode);
                CheckIntAds(intent,pos);
            }
            else if (displayMode.equals("audio")) {
                // The audio player gets the item's image as songImage and a fixed "Direct" marker,
                // unlike the video branches.
                Intent intent = new Intent(MidMain.this, ExoAudioPlayer.class);
                intent.putExtra("Direct", "Direct");
                intent.putExtra("Clicked_Song_ID", contentId);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("songImage", displayURL);
                intent.putExtra("CategoryName", displayText);
                intent.putExtra("subCategoryId", subCategoryId);
                intent.putExtra("subCategoryName", displayText);
                CheckIntAds(intent,pos);
            }
            else if (displayMode.equals("wallpaper")) {
                // The wallpaper screen receives the category id under both categoryId and
                // Category_ID, and displayText under several name extras.
                Intent intent = new Intent(MidMain.this, wallpaperplayerActivity.class);
                intent.putExtra("SongName", displayText);
                intent.putExtra("SongId", contentId);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("categoryName", displayText);
                intent.putExtra("inputFrom","SinglePage");
                intent.putExtra("subCategoryName", displayText);
                intent.putExtra("subCategoryId", subCategoryId);
                intent.putExtra("GodName", displayText);
                intent.putExtra("Category_ID", categoryId);
                CheckIntAds(intent,pos);
            }
            else if (displayMode.equals("subcategory")) {
                // A subcategory tile opens a listing screen for its category and subcategory ids,
                // with displayText as every title extra.
                Intent in = new Intent(MidMain.this, CatMore.class);
                in.putExtra("categoryId", categoryId);
                in.putExtra("categoryName", displayText);
                in.putExtra("inputFrom","SinglePage");
                in.putExtra("subCategoryName", displayText);
                in.putExtra("subCategoryId", subCategoryId);
                in.putExtra("GodName", displayText);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("ecomlist")) {
                Intent in = new Intent(MidMain.this, EcomMore.class);
                in.putExtra("categoryId", categoryId);
                in.putExtra("categoryName", displayText);
                in.putExtra("displayType", "Default");
                in.putExtra("inputFrom","SinglePage");
                in.putExtra("subCategoryName", displayText);
                in.putExtra("subCategoryId", subCategoryId);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("ecomproduct") || displayMode.equals("ecom")) {
                Intent in = new Intent(MidMain.this, EcomProductType.class);
                in.putExtra("categoryId", categoryId);
                in.putExtra("categoryName", displayText);
                in.putExtra("displayType", "Default");
                in.putExtra("inputFrom","SinglePage");
                in.putExtra("subCategoryName", displayText);
                in.putExtra("subCategoryId", subCategoryId);
                in.putExtra("contentId", contentId);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("ecomproductdetails")) {
                Intent in = new Intent(MidMain.this, EcomProductDetails.class);
                in.putExtra("productId", productId);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("dua")) {
                Intent in = new Intent(MidMain.this, DuasActivity.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("duawallpaper")) {
                Intent in = new Intent(MidMain.this, DuaWallpaper.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("tasbih")) {
                Intent in = new Intent(MidMain.this, Tasbih.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("surahbook")) {
                Intent in = new Intent(MidMain.this, PDFReader.class);
                in.putExtra("HeaderName", displayText);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("99names")) {
                Intent in = new Intent(MidMain.this, ANameActivity.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("compass")) {
                Intent in = new Intent(MidMain.this, CompassActivity.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("subscription")) {
                Intent in = new Intent(MidMain.this, Subscription.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("mosque")) {
                // The geo URI with a 0,0 centre and a query asks the maps app to search for the
                // term. setPackage pins the intent to that one app, so when it is missing, a
                // launch that runs inside CheckIntAds throws ActivityNotFoundException and the
                // toast is shown.
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    CheckIntAds(mapIntent, pos);
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(MidMain.this, "No google maps app found", Toast.LENGTH_SHORT).show();
                }
            }
            else if (displayMode.equals("halal")) {
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    CheckIntAds(mapIntent, pos);
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(MidMain.this, "No google maps app found", Toast.LENGTH_SHORT).show();
                }
            }
            else if (displayMode.toLowerCase().equals("zakatcalculation")) {
                Intent in = new Intent(MidMain.this, Zakat.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("islamiccalander")) {
                Intent in = new Intent(MidMain.this, IslamicHijriCalandar.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("azancalendar")) {
                Intent in = new Intent(MidMain.this, PrayerSummery.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("myfavorite")) {
                Intent in = new Intent(MidMain.this, favorite.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("myaccount")) {
                Intent in = new Intent(MidMain.this, MyAccount.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("myprofile")) {
                        Intent in = new Intent(MidMain.this, MyProfile.class);
                        CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("login")) {
                // A signed-in user is signed out and the app restarts at SplashActivity with the
                // task cleared. Otherwise the login flow opens with request code 9001.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                } else {
                    OpenLogin(true, 9001);
                }
            }
            else if (displayMode.toLowerCase().equals("newupdate")) {
                CheckNewUpdate();
            }
            else if (displayMode.toLowerCase().equals("feedback")) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // address and subject are preset.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@prayerapp.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");
                Intent chooser = Intent.createChooser(i, "Feedback");
                CheckIntAds(chooser,pos);
            }
            else if (displayMode.toLowerCase().equals("terms")) {
                // Terms and privacy open the same web view screen with a fixed page address and a
                // localized title from resources.
                Intent in = new Intent(MidMain.this, CoomnWebView.class);
                in.putExtra("url", "https://apps.prayerapp.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
                in.putExtra("name", getString(R.string.terms_of_use));
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("privacy")) {
                Intent in = new Intent(MidMain.this, CoomnWebView.class);
                in.putExtra("url", "https://apps.prayerapp.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
                in.putExtra("name", getString(R.string.privacy_policy));
                CheckIntAds(in,pos);
            }
            else if (displayMode.toLowerCase().equals("grievance")) {
                // Grievance starts directly and never takes the ad path, whatever its position.
                Intent in = new Intent(MidMain.this, Grievance.class);
                startActivity(in);
            }
            else if (displayMode.toLowerCase().equals("atlastravel")) {
                // The item's contentId is passed as the name argument and becomes the page
                // description in OpenTravel.
                OpenTravel(otherURL,contentId);
            }
            else if (displayMode.toLowerCase().equals("more")) {
                Intent in = new Intent(MidMain.this, More.class);
                CheckIntAds(in,pos);
            }
            else if (displayMode.equals("banner")) {
                // Opens only links longer than 5 characters. For example, "" from a missing
                // otherURL or "n/a" is skipped, while a full web address opens in the browser.
                if (otherURL != null && otherURL.length() > 5) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(otherURL));
                    startActivity(browserIntent);
                }
            }
        };
    }

    /**
     * Opens the in-app web page for the given address with a fixed "Atlas" name and the second
     * argument as description. It always goes through the ad helper, and does nothing if either
     * argument is null.
     */
    void OpenTravel(String externalSaleURL,String Name) {
        if ((externalSaleURL != null) && (Name != null)) {
            Intent loadPage = new Intent(this, CoomnWebView.class);
            loadPage.putExtra("url", externalSaleURL);
            loadPage.putExtra("name", "Atlas");
            loadPage.putExtra("description", Name);
            ShowGoogleIntAdNewSDK(loadPage,this);
        }
    }
    /**
     * Loads the GPSData and MyPrefsFile preference objects read by GetPrayerTiming, BindData and
     * BindList, which is why onCreate calls this first. It then writes today's date into both date
     * labels and records the first-run day once.
     */
    void BindUtilityIocns() {
        GPSData = getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        MyPrefsFile = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // get a Calendar object with current time
        Calendar cal = Calendar.getInstance();
        // One timestamp feeds the Hijri date, both Gregorian labels and the stored first-run day,
        // so they all describe the same instant.
        Date date = cal.getTime();
        // The pattern yields an abbreviated weekday, a two-digit day and an abbreviated month in
        // the default locale.
        String currentDateTimeString = new SimpleDateFormat("EE, dd MMM").format(date);
        //Get Hijri Date
        DateConverter dateConverter = new DateConverter(this);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added before the month goes to the Hijri
        // converter.
        int mMonth = cal.get(Calendar.MONTH) + 1;
        int mYear = cal.get(Calendar.YEAR);
        String hijriDate = dateConverter.getCompleteHijriDate(mDay, mMonth, mYear);

        // The Hijri date is bold on the first line, with the Gregorian date on the line below.
        txtToday.setText(Html.fromHtml("<b>" + hijriDate + "</b>" + "<br>" + currentDateTimeString));

        String currentDateTimeString2 = new SimpleDateFormat("EE, dd MMM").format(date);
        txtTodayToolbar.setText(Html.fromHtml("<b>" + hijriDate + "</b>" + "<br>" + currentDateTimeString2));
        /***************Set IOTD Shown Date*********************/
        String mDate = new SimpleDateFormat("dd").format(date);
        // 0 means never recorded, so the value is written on the first run only and later runs
        // leave it unchanged.
        if (MyPrefsFile.getLong("iotdStartDay", 0L) == 0L) {
            // Only the hour and minute are zeroed; the seconds and milliseconds of now remain in
            // the stored time.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            long yourmilliseconds = cal.getTimeInMillis();
            MyPrefsFile.edit().putLong("iotdStartDay", yourmilliseconds).apply();

        }

    }


    /**
     * Shows the settings menu anchored to txtPrayerViewAll, including when opened from the toolbar
     * icon. Every item returns true, so the click counts as handled.
     */
    void OpenSettingPopup() {
        PopupMenu popup = new PopupMenu(this, txtPrayerViewAll);
        popup.getMenuInflater().inflate(R.menu.popup_menu_setting_mid, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.calendarSetting:
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, IslamicHijriCalandar.class),MidMain.this);
                        return true;
                    case R.id.accountSetting:
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, More.class),MidMain.this);
                        return true;
                    case R.id.prayersetting:
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, PrayerTime.class),MidMain.this);
                        return true;
                    case R.id.themeSetting:
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, ThemePage.class),MidMain.this);
                        return true;
                    case R.id.customizeSetting:
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, CustomizeApp.class),MidMain.this);
                        return true;
                    case R.id.tabsSetting:
                        // Opens the tab screen with From as the string "false" and IsLocal as
                        // boolean true.
                        ShowGoogleIntAdNewSDK(new Intent(MidMain.this, MainActivity.class).putExtra("From", "false").putExtra("IsLocal", true),MidMain.this);
                        return true;
                    case R.id.languageSetting:
                        // The language dialog restarts the app itself when a choice is made.
                        SetLangauge();
                        return true;
                    case R.id.login:
                        // Same sign-in toggle as the login mode in Click: sign out and restart, or
                        // open login with request code 9001.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            FirebaseAuth.getInstance().signOut();
                            Intent in = new Intent(MidMain.this, SplashActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        } else {
                            OpenLogin(true, 9001);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });

        popup.show();//showing popup menu
    }

    /**
     * Uses stored coordinates when both are present. Otherwise, only when openSetting is true, it
     * may show a permission prompt and looks up the device's last location. Both paths end in
     * SetPrayerFromLatLong, which stores the coordinates so later calls take the first branch.
     */
    void GetPrayerTiming(Boolean openSetting) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient ((Context) this);
        // Coordinates are kept as strings; SetPrayerFromLatLong writes them with String.valueOf
        // and they are parsed back here.
        String latt=GPSData.getString("Lat", null);
        String longg=GPSData.getString("Long", null);
        // An empty address means no geocoded address has been saved yet.
        String address=GPSData.getString("Address", "");

        if (latt != null && longg != null) {
            SetPrayerFromLatLong(Double.parseDouble(latt) , Double.parseDouble(longg),openSetting,address,MidMain.this);
        } else
        {
            // With openSetting false and nothing stored, the method returns without touching the
            // header.
            if (openSetting) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The prompt appears only on Android 6.0 and later when fine location is not
                    // granted. Older versions rely on install-time permission.
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Allow Location !!");
                        builder.setMessage("Your location is important for us to set your daily Azan timings.");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Allow Now",
                                (dialog, id) -> {
                                    // Request code 2 is the one onRequestPermissionsResult checks
                                    // before retrying with GetPrayerTiming(true).
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                                    dialog.dismiss();
                                });


                        AlertDialog alert11 = builder.create();
                        alert11.show();

                    }
                }
                MidMain midmain = this;
                // Issued right after the prompt is shown, not after the user answers it. Passing
                // the activity makes the listener activity-scoped, so it runs on the main thread.
                fusedLocationClient.getLastLocation().addOnSuccessListener( this, location -> {
                        if (location != null) {
                            SetPrayerFromLatLong(location.getLatitude(), location.getLongitude(), openSetting, address, midmain);
                        } else {
                            // A null last location, for example with no recent fix, shows the
                            // settings alert instead of computing times.
                            showSettingsAlert(MidMain.this);
                        }
                    });
            }
        }
    }

    /**
     * Saves the coordinates, shows or looks up the place name, computes today's prayer times,
     * picks the next prayer and starts its countdown. Any exception in the time computation is
     * swallowed and leaves the header as it was.
     */
    private void SetPrayerFromLatLong(double latitude,double longitude,boolean showSettinfAlert,String address,Context context ) {
        // Only the pair exactly 0,0 is treated as no location and skipped entirely. For example,
        // 0.0 with 12.5 still proceeds.
        if (latitude != 0 || longitude != 0) {
            // Two separate edits, each applied, store latitude and longitude as decimal strings.
            GPSData.edit().putString("Lat", String.valueOf(latitude)).apply();
            GPSData.edit().putString("Long", String.valueOf(longitude)).apply();

            // The stored address is empty until GeocoderHandler saves one; until then the lookup
            // result fills the label.
            if (address.equals("")) {
                LocationAddress locationAddress = new LocationAddress();
                LocationAddress.getAddressFromLocation(latitude, longitude,context, new GeocoderHandler(context));
            } else {
                txtPrayerLocation.setText(address);
            }
            // get a Calendar object with current time
            GregorianCalendar now = new GregorianCalendar();
            Date date = now.getTime();

            TimeZone tz = TimeZone.getDefault();
            // Offset in hours at the current instant, daylight saving included. For example,
            // 19,800,000 ms / 3,600,000 = 5.5.
            double timezone = (double) tz.getOffset(date.getTime()) / 3600000;
            NewPrayTime prayers = new NewPrayTime();

            // Defaults of 1, 0 and 0 apply when the keys have not been stored.
            int method = GPSData.getInt("CalcMethod", 1);
            int Asrmethod = GPSData.getInt("AsrMethod", 0);
            int latmethod = GPSData.getInt("AltMethod", 0);

            // The 24-hour format is what lets each time be split on ':' into hour and minute
            // below.
            prayers.setTimeFormat(prayers.Time24);
            prayers.setCalcMethod(method);
            prayers.setAsrJuristic(Asrmethod);
            prayers.setAdjustHighLats(latmethod);
            // All zero offsets mean no per-prayer minute adjustment is applied.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            prayers.tune(offsets);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            try {

                // Returns one "HH:MM" string per entry in the order of the offsets comment. A
                // string that does not split into two integers throws, and the catch skips the
                // rest of the update.
                ArrayList<String> prayerTimes = prayers.getPrayerTimesCustom(cal, latitude, longitude, timezone, context);

                // cal2 is the same object as cal, not a copy, so each set below moves the one
                // shared calendar.
                Calendar cal2 = cal;
                // Each pair of set calls moves the calendar to one prayer's hour and minute, and
                // getTime takes a snapshot. Seconds and milliseconds stay those of now; for
                // example, now 05:03:40 and Fajr 05:04 give 05:04:40.
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));
                Date prefajrTime = cal2.getTime();
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(1).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(1).split(":")[1]));
                Date presunrizeTime = cal2.getTime();
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(2).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(2).split(":")[1]));
                Date predhuhrTime = cal2.getTime();
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(3).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(3).split(":")[1]));
                Date preasarTime = cal2.getTime();

                // Index 4 is skipped: the sequence goes from Asr straight to Maghrib at index 5.
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(5).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(5).split(":")[1]));
                Date premaghribTime = cal2.getTime();

                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(6).split(":")[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(6).split(":")[1]));
                Date preishaTime = cal2.getTime();

                // The next prayer to count down to
                Date upcomingTime;
                // The first prayer still ahead of now wins, with sunrise counted as a step. For
                // example, at 14:00 with Dhuhr 12:30 and Asr 15:45, Asr is shown with image four.
                if (date.before(prefajrTime)) {
                    Date datetoShow = prefajrTime;
                    // Hours and minutes below 10 get a leading zero, so 5 and 7 display as 05:07.
                    txtPrayerUpcoming.setText(getString(R.string.fajr) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_one);
                    upcomingTime = datetoShow;
                }
                else if (date.before(presunrizeTime)) {
                    Date datetoShow = presunrizeTime;
                    txtPrayerUpcoming.setText(getString(R.string.sunrise) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_two);
                    upcomingTime = datetoShow;
                }
                else if (date.before(predhuhrTime)) {
                    Date datetoShow = predhuhrTime;
                    txtPrayerUpcoming.setText(getString(R.string.dhuhr) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_three);
                    upcomingTime = datetoShow;
                }
                else if (date.before(preasarTime)) {
                    Date datetoShow = preasarTime;
                    txtPrayerUpcoming.setText(getString(R.string.asr) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_four);
                    upcomingTime = datetoShow;
                }
                else if (date.before(premaghribTime)) {
                    Date datetoShow = premaghribTime;
                    txtPrayerUpcoming.setText(getString(R.string.maghrib) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_five);
                    upcomingTime = datetoShow;
                }
                else if (date.before(preishaTime)) {
                    Date datetoShow = preishaTime;
                    txtPrayerUpcoming.setText(getString(R.string.isha) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                    imgmainPrayer.setImageResource(R.drawable.prayerimage_three);
                    upcomingTime = datetoShow;
                }
                else {
                    // After Isha, the target is tomorrow's Fajr. `now` is moved one day and the
                    // prayer times are recomputed for that date.
                    now.add(Calendar.DATE, 1);
                    Date newdate = now.getTime();
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(newdate);
                    ArrayList<String> prayerTimesNew = prayers.getPrayerTimesCustom(cal1, latitude, longitude, timezone, context);

                    // Next day's Fajr
                    cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimesNew.get(0).split(":")[0]));
                    cal1.set(Calendar.MINUTE, Integer.parseInt(prayerTimesNew.get(0).split(":")[1]));
                    upcomingTime = cal1.getTime();
                    Date datetoShow = upcomingTime;
                    txtPrayerUpcoming.setText(getString(R.string.fajr) + " " + (datetoShow.getHours() <= 9 ? "0" + datetoShow.getHours() : datetoShow.getHours()) + ":" + (datetoShow.getMinutes() <= 9 ? "0" + datetoShow.getMinutes() : datetoShow.getMinutes()));
                }

                // Mirrors the finished text into the compact toolbar row.
                txtPrayerUpcomingToolbar.setText(txtPrayerUpcoming.getText());
                // Sehri is Fajr minus 10 minutes. The lenient calendar carries a negative minute
                // into the hour, so Fajr 05:04 gives minute -6, which becomes 04:54.
                cal2.setTime(prefajrTime);
                cal2.set(Calendar.MINUTE,cal2.get(Calendar.MINUTE)-10);
                Date predawnTime=cal2.getTime();
                cal2.setTime(premaghribTime);
                // Iftar is Maghrib plus 3 minutes, with overflow carried the same way. For
                // example, 18:58 gives minute 61, which becomes 19:01.
                cal2.set(Calendar.MINUTE,cal2.get(Calendar.MINUTE)+3);
                Date endSehriTime=cal2.getTime();
                txtPrayerSehri.setText(getString(R.string.sehri) + " " + (predawnTime.getHours() <= 9 ? "0" + predawnTime.getHours() : predawnTime.getHours()) + ":" + (predawnTime.getMinutes() <= 9 ? "0" + predawnTime.getMinutes() : predawnTime.getMinutes()));
                txtPrayerIftar.setText(getString(R.string.iftaar) + " " + (endSehriTime.getHours() <= 9 ? "0" + endSehriTime.getHours() : endSehriTime.getHours()) + ":" +( endSehriTime.getMinutes() <= 9 ? "0" + endSehriTime.getMinutes() : endSehriTime.getMinutes()));

                // Measured against a fresh Date, so time spent in the computation above is not
                // counted. Hours are taken after removing whole days.
                long difff = upcomingTime.getTime() - (new Date().getTime());
                // For example, 12,310,000 ms gives 3 h, then 1,510,000 ms left gives 25 min, then
                // 10 s, shown as "(- 3:25:10)" without zero padding.
                long days = difff / (24 * 60 * 60 * 1000);
                long hourCounts = difff  % (24 * 60 * 60 * 1000) ;
                long hours = hourCounts / (60 * 60 * 1000);
                long minCounts = hourCounts % (60 * 60 * 1000);
                long mins = minCounts / (60 * 1000);
                long secCounts = minCounts % (60 *  1000);
                long secs = secCounts / ( 1000);
                txtPrayerCounter.setText("(- " + hours + ":" + mins+":"+secs+ ")");
                // Cancelling the previous timer keeps one countdown writing to the label. Without
                // it, repeated calls would stack timers.
                if (counter  != null) {
                    counter.cancel();
                }
                // Ticks once per second for the full remaining time, then onFinish runs.
                counter = new CountDownTimer(difff, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long difff = millisUntilFinished;
                        long days = difff / (24 * 60 * 60 * 1000);
                        // Hours here are not reduced by whole days, unlike the first display. For
                        // example, 90,061,000 ms shows 25:1:1 here, while the first display would
                        // show 1:1:1.
                        long hourCounts = difff  / (60 * 60 * 1000);
                        long hours = hourCounts;
                        long minCounts = difff % (60 * 60 * 1000);
                        long mins = minCounts / (60 * 1000);
                        long secCounts = minCounts % (60 * 1000) ;
                        long secs = secCounts / (1000);
                        txtPrayerCounter.setText("(- " + hours + ":" + mins+":"+secs+ ")");

                    }

                    // At zero the screen recomputes. The next call finds a later prayer and starts
                    // a new countdown, chaining timers through the day.
                    public void onFinish() {
                        counter.cancel();
                        GetPrayerTiming(false);

                    }
                }.start();
            } catch (Exception ex) {
            }
            // Starts an address lookup after every computation, even when a stored address was
            // shown, so GeocoderHandler can refresh the label and the saved Address.
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude,
                    context.getApplicationContext(), new GeocoderHandler(context));
        }
    }

    /**
     * Handles the location request made with code 2; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retrying with openSetting=true queries the last location again, now that
                    // permission is held.
                    GetPrayerTiming(true);
                }

                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Ibaadat");
                    builder.setMessage("We are unable to access your location, please allow it manually.");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Set Now",
                            (dialog, id) -> {
                                // Opens this app's details page in system settings, built from the
                                // package name, where the user can grant location by hand.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            });
                    builder.setNegativeButton(
                            "Later",
                            (dialog, id) -> {
                                dialog.dismiss();
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                break;

            default:
                break;
        }

    }
    /**
     * Request codes 9 and 7 recompute the prayer header from stored coordinates. The sign-in code
     * 9001 is left to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseActivity handles the sign-in results (OpenLogin from the menu and the login tile).
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9)
            GetPrayerTiming(false);
        else if (requestCode == 7)
            GetPrayerTiming(false);


    }

    /**
     * Receives the result of the address lookup on the thread that created it, the main thread
     * here, so it can write to the label directly.
     */
    private class GeocoderHandler extends Handler {
        Context _context;

        public GeocoderHandler(Context context) {
            _context = context;
        }

        @Override
        public void handleMessage(Message message) {
            String address;
            // Only what == 1 carries an address, under the "address" key of the message data. Any
            // other code leaves the label and preferences untouched.
            if (message.what == 1) {
                Bundle bundle = message.getData();
                address = bundle.getString("address");
            }
            else {
                address = null;
            }
            if (address != null) {
                txtPrayerLocation.setText(address);
                // commit writes synchronously, so the address is saved before handleMessage
                // returns. The next GetPrayerTiming then finds it without waiting for a lookup.
                SharedPreferences.Editor editor = _context.getSharedPreferences("GPSData", Context.MODE_PRIVATE).edit();
                editor.putString("Address", address);
                editor.commit();
            }
        }
    }

    /**
     * Cleans up before super.onDestroy so callbacks do not reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // Nulling the listener leaves a late server reply nothing to call back into.
        if (loadData != null)
            loadData.setListener(null);
        // Cancelling stops onTick updates, and stops onFinish from calling GetPrayerTiming after
        // destruction.
        if (counter != null)
            counter.cancel();
        super.onDestroy();
    }

    /**
     * Shows a five-language picker with the current choice checked. Picking one saves the code,
     * updates the app's locale and restarts through SplashActivity. Any exception, such as a
     * missing view in the dialog layout, is swallowed and no dialog behaviour follows.
     */
    private void SetLangauge() {
        try {

            LayoutInflater inflater = LayoutInflater.from(MidMain.this);
            @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.languagedialog, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(MidMain.this);

            builder.setView(layout);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The window exists only after show, so its background and size are set afterwards.
            // The transparent background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final CheckedTextView txtEnglish = dialog.findViewById(R.id.txtEnglish);
            final CheckedTextView txtHindi = dialog.findViewById(R.id.txtHindi);
            final CheckedTextView txtBangla = dialog.findViewById(R.id.txtBangla);
            final CheckedTextView txtUrdu = dialog.findViewById(R.id.txtUrdu);
            final CheckedTextView txtArabic = dialog.findViewById(R.id.txtArabic);
            final SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
            final SharedPreferences preferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            final String lang = preferences.getString("lang", "en");
            // All marks are cleared first so exactly one language is checked below.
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

            // An unrecognised stored code falls through to English being checked.
            if (lang.equals("hi")) {
                txtHindi.setChecked(true);
                txtHindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("bn")) {
                txtBangla.setChecked(true);
                txtBangla.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("ur")) {
                txtUrdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtUrdu.setChecked(true);
            } else if (lang.equals("ar")) {
                txtArabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtArabic.setChecked(true);
            } else {
                txtEnglish.setChecked(true);
                txtEnglish.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }


            txtEnglish.setOnClickListener(view -> {

                // apply updates the in-memory preferences at once, so SplashActivity, started
                // right after, already reads the new code even if the disk write is pending.
                editor.putString("lang", "en");
                editor.apply();

                // Only the first tap while the dialog is visible restarts the app. A repeat tap
                // after dismissal just shows the toast again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Resources res = getResources();

                    Configuration conf = new Configuration();

                    Locale locale = new Locale("en");
                    // The process default locale and this activity's resource configuration both
                    // change, so text loaded from here on uses the new language.
                    Locale.setDefault(locale);

                    conf.locale = locale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle params2 = new Bundle();
                    params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params2, "Lang_change_to_Eng");
                    // Finishing before starting the splash screen leaves no old home screen behind
                    // in the previous language.
                    finish();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    startActivity(in);

                }

                // The toast shows on every tap, whether or not the restart branch ran.
                Toast.makeText(this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();

            });

            txtHindi.setOnClickListener(view -> {

                // Hindi follows the same steps as English with the code "hi" and its own analytics
                // event name.
                editor.putString("lang", "hi");
                editor.apply();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Resources res = getResources();

                    Configuration conf = new Configuration();
                    Locale locale = new Locale("hi");
                    Locale.setDefault(locale);

                    conf.locale = locale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle params2 = new Bundle();
                    params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params2, "Lang_change_to_Hindi");
                    finish();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    startActivity(in);
                }

                Toast.makeText(this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();
            });
            txtBangla.setOnClickListener(view -> {

                // Bangla follows the same steps with the code "bn".
                editor.putString("lang", "bn");
                editor.apply();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Resources res = getResources();

                    Configuration conf = new Configuration();
                    Locale locale = new Locale("bn");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle params2 = new Bundle();
                    params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params2, "Lang_change_to_Bang");
                    finish();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    startActivity(in);
                }

                Toast.makeText(this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();
            });
            txtUrdu.setOnClickListener(view -> {

                // Urdu follows the same steps with the code "ur".
                editor.putString("lang", "ur");
                editor.apply();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Resources res = getResources();

                    Configuration conf = new Configuration();
                    Locale locale = new Locale("ur");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle params2 = new Bundle();
                    params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params2, "Lang_change_to_Urdu");
                    finish();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    startActivity(in);
                }

                Toast.makeText(this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();

            });
            txtArabic.setOnClickListener(view -> {

                // Arabic follows the same steps with the code "ar".
                editor.putString("lang", "ar");
                editor.apply();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Resources res = getResources();

                    Configuration conf = new Configuration();
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle params2 = new Bundle();
                    params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params2, "Lang_change_to_Arabic");
                    finish();
                    Intent in = new Intent(MidMain.this, SplashActivity.class);
                    startActivity(in);
                }

                Toast.makeText(this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();

            });


        } catch (Exception ignored) {

        }
    }
    /**
     * Back never finishes this screen directly. It stops the audio service if it is running, then
     * asks for confirmation; confirming shows the thank-you message and moves to the home screen.
     */
    @Override
    public void onBackPressed() {
        Intent serviceIntent = new Intent(MidMain.this, AudioPlayerService.class);
        // The service is stopped before the dialog appears, so audio ends even if the user then
        // chooses No.
        if (UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), MidMain.this))
            stopService(serviceIntent);
        if (this instanceof MidMain) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.quit);
            alertDialog.setMessage(R.string.msg_exit)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                        try {
                            Intent srvc = new Intent(MidMain.this, AudioPlayerService.class);
                            stopService(srvc);
                        } catch (Exception e) {
                        }
                        // A null intent makes LoadGoogleIntAd show the thank-you message, not
                        // start an activity.
                        LoadGoogleIntAd(null);
                    }).setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
            AlertDialog alert = alertDialog.create();
            alert.show();
            // Returning here skips super.onBackPressed, so the activity is not finished by the
            // back press.
            return;
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Decides by the tapped item's position within its own section: even positions start the
     * intent at once, odd ones go through ShowGoogleIntAdNewSDK. Parity restarts in each section,
     * so pager item 1 and grid item 1 both take the ad path, while items 0, 2 and 4 open directly.
     */
    void CheckIntAds(Intent in,int pos){
        // Every other item shows an interstitial ad before opening
        if(pos%2==0){
            startActivity(in);
        }
        else{
            ShowGoogleIntAdNewSDK(in,this);
        }
    }
    /**
     * A null intent means the quit flow and shows the thank-you message; otherwise the intent
     * starts. Exceptions from either are swallowed.
     */
    void LoadGoogleIntAd(Intent in) {
        try {
            if (in == null) {
                LoadThankMessage();
            } else {
                startActivity(in);
            }
        } catch (Exception ex) {

        }
    }
    /**
     * Shows a thank-you dialog, then after 2500 ms (2.5 s) dismisses it and brings the device home
     * screen forward. The activity itself is left running in the background.
     */
    void LoadThankMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Prayer Companion");
        builder.setMessage("Thank you for using the Prayer Companion app.");
        builder.setCancelable(true);
        AlertDialog closedialog = builder.create();
        closedialog.show();
        // The Timer runs its task on its own thread. Cancelling it after the single run ends that
        // thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                t.cancel();
                // An ACTION_MAIN intent in the HOME category brings up the launcher, which sends
                // the app to the background.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        }, 2500);

    }

}
