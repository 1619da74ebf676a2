/*
 * Binds each map of the given list to a quran_av_row, filling name and description and loading
 * contentImage with Glide. The list is held by reference with no update method. To change rows,
 * the caller edits that list and notifies the adapter itself. Clicks pass through only when a
 * callback exists and the holder still has a position.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Quran surah/chapter rows: image, name and description. A tap reports the row's position in
 * the list this adapter was given.
 */
public class QuranAVList extends RecyclerView.Adapter<QuranAVList.ViewHolder> {
    private final Context context;
    private final ArrayList<HashMap<String, String>> data;
    private final onClickInterface click;

    public QuranAVList(Context context, ArrayList<HashMap<String, String>> data, onClickInterface click) {
        this.context = context;
        this.data = data;
        this.click = click;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quran_av_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> item = data.get(position);
        holder.name.setText(item.get("contentName"));
        holder.description.setText(item.get("contentDescription"));
        String image = item.get("contentImage");
        // A null, empty or blank address shows the watermark directly instead of asking Glide.
        // Setting it explicitly also replaces any image left over from a recycled row.
        if (image != null && image.trim().length() > 0) {
            Glide.with(context).load(image.trim()).placeholder(R.drawable.watermark).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.watermark);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION arises when a tap lands while the row is being removed or the data
            // reset; such taps are dropped.
            if (click != null && pos != RecyclerView.NO_POSITION) {
                click.setClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, description;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgQuranContent);
            name = view.findViewById(R.id.txtQuranContentName);
            description = view.findViewById(R.id.txtQuranContentDescription);
        }
    }
}
