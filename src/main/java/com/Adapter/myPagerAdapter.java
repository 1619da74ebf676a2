/*
 * Binds a list of banner records, each a string map, to the pages of a ViewPager. Each page shows
 * the banner image, a position counter and a lock badge when the banner is paid. A tap first logs
 * the same click to three analytics services. It then picks a target screen from the record's
 * Category_Mode value and copies record fields into that screen's Intent extras. Most branches
 * send the page at position 1 through LoadGoogleIntAd and start other positions with
 * startActivity. The badge and ad checks read shared static flags on PlayerConstants, so their
 * values when a page is built or tapped decide the result.
 */
package com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;
import com.obnetra.CatMore;
import com.obnetra.EcomMore;
import com.obnetra.EcomProductDetails;
import com.obnetra.EcomProductType;
import com.obnetra.ExoAudioPlayer;
import com.obnetra.ExoVideoPlayer;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.IbaadatOfTheDay;
import com.obnetra.PDFReader;
import com.obnetra.PlayerConstants;
import com.obnetra.Subscription;
import com.obnetra.WatchData;
import com.obnetra.ibaadat.R;
import com.obnetra.wallpaperplayerActivity;
import com.obnetra.youtubevideo_player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page count and content come entirely from bannerdata, which is held by reference. This class
 * never calls notifyDataSetChanged, so code that changes the list afterwards has to notify the
 * adapter itself.
 */
public class myPagerAdapter extends PagerAdapter {

    /**
     * Used for inflating, image loading, analytics and every startActivity call, so it must be
     * able to start activities.
     */
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * One map per banner, keyed by field names such as BannerImage, IsFree, Category_Mode,
     * BannerName, Category_ID and Song_Path. Several targets also receive the whole list as the
     * bannerData extra.
     */
    ArrayList<HashMap<String, String>> bannerdata;
    /**
     * Created once in the constructor and reused for every banner click event.
     */
    private final AppEventsLogger logger;

    public myPagerAdapter(Context context, ArrayList<HashMap<String, String>> bannerdata) {
        mContext = context;
        this.bannerdata = bannerdata;
        // The inflater is fetched once here rather than on each instantiateItem call.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public int getCount() {
        // Stays 0 when no list was supplied, so a null bannerdata gives an empty pager instead of
        // an exception.
        int count = 0;
        try {
            if (bannerdata != null) {
                count = bannerdata.size();
            }
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // check is enough to match a page to its key.
        return view == object;

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below, and
        // the pager expects instantiateItem to do that adding.
        final View itemView = mLayoutInflater.inflate(R.layout.pagerlayout, container, false);
        TextView index = itemView.findViewById(R.id.view_pager_index);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        ImageView proicon = itemView.findViewById(R.id.proicon);
        // Gives the banner image a 2:1 width-to-height ratio from the device width. A width of
        // 1080 sets the height to 540. While DeviceWidth is still 0, the layout's own height is
        // kept.
        if (PlayerConstants.DeviceWidth != 0) {
            imageView.getLayoutParams().height = PlayerConstants.DeviceWidth / 2;
            imageView.requestLayout();
        }
        // Glide fetches the BannerImage value into the image view and shows the watermark drawable
        // until the load finishes.
        Glide.with(mContext).load(bannerdata.get(position).get("BannerImage"))
                .placeholder(R.drawable.watermark)
                .into(imageView);
        container.addView(itemView);
        // One-based counter: with 5 banners, the page at position 2 shows 3/5.
        index.setText((position + 1) + "/" + bannerdata.size());

        // A valid coupon, reward or in-app subscription flag clears the badge first. Only when
        // none is set does an IsFree value of paid in any letter case, such as Paid, show the red
        // lock. If IsFree is missing, calling toLowerCase on null throws, and the empty catch
        // leaves the badge as inflated.
        try {
            String item = bannerdata.get(position).get("IsFree");
            if (PlayerConstants.isSubCouponValid) {
                proicon.setImageResource(0);
            } else if (PlayerConstants.isRewardAdsValid) {
                proicon.setImageResource(0);
            } else if (PlayerConstants.isIABSubscribed) {
                proicon.setImageResource(0);
            } else if (item.toLowerCase().equals("paid")) {
                proicon.setImageResource(R.drawable.lockedsmallred);
            } else {
                proicon.setImageResource(0);
            }
        } catch (Exception e) {
        }

        imageView.setOnClickListener(v -> {
            // The listener captures position, so each page reads its own record at tap time. A
            // missing Category_Mode makes the first comparison below throw after the analytics
            // calls have already run.
            String displayType = bannerdata.get(position).get("Category_Mode");
            // The Facebook event carries banner name, mode and category name with a value of 1.0.
            Bundle params3 = new Bundle();
            params3.putString("ITEM_NAME", bannerdata.get(position).get("BannerName"));
            params3.putString("Banner_Type", displayType);
            params3.putString("Category_Name", bannerdata.get(position).get("Category_Name"));
            logger.logEvent("BannerClick", 1.0, params3);

            // The Firebase bundle uses different keys from the Facebook one and carries the
            // category ID as item_id.
            Bundle params = new Bundle();
            params.putString("item_category", displayType);
            params.putString("item_name", bannerdata.get(position).get("Category_Name"));
            params.putString("item_id", bannerdata.get(position).get("Category_ID"));

            FirebaseAddAnalytics.AddEventLog(mContext, params, "BannerClick");
            // Taps on the first banner are logged a second time under their own event name,
            // reusing the same bundle.
            if (position == 0) {
                FirebaseAddAnalytics.AddEventLog(mContext, params, "IAM_FirstBannerClick");
            }
            // Kochava receives the mode and category name as custom fields.
            Tracker.sendEvent(new Tracker.Event("BannerClick")
                    .addCustom("Category", displayType)
                    .addCustom("Item", bannerdata.get(position).get("Category_Name"))
                    .setName("BannerClick"));

            // This if stands apart from the else-if chain below. A Category record starts CatMore
            // here, then passes through that chain without a match, because every later test
            // compares against a different string.
            if (displayType.equalsIgnoreCase("Category")) {

                Intent intent = new Intent(mContext, CatMore.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("BannerImage"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                // Position 1 goes through LoadGoogleIntAd, which wraps startActivity in a try.
                // Every other position calls startActivity without one. The same split recurs in
                // most branches below.
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            }
            // Builds the same CatMore extras as Category, except that subCategoryName comes from
            // BannerName instead of Category_Name.
            if (displayType.equalsIgnoreCase("SubCategory")) {

                Intent intent = new Intent(mContext, CatMore.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("BannerImage"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equals("Prasad")) {

                // Prasad, Mannat, Pooja and Donation build identical IbaadatOfTheDay extras.
                // displayType carries Picture_Path instead of a fixed value, and price and priceUs
                // come from Artist_Name and Lyrist_Name. These four comparisons are
                // case-sensitive, so prasad would not match.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("prasadDetails", bannerdata.get(position).get("Description"));
                intent.putExtra("price", bannerdata.get(position).get("Artist_Name"));
                intent.putExtra("priceUs", bannerdata.get(position).get("Lyrist_Name"));
                intent.putExtra("contentId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equals("PrasadList")) {

                // The list variants PrasadList, MannatList, PoojaList and DonationList differ from
                // the single ones. They send BannerName as the name, the fixed Default as
                // displayType and the whole banner list, and they send no price or content fields.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }

            } else if (displayType.equalsIgnoreCase("Ecom")) {

                // Ecom sends an empty categoryImage and passes Song_Id as contentId.
                Intent intent = new Intent(mContext, EcomProductType.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", "");
                intent.putExtra("displayType", "Default");
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("contentId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equalsIgnoreCase("EcomProduct")) {

                // EcomProduct identifies the product through the ProductId key rather than any
                // name field.
                Intent intent = new Intent(mContext, EcomProductDetails.class);
                intent.putExtra("displayType", "Default");
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("productId", bannerdata.get(position).get("ProductId"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equalsIgnoreCase("EcomList")) {

                // Unlike its neighbours, EcomList reads its image from Picture_Path and its
                // sub-category name from Song_Name.
                Intent intent = new Intent(mContext, EcomMore.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                // EcomList is the only branch that starts its screen directly even at position 1.
                mContext.startActivity(intent);

            } else if (displayType.equals("Mannat")) {

                // Same extras as the Prasad branch; only the matched mode string differs.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("prasadDetails", bannerdata.get(position).get("Description"));
                intent.putExtra("price", bannerdata.get(position).get("Artist_Name"));
                intent.putExtra("priceUs", bannerdata.get(position).get("Lyrist_Name"));
                intent.putExtra("contentId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equals("MannatList")) {

                // Same extras as PrasadList, including the whole banner list.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }

            }
            else if (displayType.equals("Pooja")) {
                // Same extras as the Prasad branch, for the Pooja mode.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("prasadDetails", bannerdata.get(position).get("Description"));
                intent.putExtra("price", bannerdata.get(position).get("Artist_Name"));
                intent.putExtra("priceUs", bannerdata.get(position).get("Lyrist_Name"));
                intent.putExtra("contentId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equals("PoojaList")) {

                // Same extras as PrasadList, for the PoojaList mode.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            }

            else if (displayType.equals("Donation")) {

                // Same extras as the Prasad branch, for the Donation mode.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Song_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("prasadDetails", bannerdata.get(position).get("Description"));
                intent.putExtra("price", bannerdata.get(position).get("Artist_Name"));
                intent.putExtra("priceUs", bannerdata.get(position).get("Lyrist_Name"));
                intent.putExtra("contentId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equals("DonationList")) {

                // Same extras as PrasadList, for the DonationList mode.
                Intent intent = new Intent(mContext, IbaadatOfTheDay.class);
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("categoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("categoryImage", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("displayType", "Default");
                intent.putExtra("bannerData", bannerdata);
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));

                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }

            } else if (displayType.equalsIgnoreCase("Audio")) {

                // Audio writes the track into shared static PlayerConstants fields before starting
                // the player, so these values replace whatever track was stored there before.
                // SongURL and SongPath both receive Song_Path.
                PlayerConstants.SongURL = bannerdata.get(position).get("Song_Path");
                PlayerConstants.SongPath = bannerdata.get(position).get("Song_Path");
                PlayerConstants.songName = bannerdata.get(position).get("Song_Name");
                PlayerConstants.catBindName = bannerdata.get(position).get("BannerName");
                Intent intent = new Intent(mContext, ExoAudioPlayer.class);
                intent.putExtra("Direct", "Direct");
                intent.putExtra("Clicked_Song_ID", bannerdata.get(position).get("Song_Id"));
                intent.putExtra("categoryId", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("songImage", bannerdata.get(position).get("Picture_Path"));
                intent.putExtra("CategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equalsIgnoreCase("Youtube")) {

                Intent intent = new Intent(mContext, youtubevideo_player.class);
                // FLAG_ACTIVITY_NO_HISTORY is added to the existing flags, so the player is not
                // kept on the back stack once the user leaves it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("SongPath", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("SongName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("Category_ID", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("CategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("SongId", bannerdata.get(position).get("Song_Id"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equalsIgnoreCase("Wallpaper")) {

                // Wallpaper passes the tapped banner's pager position as SongPosition, and the
                // category name serves as SongName, subCategoryName and CategoryName.
                Intent intent = new Intent(mContext, wallpaperplayerActivity.class);
                intent.putExtra("SongName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("SongId", bannerdata.get(position).get("Song_Id"));
                intent.putExtra("SongPosition", position);
                intent.putExtra("subCategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("CategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("Category_ID", bannerdata.get(position).get("Category_ID"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.equalsIgnoreCase("Video") || displayType.equalsIgnoreCase("Live Stream")) {

                // Video and Live Stream share ExoVideoPlayer. The raw mode string, in its original
                // case, is passed along as DisplayType.
                Intent intent = new Intent(mContext, ExoVideoPlayer.class);
                intent.putExtra("SongPath", bannerdata.get(position).get("Song_Path"));
                intent.putExtra("SongName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("Category_ID", bannerdata.get(position).get("Category_ID"));
                intent.putExtra("CategoryName", bannerdata.get(position).get("Category_Name"));
                intent.putExtra("subCategoryName", bannerdata.get(position).get("BannerName"));
                intent.putExtra("subCategoryId", bannerdata.get(position).get("SubCategory_ID"));
                intent.putExtra("SongId", bannerdata.get(position).get("Song_Id"));
                intent.putExtra("DisplayType", displayType);
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }

            } else if (displayType.toLowerCase().equals("surahbook")) {
                // surahbook, subscription and ibaadattv are compared after lowercasing with the
                // default locale, so any letter case matches. The PDF screen only receives the
                // banner name as its header.
                Intent intent = new Intent(mContext, PDFReader.class);
                intent.putExtra("HeaderName", bannerdata.get(position).get("BannerName"));
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            }
            else if (displayType.toLowerCase().equals("subscription")) {

                // The subscription screen is started with no extras.
                Intent intent = new Intent(mContext, Subscription.class);
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }
            } else if (displayType.toLowerCase().equals("ibaadattv")) {
                // The watch screen receives only the fixed name Watch, not any banner field.
                Intent intent = new Intent(mContext, WatchData.class);
                intent.putExtra("Name", "Watch");
                if (position == 1) {
                    LoadGoogleIntAd(intent, mContext);
                } else {
                    mContext.startActivity(intent);
                }

            }

            //Redirect
            else if (displayType.equals("Redirect")) {

                // Redirect opens Song_Path as a URI with ACTION_VIEW and leaves the system to
                // choose the handling app. Any exception while parsing or starting is discarded,
                // so a bad link or a missing handler gives no visible result.
                String link = bannerdata.get(position).get("Song_Path");

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    if (position == 1) {
                        LoadGoogleIntAd(intent, mContext);
                    } else {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned. The cast requires the root of
        // pagerlayout to be a CardView, or a ClassCastException is thrown.
        container.removeView((CardView) object);
    }

    /**
     * True only when neither the coupon flag nor the in-app subscription flag is set and a billing
     * client exists. The reward-ads flag that the badge logic checks is not read here.
     */
    public Boolean IsGoogleAdsShowing() {
        if (!PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null) {
            return true;
        }
        return false;
    }


    // Starts the given screen; both branches open it directly.
    void LoadGoogleIntAd(Intent intent, Context mContext) {
        // When ads are not showing, a null intent is skipped. When they are showing, it reaches
        // startActivity, and any exception from either call, such as a missing target activity, is
        // discarded.
        try {
            if (IsGoogleAdsShowing()) {
                mContext.startActivity(intent);
            } else if (intent != null) {
                mContext.startActivity(intent);
            }

        } catch (Exception e) {
        }
    }

}
