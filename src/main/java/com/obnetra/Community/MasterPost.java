/*
 * Shows a community feed of prayer posts loaded from a web service and lets a signed-in user add,
 * delete, report and share posts. onCreate applies the stored theme and language before inflating
 * the layout, then wires the profile menu, the post box and a banner ad; BindList builds the
 * adapter and BindData loads the first page. Scrolling to the last fully visible row calls
 * loadMore, and BindLoadMore then fetches the next page using the last post's creation date.
 * verticalList is shared by the adapter and the click handlers and holds one HashMap per post,
 * plus a trailing null while a page loads. Sign-in goes through FirebaseUI, and GetFirebaseToken
 * and AddUser then store the server's user id in preferences, where "0" means signed out.
 */
package com.obnetra.Community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.CallbackManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obnetra.BaseActivity;
import com.obnetra.CoomnWebView;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.IbaadatOfTheDay;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;
import com.obnetra.webservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the community feed; it overrides BaseActivity's ad, billing and analytics-prefix
 * hooks with versions that read PlayerConstants.
 */
public class MasterPost extends BaseActivity {
    RecyclerView listFeed;
    FloatingActionButton btnPost, btnPostBottom;
    AppCompatEditText editTextPost;
    /**
     * userid_pref ("MyPrefsFile") holds the user id, name, email, community theme, language,
     * notification flag and daily theme check; customprefs ("CustomPreference") is read only for
     * the app-wide theme.
     */
    SharedPreferences userid_pref, customprefs;
    /**
     * "0" marks a signed-out user; the value is re-read from preferences before each check because
     * sign-in and logout change it while the activity is alive.
     */
    String PostUserId = "", PostUserName, PostUserEmail;
    TextView profile;
    private PostonClickInterface postClickInterface;
    PostFeedAdapter postFeedAdapter;
    /**
     * Backing list shared with PostFeedAdapter: each entry is a HashMap of string fields for one
     * post, or null for the load-more row at the end.
     */
    ArrayList<Object> verticalList = new ArrayList<>();
    /**
     * Set before a load-more request starts and cleared when it ends, so further scroll events do
     * not start a second page request.
     */
    boolean isLoading = false;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the most recent web-service request; each new feed, post, delete or report call
     * replaces it.
     */
    AsyncCommonClass loadData;
    /**
     * One field shared by every dialog in this class; each flow overwrites it as it moves from
     * confirmation to progress to result, and the button handlers close whichever dialog it points
     * to at that moment.
     */
    AlertDialog progressAlert;
    private SwipeRefreshLayout swipeView;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Facebook SDK callback manager; onActivityResult forwards every result to it before handling
     * sign-in.
     */
    CallbackManager callbackManager;
    AppBarLayout app_bar;
    CollapsingToolbarLayout collapse_toolbar;
    CardView cardPost;
    /**
     * Request code passed to startActivityForResult by all three sign-in buttons and matched in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * The user's like count: set from the server's userLikeCount when the feed loads and raised by
     * one on each like tap. CLick uses it to gate posting when the remote flag is on.
     */
    int activeLikeCount = 0;
    FirebaseRemoteConfig config;
    private static final String CHANNEL_ID = "3573";


    /**
     * Theme and locale have to be set before super.onCreate and setContentView, because views
     * inflated afterwards keep whatever theme and resources were active when they were created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply theme and language before the layout is inflated
        userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        customprefs = getSharedPreferences("CustomPreference", Context.MODE_PRIVATE);
        // theme and noti are read once here and captured by the popup-menu lambdas below, so each
        // toggle compares against the value from when the screen was created; every toggle
        // restarts the activity so the next onCreate reads the new value.
        String theme = userid_pref.getString("CommunityTheme", "white");
        String noti = userid_pref.getString("CommunityNotification", "unmute");
        // Only "black" and "white" match; any other stored value leaves the activity's default
        // theme.
        switch (theme) {
            case "black":
                setTheme(R.style.BlackTheme);
                break;
                case "white":
                setTheme(R.style.WhiteTheme);
                break;
        }

        // "en" and unknown codes keep the device locale. The four listed codes change the
        // process-wide default Locale and update the resource configuration, so strings loaded
        // afterwards come from that language's resources.
        String lang = userid_pref.getString("lang", "en");
        switch (lang) {
            case "en":
                break;
            case "hi":
                Locale locale1 = new Locale("hi");
                Locale.setDefault(locale1);
                Configuration configuration1 = new Configuration();
                configuration1.getLocales();
                configuration1.locale = locale1;
                getResources().updateConfiguration(configuration1, getResources().getDisplayMetrics());
                break;

            case "ur":
                Locale locale2 = new Locale("ur");
                Locale.setDefault(locale2);
                Configuration configuration2 = new Configuration();
                configuration2.locale = locale2;
                getResources().updateConfiguration(configuration2, getResources().getDisplayMetrics());
                break;

            case "ar":
                Locale locale3 = new Locale("ar");
                Locale.setDefault(locale3);
                Configuration configuration3 = new Configuration();
                configuration3.locale = locale3;
                getResources().updateConfiguration(configuration3, getResources().getDisplayMetrics());
                break;
            case "bn":
                Locale locale4 = new Locale("bn");
                Locale.setDefault(locale4);
                Configuration configuration4 = new Configuration();
                configuration4.locale = locale4;
                getResources().updateConfiguration(configuration4, getResources().getDisplayMetrics());
                break;
        }


        // Runs only after setTheme and updateConfiguration, for the reason given at the top of
        // this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_post);

        TextView head = findViewById(R.id.txtHeader);
        head.setText(R.string.makerequestprayer);
        TopBarBackClick();
        config = FirebaseRemoteConfig.getInstance();

        ImageView topicon = findViewById(R.id.topicon);
        // Opens IbaadatOfTheDay as a new task that clears the current one, so Back does not return
        // to this screen.
        topicon.setOnClickListener((v) -> {
            Intent iOtd = new Intent(MasterPost.this, IbaadatOfTheDay.class);
            iOtd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(iOtd);
        });
        TopBarBackClick();
        cardPost = findViewById(R.id.cardPost);
        profile = findViewById(R.id.profile);

        profile.setVisibility(View.VISIBLE);
        callbackManager = CallbackManager.Factory.create();
        collapse_toolbar = findViewById(R.id.collapse_toolbar);
        app_bar = findViewById(R.id.app_bar);
        userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The "0" default makes a fresh install count as signed out.
        PostUserId = userid_pref.getString("PostUserId", "0");
        PostUserName = userid_pref.getString("PostUserName", "");
        PostUserEmail = userid_pref.getString("PostUserEmail", "");
        listFeed = findViewById(R.id.listFeed);
        btnPost = findViewById(R.id.btnPost);
        btnPostBottom = findViewById(R.id.btnPostBottom);
        editTextPost = findViewById(R.id.editTextPost);
        TextView txtTextCount = findViewById(R.id.txtTextCount);
        // The topic flag is written only in the success listener, so a failed subscription is
        // tried again on the next launch.
        if (userid_pref.getString("community_topic", "").isEmpty()) {
            SubscribeFirebaseTopic();
        }

        ShowThemePopup();
        SetProfile();
        // The id is read again on click because sign-in may have finished since onCreate read it.
        profile.setOnClickListener((v) -> {
            PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                RegisterUser();
            } else {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(MasterPost.this, profile);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu_comm, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(item -> {
                    // Every branch returns true, including unknown ids, so each menu click counts
                    // as handled.
                    switch (item.getItemId()) {
                        case R.id.battery:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            startActivity(intent);
                            return true;
                        case R.id.myactivity:
                            startActivity(new Intent(MasterPost.this, UserPost.class));
                            return true;
                        case R.id.logout:
                            // Logout only resets the stored id to "0"; relaunching with CLEAR_TOP
                            // rebuilds this screen in the signed-out state.
                            userid_pref.edit().putString("PostUserId", "0").apply();
                            Intent iLogout = new Intent(MasterPost.this, MasterPost.class);
                            iLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(iLogout);
                            return true;
                        case R.id.nightmode:
                            // Flips the community theme from the value captured in onCreate and
                            // restarts this activity so the new theme is applied before inflation.
                            if (theme.equals("black")) {
                                userid_pref.edit().putString("CommunityTheme", "white").apply();
                                Toast.makeText(MasterPost.this, "Night mode disabled", Toast.LENGTH_SHORT).show();
                            } else {
                                userid_pref.edit().putString("CommunityTheme", "black").apply();
                                Toast.makeText(MasterPost.this, "Night mode enabled", Toast.LENGTH_SHORT).show();
                            }
                            Intent iNM = new Intent(MasterPost.this, MasterPost.class);
                            iNM.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(iNM);
                            return true;
                        case R.id.noti:
                            // Flips the stored notification flag in the same way; the restart
                            // gives the menu a fresh captured value and title.
                            if (noti.equals("unmute")) {
                                userid_pref.edit().putString("CommunityNotification", "mute").apply();
                                Toast.makeText(MasterPost.this, "Community notification muted", Toast.LENGTH_SHORT).show();
                            } else {
                                userid_pref.edit().putString("CommunityNotification", "unmute").apply();
                                Toast.makeText(MasterPost.this, "Community notification unmuted", Toast.LENGTH_SHORT).show();
                            }
                            Intent iNoti = new Intent(MasterPost.this, MasterPost.class);
                            iNoti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(iNoti);
                            return true;
                        case R.id.terms:
                            // Inside a lambda, this still refers to the MasterPost instance, so it
                            // works as the Context here.
                            Intent i = new Intent(this, CoomnWebView.class);
                            i.putExtra("url", "https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
                            i.putExtra("name", getString(R.string.terms_of_use));
                            startActivity(i);
                            return true;
                        default:
                            return true;
                    }
                });

                //display menu
                Menu menu = popup.getMenu();
                // Menu titles are changed at runtime so the labels match the current state before
                // the popup is shown.
                if (theme.equals("black")) {
                    MenuItem item = menu.findItem(R.id.nightmode);
                    item.setTitle("Disable Night Mode");
                }
                if (noti.equals("mute")) {
                    MenuItem item = menu.findItem(R.id.noti);
                    item.setTitle("UnMute Notification");

                }
                popup.show();

            }
        });

        // The bottom button appears only when the app bar is fully collapsed. For example, with a
        // total scroll range of 400 an offset of -400 shows it, while -120 or 0 hides it; both
        // other branches hide it.
        app_bar.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            //  Vertical offset == 0 indicates appBar is fully expanded.
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                btnPostBottom.setVisibility(View.VISIBLE);
            } else if (verticalOffset < 100) {
                btnPostBottom.setVisibility(View.GONE);
            } else {
                btnPostBottom.setVisibility(View.GONE);

            }
        });
        // Expanding the app bar brings the post box back into view.
        btnPostBottom.setOnClickListener((v) -> {
            app_bar.setExpanded(true);
        });
        btnPost.setOnClickListener((v) -> {
            CLick();
        });
        // The counter shows the current length against 200. The digit check counts every digit in
        // the text, not only runs of digits: "call 98765 4321" gives "987654321", which is 9
        // digits and clears the box.
        editTextPost.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                txtTextCount.setText(s.toString().length() + "/200");
                String temp = s.toString().replaceAll("[^0-9]", "");
                if (temp.length() > 8) {
                    Toast.makeText(MasterPost.this, "Mobile Number not allowed in prayer", Toast.LENGTH_SHORT).show();
                    // Clearing the text fires afterTextChanged again with an empty string, which
                    // resets the counter to "0/200" and passes the digit check.
                    editTextPost.setText("");
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Builds the adapter and starts the first feed load; the ad and analytics setup below does
        // not depend on it.
        BindList();
        //Sub_Module_Banner ad start

        // Google Adds

        ImageView imgCloseAd = findViewById(R.id.imgCloseAd);
        ImageView imgRemoveAds = findViewById(R.id.imgRemoveAds);
        // Closing only hides the two images for this screen instance and logs an analytics event.
        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("item_category", "RemoveAds_close");
                FirebaseAddAnalytics.AddEventLog(MasterPost.this, params, "RemoveAds_close");
            }
        });
        // Hides the images and starts the subscription purchase through AdsCloseClick.
        imgRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                AdsCloseClick(imgRemoveAds);
            }
        });
        final FrameLayout mAdView = findViewById(R.id.adView);
        // Banner ads run only for users with neither a valid coupon nor an in-app subscription,
        // and only once the shared billing client exists.
        if (IsGoogleAdsShowing()) {
            imgRemoveAds.setVisibility(View.GONE);
            imgCloseAd.setVisibility(View.GONE);
            String gifAddress = "http://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
            // Country code "in" or an empty code keeps the first GIF; any other code switches to
            // the second banner.
            if (!PlayerConstants._CountryCode.toLowerCase().equals("in") && !PlayerConstants._CountryCode.equals("")) {
                gifAddress = "http://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif";
            }
            Glide.with(MasterPost.this)
                    .asGif()
                    .load(gifAddress)
                    .placeholder(R.drawable.header)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .into(imgRemoveAds);
            // The AdView is built in code and added to the FrameLayout so its adaptive size can be
            // computed from the screen width at runtime.
            AdView adView = new AdView(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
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
        // Google Adds
        //Sub_Module_Banner ad end

        // start Analytics
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "Community_Open");
        // The event name starts with the country prefix, which already ends in an underscore: an
        // unsubscribed user on an "in" network logs "in__Community_Open".
        FirebaseAddAnalytics.AddEventLog(MasterPost.this, bundle, GetCountryPrefix() + "_Community_Open");
        AddFacebookEvent("Community_Open", null, null);
        // End Analytics
        ImageView imgbtm1 = findViewById(R.id.btm_community);
        // Tints the community tab of the bottom bar to mark the current section.
        imgbtm1.setColorFilter(getResources().getColor(R.color.green));

        TextView txtBtmDua = findViewById(R.id.txtBtmDua);
        txtBtmDua.setTextColor(getResources().getColor(R.color.green));
        txtBtmDua.setTypeface(txtBtmDua.getTypeface(), Typeface.BOLD);
    }

    /**
     * Subscribes this device to the "community_user" messaging topic and records the topic name in
     * preferences only once the subscription succeeds.
     */
    void SubscribeFirebaseTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("community_user").addOnSuccessListener(unused -> {
            SharedPreferences.Editor editor = userid_pref.edit();
            editor.putString("community_topic", "community_user");
            editor.apply();
        });
    }

    /**
     * When PlayerConstants.IsFromShare is set, Back opens IbaadatOfTheDay with CLEAR_TOP and
     * finishes this screen instead of simply popping it.
     */
    @Override
    public void onBackPressed() {
        if (!PlayerConstants.IsFromShare) {
            super.onBackPressed();
        } else {
            // Start New Home PAge
            Intent i = new Intent(MasterPost.this, IbaadatOfTheDay.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            // End New Home PAge
        }
    }

    /**
     * Once per day-of-month value, offers to make the community theme match the app theme. Only
     * the two-digit day is stored, so a check saved on the 5th matches the 5th of the next month,
     * and no dialog appears then.
     */
    void ShowThemePopup() {
        String currentTimeString = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        String theme = userid_pref.getString("CommunityTheme", "white");
        String ApptTheme = customprefs.getString("theme", "white");
        if (!currentTimeString.equals(userid_pref.getString("LastThemeCheck", "0"))) {
            // The check is saved before the themes are compared, so a day on which they already
            // match still counts as checked.
            userid_pref.edit().putString("LastThemeCheck", currentTimeString).apply();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MasterPost.this);
            alertDialog.setCancelable(true);
            // Only the white/black and black/white pairs show a dialog; any other mismatch shows
            // nothing.
            if (!ApptTheme.toLowerCase().equals(theme)) {
                if (theme.toLowerCase().equals("white") && ApptTheme.toLowerCase().equals("black")) {
                    alertDialog.setMessage("App theme changed to 'Black'- Apply Now");
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            // Here progressAlert is the dialog itself, created below before any
                            // button can be pressed.
                            if (progressAlert.isShowing()) {
                                progressAlert.hide();
                            }
                        }
                    });
                    alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                        if (progressAlert.isShowing()) {
                            progressAlert.hide();
                        }
                        // Yes stores the app theme as the community theme and restarts the
                        // activity so setTheme picks it up before inflation.
                        userid_pref.edit().putString("CommunityTheme", "black").apply();
                        Toast.makeText(MasterPost.this, "Night mode enabled", Toast.LENGTH_SHORT).show();
                        Intent iNM = new Intent(MasterPost.this, MasterPost.class);
                        iNM.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iNM);
                    });
                    progressAlert = alertDialog.create();
                    progressAlert.show();
                } else if (theme.toLowerCase().equals("black") && ApptTheme.toLowerCase().equals("white")) {
                    alertDialog.setMessage("App theme changed to 'White'- Apply Now");
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            if (progressAlert.isShowing()) {
                                progressAlert.hide();
                            }
                        }
                    });
                    alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                        if (progressAlert.isShowing()) {
                            progressAlert.hide();
                        }
                        userid_pref.edit().putString("CommunityTheme", "white").apply();
                        Toast.makeText(MasterPost.this, "Night mode disabled", Toast.LENGTH_SHORT).show();
                        Intent iNM = new Intent(MasterPost.this, MasterPost.class);
                        iNM.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iNM);
                    });

                    progressAlert = alertDialog.create();
                    progressAlert.show();
                }
            }
        }
    }

    @Override
    public Boolean IsGoogleAdsShowing() {
        Boolean _isAdsShowing = false;
        if (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null) {
            _isAdsShowing = true;
        }
        return _isAdsShowing;
    }

    @Override
    public AdSize getAdSize(Context con) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(con, adWidth);
    }

    /**
     * Shows the first letter of the stored display name on a green circle when signed in, or the
     * default account icon when signed out or when the name is empty. PostUserName is read in
     * onCreate and not reloaded here.
     */
    void SetProfile() {
        PostUserId = userid_pref.getString("PostUserId", "0");
        if (PostUserId.equals("0")) {
            profile.setText("");
            profile.setBackground(getResources().getDrawable(R.drawable.ic_baseline_account_circle_24));
        } else {
            if (PostUserName.length() > 0) {
                profile.setText(PostUserName.substring(0, 1));
                profile.setBackground(getResources().getDrawable(R.drawable.greencircle));
            } else {
                profile.setText("");
                profile.setBackground(getResources().getDrawable(R.drawable.ic_baseline_account_circle_24));

            }
        }
    }

    /**
     * Validates a new post and hands it to AddPost. A signed-out user gets the login dialog
     * instead. When remote config "force_comm_like_check" is "true", at least 3 likes are needed:
     * with 1 like the toast reads "You are 2 likes away". Text under 5 characters is refused.
     */
    void CLick() {
        boolean isForcePostAddLikeCheck = false;
        // With no config instance the like check stays off.
        if (config != null) {
            isForcePostAddLikeCheck = config.getString("force_comm_like_check").equals("true");
        }
        app_bar.setExpanded(true);
        PostUserId = userid_pref.getString("PostUserId", "0");
        if (!PostUserId.equals("0")) {
            if (isForcePostAddLikeCheck) {
                if (activeLikeCount >= 3) {
                    String temp = editTextPost.getText().toString();
                    if (temp.length() < 5) {
                        Toast.makeText(MasterPost.this, "Type your prayer first", Toast.LENGTH_LONG).show();
                    } else {
                        AddPost(temp);
                    }
                } else {
                    Toast.makeText(MasterPost.this, "You are " + String.valueOf(3 - activeLikeCount) + " likes away before post your first prayer.", Toast.LENGTH_LONG).show();
                }
            } else {
                String temp = editTextPost.getText().toString();
                if (temp.length() < 5) {
                    Toast.makeText(MasterPost.this, "Type your prayer first", Toast.LENGTH_LONG).show();
                } else {
                    AddPost(temp);
                }
            }
        } else {
            Toast.makeText(MasterPost.this, "Unable to POST your prayer without login", Toast.LENGTH_LONG).show();
            RegisterUser();
        }
    }

    /**
     * Shows a login dialog that cannot be cancelled. Each provider button launches FirebaseUI with
     * that single provider and closes the dialog; the guest link only shows a toast. The result
     * arrives in onActivityResult under RC_SIGN_IN.
     */
    private void RegisterUser() {
        View view = LayoutInflater.from(MasterPost.this).inflate(R.layout.loginalert, null);
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(MasterPost.this);
        alertbox.setView(view);
        alertbox.setCancelable(false);
        final AlertDialog dialog = alertbox.create();
        dialog.show();
        // The transparent window background leaves the inflated layout's own background as the
        // only visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //set transparent background
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btnGoogleLogin = dialog.findViewById(R.id.btngoogleLogin);

        btnGoogleLogin.setOnClickListener((v) -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.MyMaterialTheme)

                            .build(), RC_SIGN_IN);
            dialog.dismiss();
        });
        Button btnFacebookLogin = dialog.findViewById(R.id.btnfacebooklogin);
        // The Facebook button is hidden, so only Google and email sign-in can be reached from this
        // dialog.
        btnFacebookLogin.setVisibility(View.GONE);
        btnFacebookLogin.setOnClickListener((v) -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.MyMaterialTheme)

                            .build(), RC_SIGN_IN);
            dialog.dismiss();
        });
        Button btnEmailLogin = dialog.findViewById(R.id.btnEmailLogin);
        btnEmailLogin.setOnClickListener((v) -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.FirebaseLoginTheme)

                            .build(), RC_SIGN_IN);

            // login with email.. launch edit intent
            dialog.dismiss();
        });

        TextView txtGuestLogin = dialog.findViewById(R.id.guestlogin);

        txtGuestLogin.setOnClickListener((v) -> {
            Toast.makeText(MasterPost.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
    }


    /**
     * Creates the click callbacks the adapter calls with a row position, starts the loading
     * shimmer, sets up pull-to-refresh and the list, then starts the first load.
     */
    void BindList() {
        // Level 1 Click Event
        postClickInterface = new PostonClickInterface() {
            @Override
            public void setCommentClick(int pos) {
            }

            @Override
            public void setLikeClick(int pos) {
                // Only the local counter and the time of the last like change here; CLick reads
                // the counter for its like gate.
                activeLikeCount++;
                Calendar cal = Calendar.getInstance();
                SharedPreferences.Editor editor = userid_pref.edit();
                editor.putLong("LastLikeTime", cal.getTimeInMillis());
                editor.apply();
            }


            @Override
            public void setMarkOffensiveClick(int pos) {
            }

            @Override
            public void setShareClick(int pos) {
                CustomShare(pos);
            }

            @Override
            public void setDeleteClick(int pos) {
                DeletePost(pos);
            }

            @Override
            public void setLoginClick(int pos) {
                Toast.makeText(MasterPost.this, "Unable to process without login", Toast.LENGTH_SHORT).show();
                RegisterUser();
            }

            @Override
            public void setBodyClick(int pos) {
                // The cast relies on rows being HashMaps; the null check skips the load-more row.
                HashMap<String, String> temp = (HashMap<String, String>) verticalList.get(pos);
                if (temp != null) {
                    String postId = temp.get("postId");
                    startActivity(new Intent(MasterPost.this, PostDetails.class).putExtra("postId", postId));
                }
            }

        };
        // Level 1 Click Event
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        swipeView = findViewById(R.id.swipe_viewfeed);
        swipeView.setOnRefreshListener(() -> {
            // Pull-to-refresh reloads from the endpoint that skips the cache; the first load uses
            // the cached one.
            BindData(true);
        });
        swipeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.GREEN);
        // The pull distance needed to start a refresh is given in pixels.
        swipeView.setDistanceToTriggerSync(20);
        swipeView.setSize(SwipeRefreshLayout.DEFAULT);
        postFeedAdapter = new PostFeedAdapter(MasterPost.this, verticalList, postClickInterface);
        // The adapter also receives the stored language code.
        postFeedAdapter.setResources(MasterPost.this, userid_pref.getString("lang", "en"));
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        listFeed.setLayoutManager(mLayoutManager);
        listFeed.setItemAnimator(new DefaultItemAnimator());
        listFeed.setAdapter(postFeedAdapter);
        BindData(false);
    }

    /**
     * Existing listeners are removed first because every successful BindData calls this again, and
     * stacked listeners would each start their own page load.
     */
    private void AddScrollListener() {
        listFeed.clearOnScrollListeners();
        listFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                if (isLoading == false) {
                    // Loads more when the last fully visible position is the last index: with 20
                    // posts, showing position 19 triggers loadMore.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == verticalList.size() - 1) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });
    }


    /**
     * Clears the feed, shows the shimmer and requests the first page; isCacheClear picks the
     * endpoint that skips the cache. On success the rows are rebuilt and the scroll listener is
     * attached.
     */
    private void BindData(boolean isCacheClear) {

        verticalList.clear();
        postFeedAdapter.notifyDataSetChanged();
        swipeView.setRefreshing(false);
        listFeed.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        String lang = userid_pref.getString("lang", "en");
        // Only the app id and the current user id are sent; the user id is inserted as is, so "0"
        // is sent when signed out.
        String jsonstring = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + PostUserId + "\"}";
        if (isCacheClear) {
            loadData = new AsyncCommonClass(jsonstring, "wsCommunity_GetTopPostWithoutCache");
        } else {
            loadData = new AsyncCommonClass(jsonstring, "wsCommunity_GetTopPost");
        }
        loadData.execute();
        loadData.setListener(result -> {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray jArray = obj.getJSONArray("Result");
                // A new list replaces the field, so the adapter has to be given it through
                // updateList below; without that it would keep showing the old, cleared list.
                verticalList = new ArrayList<Object>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    HashMap<String, String> peopleMap = new HashMap<String, String>();
                    peopleMap.put("postId", oneObject.getString("postId"));
                    peopleMap.put("userId", oneObject.getString("userId"));
                    peopleMap.put("postBody", oneObject.getString("postBody"));
                    peopleMap.put("likeCount", oneObject.getString("likeCount"));
                    peopleMap.put("commentCount", oneObject.getString("commentCount"));
                    peopleMap.put("shareCount", oneObject.getString("shareCount").toLowerCase());
                    peopleMap.put("reportedCount", oneObject.getString("reportedCount"));
                    peopleMap.put("creationDate", oneObject.getString("creationDate"));
                    peopleMap.put("displayName", oneObject.getString("displayName"));
                    peopleMap.put("country", oneObject.getString("country"));
                    peopleMap.put("isUserLikePost", oneObject.getString("isUserLikePost"));
                    peopleMap.put("isUserCommentPost", oneObject.getString("isUserCommentPost"));
                    peopleMap.put("isUserSharePost", oneObject.getString("isUserSharePost"));
                    // Overwritten on every row, so it ends with the last row's userLikeCount; an
                    // empty result leaves the previous value.
                    activeLikeCount=Integer.parseInt(oneObject.getString("userLikeCount"));
                    verticalList.add(peopleMap);
                }
                // The scroll listener is attached only after a successful first load, so load-more
                // cannot fire before the feed has rows.
                AddScrollListener();
                postFeedAdapter.updateList(verticalList, postClickInterface);
                postFeedAdapter.notifyDataSetChanged();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                listFeed.setVisibility(View.VISIBLE);
                swipeView.setRefreshing(false);
                isLoading = false;

            } catch (Exception ex) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                listFeed.setVisibility(View.VISIBLE);
                swipeView.setRefreshing(false);
                Toast.makeText(MasterPost.this, "Unable to load prayers. Pull down to try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds a null loading row, then reads creationDate from the last real post at index current -
     * 1. With an empty list, current is 0, get(-1) throws, and the catch removes the just-added
     * null and clears isLoading.
     */
    private void loadMore() {
        try {
            int current = verticalList.size();
            verticalList.add(null);
            postFeedAdapter.notifyItemInserted(verticalList.size() - 1);
            HashMap<String, String> temp = (HashMap<String, String>) verticalList.get(current - 1);
            String lastDate = temp.get("creationDate");
            BindLoadMore(lastDate);
        } catch (IndexOutOfBoundsException ex) {
            removeLoadingRow();
            isLoading = false;
        }
    }

    /** Takes the load-more placeholder (a trailing null) off the list, if it is still there. */
    private void removeLoadingRow() {
        int last = verticalList.size() - 1;
        // Only a trailing null is removed, so a real post is never dropped by this call.
        if (last >= 0 && verticalList.get(last) == null) {
            verticalList.remove(last);
            postFeedAdapter.notifyItemRemoved(last);
        }
    }

    /**
     * Requests the next page by sending the creation date of the last shown post as lastPostDate.
     * On success the trailing loading row is removed before new rows are added; an empty page
     * leaves the list as it was, and the next scroll to the bottom asks again.
     */
    private void BindLoadMore(String loadMore) {

        String jsonstring = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + PostUserId + "\",\"lastPostDate\":\"" + loadMore + "\"}";
        loadData = new AsyncCommonClass(jsonstring, "wsCommunity_GetMoreTopPost");
        loadData.execute();
        loadData.setListener(result -> {

            try {
                JSONObject obj = new JSONObject(result);
                JSONArray jArray = obj.getJSONArray("Result");
                // This assumes the null placeholder added by loadMore is still the last element.
                verticalList.remove(verticalList.size() - 1);
                int scrollPosition = verticalList.size();
                postFeedAdapter.notifyItemRemoved(scrollPosition);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    HashMap<String, String> peopleMap = new HashMap<String, String>();
                    peopleMap.put("postId", oneObject.getString("postId"));
                    peopleMap.put("userId", oneObject.getString("userId"));
                    peopleMap.put("postBody", oneObject.getString("postBody"));
                    peopleMap.put("likeCount", oneObject.getString("likeCount"));
                    peopleMap.put("commentCount", oneObject.getString("commentCount"));
                    peopleMap.put("shareCount", oneObject.getString("shareCount").toLowerCase());
                    peopleMap.put("reportedCount", oneObject.getString("reportedCount"));
                    peopleMap.put("creationDate", oneObject.getString("creationDate"));
                    peopleMap.put("displayName", oneObject.getString("displayName"));
                    peopleMap.put("country", oneObject.getString("country"));
                    peopleMap.put("isUserLikePost", oneObject.getString("isUserLikePost"));
                    peopleMap.put("isUserCommentPost", oneObject.getString("isUserCommentPost"));
                    peopleMap.put("isUserSharePost", oneObject.getString("isUserSharePost"));
                    verticalList.add(peopleMap);
                }
                postFeedAdapter.notifyDataSetChanged();
                isLoading = false;
            } catch (Exception ex) {
                // The size check keeps removeLoadingRow from running on an empty list.
                if (verticalList.size() > 0) {
                    removeLoadingRow();
                    isLoading = false;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook callback manager first, whatever their request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                // On success the name and email are saved, then GetFirebaseToken registers the
                // user with the service; exceptions in this block are caught and dropped.
                if (resultCode == RESULT_OK) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();
                    Toast.makeText(this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (user != null) {
                        SharedPreferences.Editor editor = userid_pref.edit();
                        editor.putString("PostUserName", user.getDisplayName());
                        editor.putString("PostUserEmail", user.getEmail());
                        editor.apply();
                        GetFirebaseToken();
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    // CODE_NO_INTERNET:  // No Internet
                    // CODE_UNKNOWN_ERROR: // Unknown Error

                    Toast.makeText(this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Fetches the messaging token and registers the signed-in user through AddUser. When the token
     * task fails, the user is still registered with an empty device id.
     */
    private void GetFirebaseToken() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    if (user != null) {
                        AddUser("", PlayerConstants._CountryCode, user.getDisplayName(), user.getEmail(), user.getDisplayName());
                    }


                } else {
                    if (user != null) {
                        AddUser(task.getResult(), PlayerConstants._CountryCode, user.getDisplayName(), user.getEmail(), user.getDisplayName());
                    }

                }
            }
        });
    }

    /**
     * Registers the user with the web service on a background thread. On success the returned
     * UserId becomes PostUserId in preferences, the profile badge is refreshed, and the activity
     * restarts and finishes so onCreate reloads with the new id. Any failure returns null and
     * shows a toast.
     */
    void AddUser(String FirebaseID, String country, String name, String emailId, String displayName) {
        SharedPreferences.Editor editor = userid_pref.edit();
        new AsyncTask<String, Void, String>() {
            String serachresult = null;
            ImageView temp;

            @Override
            protected String doInBackground(String... params) {

                try {
                    // JSONObject.quote wraps and escapes each value, so quotes or backslashes in
                    // names or emails keep the JSON valid.
                    String jsonstring = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"deviceId\":" + JSONObject.quote(FirebaseID) + ",\"country\":" + JSONObject.quote(country) + ",\"name\":" + JSONObject.quote(name) + ",\"emailId\":" + JSONObject.quote(emailId) + ",\"displayName\":" + JSONObject.quote(displayName) + "}";
                    serachresult = webservice.invokeHelloWorldWS(jsonstring, "wsCommunity_AddUser", "json");
                    JSONObject obj = new JSONObject(serachresult);
                    String userid = obj.getString("UserId");
                    // Preferences are written from the background thread, before onPostExecute
                    // restarts the screen.
                    editor.putString("PostUserId", userid);
                    editor.apply();
                    return userid;

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    Toast.makeText(MasterPost.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                    return;
                }
                SetProfile();
                Intent i= new Intent(MasterPost.this,MasterPost.class);
                startActivity(i);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Logs the click, then asks for confirmation. The same builder is reused for three dialogs:
     * the confirmation, a progress dialog with its buttons cleared, and a result dialog with one
     * OK button. Each create() takes the builder's state at that moment.
     */
    void AddPost(String TEXT) {
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "Community_PostClick");
        FirebaseAddAnalytics.AddEventLog(MasterPost.this, bundle, GetCountryPrefix() + "_Community_AddPostClick");
        AddFacebookEvent("CommunityAddPostClick", null, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MasterPost.this);
        alertDialog.setMessage("Do you want to post your prayer?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Post Now", (dialog, id) -> {
            // At this point progressAlert is the confirmation dialog being answered.
            if (progressAlert.isShowing()) {
                progressAlert.hide();
            }
            alertDialog.setMessage("Please wait while we submitting your post");
            // Clearing both buttons turns the reused builder into a message-only progress dialog.
            alertDialog.setPositiveButton(null, null);
            alertDialog.setNegativeButton(null, null);
            progressAlert = alertDialog.create();
            progressAlert.show();
            // The post text is escaped so quotes in it cannot break or extend the request
            String jsonstring = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + this.PostUserId + "\",\"postBody\":" + JSONObject.quote(TEXT) + "}";
            loadData = new AsyncCommonClass(jsonstring, "wsCommunity_AddUserPost");
            loadData.execute();
            loadData.setListener(result -> {
                try {
                    if (progressAlert.isShowing()) {
                        progressAlert.hide();
                    }
                    // "true" and "offensive" are both treated as accepted: the box is cleared and
                    // the pending-validation message is shown.
                    if (result.toLowerCase().equals("true") || result.toLowerCase().equals("offensive")) {
                        // The bundle built for the click event is sent again under this event
                        // name.
                        FirebaseAddAnalytics.AddEventLog(MasterPost.this, bundle, "IAM_Community_PostAdded");
                        editTextPost.setText("");
                        alertDialog.setMessage("Thank you for submitting your prayer, we are validating your request.It may take some time to visible for all community people");
                    } else {
                        alertDialog.setMessage("Something went wrong while posting your request.Check your post contains any offensive words");
                    }
                    alertDialog.setCancelable(true);
                    alertDialog.setPositiveButton("OK", (dialog1, which) -> {
                        dialog1.cancel();
                    });
                    progressAlert = alertDialog.create();
                    progressAlert.show();
                } catch (Exception ex) {

                }

            });
        });
        alertDialog.setNegativeButton("Cancel", (dialog, id2) -> {
            dialog.cancel();
        });
        progressAlert = alertDialog.create();
        progressAlert.show();
    }

    /**
     * For the poster's own post (row userId equals the stored PostUserId) this deletes it after
     * confirmation and reloads the feed. For anyone else's post it files an "Offensive" report
     * instead. The load-more row (null) is ignored.
     */
    private void DeletePost(int pos) {
        HashMap<String, String> temp = (HashMap<String, String>) verticalList.get(pos);
        if (temp != null) {
            String postId = temp.get("postId");
            String userId = temp.get("userId");

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MasterPost.this);
            alertDialog.setCancelable(false);
            if (userId.equals(PostUserId)) {
                alertDialog.setMessage("Do you want to delete your post ?");
                alertDialog.setPositiveButton("YES", (dialog, id) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("ITEM_NAME", "Community_PostDelete");
                    FirebaseAddAnalytics.AddEventLog(MasterPost.this, bundle, GetCountryPrefix() + "_Community_PostDelete");

                    alertDialog.setMessage("Please wait while we removing your post.");
                    alertDialog.setPositiveButton(null, null);
                    alertDialog.setNegativeButton(null, null);
                    progressAlert = alertDialog.create();
                    progressAlert.show();

                    String jsonstring = "{\"postId\":\"" + postId + "\",\"userId\":\"" + PostUserId + "\",\"V!postId\":\"" + postId + "\"}";
                    loadData = new AsyncCommonClass(jsonstring, "wsCommunity_DeleteUserPost");
                    loadData.execute();
                    loadData.setListener(result -> {
                        try {
                            if (progressAlert.isShowing()) {
                                progressAlert.dismiss();
                            }
                            if (result.toLowerCase().equals("true")) {

                                // After a delete the whole feed is reloaded through the cached
                                // endpoint rather than removing the single row.
                                BindData(false);
                                editTextPost.setText("");
                                Toast.makeText(MasterPost.this, "Your post is deleted", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(MasterPost.this, "Something went wrong while deleting  your post.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {

                        }
                    });
                });
                alertDialog.setNegativeButton("NO", (dialog, id) -> {
                    dialog.cancel();
                });
                progressAlert = alertDialog.create();
                progressAlert.show();
            } else {
                alertDialog.setMessage("Are you sure, you want to report this prayer request as inappropriate?");
                // The report uses this.PostUserId; inside the lambda this is still the activity.
                alertDialog.setPositiveButton("Yes", (dialog, id2) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("ITEM_NAME", "Community_PostDelete");
                    FirebaseAddAnalytics.AddEventLog(MasterPost.this, bundle, GetCountryPrefix() + "_Community_PostReported");
                    alertDialog.setMessage("Please wait while we submitting your report");
                    progressAlert = alertDialog.create();
                    progressAlert.show();
                    String jsonstring = "{\"postId\":\"" + postId + "\",\"fromUser\":\"" + this.PostUserId + "\",\"reason\":\"Offensive\"}";
                    loadData = new AsyncCommonClass(jsonstring, "wsCommunity_MarkOffensiveUserPost");
                    loadData.execute();
                    loadData.setListener(result -> {
                        try {
                            if (progressAlert.isShowing()) {
                                progressAlert.dismiss();
                            }
                            if (result.toLowerCase().equals("true")) {
                                if (progressAlert.isShowing()) {
                                    progressAlert.dismiss();
                                }
                                Toast.makeText(MasterPost.this, "Your concern submitted successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MasterPost.this, "Something went wrong while submitting  your request.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {

                        }
                    });
                });

                alertDialog.setNegativeButton("No", (dialog, id2) -> {
                    dialog.cancel();
                });

                progressAlert = alertDialog.create();
                progressAlert.show();
            }
        }
    }

    /**
     * Builds a deep link carrying the post id (empty for a null row), asks Firebase Dynamic Links
     * for a short link, and opens the share sheet once it completes. If shortening fails, the text
     * falls back to the APP_LINK string.
     */
    public void CustomShare(int pos) {
        String title = "Ibaadat Community";
        HashMap<String, String> temp = (HashMap<String, String>) verticalList.get(pos);
        String postId = "";
        if (temp != null) {
            postId = temp.get("postId");
        }
        String shareusl = "https://download.example/MCMS2-P2/ibadat.aspx?p1=post&p2=" + postId + "&p3=&p4=";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        final String ShareUrl = getResources().getString(R.string.ShareImage_LINK);
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareusl))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat").setMinimumVersion(1).build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Ibaadat Community")
                                .setDescription("I have just found this prayer request on IbaadatApp, let's all make duas at")
                                .setImageUrl(Uri.parse(ShareUrl))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "I have just found this prayer request on IbaadatApp, let's all make duas at" + " " + shortLink + "\n\n#PrayerCommunity");
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "I have just found this prayer request on IbaadatApp, let's all make duas at" + " " + getResources().getString(R.string.APP_LINK) + "\n\n#PrayerCommunity");
                        }
                        // The share sheet starts only in the completion callback, after the text
                        // with the link has been set.
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                    }
                });
        // The share is recorded on the server right away, without waiting for the link or for the
        // user to finish sharing.
        SharePost(pos);

    }

    /**
     * Records the share on the server as a fire-and-forget task; the response and any exception
     * are ignored. The user id is read fresh from preferences with "" as the default, unlike "0"
     * elsewhere.
     */
    private void SharePost(int pos) {
        HashMap<String, String> temp = (HashMap<String, String>) verticalList.get(pos);
        if (temp != null) {
            String postId = temp.get("postId");
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... url) {
                    try {
                        SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        String PostUserId = pref.getString("PostUserId", "");
                        String jsonstring = "{\"postId\":\"" + postId + "\",\"userId\":\"" + PostUserId + "\",\"flag\":\"true\"}";
                        String serachresult = webservice.invokeHelloWorldWS(jsonstring, "wsCommunity_ShareUserPost", "json");
                    } catch (Exception e) {
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the analytics prefix once and caches it in PlayerConstants.CountryPrefix. The network
     * ISO code becomes a country tag, with six Gulf codes grouped as "gcc_", followed by a paid
     * tag. For example "pk" with an in-app subscription gives "pk_GPaid_", "us" unsubscribed gives
     * "us_", and an empty code gives "_".
     */
    @Override
    public String GetCountryPrefix() {
        String Country_PlusCouponPAid = "";
        if (PlayerConstants.CountryPrefix.equals("")) {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            String _tempPrefix = telephonyManager.getNetworkCountryIso();
            if (_tempPrefix.equals("in")) {
                _tempPrefix = "in_";
            } else if (_tempPrefix.equals("pk")) {
                _tempPrefix = "pk_";
            } else if (_tempPrefix.equals("af")) {
                _tempPrefix = "af_";
            } else if (_tempPrefix.equals("bd")) {
                _tempPrefix = "bd_";
            } else if (_tempPrefix.equals("sa") || _tempPrefix.equals("kw") || _tempPrefix.equals("ae") || _tempPrefix.equals("qa") || _tempPrefix.equals("bh") || _tempPrefix.equals("om")) {
                _tempPrefix = "gcc_";
            } else {
                _tempPrefix += "_";
            }
            // The in-app subscription takes priority over a coupon. Because the result is cached,
            // a later change to either flag does not alter the prefix while the cached value stays
            // set.
            if (PlayerConstants.isIABSubscribed) {
                Country_PlusCouponPAid = "GPaid_";
            } else if (PlayerConstants.isSubCouponValid) {
                Country_PlusCouponPAid = "CPaid_";
            }
            _tempPrefix = _tempPrefix + Country_PlusCouponPAid;
            PlayerConstants.CountryPrefix = _tempPrefix;
        }
        return PlayerConstants.CountryPrefix;
    }

    /**
     * Connects the shared billing client, looks up the single weekly subscription SKU and launches
     * the purchase flow for each details entry returned.
     */
    @Override
    public void AdsCloseClick(ImageView imgRemoveAds) {
        final String skuId = "ibaadat_weekly_25x7";
        PlayerConstants.mBilling_Client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK; any other setup result only shows a
                // toast.
                if (billingResult.getResponseCode() == 0) {
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add(skuId);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    PlayerConstants.mBilling_Client.querySkuDetailsAsync(params.build(),
                            (billingResult1, skuDetailsList) -> {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    BillingFlowParams purchaseParams =
                                            BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                    PlayerConstants.mBilling_Client.launchBillingFlow(MasterPost.this, purchaseParams);
                                }
                            });
                } else {

                    Toast.makeText(MasterPost.this, "Try to restart the application", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // A dropped connection is only reported; the next tap on the remove-ads image
                // calls startConnection again.
                Toast.makeText(MasterPost.this, "Google Billing Disconnected", Toast.LENGTH_LONG).show();
            }
        });
    }
}
