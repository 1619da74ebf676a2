/*
 * Turns a mixed list into four row kinds. getItemViewType maps null to a loading spinner, any
 * non-HashMap to a native ad row, a map whose mode is top_summery or IOTDSummery to a summary
 * line, and every other map to a feed card. onCreateViewHolder builds each kind per holder, and
 * onBindViewHolder recomputes the type from the current list to decide how to fill it. Strings
 * come from res, which setResources swaps for a locale-specific copy, while Glide and ads keep
 * using the original context. Every card tap goes through ready() to the VerticalonClickInterface
 * with the row's current position.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.obnetra.PlayerConstants;
import com.obnetra.UnifiedNativeAdViewHolder;
import com.obnetra.ibaadat.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Feed list of FeedHome and IbaadatOfTheDay. Items: a feed map {title, header, body, image, mode,
 * ...}, the sentinel maps of mode "top_summery" / "IOTDSummery", the String "Ads" (a native ad
 * row that loads its own ad) and null (the loading row). The list is kept by reference.
 */
public class VerticalFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes from getItemViewType; RecyclerView only reuses holders of a matching type,
     * so a FeedHolder is never handed an ad or spinner row.
     */
    private static final int TYPE_FEED = 0, TYPE_AD = 1, TYPE_LOADING = 2, TYPE_SUMMARY = 3;
    private final Context context;
    private ArrayList<Object> list;
    private VerticalonClickInterface click;
    /**
     * Resources used for every displayed string and for the padding density; setResources replaces
     * it to show another language.
     */
    private Resources res;

    public VerticalFeedAdapter(Context context, ArrayList<Object> list, VerticalonClickInterface click) {
        this.context = context;
        this.list = list;
        this.click = click;
        this.res = context.getResources();
    }

    /**
     * Copies the context's configuration, changes only its locale and keeps the Resources of a
     * derived context, so lang "ur" loads the Urdu strings. Rows already on screen keep their old
     * text until rebound, since nothing is notified.
     */
    public void setResources(Context context, String lang) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        res = context.createConfigurationContext(config).getResources();
    }

    public void updateList(ArrayList<Object> list, VerticalonClickInterface click) {
        this.list = list;
        this.click = click;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is tested first, because instanceof also rejects null and would otherwise mark the
        // loading row as an ad.
        Object item = list.get(position);
        if (item == null) {
            return TYPE_LOADING;
        }
        if (!(item instanceof HashMap)) {
            return TYPE_AD;
        }
        // A map without mode gives null, which matches neither sentinel, so it becomes a feed
        // card.
        String mode = ((HashMap<String, String>) item).get("mode");
        return "top_summery".equals(mode) || "IOTDSummery".equals(mode) ? TYPE_SUMMARY : TYPE_FEED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            UnifiedNativeAdViewHolder holder = new UnifiedNativeAdViewHolder(view, R.id.my_template);
            // The ad view stays hidden until an ad arrives, so an empty or failed load shows no
            // blank template.
            holder.getAdView().setVisibility(View.GONE);
            // Each ad holder starts its own request for one ad when it is created; a recycled ad
            // holder keeps the ad it already shows.
            AdLoader loader = new AdLoader.Builder(context, context.getString(R.string.ad_unit_id))
                    .forUnifiedNativeAd(ad -> {
                        holder.getAdView().setNativeAd(ad);
                        holder.getAdView().setVisibility(View.VISIBLE);
                    }).build();
            loader.loadAds(new AdRequest.Builder().build(), 1);
            return holder;
        }
        if (viewType == TYPE_LOADING || viewType == TYPE_SUMMARY) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Converts 12dp to pixels; at density 2.0, for example, the padding is 24 pixels on
            // every side.
            int pad = (int) (12 * res.getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            View child = viewType == TYPE_LOADING ? new ProgressBar(parent.getContext()) : new TextView(parent.getContext());
            frame.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract; a summary bind
            // reads the frame's only child back at index 0.
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new FeedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_vertical_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SUMMARY) {
            TextView text = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
            // top_summery shows the summary string with today's date in FULL style, formatted in
            // the device's default locale. IOTDSummery shows the end-of-day text.
            if ("top_summery".equals(((HashMap<String, String>) list.get(position)).get("mode"))) {
                text.setText(res.getString(R.string.feed_day_summary, DateFormat.getDateInstance(DateFormat.FULL).format(new Date())));
            } else {
                text.setText(res.getString(R.string.feed_day_end));
            }
            return;
        }
        // Loading and ad rows need no binding; the ad row fills itself through its AdLoader
        // callback.
        if (type != TYPE_FEED) {
            return;
        }
        FeedHolder h = (FeedHolder) holder;
        HashMap<String, String> item = (HashMap<String, String>) list.get(position);
        // A missing mode becomes "" so the equals checks below cannot throw.
        String mode = item.get("mode") == null ? "" : item.get("mode");
        h.title.setText(item.get("title"));
        h.header.setText(item.get("header"));
        String body = item.get("body");
        // An empty or missing body hides the view so it leaves no blank space.
        h.body.setVisibility(body == null || body.length() == 0 ? View.GONE : View.VISIBLE);
        h.body.setText(body);
        String image = item.get("image");
        if (image != null && image.trim().length() > 0) {
            Glide.with(context).load(image.trim()).placeholder(R.drawable.watermark).into(h.imgMain);
        } else {
            h.imgMain.setImageResource(R.drawable.watermark);
        }
        boolean playable = mode.equals("audio") || mode.equals("video") || mode.equals("youtube");
        if (h.bound != item) {
            // A rebind of the same item (e.g. after a load-more refresh) keeps an attached inline player.
            h.bound = item;
            h.imgMain.setVisibility(View.VISIBLE);
            h.playerView.setVisibility(View.GONE);
            h.imgDock.setVisibility(View.GONE);
            // For a newly bound item the player and dock start hidden, and only audio, video and
            // youtube items show the play overlay.
            h.imgPlayIcon.setVisibility(playable ? View.VISIBLE : View.GONE);
            h.linPlayIcon.setVisibility(playable ? View.VISIBLE : View.GONE);
        }
        // Any mode other than audio, including youtube and text, gets the video label.
        h.txtMode.setText(mode.equals("audio") ? res.getString(R.string.feed_mode_audio) : res.getString(R.string.feed_mode_video));
        h.imgRadioPlay.setVisibility(mode.equals("radio") ? View.VISIBLE : View.GONE);
        // Reads the shared PlayerConstants flag at bind time, so the icon changes only when the
        // row is rebound.
        h.imgRadioPlay.setImageResource(PlayerConstants.isRadioPlaying ? R.drawable.radio_pause : R.drawable.radio_play);
        h.txtViewAll.setText(res.getString(R.string.feed_view_all));
        h.txtShare.setText(res.getString(R.string.feed_share));
        // View all is hidden for text and banner items only.
        h.txtViewAll.setVisibility(mode.equals("text") || mode.equals("banner") ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind. The main image, play icon and radio button all
        // report the same setClick.
        h.imgMain.setOnClickListener(v -> {
            if (ready(h)) click.setClick(h.getAdapterPosition());
        });
        h.imgPlayIcon.setOnClickListener(v -> {
            if (ready(h)) click.setClick(h.getAdapterPosition());
        });
        h.imgRadioPlay.setOnClickListener(v -> {
            if (ready(h)) click.setClick(h.getAdapterPosition());
        });
        h.txtViewAll.setOnClickListener(v -> {
            if (ready(h)) click.setViewAllClick(h.getAdapterPosition());
        });
        h.txtShare.setOnClickListener(v -> {
            if (ready(h)) click.setShareClick(h.getAdapterPosition());
        });
        h.imgDock.setOnClickListener(v -> {
            if (ready(h)) click.setDockClick(h.getAdapterPosition());
        });
        h.playerView.setOnClickListener(v -> {
            if (ready(h)) click.setPlayerClick(h.getAdapterPosition());
        });
        // exo_play sits inside the player's control layout; when no such view exists,
        // setExoPlayClick is never wired.
        View exoPlay = h.playerView.findViewById(R.id.exo_play);
        if (exoPlay != null) {
            exoPlay.setOnClickListener(v -> {
                if (ready(h)) click.setExoPlayClick(h.getAdapterPosition());
            });
        }
    }

    /**
     * A tap is ignored when no callback is set or the row has no position, such as during its
     * removal.
     */
    private boolean ready(RecyclerView.ViewHolder holder) {
        return click != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class FeedHolder extends RecyclerView.ViewHolder {
        TextView title, header, body, txtMode, txtViewAll, txtShare;
        ImageView imgMain, imgPlayIcon, imgDock, imgRadioPlay;
        PlayerView playerView;
        LinearLayout linPlayIcon;
        /**
         * The item map this holder last reset its player state for, compared by reference, so an
         * equal but different map still counts as new.
         */
        Object bound;

        FeedHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtFeedTitle);
            header = view.findViewById(R.id.txtFeedHeader);
            body = view.findViewById(R.id.txtFeedBody);
            txtMode = view.findViewById(R.id.txtFeedMode);
            txtViewAll = view.findViewById(R.id.txtFeedViewAll);
            txtShare = view.findViewById(R.id.txtFeedShare);
            imgMain = view.findViewById(R.id.imgMain);
            imgPlayIcon = view.findViewById(R.id.imgPlayIcon);
            imgDock = view.findViewById(R.id.imgDock);
            imgRadioPlay = view.findViewById(R.id.imgRadioPlay);
            playerView = view.findViewById(R.id.player_view);
            linPlayIcon = view.findViewById(R.id.linPlayIcon);
        }
    }
}
