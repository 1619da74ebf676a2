/*
 * Shows a web page whose address, title and optional description arrive as intent extras, inside
 * an embedded WebView with JavaScript on. A progress dialog covers the screen until the first page
 * finishes loading. Pages titled "atlas" (any letter case) get special treatment. They may show a
 * banner ad, and every link tapped in them asks for confirmation before it opens in an outside
 * app. Links in any other titled page load in the same WebView.
 */
package com.obnetra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.ibaadat.R;

public class CoomnWebView extends BaseActivity {
    WebView webView;
    TextView topHeader;
    /**
     * Both start empty so they are not null when no extras arrive. However, name becomes null when
     * the extras lack a "name" entry, and the later null checks guard that case.
     */
    String name = "",travel_desc="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coomn_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TopBarBackClick();
        webView = findViewById(R.id.customWebView);
        topHeader = findViewById(R.id.txtHeader);
        ImageView topIcon=(ImageView) findViewById(R.id.topicon);
        topIcon.setOnClickListener(view ->  {
            Intent i = new Intent(this, IbaadatOfTheDay.class);
            // NEW_TASK together with CLEAR_TASK discards the current task, so this screen and
            // everything under it are gone and Back does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        });
        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setVisibility(View.GONE);
        shareAll.setOnClickListener(view ->  {
        });
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();
        // With no extras, no URL is loaded and name stays "", so the progress dialog stays up
        // because no page ever finishes.
        if(extras != null) {
            String url = (String) extras.get("url");
            webView.loadUrl(url);
            name = (String) extras.get("name");
            // A missing description becomes "" so the confirmation dialog below always has a
            // non-null message.
            if((String) extras.get("description")==null){
                travel_desc="";
            }
            else{
                travel_desc = (String) extras.get("description");
            }
            topHeader.setText(name);
        }
        // It is shown after loadUrl was called, but both calls run in the same pass on the main
        // thread. onPageFinished therefore cannot dismiss it before it appears.
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The null check comes first because name can be null here. The ad container is left as-is
        // for every other title.
        if (name != null && name.toLowerCase().equals("atlas")) {
            FrameLayout mAdView = findViewById(R.id.adView);
            if (IsGoogleAdsShowing()) {
                AdView adView = new AdView(this);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                mAdView.addView(adView);
                adView.setAdSize(getAdSize(this));
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
            else
            {
                mAdView.setVisibility(View.GONE);
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            // This always returns true, so the WebView never follows a link by itself. Each link
            // is either confirmed and opened outside or reloaded explicitly, and with a null name
            // a tapped link does nothing.
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if(name!=null)
                {
                    if (name.toLowerCase().equals("atlas")) {
                        // The dialog cannot be dismissed by tapping outside it. "YES" hands the
                        // URL to whatever app handles ACTION_VIEW, while "No" only closes the
                        // dialog.
                        new AlertDialog.Builder(CoomnWebView.this)
                                .setTitle("Ibaadat")
                                .setMessage(travel_desc)
                                .setPositiveButton("YES", (dialog, which) -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                })
                                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, so the isShowing check keeps later pages from
                // touching an already dismissed dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The WebView keeps whatever it shows for the failed page; the toast only reports
                // the description.
                Toast.makeText(CoomnWebView.this, "Error:" + description, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
