/*
 * Shows the push messages for the user id stored in preferences as a list, and opens the screen
 * that a tapped message points to. onCreate sets up an optional banner ad, a loader image, the
 * header and a home icon, then calls categorySongListGridView. That method fetches the messages on
 * a background thread, parses each into a map, records how many were listed and hands the maps to
 * categoryGridViewAdapter. Tapping a row turns empty ids into "0" and calls ShowIntent, which may
 * fetch content details and then picks a target activity by message type. Both background tasks
 * show loaderImage before their work and hide it afterwards.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity, whose helpers (TopBarBackClick, IsGoogleAdsShowing, getAdSize,
 * setHeader and the webservice object) are used here without being defined in this class.
 */
public class MyNotification extends BaseActivity {

    /**
     * Animated spinner created in onCreate. It is read by both background tasks, so it must exist
     * before categorySongListGridView or ShowIntent runs.
     */
    ImageView loaderImage;
    ListView songlist;
    /**
     * Filled from "MyPrefsFile" in onCreate with null as the default. The background tasks read
     * the same preference again themselves rather than using this field.
     */
    String UserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);

        // Same preference file and key that both network requests read.
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        UserId = prefs.getString("UserId", null);

        TopBarBackClick();

        final FrameLayout mAdView = findViewById(R.id.adView);
        // The ad container is filled only when IsGoogleAdsShowing returns true; otherwise it is
        // hidden so the layout does not keep an empty slot.
        boolean isshow= IsGoogleAdsShowing();
        if(isshow) {
            // The AdView is created in code and added to the FrameLayout before its size is set
            // and the ad is requested.
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });
        }else{
            mAdView.setVisibility(View.GONE);
        }
        // The spinner is not in the layout XML. Glide plays the omloadernew drawable into it, and
        // it is added to constrain_rel at spinner_dim square, centred, with a top margin of 150
        // pixels.
        loaderImage = new ImageView(this);
        Glide.with(this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(loaderImage));
        RelativeLayout constraintLayout = findViewById(R.id.constrain_rel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 150, 0, 0);
        constraintLayout.addView(loaderImage, params);

        songlist = findViewById(R.id.myNotification);
        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.MyNotification);

        ImageView topicon = findViewById(R.id.topicon);
        // The home icon clears the task and starts IbaadatOfTheDay as its new root, so Back does
        // not return here.
        topicon.setOnClickListener(view -> {
            Intent intent = new Intent(MyNotification.this, IbaadatOfTheDay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        ImageView shareAll = findViewById(R.id.shareAll);
        // The share button is hidden, and its click listener does nothing.
        shareAll.setVisibility(View.GONE);
        shareAll.setOnClickListener(view -> {

        });

        // Starts the first load as soon as the views are wired, since the list starts empty.
        categorySongListGridView("");
    }

    /**
     * Loads the user's messages off the main thread and fills songlist. The fromClick argument is
     * not read inside.
     */
    private void categorySongListGridView(String fromClick) {
        new AsyncTask<String, Void, Bitmap>() {
            String result = "";
            HashMap<String, String> map;
            // Filled in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute
            // only after doInBackground returns, so no locking is needed.
            final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                loaderImage.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... f_url) {
                // The default here is "" rather than null, so with no stored id the request
                // carries an empty userId string instead of the word null.
                String notificationUserId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId","");

                try {
                    // The request body is built by string concatenation, with the user id placed
                    // between quotes as it is.
                    String jsonString = "{\"appDevId\":\"23\",\"userId\":\"" + notificationUserId + "\"}";
                    // If this call throws, result stays "", the JSONObject constructor below
                    // throws, and the second catch leaves the list empty and the counter
                    // untouched.
                    result = webservice.invokeHelloWorldWS(jsonString, "wsDev_UserPushMessage", "json");

                } catch (Exception e) {
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Every entry must have all seven keys. getString throws on a missing key,
                    // which stops the loop with only the earlier entries kept and skips the
                    // counter write below.
                    JSONArray array = object.getJSONArray("Result");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);

                        map = new HashMap<>();
                        // The map keys text, type, time, categoryId, subCategoryId, contentId and
                        // imageURL are the ones the adapter and its click handler read.
                        map.put("text", json.getString("notificationText"));
                        map.put("type", json.getString("notificationType"));
                        map.put("time", json.getString("insertTime"));
                        map.put("categoryId", json.getString("categoryId"));
                        map.put("subCategoryId", json.getString("subCategoryId"));
                        map.put("contentId", json.getString("contentId"));
                        map.put("imageURL", json.getString("imageURL"));

                        al_smiles_list.add(map);
                    }
                    // The messages listed count as seen, so the header badge (current minus
                    // prev) stays clear. Written only when the whole array parsed.
                    SharedPreferences pref=getSharedPreferences("notifyCounter", 0);
                    SharedPreferences.Editor editor=pref.edit();
                    // Stores the number of entries, for example 5 when the array has five
                    // messages, whatever the earlier stored value was.
                    editor.putInt("prev_notifyCounter", array.length());
                    editor.commit();
                } catch (Exception ex) {
                }
                // The Bitmap result is always null. onPostExecute works from al_smiles_list
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                loaderImage.setVisibility(View.INVISIBLE);
                // An adapter is set even when the list is empty, which clears any earlier rows.
                categoryGridViewAdapter categoryAdapter = new categoryGridViewAdapter(MyNotification.this, al_smiles_list);
                songlist.setAdapter(categoryAdapter);
                setHeader(null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Adapter over the parsed message maps. Each row shows the text, the time and an image, and
     * opens the message's target when tapped.
     */
    class categoryGridViewAdapter extends BaseAdapter {
        String categoryId;
        private final Context context;
        private final ArrayList<HashMap<String, String>> data;

        public categoryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            categoryGridViewAdapter.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflates a row only when there is no recycled view. A recycled row brings its
            // ViewHolder from the view tag, which saves repeating the findViewById lookups.
            if (convertView == null) {
                viewHolder = new categoryGridViewAdapter.ViewHolder();
                rowView = inflater.inflate(R.layout.dev_notification_row, null);

                viewHolder.message = rowView.findViewById(R.id.tv_noti_msg);
                viewHolder.date = rowView.findViewById(R.id.tv_date);
                viewHolder.notirowrel = rowView.findViewById(R.id.notirowrel);
                viewHolder.imgNoti = rowView.findViewById(R.id.imgNoti);
                rowView.setTag(viewHolder);

            } else {
                viewHolder = (categoryGridViewAdapter.ViewHolder) rowView.getTag();
            }

            try {
                // A URL longer than 10 characters counts as a real image. Anything shorter, such
                // as "", shows the watermark drawable. A failure here only skips the image and
                // does not stop the row from binding.
                if(data.get(position).get("imageURL").length()>10) {
                    Glide.with(MyNotification.this).load(data.get(position).get("imageURL").trim()).placeholder(R.drawable.watermark).into(viewHolder.imgNoti);
                }else{
                    Glide.with(MyNotification.this).load(R.drawable.watermark).placeholder(R.drawable.watermark).into(viewHolder.imgNoti);
                }
            } catch (Exception ex) {
            }
            viewHolder.message.setText(data.get(position).get("text"));
            viewHolder.date.setText(data.get(position).get("time"));

            // The listener is set on every bind and captures the current position, so a recycled
            // row opens the message it now shows rather than the one it first showed.
            rowView.setOnClickListener(view -> {
                try {
                    String messageFor = data.get(position).get("type");
                    String categoryId = data.get(position).get("categoryId");
                    String subCategoryId = data.get(position).get("subCategoryId");
                    String contentId = data.get(position).get("contentId");

                    // An empty category, subcategory or content id becomes "0". The routing in
                    // ShowIntent treats "0" as missing and falls back to IbaadatOfTheDay.
                    if (categoryId.equals("")) {
                        categoryId = "0";
                    }
                    if (contentId.equals("")) {
                        contentId = "0";
                    }
                    if (subCategoryId.equals("")) {
                        subCategoryId = "0";
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", messageFor);
                    // Hands the normalised ids and the raw type string to ShowIntent. Any
                    // exception in building them, for example a missing map key, makes the tap do
                    // nothing.
                    ShowIntent(context, categoryId, subCategoryId, contentId, messageFor);

                } catch (Exception ignored) {
                }
            });

            // Records which item this recycled view now holds.
            viewHolder.position = position;
            return rowView;
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public int getCount() {
            // One row per parsed message, so the count is 0 when the fetch or the parse failed.
            return data.size();
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position. The maps carry no separate stable id.
            return i;
        }

        /**
         * Caches the row's child views so they are looked up once per inflated row.
         */
        class ViewHolder {
            public int position;
            TextView message;
            TextView date;
            ConstraintLayout notirowrel;
            ImageView imgNoti;
            TextView orderStatus;
            TextView itemName;
        }
    }

    /**
     * Opens the screen for one message. For every type except ordermedia it first fetches the
     * content names and paths, and it checks the ids after the fetch. CatId, subCatId and songId
     * are the row's categoryId, subCategoryId and contentId, with "0" meaning missing.
     */
    private void ShowIntent(Context context, String CatId, String subCatId, String songId, String messageFor) {
        new AsyncTask<String, Void, String>() {
            String Mainresult = "";
            final ArrayList serviceArray = new ArrayList();
            final ArrayList bannerdata = new ArrayList();
            // Every detail starts as "", so when the fetch is skipped or fails, the extras below
            // carry empty strings rather than null.
            String songName = "", picturePath = "", songPath = "", description = "", artistName = "", lyristName = "", catgeoryName = "", subCatgeoryName = "";

            @Override
            protected void onPreExecute() {
                loaderImage.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... param_url) {
                try {
                    // Unlike the message list request, the default is null here, and the id goes
                    // into the JSON without quotes, as a number or the literal null.
                    String id = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", null);

                    // Order media messages need only the ids already on hand, so no details are
                    // fetched for them.
                    if (!messageFor.toLowerCase().equals("ordermedia")) {
                        String jsonString = "{\"appDevId\":\"23\",\"userId\":" + id + ",\"songId\":\"" + songId + "\",\"categoryId\":\"" + CatId + "\",\"subCategoryId\":\"" + subCatId + "\"}";
                        Mainresult = webservice.invokeHelloWorldWS(jsonString, "wsAppDataForNotification_Devotional", "json");
                        JSONObject jsonObject1 = new JSONObject(Mainresult);
                        JSONArray detailInfo = jsonObject1.getJSONArray("ContentData");
                        // Each pass overwrites the same fields, so with several ContentData
                        // entries the last one's values are used.
                        for (int i = 0; i < detailInfo.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject jsonObject = detailInfo.getJSONObject(i);

                            catgeoryName = jsonObject.getString("categoryName");
                            subCatgeoryName = jsonObject.getString("subCategoryName");

                            songName = jsonObject.getString("songName");
                            picturePath = jsonObject.getString("picturePath");
                            songPath = jsonObject.getString("songPath");
                            description = jsonObject.getString("description");
                            artistName = jsonObject.getString("artistName");
                            lyristName = jsonObject.getString("lyristName");
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    loaderImage.setVisibility(View.GONE);
                    // The fallback target whenever the type is unknown or an id the chosen screen
                    // needs is "0". FLAG_ACTIVITY_SINGLE_TOP reuses an IbaadatOfTheDay already on
                    // top of the stack.
                    final Intent intent = new Intent(MyNotification.this, IbaadatOfTheDay.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Types are compared in lower case, so "UserAccount" and "useraccount" both
                    // match. The branches are checked in order, and the first match wins.
                    if (messageFor.toLowerCase().equals("useraccount")) {
                        Intent i = new Intent(context, MyAccount.class);
                        startActivity(i);
                    } else if (messageFor.toLowerCase().equals("ordermedia")) {
                        Intent i = new Intent(context, OrderMedia.class);
                        i.putExtra("orderId", CatId);
                        i.putExtra("orderType", songId);

                        // Order media needs the order id, carried in CatId, and the order type,
                        // carried in songId. For example CatId "12" with songId "0" falls back to
                        // IbaadatOfTheDay.
                        if (CatId.equals("0") || songId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(i);
                        }
                    } else if (messageFor.toLowerCase().contains("audio")) {
                        // The shared PlayerConstants state is overwritten and SONGS_LIST is
                        // cleared even when the fallback screen is opened instead of the player.
                        PlayerConstants.catID = CatId;
                        PlayerConstants._CategoryId = CatId;
                        PlayerConstants._SubCategoryId = subCatId;
                        PlayerConstants.SongURL = songPath;
                        PlayerConstants.SongPath = songPath;
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.SONG_NUMBER = 0;
                        PlayerConstants.songName = songName;
                        PlayerConstants.SONGS_LIST.clear();
                        PlayerConstants.catBindName = subCatgeoryName;
                        Intent i = new Intent(context, ExoAudioPlayer.class);
                        i.putExtra("Clicked_Song_ID", songId);
                        i.putExtra("SongPath", songPath);
                        i.putExtra("SongName", songName);
                        i.putExtra("songImage", picturePath);
                        i.putExtra("categoryId", CatId);
                        i.putExtra("CategoryName", catgeoryName);
                        i.putExtra("subCategoryName", subCatgeoryName);
                        i.putExtra("subCategoryId", subCatId);
                        i.putExtra("SongId", songId);
                        // The player needs all three ids. Any one of them set to "0" sends the
                        // user to the fallback screen.
                        if (CatId.equals("0") || songId.equals("0") || subCatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(i);
                        }
                    } else if (messageFor.toLowerCase().equals("video")) {
                        Intent i2 = new Intent(context, ExoVideoPlayer.class);
                        // The video player gets empty song path and name, and is given the ids and
                        // "notification" as its source instead.
                        i2.putExtra("SongPath", "");
                        i2.putExtra("SongName", "");
                        i2.putExtra("Category_ID", CatId);
                        i2.putExtra("CategoryName", catgeoryName);
                        i2.putExtra("subCategoryName", subCatgeoryName);
                        i2.putExtra("subCategoryId", subCatId);
                        i2.putExtra("inputFrom", "notification");
                        i2.putExtra("DisplayType", "Video");
                        i2.putExtra("SongId", songId);
                        if (CatId.equals("0") || songId.equals("0") || subCatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(i2);
                        }
                    } else if (messageFor.equalsIgnoreCase("Youtube")) {
                        Intent i = new Intent(context, youtubevideo_player.class);
                        i.putExtra("SongPath", songPath);
                        i.putExtra("SongName", songName);
                        i.putExtra("Category_ID", CatId);
                        i.putExtra("subCategoryName", subCatgeoryName);
                        i.putExtra("subCategoryId", subCatId);
                        i.putExtra("CategoryName", catgeoryName);
                        i.putExtra("DisplayType", "Youtube");
                        i.putExtra("SongId", songId);
                        if (CatId.equals("0") || songId.equals("0") || subCatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(i);
                        }
                    } else if (messageFor.toLowerCase().equals("subcategory")) {

                        Intent in = new Intent(context, CatMore.class);
                        in.putExtra("categoryId", CatId);
                        in.putExtra("categoryName", catgeoryName);
                        in.putExtra("categoryImage", "");
                        in.putExtra("displayType", "Default");
                        in.putExtra("inputFrom", "notification");
                        in.putExtra("subCategoryName", subCatgeoryName);
                        in.putExtra("GodName", catgeoryName);
                        in.putExtra("subCategoryId", subCatId);
                        // A subcategory listing needs only the category and subcategory ids. The
                        // content id is not checked.
                        if (CatId.equals("0") || subCatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(in);
                        }
                    } else if (messageFor.toLowerCase().equals("wallpaper")) {
                        Intent in = new Intent(context, wallpaperplayerActivity.class);
                        in.putExtra("SongName", "");
                        in.putExtra("SongId", songId);
                        in.putExtra("SongPosition", "1");
                        in.putExtra("subCategoryName", subCatgeoryName);
                        in.putExtra("subCategoryId", subCatId);
                        in.putExtra("Category_ID", CatId);
                        in.putExtra("CategoryName", subCatgeoryName);
                        // All three ids must be set. CategoryName is filled from the subcategory
                        // name.
                        if (CatId.equals("0") || songId.equals("0") || subCatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(in);
                        }
                    } else if (messageFor.toLowerCase().equals("ecomproduct")) {
                        Intent in = new Intent(context, EcomProductType.class);
                        in.putExtra("categoryId", CatId);
                        // The product type screen takes the fetched songName and picturePath as
                        // its category name and image, and CatId as both category and subcategory
                        // id.
                        in.putExtra("categoryName", songName);
                        in.putExtra("categoryImage", picturePath);
                        in.putExtra("displayType", "Default");
                        in.putExtra("inputFrom", "SinglePage");
                        in.putExtra("subCategoryName", subCatgeoryName);
                        in.putExtra("subCategoryId", CatId);
                        in.putExtra("contentId", songId);
                        if (CatId.equals("0") || songId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(in);
                        }
                    } else if (messageFor.toLowerCase().equals("ecomproductdetails")) {
                        Intent in = new Intent(context, EcomProductDetails.class);
                        // The product id comes from CatId, the only id this branch checks.
                        in.putExtra("productId", CatId);
                        if (CatId.equals("0")) {
                            startActivity(intent);
                        } else {
                            startActivity(in);
                        }
                    } else if (messageFor.toLowerCase().equals("subscription")) {
                        Intent in = new Intent(context, Subscription.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("dua")) {
                        Intent in = new Intent(context, DuasActivity.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("duawallpaper")) {
                        Intent in = new Intent(context, DuaWallpaper.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("tasbih")) {
                        Intent in = new Intent(context, Tasbih.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("surahbook")) {
                        // The PDF screen's header is the fetched songName, which is "" when the
                        // fetch failed.
                        Intent in = new Intent(context, PDFReader.class);
                        in.putExtra("HeaderName", songName);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("99names")) {
                        Intent in = new Intent(context, ANameActivity.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("compass")) {
                        Intent in = new Intent(context, CompassActivity.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("subscription")) {
                        Intent in = new Intent(context, Subscription.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("mosque")) {
                        Intent in = new Intent(context, MapsActivity.class);
                        startActivity(in);
                    } else if (messageFor.toLowerCase().equals("halal")) {
                        Intent in = new Intent(context, HalalActivity.class);
                        startActivity(in);
                    } else {
                        // Unrecognised types, as well as types with no branch of their own, open
                        // IbaadatOfTheDay.
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }.execute(null, null, null);
    }
}
