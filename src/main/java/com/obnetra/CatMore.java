/*
 * Shows a two-column grid of media items for the category or sub-category named in the launching
 * intent, with full-width banner ads mixed in, plus login, share and analytics hooks. onCreate
 * copies the intent extras into fields and into shared PlayerConstants state, then starts an
 * AsyncTask that posts a JSON request through webservice, parses its Result array into string maps
 * and, back on the main thread, binds them to the inner adapter. When ads are enabled, an "Ads"
 * marker string is then inserted into the same list the adapter holds, and each row's view type
 * comes from whether its entry is a String. Tapping a content row logs analytics and then either
 * opens the subscription flow for locked paid items or starts the player activity that matches the
 * item's display type. OpenLogin and onActivityResult pair up through the RC_SIGN_IN request code
 * for FirebaseUI sign-in.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are set on the main thread in onCreate and read later by the background task,
 * the adapter and its click handlers, so they must be filled before categorySongListGridView runs.
 */
public class CatMore extends BaseActivity {
    RecyclerView songlist;
    /**
     * Mixed list backing the grid: content rows are HashMap<String, String> keyed by TAG_ names,
     * and ad slots are the String "Ads". It is replaced with a new list on each load, and the
     * adapter keeps a reference to it, so later inserts show up after notifyDataSetChanged.
     */
    ArrayList<Object> al_smiles_list;

    /**
     * Animated loading indicator, created in code rather than the layout; it is shown in
     * onPreExecute and hidden in onPostExecute.
     */
    ImageView loaderImage;
    /**
     * Values copied from the intent extras in onCreate; _SubCategoryName starts empty and is
     * replaced by the extra when extras are present.
     */
    String _SubCategoryId, _SubCategoryName = "", _CategoryId, _categoryImage, _InputFrom;
    ArrayList<HashMap<String, String>> bannerdata = new ArrayList<HashMap<String, String>>();
    TextView topHeader;
    String CategoryName = "";
    String _GodName = "";
    /**
     * Created only in onPostExecute, so it is null until the first load finishes; LoadList depends
     * on it being set.
     */
    categoryGridViewAdapter adapter;
    /**
     * Read with a null default, unlike the background task, which reads the same key with an
     * empty-string default.
     */
    String UserId = "";

    private AdLoader adLoader;
    private final List<Object> mRecyclerViewItems = new ArrayList<>();

    private AppEventsLogger logger;

    /**
     * Request code shared by every sign-in launch in OpenLogin, and checked in onActivityResult to
     * recognise their results.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Receives every activity result in onActivityResult, before the sign-in check.
     */
    CallbackManager callbackManager;

    /**
     * Sets up the layout, an optional top banner ad, the loading indicator and the header, stores
     * the extras, starts the content load and wires the header icon and share button.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_more);

        TopBarBackClick();

        SharedPreferences pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        UserId = pref.getString("UserId", null);

        FrameLayout mAdView = findViewById(R.id.adView);
        // The banner ad size is set before loadAd, because an AdView must have its size set before
        // it can load; if loading fails, the listener hides the whole container so no empty strip
        // stays on screen.
        if (IsGoogleAdsShowing()) {

            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {

                }
            });
        } else {
            // With ads turned off, the container is collapsed so it takes no space.
            mAdView.setVisibility(View.GONE);
        }

        callbackManager = CallbackManager.Factory.create();

        // The loader is a Glide-loaded drawable caching the decoded resource on disk, centred in
        // the temp layout at spinner_dim square and pushed down by a fixed 200-pixel top margin.
        loaderImage = new ImageView(CatMore.this);
        Glide.with(CatMore.this)
                .load(R.drawable.omloadernew)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new DrawableImageViewTarget(loaderImage));
        RelativeLayout _temp = findViewById(R.id.temp);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, 200, 0, 0);
        loaderImage.setScaleType(ImageView.ScaleType.FIT_XY);
        _temp.addView(loaderImage, params1);

        logger = AppEventsLogger.newLogger(this);

        songlist = findViewById(R.id.gv_SongList);
        topHeader = findViewById(R.id.txtHeader);

        // Marks shared player state as coming from a category screen; because the flag is set to
        // "cat" just above, the "landing" check below always passes and SONGS_LIST is always
        // cleared here.
        PlayerConstants._ServiceFlag = "cat";

        // Every extra is read with a String cast, so a missing key yields null in the matching
        // field rather than an exception here.
        Bundle GetValue = this.getIntent().getExtras();
        if (GetValue != null) {
            CategoryName = (String) GetValue.get("categoryName");
            _CategoryId = (String) GetValue.get("categoryId");
            _GodName = (String) GetValue.get("GodName");
            // Category and sub-category ids are also published to PlayerConstants so player
            // screens started from this page can read them.
            PlayerConstants._CategoryId = _CategoryId;

            _SubCategoryId = (String) GetValue.get("subCategoryId");
            PlayerConstants._SubCategoryId = _SubCategoryId;
            _SubCategoryName = (String) GetValue.get("subCategoryName");

            _InputFrom = (String) GetValue.get("inputFrom");
            topHeader.setText(_SubCategoryName);
            _categoryImage = (String) GetValue.get("categoryImage");
        }

        PlayerConstants.catBindName = CategoryName;

        if (!PlayerConstants._ServiceFlag.equals("landing")) {
            PlayerConstants.SONGS_LIST.clear();
        }

        // Starts the asynchronous fetch; the grid stays empty and the loader visible until
        // onPostExecute runs.
        categorySongListGridView("s");

        String specailSongLabel = "";
        String shareIntro = "";

        // Share text depends on the sub-category name: a name containing "meditation" in any case
        // gets fixed wording, otherwise both strings are built from the names, e.g. "Bhajans" and
        // "Krishna" give the label "Special Bhajans of Krishna".
        if (_SubCategoryName.toLowerCase().contains("meditation")) {

            specailSongLabel = "Special Videos of Meditation";
            shareIntro = "Now you can access your favourite Meditation videos on Ibaadat App. To watch please visit the App now.";
        } else {
            specailSongLabel = "Special " + _SubCategoryName + " of " + _GodName;
            shareIntro = "Now you can access all your favorite devotional " + _SubCategoryName + " on IBAADAT App . visit ";
        }

        // The share link carries the category and sub-category ids as query parameters and ends
        // with an empty last parameter.
        String shareUrl = "https://appdownload.media-app.example/MCMS2-P2/ibadat.aspx?p1=subcategory&p2=" + _CategoryId + "&p3=" + _SubCategoryId + "&p4=";
        String statusOfTheDayshareAll = _SubCategoryName;
        String statusOfTheDayCategoryImage = _categoryImage;

        ImageView topicon = findViewById(R.id.topicon);
        // The header icon opens a new task and clears the current one, so Back from that screen
        // does not return here.
        topicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent gf = new Intent(CatMore.this, IbaadatOfTheDay.class);
                gf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(gf);
            }
        });

        ImageView ShareAll = findViewById(R.id.shareAll);
        // Effectively final copies, so the anonymous click listener can capture the values chosen
        // in the if/else above.
        String finalSpecailSongLabel = specailSongLabel;
        String finalShareIntro = shareIntro;
        ShareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CustomShare receives the loader view along with the share text, label, link and
                // category image.
                CustomShare("all", shareUrl, statusOfTheDayshareAll, finalSpecailSongLabel, finalShareIntro, statusOfTheDayCategoryImage, loaderImage);

            }
        });
    }

    //Sub Category Song List of Clicked Category
    private void categorySongListGridView(final String dataType) {
        // Fetches and parses the item list on a background thread, then builds the grid on the
        // main thread; the dataType argument is not read inside the task.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            // Reused per JSON item in the parse loop; each iteration assigns a fresh map, so rows
            // never share a map.
            private HashMap<String, String> map;

            @Override
            protected void onPreExecute() {
                loaderImage.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... args) {
                // A fresh list is assigned on every run, so a reload replaces the items instead of
                // appending to earlier ones.
                al_smiles_list = new ArrayList<>();
                try {
                    SharedPreferences pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    String uname = pref.getString("UserId", "");
                    String lang = pref.getString("lang", "en");
                    String response = "";

                    // Chooses the endpoint: a sub-category id such as "12" calls the sub-category
                    // service with both ids, while an empty id or "0" calls the category service
                    // with the category id only.
                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0")) {
                        // The request JSON is assembled by string concatenation and asks for every
                        // language and every item (count "All").
                        String re = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + uname + "\",\"subCategoryId\":\"" + _SubCategoryId + "\",\"categoryId\":\"" + _CategoryId + "\"," +
                                "\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(re, "wsAppSubCategoryWiseSongListOptimized", "json");
                    } else {
                        String re = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + uname + "\",\"categoryId\":\"" + _CategoryId + "\"," +
                                "\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        response = webservice.invokeHelloWorldWS(re, "wsAppCategoryWiseSongListOptimized", "json");
                    }
                    // The reply must be a JSON object with a Result array; a parse error jumps to
                    // the outer catch, leaving whatever rows were already added.
                    JSONObject jsonRootObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject1.getJSONArray("Result");

                    new MediaItems();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map = new HashMap<String, String>();

                        // Picks the title field by the stored language: "en" uses songName, "hi"
                        // songNameHn, "bn" songNameMr, "ur" songNameKn, and "ar" uses songNameTm,
                        // falling back to songName when that is JSON null. Any other non-"en" code
                        // stores no title.
                        if (!lang.equals("en")) {
                            if (lang.equals("hi"))
                                map.put("TAG_Song_Name", jsonObject.getString("songNameHn"));
                            else if (lang.equals("bn"))
                                map.put("TAG_Song_Name", jsonObject.getString("songNameMr"));
                            else if (lang.equals("ur"))
                                map.put("TAG_Song_Name", jsonObject.getString("songNameKn"));
                            else if (lang.equals("ar"))
                                map.put("TAG_Song_Name", jsonObject.isNull("songNameTm") ? jsonObject.getString("songName") : jsonObject.getString("songNameTm"));

                        } else
                            map.put("TAG_Song_Name", jsonObject.getString("songName"));

                        // Every remaining field is required; if one is missing, getString throws
                        // and the loop stops at that item.
                        map.put("TAG_Song_ID", jsonObject.getString("songId"));
                        map.put("TAG_Category_ID", jsonObject.getString("categoryId"));
                        map.put("TAG_Picture_Path", jsonObject.getString("picturePath"));
                        map.put("TAG_Song_Path", jsonObject.getString("songPath"));
                        map.put("TAG_Artist_Name", jsonObject.getString("artistName"));
                        map.put("TAG_Display_Type", jsonObject.getString("displayType"));
                        map.put("TAG_Category_Name", jsonObject.getString("categoryName"));
                        map.put("TAG_Favorite", jsonObject.getString("Favorite"));
                        map.put("TAG_RingtonePath", jsonObject.getString("ringtonePath"));
                        // isFree is optional; when it is missing or unreadable, the row gets an
                        // empty string, which the adapter treats as not paid.
                        try {
                            map.put("TAG_IsFree", jsonObject.getString("isFree"));
                        } catch (Exception ex) {
                            map.put("TAG_IsFree", "");
                        }

                        al_smiles_list.add(map);
                    }
                } catch (Exception ex) {

                }

                // The returned value is unused; onPostExecute reads al_smiles_list directly.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                loaderImage.setVisibility(View.INVISIBLE);
                // The adapter wraps the very list the task filled, so later inserts of ad markers
                // appear without building a new adapter.
                adapter = new categoryGridViewAdapter(CatMore.this, al_smiles_list);

                // Two columns: content rows (view type 1) take one span, and ad rows (view type 0)
                // take both, so each ad runs the full width.
                GridLayoutManager layoutManager = new GridLayoutManager(CatMore.this, 2);
                songlist.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (songlist.getAdapter().getItemViewType(position) == 1) ? 1 : 2;
                    }
                });

                songlist.setItemAnimator(new DefaultItemAnimator());
                songlist.setAdapter(adapter);

                // Ad markers are added only after the adapter is attached, and LoadList then
                // refreshes the whole grid.
                if (IsGoogleAdsShowing()) {
                    loadNativeAds();
                }
            }
        };

        // Runs on the thread-pool executor, so this task is not queued behind other AsyncTasks on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadNativeAds() {
        insertAdsInMenuItems();
    }

    /**
     * Inserts "Ads" markers so that an ad fills the 7th, 14th, 21st slot and so on of the final
     * list.
     */
    private void insertAdsInMenuItems() {

        try {
            // Worked example: 12 items give offset 12/6 = 2 and a loop bound of 14; at i = 6 an ad
            // goes to index 6, and at i = 13 ((13+1) % 7 == 0) another goes to index 13, leaving
            // 14 entries. With 5 items the bound is 5, so no ad is added; with 6 items an ad is
            // appended at index 6.
            int offset = al_smiles_list.size() / 6;
            int itemsAds = al_smiles_list.size() + (int) Math.ceil(offset);

            // The bound is fixed before the loop while the list grows inside it, so each insert
            // moves later items one place right and the next marker index accounts for the one
            // already added.
            for (int i = 0; i < itemsAds; i++) {
                if (i <= 6) {
                    if (i == 6) {
                        Object object = "Ads";
                        al_smiles_list.add(i, object);
                    }
                } else {
                    if ((i + 1) % 7 == 0) {
                        Object object = "Ads";
                        al_smiles_list.add(i, object);
                    }
                }
            }

            // Any exception during insertion skips this refresh, leaving the markers added so far
            // in the list.
            LoadList();
        } catch (Exception ex) {
        }
    }

    /**
     * Full refresh of the grid after the backing list has changed in place.
     */
    void LoadList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless FromPaid is true; otherwise shows a non-cancelable dialog whose buttons
     * start Google, Facebook or email sign-in, or leave as a guest.
     */
    public void OpenLogin(Boolean FromPaid) {

        if (FromPaid) {
            LayoutInflater inflater = LayoutInflater.from(CatMore.this);
            View subView = inflater.inflate(R.layout.loginalert, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(CatMore.this);
            builder.setView(subView);
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            // The dialog is shown before its window is styled and its buttons are looked up, since
            // its content view is installed when it is shown.
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Button btnEmailLogin, btngoogleLogin, btnfacebooklogin;
            TextView guestlogin;

            btnEmailLogin = alertDialog.findViewById(R.id.btnEmailLogin);
            btngoogleLogin = alertDialog.findViewById(R.id.btngoogleLogin);
            btnfacebooklogin = alertDialog.findViewById(R.id.btnfacebooklogin);
            guestlogin = alertDialog.findViewById(R.id.guestlogin);

            // Each sign-in button launches FirebaseUI with a single provider and Smart Lock turned
            // off, under RC_SIGN_IN, then closes the dialog; the result comes back through
            // onActivityResult.
            btngoogleLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.GoogleBuilder().build());
                // Create and launch sign-in intent
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(), RC_SIGN_IN);

                alertDialog.dismiss();
            });

            btnfacebooklogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.FacebookBuilder().build());
                // Create and launch sign-in intent
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(), RC_SIGN_IN);

                alertDialog.dismiss();
            });

            // Email sign-in uses FirebaseLoginTheme, while the Google and Facebook flows use
            // MyMaterialTheme.
            btnEmailLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(
                        new AuthUI.IdpConfig.EmailBuilder().build());
                // Create and launch sign-in intent
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.FirebaseLoginTheme)
                                .build(), RC_SIGN_IN);

                alertDialog.dismiss();
            });

            // Guest choice only shows a message and closes the dialog, so no sign-in starts.
            guestlogin.setOnClickListener(view -> {
                Toast.makeText(CatMore.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager sees every result first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                IdpResponse.fromResultIntent(data);
                // On success, the current Firebase user's name and email are sent to
                // UpdateLoginProfile, saved to the UserDetails preferences, and the subscription
                // settings flow is opened.
                if (resultCode == RESULT_OK) {
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseUser user = mAuth.getCurrentUser();
                    Toast.makeText(CatMore.this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());

                        if (user != null) {
                            SharedPreferences preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("userName", user.getDisplayName());
                            editor.putString("userEmail", user.getEmail());
                            editor.commit();
                        }

                        LoadSubscriptionsForSetting(CatMore.this);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled sign-in and any other failure code show different messages, but
                    // in both cases nothing is stored about the user.
                    Toast.makeText(CatMore.this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CatMore.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }

                // After any RC_SIGN_IN result that reaches this point, IsFirstTime is set to
                // "false", whether sign-in succeeded or not.
                SharedPreferences pref = CatMore.this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Starts the given player intent from this activity; an exception from the launch is caught
     * and dropped, so a failed launch leaves the user on this screen.
     */
    void LoadGoogleIntAd(Intent intent, Context context, int position) {

        try {
            CatMore.this.startActivity(intent);
        } catch (Exception ex) {
        }


    }

    /**
     * Binds the mixed list: String entries become adaptive banner ad rows, and map entries become
     * content tiles with a title, image, type icon and lock icon.
     */
    class categoryGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final ArrayList<Object> data;

        /**
         * Loaded banner AdViews keyed by adapter position, so a row scrolled back into view reuses
         * its ad instead of requesting a new one.
         */
        HashMap<Integer, AdView> adsData = new HashMap<Integer, AdView>();
        String categoryId;

        public categoryGridViewAdapter(Context context, ArrayList<Object> objects) {
            this.context = context;
            this.data = objects;
            adsData = new HashMap<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // View type 0 is an ad marker; any other type inflates the content tile layout.
            if (viewType == 0) {
                View nativeview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapativebannerads, parent, false);
                return new AdaptiveBannerViewHolder(nativeview);
            }

            View view = inflater.inflate(R.layout.songlistlayout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Ad width in dp, worked out on first use and cached for every later ad row.
         */
        int adWidth = 0;

        private AdSize getAdSize() {
            if (adWidth == 0) {
                // Screen width in dp is used as the ad width
                DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts screen pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp, which is
                // passed as the width of an anchored adaptive banner for the current orientation.
                adWidth = (int) (widthPixels / density);
            }

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // Any exception while binding, such as a missing map value, is caught, leaving
                // that row only partly bound.
                if (getItemViewType(position) == 1) {
                    ViewHolder myHolder = (ViewHolder) holder;
                    final HashMap<String, String> _Item = (HashMap<String, String>) data.get(position);

                    String DisplayType = _Item.get("TAG_Display_Type");
                    String IsFree = _Item.get("TAG_IsFree");
                    // The lock icon appears only when none of the three access flags (coupon,
                    // in-app subscription, reward ads) is set and the item's isFree value equals
                    // "paid" in any case.
                    if (PlayerConstants.isSubCouponValid) {
                        myHolder.iconpaidimg.setImageResource(0);
                    } else if (PlayerConstants.isIABSubscribed) {
                        myHolder.iconpaidimg.setImageResource(0);
                    } else if (PlayerConstants.isRewardAdsValid) {
                        myHolder.iconpaidimg.setImageResource(0);
                    } else {
                        if (IsFree.toLowerCase().equals("paid")) {
                            myHolder.iconpaidimg.setImageResource(R.drawable.lockedsmallred);
                        } else {
                            myHolder.iconpaidimg.setImageResource(0);
                        }
                    }

                    // Type icon: "Audio" shows the music icon, "Video" and "Live Stream" show the
                    // play icon, and every other type clears it.
                    if (DisplayType.equals("Audio")) //audio type
                        myHolder.iconimg.setImageResource(R.drawable.ico_musiccontent);
                    else if (DisplayType.equals("Video") || DisplayType.equals("Live Stream")) //video type
                        myHolder.iconimg.setImageResource(R.drawable.ico_play);
                    else {
                        myHolder.iconimg.setImageResource(0);
                    }

                    String songName = _Item.get("TAG_Song_Name");
                    myHolder.songName.setText(songName);

                    String picturePath = _Item.get("TAG_Picture_Path");
                    // The picture path is trimmed before loading, and the watermark drawable shows
                    // until the image arrives.
                    Glide.with(CatMore.this)
                            .load(picturePath.trim())
                            .placeholder(R.drawable.watermark)
                            .into(myHolder.mainImage);

                    myHolder.position = position;

                    // On tap, the item is reported to three analytics sinks before access is
                    // checked, so taps on locked items are logged too.
                    myHolder.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle params = new Bundle();
                            params.putString("ITEM_NAME", _Item.get("TAG_Song_Name"));
                            params.putString("Display_Type", _Item.get("TAG_Display_Type"));
                            params.putString("Category_Name", _SubCategoryName);
                            params.putString("IsFree", IsFree);
                            // Facebook app event with a value of 1.0, carrying the title, type,
                            // sub-category name and paid flag.
                            logger.logEvent("ListContentClick", 1.0, params);
                            Bundle paramsNew = new Bundle();
                            paramsNew.putString("item_category", "SubCategoryMorePage");
                            paramsNew.putString("item_variant", _Item.get("TAG_Display_Type"));
                            paramsNew.putString("content_type", _Item.get("TAG_Category_Name"));
                            paramsNew.putString("item_name", _Item.get("TAG_Song_Name"));
                            paramsNew.putString("item_id", _Item.get("TAG_Song_ID"));

                            Tracker.sendEvent(new Tracker.Event("ContentClick")
                                    .addCustom("Page", "SubCategoryMorePage")
                                    .addCustom("Category", _Item.get("TAG_Category_Name"))
                                    .addCustom("Type", _Item.get("TAG_Display_Type"))
                                    .addCustom("Item",_Item.get("TAG_Song_Name"))
                                    .setName("ContentClick"));


                            AddFacebookEvent("CategoryListContentClick", paramsNew, null);

                            // The same access test as the lock icon: paid items without any valid
                            // access flag go to the subscription flow instead of playback.
                            if (IsFree.toLowerCase().equals("paid") && !PlayerConstants.isIABSubscribed && !PlayerConstants.isSubCouponValid && !PlayerConstants.isRewardAdsValid) {
                                //will load subscription page
                                LoadSubscriptions(CatMore.this);
                            } else {
                                String DisplayType = _Item.get("TAG_Display_Type");

                                if (DisplayType.equals("Audio")) //audio type
                                {
                                    FirebaseAddAnalytics.AddEventLog(context, paramsNew, GetCountryPrefix() + "ListAudioContentClick");
                                    // Audio playback is driven through shared PlayerConstants as
                                    // well as intent extras, and the sub-category name is stored
                                    // as both the song name and the bind name.
                                    PlayerConstants.SongURL = _Item.get("TAG_Song_Path");
                                    PlayerConstants.SongPath = _Item.get("TAG_Song_Path");

                                    PlayerConstants.songName = _SubCategoryName;
                                    PlayerConstants.catBindName = _SubCategoryName;
                                    Intent n = new Intent(context, ExoAudioPlayer.class);

                                    n.putExtra("Direct", "Direct");
                                    n.putExtra("Clicked_Song_ID", _Item.get("TAG_Song_ID"));
                                    n.putExtra("categoryId", _Item.get("TAG_Category_ID"));
                                    n.putExtra("songImage", _Item.get("TAG_Picture_Path"));
                                    n.putExtra("CategoryName", _GodName);
                                    n.putExtra("subCategoryId", _SubCategoryId);
                                    n.putExtra("subCategoryName", _SubCategoryName);

                                    LoadGoogleIntAd(n, context, position);
                                } else if (DisplayType.equals("Video") || DisplayType.equals("Live Stream")) //video type
                                {
                                    // Video and live stream items go to the same video player, and
                                    // the display type is passed along.
                                    FirebaseAddAnalytics.AddEventLog(context, paramsNew, GetCountryPrefix() + "ListVideoContentClick");
                                    Intent n = new Intent(CatMore.this, ExoVideoPlayer.class);

                                    n.putExtra("SongPath", _Item.get("TAG_Song_Path"));
                                    n.putExtra("SongName", _Item.get("TAG_Song_Name"));
                                    n.putExtra("Category_ID", _Item.get("TAG_Category_ID"));
                                    n.putExtra("CategoryName", _Item.get("TAG_Category_Name"));
                                    n.putExtra("subCategoryId", _SubCategoryId);
                                    n.putExtra("DisplayType", DisplayType);
                                    n.putExtra("subCategoryName", _SubCategoryName);
                                    n.putExtra("SongId", _Item.get("TAG_Song_ID"));
                                    LoadGoogleIntAd(n, context, position);
                                } else if (DisplayType.equals("Youtube")) //youtube list
                                {
                                    FirebaseAddAnalytics.AddEventLog(context, paramsNew, GetCountryPrefix() + "ListYoutubeContentClick");
                                    // NO_HISTORY keeps this player out of the back stack once the
                                    // user leaves it.
                                    Intent m = new Intent(CatMore.this, youtubevideo_player.class);
                                    m.setFlags(m.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    m.putExtra("SongPath", _Item.get("TAG_Song_Path"));
                                    m.putExtra("SongName", _Item.get("TAG_Song_Name"));
                                    m.putExtra("Category_ID", _Item.get("TAG_Category_ID"));
                                    m.putExtra("CategoryName", _Item.get("TAG_Category_Name"));
                                    m.putExtra("subCategoryId", _SubCategoryId);
                                    m.putExtra("DisplayType", DisplayType);
                                    m.putExtra("SongId", _Item.get("TAG_Song_ID"));
                                    m.putExtra("subCategoryName", _SubCategoryName);
                                    LoadGoogleIntAd(m, context, position);
                                } else if (DisplayType.equals("YoutubeCategory")) { //youtube category list
                                    // YouTube category rows skip the analytics event and the
                                    // LoadGoogleIntAd path and start the player directly with only
                                    // the path and category id.
                                    Intent m = new Intent(CatMore.this, youtubevideo_player.class);
                                    m.putExtra("SongPath", _Item.get("TAG_Song_Path"));
                                    m.putExtra("Category_ID", _Item.get("TAG_Category_ID"));
                                    startActivity(m);
                                } else if (DisplayType.equals("Wallpaper") || DisplayType.equals("Image")) //wallpaper and image
                                {
                                    FirebaseAddAnalytics.AddEventLog(context, paramsNew, GetCountryPrefix() + "ListWallpaperContentClick");
                                    // The position passed on is the adapter position, which counts
                                    // any ad slots placed before this item.
                                    int getPosition = position;
                                    Intent i = new Intent(CatMore.this, wallpaperplayerActivity.class);
                                    i.putExtra("SongName", _Item.get("TAG_Song_Name"));
                                    i.putExtra("SongId", _Item.get("TAG_Song_ID"));
                                    i.putExtra("SongPosition", getPosition);
                                    i.putExtra("CategoryName", _SubCategoryName);
                                    i.putExtra("Category_ID", _Item.get("TAG_Category_ID"));
                                    i.putExtra("subCategoryId", _SubCategoryId);

                                    LoadGoogleIntAd(i, context, position);
                                }
                            }
                        }
                    });

                } else {

                    // Ad row: reuse a cached AdView for this position if one has already loaded,
                    // otherwise create and load a new one.
                    AdView adView = adsData.get(position);

                    AdaptiveBannerViewHolder myHolder = (AdaptiveBannerViewHolder) holder;

                    FrameLayout mAdView = (FrameLayout) myHolder.AdView;

                    // A new ad is cached only in onAdLoaded, so a row rebound while its ad is
                    // still loading creates another AdView; if loading fails, the row's container
                    // is hidden.
                    if (adView == null) {
                        adView = new AdView(this.context);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.setAdUnitId(this.context.getResources().getString(R.string.banner_ad_unit_id));


                        adView.setAdSize(getAdSize());
                        adView.loadAd(adRequest);

                        AdView finalAdView = adView;
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                if (mAdView != null) {
                                    mAdView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                adsData.put(position, finalAdView);
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdOpened() {

                            }
                        });

                        // The container is emptied first so a recycled holder never shows two ads.
                        if (mAdView != null) {
                            mAdView.removeAllViews();
                            mAdView.addView(adView);
                        }
                    } else {
                        if (mAdView != null) {
                            mAdView.removeAllViews();
                            // A reused AdView may still belong to a recycled row's container; it
                            // is detached first, because adding a view that already has a parent
                            // throws IllegalStateException.
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            mAdView.addView(adView);
                        }
                    }

                }

            } catch (Exception ex) {

            }
        }

        @Override
        public int getItemViewType(int position) {

            // Any String entry counts as an ad slot (type 0), and every other entry is treated as
            // a content map (type 1).
            return (data.get(position) instanceof String) ? 0 : 1;

        }

        @Override
        public int getItemCount() {
            // The count includes the ad slots, since they live in the same list as the content
            // rows.
            return data.size();
        }

        /**
         * Holds the tile's image, type icon, lock icon and title views for a content row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Set to the bound adapter position on each bind.
             */
            public int position;
            ImageView mainImage = null;
            ImageView iconimg = null;
            ImageView iconpaidimg = null;
            TextView songName = null;

            public ViewHolder(View view) {
                super(view);

                mainImage = view.findViewById(R.id.songImageList);
                iconimg = view.findViewById(R.id.tt);
                iconpaidimg = view.findViewById(R.id.tt1);

                songName = view.findViewById(R.id.songNameList);
            }
        }

        /**
         * Holds the FrameLayout into which a banner AdView is placed for an ad row.
         */
        private class AdaptiveBannerViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout AdView;

            public AdaptiveBannerViewHolder(View itemView) {
                super(itemView);
                AdView = itemView.findViewById(R.id.adView);
            }
        }
    }
}
