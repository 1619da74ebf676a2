package com.obnetra;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * List row holding a native-ad template view, found by the given id in the row layout.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
    private final TemplateView adView;

    public UnifiedNativeAdViewHolder(View itemView, int templateViewId) {
        super(itemView);
        adView = itemView.findViewById(templateViewId);
    }

    public TemplateView getAdView() {
        return adView;
    }
}
