/*
 * Tests the in-app web page for the terms and Atlas entries on the more screen: the header, the
 * loaded page, the loading dialog, and how a link tapped inside is handled. The terms page keeps
 * links in the WebView, while Atlas asks before handing a link to an outside app. WebViewClient
 * callbacks are invoked by hand because the shadow WebView loads nothing itself.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends AppTestBase {

    @Test
    public void aNamedPageShowsItsTitleAndKeepsLinksInside() {
        Activity more = more();
        click(more, R.id.linTerms);
        Activity page = next(more);
        WebView web = page.findViewById(R.id.customWebView);
        assertEquals(page.getString(R.string.terms_of_use), ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/terms_of_use.html"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog stays up until the client reports that the page has finished.
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        String link = server.url() + "/media/img/link.png";
        // Returning true means the page handles the link itself, loading it into the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void atlasLinksAskBeforeOpeningOutside() {
        Activity more = more();
        click(more, R.id.linATravel);
        Activity page = next(more);
        WebView web = page.findViewById(R.id.customWebView);
        assertEquals("Atlas", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());

        String link = server.url() + "/media/img/offer.png";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open this travel offer outside the app?", shadowOf(ask).getMessage());
        // Until the user answers, the WebView stays on the Atlas page.
        assertEquals(server.url() + "/media/atlas-hajj-and-umrah-travel.html", shadowOf(web).getLastLoadedUrl());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming starts an ACTION_VIEW for the link outside the app.
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());
    }
}
