/*
 * Builds a screen with an auto-scrolling banner pager above a vertical list of content categories,
 * both filled from one landing-data web service response. onCreateView sets up the views and
 * starts favouritewebservice, whose background task fetches the JSON or reuses the copy cached in
 * PlayerConstants. It parses banners into bannerdata and categories into titles,
 * mRecyclerViewItems and finaldata, then attaches adapters on the UI thread when at least one
 * category was parsed. Most of the state it fills is inherited and shared with the adapters. A
 * sign-in dialog and a fire-and-forget analytics post sit beside this flow.
 */
package com.obnetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.myPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.firebase.ui.auth.AuthUI;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentWatch extends CommonCode {

    /**
     * Set in onCreateView and used afterwards by the load task and the analytics task, so neither
     * should run before the view is created.
     */
    Context context;
    ImageView pg1, imgRadioshare, imgRadioPlay;
    RecyclerView listView;
    AutoScrollViewPager pager;
    String UserId = "";
    String showLandingAds = "";
    View view;
    SharedPreferences counter_preferences;
    SharedPreferences.Editor counter_editor;
    /**
     * Category names in display order, handed to the list adapter; each load replaces it with a
     * fresh list rather than clearing the old one.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<Object>();
    /**
     * Request code shared by all three sign-in buttons, so the result alone does not show which
     * provider was chosen.
     */
    private static final int RC_SIGN_IN = 9012;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fragment_watch, container, false);
        listView = view.findViewById(R.id.list_recommendation_songs);

        // The list starts disabled, and the load task also turns off clicks until data arrives.
        listView.setEnabled(false);

        context = getContext();
        // This loader image is built in code rather than taken from the layout; the load task
        // shows it before the request and hides it afterwards.
        pg1 = new ImageView(context);
        Glide.with(context).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));
        callbackManager = CallbackManager.Factory.create();

        SharedPreferences shared = getContext().getSharedPreferences("MyPrefsFile", 0);
        // Defaults to null when no user is stored, and the value is later placed unquoted into the
        // request JSON.
        UserId = (shared.getString("UserId", null));

        // intialize preference for storing current GPS settings
        prefs = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        // The GPSData preferences also hold landingPageCount, which drives how often the launch ad
        // appears.
        editor = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE).edit();

        // initialize value proPoint
        SharedPreferences p_counter = context.getSharedPreferences("notifyCounter", Context.MODE_PRIVATE);
        proPoint = p_counter.getString("proPoint", "generic@Ibaadat Pro=");


        pager = view.findViewById(R.id.pager);

        // Gives the banner a 2:1 shape: a 1080-pixel-wide device gets a 540-pixel-tall pager. The
        // size is left as laid out while the width is still unknown (zero).
        if (PlayerConstants.DeviceWidth != 0) {
            pager.getLayoutParams().height = PlayerConstants.DeviceWidth / 2;
            pager.requestLayout();
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener returns false, so the pager still handles each gesture itself after asking
        // its parents not to steal it.
        pager.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP: {

                    // keep parent views from intercepting the pager's touch events
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    break;
                }
            }
            return false;
        });
        // The first load passes false, so it may call the service and does not touch listadapter,
        // which does not exist yet.
        favouritewebservice(false);
        isGPSRequestFromIntent = false;

        return view;
    }

    /**
     * Does nothing when isToDisplay is false. When isAllowCancel is true the dialog can be
     * dismissed and the guest option is hidden; otherwise the user must choose a sign-in method or
     * continue as guest.
     */
    public void OpenLoginWatch(Boolean isToDisplay, Boolean isAllowCancel) {
        if (isToDisplay == true) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            View loginalert = inflater.inflate(R.layout.loginalert, null);

            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertDialog.setView(loginalert);

            alertDialog.setCancelable(false);

            if (isAllowCancel) {
                alertDialog.setCancelable(true);
            }
            final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
            // The dialog is shown before its buttons are looked up and its window is sized,
            // because the dialog's content and window layout are only in place once it is shown.
            dialog.show();
            // Colour value 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Button btngoogleLogin = dialog.findViewById(R.id.btngoogleLogin);
            // Each button launches the FirebaseUI sign-in flow limited to one provider and then
            // closes the dialog; the result comes back to this fragment's activity-result handling
            // under RC_SIGN_IN.
            btngoogleLogin.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.GoogleBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                dialog.dismiss();
            });

            Button btnfacebooklogin = dialog.findViewById(R.id.btnfacebooklogin);
            btnfacebooklogin.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.FacebookBuilder().build());

                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                dialog.dismiss();
            });

            Button btnEmailLogin = dialog.findViewById(R.id.btnEmailLogin);
            btnEmailLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.EmailBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                dialog.dismiss();
            });

            TextView guestlogin_tv = dialog.findViewById(R.id.guestlogin);
            if (isAllowCancel) {
                guestlogin_tv.setVisibility(View.GONE);
            }
            // Guest mode records IsFirstTime as "false" in MyPrefsFile, with apply writing it in
            // the background, then closes the dialog and calls showAlert.
            guestlogin_tv.setOnClickListener(view -> {
                Toast.makeText(getActivity(), "Continue As 'Guest User'", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefsFile", 0).edit();
                editor.putString("IsFirstTime", "false");
                editor.apply();

                dialog.dismiss();
                showAlert();
            });


        }
    }

    @Override
    public void onResume() {
        // Only resets the prayer refresh flag before the normal resume; this fragment does not
        // reload anything here.
        if (PlayerConstants.isPrayerRefresh) {
            PlayerConstants.isPrayerRefresh = false;
        }


        super.onResume();

    }


    /**
     * isPullDowm true means a refresh of an already populated list. The adapter is told its rows
     * are gone, and the cached response is parsed again rather than fetched.
     */
    private void favouritewebservice(final Boolean isPullDowm) {
        new AsyncTask<String, Void, String>() {

            // Holds the landing-page counter read from preferences while the ad decision is made
            // after loading.
            int landingAdsInterval = 0;


            @Override
            protected void onPreExecute() {


                listView.setClickable(false);

                pg1.setVisibility(View.VISIBLE);
                // The shared result lists are replaced before the background work starts, so an
                // earlier list held by another object keeps its old contents.
                serviceArray = new ArrayList<>();
                bannerdata = new ArrayList<>();
                finaldata = new ArrayList<>();
                if (isPullDowm) {
                    // Needs listadapter and titles from an earlier load; it is only reached on
                    // pull-down, never on the first call.
                    listadapter.notifyItemRangeRemoved(0, titles.size());
                    listadapter.notifyDataSetChanged();
                }
            }


            @Override
            protected String doInBackground(String... params) {

                String decryptedResponse = "";
                try {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefsFile", 0);
                    String language = sharedPreferences.getString("lang", "en");
                    // The service is only called when the cached response is 20 characters or
                    // shorter and this is not a pull-down. Otherwise, including every pull-down,
                    // the cached string is parsed as is.
                    if (PlayerConstants.UAT_ServiceResultWatch.length() <= 20 && !isPullDowm) {
                        PlayerConstants.UAT_ServiceResultWatch = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"language\":\"" + language + "\"}", "wsDev_AppLandingData_MuslimNewWatchV3", "json");
                        serachresult = PlayerConstants.UAT_ServiceResultWatch;
                    } else {
                        serachresult = PlayerConstants.UAT_ServiceResultWatch;
                    }

                    // Any network or parse failure below lands in the catch, which drops the
                    // parsed categories and the cached response so a later load calls the service.
                    JSONObject jObject = new JSONObject(serachresult);
                    JSONArray jSonArrayedBanner = jObject.getJSONArray("BannerData");

                    // Each banner becomes a map with the same keys as a category row, with Version
                    // fixed to TopBanner and a zero sub-category count. A missing field other than
                    // isFree throws and ends the whole parse in the catch.
                    for (int j = 0; j < jSonArrayedBanner.length(); j++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject jsonfinaltemb = jSonArrayedBanner.getJSONObject(j);
                        map.put("Category_ID", jsonfinaltemb.getString("categoryId"));
                        map.put("Category_Name", jsonfinaltemb.getString("categoryName"));
                        map.put("Preference", jsonfinaltemb.getString("preference"));
                        map.put("Picture_Path", jsonfinaltemb.getString("picturePath"));
                        map.put("BannerImage", jsonfinaltemb.getString("bannerImage"));
                        map.put("BannerName", jsonfinaltemb.getString("bannerName"));
                        map.put("Disp_Type", jsonfinaltemb.getString("bannerType"));
                        map.put("Version", "TopBanner");
                        map.put("Song_Path", jsonfinaltemb.getString("songPath"));
                        map.put("Sub_Category_Count", "0");
                        map.put("Category_Language", "");
                        map.put("Song_Id", jsonfinaltemb.getString("songId"));
                        map.put("Category_Details", "");
                        String catMode = jsonfinaltemb.getString("bannerType");
                        map.put("Category_Mode", catMode);
                        map.put("SubCategory_ID", jsonfinaltemb.getString("subCategoryId"));
                        map.put("Song_Name", jsonfinaltemb.getString("songName"));
                        map.put("Description", jsonfinaltemb.getString("description"));
                        map.put("Lyrist_Name", jsonfinaltemb.getString("lyristName"));
                        map.put("Artist_Name", jsonfinaltemb.getString("artistName"));
                        map.put("ProductId", jsonfinaltemb.getString("ecomProductId"));
                        try {
                            map.put("IsFree", jsonfinaltemb.getString("isFree"));
                        } catch (Exception e) {
                            map.put("IsFree", "free");
                        }

                        // Shop-type banners (Ecom, EcomProduct, EcomList, matched ignoring case)
                        // are kept only when the country code is "in"; all other banner types are
                        // always kept.
                        if (catMode.equalsIgnoreCase("Ecom") || catMode.equalsIgnoreCase("EcomProduct") || catMode.equalsIgnoreCase("EcomList")) {
                            if (PlayerConstants._CountryCode.equals("in")) {
                                bannerdata.add(map);
                            }
                        } else {
                            bannerdata.add(map);
                        }

                    }

                    // The filtered banners are also published through AppConstant for use outside
                    // this fragment.
                    AppConstant.bannerArray = bannerdata;

                    titles.clear();
                    mRecyclerViewItems = new ArrayList<Object>();
                    JSONArray jSonArray = jObject.getJSONArray("ContentData");
                    // The first pass collects unique category names in the order of their first
                    // eligible row. Ecom and Trending modes, matched exactly, count only for
                    // country "in"; a row whose name is already present is skipped.
                    for (int i = 0; i < jSonArray.length(); i++) {
                        JSONObject jsonenner = jSonArray.getJSONObject(i);
                        if (!titles.contains(jsonenner.getString("categoryName"))) {
                            if (jsonenner.getString("categoryMode").equals("Ecom") || jsonenner.getString("categoryMode").equals("Trending")) {
                                if (PlayerConstants._CountryCode.equals("in")) {
                                    mRecyclerViewItems.add(jsonenner.getString("categoryName"));
                                    titles.add(jsonenner.getString("categoryName"));
                                }
                            } else {
                                mRecyclerViewItems.add(jsonenner.getString("categoryName"));
                                titles.add(jsonenner.getString("categoryName"));
                            }
                        }
                    }

                    JSONArray jSonArrayed = jObject.getJSONArray("ContentData");
                    // The second pass groups all ContentData rows by name, in response order, one
                    // list per title, so finaldata index i matches titles index i and the list
                    // row. With titles [A, B] and rows A1, B1, A2, it gives [[A1, A2], [B1]].
                    // Matching uses the name only, not the mode.
                    for (int i = 0; i < titles.size(); i++) {
                        // The array is recreated for each title and only slot i is filled, so each
                        // row's map is a new object added straight into the current group.
                        dynamic = new HashMap[titles.size()];
                        dynamicdata = new ArrayList<HashMap<String, String>>();
                        for (int j = 0; j < jSonArrayed.length(); j++) {
                            JSONObject jsonfinaltemb = jSonArrayed.getJSONObject(j);
                            if (titles.get(i).equals(jsonfinaltemb.getString("categoryName"))) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("Rating", jsonfinaltemb.getString("Rating"));
                                dynamic[i] = map;
                                dynamic[i].put("Song_Path", jsonfinaltemb.getString("songPath"));
                                dynamic[i].put("Song_ID", jsonfinaltemb.getString("songId"));
                                dynamic[i].put("Song_Name", jsonfinaltemb.getString("songName"));
                                dynamic[i].put("Category_ID", jsonfinaltemb.getString("categoryId"));
                                dynamic[i].put("Category_Name", jsonfinaltemb.getString("categoryName"));
                                dynamic[i].put("Category_Details", jsonfinaltemb.getString("categoryDetails"));
                                dynamic[i].put("Disp_Type", jsonfinaltemb.getString("dispType"));
                                dynamic[i].put("Version", jsonfinaltemb.getString("version"));
                                String catMode = jsonfinaltemb.getString("categoryMode");
                                dynamic[i].put("Category_Mode", catMode);
                                dynamic[i].put("Artist_Name", jsonfinaltemb.getString("artistName"));
                                dynamic[i].put("Composer_Name", jsonfinaltemb.getString("composerName"));
                                dynamic[i].put("Ringtone_Path", jsonfinaltemb.getString("ringtonePath"));
                                dynamic[i].put("Lyrist_Name", jsonfinaltemb.getString("lyristName"));
                                dynamic[i].put("Display_Type", jsonfinaltemb.getString("displayType"));
                                dynamic[i].put("Picture_Path", jsonfinaltemb.getString("picturePath"));
                                dynamic[i].put("Row_Number", jsonfinaltemb.getString("RowNumber"));
                                dynamic[i].put("Inner_CategoryID", jsonfinaltemb.getString("innerCategoryId"));
                                dynamic[i].put("SubCategory_ID", jsonfinaltemb.getString("subCategoryId"));
                                dynamic[i].put("Description", jsonfinaltemb.getString("description"));
                                dynamic[i].put("God_Name", jsonfinaltemb.getString("godName"));
                                dynamic[i].put("SubCategory_TypeValue", jsonfinaltemb.getString("subCategoryTypeValue"));
                                dynamic[i].put("IsFree", jsonfinaltemb.getString("isFree"));
                                dynamic[i].put("Song_Path", jsonfinaltemb.getString("songPath"));


                                dynamicdata.add(dynamic[i]);
                            }
                        }
                        finaldata.add(dynamicdata);
                    }
                    // The returned object is not used, but a missing or empty CountData array
                    // throws here, and the response is then treated as failed.
                    jObject.getJSONArray("CountData").getJSONObject(0);

                } catch (Exception e) {
                    // Clearing finaldata makes onPostExecute skip adapter setup, and emptying the
                    // cache makes the next non-pull-down load call the service again.
                    finaldata.clear();
                    PlayerConstants.UAT_ServiceResultWatch = "";
                }
                // Always returns an empty string; onPostExecute decides by finaldata, not by this
                // result.
                return decryptedResponse;
            }

            @Override
            protected void onPostExecute(String result) {

                // With no parsed categories the screen keeps whatever adapters it already had and
                // only the loader is hidden.
                if (finaldata.size() > 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    listView.setLayoutManager(layoutManager);
                    listView.setItemAnimator(new DefaultItemAnimator());
                    // A new adapter is built on every successful load from the category names; the
                    // pager gets the filtered banners and scrolls every 10,000 ms from the first
                    // page.
                    listadapter = new listdata(context, true, mRecyclerViewItems);
                    listView.setAdapter(listadapter);
                    listView.setClickable(true);
                    pager.setAdapter(new myPagerAdapter(context, bannerdata));
                    pager.setInterval(10000);
                    pager.startAutoScroll();
                    pager.setCurrentItem(0);
                    if (IsGoogleAdsShowing() && showLandingAds.equals("true")) {
                        if (MainActivity.isOpenFromSplash) {
                            // The counter alternates on launches from the splash screen. At 0 an
                            // interstitial is loaded and 1 is saved; at 1 no ad loads and 0 is
                            // saved. The ad therefore shows on every second such launch.
                            landingAdsInterval = prefs.getInt("landingPageCount", 0);
                            if (landingAdsInterval == 0) {
                                LoadGoogleIntAd(null, context);
                                landingAdsInterval = landingAdsInterval + 1;
                                editor.putInt("landingPageCount", landingAdsInterval);
                                // commit writes synchronously on the UI thread, so the new count
                                // is stored before the next launch reads it.
                                editor.commit();
                            } else if (landingAdsInterval > 0) {
                                editor.putInt("landingPageCount", 0);
                                editor.commit();
                            }
                        }

                    }

                }

                pg1.setVisibility(View.GONE);


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Posts the given consumption data in the background and ignores both the response and any
     * exception. The text is concatenated into the JSON after a space inside the quoted
     * consumptions value, without escaping.
     */
    public void AddRadioAnalytics(String responseSecond) {
        new AsyncTask<String, Void, String>() {
            // Holds the raw service reply, which nothing reads after the call.
            String serachresult = "";
            String MY_PREFS_NAME = "MyPrefsFile";

            @Override
            protected String doInBackground(String... params) {

                try {

                    SharedPreferences sp = (context.getSharedPreferences(MY_PREFS_NAME, 0));
                    String UserId = sp.getString("UserId", null);
                    // This UserId is read fresh from preferences and hides the field of the same
                    // name. It defaults to null, which gives "userId":null.
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"consumptions\":\" " + responseSecond + "\"}", "wsDev_AddRadioAnalytics", "json");
                } catch (Exception ex) {

                }
                // Returns null; the empty onPostExecute means no UI work follows the post.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
