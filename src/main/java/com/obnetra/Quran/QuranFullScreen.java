/*
 * Shows the Quran for one language as a swipeable pager of page images, with bookmarks, a zoomable
 * overlay and an optional banner ad. onCreate applies the saved theme and reads the first image,
 * language and chapter table from the intent. ShowIntent then builds the list of page URLs in the
 * background and hands it to DuaPagerAdapter. The current page index is kept in the ReadCount
 * preferences under the language plus EbookPageIndex: onPageSelected writes it, and the bookmark
 * button, its first label and the pager restore read it. Bookmarks are rows in DatabaseHandler
 * keyed by page index, URL and language, shared by the toolbar button and each page's heart icon.
 */
package com.obnetra.Quran;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obnetra.BaseActivity;
import com.obnetra.DatabaseHandler;
import com.obnetra.FirebaseAddAnalytics;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class QuranFullScreen extends BaseActivity {

    /**
     * Holds the pages; it gets its adapter only after ShowIntent's background load finishes.
     */
    AutoScrollViewPager pager;
    /**
     * Page image URLs in page order, where index 0 is page 1. It stays null until onPostExecute
     * assigns a loaded list.
     */
    ArrayList<String> allData;
    /**
     * Chapter rows from the intent, each with initialPageNo, endPageNo and contentName, used to
     * map a page to its chapter name.
     */
    ArrayList<HashMap<String, String>> datalist;
    SharedPreferences customprefs;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ImageView photo_view;
    ImageView imgClose;

    /**
     * Name of the preferences file that stores the last viewed page for each language.
     */
    public static final String MY_PREFS_NAME = "ReadCount";
    /**
     * Time of the previous image tap in milliseconds. Together with currentTouchTime it detects a
     * double tap, and the pair is shared by every page.
     */
    private long lastTouchTime = 0;
    private long currentTouchTime = 0;
    DatabaseHandler db;

    String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customprefs = getSharedPreferences("CustomPreference", MODE_PRIVATE);
        // The theme must be set before setContentView so the layout inflates with it; an unknown
        // value leaves the default theme in place.
        String theme = customprefs.getString("theme", "white");
        switch (theme) {
            case "green":
                setTheme(R.style.GreenTheme);
                break;
            case "grey":
                setTheme(R.style.GreyTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
                break;
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "blue":
                setTheme(R.style.BlueTheme);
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
        setContentView(R.layout.activity_quran_full_screen);
        db = new DatabaseHandler(this);
        TextView txtHeader = findViewById(R.id.txtHeader);
        ImageView imgShareAll = findViewById(R.id.shareAll);
        imgShareAll.setVisibility(View.GONE);
        photo_view = findViewById(R.id.photo_view);
        imgClose = findViewById(R.id.imgClose);
        Button btnAddBookMark = findViewById(R.id.btnAddBookMark);

        Button btnFullScreen = findViewById(R.id.btnFullScreen);

        // Each of these extras must be present, because calling toString on a missing one throws.
        String streamURL = getIntent().getExtras().get("url").toString();
        language = getIntent().getExtras().get("language").toString();
        String chapterName = getIntent().getExtras().get("chaptername").toString();
        int pageNo = getIntent().getIntExtra("position", 0);
        pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = pref.edit();
        // Needs a serializable ArrayList of HashMaps, since the cast is unchecked and
        // GetChapterByPage relies on its keys.
        datalist = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("ChapterData");
        txtHeader.setText(chapterName);
        Glide.with(this).load(streamURL).into(photo_view);
        // Makes the single image zoomable until the pager's own pages load behind it.
        PhotoViewAttacher photoView = new PhotoViewAttacher(photo_view);
        photoView.setZoomable(true);
        photoView.setAllowParentInterceptOnEdge(true);
        photoView.setScale(10.0f);
        photoView.update();

        btnFullScreen.setOnClickListener(v -> finish());

        // The initial label uses the saved page index, as the bookmark button does. After that,
        // onPageSelected keeps the label in sync.
        if (db.CheckFavQuran(String.valueOf(pref.getInt(language + "EbookPageIndex", 0)), streamURL, language)) {
            btnAddBookMark.setText("Remove Bookmark");
        } else {
            btnAddBookMark.setText("Add Bookmark");
        }

        btnAddBookMark.setOnClickListener(v -> {
            // Bookmarks the page last saved by onPageSelected or the restore step, not a position
            // passed in.
            int PageNo = pref.getInt(language + "EbookPageIndex", 0);
            // Falls back to the intent's image URL while the page list is still loading.
            String pageUrl = allData == null ? streamURL : allData.get(PageNo);
            if (!db.CheckFavQuran(String.valueOf(PageNo), pageUrl, language)) {
                // Deleting by index before inserting keeps at most one row per page and language,
                // even if an older row has another URL.
                db.RemoveFavQuran(String.valueOf(PageNo), language);
                db.AddQuranFavItem(String.valueOf(PageNo), pageUrl, language);
                btnAddBookMark.setText("Remove Bookmark");
                Bundle add_stream_params = new Bundle();
                add_stream_params.putString("ITEM_NAME", "EQuranBookmark");
                FirebaseAddAnalytics.AddEventLog(this, add_stream_params, GetCountryPrefix() + "_" + language + "EQuranBookmark");
                // The toast shows the page number from 1, so stored index 4 reads as Page 5.
                Toast.makeText(this, "Page " + (PageNo + 1) + " added in Bookmark", Toast.LENGTH_SHORT).show();
            } else {
                db.RemoveFavQuran(String.valueOf(PageNo), language);
                btnAddBookMark.setText("Add Bookmark");
                Toast.makeText(this, "Page no " + (PageNo + 1) + " removed from Bookmark", Toast.LENGTH_SHORT).show();
            }
        });
        pager = findViewById(R.id.duapager);
        pager.setOnTouchListener((v, event) -> {
            PointF startPoint = new PointF();
            PointF mPoint = new PointF();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Keep the pager and its parents from intercepting touch events.
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    break;

            }
            // Returning false lets the pager still handle the swipe itself.
            return false;
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // apply writes asynchronously, so the saved index is ready for the bookmark button
                // and for the next launch.
                editor.putInt(language + "EbookPageIndex", position);
                editor.apply();
                txtHeader.setText(GetChapterByPage(position));
                // The label follows the newly selected page. allData is set here, because the
                // adapter that fires this was built from it.
                if (db.CheckFavQuran(String.valueOf(position), allData.get(position), language)) {
                    btnAddBookMark.setText("Remove Bookmark");
                } else {
                    btnAddBookMark.setText("Add Bookmark");
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Starts the page list load; the pager stays empty until it finishes.
        ShowIntent();
        final FrameLayout mAdView = findViewById(R.id.adView);
        // When ads are off, the container is hidden so it takes no space.
        if (IsGoogleAdsShowing()) {
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load hides the empty container.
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
            mAdView.setVisibility(View.GONE);
        }
        TopBarBackClick();
    }


    @Override
    public Boolean IsGoogleAdsShowing() {
        // Ads show only when there is no valid coupon, no in-app subscription, and a billing
        // client exists.
        return !PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null;
    }

    @Override
    public AdSize getAdSize(Context context) {
        // Use the full screen width in dp as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411.43, truncated to
        // 411.
        int adWidth = (int) (widthPixels / density);


        // Asks for an adaptive banner whose height suits that width in the current orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Returns the name of the first chapter whose inclusive page range holds the page, or a fixed
     * fallback if none does.
     */
    String GetChapterByPage(int pageNo) {
        String chapterName = "144 Surah";
        // Pager positions start at 0 but chapter ranges start at 1. Position 20 becomes page 21,
        // which matches a row spanning 20 to 22.
        pageNo = pageNo + 1;
        for (int i = 0; i < datalist.size(); i++) {
            // A missing or non-numeric page value throws NumberFormatException here.
            int initialpage = Integer.parseInt(datalist.get(i).get("initialPageNo"));
            int endpage = Integer.parseInt(datalist.get(i).get("endPageNo"));
            if (pageNo >= initialpage && pageNo <= endpage) {
                chapterName = datalist.get(i).get("contentName");
                break;
            }
        }
        return chapterName;
    }

    /**
     * Loads the page URL list off the main thread, then attaches the adapter and jumps to the
     * saved page on the main thread.
     */
    private void ShowIntent() {
        new AsyncTask<String, Void, String>() {


            // Never assigned, so doInBackground always returns null and onPostExecute reads only
            // pages.
            String s;
            ArrayList<String> pages;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... arg0) {

                // Any language other than Arabic, Hindi or Urdu leaves pages null.
                if (language.equals("Arabic")) {
                    String strrr = getResources().getString(R.string.surahbook1);
                    String strrr2 = getResources().getString(R.string.surahbook2);
                    String strrr3 = getResources().getString(R.string.surahbook3);
                    String strrr4 = getResources().getString(R.string.surahbook4);
                    // For Arabic, four string resources each hold space-separated URLs; joined in
                    // order, they form one page list.
                    String[] testValues = strrr.split(" ");
                    String[] testValues2 = strrr2.split(" ");
                    String[] testValues3 = strrr3.split(" ");
                    String[] testValues4 = strrr4.split(" ");
                    pages = new ArrayList<String>();
                    Collections.addAll(pages, testValues);
                    Collections.addAll(pages, testValues2);
                    Collections.addAll(pages, testValues3);
                    Collections.addAll(pages, testValues4);
                } else if (language.equals("Hindi")) {
                    try {
                        InputStream input = getAssets().open("hindi_book.txt");
                        // available() on an asset stream is used as the whole file size, so the
                        // file is read in a single call.
                        byte[] buf = new byte[input.available()];
                        input.read(buf);
                        input.close();
                        // Hindi and Urdu assets list one URL per CRLF-terminated line, and the
                        // platform default charset decodes the bytes.
                        String[] testValues = new String(buf).split("\r\n");
                        pages = new ArrayList<>();
                        Collections.addAll(pages, testValues);
                    } catch (IOException e) {
                    }
                } else if (language.equals("Urdu")) {
                    try {
                        InputStream input = getAssets().open("urdu_book.txt");
                        byte[] buf = new byte[input.available()];
                        input.read(buf);
                        input.close();
                        String[] testValues = new String(buf).split("\r\n");
                        pages = new ArrayList<>();
                        Collections.addAll(pages, testValues);
                    } catch (IOException e) {

                    }
                }
                return s;
            }

            @Override
            protected void onPostExecute(String strFromDoInBg) {
                // Keeps an earlier list if this load produced none.
                if (pages != null) {
                    allData = pages;
                }
                try {
                    DuaPagerAdapter myPagerAdapter = new DuaPagerAdapter(QuranFullScreen.this, allData);
                    pager.setAdapter(myPagerAdapter);
                    // Restores the last viewed page for this language. setCurrentItem clamps an
                    // index past the end.
                    int index = pref.getInt(language + "EbookPageIndex", 0);
                    pager.setCurrentItem(index);
                } catch (Exception e) {

                }

            }

        }.execute(null, null, null);
    }

    /**
     * Builds one page view per URL: the image, a heart icon for its bookmark state, and a page
     * counter. A double tap opens the image in the overlay.
     */
    class DuaPagerAdapter extends PagerAdapter {
        Context mContext;
        List<String> _array;
        LayoutInflater mLayoutInflater;


        public DuaPagerAdapter(Context context, List<String> arrays) {
            mContext = context;
            _array = arrays;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return _array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the inflated view itself, so identity is
            // the match.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            // Passing false lets the view be added to the container by hand a few lines below.
            View itemView = mLayoutInflater.inflate(R.layout.quranebooklayout, container, false);


            TextView txtView_Page_Index = itemView.findViewById(R.id.view_pager_index);
            ImageView myImageView = itemView.findViewById(R.id.imageView);
            ImageView imgFav = itemView.findViewById(R.id.imgFav);

            Glide
                    .with(mContext)
                    .load(_array.get(position))
                    .placeholder(R.drawable.watermark)
                    .into(myImageView);


            container.addView(itemView);
            // The icon reflects the stored state when the page is built. Pages the pager already
            // holds are not redrawn when the toolbar button changes the same row.
            if (db.CheckFavQuran(String.valueOf(position), _array.get(position), language)) {
                imgFav.setImageResource(R.drawable.fav_green);
            } else {
                imgFav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }
            imgFav.setOnClickListener(v -> {
                // This uses the same remove-then-add rule as the toolbar button, keyed on this
                // page's position.
                if (!db.CheckFavQuran(String.valueOf(position), _array.get(position), language)) {
                    db.RemoveFavQuran(String.valueOf(position), language);
                    db.AddQuranFavItem(String.valueOf(position), _array.get(position), language);
                    imgFav.setImageResource(R.drawable.fav_green);
                } else {
                    db.RemoveFavQuran(String.valueOf(position), language);
                    imgFav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

            });

            // Shows the page counter from 1, for example position 0 of 604 as 1/604.
            txtView_Page_Index.setText((position + 1) + "/" + _array.size());

            // A double tap opens the page in the zoomable full-screen view.
            myImageView.setOnClickListener(v -> {
                try {
                    // The first tap compares against 0, so it never opens the overlay. Only a
                    // second tap counts.
                    lastTouchTime = currentTouchTime;
                    currentTouchTime = System.currentTimeMillis();

                    // Taps at 1000 ms and 1500 ms differ by 500, under 700, so the overlay opens.
                    if (currentTouchTime - lastTouchTime < 700) {
                        photo_view.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.VISIBLE);


                        Glide.with(mContext)
                                .load(_array.get(position))
                                .into(photo_view);

                        PhotoViewAttacher photoView = new PhotoViewAttacher(photo_view);
                        photoView.setZoomable(true);
                        photoView.setAllowParentInterceptOnEdge(true);
                        photoView.setScale(10.0f);
                        // A single tap on the zoomed image hides the overlay and its close icon
                        // again.
                        photoView.setOnViewTapListener((view, x, y) -> {
                            photo_view.setVisibility(View.GONE);
                            imgClose.setVisibility(View.GONE);

                        });

                        photoView.update();

                    }
                } catch (Exception e) {
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page's root view, and removing it
            // frees the page.
            container.removeView((RelativeLayout) object);
        }

    }


}
