/*
 * Inflates one mid_grid_item per map and binds its caption and Glide image. The list, callback and
 * section tag are fixed at construction, so there is no way to swap data. setResources changes
 * only the Glide context and the language used for text direction. It sends no notification, so
 * the change shows as rows are next bound.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cell per item of a home section ("utility" or "ecom"): the displayURL image with the
 * displayText caption. A tap calls click.setClick(position, from).
 */
public class MidGridViewAdapter extends RecyclerView.Adapter<MidGridViewAdapter.ViewHolder> {

    private Context mContext;
    private final ArrayList<Object> list;
    private final MidPageClickInterface click;
    private final String from;
    /**
     * Defaults to English, so captions stay left to right until setResources says otherwise.
     */
    private String lang = "en";

    public MidGridViewAdapter(Context context, ArrayList<Object> list, MidPageClickInterface click, String from) {
        mContext = context;
        this.list = list;
        this.click = click;
        this.from = from;
    }

    /**
     * Context and language of the captions; Urdu and Arabic captions are laid out right to left.
     */
    public void setResources(Context context, String lang) {
        mContext = context;
        this.lang = lang;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mid_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, Object> item = (HashMap<String, Object>) list.get(position);
        holder.txtCaption.setText((String) item.get("displayText"));
        // Only the exact codes "ur" and "ar" give right to left; a tag such as "ar-SA" stays left
        // to right.
        holder.txtCaption.setTextDirection(lang.equals("ur") || lang.equals("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        Glide.with(mContext).load((String) item.get("displayURL")).placeholder(R.drawable.watermark).into(holder.imgItem);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and every item passes the same from tag, so one
            // MidPageClickInterface can tell sections apart.
            if (click != null)
                click.setClick(holder.getAdapterPosition(), from);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgItem;
        TextView txtCaption;

        ViewHolder(View view) {
            super(view);
            imgItem = view.findViewById(R.id.imgMidGrid);
            txtCaption = view.findViewById(R.id.txtMidGrid);
        }
    }
}
