/*
 * Builds a fragment that shows an auto-scrolling banner pager above a vertical list of content
 * categories. onCreateView inflates the layout, sizes the pager and starts favouritewebservice.
 * Its background task fetches or reuses a JSON response, then parses banners, distinct category
 * names and each category's rows, and saves counters to preferences. The parsed lists sit in
 * fields that the background step fills and onPostExecute later binds on the UI thread, so the
 * binding step depends on that order. AddRadioAnalytics is a separate fire-and-forget request that
 * posts a consumption value.
 */
package com.obnetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.myPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentUtility extends CommonCode {
    View view;
    ImageView pg1;
    RecyclerView listView;
    Context context;
    String UserId = "";

    /**
     * Display type of each kept category, in the same order as titles and mRecyclerViewItems,
     * because all three are appended together.
     */
    ArrayList<String> catDisplay = new ArrayList<>();
    /**
     * Category names handed to the list adapter; rebuilt as a new list on every parse rather than
     * cleared.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    AutoScrollViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false keeps the inflater from attaching the view, since the fragment host adds
        // the returned view itself.
        view = inflater.inflate(R.layout.fragment_fragment_utility, container, false);
        listView = view.findViewById(R.id.list_recommendation_songs);
        // The list starts disabled; the task toggles its clickable flag while data is being
        // loaded.
        listView.setEnabled(false);
        context = getContext();

        // The loader image is created in code rather than taken from the layout, and Glide plays
        // the drawable into it through a view target.
        pg1 = new ImageView(context);
        Glide.with(context).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));

        callbackManager = CallbackManager.Factory.create();

        // Opens the GPSData preference file and stores both a reader and an editor in the shared
        // prefs and editor fields.
        prefs = context.getSharedPreferences("GPSData", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("GPSData",
                Context.MODE_PRIVATE).edit();

        SharedPreferences Preferences = context.getSharedPreferences("MyPrefsFile",
                Context.MODE_PRIVATE);
        // Defaults to null when no user is stored; the background task reads this key again
        // itself.
        UserId = Preferences.getString("UserId", null);


        pager = view.findViewById(R.id.pager);

        // A width of 0 means the screen width is not known yet, so the layout height is kept;
        // otherwise the banner is half as tall as the screen is wide (1080 gives 540).
        if (PlayerConstants.DeviceWidth != 0) {

            pager.getLayoutParams().height = PlayerConstants.DeviceWidth / 2;
            pager.requestLayout();
        }


        // Every callback is empty, so registering this listener changes nothing about paging.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The lambda parameter view shadows the field and is the pager itself. Asking it to
        // disallow interception is passed up to its parents, so an enclosing scroller cannot steal
        // a horizontal swipe during down, move or up.
        pager.setOnTouchListener((view, motionEvent) -> {
            // Disable parent touch event
            PointF downP = new PointF();
            PointF curP = new PointF();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    ((ViewGroup) view).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x) {
                        float downY = downP.y;
                        float curY = curP.y;
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the pager still does its own
            // swiping.
            return false;
        });


        // False means a cached response is reused if one exists; a pull-down refresh would pass
        // true to force a new request.
        favouritewebservice(false);


        return view;
    }


    private void favouritewebservice(Boolean isPullDown) {

        // Local AsyncTask: onPreExecute resets state on the UI thread, doInBackground does the
        // request and parsing, and onPostExecute binds the results.
        class Audiowebservice extends AsyncTask<String, Void, String> {


            @Override
            protected void onPreExecute() {
                // Clicks stay off until onPostExecute has bound a new adapter, so the old items
                // cannot be tapped mid-reload.
                listView.setClickable(false);
                serviceArray = new ArrayList<>();
                bannerdata = new ArrayList<>();
                finaldata = new ArrayList<>();
                // On a refresh the adapter is told that all old rows are gone before the lists are
                // rebuilt; this assumes listadapter was already set by an earlier load.
                if (isPullDown) {
                    listadapter.notifyItemRangeRemoved(0, titles.size());
                    listadapter.notifyDataSetChanged();
                }

            }

            @Override
            protected String doInBackground(String... arg0) {

                try {

                    SharedPreferences Preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    String UserId = Preferences.getString("UserId", null);
                    String Language = Preferences.getString("lang", "en");


                    String Url_parameter;


                    // Reuse the cached response unless a refresh was requested
                    if (PlayerConstants.UAT_ServiceResultUtililty.length() >= 10 && !isPullDown) {

                        serachresult = PlayerConstants.UAT_ServiceResultUtililty;
                    } else {
                        // UserId is put in without quotes, so a missing user becomes the JSON
                        // literal null, while appDevId and language are quoted strings.
                        Url_parameter = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"language\":\"" + Language + "\"}";
                        serachresult = webservice.invokeHelloWorldWS(Url_parameter, "wsDev_AppLandingData_MuslimNewUtilityV2", "json");

                        // The raw response is kept in a static field. Later loads that are not
                        // pull-downs parse this copy and make no network call, unless parsing failed.
                        PlayerConstants.UAT_ServiceResultUtililty = serachresult;

                    }

                    // Any missing key or bad JSON throws and jumps to the catch, which drops the
                    // cached copy. Groups are kept only if every title got one, and onPostExecute
                    // shows the list only if finaldata got at least one group.
                    JSONObject jsonObject = new JSONObject(serachresult);
                    // Each banner becomes a flat map. Fields the banner JSON does not carry get
                    // fixed values, such as Version set to TopBanner and a sub-category count of
                    // 0.
                    JSONArray jsonArray = jsonObject.getJSONArray("BannerData");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        HashMap<String, String> bannerMap1 = new HashMap<>();
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        bannerMap1.put("Category_ID", jsonObject2.getString("categoryId"));
                        bannerMap1.put("Category_Name", jsonObject2.getString("categoryName"));
                        bannerMap1.put("Preference", jsonObject2.getString("preference"));
                        bannerMap1.put("Picture_Path", jsonObject2.getString("picturePath"));
                        bannerMap1.put("BannerImage", jsonObject2.getString("bannerImage"));
                        bannerMap1.put("BannerName", jsonObject2.getString("bannerName"));
                        bannerMap1.put("Disp_Type", jsonObject2.getString("bannerType"));
                        bannerMap1.put("Version", "TopBanner");
                        bannerMap1.put("Song_Path", jsonObject2.getString("songPath"));
                        bannerMap1.put("Sub_Category_Count", "0");
                        bannerMap1.put("Category_Language", "");
                        bannerMap1.put("Song_Id", jsonObject2.getString("songId"));
                        bannerMap1.put("Category_Details", "");
                        String type = jsonObject2.getString("bannerType");
                        bannerMap1.put("Category_Mode", type);
                        bannerMap1.put("SubCategory_ID", jsonObject2.getString("subCategoryId"));
                        bannerMap1.put("Song_Name", jsonObject2.getString("songName"));
                        bannerMap1.put("Description", jsonObject2.getString("description"));
                        bannerMap1.put("Lyrist_Name", jsonObject2.getString("lyristName"));
                        bannerMap1.put("Artist_Name", jsonObject2.getString("artistName"));
                        bannerMap1.put("ProductId", jsonObject2.getString("ecomProductId"));
                        // isFree is optional for banners: if it is missing, the banner is treated
                        // as free instead of the whole parse failing.
                        try {
                            bannerMap1.put("IsFree", jsonObject2.getString("isFree"));
                        } catch (Exception ex) {
                            bannerMap1.put("IsFree", "free");
                        }
                        // E-commerce banners are only shown in India
                        if (type.equalsIgnoreCase("Ecom") || type.equalsIgnoreCase("EcomProduct") || type.equalsIgnoreCase("EcomList")) {
                            if (PlayerConstants._CountryCode.equals("in"))
                                bannerdata.add(bannerMap1);
                        } else
                            bannerdata.add(bannerMap1);

                    }
                    // The banner list is also published to AppConstant.bannerArray, so other code
                    // reads the same list the pager shows.
                    AppConstant.bannerArray = bannerdata;
                    catDisplay.clear();
                    titles.clear();
                    mRecyclerViewItems = new ArrayList<>();

                    JSONArray jsonArray2 = jsonObject.getJSONArray("ContentData");

                    // First pass: collects each distinct categoryName in order of first
                    // appearance. Ecom and Trending categories are kept only when the country code
                    // is in; elsewhere their later rows fail the same check and are skipped again.
                    for (int i = 0; i < jsonArray2.length(); i++) {

                        JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                        if (!titles.contains(jsonObject2.getString("categoryName"))) {
                            if (jsonObject2.getString("categoryMode").equals("Ecom") || jsonObject2.getString("categoryMode").equals("Trending")) {
                                if (PlayerConstants._CountryCode.equals("in")) {
                                    mRecyclerViewItems.add(jsonObject2.getString("categoryName"));
                                    titles.add(jsonObject2.getString("categoryName"));
                                    catDisplay.add(jsonObject2.getString("displayType"));
                                }
                            } else {
                                mRecyclerViewItems.add(jsonObject2.getString("categoryName"));
                                titles.add(jsonObject2.getString("categoryName"));
                                catDisplay.add(jsonObject2.getString("displayType"));
                            }
                        }

                    }

                    JSONArray jsonArray3 = jsonObject.getJSONArray("ContentData");
                    // Second pass: for each title, scans every ContentData row and gathers those
                    // with that name. Rows A1, B1, A2 give titles [A, B] and groups [[A1, A2],
                    // [B1]], so group order follows title order.
                    for (int j = 0; j < titles.size(); j++) {
                        // The array is rebuilt for each title and slot j only holds the row being
                        // copied; the row lists in dynamicdata are what carry the data forward.
                        dynamic = new HashMap[titles.size()];
                        dynamicdata = new ArrayList<>();

                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jsonObject2 = jsonArray3.getJSONObject(i);
                            if (titles.get(j).equals(jsonObject2.getString("categoryName"))) {
                                HashMap<String, String> songMap = new HashMap<>();
                                songMap.put("Rating", jsonObject2.getString("Rating"));
                                dynamic[j] = songMap;
                                dynamic[j].put("Song_Path", jsonObject2.getString("songPath"));
                                dynamic[j].put("Song_ID", jsonObject2.getString("songId"));
                                dynamic[j].put("Song_Name", jsonObject2.getString("songName"));
                                dynamic[j].put("Category_ID", jsonObject2.getString("categoryId"));
                                dynamic[j].put("Category_Name", jsonObject2.getString("categoryName"));
                                dynamic[j].put("Category_Details", jsonObject2.getString("categoryDetails"));
                                dynamic[j].put("Disp_Type", jsonObject2.getString("dispType"));
                                dynamic[j].put("Version", jsonObject2.getString("version"));
                                dynamic[j].put("Category_Mode", jsonObject2.getString("categoryMode"));
                                dynamic[j].put("Artist_Name", jsonObject2.getString("artistName"));
                                dynamic[j].put("Composer_Name", jsonObject2.getString("composerName"));
                                dynamic[j].put("Ringtone_Path", jsonObject2.getString("ringtonePath"));
                                dynamic[j].put("Lyrist_Name", jsonObject2.getString("lyristName"));

                                dynamic[j].put("Display_Type", jsonObject2.getString("displayType"));

                                dynamic[j].put("Picture_Path", jsonObject2.getString("picturePath"));
                                dynamic[j].put("Row_Number", jsonObject2.getString("RowNumber"));
                                dynamic[j].put("Inner_CategoryID", jsonObject2.getString("innerCategoryId"));
                                dynamic[j].put("SubCategory_ID", jsonObject2.getString("subCategoryId"));
                                dynamic[j].put("Description", jsonObject2.getString("description"));
                                dynamic[j].put("God_Name", jsonObject2.getString("godName"));
                                dynamic[j].put("SubCategory_TypeValue", jsonObject2.getString("subCategoryTypeValue"));
                                dynamic[j].put("IsFree", jsonObject2.getString("isFree"));
                                dynamic[j].put("Song_Path", jsonObject2.getString("songPath"));

                                dynamicdata.add(dynamic[j]);
                            }
                        }
                        // Every title came from at least one row, so a fully parsed response gives
                        // one group per title.
                        if (dynamicdata.size() != 0) {
                            finaldata.add(dynamicdata);
                        }
                    }

                    // Only the first CountData entry is read. A non-numeric count makes parseInt
                    // throw, which lands in the catch after finaldata is already complete.
                    JSONArray jsonArray4 = jsonObject.getJSONArray("CountData");
                    JSONObject jsonObjectcount = jsonArray4.getJSONObject(0);

                    SharedPreferences.Editor Editor = context.getSharedPreferences("notifyCounter", Context.MODE_PRIVATE).edit();
                    Editor.putInt("current_notifyCounter", Integer.parseInt(jsonObjectcount.getString("notificationCount")));
                    Editor.putInt("current_OrderCounter", Integer.parseInt(jsonObjectcount.getString("orderCount")));
                    Editor.putInt("stream_Minute", Integer.parseInt(jsonObjectcount.getString("streamMinute")));
                    Editor.putString("proPoint", jsonObjectcount.getString("proPoint"));
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the background thread.
                    Editor.commit();
                } catch (Exception e) {
                    // Clearing the cache forces the next non-refresh load to call the service
                    // again. If the failure came only from CountData, the groups already match
                    // titles, so they survive and are still shown.
                    PlayerConstants.UAT_ServiceResultUtililty = "";
                    if (finaldata.size() != titles.size()) {
                        finaldata.clear();
                    }
                }

                // The result string carries nothing; onPostExecute works only from the fields
                // filled above.
                return "";
            }


            @Override


            protected void onPostExecute(String result) {
                // With no groups, for example after a parse failure, nothing is bound, and the
                // pager and list keep whatever they showed before.
                if (finaldata.size() > 0) {

                    LinearLayoutManager recycler = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    listView.setLayoutManager(recycler);
                    listView.setItemAnimator(new DefaultItemAnimator());
                    // A new layout manager and adapter are created on each successful load, so the
                    // list is rebuilt from the fresh category names.
                    listadapter = new listdata(context, false, mRecyclerViewItems);
                    listView.setAdapter(listadapter);
                    listView.setClickable(true);


                    pager.setAdapter(new myPagerAdapter(context, bannerdata));
                    // The interval is in milliseconds, so banners advance every 10 seconds,
                    // starting from the first page.
                    pager.setInterval(10000);
                    pager.startAutoScroll();
                    pager.setCurrentItem(0);
                    boolean isGoogleAdsShow = IsGoogleAdsShowing();

                }

            }

        }
        Audiowebservice aw = new Audiowebservice();
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        aw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts one consumption value to the radio analytics service in the background. No result is
     * used, and any failure is swallowed in doInBackground.
     */
    public void AddRadioAnalytics(final String consume) {
        class Audiowebservice extends AsyncTask<String, Void, String> {
            final String MY_PREFS_NAME = "MyPrefsFile";
            String serachresult = "";

            @Override
            protected String doInBackground(String... arg0) {

                try {


                    SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", null);


                    String Url_parameter;

                    // The value goes inside quotes after a leading space and is not escaped, so
                    // the request body stays valid JSON only if it contains no double quote or
                    // backslash.
                    Url_parameter = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"consumptions\":\" " + consume + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(Url_parameter, "wsDev_AddRadioAnalytics", "json");

                } catch (Exception e) {
                }
                // Returns null because onPostExecute does nothing with the response.
                return null;
            }


            @Override
            protected void onPostExecute(String result) {


            }
        }
        Audiowebservice aw = new Audiowebservice();
        aw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
