/*
 * Binds an array of NameItemData to a RecyclerView, one inflated row per entry. Each ViewHolder
 * looks up its four text views once, and they are reused as rows scroll. The array is kept as
 * given and its length is the item count. onBindViewHolder copies the four strings of the entry at
 * that position into the holder's views.
 */
package com.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.ibaadat.R;

/**
 * One row per name: number, transliteration, meaning and the Arabic script.
 */
public class ANAmeAdapter extends RecyclerView.Adapter<ANAmeAdapter.ViewHolder> {

    private final NameItemData[] listdata;

    public ANAmeAdapter(NameItemData[] listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NameItemData item = listdata[position];
        holder.txtNumber.setText(item.getNumber());
        holder.txtName.setText(item.getName());
        holder.txtMeaning.setText(item.getMeaning());
        holder.txtArabic.setText(item.getArabic());
    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtNumber, txtName, txtMeaning, txtArabic;

        /**
         * The view lookups run once per holder rather than on every bind; the ids must exist in
         * name_list_item.
         */
        ViewHolder(View view) {
            super(view);
            txtNumber = view.findViewById(R.id.txtNameNumber);
            txtName = view.findViewById(R.id.txtNameTransliteration);
            txtMeaning = view.findViewById(R.id.txtNameMeaning);
            txtArabic = view.findViewById(R.id.txtNameArabic);
        }
    }
}
