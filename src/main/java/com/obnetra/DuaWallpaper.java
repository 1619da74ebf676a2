/*
 * Builds a screen that pages through a fixed set of remote wallpaper images. onCreate wires
 * everything in one pass: an optional banner ad, the toolbar, a hidden loader image, the close
 * button for photo_view, the pager and its adapter, three share buttons, a home button and a
 * page-open event. The adapter reads the activity's pagerdata list for its page count, each image
 * URL and the "n/total" label, so that list must be filled before the adapter is set. The loader
 * image pg1 is created here and handed to every CustomShare call.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;

public class DuaWallpaper extends BaseActivity {
TextView topHeader;
ImageView imgClose;
/**
 * Holds the image URLs shown by the pager. The adapter's constructor reassigns it to the list it
 * receives, and getCount, instantiateItem and the page label all read it.
 */
ArrayList<String> pagerdata;
AutoScrollViewPager pager;
/**
 * Loader image built in onCreate. It starts hidden and is the last argument of each CustomShare
 * call.
 */
ImageView pg1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_wallpaper);
        TopBarBackClick("duawallpaper");
        // The banner goes into this frame. When ads are off or a load fails, the frame is set to
        // GONE so it takes no layout space.
        final FrameLayout mAdView = this.findViewById(R.id.adView);
        if (IsGoogleAdsShowing()) {
            // The AdView is built in code and given the unit id from resources and the size from
            // getAdSize, then added to the frame and loaded with a default request.
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load hides the whole frame rather than leaving a blank banner area.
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
        } else {
            mAdView.setVisibility(View.GONE);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setHeader(toolbar);

        // Glide decodes the drawable and puts it into pg1 through a DrawableImageViewTarget.
        // DiskCacheStrategy.RESOURCE keeps the decoded result in the disk cache for later loads.
        pg1=new ImageView(this);
        Glide.with(this)
                .load(R.drawable.omloadernew)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new DrawableImageViewTarget(pg1));

        RelativeLayout constrain_rel = findViewById(R.id.constrain_rel);
        // A square of spinner_dim pixels on each side, centred in constrain_rel. setMargins takes
        // raw pixels, so the 150 top offset does not scale with screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources()
                .getDimensionPixelSize(R.dimen.spinner_dim));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 150, 0, 0);
        pg1.setScaleType(ImageView.ScaleType.FIT_XY);
        constrain_rel.addView(pg1, params);
        // Hidden right after it is added, so the loader appears only when other code makes it
        // visible.
        pg1.setVisibility(View.GONE);

        topHeader=(TextView)findViewById(R.id.txtHeader);
        topHeader.setText(R.string.Duawallpaper);
        imgClose=(ImageView)findViewById(R.id.imgClose);
        ImageView photo_view=(ImageView)findViewById(R.id.photo_view);
        // The close button hides both the full photo view and itself. Nothing in this screen shows
        // them again.
        imgClose.setOnClickListener(v -> {
            photo_view.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
        });

        pager = findViewById(R.id.duapager);
        // keep touch events from being intercepted while the pager is touched
        pager.setOnTouchListener((v, event) -> {
            PointF downP = new PointF();
            PointF curP = new PointF();

            // v is the pager itself, so each request stops the pager's ancestor views from
            // intercepting the rest of the gesture.
            int eid = event.getAction();
            switch (eid) {
                case MotionEvent.ACTION_DOWN:
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y)
                    {

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    break;
            }
            // Returning false leaves the event unconsumed, so the pager still scrolls normally.
            // The listener only adds the no-intercept request for down, move and up.
            return false;
        });
        // Filled in display order, so position 0 is the first entry. With these 32 entries, the
        // page labels run from 1/32 to 32/32.
        pagerdata=new ArrayList<>();
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/0001.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/001.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/01.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/02.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/03.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/04.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/05.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/06.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/07.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/08.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/09.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/10.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/11.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/12.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/13.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/14.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/15.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/16.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/17.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/18.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/19.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/20.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/21.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/22.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/23.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/24.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/25.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/26.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/27.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/28.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/29.jpg");
        pagerdata.add("https://media.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ramadan%20Dua%20Wallpaper/30.jpg");
        // The adapter is set only after the list is complete, because the pager reads getCount,
        // and so the list size, once the adapter is attached.
        DuaPagerAdapter duaPagerAdapter=new DuaPagerAdapter(this,pagerdata);
        pager.setAdapter(duaPagerAdapter);
        // Starts on the first wallpaper.
        pager.setCurrentItem(0);
        ImageView shareFB=(ImageView)findViewById(R.id.shareFb);
        // All three share buttons pass the same link, titles and message. They differ only in the
        // first argument, which is facebook, whatsapp or all.
        shareFB.setOnClickListener(v -> CustomShare("facebook",
                "https://share.example/MCMS2-P2/ibadat.aspx?p1=duawallpaper&p2=&p3=&p4="
        ,"Dua For Ramadan","Dua For Ramadan","Now you can read daily dua's on Ibaadat App.Also share with your friends and family.Click ","",pg1));

        ImageView shareWA=(ImageView)findViewById(R.id.shareWA);
        shareWA.setOnClickListener(v -> CustomShare("whatsapp",
                "https://share.example/MCMS2-P2/ibadat.aspx?p1=duawallpaper&p2=&p3=&p4="
        ,"Dua For Ramadan","Dua For Ramadan","Now you can read daily dua's on Ibaadat App.Also share with your friends and family.Click ","",pg1));

        ImageView shareAll=(ImageView)findViewById(R.id.shareAll);
        shareAll.setOnClickListener(v -> CustomShare("all",
                "https://share.example/MCMS2-P2/ibadat.aspx?p1=duawallpaper&p2=&p3=&p4="
        ,"Dua For Ramadan","Dua For Ramadan","Now you can read daily dua's on Ibaadat App.Also share with your friends and family.Click ","",pg1));

        ImageView homeImg=(ImageView)findViewById(R.id.topicon);
        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the current task, so
        // IbaadatOfTheDay becomes its root and Back does not return here.
        homeImg.setOnClickListener(v -> {
            Intent intent = new Intent(DuaWallpaper.this, IbaadatOfTheDay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // Records the page opening through AddFacebookEvent, using the same name as the event name
        // and as item_category.
        Bundle eventParams = new Bundle();
        eventParams.putString("item_category", "DuaWallpaperPageOpen");
        AddFacebookEvent("DuaWallpaperPageOpen", eventParams, null);
    }

    /**
     * Builds one page per URL from the duawallpaperlyout layout. ViewPager keeps only pages near
     * the current one alive, creating them in instantiateItem and removing them in destroyItem.
     */
    class DuaPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public DuaPagerAdapter(Context context, ArrayList<String> Childdata) {
            mContext = context;
            // Assigns the outer activity's pagerdata field, not a field of the adapter, so the
            // adapter and the activity share one list.
            pagerdata=Childdata;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pagerdata.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Assumes the root of duawallpaperlyout is a RelativeLayout. destroyItem casts the
            // same way.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false, so the view is attached by the explicit addView below, as
            // PagerAdapter expects instantiateItem to do.
            final View itemView = mLayoutInflater.inflate(R.layout.duawallpaperlyout, container, false);
            TextView index=(TextView)itemView.findViewById(R.id.view_pager_index);
            ImageView photoView=(ImageView)itemView.findViewById(R.id.imageView);
            // The watermark drawable shows until Glide finishes loading the URL for this position.
            Glide.with(mContext)
                    .load(pagerdata.get(position))
                    .placeholder(R.drawable.watermark).into(photoView);
            container.addView(itemView);
            // One-based label: position 4 with 32 URLs reads 5/32.
            index.setText((position+1) + "/" + pagerdata.size());
            photoView.setOnClickListener(v->{
            });
            // The returned view is the key object the pager later passes back to isViewFromObject
            // and destroyItem.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
