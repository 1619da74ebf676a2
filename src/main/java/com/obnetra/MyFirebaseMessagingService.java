/*
 * Turns incoming push messages into notifications that open a chosen screen when tapped.
 * onMessageReceived reads the data payload, falling back to the notification payload, and records
 * the network country code. It then either posts an update notice at once or starts a chain of
 * background tasks. LoadLandingData fetches landing data and stores banner and coupon values in
 * PlayerConstants. NotificationShow fetches content details and picks the activity to open, and
 * NotificationShowWithImage downloads a picture when an image URL is given. A failed landing fetch
 * ends the chain, but a failed content fetch does not, and every notification is posted under ID
 * 0, so a new one replaces the last.
 */
package com.obnetra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.Community.MasterPost;
import com.obnetra.Community.PostDetails;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.Quran.QuranMaster;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.ibaadat.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extending FirebaseMessagingService lets the library call onMessageReceived for each delivered
 * message; the anonymous AsyncTasks below reach getSharedPreferences, getResources and getString
 * through this enclosing service instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * One channel ID shared by NotificationShow, NotificationShowWithImage and
     * NotificationForUpdate. On Android O and later, once a channel with this ID exists, later
     * createNotificationChannel calls keep the sound and vibration it was first created with, so
     * editing those settings below does not change an already created channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10547";

    //Android cache for saving variable//
    SharedPreferences localcache;
    SharedPreferences.Editor cacheEditor;
    //Android cache..
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        {
            // The title comes from the data key "Title", with a fixed app name as the default when
            // the key is absent.
            String Title = "";
            if(remoteMessage.getData().get("Title")==null){
                Title = "Ibaadat";
            }else {

                Title=remoteMessage.getData().get("Title");
            }
            try {
                // Data values arrive URL-encoded: decoding turns "%20" and "+" into spaces, so
                // "Eid+Mubarak" becomes "Eid Mubarak". UnsupportedEncodingException cannot occur
                // for UTF-8, which every Java platform must support.
                Title = URLDecoder.decode(Title, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }

            // message never stays null, because later code calls equals, contains and length on
            // it; a missing key gives "".
            String message="";
            if(remoteMessage.getData().get("Message")==null){
                message="";
            }else {
                message=remoteMessage.getData().get("Message");
            }
            try {
                message = URLDecoder.decode(message, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }

            // The image URL is not URL-decoded and is later used as-is for the picture download.
            String imageURL="";
            if(remoteMessage.getData().get("Image_Url")==null){
                imageURL="";
            }else {
                imageURL=remoteMessage.getData().get("Image_Url");
            }

            // messageFor later selects the target activity and decides whether the content request
            // is made; an empty value opens the default screen.
            String messageFor="";
            if(remoteMessage.getData().get("Message_For")==null){
                messageFor="";
            }else {
                messageFor=remoteMessage.getData().get("Message_For");
            }

            // The three IDs go unchanged into the content request and intent extras, and their
            // meaning depends on messageFor: for "ordermedia" categoryId is sent as the order id
            // and contentId as the order type.
            String categoryId="";
            if(remoteMessage.getData().get("Category_Id")==null){
                categoryId="";
            }else {
                categoryId=remoteMessage.getData().get("Category_Id");
            }

            String subCategoryId="";
            if(remoteMessage.getData().get("Sub_Category_Id")==null){
                subCategoryId="";
            }else {
                subCategoryId=remoteMessage.getData().get("Sub_Category_Id");
            }

            String contentId="";
            if(remoteMessage.getData().get("Content_Id")==null){
                contentId="";
            }else {
                contentId=remoteMessage.getData().get("Content_Id");
            }


            // Fall back to the notification payload when the data payload has no message
            if(message.equals("") && remoteMessage.getNotification() != null){
                // Reached only when the data payload gave no message. Title, body and image are
                // then all replaced together from the notification payload, even if the data
                // payload had an image. These values are not URL-decoded because decoding already
                // ran, and a missing notification title gives "" here rather than the default
                // title.
                if (remoteMessage.getNotification().getBody()==null){
                    message="";
                }else {
                    message=remoteMessage.getNotification().getBody();
                }

                if (remoteMessage.getNotification().getTitle()==null){
                    Title="";
                }else {
                    Title=remoteMessage.getNotification().getTitle();
                }

                if (remoteMessage.getNotification().getImageUrl()==null){
                    imageURL="";
                }else {
                    imageURL=remoteMessage.getNotification().getImageUrl().toString();
                }

            }

            //************************************************************
            try {
                // getNetworkCountryIso gives the lowercase two-letter code of the registered
                // network, such as "in". An empty result falls back to "in", while any exception
                // stores "" instead.
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE));
                String CountryCode = telephonyManager.getNetworkCountryIso();
                if (CountryCode.equals("")) {
                    PlayerConstants._CountryCode = "in";
                } else {
                    PlayerConstants._CountryCode = CountryCode;
                }
            }catch (Exception ex){
                PlayerConstants._CountryCode = "";
            }
            //**************************************************************

            if (message.contains("New Update Available")) {
                // Any body containing "New Update Available" takes the store-link path and makes
                // neither the landing request nor the content request.
                NotificationForUpdate(message, Title);
            } else {
                // Other bodies need more than 10 characters: "Hello" (5) posts nothing, while
                // "Read today's dua" (16) starts the chain. IsFromShare is set before any request,
                // so it stays set even if the chain stops later.
                if (message.length() > 10) {
                    PlayerConstants.IsFromShare = true;
                    LoadLandingData(this,message, imageURL, categoryId, subCategoryId, contentId, messageFor, Title);
                }
            }
        }
    }

    /**
     * Runs the landing request in the background and passes the same arguments, unchanged, to
     * NotificationShow only after the response parses. When called from onMessageReceived, context
     * is the service itself.
     */
    private void LoadLandingData(final Context context, String message, final String imageURL, final String categoryId, final String subCategoryId, final String contentId, final String messageFor, final String Title) {
        new AsyncTask<String, Void, String>() {
            // landingResult carries the response from doInBackground to onPostExecute; the
            // returned "" and result2 are not used. AsyncTask makes field writes in doInBackground
            // visible to onPostExecute.
            String landingResult = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    SharedPreferences _cache = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    // UserId is read with a null default and placed unquoted into the request, so
                    // a missing ID gives "userId":null and a stored 42 gives "userId":42.
                    String userId= _cache.getString("UserId",null);
                    // Any exception here leaves landingResult as "", which makes the JSONObject
                    // constructor in onPostExecute throw, so no notification is posted.
                    landingResult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":" + userId + ",\"language\":\"Default\"}",
                            "wsDev_AppLandingData_MuslimNew", "json");
                } catch (Exception ex) {

                }
                return "";
            }

            @Override
            protected void onPostExecute(String result2) {
                try {
                    // All the parsing shares one try block: a parse failure or a missing
                    // BannerData or SubCouponSubscriptionData array skips NotificationShow
                    // entirely.
                    JSONObject json2 = new JSONObject(landingResult);
                    //*************************************************************************************
                    JSONArray jsonbannerArray = json2.getJSONArray("BannerData");
                    // Only the first banner entry is read; an empty array throws and also ends the
                    // chain.
                    JSONObject MainJObjectsubcoupan = jsonbannerArray.getJSONObject(0);
                    String VideoDisclaimer = MainJObjectsubcoupan.getString("videoDisclaimer");
                    PlayerConstants._VideoDisclaimer = VideoDisclaimer;
                    //*************************************************************************************
                    JSONArray jsonsubcoupanArray = json2.getJSONArray("SubCouponSubscriptionData");
                    if (jsonsubcoupanArray != null) {
                        // Coupon failures are caught here on their own, so they only set
                        // isSubCouponValid to false and do not block the notification.
                        try {

                            JSONObject MainJObjectsubcoupan2 = jsonsubcoupanArray.getJSONObject(0);
                            String isUserCouponSubscribed = MainJObjectsubcoupan2.getString("isUserCouponSubscribed");
                            String subCouponCode = MainJObjectsubcoupan2.getString("subCouponCode");
                            String subCouponValidity = MainJObjectsubcoupan2.getString("subCouponValidity");
                            String subCuponDescription = MainJObjectsubcoupan2.getString("subCuponDescription");

                            // contains is case-sensitive, so "true" marks the coupon valid while
                            // "True" or "false" do not. On the invalid path, the code, validity
                            // and description keep whatever values they held before.
                            if (isUserCouponSubscribed.contains("true")) {
                                PlayerConstants.isSubCouponValid = true;
                                PlayerConstants.SubCouponCode = subCouponCode;
                                PlayerConstants.SubCouponValidity = subCouponValidity;
                                PlayerConstants.SubCouponDescription = subCuponDescription;
                            } else {
                                PlayerConstants.isSubCouponValid = false;
                            }

                        } catch (Exception exc) {
                            PlayerConstants.isSubCouponValid = false;
                        }
                    }
                    //****************************************************************************************
                    if (landingResult.contains("Error occurred")) {
                    } else {
                        // Reached only when the raw response text has no "Error occurred"
                        // anywhere, even inside an otherwise valid field.
                        NotificationShow(context,message, imageURL, categoryId, subCategoryId, contentId, messageFor, Title);
                    }
                } catch (Exception ex) {

                }
            }
        }.execute();
    }

    /**
     * Fetches details for the pushed item, chooses the activity from messageFor, then posts a text
     * notification or hands the intent to NotificationShowWithImage. A failed fetch here still
     * leads to a notification, with the content fields left empty.
     */
    private void NotificationShow(Context context, String message, String imageURL, String categoryId, String subCategoryId, String contentId, String messageFor, String Title) {
        new AsyncTask<String, Void, String>() {
            String Mainresult = "";
            ArrayList serviceArray = new ArrayList();
            ArrayList bannerdata = new ArrayList();
            // These fields carry content details from doInBackground to onPostExecute. They start
            // as "", so branches that read them get empty strings when the fetch is skipped or
            // fails.
            String songName = "", picturePath = "", songPath = "", description = "", artistName = "", lyristName = "";
            String catgeoryName = "";
            String subCatgeoryName = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    // Order-media pushes skip the content request, since their extras come
                    // straight from categoryId and contentId.
                    if (!messageFor.toLowerCase().equals("ordermedia")) {
                        SharedPreferences _cache2 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        String UserId = _cache2.getString("UserId", null);
                        // The IDs are quoted into the request as JSON strings, and contentId is
                        // sent under the key songId.
                        Mainresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\"" + "," + "\"songId\":" + "\"" + contentId + "\"" + "," + "\"categoryId\":" + "\"" + categoryId + "\"" + "," + "\"subCategoryId\":" + "\"" + subCategoryId + "\"" + "}", "wsAppDataForNotification_New", "json");
                        JSONObject jsonObj = new JSONObject(Mainresult);
                        JSONArray menuItemArray = jsonObj.getJSONArray("ContentData");
                        // Each pass overwrites the same fields, so with several entries only the
                        // last one's values survive; an empty ContentData array leaves them all
                        // "". A missing key throws and ends the loop, keeping any values already
                        // set.
                        for (int i = 0; i < menuItemArray.length(); i++) {
                            Map<String, String> safeHashMap = new HashMap<String, String>();
                            JSONObject MainJObject = menuItemArray.getJSONObject(i);
                            catgeoryName = MainJObject.getString("categoryName");
                            subCatgeoryName = MainJObject.getString("subCategoryName");
                            songName = MainJObject.getString("songName");
                            picturePath = MainJObject.getString("picturePath");
                            songPath = MainJObject.getString("songPath");
                            description = MainJObject.getString("description");
                            artistName = MainJObject.getString("artistName");
                            lyristName = MainJObject.getString("lyristName");
                        }
                    }
                } catch (Exception ex) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                try {

                    Intent notificationIntent = null;
                    // messageFor is lowercased and the first matching branch wins. Every branch
                    // uses exact match except audio, which uses contains, so "Audio" or
                    // "audioplaylist" also opens the audio player. Unknown or empty values fall to
                    // the final else.
                    if (messageFor.toLowerCase().equals("useraccount")) {
                        notificationIntent = new Intent(context, MyAccount.class);
                    } else if (messageFor.toLowerCase().equals("ordermedia")) {
                        notificationIntent = new Intent(context, OrderMedia.class);
                        notificationIntent.putExtra("orderId", categoryId);
                        notificationIntent.putExtra("orderType", contentId);
                    } else if (messageFor.toLowerCase().contains("audio")) {
                        // These PlayerConstants values are set when the notification is built, not
                        // when it is tapped, so anything that changes them in between affects what
                        // the player sees. SONGS_LIST is cleared and SONG_NUMBER reset to 0.
                        PlayerConstants.catID = categoryId;
                        PlayerConstants._CategoryId = categoryId;
                        PlayerConstants._SubCategoryId = subCategoryId;
                        PlayerConstants.SongURL = songPath;
                        PlayerConstants.SongPath = songPath;
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.SONG_NUMBER = 0;
                        PlayerConstants.songName = songName;
                        PlayerConstants.SONGS_LIST.clear();
                        PlayerConstants.catBindName = subCatgeoryName;
                        notificationIntent = new Intent(context, ExoAudioPlayer.class);
                        notificationIntent.putExtra("Clicked_Song_ID", contentId);
                        notificationIntent.putExtra("SongPath", songPath);
                        notificationIntent.putExtra("SongName", songName);
                        notificationIntent.putExtra("songImage", picturePath);
                        notificationIntent.putExtra("categoryId", categoryId);
                        notificationIntent.putExtra("CategoryName", catgeoryName);
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId", subCategoryId);
                        notificationIntent.putExtra("requestFrom", "notification");
                        notificationIntent.putExtra("SongId", contentId);
                    } else if (messageFor.toLowerCase().equals("video")) {
                        notificationIntent = new Intent(context, ExoVideoPlayer.class);
                        // The video player gets an empty song path and name; only the IDs and
                        // names identify what to show.
                        notificationIntent.putExtra("SongPath", "");
                        notificationIntent.putExtra("SongName", "");
                        notificationIntent.putExtra("Category_ID", categoryId);
                        notificationIntent.putExtra("CategoryName", catgeoryName);
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId", subCategoryId);
                        notificationIntent.putExtra("inputFrom", "notification");
                        notificationIntent.putExtra("requestFrom", "notification");
                        notificationIntent.putExtra("SongId", contentId);
                    } else if (messageFor.toLowerCase().equals("youtube")) {
                        notificationIntent = new Intent(context, youtubevideo_player.class);
                        notificationIntent.putExtra("SongPath", songPath);
                        notificationIntent.putExtra("SongName", songName);
                        notificationIntent.putExtra("Category_ID", categoryId);
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId",subCategoryId);
                        notificationIntent.putExtra("CategoryName",catgeoryName);
                        notificationIntent.putExtra("DisplayType", "Video");
                        notificationIntent.putExtra("requestFrom", "notification");
                        notificationIntent.putExtra("SongId", contentId);
                    } else if (messageFor.toLowerCase().equals("subcategory")) {
                        // The fetched category name is sent both as categoryName and as GodName.
                        notificationIntent = new Intent(context, CatMore.class);
                        notificationIntent.putExtra("categoryId", categoryId);
                        notificationIntent.putExtra("categoryName", catgeoryName);
                        notificationIntent.putExtra("categoryImage", "");
                        notificationIntent.putExtra("displayType", "Default");
                        notificationIntent.putExtra("inputFrom", "notification");
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("GodName", catgeoryName);
                        notificationIntent.putExtra("subCategoryId", subCategoryId);
                    } else if (messageFor.toLowerCase().equals("wallpaper")) {
                        notificationIntent = new Intent(context, wallpaperplayerActivity.class);
                        notificationIntent.putExtra("SongName", "");
                        notificationIntent.putExtra("SongId", contentId);
                        notificationIntent.putExtra("SongPosition", "1");
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId", subCategoryId);
                        notificationIntent.putExtra("Category_ID", categoryId);
                        notificationIntent.putExtra("CategoryName", subCatgeoryName);
                    } else if (messageFor.toLowerCase().equals("ecomlist")) {
                        notificationIntent = new Intent(context, EcomMore.class);
                        notificationIntent.putExtra("categoryId", categoryId);
                        notificationIntent.putExtra("categoryName", subCatgeoryName);
                        notificationIntent.putExtra("categoryImage", "");
                        notificationIntent.putExtra("displayType", "Default");
                        notificationIntent.putExtra("inputFrom", "SinglePage");
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId", subCategoryId);
                        notificationIntent.putExtra("requestFrom", "notification");
                    } else if (messageFor.toLowerCase().equals("ecomproduct")) {
                        notificationIntent = new Intent(context, EcomProductType.class);
                        notificationIntent.putExtra("categoryId", categoryId);
                        notificationIntent.putExtra("categoryName", songName);
                        notificationIntent.putExtra("categoryImage", picturePath);
                        notificationIntent.putExtra("displayType", "Default");
                        notificationIntent.putExtra("inputFrom", "SinglePage");
                        notificationIntent.putExtra("subCategoryName", subCatgeoryName);
                        notificationIntent.putExtra("subCategoryId", categoryId);
                        notificationIntent.putExtra("contentId", contentId);
                        notificationIntent.putExtra("requestFrom", "notification");
                    } else if (messageFor.toLowerCase().equals("ecomproductdetails")) {
                        notificationIntent = new Intent(context, EcomProductDetails.class);
                        // For this target, categoryId carries the product ID.
                        notificationIntent.putExtra("productId", categoryId);
                        notificationIntent.putExtra("requestFrom", "notification");
                    } else if (messageFor.toLowerCase().equals("communitypost")) {
                        notificationIntent = new Intent(context, PostDetails.class);
                        notificationIntent.putExtra("postId", contentId);
                        notificationIntent.putExtra("requestFrom", "notification");
                        // IsFromShare is set again here, when the notification is built;
                        // onMessageReceived already set it.
                        PlayerConstants.IsFromShare = true;
                    } else if (messageFor.toLowerCase().equals("99names")) {
                        notificationIntent = new Intent(context, ANameActivity.class);
                    } else if (messageFor.toLowerCase().equals("dua")) {
                        notificationIntent = new Intent(context, DuasActivity.class);
                    } else if (messageFor.toLowerCase().equals("tasbih")) {
                        notificationIntent = new Intent(context, Tasbih.class);
                    } else if (messageFor.toLowerCase().equals("subscription")) {
                        notificationIntent = new Intent(context, Subscription.class);
                    } else if (messageFor.toLowerCase().equals("compass")) {
                        notificationIntent = new Intent(context, CompassActivity.class);
                    } else if (messageFor.toLowerCase().equals("mosque")) {
                        notificationIntent = new Intent(context, MapsActivity.class);
                    } else if (messageFor.toLowerCase().equals("halal")) {
                        notificationIntent = new Intent(context, HalalActivity.class);
                    } else if (messageFor.toLowerCase().equals("zakat")) {
                        notificationIntent = new Intent(context, Zakat.class);
                    } else if (messageFor.toLowerCase().equals("zakatcalculation")) {
                        // Both "zakat" and "zakatcalculation" open the same screen with no extras.
                        notificationIntent = new Intent(context, Zakat.class);
                    } else if (messageFor.toLowerCase().equals("islamiccalander")) {
                        notificationIntent = new Intent(context, IslamicHijriCalandar.class);
                    } else if (messageFor.toLowerCase().equals("azancalendar")) {
                        notificationIntent = new Intent(context, PrayerSummery.class);
                    } else if (messageFor.toLowerCase().equals("community")) {
                        notificationIntent = new Intent(context, MasterPost.class);
                    } else if (messageFor.toLowerCase().equals("quran")) {
                        notificationIntent = new Intent(context, QuranMaster.class);
                    } else if (messageFor.toLowerCase().equals("ibaadattv")){
                        notificationIntent = new Intent(context, FeedHome.class);
                    }else {
                        // The fallback screen for empty or unrecognised messageFor values.
                        notificationIntent = new Intent(context, QuranMaster.class);
                    }

                    SharedPreferences cache = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    // A missing preference reads as "unmute", and only the exact value "mute"
                    // silences community posts below.
                    String communityNotification = cache.getString("CommunityNotification", "unmute");

                    // With request code 1 and FLAG_UPDATE_CURRENT, a later notification aimed at
                    // the same activity reuses this PendingIntent and overwrites its extras,
                    // because extras do not take part in PendingIntent matching. FLAG_IMMUTABLE
                    // sets the mutability that Android 12 and later require.
                    PendingIntent intent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // URLs longer than 5 characters take the picture path. That path builds its
                    // own PendingIntent from notificationIntent and ignores the community mute
                    // setting. Empty or shorter values use the text layout below.
                    if (imageURL.length() > 5) {
                        NotificationShowWithImage(context, notificationIntent, imageURL, message, Title);

                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setAutoCancel(true)    //Automatically delete the notification
                                .setContentTitle(Title)
                                .setContentText(message)     //the message to display
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setSmallIcon(R.drawable.notific); //a small icon
                        builder.setContentIntent(intent);
                        // DEFAULT_ALL turns on sound, vibration and lights below Android O; from O
                        // onward the channel decides these.
                        builder.setDefaults(Notification.DEFAULT_ALL);

                        //Start for community notification sound off*************************
                        if (messageFor.toLowerCase().equals("communitypost")) {
                            // A community post the user muted goes out without sound and at
                            // default priority.
                            if (communityNotification.equals("mute")) {
                                // These builder settings take effect only below Android O; on O
                                // and later the muted channel created below controls sound and
                                // importance.
                                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                                builder.setSound(null);
                                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                            }
                        }
                        //end*******************************************************************
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                        // From Android O every notification needs a channel. Creating it on each
                        // notification does not reset an existing channel's sound or vibration.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // Create the NotificationChannel

                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = null;
                            //Start for community notification sound off*************************
                            if (messageFor.toLowerCase().equals("communitypost") && communityNotification.equals("mute")) {
                                // Muted community posts use a separate low-importance channel with
                                // no sound and a short pattern: wait 100 ms, vibrate 200 ms, pause
                                // 100 ms. Their title is replaced by a fixed community title.
                                CharSequence name = getString(R.string.community_channel_name);
                                String description = getString(R.string.community_channel_description);
                                importance = NotificationManager.IMPORTANCE_LOW;
                                mChannel = new NotificationChannel(getString(R.string.community_channel_Id), name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableLights(true);
                                mChannel.setLightColor(Color.RED);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 100});
                                mChannel.setSound(null, null);

                                builder.setContentTitle("Ibaadat community");
                                builder.setChannelId(getString(R.string.community_channel_Id));
                            } else {
                                // The default channel has high importance. Its pattern alternates
                                // wait and vibrate durations in milliseconds, starting with a 100
                                // ms wait, for 2800 ms in total. The literal name given here is
                                // what system settings shows for the channel.
                                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
                                mChannel.enableLights(true);
                                mChannel.setLightColor(Color.RED);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                            }
                            //End for community notification sound off*************************

                            // Configure the notification channel.
                            notificationManager.createNotificationChannel(mChannel);
                        }

                        // ID 0 is shared by every notification in this class, so each new one
                        // replaces the one still showing instead of stacking.
                        notificationManager.notify(0, builder.build());
                    }
                } catch (Exception ex) {

                }
            }
        }.execute(null, null, null);
    }

    /**
     * Downloads the picture at imageurl in the background and posts a big-picture notification
     * that opens intent. It always uses the default channel and DEFAULT_ALL, whatever messageFor
     * was.
     */
    private void NotificationShowWithImage(Context context, Intent intent, String imageurl, String message, String Title) {
        new AsyncTask<String, Void, Bitmap>() {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected Bitmap doInBackground(String... urls) {
                Bitmap mIcon11 = null;
                HttpURLConnection configureStatus = null;
                try {
                    // A malformed URL, an HTTP error, or data that decodeStream cannot decode (it
                    // returns null) all leave mIcon11 null. The notification is still posted, just
                    // without a picture.
                    configureStatus = (HttpURLConnection) new URL(imageurl).openConnection();
                    configureStatus.setDoInput(true);
                    configureStatus.connect();
                    InputStream inputStream = configureStatus.getInputStream();
                    try {
                        mIcon11 = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        // The stream is closed in its own finally before the outer finally
                        // disconnects, so both are released even when decoding throws.
                        inputStream.close();
                    }
                }catch (Exception ex)
                {
                } finally {
                    if (configureStatus != null) {
                        configureStatus.disconnect();
                    }
                }

                return mIcon11;
            }

            protected void onPostExecute(Bitmap result) {

                // Request code 1 matches the text path, so the same PendingIntent matching applies
                // and a newer notification's extras replace older ones for the same activity.
                PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // setSummaryText keeps the message visible in the expanded view, where the big
                // picture takes the place of the content text.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)    //Automatically delete the notification
                        .setContentTitle(Title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result).setSummaryText(message))
                        .setSmallIcon(R.drawable.notific); //a small icon
                builder.setContentIntent(pIntent);
                builder.setDefaults(Notification.DEFAULT_ALL);


                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Create the NotificationChannel
                    NotificationChannel mChannel;
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Same ID and settings as the default channel in NotificationShow, so both
                    // paths post to one channel.
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    // Configure the notification channel.
                    notificationManager.createNotificationChannel(mChannel);
                }

                // Shares ID 0 with the other paths, so it replaces whatever notification is
                // showing.
                notificationManager.notify(0, builder.build());

            }
        }.execute(null, null, null);
    }

    /**
     * Posts the update notice straight away on the calling thread, with no network request.
     * Tapping it fires ACTION_VIEW on the APP_LINK resource, so whichever app handles that link
     * opens.
     */
    public void NotificationForUpdate(String message, String Title) {

        //Open the app link
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.APP_LINK))), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The PendingIntent above uses request code 0 and FLAG_ONE_SHOT, so it can be sent only
        // once and is kept apart from the request-code-1 intents of content notifications.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(Title)
                .setContentText(message + "")     //the message to display
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message + ""))
                .setSmallIcon(R.drawable.notific);
        builder.setContentIntent(pIntent);
        // Below Android O this gives sound and lights without vibration; from O onward the shared
        // channel's settings, including vibration, apply instead.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentText(message + "");
        builder.setAutoCancel(true); //Automatically delete the notification

        //Notification channel for Android O and above*********************
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Posting to the shared channel with ID 0 means an update notice replaces any content
            // notification still showing, and the reverse.
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Configure the notification channel.
            notificationManager.createNotificationChannel(mChannel);
        }
        //End*******************************************************************************

        notificationManager.notify(0, builder.build());
    }
}
