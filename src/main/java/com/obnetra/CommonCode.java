/*
 * Shared base Fragment that the app's screens build on. It works out an analytics prefix from
 * network country and subscription state, opens the subscription page, and runs a sign-in dialog
 * whose result comes back to onActivityResult. From there the profile goes to the web service and
 * to local preferences. It also checks coupons, shares content as a short dynamic link and builds
 * the landing list. That list uses two adapters: listdata draws one row per entry of finaldata, or
 * a native ad, and hlistviewdata draws the items of one row and routes taps. Both adapters read
 * finaldata and bannerdata, which must be filled before they bind, and much of the state they pass
 * on lives in PlayerConstants statics.
 */
package com.obnetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kochava.base.Tracker;
import com.services.ANameActivity;
import com.services.AppLocationService;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.azan.PrayerTime;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonCode extends Fragment {
    /**
     * Request code for every sign-in intent started from the login dialog. onActivityResult
     * matches it and treats 9012 the same way, but only this code is launched from this class.
     */
    private static final int RC_SIGN_IN = 9001;
    private FusedLocationProviderClient fusedLocationClient;
    AppLocationService appLocationService;
    String serachresult;
    /**
     * Created lazily by LoadSubscriptions and created again on every item tap in hlistviewdata.
     * The Compass branch of the tap handler relies on that tap having just set it.
     */
    private AppEventsLogger logger;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean isGPSRequestFromIntent = false;
    String proPoint = "";
    String UserId = "";
    AlertDialog alertDialog;
    ArrayList<String> titles = new ArrayList<String>();
    String LangSel = "Default";

    /**
     * Landing data: the outer index is a row of the landing list, the inner list holds that row's
     * items, and each map is one item keyed by names such as Category_Mode, Display_Type, IsFree,
     * Song_Name, Song_Path and Picture_Path. listdata reads it by its own position and
     * hlistviewdata by its mypos.
     */
    ArrayList<ArrayList<HashMap<String, String>>> finaldata;
    HashMap<String, String>[] dynamic;
    /**
     * Handed unchanged to several detail screens as the "bannerData" extra. A null value is passed
     * through as a null extra.
     */
    ArrayList<HashMap<String, String>> bannerdata;
    ArrayList<HashMap<String,String>> serviceArray;
    ArrayList<HashMap<String,String>> dynamicdata;
    /**
     * Receives every activity result in onActivityResult and routes share results to the callback
     * registered in CustomShare. That call sits outside the try block, so this field has to be
     * assigned before any result reaches the fragment.
     */
    CallbackManager callbackManager;

    listdata listadapter;
    int size;

    CountDownTimer counter;

    /**
     * Returns a prefix such as "pk_" that callers put in front of analytics event names. The first
     * call derives it and stores it in PlayerConstants.CountryPrefix; later calls return the
     * stored value until something resets it to the empty string. For example, a Kuwaiti network
     * ("kw") with an in-app subscription gives "gcc_GPaid_", while "us" with no subscription gives
     * "us_".
     */
    public String GetCountryPrefix() {
        String defaultPrefix = "";
        if (PlayerConstants.CountryPrefix.equals("")) {
            // getContext() is only non-null while the fragment is attached, so the first call must
            // happen after attachment.
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountryISO = manager.getNetworkCountryIso();
            if (networkCountryISO.equals("in")) {
                defaultPrefix = "in_";
            } else if (networkCountryISO.equals("pk")) {
                defaultPrefix = "pk_";
            } else if (networkCountryISO.equals("af")) {
                defaultPrefix = "af_";
            } else if (networkCountryISO.equals("bd")) {
                defaultPrefix = "bd_";
            } else if (networkCountryISO.equals("sa") || networkCountryISO.equals("kw")
                    || networkCountryISO.equals("ae") || networkCountryISO.equals("qa")
                    || networkCountryISO.equals("bh") || networkCountryISO.equals("om")) {
                defaultPrefix = "gcc_";
            } else {
                // Any other country keeps its raw ISO code plus an underscore.
                defaultPrefix = networkCountryISO + "_";
            }
            // A store subscription takes precedence over a coupon, so a user with both gets
            // "GPaid_" only. Because the value is cached below, a status change after the first
            // call is not reflected here.
            if (PlayerConstants.isIABSubscribed) {
                defaultPrefix = defaultPrefix + "GPaid_";
            } else if (PlayerConstants.isSubCouponValid) {
                defaultPrefix = defaultPrefix + "CPaid_";
            }
            PlayerConstants.CountryPrefix = defaultPrefix;
        } else {
            defaultPrefix = PlayerConstants.CountryPrefix;
        }
        return defaultPrefix;
    }

    /**
     * Starts the given intent directly, and the context argument is not read. Any exception from
     * the launch, such as a missing activity or a detached fragment, is swallowed, so a failed
     * launch leaves the user where they were with no message.
     */
    void LoadGoogleIntAd(Intent onclkFun,final Context context) {
        try {
            startActivity(onclkFun);
        } catch (Exception err) {
        }
    }

    // Load Subscriptions
    void LoadSubscriptions(Context context,String ...mode){
        // Logs the same "SubscriptionOpen" event to three analytics sinks, then opens the
        // Subscription screen. The varargs mode is not read, and any exception, including one from
        // analytics, stops the screen from opening without any message.
        try {
            Bundle logs=new Bundle();
            logs.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"BasePage");
            // The Firebase event name carries the country prefix, e.g.
            // "in_GPaid_SubscriptionOpen", while the other two sinks get the bare name.
            FirebaseAddAnalytics.AddEventLog(context,logs,GetCountryPrefix()+"SubscriptionOpen");
            if (logger == null)
                logger = AppEventsLogger.newLogger(context);
            logger.logEvent("SubscriptionOpen", 0, logs);
            Tracker.sendEvent(new Tracker.Event("SubscriptionOpen").addCustom("Page", "BasePage").setName("SubscriptionOpen"));
            Intent subview = new Intent(context, com.obnetra.Subscription.class);
            // SINGLE_TOP reuses the Subscription activity if it is already on top of the stack, so
            // repeated taps do not stack copies.
            subview.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(subview);
        }
        catch (Exception ex){
        }
    }

    //Login
    public void OpenLogin(final Boolean isGest,final Context context){
        // Shows the provider dialog only when isGest is true; otherwise it does nothing. Each of
        // the three provider buttons starts the FirebaseUI sign-in flow for that one provider
        // under RC_SIGN_IN and then closes the dialog. The result comes back through
        // onActivityResult.
        if(isGest) {
            LayoutInflater dialogFactory = LayoutInflater.from(getActivity());
            // The layout is inflated from the host activity while the dialog is built with the
            // passed context, so both must belong to the same live screen.
            final View dView = dialogFactory.inflate(R.layout.loginalert, null);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(dView);
            // Not cancelable: the user can only leave through one of the four buttons, each of
            // which dismisses it.
            dialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // is visible around the content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The button lookups come after show(), because an AlertDialog installs its content
            // view when it is first shown.
            final Button btngoogleLogin = (alertDialog).findViewById(R.id.btngoogleLogin);
            btngoogleLogin.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                // Dismissing right after starting sign-in means a cancelled sign-in does not bring
                // this dialog back; onActivityResult only shows a toast.
                alertDialog.dismiss();
            });
            final Button btnfacebookLogin = (alertDialog).findViewById(R.id.btnfacebooklogin);
            btnfacebookLogin.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                alertDialog.dismiss();
            });

            final Button btnemailLogin = (alertDialog).findViewById(R.id.btnEmailLogin);
            btnemailLogin.setOnClickListener(v -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.FirebaseLoginTheme)
                                .build(),
                        RC_SIGN_IN);
                alertDialog.dismiss();
            });
                // The guest option never signs in: it only explains that login is required and
                // closes the dialog.
                final TextView btnGuestLogin = (alertDialog).findViewById(R.id.guestlogin);
            btnGuestLogin.setOnClickListener(v -> {
                Toast.makeText(context, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            });
        }
    }

    //Apply Coupons
    private void ValidateSubscriptionCoupon(final AlertDialog alertDialog,final String applycoupon,final Context context){
        // Checks a coupon code with the web service on a background thread, then applies the
        // outcome on the main thread. The user id comes from the "MyPrefsFile" preferences.
        AsyncTask<String, Void, String> execute = new AsyncTask<String, Void, String>() {
            // Holds the raw response; doInBackground always returns null, so onPostExecute reads
            // this field instead of its result argument. It also hides the fragment field of the
            // same name.
            String serachresult;

            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", 0);
                    String userId = settings.getString("UserId", "");
                    // The request JSON is built by concatenation. The coupon is placed inside
                    // quotes, but the stored user id is placed without quotes, so it is sent as a
                    // JSON number.
                    String input = "{\"appDevId\":" + "\"" + getResources().getString(R.string.app_id) + "\"" + ",\"subCouponCode\":\"" + applycoupon + "\",\"userId\":" + userId + "}";
                    serachresult = webservice.invokeHelloWorldWS(input, "wsDev_ValidateSubscriptionCoupon", "json");
                } catch (Exception ex)  {

                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // The flag is cleared before the check, so a rejected attempt also cancels any
                // coupon that was valid before.
                PlayerConstants.isSubCouponValid = false;
                // Success is a plain substring test: any response containing "true" anywhere
                // counts as accepted.
                if (serachresult != null && serachresult.contains("true")) {
                    Toast.makeText(context, "Coupon Code applied successfully!!!Please visit My Account for offer details.", Toast.LENGTH_LONG).show();
                    if(alertDialog!=null)
                        alertDialog.dismiss();
                    // Both coupon globals are set before SplashActivity starts, so the relaunched
                    // flow sees the coupon state. Because GetCountryPrefix caches its value, the
                    // "CPaid_" suffix appears only if that cache was empty.
                    PlayerConstants.isSubCouponValid = true;
                    PlayerConstants.SubCouponCode = applycoupon;
                    Intent i = new Intent(context, SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(context, "Wrong Coupon Code !!!", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so this
        // call does not wait behind other queued tasks.
        execute.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the signed-in user's name, email and phone to the web service without waiting for the
     * result. The response is discarded and failures are swallowed, so the local copy written by
     * onActivityResult can differ from the server's copy.
     */
    public void UpdateLoginProfile(final String username,final String useremail,final String mobileNumber,final Context context){
        AsyncTask<String, Void, String> execute = new AsyncTask<String, Void, String>() {
            final String MY_PREFS_NAME = "MyPrefsFile";
            final SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", 0);
                    String userId = settings.getString("UserId", "");
                    // Values are concatenated into the JSON text. A phone number that is null,
                    // which is usual for Google or email accounts, arrives as the text null inside
                    // quotes.
                    String input = "{\"appDevId\":" + "\"" + getResources().getString(R.string.app_id) + "\"" + ",\"userId\":" + userId + ",\"userName\":\"" + username + "\",\"userEmail\":\"" + useremail + "\",\"userMobile\":\"" + mobileNumber+ "\"}";
                    webservice.invokeHelloWorldWS(input, "wsUserUpdateProfile", "json");
                } catch (Exception ignore) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }
        };
        execute.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Login Event Handler
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call and the callback manager run for every request code. That lets Facebook
        // share results from CustomShare arrive here before the sign-in checks below.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            // Both sign-in codes take the same path: read the now-current user, push the profile
            // to the server, and store name and email under "UserDetails". After that, RC_SIGN_IN
            // opens the subscription page, while 9012 asks about prayer settings.
            if (requestCode == RC_SIGN_IN) {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (resultCode == Activity.RESULT_OK) {
                    // FirebaseUI has already signed the user in when RESULT_OK comes back, so the
                    // current user holds the new account.
                    FirebaseUser auth = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(getContext(), "Continue As " + auth.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (auth != null) {
                        String username = auth.getDisplayName();
                        String userEmail = auth.getEmail();
                        String userMobile="";
                        userMobile=auth.getPhoneNumber();
                        UpdateLoginProfile(username, userEmail,userMobile,getContext());
                        if(auth!=null) {
                            // commit() writes synchronously on the main thread, so "UserDetails"
                            // is on disk before the subscription page opens.
                            SharedPreferences.Editor editUID = getContext().getSharedPreferences("UserDetails", 0).edit();
                            editUID.putString("userName",auth.getDisplayName());
                            editUID.putString("userEmail",auth.getEmail());
                            editUID.commit();
                        }
                        // A successful sign-in under RC_SIGN_IN goes straight to the subscription
                        // page, which suits sign-in started from a paid-content tap.
                        LoadSubscriptions(getContext());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }
                // "IsFirstTime" becomes "false" for every outcome, cancel and failure included, so
                // the first-run state ends after one sign-in attempt.
                SharedPreferences settings = getContext().getSharedPreferences("MyPrefsFile", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();
            }
            else if(requestCode==9012) {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (resultCode == Activity.RESULT_OK) {
                    FirebaseUser auth = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(getContext(), "Continue As " + auth.getDisplayName(), Toast.LENGTH_SHORT).show();
                    if (auth != null) {
                        String username = auth.getDisplayName();
                        String userEmail = auth.getEmail();
                        String userMobile="";
                        userMobile=auth.getPhoneNumber();
                        UpdateLoginProfile(username, userEmail,userMobile,getContext());
                        if(auth!=null) {
                            SharedPreferences.Editor editUID = getContext().getSharedPreferences("UserDetails", 0).edit();
                            editUID.putString("userName",auth.getDisplayName());
                            editUID.putString("userEmail",auth.getEmail());
                            // apply() queues the disk write and returns at once; the values are
                            // visible in memory right away.
                            editUID.apply();
                            showAlert();
                        }

                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                }
                SharedPreferences settings = getContext().getSharedPreferences("MyPrefsFile", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();

            }
        }catch (Exception ex){
        }

    }

    /**
     * Non-cancelable prompt after the 9012 sign-in: "Do it now!" opens the PrayerTime screen and
     * "Later" just closes it. The builder uses getActivity(), so the fragment must still be
     * attached.
     */
    void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Ibaadat");
        builder.setMessage("Set your Azan prayer preferences");
        builder.setCancelable(false);
        builder.setPositiveButton("Do it now!", (dialog, which) -> {
            startActivity(new Intent(getContext(), PrayerTime.class));
            dialog.dismiss();
        });
        builder.setNegativeButton("Later", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Takes a package name and returns true when the package manager can resolve it. The
     * NameNotFoundException from an absent package is the only false case; other exceptions
     * propagate.
     */
    private boolean AppInstalledOrNot(String uri) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shares content as a short dynamic link. It shows the loader, logs the share, builds the link
     * with title, description and image preview tags, and asks for a short link asynchronously.
     * When that completes it hides the loader and shares by type: "facebook" through ShareDialog,
     * "whatsapp" aimed at that app when installed, anything else as plain text. If link creation
     * fails it shares plain text with the app-link string resource instead. imgurl must be
     * non-null, since its length is read.
     */
    public void CustomShare(final String type, final String url, final String title, final String description, final String desText, final String imgurl, final ImageView loader) {
        if (loader != null)
            loader.setVisibility(View.VISIBLE);
        FacebookSdk.sdkInitialize(getContext());
        // Analytics label, e.g. title "Surah Yasin" with type "whatsapp" gives "Surah Yasin on
        // whatsapp".
        String tracks = title + " on " + type;
        Bundle logs = new Bundle();
        logs.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, tracks);
        FirebaseAddAnalytics.AddEventLog(getContext(), logs, "CustomShare");
        Tracker.sendEvent(new Tracker.Event("CustomShare").addCustom("Item", tracks).setName("CustomShare"));

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        String shareImg;
        // An empty image URL falls back to the default share image from string resources, so the
        // preview always has an image.
        if (imgurl.length() == 0)
            shareImg = getResources().getString(R.string.ShareImage_LINK);
        else
            shareImg = imgurl;
        ShareDialog shareDialog = new ShareDialog(this);
        FirebaseDynamicLinks deepLink = FirebaseDynamicLinks.getInstance();
        // The deep link opens the app's Android package with minimum version 1, so any installed
        // version handles it. The social tags set the title, description and image that link
        // previews show.
        DynamicLink.Builder builder = deepLink.createDynamicLink()
                .setLink(Uri.parse(url))
                .setDomainUriPrefix("links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat")
                        .setMinimumVersion(1)
                        .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setDescription(description)
                                .setImageUrl(Uri.parse(shareImg))
                                .build());
        // The listener has no executor argument, so it runs on the main thread and can touch the
        // loader and start activities directly.
        builder.buildShortDynamicLink().addOnCompleteListener(task -> {
            if (loader != null)
                loader.setVisibility(View.INVISIBLE);

            // Only a successful task has a short link. The failure branch below shares the fixed
            // app link so the user still gets a working share.
            if (task.isSuccessful()) {
                Uri shortLink = task.getResult().getShortLink();
                task.getResult().getPreviewLink();
                if (type.equals("facebook")) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shortLink.toString()))
                            .setQuote(desText)
                            .build();

                    // Facebook results reach this callback through callbackManager, which
                    // onActivityResult feeds. Success and cancel do nothing; only an error falls
                    // back to the plain-text share with the short link.
                    shareDialog.registerCallback(
                            callbackManager,
                            new FacebookCallback<com.facebook.share.Sharer.Result>() {
                                @Override
                                public void onSuccess(com.facebook.share.Sharer.Result result) {
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    // Fall back to the plain share sheet
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, desText + " " + shortLink + "\n\n#ExampleApp");
                                    shareIntent.setType("text/plain");
                                    startActivity(shareIntent);
                                }
                            });
                    // The quote carries desText, while the dialog's preview comes from the dynamic
                    // link's social tags.
                    ShareDialog.show(this, linkContent);
                } else {
                    if (type.equals("whatsapp")) {
                        // When WhatsApp is absent the intent keeps no package, so the system
                        // offers any app that accepts text/plain.
                        if (AppInstalledOrNot("com.whatsapp")) {
                            shareIntent.setPackage("com.whatsapp");
                        }
                        // Share text format: the description, a space, the short link, a blank
                        // line, then a fixed hashtag, e.g. "Listen now <short link>" followed by
                        // the tag line.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, desText + " " + shortLink + "\n\n#ExampleApp");

                    } else
                        shareIntent.putExtra(Intent.EXTRA_TEXT, desText + " " + shortLink + "\n\n#ExampleApp");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);

                }
            } else {
                // Error Case
                shareIntent.putExtra(Intent.EXTRA_TEXT, desText + " " + getResources().getString(R.string.APP_LINK) + "\n\n#ExampleApp");
                // The error path sends the same text layout, but with the app-link string resource
                // where the short link would be.
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
    }

    /**
     * Asks the user to open the device location settings; "Settings" starts that screen through
     * the passed context and "Cancel" closes the dialog.
     */
    void showSettingsAlert(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("SETTINGS");
        dialog.setMessage("Allow access to Location Permission & Enable Location Provider! Go to settings menu?");
        dialog.setPositiveButton(
                "Settings",
                (dialog1, which) -> {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                });

        dialog.setNegativeButton(
                "Cancel",
                (dialog12, which) -> dialog12.cancel());
        dialog.show();
        // The refresh flag is set as soon as the dialog is shown, whichever button the user picks
        // later.
        PlayerConstants.isPrayerRefresh = true;
    }

    // Check if it is necessary to display Ads.
    public Boolean IsGoogleAdsShowing(){
        // Ads show only when the user has neither a coupon nor a store subscription and a billing
        // client exists. A null billing client alone is enough to return false, and the reward-ads
        // flag is not checked here.
        if (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null){
            return(true);
        }
        else {
            return(false);
        }
    }

    /**
     * ListView adapter over a fixed String array, one text line per entry, reusing rows through a
     * ViewHolder tag. The array must be non-null, as getCount reads its length.
     */
    class ProPointAdapter  extends BaseAdapter {
        private final Context context;
        private final String[] data;

        public ProPointAdapter(Context context, String[] data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.propointview, null);

                holder = new ViewHolder();
                holder.proPoint = view.findViewById(R.id.lblProPoint);
                // The holder is stored in the view's tag so a recycled row skips the findViewById
                // lookup.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.proPoint.setText(data[position]);

            return view;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public long getItemId(int position) {
            // Ids are array positions, so they are stable only while the array itself does not
            // change.
            return position;
        }

        class ViewHolder {
            TextView proPoint;
        }
    }

    /**
     * Adapter for the items of a single landing row, where mypos is that row's index into
     * finaldata. Binding picks layout, title, image and lock icon from each item's map. The tap
     * listener logs analytics and then opens a screen chosen by Category_Mode and Display_Type, or
     * the subscription page for locked paid items.
     */
    class hlistviewdata extends RecyclerView.Adapter<hlistviewdata.ViewHolder> {
        int mypos = 0;
        private final Context context;

        public hlistviewdata(Context context, int pos) {
            this.context = context;
            this.mypos = pos;
        }

        @NonNull
        @Override
        public hlistviewdata.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Type 99 is the trending card layout, the only one with a price line; every other
            // mode shares the standard card.
            if (viewType == 99) {
                View holder_vertical = inflater.inflate(R.layout.hcontent_list_trending, parent, false);
                ViewHolder viewHolder = new ViewHolder(holder_vertical);
                return viewHolder;
            } else {
                View holder_vertical = inflater.inflate(R.layout.hcontent_list, parent, false);
                ViewHolder viewHolder = new ViewHolder(holder_vertical);
                return viewHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every item map must hold Category_Mode, because equals is called on the value
            // directly and this method has no try block.
            if (finaldata.get(mypos).get(position).get("Category_Mode").equals("Trending")) {
                return 99;
            } else
                return 2;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView itemcard;
            TextView mediatxt, txtPrice;
            ImageView mediaimg, contenticon, moreimage, proicon, iconimage;
            public int position;

            public ViewHolder(View v) {
                super(v);
                mediatxt = v.findViewById(R.id.mediatxt);
                mediaimg = v.findViewById(R.id.mediaimg);
                iconimage = v.findViewById(R.id.tt);
                moreimage = v.findViewById(R.id.moreimage);
                itemcard = v.findViewById(R.id.itemcard);
                contenticon = v.findViewById(R.id.contenticon);
                // txtPrice is found only in the trending layout and is null on standard cards,
                // which the bind code checks before use.
                txtPrice = v.findViewById(R.id.txtPrice);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull hlistviewdata.ViewHolder holder, int position) {
            try {
                String getcategorymode = finaldata.get(mypos).get(position).get("Category_Mode");
                if (getcategorymode.equals("Service")) {
                    // Service cards are sized to half the screen minus 30 pixels to fit the
                    // two-column grid listdata sets up. For example, a width of 1080 gives cards
                    // 510 pixels wide. A width of 0 means it is unknown, and the layout width is
                    // left as inflated.
                    if (PlayerConstants.DeviceWidth != 0) {
                        ViewGroup.LayoutParams params = holder.itemcard.getLayoutParams();
                        params.width = (PlayerConstants.DeviceWidth / 2) - 30;
                        holder.itemcard.requestLayout();
                    }
                }

                String Title = finaldata.get(mypos).get(position).get("Song_Name");
                // Audio and Video items get a small type badge; setImageResource(0) clears a badge
                // left on a recycled holder.
                if (getcategorymode.equals("Audio"))
                    holder.contenticon.setImageResource(R.drawable.ico_musiccontent);
                else if (getcategorymode.equals("Video"))
                    holder.contenticon.setImageResource(R.drawable.ico_play);
                else holder.contenticon.setImageResource(0);

                if (finaldata.get(mypos).get(position).get("Category_Mode").equals("Service")) {
                    holder.mediatxt.setText(Title);
                } else if (finaldata.get(mypos).get(position).get("Category_Mode").equals("Trending")) {
                    holder.mediatxt.setText(Title);
                    if (holder.txtPrice != null) {
                        holder.txtPrice.setText("Price " + finaldata.get(mypos).get(position).get("Artist_Name") + " INR");
                    }
                } else if (((finaldata.get(mypos).size() == position + 1 ? true : false) & (finaldata.get(mypos).size() <= 2 ? false : true))) {

                    holder.mediatxt.setText(R.string.clickformore);
                    holder.moreimage.setVisibility(View.VISIBLE);
                    holder.contenticon.setImageResource(0);
                } else {
                    holder.mediatxt.setText(Title);
                }

                // Image loading failures are ignored so the rest of the item still binds
                try {
                    if (getcategorymode.equals("Service")) {
                        // Paid service items show Song_Path as their picture until the store
                        // subscription is active; a coupon alone does not switch them to
                        // Picture_Path.
                        if (finaldata.get(mypos).get(position).get("IsFree").toLowerCase().equals("paid") && (!PlayerConstants.isIABSubscribed)) {
                            Glide.with(context).load(finaldata.get(mypos).get(position).get("Song_Path")).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                        } else {
                            Glide.with(context).load(finaldata.get(mypos).get(position).get("Picture_Path")).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                        }
                    } else {
                        Glide.with(context).load(finaldata.get(mypos).get(position).get("Picture_Path")).placeholder(R.drawable.watermark).into(holder.mediaimg);
                    }
                    // Known service display types then replace the image with a fixed artwork URL.
                    // A later into() on the same ImageView cancels the earlier Glide request, so
                    // only the last load shows.
                    String DisplayType = finaldata.get(mypos).get(position).get("Display_Type");

                    if (DisplayType.equals("Compass")) {
                        String HUF_COMPASS = "http://cdn.example/icons/Qibla-Compass_800x400.jpg";
                        Glide.with(context).load(HUF_COMPASS).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("99Names")) {
                        String HUF_99NAMES = "http://cdn.example/icons/99-names-of-allah_800x400.jpg";
                        Glide.with(context).load(HUF_99NAMES).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("Tasbih") || getcategorymode.equals("Tasbeeh")) {
                        String HUF_TASBIH = "http://cdn.example/icons/tasbeeh_800x400.jpg";
                        Glide.with(context).load(HUF_TASBIH).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("DuaWallpaper")) {
                        String HUF_DUAWALLPAPER = "http://cdn.example/icons/Dua-for-Ramadan_800x400.jpg";
                        Glide.with(context).load(HUF_DUAWALLPAPER).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("SurahBook")) {
                        String HUF_SURAHBOOK = "http://cdn.example/icons/114-Surah_800x400.jpg";
                        Glide.with(context).load(HUF_SURAHBOOK).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("Calendar")) {
                        String HUF_CALENDER = "";
                        Glide.with(context).load(HUF_CALENDER).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("DailyPrayer")) {
                        String HUF_DAILYPRAYER = "http://cdn.example/icons/Daily-Duas_800x400.jpg";
                        Glide.with(context).load(HUF_DAILYPRAYER).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("NearestMosque")) {
                        String HUF_NEARESTMOSQUE = "http://cdn.example/icons/Nearest-Mosque_800x400.jpg";
                        Glide.with(context).load(HUF_NEARESTMOSQUE).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    } else if (DisplayType.equals("Ecom") && (finaldata.get(mypos).get(position).get("Category_Mode").equals("Service"))) {
                        String HUF_ECOM = "http://cdn.example/icons/Nearest-Halal-Place_800x400.jpg";
                        Glide.with(context).load(HUF_ECOM).placeholder(R.drawable.watermarksec).into(holder.mediaimg);
                    }
                } catch (Exception ignored) {
                }

                // The lock badge is hidden whenever a coupon, reward ads or a store subscription
                // is active. Otherwise it shows only on paid items outside Service rows; "paid" is
                // compared case-insensitively.
                if (PlayerConstants.isSubCouponValid){
                    holder.iconimage.setImageResource(0);
                    holder.iconimage.setVisibility(View.GONE);
                }
                else if(PlayerConstants.isRewardAdsValid){
                    holder.iconimage.setImageResource(0);
                    holder.iconimage.setVisibility(View.GONE);
                }
                else if (PlayerConstants.isIABSubscribed) {
                    holder.iconimage.setImageResource(0);
                    holder.iconimage.setVisibility(View.GONE);
                }
                else {
                    if (finaldata.get(mypos).get(position).get("IsFree").toLowerCase().equals("paid") && !finaldata.get(mypos).get(position).get("Category_Mode").equals("Service") && (!PlayerConstants.isIABSubscribed)) {
                        holder.iconimage.setImageResource(R.drawable.lockedsmallred);
                        holder.iconimage.setVisibility(View.VISIBLE);
                    } else {

                        holder.iconimage.setImageResource(0);
                        holder.iconimage.setVisibility(View.GONE);
                    }
                }
                // Each bind of a Service item whose display type is Ecom overwrites
                // PlayerConstants.ecombundle. It therefore holds the category extras of the most
                // recently bound such item, not the tapped one.
                if(getcategorymode.equals("Service")){
                    if(finaldata.get(mypos).get(position).get("Display_Type").equals("Ecom")){
                        Bundle categoryBundle = new Bundle();
                        categoryBundle.putString("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                        categoryBundle.putString("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                        categoryBundle.putString("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                        categoryBundle.putString("displayType", "Default");
                        categoryBundle.putString("inputFrom", "SinglePage");
                        categoryBundle.putString("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                        categoryBundle.putString("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                        categoryBundle.putString("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));

                        PlayerConstants.ecombundle = categoryBundle;
                    }
                }

            } catch (Exception ex) {
                Toast.makeText(context, "Error" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // position is captured when the item is bound and is used as is when tapped. mpos and
            // mypos hold the same row index, so both spellings below read the same row.
            holder.itemView.setOnClickListener(v -> {
                try {
                    int mpos=mypos;
                    String getcategorymode = finaldata.get(mpos).get(position).get("Category_Mode");
                    String DisplayType = finaldata.get(mpos).get(position).get("Display_Type");
                    String IsFree = finaldata.get(mpos).get(position).get("IsFree");



                    Bundle crashlyticsbundle = new Bundle();
                    crashlyticsbundle.putString("ITEM_NAME", finaldata.get(mypos).get(position).get("Song_Name"));
                    crashlyticsbundle.putString("Category_Mode", finaldata.get(mypos).get(position).get("Category_Mode"));
                    crashlyticsbundle.putString("Display_Type", finaldata.get(mypos).get(position).get("Display_Type"));
                    crashlyticsbundle.putString("IsFree", finaldata.get(mypos).get(position).get("IsFree"));
                    // A fresh logger is created on every tap and kept in the fragment field; the
                    // Compass branch below logs through it.
                    logger = AppEventsLogger.newLogger(context);
                    logger.logEvent("LandingContentClick", 0, crashlyticsbundle);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, getcategorymode);
                    // The Firebase bundle shares keys across events; each branch below logs it
                    // under its own prefixed name, e.g. "in_LandingAudioContentClick".
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, finaldata.get(mypos).get(position).get("God_Name"));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, finaldata.get(mypos).get(position).get("Song_Name"));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, finaldata.get(mypos).get(position).get("Song_ID"));
                    Tracker.sendEvent(new Tracker.Event("LandingContentClick").addCustom("Category",getcategorymode).addCustom("Type", finaldata.get(mypos).get(position).get("God_Name")).addCustom("Item", finaldata.get(mypos).get(position).get("Song_Name")));

                    // Routing order: the more tile of a non-Service row comes first, then Trending
                    // items, then the paid gate, and finally dispatch by Category_Mode. The tile
                    // test repeats the bind-time rule of last item in a row of more than two.
                    if (((finaldata.get(mpos).size() == position + 1 ? true : false) & (finaldata.get(mpos).size() <= 2 ? false : true)) && !getcategorymode.equals("Service")) {
                        if(finaldata.get(mpos).get(position).get("Display_Type").equals("Ecom")) {
                            FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingEcomMoreClick");
                            // The Ecom more tile opens the full product list for that category;
                            // displayType is fixed to "Default" and inputFrom marks the landing
                            // page as the source.
                            Intent i = new Intent(context, EcomMore.class);
                            i.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                            i.putExtra("categoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("displayType", "Default");
                            i.putExtra("inputFrom", "SinglePage");
                            i.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));
                            startActivity(i);
                        }
                        else if(finaldata.get(mpos).get(position).get("Display_Type").equals("Trending")){
                            FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingTrendingClick");
                            Intent i = new Intent(context, EcomProductDetails.class);
                            i.putExtra("productId", finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(i);
                        }
                        else {
                            // Other more tiles open the category list. It is launched through
                            // LoadGoogleIntAd, so a failed launch is silent, and bannerdata
                            // travels with it.
                            Intent i = new Intent(context, CatMore.class);
                            i.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                            i.putExtra("categoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("displayType", finaldata.get(mpos).get(position).get("Display_Type"));
                            i.putExtra("bannerData", bannerdata);
                            i.putExtra("inputFrom", "SinglePage");
                            i.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            i.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));
                            i.putExtra("GodName", finaldata.get(mpos).get(position).get("Category_Name"));
                            LoadGoogleIntAd(i, context);

                        }
                    } else if(finaldata.get(mpos).get(position).get("Display_Type").equals("Trending")){
                        FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingTrendingClick");
                        Intent i = new Intent(context, EcomProductDetails.class);
                        i.putExtra("productId", finaldata.get(mpos).get(position).get("Song_ID"));
                        startActivity(i);
                    }
                     else if (IsFree.toLowerCase().equals("paid") && (!PlayerConstants.isIABSubscribed) &&
                             (!PlayerConstants.isSubCouponValid) && (!PlayerConstants.isRewardAdsValid)) {
                        FirebaseAddAnalytics.AddEventLog(context,bundle,GetCountryPrefix()+"LandingPaidContentClick");
                        LoadSubscriptions(context);
                    } else {
                        // These two globals are set for every unlocked item before the mode
                        // dispatch, whichever screen opens next.
                        PlayerConstants.catIDsel = "1";
                        PlayerConstants.songName=finaldata.get(mpos).get(position).get("Song_Name");
                        if (getcategorymode.equals("Audio")) {
                            FirebaseAddAnalytics.AddEventLog(context, bundle, GetCountryPrefix()+"LandingAudioContentClick");
                            // The audio path and name go into PlayerConstants before the player
                            // starts; the extras carry only ids, artwork and category names.
                            PlayerConstants.SongURL = finaldata.get(mpos).get(position).get("Song_Path");
                            PlayerConstants.SongPath = finaldata.get(mpos).get(position).get("Song_Path");
                            PlayerConstants.songName = finaldata.get(mpos).get(position).get("Song_Name");
                            PlayerConstants.catBindName = finaldata.get(mpos).get(position).get("Category_Name");
                            Intent playerViewIntent = new Intent(context, ExoAudioPlayer.class);
                            playerViewIntent.putExtra("Direct", "Direct");


                            playerViewIntent.putExtra("Clicked_Song_ID", finaldata.get(mpos).get(position).get("Song_ID"));
                            playerViewIntent.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                            playerViewIntent.putExtra("songImage", finaldata.get(mpos).get(position).get("Picture_Path"));
                            playerViewIntent.putExtra("CategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            playerViewIntent.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            playerViewIntent.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));

                            startActivity(playerViewIntent);
                        } else if (getcategorymode.equals("Donation")) {
                            // Donation, Prasad and Mannat items open the same detail screen.
                            // categoryName takes Song_Name, categoryImage Song_Path, displayType
                            // Picture_Path and price Artist_Name. Prasad and Mannat also send
                            // priceUs from Lyrist_Name, while Donation does not.
                            Intent service_intent = new Intent(context, IbaadatOfTheDay.class);
                            service_intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                            service_intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                            service_intent.putExtra("displayType", finaldata.get(mypos).get(position).get("Picture_Path"));
                            service_intent.putExtra("bannerData", bannerdata);
                            service_intent.putExtra("inputFrom", "SinglePage");
                            service_intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                            service_intent.putExtra("prasadDetails", finaldata.get(mypos).get(position).get("Description"));
                            service_intent.putExtra("price", finaldata.get(mypos).get(position).get("Artist_Name"));
                            service_intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(service_intent);
                        } else if (getcategorymode.equals("Prasad")) {
                            Intent service_intent = new Intent(context, IbaadatOfTheDay.class);
                            service_intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                            service_intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                            service_intent.putExtra("displayType", finaldata.get(mypos).get(position).get("Picture_Path"));
                            service_intent.putExtra("bannerData", bannerdata);
                            service_intent.putExtra("inputFrom", "SinglePage");
                            service_intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                            service_intent.putExtra("prasadDetails", finaldata.get(mypos).get(position).get("Description"));
                            service_intent.putExtra("price", finaldata.get(mypos).get(position).get("Artist_Name"));
                            service_intent.putExtra("priceUs", finaldata.get(mypos).get(position).get("Lyrist_Name"));
                            service_intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(service_intent);
                        } else if (getcategorymode.equals("Ecom")) {
                            FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingEcomContentClick");
                            Intent i = new Intent(context, EcomProductType.class);
                            i.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                            i.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            i.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                            i.putExtra("displayType", "Default");
                            i.putExtra("inputFrom", "SinglePage");
                            i.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            i.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                            i.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(i);
                        } else if (getcategorymode.equals("Mannat")) {
                            Intent service_intent = new Intent(context, IbaadatOfTheDay.class);
                            service_intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                            service_intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                            service_intent.putExtra("displayType", finaldata.get(mypos).get(position).get("Picture_Path"));
                            service_intent.putExtra("bannerData", bannerdata);
                            service_intent.putExtra("inputFrom", "SinglePage");
                            service_intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            service_intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                            service_intent.putExtra("prasadDetails", finaldata.get(mypos).get(position).get("Description"));
                            service_intent.putExtra("price", finaldata.get(mypos).get(position).get("Artist_Name"));
                            service_intent.putExtra("priceUs", finaldata.get(mypos).get(position).get("Lyrist_Name"));
                            service_intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(service_intent);
                        } else if (getcategorymode.equals("Pooja")) {
                            // A non-empty Composer_Name sends a Pooja item to a sub-type listing
                            // ("SubType", displayType "Default", global categoryId set). An empty
                            // one opens the single item page with prices. Composer_Name must be
                            // present, since its length is read.
                            if (finaldata.get(mypos).get(position).get("Composer_Name").length() > 0) {
                                Intent service_intent = new Intent(context, IbaadatOfTheDay.class);
                                PlayerConstants.categoryId = finaldata.get(mypos).get(position).get("Category_ID");
                                service_intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                                service_intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                service_intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                                service_intent.putExtra("displayType", "Default");
                                service_intent.putExtra("bannerData", bannerdata);
                                service_intent.putExtra("inputFrom", "SubType");
                                service_intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                service_intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                startActivity(service_intent);
                            } else {
                                Intent service_intent = new Intent(context, IbaadatOfTheDay.class);
                                service_intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                                service_intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                service_intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                                service_intent.putExtra("displayType", finaldata.get(mypos).get(position).get("Picture_Path"));
                                service_intent.putExtra("bannerData", bannerdata);
                                service_intent.putExtra("inputFrom", "SinglePage");
                                service_intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                service_intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                service_intent.putExtra("prasadDetails", finaldata.get(mypos).get(position).get("Description"));
                                service_intent.putExtra("price", finaldata.get(mypos).get(position).get("Artist_Name"));
                                service_intent.putExtra("priceUs", finaldata.get(mypos).get(position).get("Lyrist_Name"));
                                service_intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                                startActivity(service_intent);
                            }
                        } else if (getcategorymode.equals("Video") || getcategorymode.equals("Live Stream")) {
                            // Within Video and Live Stream, only display type "Youtube" uses the
                            // YouTube player; everything else plays in ExoVideoPlayer. Both
                            // receive the category mode, e.g. "Live Stream", as their DisplayType
                            // extra.
                            if (DisplayType.equals("Youtube")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingYoutubeContentClick");
                                Intent intent = new Intent(context, youtubevideo_player.class);
                                intent.putExtra("SongPath", finaldata.get(mpos).get(position).get("Song_Path"));
                                intent.putExtra("SongName", finaldata.get(mpos).get(position).get("Song_Name"));
                                intent.putExtra("Category_ID", finaldata.get(mypos).get(position).get("Category_ID"));
                                intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Category_Name"));
                                intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                intent.putExtra("DisplayType", getcategorymode);

                                intent.putExtra("SongId", finaldata.get(mpos).get(position).get("Song_ID"));
                                startActivity(intent);
                            } else {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingVideoContentClick");
                                Intent SinglePageVideo = new Intent(context, ExoVideoPlayer.class);
                                SinglePageVideo.putExtra("SongPath", finaldata.get(mpos).get(position).get("Song_Path"));
                                SinglePageVideo.putExtra("SongName", finaldata.get(mpos).get(position).get("Song_Name"));
                                SinglePageVideo.putExtra("Category_ID", finaldata.get(mpos).get(position).get("Category_ID"));
                                SinglePageVideo.putExtra("CategoryName", finaldata.get(mpos).get(position).get("God_Name"));
                                SinglePageVideo.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                                SinglePageVideo.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));
                                SinglePageVideo.putExtra("SongId", finaldata.get(mpos).get(position).get("Song_ID"));
                                SinglePageVideo.putExtra("DisplayType", getcategorymode);
                                startActivity(SinglePageVideo);
                            }
                        } else if (getcategorymode.equals("YoutubeCategory")) {
                            // YouTube category items send fewer extras than the video branch
                            // above, and subCategoryName here comes from Song_Name.
                            FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingYoutubeContentClick");
                            Intent intent = new Intent(context, youtubevideo_player.class);
                            intent.putExtra("SongPath", finaldata.get(mpos).get(position).get("Song_Path"));
                            intent.putExtra("Category_ID", finaldata.get(mypos).get(position).get("Category_ID"));
                            intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                            intent.putExtra("SongId", finaldata.get(mypos).get(position).get("Song_ID"));
                            startActivity(intent);
                        } else if (getcategorymode.equals("Wallpaper")) {
                            FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"LandingWallpaperContentClick");
                            Intent wallpaperplayActivity = new Intent(context, wallpaperplayerActivity.class);
                            wallpaperplayActivity.putExtra("SongName", finaldata.get(mypos).get(position).get("Song_Name"));
                            wallpaperplayActivity.putExtra("SongId", finaldata.get(mypos).get(position).get("Song_ID"));
                            wallpaperplayActivity.putExtra("SongPosition", position);
                            wallpaperplayActivity.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Category_Name"));
                            wallpaperplayActivity.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));

                            // The whole row list and the tapped position are passed so the
                            // wallpaper screen can page through neighbouring items. The new empty
                            // list is replaced at once by the row itself, which goes into the
                            // intent as a Serializable extra.
                            ArrayList<HashMap<String, String>> js = new ArrayList<HashMap<String, String>>();
                            js = finaldata.get(mypos);
                            wallpaperplayActivity.putExtra("DataList", js);
                            wallpaperplayActivity.putExtra("CategoryName", finaldata.get(mpos).get(position).get("Category_Name"));
                            wallpaperplayActivity.putExtra("Category_ID", finaldata.get(mypos).get(position).get("Category_ID"));
                            startActivity(wallpaperplayActivity);

                        } else if (getcategorymode.equals("Service")) {
                            // Service items open tool screens by display type. Most launch through
                            // LoadGoogleIntAd, so a failed launch does nothing visible.
                            if (DisplayType.equals("DuaWallpaper")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceDuaWallpaperClick");
                                Intent service_intent = new Intent(context, DuaWallpaper.class);
                                LoadGoogleIntAd(service_intent, context);
                            } else if (DisplayType.equals("99Names")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"Service99NameClick");
                                Intent service_intent = new Intent(context, ANameActivity.class);
                                LoadGoogleIntAd(service_intent, context);
                            } else if (DisplayType.equals("Compass")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceNearestMosqueClick");
                                // The allowed-providers setting is a comma-separated list of
                                // provider names; the compass opens only if it names gps or
                                // network, otherwise a dialog points to location settings.
                                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                                if (locationProviders.contains("gps") || locationProviders.contains("network")){
                                    FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceCompassClick");
                                    // crashlyticsbundle and logger were both set earlier in this
                                    // same tap, so this extra log has its data ready.
                                    logger.logEvent("ServiceCompassClick", 0, crashlyticsbundle);
                                    Intent compass_intent = new Intent(context, CompassActivity.class);
                                    LoadGoogleIntAd(compass_intent, context);
                                }  else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Ibaadat");
                                    builder.setMessage("Location detection is disabled on this device. Please check your settings.")
                                            .setCancelable(true)
                                            .setNegativeButton("Enable Location", (dialog, id) -> {
                                                dialog.cancel();
                                                try{
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivityForResult(intent,0);
                                                }catch (Exception ex){

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }

                            } else if (DisplayType.equals("NearestMosque")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceNearestMosqueClick");
                                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                                // Same location test as the compass; with gps or network allowed,
                                // the map screen opens.
                                if (locationProviders.contains("gps") || locationProviders.contains("network")){
                                     Intent mos = new Intent(context, MapsActivity.class);
                                    LoadGoogleIntAd(mos, context);

                                }   else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Ibaadat");
                                    builder.setMessage("Location detection is disabled on this device. Please check your settings.")
                                            .setCancelable(true)
                                            .setNegativeButton("Enable Location", (dialog, id) -> {
                                                dialog.cancel();
                                                try{
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivityForResult(intent,0);
                                                }catch (Exception ex){

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }

                            } else if (DisplayType.equals("DailyPrayer")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceDailyPrayerClick");
                                Intent service_intent = new Intent(context, DuasActivity.class);
                                LoadGoogleIntAd(service_intent, context);
                            } else if (DisplayType.equals("SurahBook")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceSurahBookClick");
                                Intent service_intent = new Intent(context, PDFReader.class);
                                service_intent.putExtra("HeaderName", finaldata.get(mypos).get(position).get("Song_Name"));
                                LoadGoogleIntAd(service_intent, context);
                            } else if (DisplayType.equals("Tasbih") || (DisplayType.equals("Tasbeeh"))) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceTasbihClick");
                                Intent service_intent = new Intent(context, Tasbih.class);
                                LoadGoogleIntAd(service_intent, context);

                            } else if (DisplayType.equals("NearestHalal") || DisplayType.equals("Ecom")) {
                                FirebaseAddAnalytics.AddEventLog(context, bundle,GetCountryPrefix()+"ServiceHalalClick");
                                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                                if (locationProviders.contains("gps") || locationProviders.contains("network")){
                                    Intent mos = new Intent(context, HalalActivity.class);
                                    LoadGoogleIntAd(mos, context);
                                }else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Ibaadat");
                                    builder.setMessage("Location detection is disabled on this device. Please check your settings.")
                                            .setCancelable(true)
                                            .setNegativeButton("Enable Location", (dialog, id) -> {
                                                dialog.cancel();
                                                try{
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivityForResult(intent,0);
                                                }catch (Exception ex){

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }

                            } else if (DisplayType.equals("Neaz")) {
                                // Neaz, ChadarBooking and FlowerBooking use Inner_CategoryID, not
                                // Category_ID, as the listing's categoryId, and start through the
                                // context rather than the fragment.
                                Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Inner_CategoryID"));
                                intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Picture_Path"));
                                intent.putExtra("displayType", "Default");
                                intent.putExtra("bannerData", bannerdata);
                                intent.putExtra("inputFrom", "SinglePage");
                                intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                context.startActivity(intent);
                           } else if (DisplayType.equals("ChadarBooking")) {
                                Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Inner_CategoryID"));
                                intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Picture_Path"));
                                intent.putExtra("displayType", "Default");
                                intent.putExtra("bannerData", bannerdata);
                                intent.putExtra("inputFrom", "SinglePage");
                                intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                context.startActivity(intent);
                            } else if (DisplayType.equals("FlowerBooking")) {
                                Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Inner_CategoryID"));
                                intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Picture_Path"));
                                intent.putExtra("displayType", "Default");
                                intent.putExtra("bannerData", bannerdata);
                                intent.putExtra("inputFrom", "SinglePage");
                                intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                context.startActivity(intent);
                            } else if (DisplayType.equals("Donation")) {
                                // A SubCategory_TypeValue other than "SingleDonation" opens a
                                // donation listing, with the fixed name "Donation" and the global
                                // categoryId set; "SingleDonation" opens one item with description
                                // and price. The key must be present, since equals is called on
                                // it.
                                if (!finaldata.get(mypos).get(position).get("SubCategory_TypeValue").equals("SingleDonation")) {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    PlayerConstants.categoryId = finaldata.get(mypos).get(position).get("Category_ID");
                                    intent.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", "Donation");
                                    intent.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Picture_Path"));
                                    intent.putExtra("displayType", "Default");
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                    intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    intent.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", finaldata.get(mpos).get(position).get("Song_Name"));
                                    intent.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Song_Path"));
                                    intent.putExtra("displayType", finaldata.get(mpos).get(position).get("Picture_Path"));
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));
                                    intent.putExtra("prasadDetails", finaldata.get(mpos).get(position).get("Description"));
                                    intent.putExtra("price", finaldata.get(mpos).get(position).get("Artist_Name"));
                                    intent.putExtra("contentId",  finaldata.get(mpos).get(position).get("Song_ID"));
                                    startActivity(intent);
                                }
                            } else if (DisplayType.equals("Ecom")) {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                            } else if (DisplayType.equals("TabarrukBooking")) {
                                // Same split as donations, keyed on "SingleTabarruk": a listing
                                // for groups, a priced single page with both prices for one item.
                                if (!finaldata.get(mpos).get(position).get("SubCategory_TypeValue").equals("SingleTabarruk")) {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    PlayerConstants.categoryId = finaldata.get(mypos).get(position).get("Category_ID");
                                    intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Picture_Path"));
                                    intent.putExtra("displayType", "Default");
                                    intent.putExtra("bannerData", bannerdata);
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    intent.putExtra("categoryId", finaldata.get(mpos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", finaldata.get(mpos).get(position).get("Song_Name"));
                                    intent.putExtra("categoryImage", finaldata.get(mpos).get(position).get("Song_Path"));
                                    intent.putExtra("displayType", finaldata.get(mpos).get(position).get("Picture_Path"));
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mpos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mpos).get(position).get("SubCategory_ID"));
                                    intent.putExtra("prasadDetails", finaldata.get(mpos).get(position).get("Description"));
                                    intent.putExtra("price", finaldata.get(mpos).get(position).get("Artist_Name"));
                                    intent.putExtra("priceUs", finaldata.get(mpos).get(position).get("Lyrist_Name"));
                                    intent.putExtra("contentId",  finaldata.get(mpos).get(position).get("Song_ID"));
                                    startActivity(intent);
                                }
                            } else if (DisplayType.equals("Mannat")) {
                                // Same split again, keyed on "SingleMannat".
                                if (!finaldata.get(mypos).get(position).get("SubCategory_TypeValue").equals("SingleMannat")) {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    PlayerConstants.categoryId = finaldata.get(mypos).get(position).get("Category_ID");
                                    intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Picture_Path"));
                                    intent.putExtra("displayType", "Default");
                                    intent.putExtra("bannerData", bannerdata);
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(context, IbaadatOfTheDay.class);
                                    intent.putExtra("categoryId", finaldata.get(mypos).get(position).get("Category_ID"));
                                    intent.putExtra("categoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("categoryImage", finaldata.get(mypos).get(position).get("Song_Path"));
                                    intent.putExtra("displayType", finaldata.get(mypos).get(position).get("Picture_Path"));
                                    intent.putExtra("inputFrom", "SinglePage");
                                    intent.putExtra("subCategoryName", finaldata.get(mypos).get(position).get("Song_Name"));
                                    intent.putExtra("subCategoryId", finaldata.get(mypos).get(position).get("SubCategory_ID"));
                                    intent.putExtra("prasadDetails", finaldata.get(mypos).get(position).get("Description"));
                                    intent.putExtra("price", finaldata.get(mypos).get(position).get("Artist_Name"));
                                    intent.putExtra("priceUs", finaldata.get(mypos).get(position).get("Lyrist_Name"));
                                    intent.putExtra("contentId",  finaldata.get(mypos).get(position).get("Song_ID"));
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }
            });
        }

        /**
         * Returns 0 when finaldata is null or mypos is past its end, so a row whose data is not
         * loaded yet shows empty instead of failing.
         */
        @Override
        public int getItemCount() {
            try {
                return finaldata.get(mypos).size();
            } catch (Exception ex) {
                return 0;
            }
        }

    }

    /**
     * Adapter for the landing page rows. mRecyclerViewItems decides the count and marks native-ad
     * slots, while every other slot draws row data from finaldata at the same index. finaldata
     * must therefore line up with the list position for position, ad slots included. Each row
     * hosts an inner hlistviewdata for its items.
     */
    class listdata extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<Object> mRecyclerViewItems;
        boolean isFromWatch;

        public listdata(Context context, boolean isfromWatch, List<Object> recyclerViewItems) {
            this.context = context;
            this.isFromWatch = isfromWatch;
            this.mRecyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {

            // The ad check comes first, so finaldata is never read for an ad slot. Other rows use
            // layout 1 for Service rows or a missing Category_Mode and layout 2 for the rest,
            // judged by the row's first item.
            if (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) {
                return 0;
            } else if (finaldata.get(position).get(0).get("Category_Mode") != null)
                if ("Service".equals(finaldata.get(position).get(0).get("Category_Mode"))) {
                    return 1;
                } else
                    return 2;
            else
                return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_unified,
                                    parent, false);
                    // Native ad rows use the unified ad layout, with the template view id handed
                    // to the holder.
                    return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView, R.id.my_template);
                // The section layout serves Service rows; default covers every non-ad type other
                // than 1.
                case 1: //servicerectangle
                    View holder_horizontal = inflater.inflate(R.layout.new_hlistsection, parent, false);
                    ViewHolder viewHolder = new ViewHolder(holder_horizontal);
                    return viewHolder;
                default:
                    View holder_vertical = inflater.inflate(R.layout.new_hlist, parent, false);
                    viewHolder = new ViewHolder(holder_vertical);
                    return viewHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // Ad slots only attach the ad object and return, skipping the finaldata lookups
                // below.
                if ((getItemViewType(position) == 0)) {
                    UnifiedNativeAdViewHolder nativeAdHolder = (UnifiedNativeAdViewHolder) holder;
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
                    nativeAdHolder.getAdView().setNativeAd(nativeAd);
                    return;
                }
                ViewHolder Holder = (ViewHolder) holder;

                try {
                    // The row header comes from the row's first item: its category name, mode and
                    // display type. The row must have at least one item, or the inner catch skips
                    // the header.
                    String category_name = finaldata.get(position).get(0).get("Category_Name");
                    String getcategorymode = finaldata.get(position).get(0).get("Category_Mode");
                    String DisplayType = finaldata.get(position).get(0).get("Display_Type");
                    if (category_name.equals("Trending")) {
                        Holder.imgContent.setImageResource(R.drawable.tabbaicon);
                        Holder.imgContent.setVisibility(View.VISIBLE);
                    }
                    if (category_name.equals("Tabarruk Booking")) {
                        Holder.imgContent.setImageResource(R.drawable.tabbaicon);
                        Holder.imgContent.setVisibility(View.VISIBLE);
                    } else if (getcategorymode.equals("Audio"))
                        Holder.imgContent.setImageResource(R.drawable.ico_blackvideoicon);
                    else if (getcategorymode.equals("Video"))
                        Holder.imgContent.setImageResource(R.drawable.ico_video);
                    else if (getcategorymode.equals("Wallpaper"))
                        Holder.imgContent.setImageResource(R.drawable.ico_wallpaper);
                    else if (getcategorymode.equals("Live Stream"))
                        Holder.imgContent.setImageResource(R.drawable.ico_livestream);
                    else if (getcategorymode.equals("Prasad"))
                        Holder.imgContent.setVisibility(View.GONE);
                    else if (getcategorymode.equals("Neaz"))
                        Holder.imgContent.setImageResource(R.drawable.foodicon);
                    else if (getcategorymode.equals("Pooja"))
                        Holder.imgContent.setImageResource(R.drawable.chadaricon);
                    else if (getcategorymode.toLowerCase().equals("ecom"))
                        Holder.imgContent.setImageResource(R.drawable.landingcart);
                    else if (getcategorymode.equals("Donation"))
                        Holder.imgContent.setImageResource(R.drawable.ico_doonation);
                    else if (getcategorymode.equals("Service")) {
                        // Service rows hide "see all" and the more icon and show the extra title.
                        // The main title is hidden unless this is the watch screen's "online
                        // service" row.
                        Holder.seeall.setVisibility(View.GONE);
                        Holder.moreico.setVisibility(View.GONE);
                        Holder.cattitleextra.setVisibility(View.VISIBLE);
                        Holder.cattitle.setVisibility(View.GONE);
                        Holder.cattitle.setText(category_name);
                        if (category_name.toLowerCase().contains("online")) {
                            Holder.imgContent.setImageResource(R.drawable.ico_onlineser);
                        } else
                            Holder.imgContent.setImageResource(R.drawable.ico_utilityser);
                        if(isFromWatch && category_name.toLowerCase().equals("online service")){
                            Holder.cattitle.setVisibility(View.VISIBLE);
                            Holder.cattitle.setText(category_name);
                        }
                    } else if (DisplayType.equals("Audio"))
                        Holder.imgContent.setImageResource(R.drawable.ico_blackvideoicon);
                    else if (DisplayType.equals("Video"))
                        Holder.imgContent.setImageResource(R.drawable.ico_video);
                    else if (DisplayType.equals("Wallpaper"))
                        Holder.imgContent.setImageResource(R.drawable.ico_wallpaper);
                    else if (DisplayType.equals("Neaz"))
                        Holder.imgContent.setImageResource(R.drawable.foodicon);
                    else if (DisplayType.equals("Pooja"))
                        Holder.imgContent.setImageResource(R.drawable.chadaricon);
                    else if (DisplayType.equals("Tabarruk Booking")) {
                        Holder.imgContent.setImageResource(R.drawable.tabbaicon);
                        Holder.imgContent.setVisibility(View.VISIBLE);
                    }

//Category Name....
                    Holder.imgContent.setVisibility(View.GONE);
                    Holder.cattitle.setText(category_name);
                    // The "Trending" row shows a localized title from resources instead of the raw
                    // category name.
                    if (category_name.equals("Trending"))
                        Holder.cattitle.setText(getResources().getString(R.string.trending));
                    // Service rows use a two-column grid, all others a horizontal list
                    if (getcategorymode.equals("Service")) {
                        Holder.cat.setItemAnimator(new DefaultItemAnimator());
                        // Two columns here match the half-width card size hlistviewdata sets for
                        // Service items.
                        Holder.cat.setLayoutManager(new GridLayoutManager(context, 2));
                        Holder.cat.setItemAnimator(new DefaultItemAnimator());
                        // A new inner adapter is made on every bind, with this row's position as
                        // its mypos into finaldata.
                        Holder.cat.setAdapter(new hlistviewdata(context, position));
                    } else {
                        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(context,
                                LinearLayoutManager.HORIZONTAL, false);
                        Holder.cat.setLayoutManager(HorizontalLayout);
                        Holder.cat.setItemAnimator(new DefaultItemAnimator());
                        Holder.cat.setAdapter(new hlistviewdata(context, position));
                    }
                } catch (Exception ex) {
                }


            } catch (Exception e) {
                // Catches failures outside the header block, such as a holder cast that does not
                // match the row type.
                e.printStackTrace();
            }

        }

        /**
         * One holder type serves both row layouts. The Service branch uses seeall, moreico and
         * cattitleextra, so those ids must exist in the section layout or that row's bind ends in
         * the inner catch.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView cattitle,cattitleextra ;
            ImageView imgContent, moreico;
            RecyclerView cat;
            public int position;
            TextView seeall;
            LinearLayout layoutrect;
            LinearLayout layoutfull;

            public ViewHolder(View v) {
                super(v);
                cattitle = v.findViewById(R.id.tvtitle);
                cattitleextra = v.findViewById(R.id.tvtitleExtra);
                imgContent = v.findViewById(R.id.contentImage);
                moreico = v.findViewById(R.id.moreico);
                cat = v.findViewById(R.id.horizontallist);
                seeall = v.findViewById(R.id.seeall);
                layoutrect = v.findViewById(R.id.layoutrect);
                layoutfull = v.findViewById(R.id.layoutfull);
            }
        }
    }
}
