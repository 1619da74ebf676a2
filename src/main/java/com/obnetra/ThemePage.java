/*
 * Lets the user pick a colour theme, a Tasbeeh look and a compass image, change the app language,
 * sign in or out, and open other screens. onCreate sets up the banner ad, the header image and the
 * fixed handlers. onResume rebuilds three accordion panels through TasbeehLogic, QuiblaLogic and
 * ThemeLogic, which share panel fields so that opening one panel closes the other two. Each panel
 * marks the stored choice from customprefs with a check and locks premium entries when
 * CheckSubscription is false; an allowed tap saves the choice and opens the screen that uses it.
 * onClick dispatches the other rows by view id, logging analytics and starting an activity
 * directly or through LoadGoogleIntAd.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
 * Inherits customprefs, OpenLogin, the ad helpers IsGoogleAdsShowing, getAdSize and
 * ShowGoogleIntAdNewSDK, and the analytics helpers it calls. It overrides LoadGoogleIntAd, so
 * every navigation on this page that goes through an interstitial uses the version at the end of
 * the class.
 */
public class ThemePage extends BaseActivity {

    /**
     * Assigned only inside OpenTravel, so it stays null until the travel row has been tapped at
     * least once.
     */
    FirebaseRemoteConfig config;
    /**
     * One bundle reused as the parameters of most onClick analytics events. onCreate puts
     * ITEM_NAME into it once, so every event that passes fbparams carries that same item name.
     */
    Bundle fbparams = new Bundle();
    /**
     * Bodies of the three accordion panels. Each is assigned by its own Logic method, but the
     * click handlers of every panel read all three. A handler would therefore hit a null field if
     * TasbeehLogic, QuiblaLogic or ThemeLogic had not yet run; onResume runs all three before the
     * user can tap.
     */
    ConstraintLayout expandableViewTheme, expandableViewTasbeeh, expandableViewQuibla;
    /**
     * Their background doubles as the panel state indicator: the up-arrow drawable while the
     * matching panel is visible, and the down-arrow drawable while it is gone.
     */
    Button arrowBtnTheme, arrowBtnTasbeeh, arrowBtnQuibla;
    /**
     * Looked up in onCreate and checked for null in onResume before it is relabelled.
     */
    TextView txtSingIn;
    /**
     * Used as the root of each TransitionManager.beginDelayedTransition call, so that the
     * visibility change of a panel body is animated inside its card.
     */
    CardView cardViewTheme, cardViewTasbeeh, cardViewQuibla;
    /**
     * The language arrow and card do not expand a panel. Both open the SetLangauge dialog, as does
     * the linLanguage row in onClick.
     */
    Button arrowBtnLanguage;
    CardView cardViewLanguage;
    ConstraintLayout expandableViewLanguage;
    /**
     * Counts as a subscription in CheckSubscription, alongside the three PlayerConstants flags;
     * on while the trial end time that FreeTrial stores is still ahead.
     */
    boolean isfreeTrialOn = false;

    /**
     * Sets up only the parts that do not depend on preferences or subscription state. Panel
     * contents are left to onResume, so they are rebuilt each time the page returns to the
     * foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_page);
        // Compared with the clock only once, here, so the flag keeps this value for the life of
        // this activity instance. A stored value of 0, the default when the key is absent, always
        // gives false.
        isfreeTrialOn = customprefs.getLong("freeTrialStartDate", 0) > System.currentTimeMillis();

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.app_theme);
        ((ImageView) findViewById(R.id.shareAll)).setVisibility(View.GONE);
        TopBarBackClick();
        // Container for the banner. It is either filled with an AdView or hidden, so no empty ad
        // slot is left on screen.
        final FrameLayout mAdView = findViewById(R.id.adView);

        if (IsGoogleAdsShowing()) {
            // The AdView is created in code and added to the container, so the ad unit id and the
            // size from getAdSize are set on it before loadAd is called.
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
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
                    // Hiding the container when the load fails collapses the space the banner
                    // would have taken.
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
        } else {
            mAdView.setVisibility(View.GONE);
        }


        // Stored once here and carried by every onClick event that passes fbparams.
        fbparams.putString("ITEM_NAME", "MorePage");

        ImageView watchImage = findViewById(R.id.watch);
        // A new ObjectKey built from the current time gives Glide a different cache key on each
        // load. The banner image is therefore fetched again each time onCreate runs instead of
        // being served from cache, and the placeholder shows until the download finishes.
        Glide.with(this)
                .load("https://mobileapps.appvendor.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/Ecom%20Banners/Ibaadatstore_more.jpg")
                .placeholder(R.drawable.header)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .into(watchImage);

        expandableViewLanguage = findViewById(R.id.expandableViewLanguage);
        cardViewLanguage = findViewById(R.id.cardViewLanguage);

        arrowBtnLanguage = findViewById(R.id.arrowBtnLanguage);
        txtSingIn = findViewById(R.id.txtSingIn);
        // Both the arrow and the card open the same dialog.
        arrowBtnLanguage.setOnClickListener(view -> SetLangauge());

        cardViewLanguage.setOnClickListener(view -> SetLangauge());

        LinearLayout layout = findViewById(R.id.rlayout2);
        // Acts as a sign-in or sign-out toggle based on the Firebase user at the moment of the
        // tap, not on the label text.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(ThemePage.this, SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity of the current
                    // task. After sign-out the back button cannot return to screens built for the
                    // signed-in user, and the app restarts at SplashActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // With no user signed in, the tap hands off to OpenLogin with these fixed
                    // arguments.
                    OpenLogin(true, 9001);
                }
            }
        });
        // A bundle separate from fbparams, used only for this page-open event.
        Bundle bundle = new Bundle();
        bundle.putString("ITEM_NAME", "ThemePageOpen");
        AddFacebookEvent("ThemePageOpen", bundle, null);

    }

    /**
     * Builds the Tasbeeh panel: finds its views, wires the accordion toggle, marks the stored look
     * and installs the six selection handlers. It is called from every onResume, so the listeners
     * are replaced and the icons redrawn from the current preferences and subscription state each
     * time.
     */
    void TasbeehLogic() {
        expandableViewTasbeeh = findViewById(R.id.expandableViewTasbeeh);
        arrowBtnTasbeeh = findViewById(R.id.arrowBtnTasbeeh);
        cardViewTasbeeh = findViewById(R.id.cardViewTasbeeh);

        // Collapses the other two panels first and then toggles this one, so at most one panel is
        // open after the click; tapping the open panel just closes it. Reads expandableViewQuibla
        // and expandableViewTheme, which QuiblaLogic and ThemeLogic assign.
        arrowBtnTasbeeh.setOnClickListener(view -> {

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

            } else {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });

        // Same body as the arrow handler above, so the whole card also works as the toggle; change
        // both together.
        cardViewTasbeeh.setOnClickListener(view -> {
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

            } else {
                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });

        // Six selectable looks: the first two are free and the last four need CheckSubscription to
        // be true.
        ImageView button_one = findViewById(R.id.ball_one);
        ImageView button_two = findViewById(R.id.ball_two);
        ImageView button_three = findViewById(R.id.ball_three);
        ImageView button_four = findViewById(R.id.ball_four);
        ImageView button_five = findViewById(R.id.ball_five);
        ImageView button_six = findViewById(R.id.ball_six);

        ImageView ico_one = findViewById(R.id.icoone);
        ImageView ico_two = findViewById(R.id.icotwo);
        ImageView ico_three = findViewById(R.id.icothree);
        ImageView ico_four = findViewById(R.id.icofour);
        ImageView ico_five = findViewById(R.id.icofive);
        ImageView ico_six = findViewById(R.id.icosix);


        // A missing key falls back to tasbeeh, the first free look, so a fresh install shows the
        // check on the first entry.
        final String theme = customprefs.getString("tasbeeh", "tasbeeh");

        // Cleared first because this runs on every resume. Without it, a check or lock set on an
        // earlier pass would stay on an entry that no longer matches.
        ico_one.setImageDrawable(null);
        ico_two.setImageDrawable(null);
        ico_three.setImageDrawable(null);
        ico_four.setImageDrawable(null);
        ico_five.setImageDrawable(null);
        ico_six.setImageDrawable(null);

        // Locks all four premium entries up front. The chain below only overwrites the one icon
        // that matches the stored look.
        if (!CheckSubscription()) {
            ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


        // Worked case: a stored value of wood with no subscription leaves ico_four locked and no
        // check anywhere; with a subscription, ico_four gets the check. A value that matches none
        // of the six names leaves every icon as the lock step set it.
        if (theme.equals("tasbeeh")) {
            ico_one.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (theme.equals("glass")) {
            ico_two.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (theme.equals("glitter")) {
            if (CheckSubscription()) {
                ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_three.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("wood")) {
            if (CheckSubscription()) {
                ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("marble")) {
            if (CheckSubscription()) {
                ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("iron")) {
            if (CheckSubscription()) {
                ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Free looks save without a subscription check. apply() updates the in-memory preferences
        // at once and writes to disk in the background, so a read of the same preferences right
        // after sees the new value. This page is not finished here, so returning to it runs
        // onResume and moves the check.
        button_one.setOnClickListener(view -> {
            customprefs.edit().putString("tasbeeh", "tasbeeh").apply();
            Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, Tasbih.class));
        });

        button_two.setOnClickListener(view -> {
            customprefs.edit().putString("tasbeeh", "glass").apply();
            Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, Tasbih.class));
        });

        // Premium looks save only when CheckSubscription is true at tap time. Otherwise the stored
        // value is left unchanged and the Subscription screen opens instead.
        button_three.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "glitter").apply();
                Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, Tasbih.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        button_four.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "wood").apply();
                Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, Tasbih.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        button_five.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "marble").apply();
                Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, Tasbih.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        button_six.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh", "iron").apply();
                Toast.makeText(ThemePage.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, Tasbih.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
    }

    /**
     * Builds the compass panel the same way TasbeehLogic builds its panel, using the compassimage
     * preference and CompassActivity as the destination.
     */
    void QuiblaLogic() {
        expandableViewQuibla = findViewById(R.id.expandableViewQuibla);
        arrowBtnQuibla = findViewById(R.id.arrowBtnQuibla);
        cardViewQuibla = findViewById(R.id.cardViewQuibla);

        // Closes the theme and Tasbeeh panels before toggling this one. It reads fields that the
        // other two Logic methods assign.
        arrowBtnQuibla.setOnClickListener(view -> {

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

            } else {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });

        // Duplicate of the arrow handler, so the card itself also toggles the panel.
        cardViewQuibla.setOnClickListener(view -> {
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

            } else {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });

        // Nine options keyed by the strings 1, 2 and 4 through 10, so a stored 3 would match none
        // of them and show no check.
        RelativeLayout relone = findViewById(R.id.relone);
        RelativeLayout reltwo = findViewById(R.id.reltwo);
        RelativeLayout relfour = findViewById(R.id.relfour);
        RelativeLayout relfive = findViewById(R.id.relfive);
        RelativeLayout relsix = findViewById(R.id.relsix);
        RelativeLayout relseven = findViewById(R.id.relseven);
        RelativeLayout releight = findViewById(R.id.releight);
        RelativeLayout relnine = findViewById(R.id.relnine);
        RelativeLayout relten = findViewById(R.id.relten);


        ImageView ico_q_one = findViewById(R.id.ico_q_one);
        ImageView ico_q_two = findViewById(R.id.ico_q_two);
        ImageView ico_q_four = findViewById(R.id.ico_q_four);
        ImageView ico_q_five = findViewById(R.id.ico_q_five);
        ImageView ico_q_six = findViewById(R.id.ico_q_six);
        ImageView ico_q_seven = findViewById(R.id.ico_q_seven);
        ImageView ico_q_eight = findViewById(R.id.ico_q_eight);
        ImageView ico_q_nine = findViewById(R.id.ico_q_nine);
        ImageView ico_q_ten = findViewById(R.id.ico_q_ten);

        // Defaults to 1, a free option, when the key has never been written.
        final String theme = customprefs.getString("compassimage", "1");

        // Reset on each resume so that marks from the previous pass do not linger.
        ico_q_one.setImageDrawable(null);
        ico_q_two.setImageDrawable(null);
        ico_q_four.setImageDrawable(null);
        ico_q_five.setImageDrawable(null);
        ico_q_six.setImageDrawable(null);
        ico_q_seven.setImageDrawable(null);
        ico_q_eight.setImageDrawable(null);
        ico_q_nine.setImageDrawable(null);
        ico_q_ten.setImageDrawable(null);

        // Options 4 to 10 are premium; 1 and 2 are never locked.
        if (!CheckSubscription()) {
            ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


        // Example: a stored value of 7 with a subscription puts the check on ico_q_seven. Without
        // a subscription, the lock already set there stays and nothing is checked.
        if (theme.equals("1")) {
            ico_q_one.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (theme.equals("2")) {
            ico_q_two.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (theme.equals("4")) {
            if (CheckSubscription()) {
                ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_four.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("5")) {
            if (CheckSubscription()) {
                ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_five.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("6")) {
            if (CheckSubscription()) {
                ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_six.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("7")) {
            if (CheckSubscription()) {
                ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_seven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("8")) {
            if (CheckSubscription()) {
                ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_eight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("9")) {
            if (CheckSubscription()) {
                ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_nine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("10")) {
            if (CheckSubscription()) {
                ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_q_ten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Options 1 and 2 save the value and open CompassActivity without checking the
        // subscription.
        relone.setOnClickListener(view -> {
            customprefs.edit().putString("compassimage", "1").apply();
            Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, CompassActivity.class));
        });

        reltwo.setOnClickListener(view -> {
            customprefs.edit().putString("compassimage", "2").apply();
            Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, CompassActivity.class));
        });

        // Options 4 to 10 repeat one pattern. When CheckSubscription is true they save the value
        // and open CompassActivity; otherwise they open Subscription and keep the old value.
        relfour.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "4").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        relfive.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "5").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
        relsix.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "6").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
        relseven.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "7").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        releight.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "8").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        relnine.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "9").apply();
                Toast.makeText(ThemePage.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        relten.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage", "10").apply();
                Toast.makeText(ThemePage.this, "Compass theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, CompassActivity.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
    }

    /**
     * Builds the app colour-theme panel: eleven choices stored under the theme key, two free and
     * nine premium. Each applied choice opens MidMain.
     */
    void ThemeLogic() {
        expandableViewTheme = findViewById(R.id.expandableViewTheme);
        arrowBtnTheme = findViewById(R.id.arrowBtnTheme);
        cardViewTheme = findViewById(R.id.cardViewTheme);

        // Same accordion rule as the other panels: close the Quibla and Tasbeeh bodies, then
        // toggle this one.
        arrowBtnTheme.setOnClickListener(view -> {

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

        cardViewTheme.setOnClickListener(view -> {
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

        // The row held in BrownColor stores and matches the value blue, both in the check chain
        // and in its click handler.
        RelativeLayout BlackColor = findViewById(R.id.blackColor);
        RelativeLayout WhiteColor = findViewById(R.id.whiteColor);
        RelativeLayout GreenColor = findViewById(R.id.greenColor);
        RelativeLayout BrownColor = findViewById(R.id.brownColor);
        RelativeLayout GreyColor = findViewById(R.id.greyColor);
        RelativeLayout ThemeOneColor = findViewById(R.id.themeoneColor);
        RelativeLayout ThemeTwoColor = findViewById(R.id.themetwoColor);
        RelativeLayout ThemeThreeColor = findViewById(R.id.themethreeColor);
        RelativeLayout ThemeFourColor = findViewById(R.id.themefourColor);
        RelativeLayout ThemeFiveColor = findViewById(R.id.themefiveColor);
        RelativeLayout ThemeSixColor = findViewById(R.id.themesixColor);

        ImageView ico_BlackColor = findViewById(R.id.icoBlackColor);
        ImageView ico_WhiteColor = findViewById(R.id.icoWhiteColor);
        ImageView ico_GreenColor = findViewById(R.id.icoGreenColor);
        ImageView ico_BrownColor = findViewById(R.id.icoBrownColor);
        ImageView ico_GreyColor = findViewById(R.id.icoGreyColor);

        ImageView ico_ThemeOneColor = findViewById(R.id.icothemeoneColor);
        ImageView ico_ThemeTwoColor = findViewById(R.id.icothemetwoColor);
        ImageView ico_ThemeThreeColor = findViewById(R.id.icothemethreeColor);
        ImageView ico_ThemeFourColor = findViewById(R.id.icothemefourColor);
        ImageView ico_ThemeFiveColor = findViewById(R.id.icothemefiveColor);
        ImageView ico_ThemeSixColor = findViewById(R.id.icothemesixColor);

        // Defaults to white, one of the two free themes.
        final String theme = customprefs.getString("theme", "white");

        // Resets the icons and the white highlight that the black and white entries get when
        // selected, so only the current choice keeps them after a resume.
        ico_BlackColor.setBackground(null);
        ico_WhiteColor.setBackground(null);
        ico_GreenColor.setBackground(null);
        ico_BrownColor.setBackground(null);
        ico_GreyColor.setBackground(null);
        ico_ThemeOneColor.setBackground(null);
        ico_ThemeTwoColor.setBackground(null);
        ico_ThemeThreeColor.setBackground(null);
        ico_ThemeFourColor.setBackground(null);
        ico_ThemeFiveColor.setBackground(null);
        ico_ThemeSixColor.setBackground(null);
        for (ImageView ico : new ImageView[]{ico_BlackColor, ico_WhiteColor, ico_GreenColor, ico_BrownColor, ico_GreyColor, ico_ThemeOneColor,
                ico_ThemeTwoColor, ico_ThemeThreeColor, ico_ThemeFourColor, ico_ThemeFiveColor, ico_ThemeSixColor})
            ico.setImageDrawable(null);

        // Black and white are free; the other nine are locked when no subscription is active.
        if (!CheckSubscription()) {
            ico_GreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_BrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_GreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeOneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeTwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeThreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeFourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeFiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ico_ThemeSixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


        // Only the two free choices also get a white background behind the check; premium choices
        // get the check alone.
        if (theme.equals("black")) {
            ico_BlackColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            ico_BlackColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (theme.equals("white")) {
            ico_WhiteColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            ico_WhiteColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (theme.equals("green")) {
            if (CheckSubscription()) {
                ico_GreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_GreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("blue")) {
            // blue is the stored value for the BrownColor row.
            if (CheckSubscription()) {
                ico_BrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_BrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("grey")) {
            if (CheckSubscription()) {
                ico_GreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_GreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themeone")) {
            if (CheckSubscription()) {
                ico_ThemeOneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeOneColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themetwo")) {
            if (CheckSubscription()) {
                ico_ThemeTwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeTwoColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themethree")) {
            if (CheckSubscription()) {
                ico_ThemeThreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeThreeColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themefour")) {
            if (CheckSubscription()) {
                ico_ThemeFourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeFourColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themefive")) {
            if (CheckSubscription()) {
                ico_ThemeFiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeFiveColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (theme.equals("themesix")) {
            if (CheckSubscription()) {
                ico_ThemeSixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            } else {
                ico_ThemeSixColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Free themes save straight away and open MidMain; the toast is shown before the new
        // activity starts.
        BlackColor.setOnClickListener(view -> {
            customprefs.edit().putString("theme", "black").apply();
            Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, MidMain.class));
        });

        WhiteColor.setOnClickListener(view -> {
            customprefs.edit().putString("theme", "white").apply();
            Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ThemePage.this, MidMain.class));
        });

        // Each premium handler checks CheckSubscription at tap time, so a subscription gained
        // after the panel was drawn still lets the choice save, even if its icon still shows a
        // lock.
        GreenColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "green").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        BrownColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "blue").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        GreyColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "grey").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        ThemeOneColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themeone").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
        ThemeTwoColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themetwo").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
        ThemeThreeColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themethree").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        ThemeFourColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themefour").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        ThemeFiveColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themefive").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });

        ThemeSixColor.setOnClickListener(view -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme", "themesix").apply();
                Toast.makeText(ThemePage.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ThemePage.this, MidMain.class));
            } else {
                startActivity(new Intent(ThemePage.this, Subscription.class));
            }
        });
    }


    /**
     * Rebuilds all three panels on each return to the foreground. Check marks and locks therefore
     * follow any preference or subscription change made on the screens this page opened.
     */
    @Override
    public void onResume() {
        super.onResume();

        // All three must run before any panel click, because each panel's handlers touch the
        // fields the other two assign.
        TasbeehLogic();
        QuiblaLogic();
        ThemeLogic();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            // The label changes only when a user is signed in. With no user signed in, whatever
            // text the view already holds stays.
            if (txtSingIn != null)
                txtSingIn.setText("Logout");
        }

    }

    /**
     * Evaluated at each call, not cached. The PlayerConstants flags are read fresh, so locks drawn
     * on resume and checks at tap time follow their current values; isfreeTrialOn changes only
     * when onCreate runs.
     */
    private boolean CheckSubscription() {
        return PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid || PlayerConstants.isRewardAdsValid || isfreeTrialOn;
    }

    /**
     * Shows a dialog of five languages with the stored one checked. Choosing one saves its code
     * under lang in MyPrefsFile and switches the default locale and the resource configuration. It
     * then finishes this page and restarts the app at SplashActivity, so screens are rebuilt with
     * the new strings.
     */
    private void SetLangauge() {
        // Any exception while building the dialog ends setup silently. If it comes after show(),
        // the dialog stays up with only the listeners set so far.
        try {
            View popupCountview = LayoutInflater.from(this).inflate(R.layout.languagedialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(popupCountview);
            builder.setCancelable(true);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // A transparent window background and a wrap-content size let the inflated layout
            // define the dialog's visible shape. The view lookups that follow run after show(),
            // once the dialog has its content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


            CheckedTextView txtEnglish = alertDialog.findViewById(R.id.txtEnglish);
            CheckedTextView txtHindi = alertDialog.findViewById(R.id.txtHindi);
            CheckedTextView txtBangla = alertDialog.findViewById(R.id.txtBangla);
            CheckedTextView txtUrdu = alertDialog.findViewById(R.id.txtUrdu);
            CheckedTextView txtArabic = alertDialog.findViewById(R.id.txtArabic);

            // MyPrefsFile, opened with mode 0 (private), holds the lang value. This one editor is
            // shared by all five handlers.
            final SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", 0).edit();

            // Defaults to en when no language has been stored.
            String checkLang = getSharedPreferences("MyPrefsFile", 0).getString("lang", "en");

            // Unchecks every entry and removes its check mark before the stored one is marked, so
            // exactly one row shows the tick.
            txtHindi.setChecked(false);
            txtBangla.setChecked(false);
            txtUrdu.setChecked(false);
            txtEnglish.setChecked(false);
            txtArabic.setChecked(false);

            txtHindi.setCheckMarkDrawable(null);
            txtBangla.setCheckMarkDrawable(null);
            txtUrdu.setCheckMarkDrawable(null);
            txtEnglish.setCheckMarkDrawable(null);
            txtArabic.setCheckMarkDrawable(null);

            // Any value other than hi, bn, ur or ar, including the default en, ends in the English
            // branch. For example, a stored fr would show English as checked.
            if (checkLang.equals("hi")) {
                txtHindi.setChecked(true);
                txtHindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (checkLang.equals("bn")) {
                txtBangla.setChecked(true);
                txtBangla.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (checkLang.equals("ur")) {
                txtUrdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtUrdu.setChecked(true);
            } else if (checkLang.equals("ar")) {
                txtArabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtArabic.setChecked(true);
            } else {
                txtEnglish.setChecked(true);
                txtEnglish.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }


            // The choice is saved before the isShowing test, so it is stored even when the restart
            // branch is skipped. The toast is shown in either case.
            txtEnglish.setOnClickListener(v -> {
                editor.putString("lang", "en");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();


                    getResources();

                    // Locale.setDefault changes the process default used by locale-aware
                    // formatting. updateConfiguration applies the locale to this activity's
                    // resources until the restart rebuilds the screens.
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());


                    Bundle params = new Bundle();
                    params.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params, "Lang_change_to_Eng");


                    // finish() removes this page, then SplashActivity starts so the app comes back
                    // up under the new language.
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();

            });

            // Same sequence as the English handler, with the code hi and its own analytics event
            // name. The Bangla, Urdu and Arabic handlers below follow it too.
            txtHindi.setOnClickListener(v -> {
                editor.putString("lang", "hi");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    getResources();
                    Locale locale = new Locale("hi");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                    Bundle params = new Bundle();
                    params.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params, "Lang_change_to_Hindi");

                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();

            });


            txtBangla.setOnClickListener(v -> {
                editor.putString("lang", "bn");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    getResources();
                    Locale locale = new Locale("bn");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                    Bundle params = new Bundle();
                    params.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params, "Lang_change_to_Bang");

                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();


            });

            txtUrdu.setOnClickListener(v -> {
                editor.putString("lang", "ur");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    getResources();
                    Locale locale = new Locale("ur");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params, "Lang_change_to_Urdu");
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();


            });

            txtArabic.setOnClickListener(v -> {
                editor.putString("lang", "ar");
                editor.apply();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    getResources();
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString("item_category", "SettingPage");
                    FirebaseAddAnalytics.AddEventLog(this, params, "Lang_change_to_Arabic");
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
                Toast.makeText(this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();


            });
        } catch (Exception e) {

        }
    }


    /**
     * Dispatches taps on the page's rows by view id, after playing the click animation on the
     * tapped view. Ids that match no case get only the animation.
     */
    public void onClick(View view) {
        int id = view.getId();
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_animation));
        switch (id) {
            case R.id.linLanguage:
                SetLangauge();
                break;
            // params is declared in this case and reassigned in linNewUpdate. Switch cases share
            // one scope, so this declaration must stay before any later case that reuses the name.
            case R.id.linCoupon:
                Bundle params = new Bundle();
                params.putString("item_category", "SettingPage");
                // The event name is the country prefix joined to a fixed suffix, so each country's
                // clicks are logged under a separate name.
                FirebaseAddAnalytics.AddEventLog(this, params, GetCountryPrefix() + "RemoveAdsClick");
                Tracker.sendEvent(new Tracker.Event("CouponRedeem")
                        .addCustom("Page", "SettingPage")
                        .setName("CouponRedeemClick"));
                startActivity(new Intent(this, Subscription.class));
                break;

            case R.id.linMyProfile:
                startActivity(new Intent(this, MyProfile.class).putExtra("Name", "Watch"));
                break;
            case R.id.linMyAccount:
                startActivity(new Intent(this, MyAccount.class).putExtra("Name", "Ibaadat Store"));
                break;
            // intent1 is declared here and reused in linTerms and linPrivacy, which rely on this
            // declaration coming earlier in the switch. The extras match the cardWatch case
            // exactly; change both together.
            case R.id.linStore:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EcomClick");
                Intent intent1 = new Intent(this, EcomMore.class);
                intent1.putExtra("categoryId", "11799");
                intent1.putExtra("categoryName", "The Ibaadat Store");
                intent1.putExtra("categoryImage", "");
                intent1.putExtra("displayType", "Default");
                intent1.putExtra("inputFrom", "SinglePage");
                intent1.putExtra("subCategoryName", "The Ibaadat Store");
                intent1.putExtra("subCategoryId", "10590");
                startActivity(intent1);
                break;
            case R.id.linFav:
                startActivity(new Intent(this, favorite.class).putExtra("Name", "Watch"));
                break;

            case R.id.linAzanMonthly:
                startActivity(new Intent(this, PrayerSummery.class).putExtra("Name", "Watch"));

                break;
            case R.id.linZakat:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_ZakatClick");
                // The Zakat preferences hold the total as a string, and 0.0 is returned when
                // nothing has been saved.
                SharedPreferences preferences = getSharedPreferences("Zakat", 0);
                String moneyValue = preferences.getString("totalMoneyValue", "0.0");
                // An exact string match: a saved 0.0 or a missing value opens ZakatCalculations,
                // while any other text, even 0 or 0.00, opens Zakat.
                if (moneyValue.equals("0.0"))
                    startActivity(new Intent(this, ZakatCalculations.class).putExtra("Name", "Watch"));
                else
                    startActivity(new Intent(this, Zakat.class).putExtra("Name", "Watch"));
                break;
            case R.id.linNames:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_99NameClick");
                // Rows sent through LoadGoogleIntAd may show an interstitial before the target
                // starts. Rows that call startActivity directly, such as Surah and Mosque, skip
                // that path.
                LoadGoogleIntAd(new Intent(this, ANameActivity.class).putExtra("Name", "Watch"), ThemePage.this);
                break;
            case R.id.linDailyDua:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_DuaClick");
                LoadGoogleIntAd(new Intent(this, DuasActivity.class).putExtra("Name", "Service"), ThemePage.this);
                break;
            case R.id.linDuaRamadan:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_DuaWallpaperClick");
                LoadGoogleIntAd(new Intent(this, DuaWallpaper.class).putExtra("Name", "Service"), ThemePage.this);
                break;
            case R.id.linCalendar:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_CalendarClick");
                LoadGoogleIntAd(new Intent(this, IslamicHijriCalandar.class).putExtra("Name", "Watch"), ThemePage.this);
                break;
            case R.id.linQuibla:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_QuiblaClick");
                LoadGoogleIntAd(new Intent(this, CompassActivity.class).putExtra("Name", "Ibaadat Store"), ThemePage.this);
                break;
            case R.id.linSurah:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_SurahBookClick");
                startActivity(new Intent(this, PDFReader.class).putExtra("Name", "Watch"));
                break;
            case R.id.linATravel:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_AtlasClick");
                Tracker.sendEvent(new Tracker.Event("Travel")
                        .addCustom("Page", "Setting")
                        .setName("Travel"));
                // OpenTravel builds the destination from remote config values rather than from a
                // fixed class and address.
                OpenTravel();

                break;
            case R.id.linHalal:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_HalalClick");
                try {
                    // A geo URI with a search query, pinned to the maps app package. On the direct
                    // path, a missing maps app makes startActivity throw
                    // ActivityNotFoundException, which LoadGoogleIntAd passes back so this catch
                    // can show the toast.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=halal+restaurants");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    LoadGoogleIntAd(mapIntent, ThemePage.this);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.linMosque:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_MosqueClick");
                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=mosque");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    // Started directly rather than through LoadGoogleIntAd, so no interstitial is
                    // involved. The catch covers a missing maps app.
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No google maps app found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linTerms:
                // Reassigns intent1 from the linStore case. CoomnWebView receives the page url and
                // a title taken from string resources.
                intent1 = new Intent(this, CoomnWebView.class);
                intent1.putExtra("url", "https://mobileapps.appvendor.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/terms_of_use.html");
                intent1.putExtra("name", getString(R.string.terms_of_use));
                startActivity(intent1);
                break;
            case R.id.linPrivacy:
                intent1 = new Intent(this, CoomnWebView.class);
                intent1.putExtra("url", "https://mobileapps.appvendor.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/privacy_policy.html");
                intent1.putExtra("name", getString(R.string.privacy_policy));
                startActivity(intent1);
                break;
            case R.id.linSupport:
                // The popup is anchored to the tapped row. Its listener handles the grievance item
                // explicitly and treats any other item as feedback.
                PopupMenu popup = new PopupMenu(this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu_support, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.grievance_menu) {
                            Bundle params = new Bundle();
                            params.putString("item_category", "Grievance");
                            FirebaseAddAnalytics.AddEventLog(ThemePage.this, params, "Grievance");
                            Tracker.sendEvent(new Tracker.Event("Grievance")
                                    .addCustom("Page", "Setting")
                                    .setName("Grievance"));
                            startActivity(new Intent(ThemePage.this, Grievance.class));
                        } else {
                            Bundle params = new Bundle();
                            params.putString("item_category", "Feedback");
                            FirebaseAddAnalytics.AddEventLog(ThemePage.this, params, "Feedback");
                            Tracker.sendEvent(new Tracker.Event("Feedback")
                                    .addCustom("Page", "Setting")
                                    .setName("Feedback"));
                            // ACTION_SENDTO with a bare mailto: URI and the recipient passed in
                            // EXTRA_EMAIL. createChooser lets the user pick the mail app each
                            // time.
                            Intent i = new Intent(Intent.ACTION_SENDTO);
                            i.setData(Uri.parse("mailto:")); // only email apps should handle this
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appvendor.example"});
                            i.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");
                            startActivity(Intent.createChooser(i, "Feedback"));

                        }
                        // Returning true marks the click as consumed for every item.
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.linCummunity:
                startActivity(new Intent(this, MasterPost.class).putExtra("Name", "Watch"));
                break;
            // Same destination and extras as linStore; these two cases must stay in step.
            case R.id.cardWatch:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EcomClick");
                Intent intent = new Intent(this, EcomMore.class);
                intent.putExtra("categoryId", "11799");
                intent.putExtra("categoryName", "The Ibaadat Store");
                intent.putExtra("categoryImage", "");
                intent.putExtra("displayType", "Default");
                intent.putExtra("inputFrom", "SinglePage");
                intent.putExtra("subCategoryName", "The Ibaadat Store");
                intent.putExtra("subCategoryId", "10590");
                startActivity(intent);
                break;
            case R.id.linEbook:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_EBookClick");
                LoadGoogleIntAd(new Intent(this, IslamicBook.class).putExtra("Name", "Ibaadat Store"), ThemePage.this);
                break;
            case R.id.linTasbeeh:
                FirebaseAddAnalytics.AddEventLog(this, fbparams, GetCountryPrefix() + "_More_TasbeehClick");
                LoadGoogleIntAd(new Intent(this, Tasbih.class).putExtra("Name", "Ibaadat Store"), ThemePage.this);
                break;
            case R.id.linNewUpdate:
                // Reuses the params variable declared in the linCoupon case, with a fresh bundle.
                params = new Bundle();
                params.putString("item_category", "SettingPage");
                FirebaseAddAnalytics.AddEventLog(this, params, "NewUpdate");
                Tracker.sendEvent(new Tracker.Event("NewUpdate")
                        .addCustom("Page", "SettingPage")
                        .setName("NewUpdate"));
                CheckNewUpdate();

                break;
        }
    }


    /**
     * Reads the travel address and description from Firebase Remote Config at tap time and opens
     * them through LoadGoogleIntAd in CoomnWebView, titled Atlas.
     */
    void OpenTravel() {
        // getString returns values from the last activated config; this method does not fetch or
        // activate anything itself.
        config = FirebaseRemoteConfig.getInstance();
        String url = config.getString("travel_url");
        String desc = config.getString("travel_desc");

        if (url != null && desc != null) {
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("name", "Atlas");
            intent.putExtra("description", desc);
            LoadGoogleIntAd(intent, ThemePage.this);
        }
    }


    /**
     * Goes through the interstitial path when ads are on and starts the activity directly
     * otherwise. A missing target activity is passed on to the caller; any other exception from
     * either path is caught here, so a failed start leaves the user on this page with no message.
     */
    @Override
    void LoadGoogleIntAd(Intent intent, Context context) {
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(intent, context);
            } else {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Rethrown so that callers which catch it, such as the map rows in onClick, can show
            // their own message.
            throw e;
        } catch (Exception e) {
        }
    }
}
