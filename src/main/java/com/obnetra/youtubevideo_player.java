/*
 * Plays one YouTube-hosted video in a player fragment and shows the other items of its category or
 * subcategory in a grid below it. onCreate applies the saved theme and stops any running audio
 * service. It reads the intent extras into the video, category and subcategory fields, then starts
 * two background tasks. favouritewebservice fetches the item's details and player key, writing
 * Videoname, _SubCategoryName, VideoURL and ytKeys from a worker thread, then initialises the
 * player. categorySongListGridView reads _SubCategoryId and Category_ID, fetches the item list and
 * hands it to categoryGridViewAdapter, whose taps open either another instance of this activity or
 * ExoVideoPlayer.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class youtubevideo_player extends BaseActivity {
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Name of the preferences file that holds UserId and lang, which both background tasks read
     * when they build their requests.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public String PicturePath = "";
    Boolean result;
    private String songId;
    /**
     * Video id handed to YouTubePlayer.loadVideo. It is first taken from the SongPath extra and
     * then replaced by songPath from the details response when that fetch succeeds.
     */
    public String VideoURL;
    private String Videoname = "";
    GridView songlist;
    /**
     * Holds the details task so onDestroy can cancel it. The grid task is started without being
     * stored.
     */
    AsyncTask mProgressAsyncTask;
    TextView topHeader;
    private String Category_ID;
    /**
     * Starts as an empty string and keeps that value when the intent has no extras at all. Request
     * building and the banner check both compare against it.
     */
    String _SubCategoryId = "";
    String CategoryName = "";
    String _SubCategoryName = "";
    /**
     * Set when the requestFrom extra is "notification". onBackPressed then opens IbaadatOfTheDay
     * instead of returning to the previous screen.
     */
    Boolean IsFromShare = false;
    /**
     * Animated loading image created in code. It is added to mainrl hidden, and CustomShare shows
     * it while a short link is being built.
     */
    ImageView pg1;
    /**
     * Key passed to YouTubePlayerFragment.initialize. It stays empty until the details response
     * supplies it, and while empty the player is never initialised.
     */
    String ytKeys = "";
    Context context;
    /**
     * Returned by getYouTubePlayerProvider. The player set up in onPostExecute uses a separately
     * looked-up local fragment.
     */
    YouTubePlayerFragment youTubePlayerFragment;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;

    /**
     * Share callbacks for the facebook share type are registered against this manager, so it must
     * exist before CustomShare runs.
     */
    CallbackManager callbackManager;
    /**
     * Registered for call-state changes in onCreate and unregistered with LISTEN_NONE in
     * onDestroy.
     */
    private TeleListener teleListener;

    /**
     * The theme must be set before super.onCreate and setContentView so that the inflated layout
     * uses it. A stored name that matches no case leaves the theme declared for the activity
     * unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A missing theme preference falls back to "white", which selects WhiteTheme.
        SharedPreferences sp = getSharedPreferences("CustomPreference", Context.MODE_PRIVATE);
        String themename = sp.getString("theme", "white");

        switch (themename) {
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
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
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
            default:
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_videolayout);
        TopBarBackClick();
{
        pg1 = new ImageView(this);
        Glide.with(this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));

        RelativeLayout mainrl = findViewById(R.id.mainrl);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, 150, 0, 0);
        pg1.setScaleType(ImageView.ScaleType.FIT_XY);
        mainrl.addView(pg1, params1);
        pg1.setVisibility(View.GONE);
}
        callbackManager = CallbackManager.Factory.create();

        // If the audio service is running, it is stopped and the shared player state in
        // PlayerConstants is cleared, so the audio player and this video do not play together. Any
        // exception here is ignored and the screen still opens.
        try {
            Intent serviceIntent = new Intent(youtubevideo_player.this, AudioPlayerService.class);
            boolean isSeviceRunning = UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), youtubevideo_player.this);
            if (isSeviceRunning) {
                stopService(serviceIntent);
                if (PlayerConstants.SONGS_LIST != null) {
                    PlayerConstants.SONGS_LIST.clear();
                }
                PlayerConstants.exoPlayer = null;
                PlayerConstants.isRadioPlaying = false;
            }
        } catch (Exception e) {
        }
        topHeader = findViewById(R.id.txtHeader);

        context = this;

        playerStateChangeListener = new youtubevideo_player.MyPlayerStateChangeListener();
        playbackEventListener = new youtubevideo_player.MyPlaybackEventListener();


        int position = getIntent().getIntExtra("SongPosition", 0);

        songlist = findViewById(R.id.gv_SongList);


        // These extras give the first video id, name, category, subcategory and song id. The
        // details task later replaces the name, subcategory name and video id with server values.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            VideoURL = (String) bundle1.get("SongPath");
            this.Videoname = (String) bundle1.get("SongName");
            Category_ID = (String) bundle1.get("Category_ID");
            this._SubCategoryId = (String) bundle1.get("subCategoryId");
            // An absent id or the literal string "null" is turned into "0". categorySongListGridView
            // treats both "0" and "" as "no subcategory" and requests the whole category instead.
            if (_SubCategoryId == null || _SubCategoryId.equals("null"))
                _SubCategoryId = "0";
            songId= (String) bundle1.get("SongId");
            // Missing CategoryName and subCategoryName extras become "" so that later string calls
            // and the header never receive null from them.
            this.CategoryName = bundle1.get("CategoryName") == null ? "" : (String) bundle1.get("CategoryName");
            this._SubCategoryName = bundle1.get("subCategoryName") == null ? "" : (String) bundle1.get("subCategoryName");

            // The header shows the intent's subcategory name at first. onPostExecute of the
            // details task replaces it with the server's name.
            topHeader.setText(_SubCategoryName);
            // A requestFrom of "notification" logs a country-prefixed open event and sets
            // IsFromShare. The same bundle, with item_category "Notification", is also sent as the
            // YoutubeVideoPlay event on every launch that carries extras.
            String requestFrom = (bundle1.get("requestFrom") == null) ? "" : (String) bundle1.get("requestFrom");
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "Notification");
            if (requestFrom.equals("notification")) {
                IsFromShare = true;
                FirebaseAddAnalytics.AddEventLog(youtubevideo_player.this, bundle, GetCountryPrefix() + "YoutubeNotificationOpen");
            }
            AddFacebookEvent("YoutubeVideoPlay", bundle, null);
        }
        // The listener registered here has to be removed in onDestroy, which is why it is kept in
        // a field.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        teleListener = new TeleListener();
        telephonyManager.listen(teleListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Reads SongPath, SongName, Category_ID and SongId again from the same extras, which gives
        // the values already stored above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            VideoURL = (String) bundle.get("SongPath");
        }

        final Bundle mBundle = getIntent().getExtras();
        if (bundle != null) {
            Videoname = (String) mBundle.get("SongName");
            Category_ID = (String) bundle.get("Category_ID");

        }
        if (bundle != null) {
            songId = (String) bundle.get("SongId");
        }


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        // Both requests run in parallel on the thread pool and neither waits for the other, so the
        // grid and the player can appear in either order.
        favouritewebservice("");
        categorySongListGridView("");

        // The share texts are fixed here from the intent's Videoname, not from the name the
        // details task fetches later, and a null name becomes "" for the keyword checks. Madinah
        // is tested first. For "Makkah Live" the lower-cased title contains only "makkah", so the
        // Makkah quote is used. A name with neither word gets the generic quote.
        final String shareTitle = Videoname == null ? "" : Videoname;
        final String shareQuote, shareMessage;
        if (shareTitle.toLowerCase().contains("madinah")){
            shareMessage = "Now I am watching  " + Videoname + " on Ibaadat App. To watch please visit the App now.";
            shareQuote = "Madinah Live.Online Ziyarat from holy place";
        }
        else if (shareTitle.toLowerCase().contains("makkah")){
            shareMessage = "Now I am watching  " + Videoname + " on Ibaadat App. To watch please visit the App now.";
            shareQuote = "Makkah Live.Online Ziyarat from holy place";
        }
        else {
            shareQuote = "Special Songs & Videos of " + Videoname;
            shareMessage = "Now I am watching  " + Videoname + " on Ibaadat App. To watch please visit the App now.";
        }
        // The share link carries the category id, subcategory id and song id as p2, p3 and p4. A
        // null song id is written as the text "null".
        final String shareLink = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=youtube&p2=" + Category_ID + "&p3=" + _SubCategoryId + "&p4=" + songId;

        ImageView todaysibaat = findViewById(R.id.topicon);
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so
        // IbaadatOfTheDay becomes the only screen in it.
        todaysibaat.setOnClickListener(v -> {
            Intent intent = new Intent(this, IbaadatOfTheDay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        ImageView allshare = findViewById(R.id.shareAll);
        // Shares with type "all", so CustomShare takes the plain-text path. The empty image
        // argument makes it use the ShareImage_LINK string.
        allshare.setOnClickListener(v -> {
            CustomShare("all", shareLink, shareTitle, shareQuote, shareMessage, "", pg1);
        });

        // The subscription banner is wired only for subcategory id 20630. For any other id the
        // banner views keep the visibility their layout gives them.
        if(_SubCategoryId.equals("20630")) {
            ImageView remove = findViewById(R.id.imgCloseAd);
            ImageView gif = findViewById(R.id.imgRemoveAds);

            // The close button hides both banner views and logs RemoveAds_close. It leaves the
            // subscription state untouched.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove.setVisibility(View.GONE);
                    gif.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_category", "RemoveAds_close");
                    FirebaseAddAnalytics.AddEventLog(youtubevideo_player.this, bundle, "RemoveAds_close");
                }
            });

            // Tapping the banner hides it and starts the subscription purchase flow through
            // AdsCloseClick.
            gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove.setVisibility(View.GONE);
                    gif.setVisibility(View.GONE);
                    AdsCloseClick(gif);
                }
            });

            // The banner is shown only when IsGoogleAdsShowing is true. A country code of "in" or
            // an empty code picks one banner image, and any other code picks the other.
            if (IsGoogleAdsShowing()) {
                remove.setVisibility(View.VISIBLE);
                gif.setVisibility(View.VISIBLE);
                String url;
                if (PlayerConstants._CountryCode.toLowerCase().equals("in") || PlayerConstants._CountryCode.equals("")) {
                    url = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
                } else {
                    url = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif";
                }
                // A signature made from the current time gives each load a new cache key, so Glide
                // fetches the banner again instead of reusing a cached copy.
                Glide.with(this).asGif()
                        .load(url)
                        .placeholder(R.drawable.header)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .into(gif);
                remove.setVisibility(View.VISIBLE);
                gif.setVisibility(View.VISIBLE);
            } else {
                remove.setVisibility(View.GONE);
                gif.setVisibility(View.GONE);
            }
        }

        TopBarBackClick();
    }

    /**
     * Connects the shared billing client, asks for details of one weekly subscription SKU and
     * launches a purchase flow for each detail returned. An empty list launches none. A setup
     * result other than OK shows a restart message, and a disconnect shows its own toast. It needs
     * PlayerConstants.mBilling_Client to be non-null, which IsGoogleAdsShowing checks before the
     * banner that calls this method is shown.
     */
    @Override
    public void AdsCloseClick(ImageView gif) {
        PlayerConstants.mBilling_Client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The SKU query is only made after setup reports OK, because the billing client
                // cannot serve queries before it is connected.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("ibaadat_weekly_25x7");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    PlayerConstants.mBilling_Client.querySkuDetailsAsync(params.build(),
                            (billingResult1, skuDetailsList) -> {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    PlayerConstants.mBilling_Client.launchBillingFlow(youtubevideo_player.this, flowParams);
                                }
                            });
                } else {
                    Toast.makeText(youtubevideo_player.this, "Try to restart the application", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(youtubevideo_player.this, "Google Billing Disconnected", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * True only when neither a coupon nor an in-app subscription is active and a billing client
     * exists. For example, isSubCouponValid false, isIABSubscribed false and a non-null client
     * give true. Either entitlement, or a null client, gives false.
     */
    @Override
    public Boolean IsGoogleAdsShowing() {
        return !(PlayerConstants.isSubCouponValid || PlayerConstants.isIABSubscribed) && PlayerConstants.mBilling_Client != null;
    }

    /**
     * Shows the optional progress view and logs the share to Firebase and Kochava. It then asks
     * Firebase Dynamic Links for a short link whose preview uses the title, quote and image. When
     * that task completes, the progress view is hidden and the message is sent in a way chosen by
     * type. If the short link cannot be built, the app link string is shared instead.
     */
    @Override
    public void CustomShare(String type, String share_URI, String share_title, String share_quote, String share_Message, String share_image, ImageView imageView) {
        if (imageView != null)
            imageView.setVisibility(View.VISIBLE);
        // Initialises the Facebook SDK before the ShareDialog below is constructed.
        FacebookSdk.sdkInitialize(this);
        Bundle bundle = new Bundle();
        // The analytics item is the title joined with the share type, for example "Makkah Live on
        // all".
        bundle.putString("item_category", share_title + " on " + type);
        FirebaseAddAnalytics.AddEventLog(youtubevideo_player.this, bundle, "CustomShare");
        com.kochava.base.Tracker.Event tracker = (new Tracker.Event("CustomShare")).addCustom("Item", share_title + " on " + type).setName("CustomShare");
        Tracker.sendEvent(tracker);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, share_title);

        // An empty image argument is replaced by the ShareImage_LINK string resource, so the link
        // preview falls back to the default image URL.
        if (share_image.length() == 0)
            share_image = getResources().getString(R.string.ShareImage_LINK);
        ShareDialog shareDialog = new ShareDialog(this);
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(share_URI))
                .setDomainUriPrefix("https://share.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat").setMinimumVersion(1).build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(share_title)
                        .setDescription(share_quote)
                        .setImageUrl(Uri.parse(share_image))
                        .build())
                .buildShortDynamicLink().addOnCompleteListener(this, task -> {
                    // The listener is bound to this activity, so it runs on the main thread and is
                    // removed if the activity stops before the link arrives.
                    if (imageView != null)
                        imageView.setVisibility(View.INVISIBLE);
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        Uri flowchartLink = task.getResult().getPreviewLink();
                        // For type "facebook" the dialog shares the short link with the message as
                        // its quote. Only a dialog error falls back to the plain-text intent, and
                        // success or cancel do nothing.
                        if (type.equals("facebook")) {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(shortLink.toString()))
                                    .setQuote(share_Message)
                                    .build();
                            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, share_Message + " " + shortLink + "\n\n#IbaadatApp");
                                    sharingIntent.setType("text/plain");
                                    startActivity(sharingIntent);
                                }
                            });
                            ShareDialog.show(this, content);

                        } else if (type.equals("whatsapp")) {
                            // The intent is aimed at that package only when it is installed.
                            // Otherwise it stays open to any app that handles plain text.
                            boolean isAppInstalled = AppInstalledOrNot("com.whatsapp");
                            if (isAppInstalled) {
                                sharingIntent.setPackage("com.whatsapp");
                            }
                            // The shared text is the message, a space, the short link, a blank
                            // line and the hashtag.
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, share_Message + " " + shortLink + "\n\n#IbaadatApp");
                        } else {
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, share_Message + " " + shortLink + "\n\n#IbaadatApp");
                        }
                        // Facebook shares go through the dialog, so only the other types start the
                        // text intent here.
                        if (!type.equals("facebook")) {
                            sharingIntent.setType("text/plain");
                            startActivity(sharingIntent);
                        }
                    } else {
                        // When the short link fails, the APP_LINK string resource takes its place
                        // so the share still goes out with a working link.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, share_Message + " " + getResources().getString(R.string.APP_LINK) + "\n\n#IbaadatApp");
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);
                    }
                });
    }

    /**
     * Asks PackageManager for the package's info. NameNotFoundException means the package is not
     * installed and gives false. The argument is a package name.
     */
    private boolean AppInstalledOrNot(String URI) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(URI, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Fetches the current item's details for the stored user in the background, then updates the
     * header and starts the YouTube player on the main thread. The request sends songId and the
     * user id to wsSongGetDataForUser. Any failure in the request or in parsing is swallowed, so
     * fields keep their earlier values.
     */
    private void favouritewebservice(final String result) {

        mProgressAsyncTask = new AsyncTask<String, Void, Boolean>() {
            String temprate;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(String... param) {
                JSONObject jObject;
                try {
                    // A missing UserId is sent as an empty string, and lang defaults to "en".
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String MinCat = prefs.getString("UserId", "");
                    String lang = prefs.getString("lang", "en");
                    // Because the JSON is built by string concatenation, a null songId is sent as
                    // the text "null".
                    String _Input = "{\"appDevId\":\"23\",\"userId\":\"" + MinCat + "\",\"songId\":\""
                            + songId + "\",\"bitRate\":\"0\",\"language\":\"Default\"}";


                    String outPut = webservice.invokeHelloWorldWS(_Input, "wsSongGetDataForUser", "json");
                    JSONObject jsonResponse = new JSONObject(outPut);
                    // Only the first object of Result is read. An empty array throws here and
                    // skips every field assignment below.
                    jObject = jsonResponse.getJSONArray("Result").getJSONObject(0);

                    Videoname = jObject.getString("songName");
                    _SubCategoryName = jObject.getString("subCategoryName");
                    try {
                        // For a non-English language, the song name field and subcategory part for
                        // that language are chosen. A lang other than hi, bn, ur or ar keeps the
                        // English values set just above. For ar, a null songNameTm falls back to
                        // songName.
                        if (!lang.equals("en")){
                            String[] categoryNames = null;
                            String categories = jObject.getString("subCategoryDescription");
                            // subCategoryDescription holds the translated names separated by '*'.
                            // bn takes part 0, hi part 1, ur part 2 and ar part 3. For "A*B*C*D",
                            // hi gets "B". With no '*' in the text, categoryNames stays null and
                            // the English subcategory name is kept. If there are too few parts,
                            // indexing throws ArrayIndexOutOfBoundsException. The inner catch
                            // handles it as well as JSONException, so the fields below it are
                            // still set.
                            if(categories != null && categories.contains("*")){
                                categoryNames = categories.split("\\*");
                            }
                            if (lang.equals("hi")) {
                                Videoname = jObject.getString("songNameHn");
                                if (categoryNames != null)
                                    _SubCategoryName = categoryNames[1];
                            } else if (lang.equals("bn")) {
                                Videoname = jObject.getString("songNameMr");
                                if (categoryNames != null)
                                    _SubCategoryName = categoryNames[0];
                            } else if (lang.equals("ur")) {
                                Videoname = jObject.getString("songNameKn");
                                if (categoryNames != null)
                                    _SubCategoryName = categoryNames[2];
                            } else if (lang.equals("ar")) {
                                Videoname = (jObject.isNull("songNameTm")) ? (jObject.getString("songName")) : (jObject.getString("songNameTm"));
                                if (categoryNames != null)
                                    _SubCategoryName = categoryNames[3];
                            }
                        }
                        else {
                            Videoname = jObject.getString("songName");
                            _SubCategoryName = jObject.getString("subCategoryName");
                        }
                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {

                    }
                    // These reads come after the localisation block, so a failure inside that
                    // block does not stop VideoURL, PicturePath and ytKeys from being filled.
                    String add = jObject.getString("Favorite");
                    String image = jObject.getString("songPath");
                    // The songPath value becomes the id that the player loads.
                    VideoURL = image;
                    Videoname = jObject.getString("songName");
                    PicturePath = jObject.getString("picturePath");
                    ytKeys = jObject.getString("ytKeys");
                } catch (Exception e) {

                }

                return youtubevideo_player.this.result;
            }


            @Override
            protected void onPostExecute(Boolean result) {

                // Runs on the main thread after the fetch, even when it failed, so the header may
                // show either the intent's name or the server's. Makkah is tested before Madinah
                // here, the opposite order to the share text. Any exception, such as a null
                // Videoname, is caught and nothing is shown.
                try {
                    topHeader.setText(_SubCategoryName);
                    String title = Videoname;
                    if (title.toLowerCase().contains("makkah")) {
                        AddFacebookEvent("MakahLivePage", null, null);
                    } else if (title.toLowerCase().contains("madinah")) {
                        AddFacebookEvent("MadinaLivePage", null, null);
                    }
                    // The player is only set up once the server has returned ytKeys. ytKeys is
                    // passed to initialize, and VideoURL is passed to loadVideo. If the fetch
                    // fails, ytKeys stays "", no video loads and a message says so.
                    if (ytKeys.length() > 0) {
                        // The layout's youtube_view must be a YouTubePlayerFragment, or the cast
                        // fails and the outer catch hides the error.
                        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_view);
                        youTubePlayerFragment.initialize(ytKeys, new YouTubePlayer.OnInitializedListener() {

                            @Override
                            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                                YouTubePlayer player, boolean wasRestored) {
                                // Loading starts only once initialisation succeeds, because the
                                // player object exists only inside this callback.
                                player.loadVideo(VideoURL);
                                player.play();
                            }

                            @Override
                            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                                YouTubeInitializationResult error) {
                                    // An initialisation failure shows the same short message as a
                                    // missing key, so the two cases look alike to the user.
                                    Toast.makeText(getApplicationContext(), "Video player Failed", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Video player Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Cancels the details task with interruption, then unregisters the call-state listener so the
     * telephony service stops calling into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressAsyncTask != null) {
            mProgressAsyncTask.cancel(true);
        }
        if (teleListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(teleListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    /**
     * A screen opened from a notification, or one flagged through PlayerConstants.IsFromShare,
     * opens IbaadatOfTheDay on back instead of finishing. The instance flag is checked before the
     * shared one. Each flag is reset first, so a later back press from this screen takes the
     * normal path.
     */
    @Override
    public void onBackPressed() {
        if (IsFromShare) {
            IsFromShare = false;
            Intent intent = new Intent(this, IbaadatOfTheDay.class);
            startActivity(intent);
        } else if(PlayerConstants.IsFromShare){
            PlayerConstants.IsFromShare = false;
            Intent intent = new Intent(this, IbaadatOfTheDay.class);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    /**
     * Builds an analytics prefix from the network country and the subscription state, and caches
     * it. The first call maps in, pk, af and bd to their own prefix, six Gulf codes to gcc_, and
     * any other code to that code plus an underscore. It then appends GPaid_ for an in-app
     * subscription or CPaid_ for a coupon. For a kw network with a coupon, the result is
     * gcc_CPaid_. An empty country code gives "_".
     */
    @Override
    public String GetCountryPrefix() {
        String country = "";
        if (PlayerConstants.CountryPrefix.equals("")) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getNetworkCountryIso();
            if (countryCodeValue.equals("in"))
                country = "in_";
            else if (countryCodeValue.equals("pk"))
                country = "pk_";
            else if (countryCodeValue.equals("af"))
                country = "af_";
            else if (countryCodeValue.equals("bd"))
                country = "bd_";
            else if (countryCodeValue.equals("sa") || countryCodeValue.equals("kw") ||
                    countryCodeValue.equals("ae") || countryCodeValue.equals("qa") ||
                    countryCodeValue.equals("bh") || countryCodeValue.equals("om"))
                country = "gcc_";
            else
                country = countryCodeValue + "_";
            if (PlayerConstants.isIABSubscribed)
                country += "GPaid_";
            else if (PlayerConstants.isSubCouponValid)
                country += "CPaid_";
            // The value is stored in PlayerConstants, so later calls return it unchanged even if
            // the country or subscription changes.
            PlayerConstants.CountryPrefix = country;
        } else {
            country = PlayerConstants.CountryPrefix;
        }
        return country;
    }


    /**
     * The following method will get the data from url and will save the data in main songa list
     */
    private void categorySongListGridView(String str) {
        // Sends either a subcategory or a whole-category request, then turns each Result entry
        // into a map of TAG_ keys that categoryGridViewAdapter reads. The list is filled on the
        // worker thread and bound on the main thread in onPostExecute. If the request or an entry
        // fails to parse, the loop stops and only the items gathered so far are shown, possibly
        // none.
        new AsyncTask<String, Void, String>() {
            // A new HashMap is made for each entry, so the list never holds the same map twice.
            private HashMap<String, String> map;
            // Written in doInBackground and read in onPostExecute. AsyncTask makes the worker's
            // writes visible to the main thread before onPostExecute runs.
            final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... param) {
                String _Input;
                String outPut;
                try {
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String MinCat = prefs.getString("UserId", "");
                    String lang = prefs.getString("lang", "en");

                    // For _SubCategoryId "512", the request includes subCategoryId and goes to
                    // wsAppSubCategoryWiseSongListOptimized. For "0" it omits that key and goes to
                    // wsAppCategoryWiseSongListOptimized.
                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0"))
                        _Input = "{\"appDevId\":\"23\",\"userId\":\"" + MinCat + "\",\"subCategoryId\":\"" + _SubCategoryId + "\",\"categoryId\":\"" + Category_ID
                                + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                    else {
                        _Input = "{\"appDevId\":\"23\",\"userId\":\"" + MinCat + "\",\"categoryId\":\"" + Category_ID
                                + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                    }
                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0"))
                        outPut = webservice.invokeHelloWorldWS(_Input, "wsAppSubCategoryWiseSongListOptimized", "json");
                    else
                        outPut = webservice.invokeHelloWorldWS(_Input, "wsAppCategoryWiseSongListOptimized", "json");

                    JSONObject jsonResponse = new JSONObject(outPut);
                    JSONArray data = jsonResponse.getJSONArray("Result");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jObject = data.getJSONObject(i);

                        // Creating a HashMap for smiles array list
                        map = new HashMap<String, String>();
                        // Uses the same language-to-field mapping as the details task. A lang
                        // other than en, hi, bn, ur or ar puts no TAG_Song_Name, so that cell
                        // shows an empty name.
                        if (!lang.equals("en")) {
                            if (lang.equals("hi"))
                                map.put("TAG_Song_Name", jObject.getString("songNameHn"));
                            else if (lang.equals("bn"))
                                map.put("TAG_Song_Name", jObject.getString("songNameMr"));
                            else if (lang.equals("ur"))
                                map.put("TAG_Song_Name", jObject.getString("songNameKn"));
                            else if (lang.equals("ar"))
                                map.put("TAG_Song_Name", (jObject.isNull("songNameTm")) ? (jObject.getString("songName")) : (jObject.getString("songNameTm")));
                        } else
                            map.put("TAG_Song_Name", jObject.getString("songName"));
                        map.put("TAG_Song_ID", jObject.getString("songId"));
                        map.put("TAG_Category_ID", jObject.getString("categoryId"));
                        map.put("TAG_Picture_Path", jObject.getString("picturePath"));
                        map.put("TAG_Song_Path", jObject.getString("songPath"));
                        map.put("TAG_Artist_Name", jObject.getString("artistName"));
                        map.put("TAG_Display_Type", jObject.getString("displayType"));
                        // isFree may be absent. It is then stored as "", so the adapter's
                        // toLowerCase checks never meet a null from this key.
                        try {
                            map.put("TAG_IsFree", jObject.getString("isFree"));
                        } catch (Exception ex) {
                            map.put("TAG_IsFree", "");
                        }

                        // Adding HashList to ArrayList
                        al_smiles_list.add(map);
                    }

                } catch (Exception e) {

                }
                return "";
            }


            @Override
            protected void onPostExecute(String result) {
                // A new adapter is set even when the list is empty, which gives an empty grid
                // rather than keeping older items.
                categoryGridViewAdapter adapter = new categoryGridViewAdapter(youtubevideo_player.this, al_smiles_list);
                songlist.setAdapter(adapter);

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Following class is custom adapter to display the data in grid view format
     */

    class categoryGridViewAdapter extends BaseAdapter {

        /**
         * The list built by categorySongListGridView. Each map holds the TAG_ keys that getView
         * reads by position.
         */
        private final ArrayList<HashMap<String, String>> data;
        private final Context context;
        String categoryId;

        public categoryGridViewAdapter(Context cntx, ArrayList<HashMap<String, String>> listdata) {
            this.context = cntx;
            this.data = listdata;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder when one is given, otherwise inflates
            // songlistlayout and stores its views in the tag. Both icons are set on every call,
            // because a recycled row would otherwise keep the icons of its previous item.
            View Gridrow = convertView;
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                Gridrow = inflater.inflate(R.layout.songlistlayout, null);

                holder.mainImage = Gridrow.findViewById(R.id.songImageList);
                holder.songName = Gridrow.findViewById(R.id.songNameList);
                holder.iconimage = Gridrow.findViewById(R.id.tt);
                holder.iconpaidimage = Gridrow.findViewById(R.id.tt1);
                Gridrow.setTag(holder);
            } else
                holder = (ViewHolder) Gridrow.getTag();


            final String songName = data.get(position).get("TAG_Song_Name");

            final String displayType = data.get(position).get("TAG_Display_Type");
            // Only "Video" items get the play icon. "Live Stream", "Youtube" and other types have
            // the icon cleared.
            if (displayType.equals("Video")) {
                holder.iconimage.setImageResource(R.drawable.ico_play);
            } else {
                holder.iconimage.setImageResource(0);
            }
            // The red lock appears only for items whose isFree is "paid" in any case, and only
            // when the user has no coupon, reward-ad or subscription entitlement. For example,
            // "Paid" with no entitlement shows the lock.
            String paidorfree = data.get(position).get("TAG_IsFree");
            if (PlayerConstants.isSubCouponValid) {
                holder.iconpaidimage.setImageResource(0);
            } else if (PlayerConstants.isRewardAdsValid) {
                holder.iconpaidimage.setImageResource(0);
            } else if (PlayerConstants.isIABSubscribed) {
                holder.iconpaidimage.setImageResource(0);
            } else {
                if (paidorfree.toLowerCase().equals("paid")) {
                    holder.iconpaidimage.setImageResource(R.drawable.lockedsmallred);

                } else {
                    holder.iconpaidimage.setImageResource(0);
                }
            }

            if (displayType.equals("Video")) {

                holder.iconimage.setImageResource(R.drawable.ico_play);

            }
            holder.songName.setText(songName);

            // The picture path is trimmed before loading, and the watermark shows until the image
            // arrives.
            Glide.with(youtubevideo_player.this)
                    .load(data.get(position).get("TAG_Picture_Path").trim())
                    .placeholder(R.drawable.watermark)
                    .into(holder.mainImage);
            holder.position = position;
            // A "paid" item shows a toast and opens nothing. "Video" and "Live Stream" open
            // ExoVideoPlayer, "Youtube" opens a new instance of this activity, and any other type
            // does nothing. Both targets use NO_HISTORY so they are not kept in the back stack,
            // and any exception is ignored.
            holder.mainImage.setOnClickListener(v -> {
                try {
                    if (data.get(position).get("TAG_IsFree").toLowerCase().equals("paid")) {
                        Toast.makeText(youtubevideo_player.this, "This is a Paid Content", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (displayType.equals("Video") || displayType.equals("Live Stream")) {
                        Intent detailIntent = new Intent(youtubevideo_player.this, ExoVideoPlayer.class);
                        detailIntent.setFlags(detailIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        detailIntent.putExtra("SongPath", data.get(position).get("TAG_Song_Path"));
                        detailIntent.putExtra("SongName", data.get(position).get("TAG_Song_Name"));
                        detailIntent.putExtra("Category_ID", Category_ID);
                        detailIntent.putExtra("CategoryName", CategoryName);
                        detailIntent.putExtra("subCategoryId", _SubCategoryId);
                        detailIntent.putExtra("DisplayType", displayType);
                        detailIntent.putExtra("subCategoryName", _SubCategoryName);
                        detailIntent.putExtra("SongId", data.get(position).get("TAG_Song_ID"));
                        startActivity(detailIntent);
                    } else if (displayType.equals("Youtube")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_category", "YT");
                        // Logs a country-prefixed click event before opening another YouTube item.
                        FirebaseAddAnalytics.AddEventLog(youtubevideo_player.this, bundle, GetCountryPrefix() + "YoutubePlayerContentClick");
                        Intent detailIntent = new Intent(youtubevideo_player.this, youtubevideo_player.class);
                        detailIntent.setFlags(detailIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        detailIntent.putExtra("SongPath", data.get(position).get("TAG_Song_Path"));
                        detailIntent.putExtra("Category_ID", Category_ID);
                        detailIntent.putExtra("CategoryName", CategoryName);
                        detailIntent.putExtra("SongName", data.get(position).get("TAG_Song_Name"));
                        detailIntent.putExtra("subCategoryId", _SubCategoryId);
                        detailIntent.putExtra("subCategoryName", data.get(position).get("TAG_Song_Name"));
                        detailIntent.putExtra("SongId", data.get(position).get("TAG_Song_ID"));
                        startActivity(detailIntent);
                    }
                } catch (Exception ex) {

                }
            });

            return Gridrow;
        }


        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }


        @Override
        public int getCount() {
            return data.size();
        }


        /**
         * The position doubles as the id, because the entries carry no numeric key that the grid
         * uses.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one row in its tag, so getView skips findViewById when a row is
         * recycled.
         */
        class ViewHolder {
            ImageView mainImage = null;
            TextView songName = null;
            public int position;
            ImageView iconimage;
            ImageView iconpaidimage;

        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerFragment;
    }


    /**
     * Returning false reports that touches no child view handled were not consumed by this
     * activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Passes each call-state change to PhoneStateListener and does nothing more.
     */
    class TeleListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * All player state callbacks are empty. An instance is created in onCreate.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String arg0) {
        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }
    }

    /**
     * All playback event callbacks are empty. An instance is created in onCreate.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int arg0) {

        }

        @Override
        public void onStopped() {

        }

    }

}
