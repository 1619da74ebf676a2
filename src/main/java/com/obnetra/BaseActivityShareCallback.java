/*
 * Facebook share result handler that falls back to a plain-text share when the Facebook share
 * fails. Success and cancel do nothing. On error the stored intent gets the description and short
 * link as text and is started from the owning BaseActivity.
 */
package com.obnetra;

import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class BaseActivityShareCallback implements FacebookCallback<Sharer.Result> {

    /**
     * Prepared by the caller; only its type and text are filled in here.
     */
    final Intent sendIntent;
    final String dec;
    final Uri shortLink;
    final BaseActivity baseActivity;

    BaseActivityShareCallback(BaseActivity baseActivity,Intent sendIntent, String dec, Uri shortLink){
        this.baseActivity=baseActivity;
        this.sendIntent = sendIntent;
        this.dec = dec;
        this.shortLink = shortLink;
    }

    @Override
    public void onSuccess(Sharer.Result result) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        // Text is the description, a space, the short link, then the #ObnetraIbaadat tag after a
        // blank line.
        sendIntent.putExtra(Intent.EXTRA_TEXT, dec+ " "+shortLink+"\n\n#ObnetraIbaadat");
        sendIntent.setType("text/plain");
        baseActivity.startActivity(sendIntent);
    }

}
