/*
 * The outer class only hosts listdata, an inner non-static adapter, so a listdata is created
 * through an outer instance, as in new TrendingAdapter().new listdata(...). listdata reads rows
 * straight from a JSONArray with opt accessors, so missing keys give empty strings instead of
 * exceptions. Each tap starts EcomProductDetails with the row's songId as the productId extra.
 */
package com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnetra.EcomProductDetails;
import com.obnetra.ibaadat.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of the trending-products list adapter. Items are the cached "TrendingData" rows
 * {songId (product id), songName, picturePath, artistName (price)}; a tap opens the product.
 */
public class TrendingAdapter {

    public TrendingAdapter() {
    }

    public class listdata extends RecyclerView.Adapter<listdata.ViewHolder> {
        private final Context context;
        private final JSONArray items;

        public listdata(Context context, boolean isFromWatch, JSONArray items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hcontent_list_trending, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // optJSONObject returns null for an index whose element is not an object; such a row
            // is skipped without binding.
            JSONObject item = items.optJSONObject(position);
            if (item == null) {
                return;
            }
            // Captured here so the click listener opens the product this row was bound to.
            String productId = item.optString("songId");
            holder.title.setText(item.optString("songName"));
            // txtPrice is optional in the row layout; when findViewById found none the price is
            // skipped. Example: artistName "499" shows "Price 499 INR".
            if (holder.price != null) {
                holder.price.setText("Price " + item.optString("artistName") + " INR");
            }
            // A missing picturePath gives "", which trim leaves empty, so only the watermark
            // placeholder is shown.
            Glide.with(context).load(item.optString("picturePath").trim()).placeholder(R.drawable.watermark).into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, EcomProductDetails.class);
                intent.putExtra("productId", productId);
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // A null array shows no rows.
            return items == null ? 0 : items.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, price;
            ImageView image;

            ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.mediatxt);
                price = view.findViewById(R.id.txtPrice);
                image = view.findViewById(R.id.mediaimg);
            }
        }
    }
}
