/*
 * Shows a store screen with two lists: a trending list built from a cached JSON string, and a
 * product list fetched from the web service on a background thread and bound to a RecyclerView.
 * onCreateView fixes the category and subcategory ids, fills the trending list, then starts the
 * fetch. onPostExecute builds categoryGridViewAdapter over the parsed list and, when ads are
 * enabled, loads a native ad that insertAdsInMenuItems splices into that same list before
 * notifying the adapter. The adapter reads items through both its own data reference and the
 * fragment's al_smiles_list field, so both must point at one list. Tapping a product logs
 * analytics events and opens EcomProductType with that product's fields.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Adapter.TrendingAdapter;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UserId, webservice, IsGoogleAdsShowing and GetCountryPrefix are used here without being
 * declared, so they come from CommonCode or its supertypes.
 */
public class FragmentStore extends CommonCode {
    String _SubCategoryId, _CategoryId,_SubCategoryName,_InputFrom;
    RecyclerView songlist;
    ArrayList<Object> al_smiles_list;
    categoryGridViewAdapter adapter;
    Context context;
    /**
     * Kept so ShowTrending can find the trending RecyclerView after onCreateView has inflated the
     * layout.
     */
    View view;
    ArrayList<String> titles = new ArrayList<String>();
    /**
     * Holds native ads across calls so a later load can reuse the cached ad instead of requesting
     * again; only the first entry is ever placed in the list.
     */
    private final List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private AdLoader adLoader;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         view = inflater.inflate(R.layout.fragment_fragment_store, container, false);
        context = getContext();

        songlist = view.findViewById(R.id.gv_SongList);
        // Fills the inherited UserId with null when unset; the background request reads its own
        // copy with an empty default instead, so the request JSON carries an empty userId rather
        // than the text null.
        UserId = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null);

        // These fixed ids are non-empty and not "0", so categorySongListGridView always takes the
        // subcategory request branch.
        _SubCategoryId = "10590";
        _CategoryId = "11799";
        _SubCategoryName = "Ibaadat Store";
        _InputFrom = "";



        // Must run after view is assigned above, because it looks up the trending list inside that
        // layout.
        ShowTrending();



        categorySongListGridView("");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches and parses off the main thread, then builds the adapter on the main thread; the
     * Bitmap result type is unused and doInBackground always returns null.
     */
    private void categorySongListGridView(final String value) {
        new AsyncTask<String, Void, Bitmap>() {
            String Mainresult = "";
            private HashMap<String, String> map;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Bitmap doInBackground(String... object) {
                // A fresh list is created for each run, and the adapter built in onPostExecute
                // wraps this exact object.
                al_smiles_list = new ArrayList<Object>();
                try {
                    // If the fragment is detached, getActivity() returns null; the exception is
                    // swallowed, Mainresult stays empty, and the list ends up empty.
                    String UserId = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", "");

                    if (_SubCategoryId.length() > 0 && !_SubCategoryId.equals("0")) {
                        String inputJSONString = "{\"appDevId\":\"23\",\"userId\":\"" + UserId + "\",\"subCategoryId\":\"" + _SubCategoryId + "\",\"categoryId\":\"" + _CategoryId + "\",\"language\":\"custom\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        String Method = "wsAppSubCategoryWiseSongListOptimized";
                        Mainresult = webservice.invokeHelloWorldWS(inputJSONString, Method, "json");
                    } else {
                        String inputJSONString = "{\"appDevId\":\"23\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + _CategoryId + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
                        String Method = "wsAppCategoryWiseSongListOptimized";
                        Mainresult = webservice.invokeHelloWorldWS(inputJSONString, Method, "json");
                    }
                } catch (Exception e) {

                }

                try {
                    // An empty or failed response makes this constructor throw; the catch below
                    // leaves al_smiles_list empty, so the screen shows no products rather than
                    // crashing.
                    JSONObject jsonObject = new JSONObject(Mainresult);
                    JSONArray jsonArray = jsonObject.getJSONArray("Result");

                    // getString throws on any missing key, so one incomplete entry stops the loop
                    // and drops it and every entry after it, while entries already added are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);

                        String SongName = json_data.getString("songName");


                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("TAG_Song_Name", json_data.getString("songName"));
                        map.put("TAG_Song_ID", json_data.getString("songId"));
                        map.put("TAG_Category_ID", json_data.getString("categoryId"));
                        map.put("TAG_Picture_Path", json_data.getString("picturePath"));
                        map.put("TAG_Song_Path", json_data.getString("songPath"));
                        map.put("TAG_Artist_Name", json_data.getString("artistName"));
                        map.put("TAG_Lyrist_Name", json_data.getString("lyristName"));
                        map.put("TAG_Display_Type", json_data.getString("displayType"));
                        map.put("TAG_Category_Name", json_data.getString("categoryName"));
                        map.put("TAG_Favorite", json_data.getString("Favorite"));
                        map.put("TAG_Details", json_data.getString("description"));


                        al_smiles_list.add(map);

                    }
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap object) {

                // Detaches any earlier adapter before the new one, wrapping the freshly parsed
                // list, is attached.
                songlist.setAdapter(null);
                adapter = new categoryGridViewAdapter(context, al_smiles_list);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                songlist.setLayoutManager(mLayoutManager);
                songlist.setItemAnimator(new DefaultItemAnimator());
                songlist.setAdapter(adapter);
                // Ads are inserted only after the adapter exists, because insertAdsInMenuItems
                // ends by notifying it.
                if (IsGoogleAdsShowing()) {
                    loadNativeAds();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requires adapter to be set, which onPostExecute does before any ad insertion can call this.
     */
    void LoadList()
    {
        adapter.notifyDataSetChanged();
    }
    private void loadNativeAds() {

        // With a cached ad, no new request is made and the cached ad is inserted straight into the
        // current list.
        if (mNativeAds.isEmpty()) {

            adLoader = new AdLoader.Builder(getActivity(), getString(R.string.ad_unit_id))
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(unifiedNativeAd);
                        // isLoading turns false once the requested ads are done, so the insertion
                        // runs once after the last ad arrives instead of once per ad.
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }).withAdListener(
                            new AdListener() {
                                // A failed load adds nothing to mNativeAds, so the list is shown
                                // without ads.
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                }
                            }).build();

            // Load the Native ads.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        } else {
            insertAdsInMenuItems();
        }
    }
    private void insertAdsInMenuItems() {
        // Guards the get(0) below, which would throw on an empty cache.
        if(mNativeAds.size() <= 0)return;

        try {

            int size = al_smiles_list.size();
            // The loop runs two steps past the original size because each insertion shifts later
            // items right by one.
            int calculateAds = 2;
            // Place the loaded ad at every multiple of half the original list size
            for (int i = 0; i < size + calculateAds; i++) {

                // Ads go every size/2 slots, and the previous-item check keeps two ads from
                // sitting side by side. Example: size 10 gives step 5, so an ad goes in at index
                // 5, then at index 10 once the first ad has shifted the list. With size 0 or 1 the
                // step is 0, i % 0.0 is NaN, and nothing is inserted.
                if ((i % Math.ceil(size / 2) == 0) && i != 0 && !(al_smiles_list.get(i - 1) instanceof UnifiedNativeAd)) {


                    // The same ad object is inserted at every chosen slot.
                    al_smiles_list.add(i, mNativeAds.get(0));
                }
            }
            // The adapter's data is this same list object, so notifying it is enough to show the
            // inserted ads.
            LoadList();
        }catch(Exception e)
        {

        }
    }

    void ShowTrending()
    {
        try {
            // Trending items come from a JSON string held in PlayerConstants, not from a network
            // call; a parse failure is swallowed and the trending list stays empty.
            JSONObject ResponceURL = new JSONObject(PlayerConstants.UAT_ServiceResultUtililty);
            RecyclerView rv = view.findViewById(R.id.trendinglist);

            JSONArray j_category = ResponceURL.getJSONArray("TrendingData");
            TrendingAdapter adapter = new TrendingAdapter();

            TrendingAdapter.listdata adapter1= adapter.new listdata(getActivity(),false,j_category);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(linearLayoutManager);
            // Turning off nested scrolling lets this list move with its enclosing scroll container
            // instead of scrolling on its own.
            rv.setNestedScrollingEnabled(false);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter1);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * View type 0 is a native ad row and type 1 is a product row; getItemViewType chooses between
     * them by checking the item's class.
     */
    class categoryGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String categoryId;
        private final Context context;
        private final ArrayList<Object> data;

        public categoryGridViewAdapter(Context context, ArrayList<Object> data) {

            this.context = context;
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    View unifiedNative = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);

                    // The ad row is inflated from the ad_unified layout, and its holder is given
                    // the template's view id.
                    return new UnifiedNativeAdViewHolder(unifiedNative ,R.id.my_template);

                case 1:
                default:
                    View v1 = inflater.inflate(R.layout.prasadlist, parent, false);
                    return new ViewHolder(v1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {


                switch (getItemViewType(position)) {
                    case 0:
                        UnifiedNativeAdViewHolder adsholder = (UnifiedNativeAdViewHolder) holder;

                        // Reads the fragment's al_smiles_list rather than data; this works only
                        // while that field still refers to the list passed to the constructor.
                        UnifiedNativeAd nativeAd = (UnifiedNativeAd) al_smiles_list.get(position);
                        adsholder.getAdView().setNativeAd(nativeAd);

                        break;

                    case 1:
                        ViewHolder listHolderone = (ViewHolder) holder;
                        HashMap<String, String> innerData = ((HashMap<String, String>) data.get(position));

                        // The product image comes from the songPath field, trimmed, with a
                        // watermark shown until it loads.
                        Glide.with(context)
                                .load(((String) innerData.get("TAG_Song_Path")).trim())
                                .placeholder(R.drawable.watermark)
                                .into(listHolderone.mainImage);

                        listHolderone.position = position;

                        listHolderone.mainImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle paramsCancer = new Bundle();

                                paramsCancer.putString("item_category", "IbaadatStoreMorePage");
                                paramsCancer.putString("item_name", innerData.get("TAG_Song_Name"));
                                // The event name is prefixed with GetCountryPrefix(), so the same
                                // click is logged under a different name for each country prefix.
                                FirebaseAddAnalytics.AddEventLog(context,paramsCancer,GetCountryPrefix() + "IbaadatStoreProductClick");
                                Tracker.sendEvent(new Tracker.Event("IbaadatStoreProductClick").addCustom("Category", "IbaadatStoreMorePage").addCustom("Item", innerData.get("TAG_Song_Name")).setName("IbaadatStoreProductClick"));


                                // The store reuses the song-list fields for products: songPath
                                // carries the image, artistName the price, lyristName the US
                                // price, and picturePath the display type.
                                Intent mediaIntent = new Intent(context, EcomProductType.class);
                                // SINGLE_TOP reuses an EcomProductType instance that is already on
                                // top of the task instead of stacking a second one.
                                mediaIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mediaIntent.putExtra("categoryId", innerData.get("TAG_Category_ID"));
                                mediaIntent.putExtra("categoryName", innerData.get("TAG_Song_Name"));
                                mediaIntent.putExtra("categoryImage", innerData.get("TAG_Song_Path"));
                                mediaIntent.putExtra("displayType", innerData.get("TAG_Picture_Path"));
                                mediaIntent.putExtra("inputFrom", "SinglePage");
                                mediaIntent.putExtra("subCategoryName", _SubCategoryName);
                                mediaIntent.putExtra("subCategoryId", _SubCategoryId);
                                mediaIntent.putExtra("prasadDetails", innerData.get("TAG_Details"));
                                mediaIntent.putExtra("price", innerData.get("TAG_Artist_Name"));
                                mediaIntent.putExtra("priceUs", innerData.get("TAG_Lyrist_Name"));
                                mediaIntent.putExtra("contentId", innerData.get("TAG_Song_ID"));
                                startActivity(mediaIntent);


                            }
                        });

                        break;
                }


            } catch (Exception ex) {
                // Any bind failure, such as a failed cast, shows its message in a toast rather
                // than crashing the list.
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemViewType(int position) {

            if (al_smiles_list.get(position) instanceof UnifiedNativeAd) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public int getItemCount() {
            // Counts inserted ads too, because they are added into this same list.
            return data.size();
        }


        /**
         * Only mainImage is looked up; the other view fields stay null and must not be used
         * without binding them first.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mainImage = null, iconimg = null,iconpaidimg;
            public int position;
            TextView songName = null;


            public ViewHolder(View view) {
                super(view);

                mainImage = view.findViewById(R.id.songImageList);
            }
        }
    }
}
