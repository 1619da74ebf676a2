/*
 * Shows a swipeable reader whose pages come from four text resources. A background task splits
 * each resource on single spaces, and the pieces are joined in order into one list.
 * DuaPagerAdapter then loads each piece into a page image through Glide and adds a page counter.
 * Whenever the selected page changes it is saved under "PageIndex" in the "ReadCount" preferences,
 * and after the adapter is set that value is read back, so the reader reopens on the last page
 * seen. A loader image covers the wait, a banner ad is added only when IsGoogleAdsShowing allows
 * it, and an open event is logged on creation.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDFReader extends BaseActivity  {
    ImageView imgClose;
    TextView topHeader;
    AutoScrollViewPager pager;
    ArrayList<String> pager_data;
    /**
     * Preferences file name shared by the page-change listener, which writes PageIndex, and the
     * load step in ShowIntent, which reads it back.
     */
    public static final String MY_PREFS_NAME = "ReadCount";
    ImageView pg1;
    TextView catName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfreader);
        TopBarBackClick("surahbook");

        FrameLayout mAdView = findViewById(R.id.adView);
        // Without ads the container is hidden at once. With ads it stays visible until
        // onAdFailedToLoad hides it, so a failed request leaves no empty gap in the layout.
        if(IsGoogleAdsShowing())
        {
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            // The ad size is set before loadAd, which the ads library requires for a banner
            // request.
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                }


            });
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }


        // The loader is built in code with an animated drawable loaded by Glide. It is kept in pg1
        // so ShowIntent can toggle it and the share button can pass it to CustomShare.
        pg1 = new ImageView(PDFReader.this);
        Glide.with(PDFReader.this).
                load(R.drawable.omloadernew)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new DrawableImageViewTarget(pg1));

        RelativeLayout reLay = findViewById(R.id.constrain_rel);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim),getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // setMargins takes raw pixels, so this 150 offset below centre looks larger or smaller
        // depending on screen density.
        layoutParams.setMargins(0, 150, 0, 0);
        pg1.setScaleType(ImageView.ScaleType.FIT_XY);
        reLay.addView(pg1, layoutParams);
        // Stays hidden until onPreExecute in ShowIntent makes it visible, and onPostExecute hides
        // it again.
        pg1.setVisibility(View.GONE);

        catName = findViewById(R.id.catName);
        topHeader = findViewById(R.id.txtHeader);
        // Most callers name the header (HeaderName); More sends none and gets the book's name.
        String headerName = getIntent().getStringExtra("HeaderName");
        topHeader.setText(headerName != null ? headerName : getString(R.string.SurahBook));
        imgClose = findViewById(R.id.imgClose);
       final ImageView view = findViewById(R.id.photo_view);

        // The close button hides both the photo view and itself in one step.
        imgClose.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
        });
        // One editor is created here and reused by every page change instead of being opened per
        // event.
        final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        pager = findViewById(R.id.duapager);
        // Asks the parent not to intercept down, move and up events, so swipes stay with the
        // pager. Returning false still lets the ViewPager handle the event itself.
        pager.setOnTouchListener((v, event) -> {

            PointF downP = new PointF();
            PointF curP = new PointF();

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP) {

                ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                if (curP.x == downP.x)
                {
                    float curY = curP.y;
                    float downY = downP.y;
                }

            }
            return false;
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
                    // commit writes synchronously, so the latest zero-based position is already
                    // stored if the screen closes right after a swipe. Each new selection
                    // overwrites the previous value.
                    editor.putInt("PageIndex", position);
                    editor.commit();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        ImageView topIcon = findViewById(R.id.topicon);
        topIcon.setOnClickListener(v -> {
            Intent intent = new Intent(PDFReader.this, IbaadatOfTheDay.class);
            // NEW_TASK with CLEAR_TASK makes IbaadatOfTheDay the only activity in its task, so
            // going back from it does not return to this reader.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setOnClickListener(view1 -> {
            CustomShare("all","https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=surahbook&p2=&p3=&p4=", "Surah Book", "Surah Book","Now Read 114 Surah on Ibaadat App.Also share with your friends and family.Click ","", pg1);
        });




        // Runs after the pager and its listeners are set up, because its post step assigns the
        // adapter and the current page on pager.
        ShowIntent();

        Bundle EventTrack = new Bundle();
        EventTrack.putString("ITEM_NAME","SurahBookOpen");
        AddFacebookEvent("SurahBookOpen",EventTrack,null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * onPreExecute shows the loader and resets pager_data on the main thread. doInBackground only
     * reads the first resource, and onPostExecute reads all four again and builds the page list on
     * the main thread.
     */
    private void ShowIntent() {

        new AsyncTask<String, Void, String>() {
            String s;

            protected void onPreExecute() {
                pg1.setVisibility(View.VISIBLE);
                pager_data = new ArrayList<>();
            }

            @Override
            protected String doInBackground(String... strings) {
                s = getResources().getString(R.string.surahbook1);
                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    pg1.setVisibility(View.GONE);

                    String txt1 = getResources().getString(R.string.surahbook1);
                    String txt2 = getResources().getString(R.string.surahbook2);
                    String txt3 = getResources().getString(R.string.surahbook3);
                    String txt4 = getResources().getString(R.string.surahbook4);

                    // String.split with a single space drops trailing empty pieces, but two
                    // adjacent spaces still yield an empty entry that becomes a page of its own.
                    // For example, "a b" and "c" give [a, b, c], and the counter runs from "1/3"
                    // to "3/3".
                    String[] s1= txt1.split(" ");
                    String[] s2= txt2.split(" ");
                    String[] s3= txt3.split(" ");
                    String[] s4= txt4.split(" ");

                    ArrayList<String> s5 = new ArrayList<>();



                    // The order of these calls fixes the page order: every piece from the first
                    // resource comes before any piece from the second, and so on.
                    Collections.addAll(s5,s1);
                    Collections.addAll(s5,s2);
                    Collections.addAll(s5,s3);
                    Collections.addAll(s5,s4);

                    pager.setAdapter(new DuaPagerAdapter(PDFReader.this, s5));
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    // Default 0 opens the first page when no index has been saved yet.
                    Integer pageIndex = prefs.getInt("PageIndex", 0); //0 is the default value
                    int position = pageIndex;
                    pager.setCurrentItem(position);
                } catch (Exception ignored) {

                }
            }

        }.execute(null, null, null);

    }

    /**
     * Serves one page per list entry. Each page's root view must be a RelativeLayout, because
     * isViewFromObject and destroyItem cast the page object to that type.
     */
    class DuaPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        List<String> _array;
        public DuaPagerAdapter(Context context, List<String> strArray) {
            mContext = context;
            _array = strArray;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return _array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check: a page matches only the exact view that instantiateItem returned for
            // it.
            return view == (RelativeLayout) object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.duawallpaperlyout, container, false);
            TextView indexText = itemView.findViewById(R.id.view_pager_index);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            // The entry is passed to Glide as the load source, and the watermark drawable is shown
            // until loading ends.
            Glide.with(mContext).load(_array.get(position)).placeholder(R.drawable.watermark).into(imageView);
            container.addView(itemView);
            // The counter is one-based: position 0 in a list of 12 shows "1/12".
            indexText.setText((position + 1) + "/" + _array.size());
            imageView.setOnClickListener(v -> {
            });


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the pager keeps only the pages
            // it still holds attached to the container.
            container.removeView((RelativeLayout) object);
        }

    }
}
