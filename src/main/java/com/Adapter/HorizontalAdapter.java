/*
 * Binds each map in the list to a tile. The layout is chosen once per adapter: "iotd" mode
 * inflates the larger tile, and any other mode inflates the plain one. Binding sets the title and
 * Glide image. It then draws the row at highlightPos bold on the highlight colour and every other
 * row normal on transparent, so a recycled tile never keeps an old highlight. updateList swaps the
 * list and callback by reference, while mode and highlightPos stay fixed.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Typeface;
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
 * Strip of utility tiles (image and title of each HashMap item). The tile at highlightPos is
 * marked as the open one; a tap calls click.setClick(position). mode is "inner" (toolbar strip of
 * inner screens) or "iotd" (Ibaadat of the Day), which uses the larger tile.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<Object> list;
    private onClickInterface click;
    private final String mode;
    /**
     * Fixed at construction; a value outside 0..size-1, such as -1, leaves every tile
     * unhighlighted.
     */
    private final int highlightPos;

    public HorizontalAdapter(Context context, ArrayList<Object> list, onClickInterface click, String mode, int highlightPos) {
        mContext = context;
        this.list = list;
        this.click = click;
        this.mode = mode;
        this.highlightPos = highlightPos;
    }

    public void updateList(ArrayList<Object> list, onClickInterface click) {
        this.list = list;
        this.click = click;
        // The new list may differ in length and order, so every row is rebound rather than single
        // items.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                "iotd".equals(mode) ? R.layout.horizontal_tile_iotd : R.layout.horizontal_tile, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any element that is not a HashMap throws a ClassCastException here.
        HashMap<String, String> item = (HashMap<String, String>) list.get(position);
        holder.txtTitle.setText(item.get("title"));
        Glide.with(mContext).load(item.get("image")).placeholder(R.drawable.watermark).into(holder.imgTile);
        boolean highlighted = position == highlightPos;
        holder.txtTitle.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setBackgroundResource(highlighted ? R.color.horizontal_tile_highlight : android.R.color.transparent);
        // The position is read when the tap happens, so it follows the row after inserts or moves.
        // click is also read then, so a callback swapped in by updateList applies to tiles already
        // on screen.
        holder.itemView.setOnClickListener(v -> {
            if (click != null)
                click.setClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgTile;
        TextView txtTitle;

        ViewHolder(View view) {
            super(view);
            imgTile = view.findViewById(R.id.imgHorizontalTile);
            txtTitle = view.findViewById(R.id.txtHorizontalTile);
        }
    }
}
