/*
 * Builds a settings screen where the user picks a tasbeeh bead style, a compass image, an app
 * colour theme and an interface language, and saves each pick to shared preferences. onCreate sets
 * up the header, the language entry and an optional banner ad. onResume runs the three section
 * setups, and each one looks up its views, wires an accordion where opening one of the three
 * sections collapses the other two, and redraws check and lock icons from the saved values. In
 * each section every style after the first two needs CheckSubscription to be true, and tapping a
 * gated style without it opens the Subscription screen. Picking a style saves it and opens the
 * matching screen, while picking a language saves its code, resets the default locale and restarts
 * from SplashActivity.
 */
package com.obnetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.services.CompassActivity;
import com.obnetra.ibaadat.R;

import java.util.Locale;

/**
 * Relies on members inherited from BaseActivity, such as customprefs, TopBarBackClick,
 * IsGoogleAdsShowing and getAdSize, whose code is not in this class; everything here only reads
 * and writes through them.
 */
public class CustomizeApp extends BaseActivity {
    /**
     * Header card, arrow button and collapsible body for each section. The Quibla, Tasbeeh and
     * Theme sets are filled in by QuiblaLogic, TasbeehLogic and ThemeLogic from onResume, while
     * the Language set is filled in by onCreate. The accordion listeners read these fields when a
     * tap happens, not when the listener is registered, so all three Logic methods must have run
     * before the first tap.
     */
    CardView cardViewQuibla, cardViewTasbeeh, cardViewTheme, cardViewLanguage;
    Button arrowBtnQuibla, arrowBtnTasbeeh, arrowBtnTheme, arrowBtnLanguage;
    ConstraintLayout expandableViewQuibla, expandableViewTasbeeh, expandableViewTheme, expandableViewLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_app);
        ((TextView)findViewById(R.id.txtHeader)).setText(R.string.customizeapp);
        // Called after setContentView because it works on the inflated top bar; the share icon on
        // the next line is hidden because this screen has nothing to share.
        TopBarBackClick();
        ((ImageView)findViewById(R.id.shareAll)).setVisibility(View.GONE);
        // The language card does not join the accordion: the arrow and the card both open the same
        // language dialog rather than expanding a body.
        expandableViewLanguage = findViewById(R.id.expandableViewLanguage);
        cardViewLanguage = findViewById(R.id.cardViewLanguage);
        arrowBtnLanguage = findViewById(R.id.arrowBtnLanguage);
        arrowBtnLanguage.setOnClickListener(view -> SetLangauge());
        cardViewLanguage.setOnClickListener(view -> SetLangauge());
        // Holds the banner when ads are on and is hidden in the other two outcomes, so no empty
        // space is left when ads are off or fail to load.
        final FrameLayout mAdView = findViewById(R.id.adView);
        // Decided once per creation; if the ad setting changes while this activity is alive, the
        // banner does not change until the activity is created again.
        if(IsGoogleAdsShowing()) {
            // The AdView is created in code and added to the frame, so the layout only has to
            // supply an empty container.
            final AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id and the size are both set before loadAd, because the request is sent
            // with whatever unit and size the view holds at that moment.
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adView);
            adView.setAdSize(getAdSize(this));
            adView.loadAd(adRequest);
            // Only the failure callback does anything; the other callbacks are empty overrides
            // that leave the banner visible as it is.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed request collapses the whole container, so the page content below
                    // reflows into the space the banner would have used.
                    mAdView.setVisibility(View.GONE);

                }
            });
        }else{
            // With ads off, the container is hidden without ever creating an AdView or sending a
            // request.
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the tasbeeh section and redraws its icons from the saved "tasbeeh" preference. It runs
     * on every onResume, so listeners are registered again each time (each call replaces the
     * previous listener) and the lock marks follow the current subscription state, for example
     * after the user returns from the Subscription screen.
     */
    void TasbeehLogic(){
        // Looked up again on each run, which also stores them in the shared fields that the Quibla
        // and Theme listeners read.
        expandableViewTasbeeh =  findViewById(R.id.expandableViewTasbeeh);
        arrowBtnTasbeeh = findViewById(R.id.arrowBtnTasbeeh);
        cardViewTasbeeh = findViewById(R.id.cardViewTasbeeh);

        // Accordion step: the Quibla and Theme bodies are forced closed with their arrows set to
        // point down, then the tasbeeh body is toggled. Each beginDelayedTransition call comes
        // right before its visibility change so that the change animates inside that card.
        arrowBtnTasbeeh.setOnClickListener(view -> {
            //If CardView is already expanded, set its visibility to gone and change the expand less icon
            //If CardView is not expanded, set its visibility to visible and change the expand more icon
            //Quibla

            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Theme
            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            // Toggle on the current visibility: GONE opens the body and sets the up arrow; VISIBLE
            // or INVISIBLE closes it and sets the down arrow.
            if (expandableViewTasbeeh.getVisibility() == View.GONE){

                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.VISIBLE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

            } else {

                TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });
        // The header card repeats the arrow's behaviour exactly, so a tap anywhere on the card
        // header gives the same result as a tap on the arrow.
        cardViewTasbeeh.setOnClickListener((View view) -> {
            //If CardView is already expanded, set its Visibility to gone and change the expand less icon to expand more.
            //Quibla
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Theme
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

        // The ball views are the tappable choices and the ico views are their overlays. Pair n
        // (ball n with ball n ico) stands for the nth tasbeeh style, in the order tasbeeh, glass,
        // glitter, wood, marble, iron.
        ImageView ball1 = findViewById(R.id.ball_one);
        ImageView ball2 = findViewById(R.id.ball_two);
        ImageView ball3 = findViewById(R.id.ball_three);
        ImageView ball4 = findViewById(R.id.ball_four);
        ImageView ball5 = findViewById(R.id.ball_five);
        ImageView ball6 = findViewById(R.id.ball_six);
        ImageView ball1ico = findViewById(R.id.icoone);
        ImageView ball2ico = findViewById(R.id.icotwo);
        ImageView ball3ico = findViewById(R.id.icothree);
        ImageView ball4ico = findViewById(R.id.icofour);
        ImageView ball5ico = findViewById(R.id.icofive);
        ImageView ball6ico = findViewById(R.id.icosix);
        // Falls back to "tasbeeh" when nothing is saved yet, so on first use the first style shows
        // as selected.
        String tasbeehimage = customprefs.getString("tasbeeh","tasbeeh");
        // Every overlay is cleared first so that marks from an earlier onResume cannot linger
        // after the selection or subscription state has changed.
        ball1ico.setImageDrawable(null);
        ball2ico.setImageDrawable(null);
        ball3ico.setImageDrawable(null);
        ball4ico.setImageDrawable(null);
        ball5ico.setImageDrawable(null);
        ball6ico.setImageDrawable(null);
        // Without a subscription, the four gated styles (3 to 6) get a lock before the selected
        // style is looked at.
        if (!CheckSubscription()){
            ball3ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ball4ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ball5ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ball6ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));

        }
        // Only one branch matches. Trace: saved "wood" with no subscription locks 3 to 6 above,
        // then this branch sets a lock on ball 4 again, so no check appears; with a subscription,
        // ball 4 gets the check and the others stay empty. A saved value matching none of the six
        // names leaves every overlay without a check.
        if(tasbeehimage.equals("tasbeeh")){
            ball1ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else if(tasbeehimage.equals("glass")){
            ball2ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else if(tasbeehimage.equals("glitter")){
            if (CheckSubscription()){
                ball3ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ball3ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(tasbeehimage.equals("wood")){
            if (CheckSubscription()){
                ball4ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ball4ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(tasbeehimage.equals("marble")) {
            if (CheckSubscription()){
                ball5ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else {
                ball5ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(tasbeehimage.equals("iron")){
            if (CheckSubscription()){
                ball6ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ball6ico.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Free styles save at once with apply(), which writes in the background, then show a toast
        // and open Tasbih. This activity stays on the back stack, so returning runs onResume and
        // moves the check.
        ball1.setOnClickListener(v -> {
            customprefs.edit().putString("tasbeeh","tasbeeh").apply();
            Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,Tasbih.class));
        });
        ball2.setOnClickListener(v -> {
            customprefs.edit().putString("tasbeeh","glass").apply();
            Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,Tasbih.class));
        });
        // Gated styles test the subscription at tap time, not when the icons were drawn. Without
        // it nothing is saved and Subscription opens instead.
        ball3.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh","glitter").apply();
                Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,Tasbih.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        ball4.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh","wood").apply();
                Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,Tasbih.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        ball5.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh","marble").apply();
                Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,Tasbih.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        ball6.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("tasbeeh","iron").apply();
                Toast.makeText(CustomizeApp.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,Tasbih.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
    }
    /**
     * Wires the compass section the same way TasbeehLogic wires the tasbeeh section, using the
     * saved "compassimage" code. The codes it stores are "1", "2" and "4" through "10", one per
     * row.
     */
    void QuiblaLogic(){
        expandableViewQuibla =  findViewById(R.id.expandableViewQuibla);
        arrowBtnQuibla = findViewById(R.id.arrowBtnQuibla);
        cardViewQuibla = findViewById(R.id.cardViewQuibla);
        // Accordion step for this section: the Theme and Tasbeeh bodies are closed with down
        // arrows, then the quibla body is toggled.
        arrowBtnQuibla.setOnClickListener(view -> {
            //Theme
            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Tasbeeh
            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            // GONE means collapsed, so the body is shown and the arrow flips up; any other
            // visibility is treated as open and collapsed.
            if(expandableViewQuibla.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.VISIBLE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

            }
            //If CardView is already expanded, set its visibility to gone and change the expand less icon
            else {

                TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });
        // The card header gives the same collapse-others-then-toggle result as the arrow.
        cardViewQuibla.setOnClickListener((View view) -> {
            //Theme
            TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Tasbeeh
            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //If CardView is already expanded, set its Visibility to gone and change the expand less icon to expand more.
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

        // Rows are matched to layout ids as they are written here: quiblathree uses relfour,
        // quiblafour uses relfive, and so on up to quiblaten on relten. The stored code in each
        // click listener follows the id, not the variable name.
        RelativeLayout quiblaone = findViewById(R.id.relone);
        RelativeLayout quiblatwo = findViewById(R.id.reltwo);
        RelativeLayout quiblathree = findViewById(R.id.relfour);
        RelativeLayout quiblafour = findViewById(R.id.relfive);
        RelativeLayout quiblafive = findViewById(R.id.relsix);
        RelativeLayout quiblasix = findViewById(R.id.relseven);
        RelativeLayout quiblaseven = findViewById(R.id.releight);
        RelativeLayout quiblaeight = findViewById(R.id.relnine);
        RelativeLayout quiblaten = findViewById(R.id.relten);
        // Overlay icons paired with the rows above in the same order, again following the ids
        // (ballthree is ico_q_four, ballnine is ico_q_ten).
        ImageView ballone = findViewById(R.id.ico_q_one);
        ImageView balltwo = findViewById(R.id.ico_q_two);
        ImageView ballthree = findViewById(R.id.ico_q_four);
        ImageView ballfour = findViewById(R.id.ico_q_five);
        ImageView ballfive = findViewById(R.id.ico_q_six);
        ImageView ballsix = findViewById(R.id.ico_q_seven);
        ImageView ballseven = findViewById(R.id.ico_q_eight);
        ImageView balleight = findViewById(R.id.ico_q_nine);
        ImageView ballnine = findViewById(R.id.ico_q_ten);
        // Defaults to "1" when unset, which marks the first row on a fresh install.
        String quiblaimage = customprefs.getString("compassimage","1");

        // Cleared on each run so that a check or lock from an earlier resume cannot stay behind.
        ballone.setImageDrawable(null);
        balltwo.setImageDrawable(null);
        ballthree.setImageDrawable(null);
        ballfour.setImageDrawable(null);
        ballfive.setImageDrawable(null);
        ballsix.setImageDrawable(null);
        ballseven.setImageDrawable(null);
        balleight.setImageDrawable(null);
        ballnine.setImageDrawable(null);
        // Without a subscription, the seven gated overlays (codes "4" to "10") are locked, leaving
        // only the first two rows unmarked.
        if (!CheckSubscription()){
            ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));

        }
        // Trace: saved "7" with a subscription puts a check on ballsix, the ico_q_seven overlay.
        // Without one, ballsix keeps its lock and no row shows a check. A saved code outside "1",
        // "2" and "4" to "10" selects no row.
        if(quiblaimage.equals("1")){
            ballone.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else if(quiblaimage.equals("2")){
            balltwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else if(quiblaimage.equals("4")){
            if (CheckSubscription()){
                ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(quiblaimage.equals("5")){
            if (CheckSubscription()){
                ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(quiblaimage.equals("6")){
            if (CheckSubscription()){
                ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(quiblaimage.equals("7")) {
            if (CheckSubscription()){
                ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else {
                ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(quiblaimage.equals("8")){
            if (CheckSubscription()){
                ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }
        else if(quiblaimage.equals("9")){
            if (CheckSubscription()){
                balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(quiblaimage.equals("10")) {
            if (CheckSubscription()){
                ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Free rows save their code, confirm with a toast and open CompassActivity, which is left
        // to read "compassimage" itself.
        quiblaone.setOnClickListener(v -> {
            customprefs.edit().putString("compassimage","1").apply();
            Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
        });
        quiblatwo.setOnClickListener(v -> {
            customprefs.edit().putString("compassimage","2").apply();
            Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
        });
        // Gated rows check the subscription at tap time. Without one they send the user to
        // Subscription and leave the saved code as it was.
        quiblathree.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","4").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        quiblafour.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","5").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        quiblafive.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","6").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        quiblasix.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","7").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        quiblaseven.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","8").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        quiblaeight.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","9").apply();
                Toast.makeText(CustomizeApp.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        // Last gated row, storing "10"; it follows the same save, toast and open pattern as the
        // others, with its own toast text.
        quiblaten.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("compassimage","10").apply();
                Toast.makeText(CustomizeApp.this, "Quibla theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,CompassActivity.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
    }
    /**
     * Wires the colour theme section and redraws its marks from the saved "theme" value. As with
     * the other two sections, it runs on every onResume and replaces the listeners each time.
     */
    void ThemeLogic(){
        expandableViewTheme =  findViewById(R.id.expandableViewTheme);
        arrowBtnTheme = findViewById(R.id.arrowBtnTheme);
        cardViewTheme = findViewById(R.id.cardViewTheme);
        // Accordion step: the Quibla and Tasbeeh bodies are closed with down arrows, then the
        // theme body is toggled.
        arrowBtnTheme.setOnClickListener(view -> {
            //Quibla
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Tasbeeh
            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            if(expandableViewTheme.getVisibility() == View.GONE) {
                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.VISIBLE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

            }
            //If CardView is already expanded, set its visibility to gone and change the expand less icon
            else {

                TransitionManager.beginDelayedTransition(cardViewTheme, new AutoTransition());
                expandableViewTheme.setVisibility(View.GONE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }
        });
        // The card header does the same as the arrow so that either target opens or closes the
        // section.
        cardViewTheme.setOnClickListener((View view) -> {
            //Quibla
            TransitionManager.beginDelayedTransition(cardViewQuibla, new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //Tasbeeh
            TransitionManager.beginDelayedTransition(cardViewTasbeeh, new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            //If CardView is already expanded, set its Visibility to gone and change the expand less icon to expand more.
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
        // Eleven rows in layout order; the first two (black and white) are free and the other nine
        // are gated.
        RelativeLayout themecolorone = findViewById(R.id.blackColor);
        RelativeLayout themecolortwo = findViewById(R.id.whiteColor);
        RelativeLayout themecolorthree = findViewById(R.id.greenColor);
        RelativeLayout themecolorfour = findViewById(R.id.brownColor);
        RelativeLayout themecolorfive = findViewById(R.id.greyColor);
        RelativeLayout themecolorsix = findViewById(R.id.themeoneColor);
        RelativeLayout themecolorseven = findViewById(R.id.themetwoColor);
        RelativeLayout themecoloreight = findViewById(R.id.themethreeColor);
        RelativeLayout themecolornine = findViewById(R.id.themefourColor);
        RelativeLayout themecolorten = findViewById(R.id.themefiveColor);
        RelativeLayout themecoloreleven = findViewById(R.id.themesixColor);
        // Overlays paired one-to-one with the rows above, in the same order.
        ImageView ballone = findViewById(R.id.icoBlackColor);
        ImageView balltwo = findViewById(R.id.icoWhiteColor);
        ImageView ballthree = findViewById(R.id.icoGreenColor);
        ImageView ballfour = findViewById(R.id.icoBrownColor);
        ImageView ballfive = findViewById(R.id.icoGreyColor);
        ImageView ballsix = findViewById(R.id.icothemeoneColor);
        ImageView ballseven = findViewById(R.id.icothemetwoColor);
        ImageView balleight = findViewById(R.id.icothemethreeColor);
        ImageView ballnine = findViewById(R.id.icothemefourColor);
        ImageView ballten = findViewById(R.id.icothemefiveColor);
        ImageView balleleven = findViewById(R.id.icothemesixColor);
        // Falls back to "white" when no theme has been saved, so the second row shows as selected
        // on first use.
        String themeoption = customprefs.getString("theme","white");
        // The icons and backgrounds are cleared here. The black and white picks below set a white
        // background behind their check.
        for (ImageView ico : new ImageView[]{ballone, balltwo, ballthree, ballfour, ballfive, ballsix, ballseven, balleight, ballnine, ballten, balleleven})
            ico.setImageDrawable(null);
        // Backgrounds must be cleared as well as images, because the black or white branch below
        // sets a white background. Without this reset, a row that was selected earlier would keep
        // its white fill after the user switched away from it.
        ballone.setBackground(null);
        balltwo.setBackground(null);
        ballthree.setBackground(null);
        ballfour.setBackground(null);
        ballfive.setBackground(null);
        ballsix.setBackground(null);
        ballseven.setBackground(null);
        balleight.setBackground(null);
        ballnine.setBackground(null);
        ballten.setBackground(null);
        balleleven.setBackground(null);
        // Without a subscription, all nine gated overlays are locked before the saved theme is
        // matched.
        if (!CheckSubscription()){
            ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            ballten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            balleleven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));

        }
        // The saved strings map to rows in order. Note that the fourth row, brownColor, stores and
        // matches "blue". Trace: "grey" with a subscription checks ballfive; without one, ballfive
        // stays locked. Only the black and white picks get the white backing.
        if(themeoption.equals("black")){
            ballone.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            ballone.setBackgroundColor(getResources().getColor(R.color.white));
        }else if(themeoption.equals("white")){
            balltwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            balltwo.setBackgroundColor(getResources().getColor(R.color.white));
        }else if(themeoption.equals("green")) {
            if (CheckSubscription()){
                ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else {
                ballthree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(themeoption.equals("blue")){
            if (CheckSubscription()){
                ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballfour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if(themeoption.equals("grey")){
            if (CheckSubscription()){
                ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballfive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themeone")){
            if (CheckSubscription()){
                ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballsix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themetwo")){
            if (CheckSubscription()){
                ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballseven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themethree")){
            if (CheckSubscription()){
                balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                balleight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themefour")){
            if (CheckSubscription()){
                ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballnine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themefive")){
            if (CheckSubscription()){
                ballten.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                ballten.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (themeoption.equals("themesix")){
            if (CheckSubscription()){
                balleleven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }
            else{
                balleleven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }

        // Free themes save their value and open IbaadatOfTheDay, so the new theme can be seen
        // straight away on that screen.
        themecolorone.setOnClickListener(v -> {
            customprefs.edit().putString("theme","black").apply();
            Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
        });
        themecolortwo.setOnClickListener(v -> {
            customprefs.edit().putString("theme","white").apply();
            Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
        });
        // Gated themes check the subscription when tapped. Without one they open Subscription and
        // do not change the saved theme.
        themecolorthree.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","green").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecolorfour.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","blue").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecolorfive.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","grey").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecolorsix.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themeone").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecolorseven.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themetwo").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecoloreight.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themethree").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }

        });
        themecolornine.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themefour").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecolorten.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themefive").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
        themecoloreleven.setOnClickListener(v -> {
            if (CheckSubscription()) {
                customprefs.edit().putString("theme","themesix").apply();
                Toast.makeText(CustomizeApp.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CustomizeApp.this,IbaadatOfTheDay.class));
            } else {
                startActivity(new Intent(CustomizeApp.this,Subscription.class));
            }
        });
    }

    /**
     * The three setups run here rather than in onCreate so that check and lock marks are rebuilt
     * whenever the screen returns to the front. The order does not matter to the listeners,
     * because they only read the shared fields once a tap happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        TasbeehLogic();
        QuiblaLogic();
        ThemeLogic();
    }

    /**
     * True if any one of the three flags is set, so a store subscription, a valid coupon or a
     * valid rewarded-ad grant each unlocks every gated style.
     */
    private boolean CheckSubscription(){
        return PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid || PlayerConstants.isRewardAdsValid ;
    }

    /**
     * Shows the language picker, marks the saved language, and on a pick saves the new code and
     * restarts the app flow from SplashActivity. Any exception thrown while building or wiring the
     * dialog is caught and ignored, so the screen is left as it was.
     */
    private void SetLangauge(){
        try {
            View dialogView;
            AlertDialog.Builder builder;
            AlertDialog dialog;
            // Inflated with no parent and handed to the builder, which attaches it to the dialog's
            // window.
            dialogView = LayoutInflater.from(this).inflate(R.layout.languagedialog, null);
            builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(true);
            dialog = builder.create();
            // The window tweaks and the view lookups below come after show(), because the dialog
            // installs its content view while it is being shown.
            dialog.show();
            // A transparent window background lets the inflated layout's own shape show through,
            // and WRAP_CONTENT sizes the window to that layout instead of the dialog's default
            // width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((WindowManager.LayoutParams.WRAP_CONTENT), (WindowManager.LayoutParams.WRAP_CONTENT));
            CheckedTextView txtEnglish = dialog.findViewById(R.id.txtEnglish);
            CheckedTextView txtHindi = dialog.findViewById(R.id.txtHindi);
            CheckedTextView txtBangla = dialog.findViewById(R.id.txtBangla);
            CheckedTextView txtUrdu = dialog.findViewById(R.id.txtUrdu);
            CheckedTextView txtArabic = dialog.findViewById(R.id.txtArabic);
            // Language lives in its own "MyPrefsFile" store under "lang", separate from
            // customprefs; one editor is shared by all five click handlers.
            SharedPreferences langPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor edt = langPrefs.edit();
            // Defaults to "en", so the English row is marked when nothing has been saved.
            String lang = langPrefs.getString("lang", "en");
            // All five rows are unchecked and their check marks removed first, so exactly one row
            // ends up marked by the chain below.
            txtHindi.setChecked(false);
            txtBangla.setChecked(false);
            txtUrdu.setChecked(false);
            txtEnglish.setChecked(false);
            txtArabic.setChecked(false);
            txtHindi.setCheckMarkDrawable((android.graphics.drawable.Drawable) null);
            txtBangla.setCheckMarkDrawable((android.graphics.drawable.Drawable) null);
            txtUrdu.setCheckMarkDrawable((android.graphics.drawable.Drawable) null);
            txtEnglish.setCheckMarkDrawable((android.graphics.drawable.Drawable) null);
            txtArabic.setCheckMarkDrawable((android.graphics.drawable.Drawable) null);
            // Any value other than "hi", "bn", "ur" or "ar" falls to the English branch, including
            // the "en" default.
            if (lang.equals("hi")) {
                txtHindi.setChecked(true);
                txtHindi.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("bn")) {
                txtBangla.setChecked(true);
                txtBangla.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else if (lang.equals("ur")) {
                txtUrdu.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtUrdu.setChecked(true);
            } else if (lang.equals("ar")) {
                txtArabic.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                txtArabic.setChecked(true);
            } else {
                txtEnglish.setChecked(true);
                txtEnglish.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            }
            // The click lambdas below use this reference to check and dismiss the dialog.
            AlertDialog finalDialog = dialog;
            // Each language handler follows the same steps and differs only in its code, its event
            // name and its toast text.
            txtEnglish.setOnClickListener(view -> {
                // The code is saved before the isShowing check, so a tap always updates the
                // preference even when the rest of the switch is skipped.
                edt.putString("lang", "en");
                edt.apply();
                // The guard lets only the tap that finds the dialog still open run the locale
                // switch and the restart.
                if (finalDialog.isShowing()) {
                    finalDialog.dismiss();
                    Resources mResources = getResources();
                    // Sets the JVM default locale and pushes a fresh Configuration carrying only
                    // that locale into this activity's resources, so strings load in the new
                    // language from now on.
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    android.content.res.Configuration config = new android.content.res.Configuration();
                    config.locale = locale;
                    mResources.updateConfiguration(config, mResources.getDisplayMetrics());
                    // Logs the change with "SettingPage" as its item category; the event name
                    // records which language was chosen.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog( CustomizeApp.this,params,"Lang_change_to_Eng");
                    // finish() removes this screen and SplashActivity starts the flow again, so
                    // later screens are created under the new locale.
                    finish();
                    Intent intent = new Intent(CustomizeApp.this, SplashActivity.class);
                    startActivity(intent);
                }
                // Shown whether or not the guarded block ran, so every tap gets feedback.
                Toast.makeText(CustomizeApp.this, "Please wait : Changing language to English.", Toast.LENGTH_LONG).show();
            });
            // Hindi: saves "hi", logs "Lang_change_to_Hindi" and restarts through SplashActivity
            // exactly as the English handler does.
            txtHindi.setOnClickListener(view -> {
                edt.putString("lang", "hi");
                edt.apply();
                if (finalDialog.isShowing()) {
                    finalDialog.dismiss();

                    Resources mResources = getResources();
                    Locale locale = new Locale("hi");
                    Locale.setDefault(locale);
                    android.content.res.Configuration config = new android.content.res.Configuration();
                    config.locale = locale;
                    mResources.updateConfiguration(config, mResources.getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog( CustomizeApp.this,params,"Lang_change_to_Hindi");
                    finish();
                    Intent intent = new Intent(CustomizeApp.this, SplashActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(CustomizeApp.this, "Please wait : Changing language to Hindi", Toast.LENGTH_LONG).show();
            });
            // Bangla: saves "bn" and logs "Lang_change_to_Bang", with the same guard, locale
            // update and restart.
            txtBangla.setOnClickListener(view -> {
                edt.putString("lang", "bn");
                edt.apply();
                if (finalDialog.isShowing()) {
                    finalDialog.dismiss();

                    Resources mResources = getResources();
                    Locale locale = new Locale("bn");
                    Locale.setDefault(locale);
                    android.content.res.Configuration config = new android.content.res.Configuration();
                    config.locale = locale;
                    mResources.updateConfiguration(config, mResources.getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog( CustomizeApp.this,params,"Lang_change_to_Bang");
                    finish();
                    Intent intent = new Intent(CustomizeApp.this, SplashActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(CustomizeApp.this, "Please wait : Changing language to Bangali", Toast.LENGTH_LONG).show();
            });
            // Urdu: saves "ur" and logs "Lang_change_to_Urdu", then follows the same dismiss,
            // locale, finish and restart order.
            txtUrdu.setOnClickListener(view -> {
                edt.putString("lang", "ur");
                edt.apply();
                if (finalDialog.isShowing()) {
                    finalDialog.dismiss();

                    Resources mResources = getResources();
                    Locale locale = new Locale("ur");
                    Locale.setDefault(locale);
                    android.content.res.Configuration config = new android.content.res.Configuration();
                    config.locale = locale;
                    mResources.updateConfiguration(config, mResources.getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog( CustomizeApp.this,params,"Lang_change_to_Urdu");
                    finish();
                    Intent intent = new Intent(CustomizeApp.this, SplashActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(CustomizeApp.this, "Please wait : Changing language to Urdu", Toast.LENGTH_LONG).show();
            });
            // Arabic: saves "ar" and logs "Lang_change_to_Arabic". Only the language changes here;
            // no other layout setting is touched.
            txtArabic.setOnClickListener(view -> {
                edt.putString("lang", "ar");
                edt.apply();
                if (finalDialog.isShowing()) {
                    finalDialog.dismiss();

                    Resources mResources = getResources();
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    android.content.res.Configuration config = new android.content.res.Configuration();
                    config.locale = locale;
                    mResources.updateConfiguration(config, mResources.getDisplayMetrics());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
                    FirebaseAddAnalytics.AddEventLog( CustomizeApp.this,params,"Lang_change_to_Arabic");
                    finish();
                    Intent intent = new Intent(CustomizeApp.this, SplashActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(CustomizeApp.this, "Please wait : Changing language to Arabic", Toast.LENGTH_LONG).show();
            });

        }catch (Exception e){
        }

    }


}
