package com.obnetra;

import com.obnetra.ibaadat.R;

import org.json.JSONObject;

/**
 * The photos and video of an offered order. No server method returns order media, so it shows
 * the order and says none has been shared.
 */
public class OrderMedia extends EcomOrderDetails {

    @Override
    String OrderNote(JSONObject order) {
        return getString(R.string.order_media_none);
    }
}
