/*
 * Shared base for the app's screens. onCreate applies the saved theme and language, registers the
 * device with the backend, subscribes to a push topic and creates one process-wide Google Play
 * Billing client that later calls reuse through PlayerConstants. Subclasses then call helpers such
 * as TopBarBackClick, setHeader and TopToolBarClickAzan after their own layout is set; these wire
 * the bottom bar, the header icons, the horizontal shortcut list and the prayer toolbar. Much of
 * the state lives in static PlayerConstants fields (subscription flags, cached interstitial ad,
 * billing client, country prefix) and in the MyPrefsFile, GPSData, CustomPreference and
 * notifyCounter preference files. Network calls run in AsyncTasks on the thread pool through
 * webservice.invokeHelloWorldWS with hand-built JSON, and many outcomes end by restarting
 * SplashActivity.
 */
package com.obnetra;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Adapter.HorizontalAdapter;
import com.Adapter.onClickInterface;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kochava.base.Tracker;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.Community.MasterPost;
import com.obnetra.HijriCalandar.DateConverter;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.Quran.QuranMaster;
import com.obnetra.azan.NewPrayTime;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.azan.PrayerTime;
import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every helper here assumes onCreate has already run, because customprefs, GPSData, MyPrefsFile,
 * context and logger are assigned only there. The view helpers also need the subclass layout to be
 * set, so that their findViewById calls find the views.
 */
public class BaseActivity extends AppCompatActivity {


    /**
     * Refers to the process-wide client in PlayerConstants.mBilling_Client. onCreate either builds
     * it (the first activity in the process) or copies the existing reference. handlePurchase and
     * LoadSubscriptionsForSetting call through it.
     */
    private BillingClient mBillingClient;
    /**
     * Built in the constructor, before onCreate, with the activity as its argument. setHeader is
     * the only reader here and takes the cart badge count from it through getProductCount.
     */
    DatabaseHandler db;

    /**
     * CustomShare registers its Facebook share callback on this dialog through callbackManager.
     * That callback only fires because onActivityResult passes every result on to callbackManager.
     */
    ShareDialog shareDialog;
    /**
     * Written by LoadSubscriptions and LoadSubscriptionsForSetting. It is read back only when
     * LoadSubscriptionsForSetting calls LoadSubscriptions again.
     */
    Context currentContext;
    CallbackManager callbackManager;
    /**
     * Set to this activity in onCreate. The bottom-bar handlers use it to build intents and cast
     * it to Activity for interstitials. They also compare its simple class name to decide whether
     * to skip the ad.
     */
    Context context;
    /**
     * onActivityResult handles both request codes the same way. OpenLogin receives its code as a
     * parameter that shadows this field, so its callers choose which code comes back.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_SIGN_IN_Coupon = 9002;
    /**
     * All three are assigned in onCreate. customprefs holds the theme key. MyPrefsFile holds lang,
     * UserId, topic, IsFirstTime and LastCheckDate. GPSData holds the saved Lat, Long, Address and
     * prayer calculation settings.
     */
    public SharedPreferences customprefs, MyPrefsFile, GPSData;
    /**
     * Assigned only in TopToolBarClickAzan. SetPrayerFromLatLongBase writes the upcoming prayer
     * into it inside a try block, so if TopToolBarClickAzan has not run, the NullPointerException
     * is swallowed and no text appears.
     */
    TextView txtPrayerUpcomingToolbar;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * CheckNewUpdate replaces this with its update dialog. The three interstitial callbacks in
     * ShowGoogleIntAdNewSDK dismiss whatever dialog it holds before moving on.
     */
    AlertDialog alertDialog;
    /**
     * Null until onCreate creates it. While it is null, AddFacebookEvent logs nothing.
     */
    public AppEventsLogger logger;
    /**
     * Loaded from the notifyCounter preferences at the end of onCreate. It falls back to the
     * default text when no proPoint key is saved.
     */
    String proPoint = "";
    /**
     * Receives the activity before onCreate has run; setHeader is the only user of the handler in
     * this class.
     */
    public BaseActivity() {
        db = new DatabaseHandler(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView, because a theme
        // set after the views are inflated does not restyle them. That is why the preferences are
        // read first.
        customprefs = getSharedPreferences("CustomPreference", Context.MODE_PRIVATE);
        // The splash keeps its own SplashTheme (set before this runs).
        String themeSelected = this instanceof SplashActivity ? "" : customprefs.getString("theme", "white");

        // A value with no matching case calls no setTheme and leaves the manifest theme in place;
        // this includes the empty string used for SplashActivity. The default "white" selects
        // WhiteTheme.
        switch (themeSelected)
        {
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "blue":
                setTheme(R.style.BlueTheme);
                break;
            case "grey":
                setTheme(R.style.GreyTheme);
                break;
            case "green":
                setTheme(R.style.GreenTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
                break;
            case "themeone":
                setTheme(R.style.OneTheme);
                break;
            case "themetwo":
                setTheme(R.style.TwoTheme);
                break;
            case "themethree":
                setTheme(R.style.ThreeTheme);
                break;
            case "themefour":
                setTheme(R.style.FourTheme);
                break;
            case "themefive":
                setTheme(R.style.FiveTheme);
                break;
            case "themesix":
                setTheme(R.style.SixTheme);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Created once per activity. Every Facebook share from CustomShare goes through this same
        // dialog.
        shareDialog = new ShareDialog(this);
        context = this;
        callbackManager = CallbackManager.Factory.create();


        GPSData = getSharedPreferences("GPSData", MODE_PRIVATE);

        MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // A missing lang key defaults to "en". Like any code not listed below, "en" leaves the
        // resource configuration untouched.
        String Language = MyPrefsFile.getString("lang", "en");
        switch (Language) {
            case "en":
                break;
            // Each language case sets the JVM default locale and pushes a fresh Configuration,
            // holding only that locale, into the resources. This runs after activity_base is
            // inflated, so it affects only resources looked up afterwards.
            case "ar": {
                Locale locale = new Locale("ar");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            }
            break;
            case "ur": {
                Locale locale = new Locale("ur");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            break;
            case "hi": {
                Locale locale = new Locale("hi");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.getLocales();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            break;
            case "bn": {
                Locale locale = new Locale("bn");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            break;
        }

        // A missing UserId means the device was never registered. registration fetches the push
        // token, and AddUser stores the UserId the server returns. If that fails, the key stays
        // missing and registration runs again on the next onCreate of any screen.
        String UserId = MyPrefsFile.getString("UserId", null);
        String topic = MyPrefsFile.getString("topic", null);
        if (UserId == null)
            registration();
        else {
            UserId = MyPrefsFile.getString("UserId", null);
        }
        // The topic key is written only from the success listener in SubscribeFirebaseTopic. A
        // failed subscription is therefore retried on each later onCreate until one succeeds.
        if (topic == null) {
            SubscribeFirebaseTopic();
        }

        logger = AppEventsLogger.newLogger(this);

        // Only the first BaseActivity created in the process builds the billing client; later ones
        // copy the static reference. The purchase listener captures the activity that built it, so
        // its handlePurchase and toasts run on that instance.
        if (PlayerConstants.mBilling_Client == null) {
            mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener((billingResult, list) -> {
                // A successful update delivers the changed purchases. Only those in PURCHASED
                // state reach handlePurchase, so pending purchases are ignored here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            handlePurchase(purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // An owned item marks the user subscribed at once, using the first purchase in
                    // the list, reports it to Kochava and restarts SplashActivity. None of this
                    // goes through handlePurchase or acknowledgement.
                    Toast.makeText(BaseActivity.this
                            , "You Already Subscribed.", Toast.LENGTH_SHORT).show();
                    PlayerConstants.isIABSubscribed = true;
                    PlayerConstants.isSubCouponValid = true;
                    PlayerConstants.IABSKU = list.get(0).getSku();

                    // Report the subscription to Kochava
                    Tracker.sendEvent(new Tracker.Event("Subscription_" + PlayerConstants.IABSKU)
                            .setName("SubscriptionDone"));

                    // The SKU is lowercased before the comparison, so "IBAADAT_MONTHLY" also
                    // yields "30". Any other SKU leaves SubCouponDays at its earlier value.
                    if (list.get(0).getSku().toLowerCase().equals("ibaadat_monthly")) {
                        PlayerConstants.SubCouponDays = "30";
                    } else if (list.get(0).getSku().toLowerCase().equals("ibaadat_yearly")) {
                        PlayerConstants.SubCouponDays = "365";
                    }

                    // FLAG_ACTIVITY_CLEAR_TOP removes every activity above an existing
                    // SplashActivity in the task. The app then runs its start flow again and reads
                    // the new subscription flags.
                    Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Cancellation and every other error code end the same way: not subscribed, a
                    // failure event to Firebase and Facebook, and a toast. The Firebase event name
                    // is the country prefix plus SubscriptionFailed, for example
                    // "in_SubscriptionFailed".
                    PlayerConstants.isIABSubscribed = false;

                    Bundle b1 = new Bundle();
                    b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SubscriptionFailed");
                    FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, GetCountryPrefix() + "SubscriptionFailed");
                    AddFacebookEvent("SubscriptionFailed", b1, null);

                    Toast.makeText(BaseActivity.this
                            , "Unable to Subscribe Google Play Billing", Toast.LENGTH_SHORT).show();
                } else {
                    PlayerConstants.isIABSubscribed = false;

                    Bundle b1 = new Bundle();
                    b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SubscriptionFailed");
                    FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, GetCountryPrefix() + "SubscriptionFailed");
                    AddFacebookEvent("SubscriptionFailed", b1, null);

                    Toast.makeText(BaseActivity.this
                            , "Unable to Subscribe Google Play Billing", Toast.LENGTH_SHORT).show();
                }
            }).build();//---now start the Google Play Billing service----
            // startConnection is asynchronous. The subscription flags keep their previous values
            // until onBillingSetupFinished runs.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready; check for existing subscriptions.
                        try {
                            // queryPurchases returns synchronously, which is why it can run
                            // directly inside the setup callback.
                            Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                            List<Purchase> purchases = queryPurchase.getPurchasesList();
                            // Any non-empty subscription list counts as subscribed, and the first
                            // entry supplies IABSKU. An empty list or a non-OK code clears only
                            // isIABSubscribed and leaves isSubCouponValid as it was. Any exception
                            // in this block is swallowed.
                            if (queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() != 0) {
                                PlayerConstants.isIABSubscribed = true;
                                PlayerConstants.isSubCouponValid = true;
                                PlayerConstants.IABSKU = purchases.get(0).getSku();

                                if (purchases.get(0).getSku().toLowerCase().equals("ibaadat_monthly")) {
                                    PlayerConstants.SubCouponDays = "30";
                                } else if (purchases.get(0).getSku().toLowerCase().equals("ibaadat_yearly")) {
                                    PlayerConstants.SubCouponDays = "365";
                                }
                            } else {
                                PlayerConstants.isIABSubscribed = false;
                            }
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Losing the service connection marks the user unsubscribed until a later
                    // purchase query sets the flag again.
                    PlayerConstants.isIABSubscribed = false;
                }
            });
            // The client is stored statically right after startConnection, before setup finishes.
            // Other activities can therefore pick up this client while it is still connecting.
            PlayerConstants.mBilling_Client = mBillingClient;
        }
        else
            mBillingClient = PlayerConstants.mBilling_Client;


        proPoint=getSharedPreferences("notifyCounter", MODE_PRIVATE).getString("proPoint","generic@Ibaadat Pro=");
    }

    @Override
    public void onResume() {

        // Preloads an interstitial only when none is cached, and LoadGoogleIntAdNewSDK itself
        // skips loading for subscribers. ShowGoogleIntAdNewSDK clears the cache once an ad is
        // shown, so resuming any screen fetches the next ad.
        if(PlayerConstants.mInterstitialAd==null) {
            LoadGoogleIntAdNewSDK(BaseActivity.this);
        }
        super.onResume();
    }

    /**
     * Logs an app event through the Facebook logger, with PriceINR as the value to sum when one is
     * given. Three names are logged twice, first under the given name and then under a standard
     * name. For example, "SubscriptionDone" with 99.0 logs both SubscriptionDone and
     * fb_mobile_purchase, each with value 99 and fb_currency INR. Any other name is logged once.
     */
    public  void AddFacebookEvent(String EventName,Bundle b1,Double PriceINR) {
        //----Facebook Analytics Event Start----------
        if (b1 != null) {
            // The currency is written into the caller's bundle. A bundle reused after this call,
            // as in handlePurchase, therefore carries fb_currency into the later Firebase events
            // too.
            b1.putString("fb_currency", "INR");
        }
        if (logger != null) {
            // Names are matched exactly and case-sensitively. After the first log the variable is
            // renamed, so the shared logging at the end sends the standard event.
            if (EventName.equals("SubscriptionInitiated")) {
                if (PriceINR != null)
                    logger.logEvent(EventName, PriceINR, b1);
                else logger.logEvent(EventName, b1);

                EventName = "fb_mobile_initiated_checkout";
            } else if (EventName.equals("SubscriptionDone")) {
                if (PriceINR != null)
                    logger.logEvent(EventName, PriceINR, b1);
                else logger.logEvent(EventName, b1);
                EventName = "fb_mobile_purchase";
            } else if (EventName.equals("LoginDone")) {
                if (PriceINR != null)
                    logger.logEvent(EventName, PriceINR, b1);
                else logger.logEvent(EventName, b1);

                EventName = "fb_mobile_complete_registration";
            }

            // Runs for every name. A renamed event gets its second entry here, and any other name
            // gets its only entry here.
            if (PriceINR != null)
                logger.logEvent(EventName, PriceINR, b1);
            else
                logger.logEvent(EventName, b1);
        }
        //----Facebook Analytics Event End----------

    }
    /**
     * Wires the back arrow, the bottom navigation and the horizontal shortcut list of the current
     * layout; call it after setContentView. Each view is looked up and skipped when absent, so a
     * layout may include any subset. An optional NotificationId picks the list item to highlight
     * and scroll to.
     */
    public void TopBarBackClick(String... NotificationId) {
        ImageView imgBack = findViewById(R.id.imgBack);

        String themeSelected = customprefs.getString("theme", "white");
        // The light themes ("white", "themethree", "themefour") get the darkcard tint on the back
        // and bottom-bar icons; other themes keep the icons' own colours. A failure in any tint is
        // swallowed and skips the icons after it.
        if (themeSelected.equals("white") || themeSelected.equals("themethree") || themeSelected.equals("themefour")) {
            try {

                if (imgBack != null) {
                    imgBack.setColorFilter(getResources().getColor(R.color.darkcard));
                }

                ImageView btm_cart = findViewById(R.id.btm_cart);
                if (btm_cart != null) {

                    btm_cart.setColorFilter(getResources().getColor(R.color.darkcard));
                }

                ImageView btm_home = findViewById(R.id.btm_home);
                if (btm_home != null) {
                    btm_home.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_quran = findViewById(R.id.btm_quran);
                if (btm_quran != null) {
                    btm_quran.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_Home = findViewById(R.id.btm_Home);
                if (btm_Home != null) {
                    btm_Home.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_community = findViewById(R.id.btm_community);
                if (btm_community != null) {
                    btm_community.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_customize = findViewById(R.id.btm_customize);
                if (btm_customize != null) {
                    btm_customize.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_more = findViewById(R.id.btm_more);
                if (btm_more != null) {
                    btm_more.setColorFilter(getResources().getColor(R.color.darkcard));
                }
                ImageView btm_subs = findViewById(R.id.btm_subs);
                if (btm_subs != null) {
                    btm_subs.setColorFilter(getResources().getColor(R.color.darkcard));
                }

            } catch (Exception ex) {
            }
        }

            // The back arrow only calls finish. It does not go through onBackPressed, so the
            // IsFromShare redirect there is not applied.
            if (imgBack != null) {
                imgBack.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        finish();
                    }
                });
            }






        LinearLayout linMore = findViewById(R.id.linMore);
        if(linMore!=null)
        {
            // Each bottom tab follows the same steps. It logs an IAM_Bottom...Click event in the
            // BottomClick category, plays click_animation on the tapped view, then opens its
            // screen from the same handler.
            linMore.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomMoreClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, More.class);
                startActivity(i);
            });
        }

        LinearLayout linHomeNew = findViewById(R.id.linHomeNew);
        if(linHomeNew!=null)
        {
            linHomeNew.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomHomeClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, MidMain.class);
                startActivity(i);
            });
        }

        LinearLayout linHome = findViewById(R.id.linHome);
        if(linHome!=null)
        {
            linHome.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomIOTDClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                // The ad is skipped only when the current activity's simple class name is already
                // IbaadatOfTheDay. From any other screen the tap goes through
                // ShowGoogleIntAdNewSDK, which starts the intent directly when no ad is cached.
                Intent i = new Intent(context, IbaadatOfTheDay.class);
                if (this.context.getClass().getSimpleName().equals("IbaadatOfTheDay")) {
                    startActivity(i);
                } else {
                    ShowGoogleIntAdNewSDK(i,(Activity) this.context);
                }
            });
        }

        LinearLayout linCart = findViewById(R.id.linCart);
        if(linCart!=null)
        {
            linCart.setOnClickListener(v -> {


                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomEcomClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, EcomMore.class);
                Bundle bundle = new Bundle();
                // The store tab opens EcomMore with fixed category and subcategory ids and names,
                // all passed as string extras.
                bundle.putString("categoryId", "11799");
                bundle.putString("categoryName", "The Ibaadat Store");
                bundle.putString("categoryImage", "");
                bundle.putString("displayType", "Default");
                bundle.putString("inputFrom", "SinglePage");
                bundle.putString("subCategoryName", "The Ibaadat Store");
                bundle.putString("subCategoryId", "10590");

                i.putExtras(bundle);

                startActivity(i);
            });
        }



        LinearLayout linQuran = findViewById(R.id.linQuran);
        if(linQuran!=null)
        {
            linQuran.setOnClickListener(v -> {
                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomQuranClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, QuranMaster.class);
                startActivity(i);
            });
        }

        LinearLayout linCustom = findViewById(R.id.linCustom);
        if(linCustom!=null)
        {
            linCustom.setOnClickListener(v -> {


                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomTVClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, FeedHome.class);
                startActivity(i);
            });
        }

        LinearLayout linCommunity = findViewById(R.id.linCommunity);
        if(linCommunity!=null)
        {
            linCommunity.setOnClickListener(v -> {


                Bundle b4 = new Bundle();
                b4.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b4, "IAM_BottomCommunityClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i4 = new Intent(context, MasterPost.class);
                // Same ad rule as the IOTD tab: the screen starts directly only when the user is
                // already on MasterPost.
                if (this.context.getClass().getSimpleName().equals("MasterPost"))
                    startActivity(i4);
                else
                    ShowGoogleIntAdNewSDK(i4,(Activity) this.context);
            });
        }


        LinearLayout linSubs = findViewById(R.id.linSubs);
        if(linSubs!=null)
        {
            linSubs.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BottomClick");
                FirebaseAddAnalytics.AddEventLog(context, b1, "IAM_BottomSubsClick");

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));

                Intent i = new Intent(context, Subscription.class);
                startActivity(i);
            });
        }


        TextView txtBtmTodayDay = findViewById(R.id.txtBtmTodayDay);
        if(txtBtmTodayDay!=null)
        {
            java.util.Date now = Calendar.getInstance().getTime();
            // The pattern "dd" prints the day of the month as two digits, so the 5th shows as
            // "05".
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            String currentDateTimeString = sdf.format(now);
            txtBtmTodayDay.setText(currentDateTimeString);
        }

        CardView cardHorizontal = findViewById(R.id.cardHorizontal);
        // A null shared list hides the card. An empty list also hides it, after first making it
        // visible. A non-empty list shows the card and builds the adapter.
        if(PlayerConstants.HorizontalList!=null) {
            if(cardHorizontal!=null)
                cardHorizontal.setVisibility(View.VISIBLE);
            if (PlayerConstants.HorizontalList.size() == 0 && cardHorizontal != null)
                cardHorizontal.setVisibility(View.GONE);
            RecyclerView  mRecyclerView= findViewById(R.id.horizontalUtilityList);
            if (mRecyclerView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


                if (PlayerConstants.HorizontalList != null) {
                    final ArrayList<Object> mArrayEntityList = PlayerConstants.HorizontalList;
                    // -1 means there is no item to highlight or scroll to.
                    int position=-1;
                    // A call with no arguments passes an empty array, not null, so
                    // GetListItemPosition is still called. It hits an index error on
                    // referenceId[0], catches it and returns -1.
                    if(NotificationId!=null)
                    {
                        position= GetListItemPosition(mArrayEntityList,NotificationId);
                    }

                    // Taps on list items come back with their adapter position. They are routed
                    // through SetClicks, which picks the destination from that item's mode.
                    onClickInterface listener= (int pos) ->{
                        SetClicks(pos,mArrayEntityList);
                    };
                    RecyclerView.Adapter adapter = new HorizontalAdapter(BaseActivity.this, mArrayEntityList, listener, "inner", position);
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    // Both scroll calls run. scrollToPositionWithOffset with offset 0 lines the
                    // found item up with the list's start edge.
                    if(position>-1) {
                        mRecyclerView.scrollToPosition(position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    ImageView listLeftArrow = findViewById(R.id.listLeftArrow);
                    ImageView listRightArrow = findViewById(R.id.listRightArrow);
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager managerVideosList = (LinearLayoutManager) recyclerView.getLayoutManager();

                            // On every scroll both arrows are hidden, then exactly one is shown.
                            // The left arrow appears once the last item is fully visible;
                            // otherwise the right arrow appears. With 8 items, seeing item 7
                            // completely shows the left arrow.
                            listLeftArrow.setVisibility(View.GONE);
                            listRightArrow.setVisibility(View.GONE);
                            if (managerVideosList != null && managerVideosList.findLastCompletelyVisibleItemPosition() == mArrayEntityList.size() - 1) {
                                //last item
                                listLeftArrow.setVisibility(View.VISIBLE);
                            } else {
                                listRightArrow.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                }

            }
        }
        else
        {
            if(cardHorizontal!=null)
                cardHorizontal.setVisibility(View.GONE);
        }
    }




    /**
     * Returns the index of the first item whose map values contain referenceId[0]. It checks every
     * value of each HashMap, not one particular key. No match, an empty varargs array, a
     * non-HashMap item or any other exception gives -1. Example: items with values {"a1"}, {"b2"}
     * and {"c3"} and the id "b2" return 1.
     */
    int GetListItemPosition(ArrayList<Object> list, String... referenceId) {
        try {
            int counter = 0;
            for (Object item : list) {
                if (((HashMap) item).containsValue(referenceId[0])) {
                    return counter;//found the item
                } else {
                    counter = counter + 1;    //increase the counter
                }

            }

            return -1;// not found
        } catch (Exception ex) {
            return -1;// not found
        }
    }
    /**
     * Maps a horizontal-list item to its screen. The item must be a HashMap<String,String> with a
     * "mode" value, because DisplayType.equals is called on it directly. Other keys may be
     * missing; they then travel as null extras.
     */
    public void SetClicks(int POSITION, ArrayList<Object> mArrayEntityList) {
        HashMap<String, String> hm = (HashMap) mArrayEntityList.get(POSITION);
        String DisplayType = hm.get("mode");
        String categoryId = hm.get("categoryId");
        String subCategoryId = hm.get("subCategoryId");
        String contentId = hm.get("songId");
        String productID = hm.get("productId");
        String header = hm.get("title");
        String GodName = hm.get("header");
        String linkURL = hm.get("feedURL");
        String category = hm.get("image");

        Bundle b1 = new Bundle();
        b1.putString("ITEM_NAME", header);
        b1.putString("Mode", DisplayType);
        // The event is logged before the mode is matched, so unknown modes are still counted.
        // GetCountryPrefix already ends with an underscore, so a non-subscriber in India tapping a
        // youtube item logs "in__youtubeHorizontalListItemClick".
        FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, GetCountryPrefix() + "_" + DisplayType + "HorizontalListItemClick");


        // Modes are compared case-sensitively, except zakatcalculation, islamiccalander and
        // azancalendar. A mode that matches no branch opens nothing.
        if (DisplayType.equals("youtube")) {
            Intent i = new Intent(this, youtubevideo_player.class);
            i.putExtra("SongPath", linkURL);
            i.putExtra("SongName", header);
            i.putExtra("Category_ID", categoryId);
            i.putExtra("subCategoryName", header);
            i.putExtra("subCategoryId", subCategoryId);
            i.putExtra("CategoryName", header);
            i.putExtra("SongId", contentId);
            startActivity(i);
        } else if (DisplayType.equals("ibaadattv")) {
            Intent intent = new Intent(this, FeedHome.class);
            startActivity(intent);
        } else if (DisplayType.equals("iotd")) {
            Intent intent = new Intent(this, IbaadatOfTheDay.class);
            startActivity(intent);
        } else if (DisplayType.equals("community")) {
            Intent intent = new Intent(this, MasterPost.class);
            startActivity(intent);
        } else if (DisplayType.equals("ebook")) {
            Intent i = new Intent(this, IslamicBook.class);
            startActivity(i);
        } else if (DisplayType.equals("quran")) {
            // Both Quran modes open QuranMaster and differ only in the position extra: 0 for
            // "quran" and 1 for "quranebook".
            Intent i = new Intent(this, QuranMaster.class);
            i.putExtra("position", 0);
            startActivity(i);
        } else if (DisplayType.equals("quranebook")) {
            Intent i = new Intent(this, QuranMaster.class);
            i.putExtra("position", 1);
            startActivity(i);
        } else if (DisplayType.equals("video") || DisplayType.equals("livestream")) {
            // video and livestream share ExoVideoPlayer, and DisplayType is passed as an extra as
            // well.
            Intent intent = new Intent(this, ExoVideoPlayer.class);
            intent.putExtra("SongPath", linkURL);
            intent.putExtra("SongName", header);
            intent.putExtra("Category_ID", categoryId);
            intent.putExtra("CategoryName", header);
            intent.putExtra("subCategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("SongId", contentId);
            intent.putExtra("DisplayType", DisplayType);
            startActivity(intent);
        } else if (DisplayType.equals("audio")) {
            // For audio, linkURL is sent as songImage rather than as a path, together with the
            // "Direct" marker extra.
            Intent intent = new Intent(this, ExoAudioPlayer.class);
            intent.putExtra("Direct", "Direct");

            intent.putExtra("Clicked_Song_ID", contentId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("songImage", linkURL);
            intent.putExtra("CategoryName", header);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("subCategoryName", header);
            startActivity(intent);
        } else if (DisplayType.equals("wallpaper")) {
            Intent intent = new Intent(this,wallpaperplayerActivity.class);
            intent.putExtra("SongName", header);
            intent.putExtra("SongId", contentId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", GodName);
            intent.putExtra("inputFrom", "SinglePage");
            intent.putExtra("subCategoryName", GodName);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("GodName", GodName);
            intent.putExtra("Category_ID", categoryId);
            startActivity(intent);
        } else if (DisplayType.equals("subcategory")) {
            // Only the subcategory mode goes through LoadGoogleIntAd. Subscribers go straight to
            // CatMore, while others may see the cached interstitial first.
            Intent i = new Intent(this, CatMore.class);
            i.putExtra("categoryId", categoryId);
            i.putExtra("categoryName", GodName);
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", GodName);
            i.putExtra("subCategoryId", subCategoryId);
            i.putExtra("GodName", GodName);

            // FOR AD

            LoadGoogleIntAd(i,this);
        } else if (DisplayType.equals("ecomlist")) {
            Intent i = new Intent(this, EcomMore.class);
            i.putExtra("categoryId", categoryId);
            i.putExtra("categoryName", header);
            i.putExtra("displayType", "Default");
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", header);
            i.putExtra("subCategoryId", subCategoryId);

            startActivity(i);
        } else if (DisplayType.equals("ecomproduct") || DisplayType.equals("ecom")) {
            Intent i = new Intent(this, EcomProductType.class);
            i.putExtra("categoryId", categoryId);
            i.putExtra("categoryName", header);
            i.putExtra("displayType", "Default");
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", GodName);
            i.putExtra("subCategoryId", subCategoryId);
            i.putExtra("contentId", contentId);
            startActivity(i);
        } else if (DisplayType.equals("ecomproductdetails")) {
            Intent i = new Intent(this, EcomProductDetails.class);
            i.putExtra("productId", productID);
            startActivity(i);
        } else if (DisplayType.equals("dua")) {
            Intent i = new Intent(this, DuasActivity.class);
            startActivity(i);
        }
        else if (DisplayType.equals("duawallpaper")) {
            Intent i = new Intent(this, DuaWallpaper.class);
            startActivity(i);
        }
        else if (DisplayType.equals("tasbih")) {
            Intent i = new Intent(this, Tasbih.class);
            startActivity(i);
        } else if (DisplayType.equals("surahbook")) {
            Intent i = new Intent(this, PDFReader.class);
            i.putExtra("HeaderName", header);
            startActivity(i);
        } else if (DisplayType.equals("99names")) {
            Intent i = new Intent(this, ANameActivity.class);
            startActivity(i);
        } else if (DisplayType.equals("compass")) {
            Intent i = new Intent(this, CompassActivity.class);
            startActivity(i);
        } else if (DisplayType.equals("subscription")) {
            Intent i1 = new Intent(this, Subscription.class);
            startActivity(i1);
        } else if (DisplayType.equals("mosque")) {
            try {
                // geo:0,0 with a q parameter asks the map app to search for the term. The intent
                // is restricted to the maps app package, and the ActivityNotFoundException thrown
                // when that app is absent becomes a toast.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }
        } else if (DisplayType.equals("halal")) {
            try {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();
            }
        } else if (DisplayType.toLowerCase().equals("zakatcalculation")) {
            // Because this check lowercases, any capitalisation such as "ZakatCalculation"
            // matches, unlike the exact-case checks above.
            Intent intent = new Intent(this, Zakat.class);
            startActivity(intent);
        } else if (DisplayType.toLowerCase().equals("islamiccalander")) {
            Intent intent = new Intent(this, IslamicHijriCalandar.class);
            startActivity(intent);
        } else if (DisplayType.toLowerCase().equals("azancalendar")) {
            Intent intent = new Intent(this, PrayerSummery.class);
            startActivity(intent);
        } else if (DisplayType.equals("banner") && linkURL.length() > 5) {
            // A banner opens its URL in whichever app handles ACTION_VIEW, and only when linkURL
            // has more than 5 characters.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
            startActivity(intent);
        }

    }

    /**
     * Starts a purchase of the weekly subscription from an ad-close tap. It reconnects the shared
     * client from PlayerConstants, queries the details of that single SKU and launches the billing
     * flow. The result arrives in the purchase listener set up in onCreate, which calls
     * handlePurchase.
     */
    public void AdsCloseClick(ImageView imgView) {

        Bundle b1 = new Bundle();
        b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RemoveAds_7days");
        FirebaseAddAnalytics.AddEventLog(this, b1, "RemoveAds_7days");

        PlayerConstants.mBilling_Client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready; query the weekly SKU and launch its purchase flow.
                    List<String> skuList = new ArrayList<>();
                   skuList.add("ibaadat_weekly_25x7");


                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                    PlayerConstants.mBilling_Client.querySkuDetailsAsync(params.build(),
                            (billingResult2, skuDetailsList) -> {
                                // One flow is launched per returned detail, so with a single SKU
                                // requested there is at most one purchase screen.
                                for (SkuDetails j : skuDetailsList) {
                                    BillingFlowParams flowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(j)
                                            .build();

                                    PlayerConstants.mBilling_Client.launchBillingFlow(BaseActivity.this, flowParams);

                                }

                            })
                    ;
                } else {
                    // A setup result other than OK only shows a toast, and no purchase flow
                    // starts.
                    Toast.makeText(BaseActivity.this
                            , "Try to restart the application"
                            , Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(BaseActivity.this
                        , "Google Billing Disconnected"
                        , Toast.LENGTH_LONG).show();

            }


        });
    }

    /**
     * Fills the prayer toolbar: the azan bell shows whether AzanForegroundService runs, alongside
     * today's Hijri and Gregorian dates and the tap handlers. It also assigns
     * txtPrayerUpcomingToolbar, which GetPrayerTimingBase needs before it can show the next
     * prayer. imgOngoingNoti, txtTodayToolbar and imgtoolprayerSetting must exist in the layout;
     * only imgOngoingNotiIOTD is optional.
     */
    public void TopToolBarClickAzan(Context context) {

        TextView txtTodayToolbar = findViewById(R.id.txtTodayToolbar);
        txtPrayerUpcomingToolbar = findViewById(R.id.txtPrayerUpcomingToolbar);
        ImageView imgOngoingNoti = findViewById(R.id.imgOngoingNoti);
        ImageView imgtoolprayerSetting = findViewById(R.id.imgtoolprayerSetting);
        ImageView imgOngoingNotiIOTD = findViewById(R.id.imgOngoingNotiIOTD);

        // The bell is green when the service runs and red and muted otherwise. The optional IOTD
        // bell is kept in step with the main bell here and in every click handler below.
        if (IsAzanServiceRunning(AzanForegroundService.class)) {
            imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
            imgOngoingNoti.setColorFilter(getResources().getColor(R.color.light_green));

            if (imgOngoingNotiIOTD != null) {
                imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
                imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.light_green));
            }
        } else {
            imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
            imgOngoingNoti.setColorFilter(getResources().getColor(R.color.red));
            if (imgOngoingNotiIOTD != null) {
                imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
                imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.red));
            }
        }

        Calendar calendar = Calendar.getInstance();

        // Creating a Date object
        Date date = calendar.getTime();

        DateConverter obj = new DateConverter(this);
        // Calendar.MONTH counts from 0, hence the +1 before DateConverter receives the day, month
        // and year. The Gregorian line uses "EE, dd MMM": short weekday, two-digit day and short
        // month name.
        txtTodayToolbar.setText(Html.fromHtml(
                "<b>" + obj.getCompleteHijriDate(
                        calendar.get(Calendar.DATE),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.YEAR)

                ) + "</b><br>" + (new SimpleDateFormat("EE, dd MMM").format(date))
        ));

        txtTodayToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, IslamicHijriCalandar.class);
                startActivity(i);
            }
        });
        // Tapping the upcoming-prayer text recomputes it with showAlert true, which asks for a
        // location if none is saved yet.
        txtPrayerUpcomingToolbar.setOnClickListener(v -> {
            GetPrayerTimingBase(true, context);
        });

        // Prayer settings open behind the interstitial when one is cached. The context passed in
        // must be an Activity for the cast.
        imgtoolprayerSetting.setOnClickListener(v -> {
            Intent iPrayerTimeSetting = new Intent(context, PrayerTime.class);
            ShowGoogleIntAdNewSDK(iPrayerTimeSetting,(Activity) context);
        });
        // Stopping switches both bells to muted straight away, without waiting for the service to
        // end.
        imgOngoingNoti.setOnClickListener(v -> {
            if (IsAzanServiceRunning(AzanForegroundService.class)) {

                stopService();
                imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
                imgOngoingNoti.setColorFilter(getResources().getColor(R.color.red));
                if (imgOngoingNotiIOTD != null) {
                    imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
                    imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.red));
                }
            } else {
                startService();
                // With no saved location startService only asks for one; the bell stays off.
                if (GPSData.getString("Lat", null) == null) return;
                imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
                imgOngoingNoti.setColorFilter(getResources().getColor(R.color.light_green));
                if (imgOngoingNotiIOTD != null) {
                    imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
                    imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.light_green));
                }
            }
        });

        if (imgOngoingNotiIOTD != null) {
            imgOngoingNotiIOTD.setOnClickListener(v -> {
                if (imgOngoingNotiIOTD != null) {
                    if (IsAzanServiceRunning(AzanForegroundService.class)) {
                        stopService();
                        imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
                        imgOngoingNoti.setColorFilter(getResources().getColor(R.color.red));

                        imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell_mute));
                        imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.red));
                    } else {

                        // Unlike the main bell, this one checks for a location before starting. A
                        // missing Lat reads as the text "null". Only a saved value starts the
                        // service and turns both bells green; otherwise GetPrayerTimingBase is
                        // asked for a location and the bells stay muted.
                        String Latitude = GPSData.getString("Lat", "null");
                        String Longitude = GPSData.getString("Long", null);
                        if (!Latitude.equals("null")) {
                            startService();
                            imgOngoingNoti.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
                            imgOngoingNoti.setColorFilter(getResources().getColor(R.color.light_green));

                            imgOngoingNotiIOTD.setImageDrawable(getDrawable(R.drawable.tahsib_bell));
                            imgOngoingNotiIOTD.setColorFilter(getResources().getColor(R.color.light_green));
                        } else {
                            GetPrayerTimingBase(true, this);
                        }

                    }
                }
            });
        }


    }

    /**
     * Starts AzanForegroundService only when a latitude is saved; a missing Lat reads as the text
     * "null". In that case GetPrayerTimingBase with showAlert true looks for a location and saves
     * it, but does not start the service itself.
     */
    public void startService() {
        String Latitude = GPSData.getString("Lat", "null");
        String Longitude = GPSData.getString("Long", null);
        if (Latitude.equals("null")) {
            GetPrayerTimingBase(true, this);
        } else {
            Intent serviceIntent = new Intent(this, AzanForegroundService.class);
            // Both extras are passed as strings, not booleans.
            serviceIntent.putExtra("inputExtra", "azan");
            serviceIntent.putExtra("isclosemanually", "false");
            PlayerConstants.isAzanServiceManuallyStops = false;
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }

    /**
     * Clears PlayerConstants.isAzanServiceManuallyStops, as startService also does, then stops the
     * service by class.
     */
    public void stopService() {
        PlayerConstants.isAzanServiceManuallyStops = false;
        Intent serviceIntent = new Intent(this, AzanForegroundService.class);
        stopService(serviceIntent);
    }

    /**
     * Returns true when any running service reported by ActivityManager has the given class name.
     * On recent Android versions getRunningServices lists only the caller's own services, which
     * still includes this app's service.
     */
    public boolean IsAzanServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acknowledges a new subscription, then records it in the PlayerConstants flags and SKU,
     * Kochava, Firebase, Facebook and, through UpdateUserGoogleSubscription, the backend. It then
     * restarts SplashActivity. All of this runs inside the acknowledge callback.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // A purchase that is already acknowledged does nothing here; the purchase query in
            // onCreate picks up its state instead.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    PlayerConstants.isSubCouponValid = true;
                    PlayerConstants.isIABSubscribed = true;

                    String sku = purchase.getSku();
                    String boughtSku = purchase.getSku();
                    PlayerConstants.IABSKU = sku;

                    String orderId = purchase.getOrderId();

                    // Same SKU-to-days mapping as in onCreate. SKUs other than monthly and yearly
                    // keep the previous SubCouponDays.
                    if (purchase.getSku().toLowerCase().equals("ibaadat_monthly")) {
                        PlayerConstants.SubCouponDays = "30";
                    } else if (purchase.getSku().toLowerCase().equals("ibaadat_yearly")) {
                        PlayerConstants.SubCouponDays = "365";
                    }

                    // Report the subscription to Kochava
                    Tracker.sendEvent(new Tracker.Event("Subscription_" + PlayerConstants.IABSKU)
                            .setName("SubscriptionDone"));

                    Bundle b1 = new Bundle();
                    b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BasePage");
                    b1.putString(FirebaseAnalytics.Param.ITEM_NAME, sku);
                    FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubscriptionDone");
                    UpdateUserGoogleSubscription("true");

                    // After this call b1 also holds fb_currency, so the Firebase events below are
                    // sent with it.
                    AddFacebookEvent("GoogleSubscriptionDone", b1, null);// this is for Custom Events

                    //-----Further Purchase Events for Facebook and Google ---------
                    if (!boughtSku.toLowerCase().equals("ib_weekly")) {
                        // Priced purchase events go out only for the monthly (99) and yearly (299)
                        // SKUs. ib_weekly and any other SKU get just the custom
                        // GoogleSubscriptionDone event above.
                        if (boughtSku.toLowerCase().equals("ibaadat_monthly")) {
                            AddFacebookEvent("SubscriptionDone", b1, 99D);
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccessful_99Google");
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccess_AllPricePoint");
                        } else if (boughtSku.toLowerCase().equals("ibaadat_yearly")) {
                            AddFacebookEvent("SubscriptionDone", b1, 299D);
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccessful_299Google");
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccess_AllPricePoint");
                        }
                    }


                    Toast.makeText(BaseActivity.this
                            , "Subscription Successful."
                            , Toast.LENGTH_SHORT).show();
                    // Inside the lambda, this is the activity, so the restart uses BaseActivity as
                    // its context.
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });
            }
        }
    }

    // Escapes a value for use inside a quoted JSON string
    private static String jsonValue(String value) {
        // A null becomes the four letters null. Inside the caller's quotes it reaches the server
        // as the string "null", not as JSON null.
        if (value == null) {
            return "null";
        }
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in quotes, and the substring strips those outer quotes. Example: a"b becomes "a\"b"
        // after quote and a\"b after the substring, ready to sit between the quotes the caller
        // writes.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Posts the current PlayerConstants.IABSKU and the given flag to
     * wsDev_AddUserGoogleSubscription on a pool thread. The response is stored but not used, and
     * failures are swallowed.
     */
    public void UpdateUserGoogleSubscription(final String flag) {
        // Send the Google Play subscription state to the server
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult = "";

            protected String doInBackground(String... urls) {
                try {
                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String UserId = MyPrefsFile.getString("UserId", "");

                    // userId is written without quotes, as a bare JSON value; the other fields are
                    // quoted strings.
                    String Req = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"sku\":\"" + PlayerConstants.IABSKU + "\",\"isSubscribed\":\"" + flag + "\",\"userId\":" + UserId + "}";
                    serachresult = webservice.invokeHelloWorldWS(Req, "wsDev_AddUserGoogleSubscription", "json");
                } catch (Exception e) {
                }

                return null;
            }

            protected void onPostExecute(String result) {

            }
        };
        // THREAD_POOL_EXECUTOR lets this run in parallel with other tasks instead of queuing on
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Builds the analytics prefix once per process and caches it in PlayerConstants.CountryPrefix.
     * Later calls return the cached text even if the subscription flags change afterwards.
     */
    public String GetCountryPrefix() {
        if (PlayerConstants.CountryPrefix.equals("")) {
            String countryPrefix = "";
            // When the network country is unavailable the ISO code is empty, and the prefix then
            // starts with a lone underscore.
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getNetworkCountryIso();

            // Examples: "in" gives in_, any of the six codes in the grouped test below gives gcc_,
            // and an unlisted "fr" gives fr_. A paid user then gets GPaid_ (Play billing) or
            // CPaid_ (coupon) appended, so a Play subscriber in India gets in_GPaid_.
            if (countryCodeValue.equals("in"))
                countryPrefix = "in_";
            else if (countryCodeValue.equals("pk"))
                countryPrefix = "pk_";
            else if (countryCodeValue.equals("af"))
                countryPrefix = "af_";
            else if (countryCodeValue.equals("bd"))
                countryPrefix = "bd_";
            else if (countryCodeValue.equals("sa") ||
                    countryCodeValue.equals("kw") ||
                    countryCodeValue.equals("ae") ||
                    countryCodeValue.equals("qa") ||
                    countryCodeValue.equals("bh") ||
                    countryCodeValue.equals("om")
            ) {
                countryPrefix = "gcc_";
            } else
                countryPrefix = countryCodeValue + "_";

            if (PlayerConstants.isIABSubscribed)
                countryPrefix += "GPaid_";
            else if (PlayerConstants.isSubCouponValid)
                countryPrefix += "CPaid_";
            PlayerConstants.CountryPrefix = countryPrefix;

            return countryPrefix;
        } else {
            return PlayerConstants.CountryPrefix;
        }
    }
    /**
     * Ads are shown only to users with neither a coupon nor a Play subscription. They also require
     * the billing client to exist, so this returns false before the first onCreate has created it.
     */
    public Boolean IsGoogleAdsShowing(){
        return  (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed &&  PlayerConstants.mBilling_Client!=null);
    }
    /**
     * Computes an adaptive banner size whose width is the full screen width in dp.
     */
    public AdSize getAdSize(Context context) {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The width in pixels is divided by density, so 1080 pixels at density 2.75 gives (int)
        // 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
    }
    /**
     * Fetches the push token and registers the device with it. A failed token fetch still
     * registers, with an empty token.
     */
    private void registration() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    AddUser(token);
                } else {
                    AddUser("");
                }
            }
        });
    }
    //region SubscribeForNotification
    void SubscribeFirebaseTopic() {
        // Subscribes to the ibaadat push topic and records success in MyPrefsFile under the key
        // that onCreate checks.
        FirebaseMessaging.getInstance().subscribeToTopic("ibaadat")
                .addOnSuccessListener(aVoid -> {
                    SharedPreferences.Editor e = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                    e.putString("topic", "ibaadat");
                    e.apply();
                });
    }
    //endregion

    void AddUser(final String ID) {
        // The editor is taken on the calling thread and committed from the background task once
        // the server answers.
        final SharedPreferences.Editor e = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult;
            ImageView temp;

            protected String doInBackground(String... urls) {
                try {
                    String fv = getResources().getString(R.string.app_id);
                    String Req = "{\"appDevId\":\"" + fv + "\",\"googleDeviceId\":\"" + ID + "\"}";
                    serachresult = webservice.invokeHelloWorldWS(Req, "wsUserRegistration", "json");

                    // The response must be JSON with a UserId field. Any network, parse or
                    // missing-field error is swallowed, nothing is stored, and onCreate registers
                    // again later.
                    JSONObject jsonObj = new JSONObject(serachresult);
                    String UId = jsonObj.getString("UserId");
                    PlayerConstants.unik = UId;
                    e.putString("UserId", PlayerConstants.unik);
                    // commit writes synchronously on this background thread. PlayerConstants.unik
                    // gets the same id for in-memory use.
                    e.commit();
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(String result) {

            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks a coupon code with the server. On a positive answer it closes the coupon dialog,
     * records the code in PlayerConstants and restarts SplashActivity; otherwise it shows an error
     * toast.
     */
    public void ValidateSubscriptionCoupon(AlertDialog DialogCoupon, String SubCouponCode) {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult;

            protected String doInBackground(String... urls) {
                try {
                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String UserId = MyPrefsFile.getString("UserId", "");

                    // Only the coupon code is escaped with jsonValue; userId is inserted as a bare
                    // JSON value.
                    String Req = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"subCouponCode\":\"" + jsonValue(SubCouponCode) + "\",\"userId\":" + UserId + "}";
                    serachresult = webservice.invokeHelloWorldWS(Req, "wsDev_ValidateSubscriptionCoupon", "json");
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(String result) {

                // The coupon flag is cleared first, so any failed check ends with the user treated
                // as having no valid coupon.
                PlayerConstants.isSubCouponValid = false;

                // Success is a plain substring test: any response text that contains "true"
                // passes.
                if (serachresult.contains("true")) {
                    Toast.makeText(BaseActivity.this, "Coupon Code applied successfully!!!Please visit My Account for offer details.",
                            Toast.LENGTH_LONG).show();
                    if (DialogCoupon != null)
                        DialogCoupon.dismiss();

                    PlayerConstants.isSubCouponValid = true;
                    PlayerConstants.SubCouponCode = SubCouponCode;


                    Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    Toast.makeText(BaseActivity.this, "Wrong Coupon Code !!!", Toast.LENGTH_LONG).show();
                }

            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A screen opened from a share link returns to MidMain as the root of a fresh task instead of
     * closing. The flag is cleared, so the next back press behaves normally.
     */
    @Override
    public void onBackPressed() {


        if (PlayerConstants.IsFromShare) {
            PlayerConstants.IsFromShare = false;
            Intent i = new Intent(BaseActivity.this, MidMain.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires the header icons (home, settings, account, favourites, notifications, cart),
     * highlights the one named by MyAccountValue[0] and shows the unread badges. A missing view
     * throws inside the outer try, which then skips everything after it, badges included. The
     * toolbar background for paid users is set outside that try.
     */
    public void setHeader(Toolbar toolbar, String... MyAccountValue) {
        try {
            findViewById(R.id.headerIcons).setVisibility(View.VISIBLE);
            ImageView txtNCount = findViewById(R.id.txtNCount);
            ImageView txtOCount = findViewById(R.id.txtOCount);
            ImageView txtCCount = findViewById(R.id.txtCCount);

            ImageView img_Home = findViewById(R.id.img_Home);
            img_Home.setOnClickListener(v -> {
                Intent intent = new Intent(BaseActivity.this, IbaadatOfTheDay.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            });

            ImageView img_setting = findViewById(R.id.img_setting);
            img_setting.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Setting");
                FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "MenuTabClick");

                Intent intent = new Intent(BaseActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            ImageView img_myvideo = findViewById(R.id.img_myvideo);
            img_myvideo.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "MyAccount");
                FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "MenuTabClick");

                // Opening My Account copies the current order counter into prev_OrderCounter,
                // which hides the order badge on the next setHeader.
                SharedPreferences MyPrefsFile = getSharedPreferences("notifyCounter", MODE_PRIVATE);
                int currentOCounter = MyPrefsFile.getInt("current_OrderCounter", 0);

                SharedPreferences.Editor e = MyPrefsFile.edit();
                e.putInt("prev_OrderCounter", currentOCounter);
                e.commit();

                Intent intent = new Intent(BaseActivity.this, MyAccount.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });

            ImageView img_popular = findViewById(R.id.img_popular);
            img_popular.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Favorite");
                FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "MenuTabClick");

                Intent intent = new Intent(BaseActivity.this, favorite.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("categoryId", "11788");
                intent.putExtra("categoryName", "My Favorite");
                startActivity(intent);
            });
            ImageView img_shop = findViewById(R.id.img_shop);
            img_shop.setOnClickListener(v -> {

                Bundle b1 = new Bundle();
                b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Notification");
                FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "MenuTabClick");

                // Opening notifications works the same way: prev_notifyCounter catches up with
                // current_notifyCounter, which hides the badge next time.
                SharedPreferences MyPrefsFile = getSharedPreferences("notifyCounter", MODE_PRIVATE);
                int currentNCounter = MyPrefsFile.getInt("current_notifyCounter", 0);

                SharedPreferences.Editor e = MyPrefsFile.edit();
                e.putInt("prev_notifyCounter", currentNCounter);
                e.commit();

                Intent intent = new Intent(BaseActivity.this, MyNotification.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });

            ImageView img_Cart = findViewById(R.id.img_Cart);
            img_Cart.setOnClickListener(v -> {
                Intent intent = new Intent(BaseActivity.this, EcomProductCart.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            try {
                // A call with no extra arguments passes an empty array, so MyAccountValue[0]
                // throws and the inner catch skips the highlighting. An explicit null is replaced
                // by a one-item array holding the empty string, which matches no case.
                if (MyAccountValue == null) {
                    MyAccountValue = new String[]{""};
                }

                String MA = MyAccountValue[0];
                if (MA.equals("Setting")) {
                    img_setting.setImageResource(R.drawable.ico_setting_setting);
                } else if (MA.equals("MyAccount")) {
                    img_myvideo.setImageResource(R.drawable.ico_my_account_white);
                } else if (MA.equals("Favorite")) {
                    img_popular.setImageResource(R.drawable.ico_my_favorite_white);
                } else if (MA.equals("Notification")) {
                    img_shop.setImageResource(R.drawable.ico_notification_white);
                } else if (MA.equals("Home")) {
                    img_Home.setImageResource(R.drawable.ico_home_white);
                } else if (MA.equals("Cart")) {
                    img_Cart.setImageResource(R.drawable.img_cart_white);
                }
            } catch (Exception ex) {
            }


            // To hide notification view if counter value is same
            SharedPreferences MyPrefsFile = getSharedPreferences("notifyCounter", MODE_PRIVATE);
            // A badge shows when the current counter is ahead of the stored previous one. Example:
            // current_notifyCounter 7 and prev_notifyCounter 4 give 3, so the notification badge
            // is visible; equal counters give 0 and hide it.
            int currentNCounter = MyPrefsFile.getInt("current_notifyCounter", 0);
            int currentOrderCounter = MyPrefsFile.getInt("current_OrderCounter", 0);

            int prevNCounter = MyPrefsFile.getInt("prev_notifyCounter", 0);
            int prevOrderCounter = MyPrefsFile.getInt("prev_OrderCounter", 0);

            int finalOrderCounterValue = (currentOrderCounter - prevOrderCounter);
            int finalNCounterValue = (currentNCounter - prevNCounter);
            if (finalNCounterValue > 0) {
                txtNCount.setVisibility(View.VISIBLE);
            } else {
                txtNCount.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor e = MyPrefsFile.edit();
                e.putInt("current_notifyCounter", currentNCounter);
                e.commit();
            }

            if (finalOrderCounterValue > 0) {
                txtOCount.setVisibility(View.VISIBLE);
            } else {
                txtOCount.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor e = MyPrefsFile.edit();
                e.putInt("current_OrderCounter", currentOrderCounter);
                e.commit();
            }

            // The cart badge depends only on the product count in the local database, not on any
            // server counter.
            int cartCount = db.getProductCount();
            if (cartCount > 0) {
                txtCCount.setVisibility(View.VISIBLE);
            } else {
                txtCCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
        //Coloring toolbar header for subscribed users
        if (toolbar != null) {
            // Users subscribed through Play billing or a coupon get the headerpro background;
            // others keep the layout's default. A missing headerlinear view is swallowed.
            try {
                LinearLayout mLinearLayout = toolbar.findViewById(R.id.headerlinear);
                if (PlayerConstants.isIABSubscribed)
                    mLinearLayout.setBackgroundResource(R.drawable.headerpro);
                else if (PlayerConstants.isSubCouponValid)
                    mLinearLayout.setBackgroundResource(R.drawable.headerpro);
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Returns true when the package manager knows the given package name; NameNotFoundException
     * means the package is not installed.
     */
    private boolean AppInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Shares content through a short dynamic link, with the loader shown until link creation
     * finishes. Facebook then gets a link share dialog, and every other platform gets a plain-text
     * ACTION_SEND intent. If the link cannot be built, the text is shared with the app link from
     * resources instead.
     */
    public void CustomShare(String platform, String sharelink, String header, String description, String shareText, String imgLink, ImageView progressLoader) {
        if (progressLoader != null)
            progressLoader.setVisibility(View.VISIBLE);
        // sdkInitialize runs on every call, before the share dialog is used.
        FacebookSdk.sdkInitialize(this);

        Bundle b1 = new Bundle();
        b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, header + " on " + platform);
        FirebaseAddAnalytics.AddEventLog(this, b1, "CustomShare");

        // Report the share to Kochava
        Tracker.sendEvent(new Tracker.Event("CustomShare")
                .addCustom("Item", header + " on " + platform)
                .setName("CustomShare"));

        // All three paths reuse this one intent. EXTRA_TITLE holds the header, and each path adds
        // the text and MIME type just before starting it.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TITLE, header);

        // An empty image link falls back to the ShareImage_LINK resource for the link preview.
        if (imgLink.length() == 0)
            imgLink = getResources().getString(R.string.ShareImage_LINK);

        // The social meta tags give the short link a title, description and image for previews.
        // The Android parameters name the app package and a minimum version of 1.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(sharelink))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat")
                                .setMinimumVersion(1)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(header)
                                .setDescription(description)
                                .setImageUrl(Uri.parse(imgLink))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    // The listener is scoped to this activity, so it is removed if the activity
                    // stops before link creation finishes. Otherwise the loader is hidden after
                    // both success and failure.
                    if (progressLoader != null)
                        progressLoader.setVisibility(View.INVISIBLE);
                    if (task.isSuccessful()) {
                        // Short link created
                        Uri shortLink = task.getResult().getShortLink();
                        Uri flowchartLink = task.getResult().getPreviewLink();

                        // Platform names are compared exactly, and only "facebook" uses the share
                        // dialog.
                        if (platform.equals("facebook")) {

                            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shortLink.toString()))
                                    .setQuote(shareText + "\n\n#ObnetraIbaadat ").build();

                            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                }

                                @Override
                                public void onCancel() {
                                }

                                // If the dialog fails, the same intent falls back to a plain-text
                                // share with the short link and hashtag. Success and cancel do
                                // nothing.
                                @Override
                                public void onError(FacebookException error) {
                                    // Fall back to the system share sheet
                                    intent.putExtra("android.intent.extra.TEXT", shareText + " " + shortLink + "\n\n#ObnetraIbaadat");
                                    intent.setType("text/plain");
                                    startActivity(intent);
                                }
                            });
                            shareDialog.show(BaseActivity.this, content);
                        } else {
                            // The intent is restricted to that messaging package only when
                            // AppInstalledOrNot finds it. Otherwise the system decides which app
                            // receives the share.
                            if (platform.equals("whatsapp")) {
                                boolean isAppInstalled = AppInstalledOrNot("com.whatsapp");
                                if (isAppInstalled) {
                                    intent.setPackage("com.whatsapp");
                                }
                            }
                            intent.putExtra("android.intent.extra.TEXT", shareText + " " + shortLink + "\n\n#ObnetraIbaadat");
                            intent.setType("text/plain");
                            startActivity(intent);
                        }
                    } else {
                        // When no short link was made, the text carries R.string.APP_LINK in its
                        // place.
                        intent.putExtra("android.intent.extra.TEXT", shareText + " " + getResources().getString(R.string.APP_LINK) + "\n\n#ObnetraIbaadat");
                        intent.setType("text/plain");
                        startActivity(intent);
                    }
                })
        ;
    }

    /**
     * Opens the Subscription screen with FLAG_ACTIVITY_SINGLE_TOP, so an existing Subscription on
     * top is reused. The context is recorded in currentContext, and exceptions are swallowed.
     */
    void LoadSubscriptions(Context context, String... Params) {
        try {
            currentContext = context;
            Intent intent = new Intent(BaseActivity.this, Subscription.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }
    /**
     * Reconnects the existing mBillingClient and reports the newest subscription before opening
     * the Subscription screen. Both the subscribed and unsubscribed branches end in
     * LoadSubscriptions; the subscribed one also shows a toast naming the plan.
     */
    void LoadSubscriptionsForSetting(Context context) {
        try {
            currentContext = context;

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            // Getting the list of all purchased subscriptions

                            Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                            List<Purchase> purchases = queryPurchase.getPurchasesList();
                            if (queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() != 0) {
                                int size = purchases.size();
                                // The last entry in the purchase list is treated as the current
                                // subscription, and its purchase time supplies the formatted date.
                                Date date = new Date(purchases.get(size - 1).getPurchaseTime());

                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm a");

                                String dateString = formatter.format(date);
                                String subsType = "";
                                String boughtSku = purchases.get(purchases.size() - 1).getSku();
                                // These SKU checks are exact-case, unlike the lowercased ones
                                // elsewhere. An unknown SKU leaves subsType empty, so the toast
                                // reads "for  Subscription".
                                if (purchases.get(size - 1).getSku().equals("ib_weekly")) {
                                    subsType = "Weekly";
                                } else if (purchases.get(size - 1).getSku().equals("ibaadat_monthly")) {
                                    subsType = "Monthly";
                                } else if (purchases.get(size - 1).getSku().equals("ibaadat_3months")) {
                                    subsType = "Quarterly";
                                } else if (purchases.get(size - 1).getSku().equals("ibaadat_yearly")) {
                                    subsType = "Yearly";
                                }

                                LoadSubscriptions(currentContext, subsType, dateString, boughtSku);

                                Toast.makeText(BaseActivity.this
                                        , "You Already Subscribed for " + subsType + " Subscription"
                                        , Toast.LENGTH_SHORT).show();
                            } else
                                LoadSubscriptions(currentContext);
                        } catch (Exception ex) {

                        }

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    PlayerConstants.isIABSubscribed = false;
                }
            });

        } catch (Exception ex) {
            // A synchronous failure while starting the connection shows its message as a toast.
            Toast.makeText(this
                    , ex.getMessage()
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records a login in Firebase and Facebook, then sends the profile to the server. Users with a
     * valid coupon use wsUserUpdateProfile and get no follow-up. Everyone else uses
     * wsUserUpdateProfileSubscription, and a positive answer there restarts SplashActivity with a
     * toast that names the email.
     */
    public void UpdateLoginProfile(String UserName, String UserEmail, String UserContact) {
        Bundle b1 = new Bundle();
        b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "LoginDone");
        FirebaseAddAnalytics.AddEventLog(this, b1, "LoginDone");

        // A price of 0 still counts as a value, so LoginDone and fb_mobile_complete_registration
        // are both logged with value 0 and fb_currency INR.
        AddFacebookEvent("LoginDone", b1, 0D);
        //Update Login
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            final String MY_PREFS_NAME = "MyPrefsFile";
            final SharedPreferences.Editor e = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            String serachresult = "";

            protected String doInBackground(String... urls) {
                try {
                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String UserId = MyPrefsFile.getString("UserId", "");
                    String Req = "";

                    // Name, email and phone are escaped with jsonValue. A null phone from the
                    // sign-in provider becomes the text "null".
                    if (PlayerConstants.isSubCouponValid)
                        Req = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"userName\":\"" + jsonValue(UserName) + "\",\"userEmail\":\"" + jsonValue(UserEmail) + "\",\"userMobile\":\"" + jsonValue(UserContact) + "\"}";
                    else
                        Req = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + ",\"userName\":\" " + jsonValue(UserName) + "\",\"userEmail\":\"" + jsonValue(UserEmail) + "\",\"userMobile\":\"" + jsonValue(UserContact) + "\"}";

                    if (PlayerConstants.isSubCouponValid)
                        serachresult = webservice.invokeHelloWorldWS(Req, "wsUserUpdateProfile", "json");
                    else
                        serachresult = webservice.invokeHelloWorldWS(Req, "wsUserUpdateProfileSubscription", "json");
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(String result) {
                //Subscription Data

                if (!PlayerConstants.isSubCouponValid) {
                    // Any response text containing "true" triggers the restart; other responses
                    // leave the user on the current screen.
                    if (serachresult.contains("true")) {
                        Toast.makeText(BaseActivity.this, "We found active subscription for " + UserEmail +
                                ".Wait for App to restart.", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }

            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //region OpenLogin
    public void OpenLogin(Boolean showLogin, int RC_SIGN_IN) {

        // The login dialog appears only when showLogin is true. It is not cancelable, so the user
        // has to pick a provider or the guest option.
        if (showLogin) {

            View SheetView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.loginalert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setView(SheetView);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            // The transparent window background lets the layout's own shape show, and the window
            // wraps its content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            Button btngoogleLogin = dialog.findViewById(R.id.btngoogleLogin);
            btngoogleLogin.setOnClickListener(v -> {

                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());

                // Each provider button starts the FirebaseUI sign-in activity with only that
                // provider and Smart Lock disabled. The result returns to onActivityResult with
                // the caller's request code. The email flow uses FirebaseLoginTheme; the other two
                // use MyMaterialTheme.
                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)
                        .build();
                startActivityForResult(signInIntent, RC_SIGN_IN);
                dialog.dismiss();

            });

            Button btnfacebooklogin = dialog.findViewById(R.id.btnfacebooklogin);
            btnfacebooklogin.setOnClickListener(v -> {

                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());

                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.MyMaterialTheme)
                        .build();
                startActivityForResult(signInIntent, RC_SIGN_IN);
                dialog.dismiss();
            });

            Button btnEmailLogin = dialog.findViewById(R.id.btnEmailLogin);
            btnEmailLogin.setOnClickListener(v -> {

                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.EmailBuilder().build());

                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.FirebaseLoginTheme)
                        .build();
                startActivityForResult(signInIntent, RC_SIGN_IN);
                dialog.dismiss();
            });

            // Guest login does not sign in; it shows a toast and closes the dialog.
            TextView guestLogin = dialog.findViewById(R.id.guestlogin);
            guestLogin.setOnClickListener(v -> {
                Toast.makeText(BaseActivity.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            });
        }
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super.onActivityResult runs first, then callbackManager sees every result. This is how
        // the Facebook share callback registered in CustomShare gets its outcome.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            // Both sign-in request codes are handled identically. On success the profile goes to
            // UpdateLoginProfile, and the name and email are saved in UserDetails; other result
            // codes show a toast. Exceptions in this block are swallowed.
            if (requestCode == RC_SIGN_IN) {

                // Successfully signed in
                if (resultCode == RESULT_OK) {
                    // Get signed in user
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();

                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());

                        if (user != null) {
                            SharedPreferences.Editor e = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            e.putString("userName", user.getDisplayName());
                            e.putString("userEmail", user.getEmail());
                            e.commit();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }

                // IsFirstTime is set to false whatever the sign-in outcome, cancellation included.
                SharedPreferences.Editor e = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                e.putString("IsFirstTime", "false");
                e.commit();

            } else if (requestCode == RC_SIGN_IN_Coupon) {

                // Successfully signed in
                if (resultCode == RESULT_OK) {
                    // Get signed in user
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(this, "Continue As " + user.getDisplayName(), Toast.LENGTH_SHORT).show();

                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(), user.getPhoneNumber());

                        if (user != null) {
                            SharedPreferences.Editor e = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            e.putString("userName", user.getDisplayName());
                            e.putString("userEmail", user.getEmail());
                            e.commit();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }

                SharedPreferences.Editor e = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                e.putString("IsFirstTime", "false");
                e.commit();
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Asks the server for the latest version details and compares them with this install's
     * versionCode. A match records today's day of the month and shows a toast; otherwise an update
     * dialog shows details taken from the response. Parsing errors are swallowed, so a malformed
     * response shows nothing.
     */
    void CheckNewUpdate() {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult = "";
            final String MY_PREFS_NAME = "MyPrefsFile";
            final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

            protected String doInBackground(String... urls) {
                try {
                    String UserId = prefs.getString("UserId", "");
                    String Req = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + UserId + "}";
                    serachresult = webservice.invokeHelloWorldWS(Req, "wsDev_CheckNewUpdate", "json");
                } catch (Exception e) {
                }

                return null;
            }

            protected void onPostExecute(String result) {

                try {

                    JSONObject jb1 = new JSONObject(serachresult);
                    JSONArray obj1 = (JSONArray) jb1.getJSONArray("Result");
                    JSONObject pan_data = obj1.getJSONObject(0);

                    // masterValue holds "versionCode*...*details" separated by '*'
                    String UpdateValue = pan_data.getString("masterValue");
                    // The first field is compared with versionCode as text, and the third is shown
                    // as HTML. Example: with versionCode 42, a value starting "42*" counts as up
                    // to date and "43*" opens the dialog. Index 1 is not read.
                    String[] UpdateValueArray = UpdateValue.split("\\*");
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    Integer versionCode = info.versionCode;
                    if (UpdateValueArray[0].equals(String.valueOf(versionCode))) {
                        final SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                        Calendar now = Calendar.getInstance();
                        int date = now.get(Calendar.DATE);
                        // LastCheckDate stores only Calendar.DATE, the day of the month from 1 to
                        // 31, not a full date.
                        editor.putInt("LastCheckDate", date);
                        editor.commit();
                        Toast.makeText(BaseActivity.this, "You already installed latest version.", Toast.LENGTH_LONG).show();

                    } else {
                        View SheetView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.newupdatealert, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        builder.setView(SheetView);
                        builder.setCancelable(true);
                        // Any dialog still held in alertDialog is dismissed before the field is
                        // replaced, so this code shows at most one dialog at a time.
                        if (alertDialog != null)
                            alertDialog.dismiss();
                        alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        alertDialog.show();

                        Button btn_updateLater = alertDialog.findViewById(R.id.btn_updateLater);
                        TextView txtDetails = alertDialog.findViewById(R.id.txtDetails);
                        txtDetails.setText(Html.fromHtml(UpdateValueArray[2]));
                        btn_updateLater.setOnClickListener(v -> {
                            final SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                            Calendar now = Calendar.getInstance();
                            int date = now.get(Calendar.DATE);
                            editor.putInt("LastCheckDate", date);
                            editor.commit();
                            alertDialog.dismiss();
                        });

                        Button btn_update = alertDialog.findViewById(R.id.btn_update);
                        btn_update.setOnClickListener(v -> {
                            // Update opens R.string.APP_LINK with ACTION_VIEW. Unlike Later, it
                            // does not store LastCheckDate.
                            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(getResources().getString(R.string.APP_LINK)));
                            startActivity(appStoreIntent);
                            alertDialog.dismiss();
                        });

                    }
                } catch (Exception ex) {
                }
            }

            protected void onPreExecute() {

            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Pays for a one-time subscription through Paytm. SKU is the amount in rupees; a checksum is
     * fetched from the server in the background, then the Paytm production payment screen opens. A
     * successful transaction is recorded by SaveSubscriptionForPaytm, and every failure callback
     * logs SubscriptionFailed and shows a toast.
     */
    void GeneratePaytmChecksum(String SKU, final String SubsCode, final ImageView imgloader) {
        // SKU must be whole rupees written as digits. A value such as "99.0" throws
        // NumberFormatException here, before any request.
        final int MyPaymentInRupees = Integer.parseInt(SKU);

        Calendar now = Calendar.getInstance();

        // Select the desired format
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("ddMMyyyyHHmmss");

        // Format the current date according to
        // the chosen format
        java.util.Date date = now.getTime();
        // The order id is the current time to the second (14 digits in ddMMyyyyHHmmss), so two
        // payments started within the same second get the same id.
        final String _OrderId = sdf.format(date);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String Checksum = "";
            String _UserId = "";

            protected void onPreExecute() {
                imgloader.setVisibility(View.VISIBLE);
            }

            protected String doInBackground(String... urls) {
                try {

                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    _UserId = MyPrefsFile.getString("UserId", "");

                    // The same order id, user id and amount go into this checksum request and
                    // later into paramMap.
                    String Req = "{\"ORDER_ID\":\"" + _OrderId + "\",\"CUST_ID\":\"" + _UserId + "\",\"TXN_AMOUNT\":\"" + MyPaymentInRupees + "\",\"MOBILE\":\"\"}";
                    Checksum = webservice.invokeHelloWorldWS(Req, "wsDev_GetPaytmChecksum", "json");
                } catch (Exception e) {
                }

                return Checksum;
            }

            // This runs even when the checksum request failed; CHECKSUMHASH then holds the empty
            // string if the request threw.
            protected void onPostExecute(String result) {
                imgloader.setVisibility(View.GONE);
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("MID", "YOUR_PAYTM_MID");
                paramMap.put("ORDER_ID", _OrderId);
                paramMap.put("CUST_ID", _UserId);
                paramMap.put("MOBILE_NO", "");
                paramMap.put("CHANNEL_ID", "WAP");
                paramMap.put("TXN_AMOUNT", String.valueOf(MyPaymentInRupees));
                paramMap.put("WEBSITE", "APPPROD");
                paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + _OrderId);
                paramMap.put("CHECKSUMHASH", Checksum);

                PaytmOrder Order = new PaytmOrder(paramMap);
                PaytmPGService Service = PaytmPGService.getProductionService();

                // initialize is called with the order before startPaymentTransaction.
                Service.initialize(Order, null);

                // Transaction Started
                Service.startPaymentTransaction(BaseActivity.this, true, true, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // Success is detected by a case-insensitive "success" substring in STATUS;
                        // every other status shows "Transaction not completed.".
                        if (inResponse.getString("STATUS").toLowerCase().contains("success")) {

                            String userId = _UserId;

                            String STATUS = inResponse.getString("STATUS");
                            String BANKNAME = inResponse.getString("BANKNAME");
                            String ORDERID = inResponse.getString("ORDERID");
                            String TXNAMOUNT = inResponse.getString("TXNAMOUNT");
                            String TXNDATE = inResponse.getString("TXNDATE");
                            String TXNID = inResponse.getString("TXNID");
                            String RESPCODE = inResponse.getString("RESPCODE");
                            String PAYMENTMODE = inResponse.getString("PAYMENTMODE");
                            String BANKTXNID = inResponse.getString("BANKTXNID");
                            String CURRENCY = inResponse.getString("CURRENCY");
                            String GATEWAYNAME = inResponse.getString("GATEWAYNAME");
                            String RESPMSG = inResponse.getString("RESPMSG");

                            Bundle b1 = new Bundle();
                            b1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Subscription");
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccessful_" + SKU);
                            FirebaseAddAnalytics.AddEventLog(BaseActivity.this, b1, "SubSuccess_AllPricePoint");

                            // Report the subscription to Kochava
                            Tracker.sendEvent(new Tracker.Event("Subscription_" + SKU)
                                    .setName("SubscriptionDone"));

                            // After the first call the bundle carries fb_currency. Both Facebook
                            // events use the rupee amount as their value, for example 99.0 for SKU
                            // "99".
                            AddFacebookEvent("PaytmSubscriptionDone", b1, Double.valueOf(SKU));
                            AddFacebookEvent("SubscriptionDone", b1, Double.valueOf(SKU));

                            // SubsCode and the loader are passed along, so
                            // SaveSubscriptionForPaytm records the plan and shows progress while
                            // it posts.
                            SaveSubscriptionForPaytm(userId, STATUS, "OneTimeSubscription", BANKNAME, ORDERID, TXNAMOUNT, TXNDATE, TXNID, RESPCODE, PAYMENTMODE, BANKTXNID, CURRENCY, GATEWAYNAME, RESPMSG, SubsCode, imgloader);
                        } else {
                            AddFacebookEvent("SubscriptionFailed", null, null);

                            Toast.makeText(BaseActivity.this, "Transaction not completed.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "Authentication failed: Server error" + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "UI Error " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "Unable to load webpage " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "Transaction cancelled", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        AddFacebookEvent("SubscriptionFailed", null, null);
                        Toast.makeText(getApplicationContext(), "Transaction Cancelled" + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                });

            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Posts the Paytm transaction fields to wsDev_AddPaytmSubscriptionTransaction. onPostExecute
     * then shows a success toast, clears PlayerConstants.UAT_ServiceResultWatch and opens
     * SplashActivity without inspecting the response, so these steps follow any outcome of the
     * post.
     */
    void SaveSubscriptionForPaytm(final String userId, final String STATUS, final String SUBS_ID, final String BANKNAME, final String ORDERID, final String TXNAMOUNT, final String TXNDATE, final String TXNID, final String RESPCODE, final String PAYMENTMODE, final String BANKTXNID, final String CURRENCY, final String GATEWAYNAME, final String RESPMSG, final String subscriptionCode, final ImageView imgloader) {

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String serachresult = "";

            protected String doInBackground(String... urls) {
                try {
                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String UserId = MyPrefsFile.getString("UserId", "");

                    // Uses the UserId saved in preferences rather than the userId argument, and a
                    // fixed appDevId instead of the R.string.app_id used elsewhere.
                    String Req = "{\"appDevId\":\"23" + "\",\"userId\":\"" + UserId +
                            "\",\"STATUS\":\"" + STATUS +
                            "\",\"SUBS_ID\":\"" + SUBS_ID +
                            "\",\"BANKNAME\":\"" + BANKNAME +
                            "\",\"ORDERID\":\"" + ORDERID +
                            "\",\"TXNAMOUNT\":\"" + TXNAMOUNT +
                            "\",\"TXNDATE\":\"" + TXNDATE +
                            "\",\"TXNID\":\"" + TXNID +
                            "\",\"RESPCODE\":\"" + RESPCODE +
                            "\",\"PAYMENTMODE\":\"" + PAYMENTMODE +
                            "\",\"BANKTXNID\":\"" + BANKTXNID +
                            "\",\"CURRENCY\":\"" + CURRENCY +
                            "\",\"GATEWAYNAME\":\"" + GATEWAYNAME +
                            "\",\"RESPMSG\":\"" + RESPMSG +
                            "\",\"subscriptionCode\":\"" + subscriptionCode +


                            "\"}";
                    serachresult = webservice.invokeHelloWorldWS(Req, "wsDev_AddPaytmSubscriptionTransaction", "json");
                } catch (Exception e) {
                }
                return serachresult;
            }

            @Override
            protected void onPreExecute() {
                imgloader.setVisibility(View.VISIBLE);
            }

            protected void onPostExecute(String result) {
                imgloader.setVisibility(View.GONE);
                Toast.makeText(BaseActivity.this, " Subscription Successfull", Toast.LENGTH_LONG).show();
                PlayerConstants.UAT_ServiceResultWatch = "";

                Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Requests a token from wsDev_GetEkoToken with the buyer's name, mobile, email, plan code and
     * amount, and shows the loader while the request runs.
     */
    void GenerateEKOToken(String SubsName, String Users, String Emails, String SKU, String Price, final ImageView imgloader) {
        // Price must be integer text. parseInt throws NumberFormatException here, on the calling
        // thread, before the task starts; the parsed value is not kept.
        Integer.parseInt(Price);
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            String Checksum = "";
            String _UserId = "";

            protected void onPreExecute() {
                imgloader.setVisibility(View.VISIBLE);
            }


            protected String doInBackground(String... urls) {
                try {

                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    _UserId = MyPrefsFile.getString("UserId", "");

                    // Name, mobile and email are escaped with jsonValue, while SKU and Price are
                    // inserted as they are.
                    String Req = "{\"appDevId\":\"" + getString(R.string.app_id) + "\",\"userId\":\"" + _UserId + "\",\"name\":\"" + jsonValue(SubsName) + "\",\"mobile\":\"" + jsonValue(Users) + "\",\"email\":\"" + jsonValue(Emails) + "\",\"subscode\":\"" + SKU + "\",\"amount\":\"" + Price + "\"}";
                    Checksum = webservice.invokeHelloWorldWS(Req, "wsDev_GetEkoToken", "json");
                } catch (Exception e) {
                }

                return Checksum;
            }

            protected void onPostExecute(String result) {
                imgloader.setVisibility(View.GONE);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends a support request with all five user-entered fields escaped through jsonValue.
     * progressView, when given, is shown while the request runs; the server reply is not used.
     */
    void SendQuery(String Type, String UserName, String Mobile, String Email, String Query, ImageView progressView) {
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            String Mainresult = "";

            protected void onPreExecute() {
                if (progressView != null)
                    progressView.setVisibility(View.VISIBLE);
            }

            protected Bitmap doInBackground(String... urls) {
                try {
                    String Req = "{\"appDevId\":\"23\", \"requestType\":\"" + jsonValue(Type) + "\",\"userName\":\"" + jsonValue(UserName) + "\",\"mobile\":\"" + jsonValue(Mobile) + "\",\"email\":\"" + jsonValue(Email) + "\",\"query\":\"" + jsonValue(Query) + "\"}";
                    Mainresult = webservice.invokeHelloWorldWS(Req, "wsDev_SendEmailRequest", "json");
                } catch (Exception e) {
                }

                return null;
            }

            protected void onPostExecute(Bitmap result) {
                if (progressView != null)
                    progressView.setVisibility(View.GONE);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Asks wsDev_GeneratePaymentLink for a payment link for the given order and the saved UserId.
     * The reply stays in Mainresult.
     */
    void GeneratePaymentLink(final String OrderId) {
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            String Mainresult = "";
            String _UserId = "";

            protected void onPreExecute() {

            }

            protected Bitmap doInBackground(String... urls) {
                try {
                    SharedPreferences MyPrefsFile = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    _UserId = MyPrefsFile.getString("UserId", "");
                    String Req = "{\"appDevId\":\"23" + "\", \"orderId\":\"" + OrderId + "\",\"userId\":\"" + _UserId + "\"}";
                    Mainresult = webservice.invokeHelloWorldWS(Req, "wsDev_GeneratePaymentLink", "json");
                } catch (Exception e) {
                }

                return null;
            }

            protected void onPostExecute(Bitmap result) {
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    
    /**
     * List adapter over a fixed String array. Each entry gets one propointview row, with the
     * string shown in lblProPoint.
     */
    class ProPointAdapter extends BaseAdapter {
        private final Context context;
        private final String[] data;

        public ProPointAdapter(Context context, String[] data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView proPoint;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return data[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int arg0, View convertView, ViewGroup arg2) {
            // A recycled convertView is reused with its cached holder, and only a fresh row
            // inflates the layout. Either way the text is reset to data[arg0] for the current
            // position.
            View rowView = convertView;
            ViewHolder holder = null;

            if (rowView == null) {

                holder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.propointview, null);

                holder.proPoint = rowView.findViewById(R.id.lblProPoint);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            holder.proPoint.setText(data[arg0]);
            return rowView;
        }
    }

    /**
     * Shows the next prayer from a saved location when there is one. Otherwise, with showAlert
     * true, it may offer a location permission prompt and then tries the last known location,
     * opening the location settings prompt when none is available. With showAlert false and
     * nothing saved, it does nothing.
     */
    public void GetPrayerTimingBase(Boolean showAlert, Context context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // Lat and Long are saved as strings by SetPrayerFromLatLongBase and parsed back with
        // Double.parseDouble.
        String StringLat = GPSData.getString("Lat", null);
        String StringLong = GPSData.getString("Long", null);
        String StringAddress = GPSData.getString("Address", "");

        if (StringLat != null && StringLong != null) {
            SetPrayerFromLatLongBase(Double.parseDouble(StringLat), Double.parseDouble(StringLong), showAlert, StringAddress, context);
        }

        else if (showAlert) {

            // The permission prompt is only shown; getLastLocation below runs right after it,
            // without waiting for the answer. Request code 2 tags the permission result.
            if (Build.VERSION.SDK_INT >= 23 &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(BaseActivity.this);
                alert.setTitle("Allow Location !!");
                alert.setMessage("Your location is important for us to set your daily Azan timings.");
                alert.setCancelable(true);
                alert.setPositiveButton("Allow Now", (dialogInterface, i) -> {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                    dialogInterface.dismiss();
                });
                alert.create().show();
            }

            // A found location is passed on, which also saves it to GPSData for later calls. A
            // null location, meaning no last known fix, leads to the settings prompt.
            fusedLocationClient.getLastLocation().addOnSuccessListener(BaseActivity.this, location -> {

                if (location != null)
                    SetPrayerFromLatLongBase(location.getLatitude(), location.getLongitude(), showAlert, StringAddress, context);
                else {
                    showSettingsAlert(BaseActivity.this);
                }

            });
        }
    }

    /**
     * Offers the system location settings screen, and Cancel just closes the dialog.
     * isPrayerRefresh is set as soon as the dialog is shown, whichever button is pressed later.
     */
    void showSettingsAlert(Context context) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");
        // Setting Dialog Message
        alertDialog
                .setMessage("Allow access to Location Permission & Enable Location Provider! Go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());
        // Showing Alert Message
        alertDialog.show();
        PlayerConstants.isPrayerRefresh = true;
    }

    /**
     * Saves the coordinates and computes today's prayer times with the saved calculation settings.
     * It then writes the next upcoming prayer, as its name plus HH:mm, into
     * txtPrayerUpcomingToolbar. After the last prayer of the day it computes tomorrow's first time
     * instead.
     */
    private void SetPrayerFromLatLongBase(double lat, double log, boolean showAlert, String StringAddress, Context context) {

        // Only the exact point 0,0 is rejected. A location with only one coordinate at zero still
        // passes.
        if (lat != 0 || log != 0) {

            // These are two separate apply calls. The disk writes are asynchronous, but readers of
            // GPSData see the new values at once.
            GPSData.edit().putString("Lat", String.valueOf(lat)).apply();
            GPSData.edit().putString("Long", String.valueOf(log)).apply();
            String PrayerName = "";
            // Get prayer timings
            GregorianCalendar now = new GregorianCalendar();
            Date d = now.getTime();
            // Gives the offset in hours for the current instant, daylight saving included. A
            // +05:30 zone reports 19,800,000 ms, which becomes 5.5, and a UTC-3 zone gives -3.0.
            double timeZone = (double) (TimeZone.getDefault().getOffset(
                    d.getTime())) / (1000 * 60 * 60);
            // When nothing is saved, the defaults are CalcMethod 1, AsrMethod 0 and AltMethod 0;
            // they are passed straight to NewPrayTime.
            int CalcMethod = GPSData.getInt("CalcMethod", 1);
            int AsrMethod = GPSData.getInt("AsrMethod", 0);
            int AltMethod = GPSData.getInt("AltMethod", 0);

            NewPrayTime prayers = new NewPrayTime();
            prayers.setTimeFormat(prayers.Time24);
            prayers.setCalcMethod(CalcMethod);
            prayers.setAsrJuristic(AsrMethod);
            prayers.setAdjustHighLats(AltMethod);
            // All seven offsets are zero, so tune applies no adjustment.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);

            try {
                // Each time string must have its hour and minute separated by ':'. Both parts are
                // parsed as ints and set on today's calendar.
                ArrayList<String> prayerTimes = prayers.getPrayerTimesCustom(calendar, lat, log, timeZone, context);

                // Calculate the next prayer from today's timings
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(0).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(0).split(":")[1]));
                Date fajrDate = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(1).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(1).split(":")[1]));
                Date sunRiseDate = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(2).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(2).split(":")[1]));
                Date dhuhrDate = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(3).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(3).split(":")[1]));
                Date asrDate = calendar.getTime();

                // Index 4 is not read; the comparison chain goes from index 3 straight to index 5.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(5).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(5).split(":")[1]));
                Date magribDate = calendar.getTime();

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimes.get(6).split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(prayerTimes.get(6).split(":")[1]));
                Date ishaDate = calendar.getTime();

                // The first time still ahead of now is shown. Each prayer Date keeps the seconds
                // of now, so during a prayer's own minute d equals it, before is false and the
                // following prayer is shown.
                if (d.before(fajrDate)) {
                    // Hours and minutes of 9 or less get a leading zero, so a time of 5 hours 7
                    // minutes prints as 05:07 after the prayer name.
                    PrayerName =
                            getString(R.string.fajr) + " " + (fajrDate.getHours() <= 9 ? "0" + fajrDate.getHours() : fajrDate.getHours()) + ":" + (fajrDate.getMinutes() <= 9 ? "0" + fajrDate.getMinutes() : fajrDate.getMinutes());
                } else if (d.before(sunRiseDate)) {
                    PrayerName =
                            getString(R.string.sunrise) + " " + (sunRiseDate.getHours() <= 9 ? "0" + sunRiseDate.getHours() : sunRiseDate.getHours()) + ":" + (sunRiseDate.getMinutes() <= 9 ? "0" + sunRiseDate.getMinutes() : sunRiseDate.getMinutes());
                } else if (d.before(dhuhrDate)) {
                    PrayerName =
                            getString(R.string.dhuhr) + " " + (dhuhrDate.getHours() <= 9 ? "0" + dhuhrDate.getHours() : dhuhrDate.getHours()) + ":" + (dhuhrDate.getMinutes() <= 9 ? "0" + dhuhrDate.getMinutes() : dhuhrDate.getMinutes());
                } else if (d.before(asrDate)) {
                    PrayerName =
                            getString(R.string.asr) + " " + (asrDate.getHours() <= 9 ? "0" + asrDate.getHours() : asrDate.getHours()) + ":" + (asrDate.getMinutes() <= 9 ? "0" + asrDate.getMinutes() : asrDate.getMinutes());
                } else if (d.before(magribDate)) {
                    PrayerName =
                            getString(R.string.maghrib) + " " + (magribDate.getHours() <= 9 ? "0" + magribDate.getHours() : magribDate.getHours()) + ":" + (magribDate.getMinutes() <= 9 ? "0" + magribDate.getMinutes() : magribDate.getMinutes());

                } else if (d.before(ishaDate)) {
                    PrayerName =
                            getString(R.string.isha) + " " + (ishaDate.getHours() <= 9 ? "0" + ishaDate.getHours() : ishaDate.getHours()) + ":" + (ishaDate.getMinutes() <= 9 ? "0" + ishaDate.getMinutes() : ishaDate.getMinutes());
                } else {

                    // Move to next day Fajr
                    now.add(Calendar.DATE, 1);
                    // now moves one day ahead and tomorrow's times are computed, but only the
                    // first entry is used.
                    Date tomDt = now.getTime();
                    Calendar calendarTom = Calendar.getInstance();
                    calendarTom.setTime(tomDt);

                    ArrayList<String> prayerTimesFajrTom = prayers.getPrayerTimesCustom(calendarTom, lat, log, timeZone, context);
                    calendarTom.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerTimesFajrTom.get(0).split(":")[0]));
                    calendarTom.set(Calendar.MINUTE, Integer.parseInt(prayerTimesFajrTom.get(0).split(":")[1]));
                    Date fajrDateTomorrow = calendarTom.getTime();
                    PrayerName =
                            getString(R.string.fajr) + " " + (fajrDateTomorrow.getHours() <= 9 ? "0" + fajrDateTomorrow.getHours() : fajrDateTomorrow.getHours()) + ":" + (fajrDateTomorrow.getMinutes() <= 9 ? "0" + fajrDateTomorrow.getMinutes() : fajrDateTomorrow.getMinutes());

                }
                // The text is written only when the whole computation succeeds. Any parse or index
                // error leaves the previous text in place.
                txtPrayerUpcomingToolbar.setText(PrayerName);

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Loads an interstitial into the static PlayerConstants.mInterstitialAd, but only for users
     * who see ads. Loading is asynchronous, so an ad requested here is not ready at once.
     */
    void LoadGoogleIntAdNewSDK( Activity activity) {
        AdRequest adRequest;
        try {

            if(IsGoogleAdsShowing()) {

                adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, getResources().getString(R.string.inter_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        PlayerConstants.mInterstitialAd = mInterstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the cache empty, and the next onResume tries again.
                        PlayerConstants.mInterstitialAd = null;
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Gate used by SetClicks. Users who see ads go through ShowGoogleIntAdNewSDK, and others start
     * the screen directly. A null intent starts nothing, and exceptions are swallowed.
     */
    void LoadGoogleIntAd(Intent intent_Screen,Context context) {
        try {
            if(IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(intent_Screen,context);
            } else {
                if (intent_Screen != null)
                    startActivity(intent_Screen);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the cached interstitial, if any, and opens the target screen once the ad closes or
     * fails to show. With no cached ad the screen opens at once. context must be an Activity,
     * because show needs one.
     */
    public  void ShowGoogleIntAdNewSDK(Intent intent_Screen,Context context) {

        // The callback is attached just before show, so it captures this call's target intent.
        if (PlayerConstants.mInterstitialAd != null) {
            PlayerConstants.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if(alertDialog!=null)
                        alertDialog.dismiss();
                    // The screen opens only after the user closes the ad, so navigation waits
                    // behind the ad.
                    startActivity(intent_Screen);
                }


                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    if(alertDialog!=null)
                     alertDialog.dismiss();
                    startActivity(intent_Screen);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if(alertDialog!=null)
                        alertDialog.dismiss();
                    // Ad Shown -   set "mInterstitialAd" to null to prevent showing Ad Again
                    PlayerConstants.mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

            PlayerConstants.mInterstitialAd.show((Activity) context);
        } else {
            if (intent_Screen != null)
                startActivity(intent_Screen);
        }
    }

    public void BottomClick(Context context) {
    }
}
