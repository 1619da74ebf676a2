/*
 * Hosts the Quran section as a two-page pager: an audio/video fragment and an e-book fragment,
 * kept in step with a tab strip. onCreate wires the tabs and pager, picks the starting page from
 * the launching intent, tints the bottom bar for the saved theme, and sets up a banner ad and a
 * horizontal utility list from values shared through PlayerConstants. The tab listener releases
 * the audio/video player when the e-book tab is chosen and rebinds it on return, using the
 * fragment reference stored by MyAdapter. The audio/video page calls MinimizeVideo and
 * MaximizeVideo to switch between normal and full-screen landscape layouts, and onBackPressed
 * stops the background audio service before leaving.
 */
package com.obnetra.Quran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Adapter.HorizontalAdapter;
import com.Adapter.onClickInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.obnetra.AudioPlayerService;
import com.obnetra.BaseActivity;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.PlayerConstants;
import com.obnetra.UtilFunctions;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.ForceUpdateChecker;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QuranMaster extends BaseActivity implements ForceUpdateChecker.OnUpdateNeededListener
{
    TabLayout tabLayout;

    ViewPager viewPager;

    QuranAV _QuranAV;

    QuranEBook _QuranEBook;

    CardView cardTabs;

    LinearLayout linBottom, linlay;

    /**
     * False only while the video is maximized; MaximizeVideo clears it and MinimizeVideo sets it
     * again.
     */
    boolean isBackAllow = true;

    private QuranAV _currentFragment;

    private int land = 0;

    /**
     * Private preference file read in onCreate for the "theme" key.
     */
    SharedPreferences customprefs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        customprefs = getSharedPreferences("CustomPreference", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quran_master);

        TopBarBackClick("quran");

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText("Quran");

        ImageView imgShareALL = findViewById(R.id.shareAll);
        imgShareALL.setVisibility(View.GONE);

        ConstraintLayout tool_constrainMenu = findViewById(R.id.tool_constrainMenu);
        tool_constrainMenu.setVisibility(View.VISIBLE);

        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        cardTabs = findViewById(R.id.cardTabs);
        linBottom = findViewById(R.id.linBottom);
        linlay = findViewById(R.id.linlay);

        // With no saved theme the default "white" applies, so a fresh install gets the dark-card
        // tint on the bottom icons. Any other theme keeps the layout's own icon colours.
        String theme = customprefs.getString("theme", "white");
        if (theme.equals("white") || theme.equals("themethree") || theme.equals("themefour")) {
            ImageView imgCommunity = findViewById(R.id.btm_community);
            ImageView imgSub = findViewById(R.id.btm_customize);
            ImageView imgCart = findViewById(R.id.btm_cart);
            ImageView imgHome = findViewById(R.id.btm_Home);
            imgCommunity.setColorFilter(getResources().getColor(R.color.darkcard));
            imgSub.setColorFilter(getResources().getColor(R.color.darkcard));
            imgCart.setColorFilter(getResources().getColor(R.color.darkcard));
            imgHome.setColorFilter(getResources().getColor(R.color.darkcard));

            ImageView imgTheme = findViewById(R.id.btm_subs);
            imgTheme.setColorFilter(getResources().getColor(R.color.darkcard));
        }

        // The Quran icon and label are always green and bold, whatever the theme, to mark the
        // current section of the bottom bar.
        ImageView imgView = findViewById(R.id.btm_quran);
        imgView.setColorFilter(getResources().getColor(R.color.green));

        TextView txtQuran = findViewById(R.id.btm_txtQuran);
        txtQuran.setTextColor(getResources().getColor(R.color.green));
        txtQuran.setTypeface(txtQuran.getTypeface(), Typeface.BOLD);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // add page change listener to viewpager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // add onTabSelectedListener to swipe views
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Together with the page-change listener above, this keeps tab and page in sync in
                // both directions: swiping moves the tab and tapping a tab moves the pager.
                viewPager.setCurrentItem(tab.getPosition());

                if(tab.getPosition() == 1)
                {
                    // _QuranAV is assigned only when MyAdapter.getItem creates page 0, so it can
                    // still be null here. Leaving the audio/video tab for the e-book tab releases
                    // its player; coming back reloads it.
                    if(_QuranAV != null)
                        _QuranAV.ReleasePlayer();
                }
                else if(_QuranAV != null && _QuranAV.player == null)
                    _QuranAV.BindData(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(), 2);
        // With two pages and an off-screen limit of 2, both fragments stay alive, so leaving the
        // audio/video page doesn't destroy it; the player is freed explicitly through
        // ReleasePlayer instead.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // The optional "position" extra picks the opening tab. It is cast straight to int, so
        // callers must pass an Integer, and it must be 0 or 1 because getTabAt returns null for
        // any other index.
        int position = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.get("position") != null)
                position = (int) extras.get("position");
        }
        tabLayout.getTabAt(position).select();

        ImageView imgCloseAd = findViewById(R.id.imgCloseAd);
        ImageView imgRemoveAds = findViewById(R.id.imgRemoveAds);
        // Close only hides both promo views and logs a "RemoveAds_close" analytics event; the
        // remove-ads button below also hides them but hands off to AdsCloseClick instead of
        // logging.
        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);

                Bundle bnBundle = new Bundle();
                bnBundle.putString("item_category", "RemoveAds_close");
                FirebaseAddAnalytics.AddEventLog(QuranMaster.this, bnBundle, "RemoveAds_close");
            }
        });
        imgRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);

                AdsCloseClick(imgRemoveAds);
            }
        });

        FrameLayout mAdView = findViewById(R.id.adView);

        // Ads run only for users with no valid coupon and no in-app subscription, and only once a
        // billing client exists (see IsGoogleAdsShowing).
        if(IsGoogleAdsShowing()) {

            imgRemoveAds.setVisibility(View.GONE);
            imgCloseAd.setVisibility(View.GONE);

            String strImgUrl = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
            // A non-empty stored country code that isn't "in" in any letter case selects the
            // second banner image.
            if (!PlayerConstants._CountryCode.toLowerCase().equals("in") && !PlayerConstants._CountryCode.equals(""))
                strImgUrl = "http://mobileapps.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif";

            // Using the current time as the cache signature gives every load a new key, so Glide
            // fetches the GIF again each time the screen is created instead of reusing a cached
            // copy.
            Glide.with(this).asGif().load(strImgUrl).placeholder(R.drawable.header)
                    .signature(new ObjectKey(System.currentTimeMillis())).into(imgRemoveAds);

            // The AdView is built in code and placed inside the layout's FrameLayout, so its
            // adaptive size can be computed from the screen width before the request is made.
            AdView mAdViewThis = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdViewThis.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(mAdViewThis);

            mAdViewThis.setAdSize(getAdSize(this));

            mAdViewThis.loadAd(adRequest);

            mAdViewThis.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                    // A failed load hides the whole container so no empty band is left on screen.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {

            // With ads off, the container is hidden and no ad request is made.
            mAdView.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString("name", "QuranMainPageOpen");
        AddFacebookEvent("QuranMainPageOpen", bundle, null);

        CardView cardHorizontal = findViewById(R.id.cardHorizontalnew);
        // The list comes from shared static state. The card shows when the list exists and hides
        // again when it is empty; when the list is null the card is hidden in the else branch.
        if(PlayerConstants.HorizontalList != null) {
            if (cardHorizontal != null)
                cardHorizontal.setVisibility(View.VISIBLE);

            if (PlayerConstants.HorizontalList.size() == 0)
                cardHorizontal.setVisibility(View.GONE);

            final RecyclerView recyclerHorizontal = findViewById(R.id.horizontalUtilityListnew);

            if (recyclerHorizontal != null) {
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

                if (PlayerConstants.HorizontalList != null) {
                    final ArrayList _horizonatal_list = PlayerConstants.HorizontalList;

                    // A tap passes the clicked index together with the captured list to SetClicks
                    // in the base activity.
                    onClickInterface sample_list = (onClickInterface) clickedPosition -> {

                        SetClicks(clickedPosition, _horizonatal_list);
                    };

                    recyclerHorizontal.setAdapter(new HorizontalAdapter(this, _horizonatal_list, sample_list, "inner", -1));
                    recyclerHorizontal.setLayoutManager(horizontalLayoutManager);
                    recyclerHorizontal.setItemAnimator(new DefaultItemAnimator());

                    final ImageView listLeftArrow = findViewById(R.id.listLeftArrownew);
                    final ImageView listRightArrow = findViewById(R.id.listRightArrownew);

                    recyclerHorizontal.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

                            // Both arrows are hidden first and then exactly one is shown. For
                            // example, with 5 items, once item 4 is fully visible the end is
                            // reached and the left arrow appears. Any other state shows the right
                            // arrow, including -1 when no item is fully visible.
                            listLeftArrow.setVisibility(View.GONE);
                            listRightArrow.setVisibility(View.GONE);

                            if (llm != null && llm.findLastCompletelyVisibleItemPosition() == _horizonatal_list.size() - 1) {
                                listLeftArrow.setVisibility(View.VISIBLE);
                            } else {
                                listRightArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        } else {
            if (cardHorizontal != null)
                cardHorizontal.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when all three conditions hold. Any active coupon or subscription, or a
     * billing client not yet created, turns ads off.
     */
    @Override
    public Boolean IsGoogleAdsShowing() {

        return  (!PlayerConstants.isSubCouponValid &&
                !PlayerConstants.isIABSubscribed &&
                PlayerConstants.mBilling_Client != null);
    }

    /**
     * Converts the screen width from pixels to density-independent units for an adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp. The banner height is
     * then chosen for that width in the current orientation.
     */
    @Override
    public AdSize getAdSize(@NonNull Context context) {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
    }

    /**
     * Callback from the ForceUpdateChecker registered in onCreate. The dialog can't be cancelled
     * with back or an outside tap, so the user must choose Update, which opens the given URL, or
     * Later.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl, String strUpdateTitle)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage(strUpdateTitle)
                .setPositiveButton("Update",
                        (dialog12, which) -> redirectStore(updateUrl))
                .setNegativeButton("Later",
                        (dialog1, which) -> dialog1.dismiss()).setCancelable(false)
                .create();
        dialog.show();
    }

    private void redirectStore(String updateUrl)
    {
        // ACTION_VIEW on the update URL lets the system choose the handler, such as a store app or
        // a browser. NEW_TASK starts it in its own task.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        QuranMaster.this.startActivity(intent);
    }

    /**
     * Supplies the two pager pages. getItem runs only when the fragment manager needs a new
     * fragment for a position, and that is the point where the activity's _QuranAV and _QuranEBook
     * references are set.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        // integer to count number of tabs
        int totalTabs;

       public MyAdapter(Context c, FragmentManager fm, int totalTabs) {
            super(fm);
            this.totalTabs = totalTabs;
        }

        // return fragment with respect to position
        @Override
        public Fragment getItem(int position) {
            // Only a count of 2 is handled. Any other count, or a position outside 0 and 1, gets
            // null.
            if(totalTabs==2) {
                if (position == 0) {
                    _QuranAV = new QuranAV();
                    return _QuranAV;
                } else if (position == 1) {
                    _QuranEBook = new QuranEBook();
                    return _QuranEBook;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    /**
     * Stops the audio service, if it is running, before the normal back handling, so playback
     * started from this screen doesn't continue after leaving it.
     */
    @Override
    public void onBackPressed() {

        Intent serviceIntent = new Intent(this, AudioPlayerService.class);
        if(UtilFunctions.isServiceRunning(AudioPlayerService.class.getName(), this)) {
            stopService(serviceIntent);
        }

        super.onBackPressed();
    }

    /**
     * Shows a thank-you dialog, then after 2500 ms the timer task dismisses it, sends the user to
     * the home screen and finishes this activity. Cancelling the timer inside its own task ends
     * the timer thread once it has fired.
     */
    void LoadThankMessage(){

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(QuranMaster.this);
        builder.setTitle("Prayer Companion");
        builder.setMessage("Thank you for using the Prayer Companion app.");

        builder.setCancelable(true);

        final androidx.appcompat.app.AlertDialog closedialog = builder.create();

        closedialog.show();

        final Timer closeTimer = new Timer();
        closeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                closeTimer.cancel();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory( Intent.CATEGORY_HOME );
                homeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(homeIntent);
                QuranMaster.this.finish();
            }
        }, 2500);
    }

    /**
     * Reverses MaximizeVideo: it returns to portrait first, then restores the tab card, bottom bar
     * and linlay and allows back again.
     */
    public void MinimizeVideo()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cardTabs.setVisibility(View.VISIBLE);
        linBottom.setVisibility(View.VISIBLE);
        linlay.setVisibility(View.VISIBLE);
        isBackAllow = true;
        land = 0;
    }

    /**
     * Hides the tab card, bottom bar and linlay so the video can fill the screen, blocks back via
     * isBackAllow, and only then forces landscape.
     */
    public void MaximizeVideo()
    {
        cardTabs.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        linlay.setVisibility(View.GONE);
        isBackAllow = false;
        land = 0;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onResume()
    {
        // Runs on every return to the screen, so the toolbar's azan click handling and the prayer
        // timings are set up again with the non-forced (false) flag.
        super.onResume();
        TopToolBarClickAzan(QuranMaster.this);
        GetPrayerTimingBase(false, QuranMaster.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled; results for any other code are ignored after the
        // superclass call.
        switch (requestCode) {
            case 2: {

                // An empty result array, as when the request is interrupted, counts as a denial,
                // as does a refusal of the first permission.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // When permission is granted, the prayer timing lookup is run again with the
                    // forced (true) flag.
                    GetPrayerTimingBase(true, QuranMaster.this);

                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle("Prayer Companion");
                    builder.setMessage("We are unable to access your location, please allow it manually.");

                    builder.setCancelable(true);
                    builder.setPositiveButton("Set Now", (dialog, which) -> {

                        // Opens this app's own details page in system settings, found through a
                        // "package:" URI with the app's package name, so the user can grant the
                        // permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    });
                    builder.setNegativeButton(
                            "Later",
                            (dialog, id) -> {
                                dialog.dismiss();
                            });

                    androidx.appcompat.app.AlertDialog diag = builder.create();
                    diag.show();
                }
            }
            break;
        }
    }
}
