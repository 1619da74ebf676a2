/*
 * Shows the splash screen, records the country and analytics events, then, if a mobile or Wi-Fi
 * network is connected, fetches landing data on a background task and routes to a screen. The
 * landing call runs first because it stores the counters and subscription flags in
 * PlayerConstants, and LoadMainScreen reads those flags when choosing a default screen. Routing
 * comes from notification extras (Message_For and the id keys) when a message type is present, or
 * otherwise from a dynamic link's p1–p4 query parameters. Both paths reach LoadCustomData, which
 * maps the lowercased message type to an Intent. LoadMainScreen is the exit for normal routing: it
 * fills in a default screen, settles the language, and either shows the splash interstitial or
 * starts the target and finishes. State is shared through PlayerConstants static fields and the
 * MyPrefsFile preferences.
 */
package com.obnetra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kochava.base.Tracker;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.Community.MasterPost;
import com.obnetra.Community.PostDetails;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.Quran.QuranMaster;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry activity that stays visible until LoadMainScreen starts the next activity and finishes, a
 * map search opens, or Cancel on the offline dialog closes it.
 */
public class SplashActivity extends BaseActivity {



	public static final String TAG = "SplashActivity";
	SharedPreferences sharedPreferences;
	private static final String KEY_FIRST_RUN = "";
	/**
	 * Preferences file holding UserId, lang and firsttimesubspage, read both on the main thread
	 * and inside the background tasks.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String MY_PREFS_INAPP = "MyPrefsFile" + "INAPP ";

	Context _context;

	AppEventsLogger logger;

	/**
	 * Raw landing response, written by doInBackground and parsed in onPostExecute; it stays empty
	 * when the web call throws, which sends the flow to the offline dialog.
	 */
	private String landingResult = "";

	/**
	 * Most recently created instance, returned by getInstance; null until the first onCreate.
	 */
	private static SplashActivity mInstance;
	/**
	 * Lowercase ISO code of the network country; LoadMainScreen reads it later to seed the default
	 * language.
	 */
	String countryCode = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so the splash style applies to the window being
		// created.
		setTheme(R.style.SplashTheme);
		super.onCreate(savedInstanceState);

		mInstance = this;
		setContentView(R.layout.activity_splash);

		_context = this;

		// Cleared on every launch; it is set true again only for a routed notification type or a
		// resolved dynamic link.
		PlayerConstants.IsFromShare = false;

		// getNetworkCountryIso returns an empty string when no network is registered, for example
		// with no SIM, and "in" is used in that case.
		countryCode = ((TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE)).getNetworkCountryIso();
		if (countryCode.equals("")) {
			countryCode = "in";
		}
		PlayerConstants._CountryCode = countryCode;

		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("nation", countryCode);

		Tracker.configure(new Tracker.Configuration(getApplicationContext())
				.setAppGuid("YOUR_KOCHAVA_APP_GUID")
				.setLogLevel(3));  // Kochava App GUID

		// Firebase Analytics //
		Bundle customAttributes = new Bundle();
		customAttributes.putString("Country", countryCode);
		FirebaseAddAnalytics.AddEventLog(this, customAttributes, "SplashOpen");

		getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

		logger = AppEventsLogger.newLogger(this);

		logSplashScreenOpenEvent(countryCode, 1.0);
		getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);

		// Null when no id has been stored, in which case PlayerConstants.unik keeps its previous
		// value.
		String userId = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE)
				.getString("UserId", null);
		String categoryId = "";
		String subCategoryId = "";
		String contentId = "";
		String messageFor = "";

		// Each missing routing key becomes "". A present value that is not a String would throw
		// ClassCastException on its cast. NotificationClick is logged for any launch that carries
		// extras.
		if (this.getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			messageFor = (extras.get("Message_For") == null ? "" : (String) extras.get("Message_For"));
			categoryId = (extras.get("Category_Id") == null ? "" : (String) extras.get("Category_Id"));
			subCategoryId = (extras.get("Sub_Category_Id") == null ? "" : (String) extras.get("Sub_Category_Id"));
			contentId = (extras.get("Content_Id") == null ? "" : (String) extras.get("Content_Id"));

			Bundle customAttributesN = new Bundle();
			customAttributesN.putString("item_category", "Notification");
			FirebaseAddAnalytics.AddEventLog(this, customAttributesN, "NotificationClick");
			AddFacebookEvent("NotificationClick", customAttributesN, null);

		}
		// Only mobile and Wi-Fi are checked. With neither connected, a toast appears and nothing
		// navigates, so the splash stays open.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
				(wifiInfo != null && wifiInfo.getState() ==
						NetworkInfo.State.CONNECTED)) {
			if (userId != null) {
				PlayerConstants.unik = userId;
			}

			// Routing waits for landing data because the subscription flags stored there decide
			// what LoadMainScreen opens by default.
			LoadLandingData(messageFor, categoryId, subCategoryId, contentId);

		} else {
			// display error
			Toast.makeText(getBaseContext(),
						"Please check internet connection", Toast.LENGTH_LONG)
						.show();
		}

		// Called whether or not a network is connected, and before the landing request returns.
		LoadGoogleIntAdNewSDK(this);

	}



	/**
	 * Logs SplashScreenOpen with the country as a parameter; logger must already exist, which
	 * onCreate ensures by creating it just before the call.
	 */
	public void logSplashScreenOpenEvent(String country, double valueToSum) {
		Bundle params = new Bundle();
		params.putString("country", country);
		logger.logEvent("SplashScreenOpen", valueToSum, params);
	}

	/**
	 * Resolves a dynamic link from the launch intent. Query parameters p1–p4 map in order to
	 * messageFor, categoryId, subCategoryId and contentId, and missing ones become "". For
	 * example, ?p1=dua&p4=7 calls LoadCustomData("dua", "", "", "7"). With no link, null goes to
	 * LoadMainScreen, which picks the default screen. A failed lookup or a thrown exception opens
	 * QuranMaster.
	 */
	public void IntentFilter() {
		try {
			FirebaseDynamicLinks.getInstance()
				.getDynamicLink(this.getIntent())
				.addOnSuccessListener(this, pendingDynamicLinkData -> {
					if (pendingDynamicLinkData != null) {
						// Marks the launch as shared content before routing.
						PlayerConstants.IsFromShare = true;
						Uri deepLink = pendingDynamicLinkData.getLink();

						String p1 = deepLink.getQueryParameter("p1") == null ? "" : deepLink.getQueryParameter("p1");
						String p2 = deepLink.getQueryParameter("p2") == null ? "" : deepLink.getQueryParameter("p2");
						String p3 = deepLink.getQueryParameter("p3") == null ? "" : deepLink.getQueryParameter("p3");
						String p4 = deepLink.getQueryParameter("p4") == null ? "" : deepLink.getQueryParameter("p4");

						LoadCustomData(p1, p2, p3, p4);

					} else {
						Intent intent = new Intent(SplashActivity.this, QuranMaster.class);
						intent.putExtra("From", "true");
						LoadMainScreen(null);
					}
				})
				.addOnFailureListener(this, e -> {
					Intent intent = new Intent(SplashActivity.this, QuranMaster.class);
					intent.putExtra("From", "true");
					LoadMainScreen(intent);
				});
		} catch (Exception ex) {
			Intent intent = new Intent(SplashActivity.this, QuranMaster.class);
			intent.putExtra("From", "true");
			LoadMainScreen(intent);
		}
	}

	/**
	 * Fetches one item's details in the background, then maps the message type to an Intent in
	 * onPostExecute. Matching lowercases messageFor first, so "Dua" and "dua" route alike. Any
	 * unmatched type opens QuranMaster, and any exception while building the Intent also falls
	 * back to QuranMaster. All four arguments must be non-null, which both callers ensure by
	 * defaulting to "".
	 */
	public void LoadCustomData(final String messageFor,
							   final String categoryId, final String subCategoryId,
							   final String contentId)
	{
		new AsyncTask<String, Void, String>() {

			// Item details filled by doInBackground and read in onPostExecute. They stay "" when
			// the fetch fails or returns no items, so the target screens then receive empty
			// strings.
			final ArrayList serviceArray = new ArrayList();
			String Mainresult = "";
			final ArrayList BG_Img = new ArrayList();
			String songName = "", picturePath = "", songPath = "",
					description = "", artistName = "", lyristName = "";
			private String catgeoryName = "";  // CategoryName
			private String subCatgeoryName = ""; // SubCatgoryName

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
							MODE_PRIVATE);
					String userId = prefs.getString("UserId", "");

					// Order screens need only the ids passed in, so no fetch is made for them.
					if (messageFor.toLowerCase().equals("ordermedia")) {
						return null;
					}

					// values come from notifications and deep links, so they are quoted as JSON strings
					String MainDataString = "{\"appDevId\":" + JSONObject.quote(getResources().getString(R.string.app_id)) + "," +
							"\"songId\":" + JSONObject.quote(contentId) + "," +
							"\"categoryId\":" + JSONObject.quote(categoryId) + "," +
							"\"subCategoryId\":" + JSONObject.quote(subCategoryId) + "}";
					Mainresult = webservice.invokeHelloWorldWS(MainDataString,
							"wsAppDataForNotification_New", "json");

					// The response must contain a ContentData array. Otherwise getJSONArray
					// throws, the empty catch swallows it, and every field keeps its default.
					JSONObject mainObject = new JSONObject(Mainresult);
					JSONArray ContentData = mainObject.getJSONArray("ContentData");


					// Each element overwrites the same fields, so with several items only the last
					// one's values reach onPostExecute.
					for (int i = 0; i < ContentData.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject jsonobject = ContentData.getJSONObject(i);

						// A missing key throws and ends the loop, keeping any fields already
						// assigned in that iteration.
						catgeoryName = jsonobject.getString("categoryName");
						subCatgeoryName = jsonobject.getString("subCategoryName");
						songName = jsonobject.getString("songName");
						picturePath = jsonobject.getString("picturePath");
						songPath = jsonobject.getString("songPath");
						description = jsonobject.getString("description");
						artistName = jsonobject.getString("artistName");
						lyristName = jsonobject.getString("lyristName");
					}

				} catch (Exception ex) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					Intent intent = null;

					if (messageFor.toLowerCase().equals("useraccount")) {
						intent = new Intent(SplashActivity.this, MyAccount.class);
					} else if (messageFor.toLowerCase().equals("ordermedia")) {
						intent = new Intent(SplashActivity.this, OrderMedia.class);
						// For orders, the Category_Id value carries the order id and Content_Id
						// carries the order type.
						intent.putExtra("orderId", categoryId);
						intent.putExtra("orderType", contentId);
					} else if (messageFor.toLowerCase().contains("audio")) {

						// Reached for any type containing "audio", because this branch uses
						// contains rather than equals. The song is stored in PlayerConstants as
						// well as in the extras.
						PlayerConstants.catID = categoryId;
						PlayerConstants._CategoryId = categoryId;
						PlayerConstants._SubCategoryId = subCategoryId;
						PlayerConstants.SongURL = songPath;
						PlayerConstants.SongPath = songPath;
						PlayerConstants.songName = songName;
						PlayerConstants.catBindName = subCatgeoryName;

						intent = new Intent(SplashActivity.this, ExoAudioPlayer.class);
						intent.putExtra("Clicked_Song_ID", contentId);
						intent.putExtra("SongPath", songPath);
						intent.putExtra("SongName", songName);
						intent.putExtra("songImage", picturePath);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("CategoryName", catgeoryName);
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
						intent.putExtra("SongId", contentId);
					} else if (messageFor.toLowerCase().equals("video")) {
						intent = new Intent(SplashActivity.this,
								ExoVideoPlayer.class);
						intent.putExtra("SongPath", "");
						intent.putExtra("SongName", "");
						intent.putExtra("Category_ID", categoryId);
						intent.putExtra("CategoryName", catgeoryName);
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
						intent.putExtra("inputFrom", "notification");
						intent.putExtra("SongId", contentId);
					} else if (messageFor.toLowerCase().equals("youtube")) {
						intent = new Intent(SplashActivity.this,
								youtubevideo_player.class);
						intent.putExtra("SongPath", songPath);
						intent.putExtra("SongName", songName);
						intent.putExtra("Category_ID", categoryId);
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
						intent.putExtra("CategoryName", catgeoryName);
						intent.putExtra("DisplayType", "Youtube");
						intent.putExtra("SongId", contentId);
					} else if (messageFor.toLowerCase().equals("subcategory")) {
						intent = new Intent(SplashActivity.this,
								CatMore.class);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("categoryName", "");
						intent.putExtra("categoryImage", "");
						intent.putExtra("displayType", "Default");
						intent.putExtra("inputFrom", "notification");
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
						intent.putExtra("GodName", catgeoryName);

					} else if (messageFor.toLowerCase().equals("wallpaper")) {
						intent = new Intent(SplashActivity.this, wallpaperplayerActivity.class);
						intent.putExtra("SongName", "");
						intent.putExtra("SongId", contentId);
						intent.putExtra("SongPosition", "1");
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
						intent.putExtra("Category_ID", categoryId);
						intent.putExtra("CategoryName", subCatgeoryName);
					} else if (messageFor.toLowerCase().equals("ecomproduct")) {
						intent = new Intent(SplashActivity.this,
								EcomProductType.class);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("categoryName", songName);
						intent.putExtra("categoryImage", picturePath);
						intent.putExtra("displayType", "Default");
						intent.putExtra("inputFrom", "SinglePage");
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", categoryId);
						intent.putExtra("contentId", contentId);
					} else if (messageFor.toLowerCase().equals("ecomlist")) {
						intent = new Intent(SplashActivity.this,
								EcomMore.class);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("categoryName", subCatgeoryName);
						intent.putExtra("categoryImage", "");
						intent.putExtra("displayType", "Default");
						intent.putExtra("inputFrom", "SinglePage");
						intent.putExtra("subCategoryName", subCatgeoryName);
						intent.putExtra("subCategoryId", subCategoryId);
					} else if (messageFor.toLowerCase().equals("ecomproductdetails")) {
						intent = new Intent(SplashActivity.this, EcomProductDetails.class);
						// The product id travels in the categoryId argument.
						intent.putExtra("productId", categoryId);
					} else if (messageFor.toLowerCase().equals("dua")) {
						intent = new Intent(SplashActivity.this,
								DuasActivity.class);
					} else if (messageFor.toLowerCase().equals("duawallpaper")) {
						intent = new Intent(SplashActivity.this,
								DuaWallpaper.class);
					} else if (messageFor.toLowerCase().equals("tasbih")) {
						intent = new Intent(SplashActivity.this,
								Tasbih.class);
					} else if (messageFor.toLowerCase().equals("surahbook")) {
						intent = new Intent(SplashActivity.this,
								PDFReader.class);
						intent.putExtra("HeaderName",songName);
					} else if (messageFor.toLowerCase().equals("99names")) {
							intent = new Intent(SplashActivity.this,
									ANameActivity.class);
					} else if (messageFor.toLowerCase().equals("compass")) {
						intent = new Intent(SplashActivity.this,
								CompassActivity.class);
					} else if (messageFor.toLowerCase().equals("subscription")) {
						intent = new Intent(SplashActivity.this, Subscription.class);
					} else if (messageFor.toLowerCase().equals("mosque")) {
						try {
							// Opens a Maps search and closes the splash; with no maps app the home screen follows.
							Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
							Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
							// setPackage limits resolution to the Maps app, so without it
							// installed startActivity throws ActivityNotFoundException and the
							// catch falls back to the default screen.
							mapIntent.setPackage("com.google.android.apps.maps");
							startActivity(mapIntent);
							finish();
						} catch (ActivityNotFoundException exception) {
							Toast.makeText(SplashActivity.this, "No google maps app found", Toast.LENGTH_SHORT).show();
							LoadMainScreen(null);
						}
					} else if (messageFor.toLowerCase().equals("halal")) {
						try {
							// Same flow as the mosque branch with a different query. Both map
							// branches leave intent null, so the call to LoadMainScreen below is
							// skipped for them.
							Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
							Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
							mapIntent.setPackage("com.google.android.apps.maps");
							startActivity(mapIntent);
							finish();
						} catch (ActivityNotFoundException exception) {
							Toast.makeText(SplashActivity.this, "No google maps app found", Toast.LENGTH_SHORT).show();
							LoadMainScreen(null);
						}
					} else if (messageFor.toLowerCase().equals("zakat")) {
						intent = new Intent(SplashActivity.this, Zakat.class);
					} else if (messageFor.toLowerCase().equals("post")) {
						intent = new Intent(SplashActivity.this, PostDetails.class);
						// "post" reads the post id from categoryId, while "communitypost" reads it
						// from contentId.
						intent.putExtra("postId", categoryId);
						intent.putExtra("requestFrom", "share");
					} else if (messageFor.toLowerCase().equals("communitypost")) {
						intent = new Intent(SplashActivity.this, PostDetails.class);
						intent.putExtra("postId", contentId);
						intent.putExtra("requestFrom", "share");
					} else if (messageFor.toLowerCase().equals("community")) {
						intent = new Intent(SplashActivity.this, MasterPost.class);
						intent.putExtra("From", "true");
					} else if (messageFor.toLowerCase().equals("quran")) {
						intent = new Intent(SplashActivity.this, QuranMaster.class);
						intent.putExtra("From", "true");
					}  else if (messageFor.toLowerCase().equals("zakatcalculation")) {
						intent = new Intent(SplashActivity.this, Zakat.class);
						intent.putExtra("From", "true");
					} else if (messageFor.toLowerCase().equals("islamiccalander")) {
						intent = new Intent(SplashActivity.this, IslamicHijriCalandar.class);
						intent.putExtra("From", "true");
					} else if (messageFor.toLowerCase().equals("ibaadattv")) {
						intent = new Intent(SplashActivity.this, FeedHome.class);
						intent.putExtra("From", "true");
					}else if (messageFor.toLowerCase().equals("iotd")) {
						intent = new Intent(SplashActivity.this, IbaadatOfTheDay.class);
					} else if (messageFor.toLowerCase().equals("azancalendar")) {
						intent = new Intent(SplashActivity.this, PrayerSummery.class);
					} else {
							intent = new Intent(SplashActivity.this, QuranMaster.class);
							intent.putExtra("From", "true");
					}

					// intent is null only in the two map branches, which have already started an
					// activity or fallen back on their own.
					if (intent != null) {
						LoadMainScreen(intent);
					}
				} catch (Exception ex) {
					// Any exception in the mapping above still ends on a screen, so the splash
					// never stays stuck here.
					Intent intent = new Intent(SplashActivity.this, QuranMaster.class);
					intent.putExtra("From", "true");
					LoadMainScreen(intent);
				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Returns the last created splash, which may already be finished, or null before the first
	 * onCreate.
	 */
	public static synchronized SplashActivity getInstance() {
		return mInstance;
	}



	/**
	 * Fetches landing data, stores counters and subscription flags, then routes. A message type
	 * longer than two characters goes to LoadCustomData, and anything shorter goes to IntentFilter
	 * to check for a dynamic link. A short or error response shows a non-cancelable offline dialog
	 * instead.
	 */
	private void LoadLandingData(final String messageFor,
								 final String categoryId, final String subCategoryId,
								 final String contentId) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					SharedPreferences prefs = getSharedPreferences( MY_PREFS_NAME, MODE_PRIVATE);
					String userId = prefs.getString("UserId", null);
					String langauge = prefs.getString("lang", "en");
					// userId is inserted without quotes, so a missing id becomes JSON null, while
					// appDevId and language are written as quoted strings.
					String MainDataString = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + userId + ",\"language\":\"" + langauge + "\"}";
					// Any exception leaves landingResult as "", which the length check below
					// treats as offline.
					landingResult = webservice.invokeHelloWorldWS(MainDataString, "wsDev_AppLandingInitialData", "json");
				} catch (Exception ex) {
				}
				return "";
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				try{
					// Parsing shares one try block. A missing key or non-numeric count stops it at
					// that point, so the counters are not applied and the subscription flags keep
					// their earlier values. Navigation in the following try still runs.
					JSONObject Landingobject = new JSONObject(landingResult);
					JSONArray CountData = Landingobject.getJSONArray("CountData");
					JSONObject jsonobject = CountData.getJSONObject(0);
					// Counters go to the separate notifyCounter file. They arrive as strings and
					// are converted with Integer.parseInt.
					SharedPreferences.Editor editor = getSharedPreferences("notifyCounter", MODE_PRIVATE).edit();
					editor.putInt("current_notifyCounter", Integer.parseInt( jsonobject.getString("notificationCount")));
					editor.putInt("current_OrderCounter", Integer.parseInt(jsonobject.getString("orderCount")));
					editor.putInt("stream_Minute", Integer.parseInt(jsonobject.getString("streamMinute")));
					editor.putString("proPoint", jsonobject.getString("proPoint"));
					editor.apply();
					PlayerConstants._VideoDisclaimer = jsonobject.getString("videoDisclaimer");
					// nativeAdPosition must also parse as an int, or the subscription parsing
					// below is skipped.
					PlayerConstants.feedAdsPosition = Integer.parseInt(jsonobject.getString("nativeAdPosition"));

					// Both keys must be present, since getJSONArray throws on a missing key and
					// would skip all subscription handling.
					JSONArray SubCouponSubscriptionData = Landingobject.getJSONArray("SubCouponSubscriptionData");
					JSONArray PaytmSubscriptionData = Landingobject.getJSONArray("PaytmSubscriptionData");
					// The coupon array takes precedence. When it is non-empty it alone decides
					// isSubCouponValid, and the other subscription array is read only when the
					// coupon array is empty.
					if (SubCouponSubscriptionData != null) {
						if (SubCouponSubscriptionData.length() > 0) {
							PlayerConstants.isSubCouponValid = false;
							JSONObject secondary = SubCouponSubscriptionData.getJSONObject(0);
							String isSubscribed = secondary.getString("isUserCouponSubscribed");
							String SubCouponCode = secondary.getString("subCouponCode");
							String SubCouponValidity = secondary.getString("subCouponValidity");
							String SubCuponDescription = secondary.getString("subCuponDescription");
							String packageValidityDays = secondary.getString("packageValidityDays");

							// contains is a case-sensitive substring test, so "true" matches and
							// "True" does not.
							if (isSubscribed.contains("true")) {
								PlayerConstants.isSubCouponValid = true;
								PlayerConstants.SubCouponCode = SubCouponCode;
								PlayerConstants.SubCouponValidity = SubCouponValidity;
								PlayerConstants.SubCouponDescription = SubCuponDescription;
								PlayerConstants.SubCouponDays = packageValidityDays;
							}

						} else {
							// An active subscription here sets both validity flags and reuses the
							// SubCoupon fields for its code, validity, description and days.
							if (PaytmSubscriptionData != null && PaytmSubscriptionData.length() >= 1) {
								try {
									JSONObject obj = PaytmSubscriptionData.getJSONObject(0);
									String isUserPaytmSubscribed = obj.getString("isUserPaytmSubscribed");
									String subscriptionCode = obj.getString("subscriptionCode");
									String subscriptionValidity = obj.getString("subscriptionValidity");
									String subscriptionDescription = obj.getString("subscriptionDescription");
									String packageValidityDays = obj.getString("packageValidityDays");
									if (isUserPaytmSubscribed.contains("true")) {
										PlayerConstants.isSubCouponValid = true;
										PlayerConstants.isPaytmSubsValid = true;

										PlayerConstants.SubCouponCode = subscriptionCode;
										PlayerConstants.SubCouponValidity = subscriptionValidity;
										PlayerConstants.SubCouponDescription = subscriptionDescription;
										PlayerConstants.SubCouponDays = packageValidityDays;
									} else {
										// Only isSubCouponValid is cleared here; isPaytmSubsValid
										// keeps its previous value.
										PlayerConstants.isSubCouponValid = false;
									}
								} catch (Exception ex) {
									PlayerConstants.isSubCouponValid = false;
								}

							}
						}
					} else {
						if (PaytmSubscriptionData != null && PaytmSubscriptionData.length() >= 1) {
							try {
								JSONObject obj = PaytmSubscriptionData.getJSONObject(0);
								String isUserPaytmSubscribed = obj.getString("isUserPaytmSubscribed");
								String subscriptionCode = obj.getString("subscriptionCode");
								String subscriptionValidity = obj.getString("subscriptionValidity");
								String subscriptionDescription = obj.getString("subscriptionDescription");
								String packageValidityDays = obj.getString("packageValidityDays");

								if (isUserPaytmSubscribed.contains("true")) {
									PlayerConstants.isSubCouponValid = true;
									PlayerConstants.isPaytmSubsValid = true;

									PlayerConstants.SubCouponCode = subscriptionCode;
									PlayerConstants.SubCouponValidity = subscriptionValidity;
									PlayerConstants.SubCouponDescription = subscriptionDescription;
									PlayerConstants.SubCouponDays = packageValidityDays;
								} else {
									PlayerConstants.isSubCouponValid = false;
								}
							} catch (Exception ex) {
								PlayerConstants.isSubCouponValid = false;

							}

						}
					}
				} catch (Exception ex) { }

					try {
						// Example: a failed call leaves "", whose length 0 fails the 20-character
						// minimum and shows the dialog. A response containing "Error occured" is
						// handled the same way.
						if (landingResult.length() > 20 && !landingResult.contains("Error occured")) {
							// Example: "dua" (3 characters) routes directly, while the "" of a
							// plain launch falls through to IntentFilter.
							if (messageFor.length() > 2) {
								PlayerConstants.IsFromShare = true;
									LoadCustomData(messageFor, categoryId, subCategoryId, contentId);
							} else {
								IntentFilter();
							}

						} else {
							Toast.makeText(SplashActivity.this, "Please check your Internet Connections.", Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
							builder.setTitle("Offline Mode");
							builder.setMessage("Please check your Internet Connections")
									.setCancelable(false)
									.setNegativeButton("Cancel", (dialog, id) -> {
										dialog.cancel();
										SplashActivity.this.finish();
									});
							AlertDialog alert = builder.create();
							alert.show();
						}
					} catch (Exception ex){

					}
			}
		}.execute();
	}



	/**
	 * Final step of normal routing. It fills in a default target when intent is null, settles the
	 * language, and then either hands the target to the splash interstitial or starts it and
	 * finishes.
	 */
	void LoadMainScreen(Intent intent) {
		SharedPreferences prefs = getSharedPreferences(
				MY_PREFS_NAME, MODE_PRIVATE);
		if (intent == null) {

			// firsttimesubspage is written once, with commit, so SubscriptionInfoLaunch appears
			// only on the first default launch without a valid subscription. Later default
			// launches open MidMain.
			String firsttimesubs = prefs.getString("firsttimesubspage", "");
			if(firsttimesubs.equals("") && !PlayerConstants.isSubCouponValid ) {
				prefs.edit().putString("firsttimesubspage", "subs").commit();
				intent = new Intent(this, SubscriptionInfoLaunch.class);
				intent.putExtra("From", "true");
			}else {
				intent = new Intent(this, MidMain.class);
				intent.putExtra("From", "true");
			}

		}

		// The language is seeded once from the country: pk gives ur and bd gives bn. Other
		// countries store nothing and read back as en.
		if (!prefs.contains("lang")) {
			if (countryCode.equals("pk"))
				prefs.edit().putString("lang", "ur").commit();
			else if (countryCode.equals("bd"))
				prefs.edit().putString("lang", "bn").commit();

		}

		String langauge = prefs.getString("lang", "en");
		getResources();
		// Only hi, bn, ur and ar change the locale; en and any other value leave the current
		// configuration as it is.
		if (langauge.equals("hi")) {
			Locale locale = new Locale("hi");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
		}else if (langauge.equals("bn")) {
			Locale locale = new Locale("bn");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
		}

		else if (langauge.equals("ur")) {
			Locale locale = new Locale("ur");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
		}else if (langauge.equals("ar")) {
			Locale locale = new Locale("ar");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
		}

		// getPreferences uses a file private to this activity, separate from MyPrefsFile.
		sharedPreferences = getPreferences(Context.MODE_PRIVATE);

		// ShowSplashAd is written on the first pass, so remote config and the ad are considered
		// only then. Every later launch starts the target at once.
		if (sharedPreferences.getString("ShowSplashAd", null) == null) {
			sharedPreferences.edit();
			SharedPreferences.Editor splashadEditor = sharedPreferences.edit();
			splashadEditor.putString("ShowSplashAd", "true");
			splashadEditor.apply();

			FirebaseRemoteConfig mFirebaseRemoteConfig;

			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

			if (mFirebaseRemoteConfig != null) {
				// Copied into an effectively final local because the lambdas cannot capture the
				// reassigned parameter intent.
				Intent finalIntent = intent;
				mFirebaseRemoteConfig.fetchAndActivate()
						.addOnCompleteListener(task -> {
							// Only a remote value of exactly "true" shows the ad. A failed task is
							// handled by the failure listener and a canceled one here, so each
							// outcome starts the target.
							if (task.isSuccessful()) {
								String sAds = mFirebaseRemoteConfig.getString("splash_ads");
								if (sAds.equals("true")) {
									ShowGoogleIntAdNewSDK(finalIntent, SplashActivity.this);
								} else {
									startActivity(finalIntent);
									finish();
								}
							} else if (task.isCanceled()) {
								startActivity(finalIntent);
								finish();
							}
						})
						.addOnFailureListener(e -> {
							startActivity(finalIntent);
							finish();
						});

			} else {
				String sAds = mFirebaseRemoteConfig.getString("splash_ads");
				if (sAds.equals("true")) {
					ShowGoogleIntAdNewSDK(intent, SplashActivity.this);
				} else {
					startActivity(intent);
					finish();
				}
			}

		} else {
			startActivity(intent);
			finish();
		}
	}


}
