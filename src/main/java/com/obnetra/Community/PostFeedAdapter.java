/*
 * Shows a spinner for null entries and a post card for each map, with labels taken from res so
 * setResources can switch their language. Body taps go straight to the callback. Delete, share,
 * comment and like first pass signedInPosition, which reads PostUserId from MyPrefsFile on each
 * tap. toggleLike edits the post map in place and redraws the row at once, then sends the change
 * on a pool thread. If the server does not answer "true", the edit is undone on the UI thread.
 */
package com.obnetra.Community;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.ibaadat.R;
import com.obnetra.webservice;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Community post cards. Items are post maps (see MasterPost.BindData) or null for the loading
 * row; the list is kept by reference. Actions other than opening a post need a signed-in user
 * (MyPrefsFile "PostUserId" not "0"), else setLoginClick. Like/unlike is sent from here.
 */
public class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POST = 0, TYPE_LOADING = 1;
    private final Activity activity;
    private ArrayList<Object> list;
    private PostonClickInterface click;
    private Resources res;

    public PostFeedAdapter(Activity activity, ArrayList<Object> list, PostonClickInterface click) {
        this.activity = activity;
        this.list = list;
        this.click = click;
        this.res = activity.getResources();
    }

    /**
     * Labels switch to lang only as rows are rebound; nothing is notified here.
     */
    public void setResources(Activity activity, String lang) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        res = activity.createConfigurationContext(config).getResources();
    }

    public void updateList(ArrayList<Object> list, PostonClickInterface click) {
        this.list = list;
        this.click = click;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // null marks the loading row; any other element is treated as a post map.
        return list.get(position) == null ? TYPE_LOADING : TYPE_POST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            ProgressBar bar = new ProgressBar(parent.getContext());
            bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(bar) {
            };
        }
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_feed_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof PostHolder)) {
            return;
        }
        PostHolder h = (PostHolder) holder;
        HashMap<String, String> post = (HashMap<String, String>) list.get(position);
        String name = value(post, "displayName");
        // First letter of the display name, uppercased, or "?" when the name is empty or missing.
        h.icon.setText(name.length() > 0 ? name.substring(0, 1).toUpperCase() : "?");
        h.name.setText(name + ", " + value(post, "country").toUpperCase());
        h.date.setText(value(post, "creationDate"));
        h.body.setText(value(post, "postBody"));
        // Only the text "true", in any case, counts as liked; a missing or other value shows the
        // unliked label.
        boolean liked = value(post, "isUserLikePost").equalsIgnoreCase("true");
        h.like.setText(res.getString(liked ? R.string.post_liked : R.string.post_like, value(post, "likeCount")));
        h.like.setTextColor(liked ? Color.RED : Color.DKGRAY);
        h.comment.setText(res.getString(R.string.post_comment, value(post, "commentCount")));
        h.share.setText(res.getString(R.string.post_share, value(post, "shareCount")));
        // The post's owner sees the delete icon and anyone else the warning icon. Both report
        // setDeleteClick, so the callback must tell them apart.
        h.delete.setImageResource(value(post, "userId").equals(postUserId()) ? R.drawable.ic_baseline_delete_forever_24 : R.drawable.ic_baseline_warning_24);

        // Opening a post needs no sign-in, so only the callback and position are checked.
        h.body.setOnClickListener(v -> {
            int pos = h.getAdapterPosition();
            if (click != null && pos != RecyclerView.NO_POSITION) click.setBodyClick(pos);
        });
        h.delete.setOnClickListener(v -> {
            int pos = signedInPosition(h);
            if (pos >= 0) click.setDeleteClick(pos);
        });
        h.share.setOnClickListener(v -> {
            int pos = signedInPosition(h);
            if (pos >= 0) click.setShareClick(pos);
        });
        h.comment.setOnClickListener(v -> {
            int pos = signedInPosition(h);
            if (pos >= 0) {
                click.setCommentClick(pos);
                // Comments are written on the post's own page.
                click.setBodyClick(pos);
            }
        });
        h.like.setOnClickListener(v -> {
            int pos = signedInPosition(h);
            if (pos >= 0) toggleLike(pos);
        });
    }

    private void toggleLike(int pos) {
        HashMap<String, String> post = (HashMap<String, String>) list.get(pos);
        // The current state decides the direction: a liked post is unliked, and an unliked one
        // liked.
        boolean liked = value(post, "isUserLikePost").equalsIgnoreCase("true");
        int count;
        // A non-numeric or missing count is taken as 0. Liking with "" gives "1", and unliking
        // from 0 stays at 0 through Math.max.
        try {
            count = Integer.parseInt(value(post, "likeCount"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        // Kept as the original text so an undo restores it exactly, even when it did not parse.
        String oldCount = value(post, "likeCount");
        post.put("isUserLikePost", liked ? "false" : "true");
        // Example: an unliked post with likeCount "5" becomes liked with "6" before the server has
        // answered.
        post.put("likeCount", String.valueOf(Math.max(0, count + (liked ? -1 : 1))));
        notifyItemChanged(pos);
        String method = liked ? "wsCommunity_UnLikeUserPost" : "wsCommunity_LikeUserPost";
        String postId = value(post, "postId");
        String userId = postUserId();
        // The request runs off the UI thread; method, postId and userId are all read before it
        // starts.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String reply = webservice.ERROR;
            try {
                JSONObject request = new JSONObject();
                request.put("postId", postId);
                request.put("userId", userId);
                // flag is "true" for both like and unlike; only the method name carries the
                // direction.
                request.put("flag", "true");
                reply = webservice.invokeHelloWorldWS(request.toString(), method, "json");
            } catch (Exception ignored) {
            }
            // The server answers "true" once it stored the change; any other reply, such as
            // webservice.ERROR when offline, puts the row back as it was.
            if (!reply.equalsIgnoreCase("true")) {
                activity.runOnUiThread(() -> {
                    post.put("isUserLikePost", liked ? "true" : "false");
                    post.put("likeCount", oldCount);
                    // The row is found again by indexOf because the list may have shifted since
                    // pos was taken. indexOf compares maps by content, so the first equal map is
                    // refreshed, and nothing is redrawn if the post is gone.
                    int at = list.indexOf(post);
                    if (at >= 0) notifyItemChanged(at);
                });
            }
        });
        // setLikeClick fires only for a new like, at once, without waiting for the server's
        // answer.
        if (!liked) {
            click.setLikeClick(pos);
        }
    }

    /** The row position if a click can be handled by a signed-in user, else -1 (asking to sign in). */
    private int signedInPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (click == null || pos == RecyclerView.NO_POSITION) {
            return -1;
        }
        // "0" is also the default when no id is stored, so a missing id counts as signed out.
        if (postUserId().equals("0")) {
            click.setLoginClick(pos);
            return -1;
        }
        return pos;
    }

    private String postUserId() {
        return activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("PostUserId", "0");
    }

    /**
     * Missing keys read as "" so the string calls above never see null.
     */
    private static String value(HashMap<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        TextView icon, name, date, body, like, comment, share;
        ImageView delete;

        PostHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.txtPostIcon);
            name = view.findViewById(R.id.txtPostName);
            date = view.findViewById(R.id.txtPostDate);
            body = view.findViewById(R.id.txtPostBody);
            like = view.findViewById(R.id.txtPostLike);
            comment = view.findViewById(R.id.txtPostComment);
            share = view.findViewById(R.id.txtPostShare);
            delete = view.findViewById(R.id.imgPostDelete);
        }
    }
}
