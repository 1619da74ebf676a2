/*
 * Builds each carousel page on demand. instantiateItem inflates mid_pager_item, binds caption and
 * banner, adds it to the container and returns the view itself as the page key. isViewFromObject
 * then matches by identity, and destroyItem removes that same view, so all three methods depend on
 * the view being the key.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home carousel: one page per item, its displayURL banner with the displayText caption. A tap
 * calls click.setClick(position, from).
 */
public class myMidPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Object> list;
    private final MidPageClickInterface click;
    private final String from;

    public myMidPagerAdapter(Context context, ArrayList<Object> list, MidPageClickInterface click, String from) {
        mContext = context;
        this.list = list;
        this.click = click;
        this.from = from;
    }

    @Override
    public int getCount() {
        // A null list gives an empty carousel.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mid_pager_item, container, false);
        HashMap<String, Object> item = (HashMap<String, Object>) list.get(position);
        ImageView imageView = itemView.findViewById(R.id.imgMidPager);
        ((TextView) itemView.findViewById(R.id.txtMidPager)).setText((String) item.get("displayText"));
        Glide.with(mContext).load((String) item.get("displayURL")).placeholder(R.drawable.watermark).into(imageView);
        itemView.setOnClickListener(v -> {
            // The position captured when the page was built is reported; list and from are final,
            // so each page keeps one index.
            if (click != null)
                click.setClick(position, from);
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
