/*
 * Builds a services screen with an optional banner ad, a sign-in or sign-out row, a language
 * dialog, a grid of tiles that open other screens, and three expandable picker panels for tasbeeh
 * style, compass face and app theme. onCreate wires the static parts once. onResume rebuilds the
 * three panels every time, so their tick and lock icons follow the current subscription flags and
 * the stored choices. The panels share one set of fields and collapse each other, so all three
 * setup methods must have run before any panel is tapped. Each pick is written to customprefs and
 * then opens the matching screen, or the subscription screen when the item is locked.
 */
package com.obnetra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kochava.base.Tracker;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;
import com.obnetra.Community.MasterPost;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.ibaadat.R;

import java.util.Locale;

/**
 * Relies on its superclass chain for customprefs, the ad helpers, OpenLogin, the analytics helpers
 * and the coupon check used below, since none of them is declared in this class.
 */
public class More extends BaseActivity {

    /**
     * The Quibla, Tasbeeh and Theme arrows are reassigned by their Logic methods on every resume,
     * while the language arrow is looked up once in onCreate and only opens the language dialog.
     */
    Button arrowBtnQuibla, arrowBtnTasbeeh, arrowBtnTheme, arrowBtnLanguage;
    /**
     * Each accordion handler reads and writes all three of these panels, not just its own, so a
     * panel still null when a handler fires would throw; onResume runs all three Logic methods
     * back to back to rule that out.
     */
    ConstraintLayout expandableViewQuibla, expandableViewTasbeeh, expandableViewTheme, expandableViewLanguage;
    /**
     * Used as scene roots for TransitionManager, so showing or hiding the panel inside a card
     * animates the card's change in size instead of snapping.
     */
    CardView cardViewQuibla, cardViewTasbeeh, cardViewTheme, cardViewLanguage;
    /**
     * Shared analytics payload, filled once in onCreate with ITEM_NAME "MorePage" and reused by
     * most tile events in onClick; only the event name changes per tile.
     */
    Bundle fbparams = new Bundle();
    /**
     * Filled lazily by OpenTravel the first time the travel tile is tapped, then reused for later
     * taps.
     */
    FirebaseRemoteConfig config;
    /**
     * Kept as a field because onResume, not onCreate, switches its text to "Logout" once a
     * signed-in user is present.
     */
    TextView txtSingIn;
    /**
     * Computed once in onCreate and read by CheckSubscription. For example, with a stored end time
     * of 10:00 and the activity created at 9:59, premium items stay unlocked after 10:00 until the
     * activity is created again.
     */
    boolean isfreeTrialOn = false;

    /**
     * Sets up the parts of the screen that do not depend on subscription state; the panels are
     * built later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which would return null without the inflated
        // layout.
        setContentView(R.layout.activity_more);
        // On while the stored trial end time (written by FreeTrial) is still ahead.
        isfreeTrialOn = customprefs.getLong("freeTrialStartDate", 0) > System.currentTimeMillis();
        // The shared top bar gets this screen's title, and its share button is hidden because this
        // screen has nothing to share.
        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.ibaadatservices);

        ImageView imgRightTopBtn = findViewById(R.id.shareAll);
        imgRightTopBtn.setVisibility(View.GONE);
        // Passes this screen's tag to the shared back-button handler of the top bar.
        TopBarBackClick("more");
        // Declared final so the anonymous click listeners below can hide both views together.
        final ImageView imgCloseAd = findViewById(R.id.imgCloseAd);
        final ImageView imgRemoveAds = findViewById(R.id.imgRemoveAds);
        // Dismissing the promo hides both the close icon and the remove-ads banner, so neither is
        // left on screen alone, then logs the dismissal.
        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                Bundle FBBundle = new Bundle();
                FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RemoveAds_close");
                FirebaseAddAnalytics.AddEventLog(More.this, FBBundle, "RemoveAds_close");
            }
        });
        // Tapping the banner itself also hides both views before handing the banner view to
        // AdsCloseClick.
        imgRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCloseAd.setVisibility(View.GONE);
                imgRemoveAds.setVisibility(View.GONE);
                AdsCloseClick(imgRemoveAds);
            }
        });

        // Container for the banner; it stays collapsed whenever no ad is to be shown or the ad
        // fails to load.
        final FrameLayout mAdView = findViewById(R.id.adView);
        // The promo banner and its close icon are only made visible on this branch, so users who
        // see no ads never see the remove-ads offer.
        if (IsGoogleAdsShowing()) {
            imgRemoveAds.setVisibility(View.VISIBLE);
            imgCloseAd.setVisibility(View.VISIBLE);
            // Picks the banner variant by country code, compared in lower case. For example, "US"
            // becomes "us", which is neither "in" nor empty, so the first URL is used; both "IN"
            // and an empty code fall through to the second.
            String url = !PlayerConstants._CountryCode.toLowerCase().equals("in") && !PlayerConstants._CountryCode.equals("") ?
                    "http://cdn.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF_%24.gif" :
                    "http://cdn.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Banners/25x7%20GIF.gif";
            // The time-based ObjectKey gives Glide a new cache key on every load, so a cached copy
            // is never reused and the GIF is fetched again each time the screen is created.
            Glide.with(this).asGif().load(url).placeholder(R.drawable.header).signature(new ObjectKey(System.currentTimeMillis())).into(imgRemoveAds);

            // The AdView is created in code and added to the container rather than declared in the
            // layout, so the container can be hidden as a whole.
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id and the size are both set before loadAd, which needs them to build the
            // request.
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            // Only the failure callback does any work here; the other overrides are left empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Collapsing the container on failure keeps an empty strip from holding space
                    // where the banner would have been.
                    mAdView.setVisibility(View.GONE);
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            // Without ads the container is collapsed at once and no ad request is made.
            mAdView.setVisibility(View.GONE);
        }

        // Every tile event in onClick that passes fbparams carries this item name.
        fbparams.putString("ITEM_NAME", "MorePage");
        ImageView img = findViewById(R.id.watch);
        String url = "https://cdn.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ecom%20Banners/Ibaadatstore_more.jpg";
        // Same per-load cache key as the promo banner, so the store image is refetched on every
        // create.
        Glide.with(this).load(url).placeholder(R.drawable.header).signature(new ObjectKey(System.currentTimeMillis())).into(img);

        // The language row only opens the dialog; its panel is not part of the accordion that the
        // other three cards share.
        expandableViewLanguage = findViewById(R.id.expandableViewLanguage);
        cardViewLanguage = findViewById(R.id.cardViewLanguage);
        arrowBtnLanguage = findViewById(R.id.arrowBtnLanguage);

        // The arrow and the whole card both open the same dialog, so a tap anywhere on the row
        // works.
        arrowBtnLanguage.setOnClickListener(v -> {
            SetLangauge();
        });

        cardViewLanguage.setOnClickListener(v -> {
            SetLangauge();
        });

        txtSingIn = findViewById(R.id.txtSingIn);
        // One row serves both sign-in and sign-out, chosen at tap time from the current Firebase
        // user rather than from the label.
        LinearLayout signin = findViewById(R.id.rlayout2);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed in: sign out and restart from the splash screen. Signed out: open login
                // with request code 9001, which keeps it apart from the 9002 used by the coupon
                // dialog.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(More.this, SplashActivity.class);
                    // Clearing the task removes every existing screen, so none built for the old
                    // session stays on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else OpenLogin(true, 9001);
            }
        });

        // Logged once per creation of the screen, not on each resume.
        Bundle logParamsOpen = new Bundle();
        logParamsOpen.putString("ITEM_NAME", "MorePageOpen");
        AddFacebookEvent("MorePageOpen", logParamsOpen, null);
    }

    /**
     * Rebuilt on every resume so the tick and lock icons reflect the latest choice and
     * subscription state, for example after returning from the subscription screen. Calling
     * setOnClickListener again replaces the previous listeners rather than stacking them.
     */
    void TasbeehLogic() {
        expandableViewTasbeeh = findViewById(R.id.expandableViewTasbeeh);
        arrowBtnTasbeeh = findViewById(R.id.arrowBtnTasbeeh);
        cardViewTasbeeh = findViewById(R.id.cardViewTasbeeh);

        // Accordion handler: it first collapses the Quibla and Theme panels, then toggles its own,
        // so after any tap at most one of the three panels is open.
        arrowBtnTasbeeh.setOnClickListener(v -> {
            // Each visibility change is preceded by a delayed transition on its own card, so every
            // card that changes animates, not only the tapped one.
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            // Tapping an open panel closes it; the arrow icon is kept in step, up when open and
            // down when closed.
            if (expandableViewTasbeeh.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.VISIBLE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
            //If expandableView is already visible then hide the view and set button background as down arrow
            else {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }

        });

        // The card repeats the arrow handler exactly, so tapping either one has the same effect; a
        // change to one must be copied to the other.
        cardViewTasbeeh.setOnClickListener(v -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            if (expandableViewTasbeeh.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.VISIBLE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
            //If expandableView is already visible then hide the view and set button background as down arrow
            else {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        // Tapping one of the six balls picks a style; each ball pairs with the icon of the same
        // number below.
        ImageView ball_one = findViewById(R.id.ball_one);
        ImageView ball_two = findViewById(R.id.ball_two);
        ImageView ball_three = findViewById(R.id.ball_three);
        ImageView ball_four = findViewById(R.id.ball_four);
        ImageView ball_five = findViewById(R.id.ball_five);
        ImageView ball_six = findViewById(R.id.ball_six);

        // Overlay icons that show either a tick for the stored style or a lock for a premium
        // style.
        ImageView ico_one = findViewById(R.id.icoone);
        ImageView ico_two = findViewById(R.id.icotwo);
        ImageView ico_three = findViewById(R.id.icothree);
        ImageView ico_four = findViewById(R.id.icofour);
        ImageView ico_five = findViewById(R.id.icofive);
        ImageView ico_six = findViewById(R.id.icosix);


        // Falls back to "tasbeeh" when nothing is stored, so the first ball is ticked by default.
        String tasbeehimg = customprefs.getString("tasbeeh", "tasbeeh");
        // Icons are cleared first because this runs on every resume, and a tick or lock left from
        // the previous state would otherwise remain.
        ico_one.setImageDrawable(null);
        ico_two.setImageDrawable(null);
        ico_three.setImageDrawable(null);
        ico_four.setImageDrawable(null);
        ico_five.setImageDrawable(null);
        ico_six.setImageDrawable(null);
        //Check subscription
        if (!CheckSubscription()) {
            // Styles three to six are premium; without a subscription they are locked before the
            // stored choice is applied.
            ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

        // Ticks only the icon for the stored value; a value that matches none of the six leaves
        // every icon without a tick.
        if (tasbeehimg.equals("tasbeeh")) {
            ico_one.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (tasbeehimg.equals("glass")) {
            ico_two.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (tasbeehimg.equals("glitter")) {
            // A premium style stored earlier keeps its lock while the subscription is off. For
            // example, "wood" with no subscription shows a lock on the fourth ball and no tick
            // anywhere.
            if (CheckSubscription()) {
                ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (tasbeehimg.equals("wood")) {
            if (CheckSubscription()) {
                ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }

        } else if (tasbeehimg.equals("marble")) {
            if (CheckSubscription()) {
                ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }

        } else if (tasbeehimg.equals("iron")) {
            if (CheckSubscription()) {
                ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }

        }
        // Free styles save at once, confirm with a toast and open the counter so the new style is
        // seen straight away.
        ball_one.setOnClickListener(v -> {
            customprefs.edit().putString("tasbeeh", "tasbeeh").apply();
            Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Tasbih.class));

        });

        ball_two.setOnClickListener(v -> {
            customprefs.edit().putString("tasbeeh", "glass").apply();
            Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Tasbih.class));

        });

        // Premium styles re-check the subscription at tap time; when it is off, nothing is saved
        // and the subscription screen opens instead.
        ball_three.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "glitter").apply();
                Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Tasbih.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        ball_four.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "wood").apply();
                Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Tasbih.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        ball_five.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "marble").apply();
                Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Tasbih.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        ball_six.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "iron").apply();
                Toast.makeText(this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Tasbih.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

    }

    /**
     * Same rebuild pattern as TasbeehLogic, for the compass faces, keyed in customprefs as
     * "compassimage".
     */
    void QuiblaLogic() {
        expandableViewQuibla = findViewById(R.id.expandableViewQuibla);
        arrowBtnQuibla = findViewById(R.id.arrowBtnQuibla);
        cardViewQuibla = findViewById(R.id.cardViewQuibla);

        // Collapses Theme and Tasbeeh, then toggles the Quibla panel, which keeps at most one of
        // the three open.
        arrowBtnQuibla.setOnClickListener(v -> {

            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if (expandableViewQuibla.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.VISIBLE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
            //If expandableView is already visible then hide the view and set button background as down arrow
            else {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        // Same body as the arrow handler, so the card and the arrow behave alike.
        cardViewQuibla.setOnClickListener(v -> {

            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if (expandableViewQuibla.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.VISIBLE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
            //If expandableView is already visible then hide the view and set button background as down arrow
            else {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }

        });

        // There is no row for "3"; the stored values run "1", "2" and then "4" to "10".
        RelativeLayout relone = findViewById(R.id.relone);
        RelativeLayout reltwo = findViewById(R.id.reltwo);
        RelativeLayout relfour = findViewById(R.id.relfour);
        RelativeLayout relfive = findViewById(R.id.relfive);
        RelativeLayout relsix = findViewById(R.id.relsix);
        RelativeLayout relseven = findViewById(R.id.relseven);
        RelativeLayout releight = findViewById(R.id.releight);
        RelativeLayout relnine = findViewById(R.id.relnine);
        RelativeLayout relten = findViewById(R.id.relten);


        // Icon names match the row names, so ico_q_four belongs to relfour, and so on.
        ImageView ico_q_one = findViewById(R.id.ico_q_one);
        ImageView ico_q_two = findViewById(R.id.ico_q_two);
        ImageView ico_q_four = findViewById(R.id.ico_q_four);
        ImageView ico_q_five = findViewById(R.id.ico_q_five);
        ImageView ico_q_six = findViewById(R.id.ico_q_six);
        ImageView ico_q_seven = findViewById(R.id.ico_q_seven);
        ImageView ico_q_eight = findViewById(R.id.ico_q_eight);
        ImageView ico_q_nine = findViewById(R.id.ico_q_nine);
        ImageView ico_q_ten = findViewById(R.id.ico_q_ten);


        // Defaults to "1" when nothing is stored, so the first face is ticked.
        String compassimage = customprefs.getString("compassimage", "1");
        // Cleared on each rebuild for the same reason as the tasbeeh icons.
        ico_q_one.setImageDrawable(null);
        ico_q_two.setImageDrawable(null);
        ico_q_four.setImageDrawable(null);
        ico_q_five.setImageDrawable(null);
        ico_q_six.setImageDrawable(null);
        ico_q_seven.setImageDrawable(null);
        ico_q_eight.setImageDrawable(null);
        ico_q_nine.setImageDrawable(null);
        ico_q_ten.setImageDrawable(null);
        //check subscription
        if (!CheckSubscription()) {
            // Faces four to ten are premium and start locked when no subscription flag is set.
            ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


        // Exact string match: a stored "3", or any other unlisted value, ticks no face.
        if (compassimage.equals("1")) {
            ico_q_one.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (compassimage.equals("2")) {
            ico_q_two.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }
        else if (compassimage.equals("4")) {
        // A stored premium face shows a tick only while subscribed, otherwise its lock stays.
        if (CheckSubscription()) {
            ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("5")) {
        if (CheckSubscription()) {
            ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("6")) {
        if (CheckSubscription()) {
            ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("7")) {
        if (CheckSubscription()) {
            ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("8")) {
        if (CheckSubscription()) {
            ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("9")) {
        if (CheckSubscription()) {
            ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    } else if (compassimage.equals("10")) {
        if (CheckSubscription()) {
            ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else {
            ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }
        // Free faces "1" and "2" save without any subscription check.
        relone.setOnClickListener(v -> {
            customprefs.edit().putString("compassimage", "1").apply();
            Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, CompassActivity.class));

        });

        reltwo.setOnClickListener(v -> {
            customprefs.edit().putString("compassimage", "2").apply();
            Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, CompassActivity.class));

        });


        // Premium faces repeat the subscription check at tap time, since the flags may have
        // changed since the icons were drawn.
        relfour.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "4").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        relfive.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "5").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        relsix.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "6").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }

        });
        relseven.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "7").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        releight.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "8").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        relnine.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "9").apply();
                Toast.makeText(this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        relten.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "10").apply();
                Toast.makeText(this, "Compass theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CompassActivity.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });
    }

    /**
     * Same rebuild pattern for the app theme, stored in customprefs as "theme" and defaulting to
     * "white". Picks open IbaadatOfTheDay rather than a settings screen.
     */
    void ThemeLogic() {
        expandableViewTheme = findViewById(R.id.expandableViewTheme);
        arrowBtnTheme = findViewById(R.id.arrowBtnTheme);
        cardViewTheme = findViewById(R.id.cardViewTheme);

        // Collapses Quibla and Tasbeeh, then toggles Theme; the card handler below repeats this
        // exactly.
        arrowBtnTheme.setOnClickListener(v -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            if (expandableViewTheme.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.VISIBLE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            } else {
                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.GONE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        cardViewTheme.setOnClickListener(v -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //If expandableView is gone then show the view and set button background as up arrow
            if (expandableViewTheme.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.VISIBLE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
            //If expandableView is already visible then hide the view and set button background as down arrow
            else {
                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.GONE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }

        });

        // Eleven colour rows; black and white are free, the other nine are premium.
        RelativeLayout blackColor = findViewById(R.id.blackColor);
        RelativeLayout whiteColor = findViewById(R.id.whiteColor);
        RelativeLayout greenColor = findViewById(R.id.greenColor);
        RelativeLayout brownColor = findViewById(R.id.brownColor);
        RelativeLayout greyColor = findViewById(R.id.greyColor);
        RelativeLayout themeoneColor = findViewById(R.id.themeoneColor);
        RelativeLayout themetwoColor = findViewById(R.id.themetwoColor);
        RelativeLayout themethreeColor = findViewById(R.id.themethreeColor);
        RelativeLayout themefourColor = findViewById(R.id.themefourColor);
        RelativeLayout themefiveColor = findViewById(R.id.themefiveColor);
        RelativeLayout themesixColor = findViewById(R.id.themesixColor);

        ImageView icoBlackColor = findViewById(R.id.icoBlackColor);
        ImageView icoWhiteColor = findViewById(R.id.icoWhiteColor);
        ImageView icoGreenColor = findViewById(R.id.icoGreenColor);
        ImageView icoBrownColor = findViewById(R.id.icoBrownColor);
        ImageView icoGreyColor = findViewById(R.id.icoGreyColor);
        ImageView icothemeoneColor = findViewById(R.id.icothemeoneColor);
        ImageView icothemetwoColor = findViewById(R.id.icothemetwoColor);
        ImageView icothemethreeColor = findViewById(R.id.icothemethreeColor);
        ImageView icothemefourColor = findViewById(R.id.icothemefourColor);
        ImageView icothemefiveColor = findViewById(R.id.icothemefiveColor);
        ImageView icothemesixColor = findViewById(R.id.icothemesixColor);


        // Defaults to "white", so a fresh install shows the tick on the white row.
        String oldImage = customprefs.getString("theme", "white");
        // Backgrounds and images are reset here; the black and white rows are the ones that get a
        // white background when ticked.
        for (ImageView ico : new ImageView[]{icoBlackColor, icoWhiteColor, icoGreenColor, icoBrownColor, icoGreyColor, icothemeoneColor,
                icothemetwoColor, icothemethreeColor, icothemefourColor, icothemefiveColor, icothemesixColor})
            ico.setImageDrawable(null);
        // Backgrounds are cleared on every rebuild, because only the ticked black or white icon is
        // given one and it must not stay after the choice changes.
        icoBlackColor.setBackground(null);
        icoWhiteColor.setBackground(null);
        icoGreenColor.setBackground(null);
        icoBrownColor.setBackground(null);
        icoGreyColor.setBackground(null);
        icothemeoneColor.setBackground(null);
        icothemetwoColor.setBackground(null);
        icothemethreeColor.setBackground(null);
        icothemefourColor.setBackground(null);
        icothemefiveColor.setBackground(null);
        icothemesixColor.setBackground(null);
        //Check subscription
        if (!CheckSubscription()) {
            // The nine premium rows start locked when no subscription flag is set.
            icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeoneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemetwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemethreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemefourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemefiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemesixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
        // Black and white ticks also get a white background behind the icon.
        if (oldImage.equals("black")) {
            icoBlackColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            icoBlackColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (oldImage.equals("white")) {
            icoWhiteColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            icoWhiteColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (oldImage.equals("green")) {
            if (CheckSubscription()) {
                icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("blue")) {
            // The brown row is read and written under the value "blue", so a stored "blue" ticks
            // icoBrownColor.
            if (CheckSubscription()) {
                icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("grey")) {
            if (CheckSubscription()) {
                icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themeone")) {
            if (CheckSubscription()) {
                icothemeoneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemeoneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themetwo")) {
            if (CheckSubscription()) {
                icothemetwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemetwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themethree")) {
            if (CheckSubscription()) {
                icothemethreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemethreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themefour")) {
            if (CheckSubscription()) {
                icothemefourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemefourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themefive")) {
            if (CheckSubscription()) {
                icothemefiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemefiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (oldImage.equals("themesix")) {
            if (CheckSubscription()) {
                icothemesixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                icothemesixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }


        // Free themes save at once and open IbaadatOfTheDay to show the new theme.
        blackColor.setOnClickListener(v -> {
            customprefs.edit().putString("theme", "black").apply();
            Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, IbaadatOfTheDay.class));

        });

        whiteColor.setOnClickListener(v -> {
            customprefs.edit().putString("theme", "white").apply();
            Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, IbaadatOfTheDay.class));

        });

        // Premium themes save only while subscribed; otherwise nothing is stored and the
        // subscription screen opens.
        greenColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "green").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        // Writes "blue", the value the icon check above reads back for this row.
        brownColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "blue").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        greyColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "grey").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themeoneColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themeone").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themetwoColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themetwo").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themethreeColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themethree").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themefourColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themefour").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themefiveColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themefive").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });

        themesixColor.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themesix").apply();
                Toast.makeText(this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(this, Subscription.class));
            }
        });
    }

    /**
     * Runs on first display and on every return, refreshing icons and listeners after a
     * subscription or sign-in change on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // All three Logic methods run before any tap can reach their handlers, and each handler
        // touches the other two panels' fields, so none of the three can be skipped or moved out
        // of this method.
        TasbeehLogic();
        QuiblaLogic();
        ThemeLogic();
        // Only ever switches the label to "Logout"; signing out restarts the app from the splash
        // screen, so this screen is not shown again in the signed-out state.
        if (FirebaseAuth.getInstance().getCurrentUser() != null && txtSingIn != null) {
            txtSingIn.setText("Logout");
        }
    }

    /**
     * Premium items unlock when any of the four flags is true; the first three are read live at
     * each call, while the trial flag is the value computed in onCreate.
     */
    private boolean CheckSubscription() {
        return (PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid || PlayerConstants.isRewardAdsValid || isfreeTrialOn);
    }

    /**
     * Shows a language picker whose choice is saved, applied to the app locale and followed by a
     * restart through the splash screen. Any exception while building the dialog is swallowed, so
     * the tap then shows nothing or a half-built dialog.
     */
    private void SetLangauge() {
        try {
            LayoutInflater dialogView = LayoutInflater.from(this);
            View view = dialogView.inflate(R.layout.languagedialog, null);

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(view);
            // Cancelable, so back or an outside tap closes it without changing the language.
            alert.setCancelable(true);

            final AlertDialog dialog = alert.create();

            // show() comes before findViewById because the dialog builds its content while
            // showing; looked up earlier, the checked views would be null.
            dialog.show();
            // A transparent window background lets the shape drawn by the dialog layout show, and
            // WRAP_CONTENT keeps the window from stretching to full width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CheckedTextView txt_English = dialog.findViewById(R.id.txtEnglish);
            CheckedTextView txt_Hindi = dialog.findViewById(R.id.txtHindi);
            CheckedTextView txt_Bangla = dialog.findViewById(R.id.txtBangla);
            CheckedTextView txt_Urdu = dialog.findViewById(R.id.txtUrdu);
            CheckedTextView txt_Arabic  = dialog.findViewById(R.id.txtArabic);
            // The language lives in the "MyPrefsFile" preferences under "lang", with "en" as the
            // default; the one editor is shared by all five option handlers.
            final SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            String lang = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("lang", "en");

            // Every option is unchecked and loses its mark first, so exactly one mark is set
            // below.
            txt_Hindi.setChecked(false);
            txt_Bangla.setChecked(false);
            txt_Urdu.setChecked(false);
            txt_English.setChecked(false);
            txt_Arabic.setChecked(false);

            txt_Hindi.setCheckMarkDrawable(null);
            txt_Bangla.setCheckMarkDrawable(null);
            txt_Urdu.setCheckMarkDrawable(null);
            txt_English.setCheckMarkDrawable(null);
            txt_Arabic.setCheckMarkDrawable(null);

            // Any value other than "hi", "bn", "ur" or "ar" falls into the last branch; for
            // example, "fr" or a missing key marks English.
            if (lang.equals("hi")) {
                txt_Hindi.setChecked(true);
                txt_Hindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("bn")) {
                txt_Bangla.setChecked(true);
                txt_Bangla.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("ur")) {
                txt_Urdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txt_Urdu.setChecked(true);
            }
            else if (lang.equals("ar")) {
                txt_Arabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txt_Arabic.setChecked(true);
            }else {
                txt_English.setChecked(true);
                txt_English.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }

            // Every option handler follows the same steps and differs only in the language code,
            // the event name and the toast text, so a change to one should be made to all five.
            txt_English.setOnClickListener(v -> {
                // The choice is saved with apply() before the restart, so the restarted app can
                // read the new value.
                editor.putString("lang", "en");
                editor.apply();
                // The guard lets only the first tap restart the app: the dismiss makes later taps
                // skip the block, though they still save and show the toast.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getResources();
                    // Sets both the JVM default locale and the resource configuration, so strings
                    // loaded through either route use the new language.
                    Locale myLocale = new Locale("en");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle FBBundle = new Bundle();
                    FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, FBBundle, "Lang_change_to_Eng");
                    // The screen is finished and the splash screen started, so the app reloads
                    // under the new locale; the Intent uses this activity as context, which still
                    // works right after finish().
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                // Shown outside the guard, so it appears even when the dialog was already
                // dismissed.
                Toast.makeText(this, "Please wait : Changing language to English." , Toast.LENGTH_LONG ).show();

            });

            // Hindi option: code "hi", analytics event "Lang_change_to_Hindi", same save, locale
            // and restart steps as English.
            txt_Hindi.setOnClickListener(v -> {
                editor.putString("lang", "hi");
                editor.apply();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getResources();
                    Locale myLocale = new Locale("hi");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle FBBundle = new Bundle();
                    FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, FBBundle, "Lang_change_to_Hindi");
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Hindi" , Toast.LENGTH_LONG ).show();
            });

            // Bangla option: code "bn", event "Lang_change_to_Bang".
            txt_Bangla.setOnClickListener(v -> {
                editor.putString("lang", "bn");
                editor.apply();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getResources();
                    Locale myLocale = new Locale("bn");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle FBBundle = new Bundle();
                    FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, FBBundle, "Lang_change_to_Bang");
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Bangali" , Toast.LENGTH_LONG ).show();
            });

            // Urdu option: code "ur", event "Lang_change_to_Urdu".
            txt_Urdu.setOnClickListener(v -> {
                editor.putString("lang", "ur");
                editor.apply();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getResources();
                    Locale myLocale = new Locale("ur");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle FBBundle = new Bundle();
                    FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, FBBundle, "Lang_change_to_Urdu");
                    finish();

                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Urdu" , Toast.LENGTH_LONG ).show();
            });

            // Arabic option: code "ar", event "Lang_change_to_Arabic".
            txt_Arabic.setOnClickListener(v -> {
                editor.putString("lang", "ar");
                editor.apply();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getResources();
                    Locale myLocale = new Locale("ar");
                    Locale.setDefault(myLocale);
                    Configuration conf = new Configuration();
                    conf.locale = myLocale;
                    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
                    Bundle FBBundle = new Bundle();
                    FBBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, FBBundle, "Lang_change_to_Arabic");
                    finish();

                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Arabic" , Toast.LENGTH_LONG ).show();
            });

        } catch (Exception e) {

        }
    }

    /**
     * Single click handler for the service tiles, chosen by view id; any other view only plays the
     * animation.
     */
    public void onClick(View v) {
        int id = v.getId();
        // The click animation starts before the action, so it plays on the tapped view even while
        // the next screen opens.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click_animation);
        v.startAnimation(animation);

        // Tiles started through LoadGoogleIntAd may show an interstitial first; the rest start
        // their screen directly.
        switch (id) {
            // Opens the store screen with fixed category and subcategory ids passed as strings;
            // linStore below builds an identical intent and logs the same event.
            case R.id.cardWatch:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EcomClick");
                Intent i = new Intent(this, EcomMore.class);
                i.putExtra("categoryId", "11799");
                i.putExtra("categoryName", "The Ibaadat Store");
                i.putExtra("categoryImage", "");
                i.putExtra("displayType", "Default");
                i.putExtra("inputFrom", "SinglePage");
                i.putExtra("subCategoryName", "The Ibaadat Store");
                i.putExtra("subCategoryId", "10590");
                startActivity(i);
                break;

            // The community screen opens without an analytics event.
            case R.id.linCummunity:
                startActivity(new Intent(this, MasterPost.class).putExtra("Name", "Watch"));
                break;

            // Started through LoadGoogleIntAd, so the ads check runs before the 99 Names screen
            // opens.
            case R.id.linNames:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_99NameClick");
                LoadGoogleIntAd(new Intent(this, ANameActivity.class).putExtra("Name", "Watch"), this);
                break;

            // Picks the Zakat screen from the saved total, whose default is "0.0".
            case R.id.linZakat:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_ZakatClick");
                String totalMoneyValue = getSharedPreferences("Zakat", MODE_PRIVATE).getString("totalMoneyValue", "0.0");
                // Exact string match: with nothing saved, or a saved "0.0", the calculator opens;
                // any other text, such as "1500.0", opens the summary screen.
                if (totalMoneyValue.equals("0.0")) {
                    startActivity(new Intent(this, ZakatCalculations.class).putExtra("Name", "Watch"));
                } else {
                    startActivity(new Intent(this, Zakat.class).putExtra("Name", "Watch"));
                }

                break;

            // Opens the surah reader directly, with no ad step.
            case R.id.linSurah:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_SurahBookClick");
                startActivity(new Intent(this, PDFReader.class).putExtra("Name", "Watch"));
                break;

            // Tasbeeh and Quibla open through the ad helper and so may show an interstitial before
            // the counter or compass.
            case R.id.linTasbeeh:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_TasbeehClick");
                LoadGoogleIntAd(new Intent(this, Tasbih.class).putExtra("Name", "Ibaadat Store"), this);
                break;

            case R.id.linQuibla:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_QuiblaClick");
                LoadGoogleIntAd(new Intent(this, CompassActivity.class).putExtra("Name", "Ibaadat Store"), this);
                break;

            // Duas and the dua wallpaper screen both pass "Service" as their Name extra.
            case R.id.linDailyDua:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_DuaClick");
                LoadGoogleIntAd(new Intent(this, DuasActivity.class).putExtra("Name", "Service"), this);
                break;
            case R.id.linDuaRamadan:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_DuaWallpaperClick");
                LoadGoogleIntAd(new Intent(this, DuaWallpaper.class).putExtra("Name", "Service"), this);
                break;
            case R.id.linEbook:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EBookClick");
                LoadGoogleIntAd(new Intent(this,IslamicBook.class).putExtra("Name","Ibaadat Store"),this);
                break;
            // Account, profile, favourites and the monthly prayer summary open directly, without
            // analytics or ads.
            case R.id.linMyAccount:
                startActivity(new Intent(this, MyAccount.class).putExtra("Name", "Ibaadat Store"));
                break;

            // The same dialog that the language card opens.
            case R.id.linLanguage:
                SetLangauge();
                break;


            // Terms and privacy both open the shared web view with a fixed page and a localized
            // title string.
            case R.id.linTerms:
                Intent intents = new Intent(this, CoomnWebView.class);
                intents.putExtra("url", "https://cdn.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
                intents.putExtra("name", getString(R.string.terms_of_use));
                startActivity(intents);
                break;

            case R.id.linPrivacy:
                Intent intent = new Intent(this, CoomnWebView.class);
                intent.putExtra("url", "https://cdn.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
                intent.putExtra("name", getString(R.string.privacy_policy));
                startActivity(intent);
                break;

            case R.id.linMyProfile:
                startActivity(new Intent(this, MyProfile.class).putExtra("Name", "Watch"));
                break;

            case R.id.linFav:
                startActivity(new Intent(this, favorite.class).putExtra("Name", "Watch"));
                break;

            // Logged to Firebase and to the Tracker SDK before opening the grievance screen.
            case R.id.linSupport:
                Bundle logParamsCoupon = new Bundle();
                logParamsCoupon.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Grievance");
                FirebaseAddAnalytics.AddEventLog(this, logParamsCoupon, "Grievance");
                Tracker.sendEvent(new Tracker.Event("Grievance").addCustom("Page", "Setting").setName("Grievance"));
                startActivity(new Intent(this, Grievance.class));
                break;

            // The coupon tile opens the subscription screen rather than RedeemCoupon; its event
            // name is the country prefix joined straight to "RemoveAdsClick".
            case R.id.linCoupon:
                Bundle logParams = new Bundle();
                logParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                FirebaseAddAnalytics.AddEventLog(this, logParams, GetCountryPrefix() + "RemoveAdsClick");
                Tracker.sendEvent(new Tracker.Event("CouponRedeem").addCustom("Page", "SettingPage").setName("CouponRedeemClick"));
                startActivity(new Intent(this, Subscription.class));
                break;

            case R.id.linAzanMonthly:
                startActivity(new Intent(this, PrayerSummery.class).putExtra("Name", "Watch"));
                break;

            // Logs to both analytics services, then hands off to OpenTravel, which may open
            // nothing if its config values are null.
            case R.id.linATravel:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_AtlasClick");
                Tracker.sendEvent(new Tracker.Event("Travel").addCustom("Page", "Setting").setName("Travel"));
                OpenTravel();
                break;

            // Searches the Maps app for nearby mosques; setPackage makes startActivity throw
            // ActivityNotFoundException when that app is absent, and the catch turns this into a
            // toast.
            case R.id.linMosque:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_MosqueClick");
                try {
                    // geo:0,0 with a query asks the maps app to search around the user's area
                    // rather than a fixed point.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    // When no map application found in your mobile
                    Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same search as the mosque tile, but launched through LoadGoogleIntAd.
            case R.id.linHalal:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_HalalClick");
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    // The catch below fires only because LoadGoogleIntAd rethrows
                    // ActivityNotFoundException from its direct start; with ads showing, the start
                    // happens inside ShowGoogleIntAdNewSDK.
                    LoadGoogleIntAd(mapIntent, this);
                } catch (ActivityNotFoundException e) {
                    // When no map application found in your mobile
                    Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();
                }
                break;

            // The Hijri calendar opens through the ad helper.
            case R.id.linCalendar:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_CalendarClick");
                LoadGoogleIntAd(new Intent(this, IslamicHijriCalandar.class).putExtra("Name", "Watch"), this);
                break;

            case R.id.linStore:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EcomClick");
                Intent in = new Intent(this, EcomMore.class);
                in.putExtra("categoryId", "11799");
                in.putExtra("categoryName", "The Ibaadat Store");
                in.putExtra("categoryImage", "");
                in.putExtra("displayType", "Default");
                in.putExtra("inputFrom", "SinglePage");
                in.putExtra("subCategoryName", "The Ibaadat Store");
                in.putExtra("subCategoryId", "10590");
                startActivity(in);
                break;

            // Logs to both analytics services before CheckNewUpdate runs.
            case R.id.linNewUpdate:
                Bundle logParamsupdate = new Bundle();
                logParamsupdate.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                FirebaseAddAnalytics.AddEventLog(this, logParamsupdate, "NewUpdate");
                Tracker.sendEvent(new Tracker.Event("NewUpdate").addCustom("Page", "SettingPage").setName("NewUpdate"));
                CheckNewUpdate();
                break;
        }
    }

    /**
     * Opens the travel page with a URL and description read from Remote Config, through the ad
     * helper; no fetch is made here, so the values are whatever the config already holds.
     */
    void OpenTravel() {
        // The field is never assigned elsewhere in this activity
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance();
        }
        String travel_url = config.getString("travel_url");
        String travel_desc = config.getString("travel_desc");

        // Both values must be non-null; otherwise the tap logs its events and opens nothing.
        if (travel_url != null && travel_desc != null) {
            Intent i = new Intent(this, CoomnWebView.class);
            i.putExtra("url", travel_url);
            // The page title is fixed as "Atlas"; only the URL and description come from config.
            i.putExtra("name", "Atlas");
            i.putExtra("description", travel_desc);

            LoadGoogleIntAd(i, this);
        }
    }

    /**
     * Shows a coupon entry dialog that needs a signed-in user and a non-empty code before asking
     * ValidateSubscriptionCoupon to check it. Any exception while building the dialog is
     * swallowed.
     */
    private void RedeemCoupon() {
        try {
            LayoutInflater dialogView = LayoutInflater.from(this);
            View view = dialogView.inflate(R.layout.couponalert, null);

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(view);
            // Not cancelable, so back and outside taps are ignored and the "no thanks" link is the
            // exit shown here.
            alert.setCancelable(false);

            final AlertDialog dialog = alert.create();

            // Shown before the lookups below, for the same reason as in SetLangauge.
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Button btnValidate = dialog.findViewById(R.id.btn_verify);
            final EditText txtCoupon = dialog.findViewById(R.id.edt_subcouponcode);

            btnValidate.setOnClickListener(v -> {

                // Sign-in comes first; request code 9002 tells this login result apart from the
                // 9001 used by the sign-in row.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    OpenLogin(true, 9002);
                } else {
                    // An empty field puts an error on the input instead of calling the validator.
                    if (txtCoupon.getText().length() > 0) {
                        // A coupon already active is reported with its code and validity instead
                        // of being checked again.
                        if (PlayerConstants.isSubCouponValid) {
                            Toast.makeText(this, "You already validate Coupon " + PlayerConstants.SubCouponCode + " Valid till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_LONG).show();
                        } else ValidateSubscriptionCoupon(null, txtCoupon.getText().toString());
                    } else txtCoupon.setError(getString(R.string.enter_coupon_code));
                }
            });

            // The only handler shown that dismisses this dialog; validating a code leaves it open.
            TextView txtNoThanks = dialog.findViewById(R.id.nothanks);
            txtNoThanks.setOnClickListener(v -> dialog.dismiss());
        } catch (Exception ignored) {

        }
    }

    /**
     * Without ads, the intent starts directly. A missing target activity is passed back to the
     * caller; any other exception from either path is swallowed, so it shows nothing to the user.
     */
    @Override
    void LoadGoogleIntAd(Intent i, Context context) {
        try {
            if (IsGoogleAdsShowing()) {
                // With ads on, the intent and context go to ShowGoogleIntAdNewSDK instead of being
                // started here.
                ShowGoogleIntAdNewSDK(i, context);
            } else {
                startActivity(i);
            }
        } catch (ActivityNotFoundException e) {
            // The Halal case in onClick relies on this rethrow to show its "no maps app" toast.
            throw e;
        } catch (Exception ignored) {

        }
    }

}
