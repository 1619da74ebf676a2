/*
 * Shows a free-trial screen with an optional banner and interstitial ad, a button that starts a
 * seven-day trial for a signed-in user, and three collapsible cards for choosing Tasbeeh, Compass
 * and app theme styles. onCreate reads the stored trial end time into isfreeTrialOn, and
 * CheckSubscription combines that flag with three PlayerConstants flags to gate every premium
 * choice. When no user is signed in, OpenLogin offers FirebaseUI sign-in, and onActivityResult
 * grants the trial when sign-in succeeds. Each onResume rebuilds the three cards from customprefs,
 * marking the stored choice with a check and premium items with locks, then clicks each card's
 * arrow in code.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.services.CompassActivity;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Uses members inherited from BaseActivity: customprefs, TopBarBackClick, IsGoogleAdsShowing,
 * getAdSize, ShowGoogleIntAdNewSDK, GetCountryPrefix, AddFacebookEvent and UpdateLoginProfile.
 */
public class FreeTrial extends BaseActivity {


    /**
     * Request code passed by all three sign-in launches in OpenLogin and checked first in
     * onActivityResult; a result with any other code skips all the handling there.
     */
    private static final int RC_SIGN_IN = 9013;
    /**
     * Current Firebase user, as read by the trial button's click handler. onActivityResult reads
     * the user into its own local variable instead, so this field is refreshed only when the
     * button is pressed.
     */
    FirebaseUser user;
    /**
     * Set in onCreate() from the stored trial end time (and on activation) and read by
     * CheckSubscription(), so an unexpired trial unlocks the premium items on this screen.
     */
    boolean isfreeTrialOn = false;


    /**
     * Builds the parts of the screen that are set up once. The card contents are left to onResume,
     * which runs again each time the user comes back from the Subscription or style screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial);
        TopBarBackClick();

        ((TextView)findViewById(R.id.txtHeader)).setText(R.string.freetrial);

        ((ImageView)findViewById(R.id.shareAll)).setVisibility(View.GONE);

        // Declared final so the anonymous AdListener below can hide this container when the banner
        // fails to load.
        final FrameLayout mAdView = findViewById(R.id.adView);
        // When ads are off, the container is set to GONE instead, so it takes no space in the
        // layout.
        if (IsGoogleAdsShowing()) {
            LoadGoogleIntAd(FreeTrial.this);
            // The banner is built in code so its size can come from getAdSize(this); the Mobile
            // Ads SDK needs the unit id and size set before loadAd is called, as happens here.
            AdView Banner = new AdView(FreeTrial.this);
            AdRequest adBanner = new AdRequest.Builder().build();
            Banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(Banner);
            Banner.setAdSize(getAdSize(this));
            Banner.loadAd(adBanner);
            // Loading is asynchronous, so a listener attached right after loadAd still receives
            // the outcome of this request.
            Banner.setAdListener(new AdListener() {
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
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }else{
            mAdView.setVisibility(View.GONE);
        }

        //Add Firebase event
        Bundle params = new Bundle();
        // The event name is the country prefix joined to a fixed suffix, so a prefix P gives
        // "P_FreeTrial_Open". The same empty Bundle is then passed with the Facebook event.
        FirebaseAddAnalytics.AddEventLog(FreeTrial.this,params,GetCountryPrefix() + "_FreeTrial_Open");
        AddFacebookEvent("FreeTrialPageOpen",params,null);


        // Captured by the click listener below. Its visibility is changed here only by the
        // remote-config check.
        Button btnFreeTrial = findViewById(R.id.btnFreeTrial);

        // No fetch is started here, so the check below uses whatever Remote Config values were
        // last activated.
        FirebaseRemoteConfig mFirebaseRemoteConfig= FirebaseRemoteConfig.getInstance();

        // The button is made visible only when the string is exactly "true". Any other value
        // leaves the visibility set by the layout unchanged.
        if(mFirebaseRemoteConfig != null && mFirebaseRemoteConfig.getString("seven_day_free_trial").equals("true")){
            btnFreeTrial.setVisibility(View.VISIBLE);
        }

        // This key stores the trial's end instant, because activation writes the current time plus
        // seven days. 0, the default when nothing was stored, means no trial was ever started.
        long freeTrialStartDate = customprefs.getLong("freeTrialStartDate",0);
        long currentDate = Calendar.getInstance().getTimeInMillis();
        // Example: with a trial activated at time T and ending at T plus seven days, opening the
        // screen three days after T gives currentDate below the stored value, so the trial counts
        // as on. Eight days after T it does not, and the flag keeps its false default.
        if(freeTrialStartDate!=0 && currentDate < freeTrialStartDate){
            // Every assignment to this flag in the class sets true, so once set it stays true for
            // the life of this activity instance. Expiry is noticed only when onCreate runs again
            // on a new instance.
            isfreeTrialOn=true;
        }
        btnFreeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running trial is not extended. Pressing again only shows a toast and leaves
                // the stored end time as it was.
                if(isfreeTrialOn){
                    Toast.makeText(FreeTrial.this, "Your 7 day free trial is already active.", Toast.LENGTH_LONG).show();
                }else{
                    user = FirebaseAuth.getInstance().getCurrentUser();
                    // The trial needs a signed-in Firebase user. Without one, the login dialog
                    // opens and the click ends here; the trial is granted later in
                    // onActivityResult if sign-in succeeds.
                    if (user == null) {
                        OpenLogin();
                        Toast.makeText(FreeTrial.this, "Login first to continue", Toast.LENGTH_SHORT).show();
                        return;
                    }else{

                        //Add Firebase event
                        Bundle params = new Bundle();
                        // The Applied analytics event is logged only on this path. The sign-in
                        // path in onActivityResult grants the trial without logging it.
                        FirebaseAddAnalytics.AddEventLog(FreeTrial.this,params,GetCountryPrefix() + "_FreeTrial_Applied");

                        Calendar c = Calendar.getInstance();
                        // Calendar.DATE adds seven calendar days to local time, so the stored
                        // instant has the same wall-clock time a week later. Across a
                        // daylight-saving change, the gap in milliseconds differs from 7 ×
                        // 86,400,000 by the clock shift.
                        c.add(Calendar.DATE,7);
                        customprefs.edit().putLong("freeTrialStartDate",c.getTimeInMillis()).apply();
                        // The flag is set in memory as well, because the stored value is read back
                        // only in onCreate; without this, premium items on this screen would stay
                        // locked until the activity is recreated.
                        isfreeTrialOn = true;
                        Toast.makeText(FreeTrial.this, "Your 7 day free trial is activated successfully.", Toast.LENGTH_LONG).show();
                        // finish() is not called, so this screen stays on the back stack beneath
                        // More.
                        startActivity(new Intent(FreeTrial.this,More.class));
                    }
                }
            }
        });

    }

    /**
     * Handles only the sign-in launched from OpenLogin. A successful result with a current user
     * saves the profile details and then grants the trial with the same steps as the button. This
     * path rewrites the stored end time without checking the flag first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Any exception thrown inside is caught and dropped, so in that case no toast appears
            // and the screen stays as it was.
            try {
                if (resultCode == RESULT_OK) {
                    // RESULT_OK alone is not enough: the current user is read again, and nothing
                    // happens when it is null.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        UpdateLoginProfile(user.getDisplayName(), user.getEmail(),user.getPhoneNumber());
                        if (user != null) {
                            // Name and email go to a separate "UserDetails" preferences file, not
                            // customprefs. A null name or email removes that key, because
                            // putString with null acts as remove, and apply() writes to disk in
                            // the background.
                            SharedPreferences prfs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prfs.edit();
                            editor.putString("userName", user.getDisplayName());
                            editor.putString("userEmail", user.getEmail());
                            editor.apply();
                        }

                        // From here the steps repeat the button's activation: end time set to now
                        // plus seven days, flag set, a toast, and More opened.
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DATE,7);
                        customprefs.edit().putLong("freeTrialStartDate",c.getTimeInMillis()).apply();
                        isfreeTrialOn = true;
                        Toast.makeText(FreeTrial.this, "Your 7 day free trial is activated successfully.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(FreeTrial.this,More.class));
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // RESULT_CANCELED, the code an activity returns by default when it is closed
                    // without setting a result, only shows a toast. The trial stays off.
                    Toast.makeText(FreeTrial.this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other result code gets a generic toast and changes nothing.
                    Toast.makeText(FreeTrial.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a custom dialog offering Google, Facebook or email sign-in, plus a guest option. Each
     * sign-in option starts FirebaseUI with just that one provider under RC_SIGN_IN. The guest
     * option only closes the dialog. Because the dialog is not cancelable, back presses and
     * outside taps do not close it, so one of the four options must be chosen.
     */
    public void OpenLogin() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the layout attributes on the root of loginalert are not applied by a
        // parent. The dialog attaches the view itself through setView.
        final View alertLayout = inflater.inflate(R.layout.loginalert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The window is styled after show(), once it exists. The transparent background stops the
        // default dialog background from showing around the layout, and WRAP_CONTENT sizes the
        // window to its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);


        // Buttons are looked up through the dialog, which finds the views of the inflated layout
        // once show() has attached it.
        Button btngoogleLogin = dialog.findViewById(R.id.btngoogleLogin);
        btngoogleLogin.setOnClickListener(view1 -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
            // Smart Lock is turned off, and the app logo and theme are applied to the sign-in
            // screen. The result comes back through onActivityResult under RC_SIGN_IN. The dialog
            // is dismissed right after launching, so it is gone when the user returns.
            startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.MyMaterialTheme).build(), RC_SIGN_IN);
            dialog.dismiss();
        });

        Button btnfacebooklogin = dialog.findViewById(R.id.btnfacebooklogin);
        btnfacebooklogin.setOnClickListener(view12 -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
            startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.MyMaterialTheme).build(), RC_SIGN_IN);
            dialog.dismiss();
        });

        Button btnEmailLogin = dialog.findViewById(R.id.btnEmailLogin);
        btnEmailLogin.setOnClickListener(view13 -> {
            List<AuthUI.IdpConfig> providers = new ArrayList<>();
            providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
            startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.MyMaterialTheme).build(), RC_SIGN_IN);
            dialog.dismiss();
        });

        TextView guestlogin = dialog.findViewById(R.id.guestlogin);
        // The guest choice grants nothing: it shows a toast and closes the dialog, leaving the
        // trial off and the user signed out.
        guestlogin.setOnClickListener(view1 -> {
            Toast.makeText(FreeTrial.this, "Unable to continue without login", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        });

    }


    /**
     * Controls for the three collapsible cards, reassigned by TasbeehLogic, QuiblaLogic and
     * ThemeLogic on every resume. Each card's listeners also read the other two cards' fields, so
     * all three groups must be assigned before any listener runs.
     */
    Button arrowBtnTasbeeh, arrowBtnQuibla ,arrowBtnTheme;
    ConstraintLayout expandableViewTasbeeh,expandableViewQuibla,expandableViewTheme;
    CardView cardViewTasbeeh,cardViewQuibla,cardViewTheme;

    @Override
    public void onResume(){
        super.onResume();
        // All three setup calls must finish before the performClick calls. The Tasbeeh listeners
        // use Quibla and Theme fields that are still null on the first resume until QuiblaLogic
        // and ThemeLogic have run.
        TasbeehLogic();
        QuiblaLogic();
        ThemeLogic();
        // Each performClick runs that arrow's listener, which flips its own panel and sets the
        // other two arrows to the down icon. A panel that was open before the resume therefore
        // ends up closed, and the reverse. Because the Theme arrow runs last, the Quibla and
        // Tasbeeh arrows end up showing down whatever their panels' state.
        arrowBtnTasbeeh.performClick();
        arrowBtnQuibla.performClick();
        arrowBtnTheme.performClick();
    }
    /**
     * Wires the Tasbeeh card's expand and collapse behaviour, then redraws the six style markers
     * from the "tasbeeh" preference and sets each style's tap action. The first two styles are
     * free. The other four require CheckSubscription() and otherwise open Subscription.
     */
    void TasbeehLogic(){
        expandableViewTasbeeh = findViewById(R.id.expandableViewTasbeeh);
        arrowBtnTasbeeh = findViewById(R.id.arrowBtnTasbeeh);
        cardViewTasbeeh = findViewById(R.id.cardViewTasbeeh);
        // The arrow resets only the other two arrows' icons. Unlike the card tap below, it leaves
        // their panels as they are, so several panels can be open at once through the arrows.
        arrowBtnTasbeeh.setOnClickListener(view -> {
            // beginDelayedTransition is called on each card before its views change, so the change
            // that follows is animated within that card.
            TransitionManager.beginDelayedTransition(cardViewQuibla,
                    new AutoTransition());
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTheme,
                    new AutoTransition());
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            // Toggle rule: GONE becomes VISIBLE with an up arrow, and any other state becomes GONE
            // with a down arrow, so an INVISIBLE panel is treated as open.
            if(expandableViewTasbeeh.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                        new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.VISIBLE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                        new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        // A card tap works like an accordion: both other panels are hidden first, and then this
        // panel is toggled with the same rule as the arrow.
        cardViewTasbeeh.setOnClickListener(view -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla,
                    new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTheme,
                    new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if(expandableViewTasbeeh.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                        new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.VISIBLE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                        new AutoTransition());
                expandableViewTasbeeh.setVisibility(View.GONE);
                arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });


        ImageView ballOne = findViewById(R.id.ball_one);
        ImageView ballTwo = findViewById(R.id.ball_two);
        ImageView ballThree = findViewById(R.id.ball_three);
        ImageView ballFour = findViewById(R.id.ball_four);
        ImageView ballFive = findViewById(R.id.ball_five);
        ImageView ballSix = findViewById(R.id.ball_six);

        ImageView iconOne = findViewById(R.id.icoone);
        ImageView iconTwo = findViewById(R.id.icotwo);
        ImageView iconThree = findViewById(R.id.icothree);
        ImageView iconFour = findViewById(R.id.icofour);
        ImageView iconFive = findViewById(R.id.icofive);
        ImageView iconSix = findViewById(R.id.icosix);

        // The stored style name defaults to "tasbeeh", so the first style is marked when nothing
        // has been saved.
        String imageName = customprefs.getString("tasbeeh", "tasbeeh");

        // All six markers are cleared first, so a check or lock drawn on an earlier resume does
        // not stay next to the new state.
        iconOne.setImageDrawable(null);
        iconTwo.setImageDrawable(null);
        iconThree.setImageDrawable(null);
        iconFour.setImageDrawable(null);
        iconFive.setImageDrawable(null);
        iconSix.setImageDrawable(null);

        // Without access, styles three to six get a lock before the check is placed. The branch
        // below can then add a check only to a free style or, with access, to a premium one.
        if(CheckSubscription()==false){
            iconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            iconFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            iconFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            iconSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

        // Example: a stored "wood" with access shows a check on the fourth marker and no locks.
        // Without access, the fourth marker keeps its lock and no check appears anywhere. A stored
        // name that matches none of these branches leaves every marker unchecked.
        if (imageName.equals("tasbeeh")) {
            iconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (imageName.equals("glass")) {
            iconTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (imageName.equals("glitter")) {
            if(CheckSubscription()){
                iconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }else {
                iconThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (imageName.equals("wood")) {
            if(CheckSubscription()){
                iconFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }else {
                iconFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (imageName.equals("marble")) {
            if(CheckSubscription()){
                iconFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }else {
                iconFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } else if (imageName.equals("iron")) {
            if(CheckSubscription()){
                iconSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }else {
                iconSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }


        // Free styles save the choice and open Tasbih right away. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        ballOne.setOnClickListener(view -> {
            customprefs.edit().putString("tasbeeh", "tasbeeh").apply();
            Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, Tasbih.class));
        });
        ballTwo.setOnClickListener(view -> {
            customprefs.edit().putString("tasbeeh", "glass").apply();
            Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, Tasbih.class));
        });
        // Premium taps check access again at tap time, so access gained after the icons were drawn
        // takes effect without a redraw.
        ballThree.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("tasbeeh", "glitter").apply();
                Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, Tasbih.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        ballFour.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("tasbeeh", "wood").apply();
                Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, Tasbih.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        ballFive.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("tasbeeh", "marble").apply();
                Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, Tasbih.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        ballSix.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("tasbeeh", "iron").apply();
                Toast.makeText(FreeTrial.this, "'Tasbeeh' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, Tasbih.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
    }

    /**
     * Gives the compass card the same structure as the Tasbeeh card: expand and collapse wiring,
     * then nine compass styles stored under "compassimage" as the strings "1", "2" and "4" through
     * "10". Styles "1" and "2" are free. The rest need CheckSubscription() and otherwise open
     * Subscription. A chosen style opens CompassActivity.
     */
    void QuiblaLogic(){
        expandableViewQuibla = findViewById(R.id.expandableViewQuibla);
        arrowBtnQuibla = findViewById(R.id.arrowBtnQuibla);
        cardViewQuibla = findViewById(R.id.cardViewQuibla);
        // Resets only the Theme and Tasbeeh arrow icons; their panels keep their current
        // visibility.
        arrowBtnQuibla.setOnClickListener(view -> {
            TransitionManager.beginDelayedTransition(cardViewTheme,
                    new AutoTransition());
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                    new AutoTransition());
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if(expandableViewQuibla.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewQuibla,
                        new AutoTransition());
                expandableViewQuibla.setVisibility(View.VISIBLE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewQuibla,
                        new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        // Hides the Theme and Tasbeeh panels before toggling this one, so after a card tap at most
        // this panel is open.
        cardViewQuibla.setOnClickListener(view -> {
            TransitionManager.beginDelayedTransition(cardViewTheme,
                    new AutoTransition());
            expandableViewTheme.setVisibility(View.GONE);
            arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                    new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if(expandableViewQuibla.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewQuibla,
                        new AutoTransition());
                expandableViewQuibla.setVisibility(View.VISIBLE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewQuibla,
                        new AutoTransition());
                expandableViewQuibla.setVisibility(View.GONE);
                arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });


        RelativeLayout relone = findViewById(R.id.relone);
        RelativeLayout reltwo = findViewById(R.id.reltwo);
        RelativeLayout relfour = findViewById(R.id.relfour);
        RelativeLayout relfive = findViewById(R.id.relfive);
        RelativeLayout relsix = findViewById(R.id.relsix);
        RelativeLayout relseven = findViewById(R.id.relseven);
        RelativeLayout releight = findViewById(R.id.releight);
        RelativeLayout relnine = findViewById(R.id.relnine);
        RelativeLayout relten = findViewById(R.id.relten);


        ImageView icoQOne =  findViewById(R.id.ico_q_one);
        ImageView icoQTwo =  findViewById(R.id.ico_q_two);
        ImageView icoQFour =  findViewById(R.id.ico_q_four);
        ImageView icoQFive =  findViewById(R.id.ico_q_five);
        ImageView icoQSix =  findViewById(R.id.ico_q_six);
        ImageView icoQSeven =  findViewById(R.id.ico_q_seven);
        ImageView icoQEight =  findViewById(R.id.ico_q_eight);
        ImageView icoQNine =  findViewById(R.id.ico_q_nine);
        ImageView icoQTen =  findViewById(R.id.ico_q_ten);




        // The default "1" marks the first compass style when nothing was saved. A stored "3", or
        // any other value not matched below, leaves no marker checked.
        String imageName = customprefs.getString("compassimage", "1");
        icoQOne.setImageDrawable(null);
        icoQTwo.setImageDrawable(null);
        icoQFour.setImageDrawable(null);
        icoQFive.setImageDrawable(null);
        icoQSix.setImageDrawable(null);
        icoQSeven.setImageDrawable(null);
        icoQEight.setImageDrawable(null);
        icoQNine.setImageDrawable(null);
        icoQTen.setImageDrawable(null);

        // When access is missing, all seven premium styles get a lock before the selected style is
        // handled.
        if(CheckSubscription()==false){
            icoQFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQSeven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQEight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQNine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoQTen.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));

        }


        // Example: a stored "7" with access checks icoQSeven. Without access, icoQSeven keeps its
        // lock and nothing is checked.
        if (imageName.equals("1")) {
            icoQOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else if (imageName.equals("2")) {
            icoQTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        } else if (imageName.equals("4")) {
        if(CheckSubscription()){
            icoQFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }else if (imageName.equals("5")) {
        if(CheckSubscription()){
            icoQFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("6")) {
        if(CheckSubscription()){
            icoQSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("7")) {
        if(CheckSubscription()){
            icoQSeven.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQSeven.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("8")) {
        if(CheckSubscription()){
            icoQEight.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQEight.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


    }else if (imageName.equals("9")) {
        if(CheckSubscription()){
            icoQNine.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQNine.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


    }else if (imageName.equals("10")) {
        if(CheckSubscription()){
            icoQTen.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoQTen.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }






        // Free styles "1" and "2" are saved and opened without any access check.
        relone.setOnClickListener(view -> {
            customprefs.edit().putString("compassimage", "1").apply();
            Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, CompassActivity.class));
        });

        reltwo.setOnClickListener(view -> {
            customprefs.edit().putString("compassimage", "2").apply();
            Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, CompassActivity.class));
        });

        // Premium taps re-run CheckSubscription() at tap time instead of relying on the icons
        // drawn during the resume.
        relfour.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "4").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        relfive.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "5").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        relsix.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "6").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        relseven.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "7").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        releight.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "8").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        relnine.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "9").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
        relten.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("compassimage", "10").apply();
                Toast.makeText(FreeTrial.this, "'Compass' theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, CompassActivity.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

    }

    /**
     * Wires the Theme card like the other two, then marks the app theme stored under "theme"
     * (default "white") among five colour tiles and six numbered themes. Black and white are free.
     * The other nine need CheckSubscription() and otherwise open Subscription. A chosen theme
     * opens IbaadatOfTheDay.
     */
    void ThemeLogic(){
        expandableViewTheme = findViewById(R.id.expandableViewTheme);
        arrowBtnTheme = findViewById(R.id.arrowBtnTheme);
        cardViewTheme = findViewById(R.id.cardViewTheme);
        // Like the other arrows, it resets only the other two arrow icons and leaves their panels
        // as they are.
        arrowBtnTheme.setOnClickListener(view -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla,
                    new AutoTransition());
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                    new AutoTransition());
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if(expandableViewTheme.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewTheme,
                        new AutoTransition());
                expandableViewTheme.setVisibility(View.VISIBLE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewTheme,
                        new AutoTransition());
                expandableViewTheme.setVisibility(View.GONE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });

        // A card tap hides the Quibla and Tasbeeh panels first, so at most the Theme panel stays
        // open.
        cardViewTheme.setOnClickListener(view -> {
            TransitionManager.beginDelayedTransition(cardViewQuibla,
                    new AutoTransition());
            expandableViewQuibla.setVisibility(View.GONE);
            arrowBtnQuibla.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            TransitionManager.beginDelayedTransition(cardViewTasbeeh,
                    new AutoTransition());
            expandableViewTasbeeh.setVisibility(View.GONE);
            arrowBtnTasbeeh.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            if(expandableViewTheme.getVisibility() == View.GONE){
                TransitionManager.beginDelayedTransition(cardViewTheme,
                        new AutoTransition());
                expandableViewTheme.setVisibility(View.VISIBLE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }else{
                TransitionManager.beginDelayedTransition(cardViewTheme,
                        new AutoTransition());
                expandableViewTheme.setVisibility(View.GONE);
                arrowBtnTheme.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        });
        RelativeLayout blackColor = findViewById(R.id.blackColor);
        RelativeLayout whiteColor = findViewById(R.id.whiteColor);
        RelativeLayout greenColor = findViewById(R.id.greenColor);
        RelativeLayout brownColor = findViewById(R.id.brownColor);
        RelativeLayout greyColor = findViewById(R.id.greyColor);

        RelativeLayout themeOneColor = findViewById(R.id.themeoneColor);
        RelativeLayout themeTwoColor = findViewById(R.id.themetwoColor);
        RelativeLayout themeThreeColor = findViewById(R.id.themethreeColor);
        RelativeLayout themeFourColor = findViewById(R.id.themefourColor);
        RelativeLayout themeFiveColor = findViewById(R.id.themefiveColor);
        RelativeLayout themeSixColor = findViewById(R.id.themesixColor);

        ImageView icoBlackColor =  findViewById(R.id.icoBlackColor);
        ImageView icoWhiteColor =  findViewById(R.id.icoWhiteColor);
        ImageView icoGreenColor =  findViewById(R.id.icoGreenColor);
        ImageView icoBrownColor =  findViewById(R.id.icoBrownColor);
        ImageView icoGreyColor =  findViewById(R.id.icoGreyColor);

        ImageView icothemeOne =  findViewById(R.id.icothemeoneColor);
        ImageView icothemeTwo =  findViewById(R.id.icothemetwoColor);
        ImageView icothemeThree =  findViewById(R.id.icothemethreeColor);
        ImageView icothemeFour =  findViewById(R.id.icothemefourColor);
        ImageView icothemeFive =  findViewById(R.id.icothemefiveColor);
        ImageView icothemeSix =  findViewById(R.id.icothemesixColor);


        // The default "white" means the white tile shows as selected when no theme has been saved.
        String imageName = customprefs.getString("theme", "white");
        // Backgrounds and images are reset, so no check or lock from an earlier resume stays.
        icoBlackColor.setBackground(null);
        icoWhiteColor.setBackground(null);
        icoGreenColor.setBackground(null);
        icoBrownColor.setBackground(null);
        icoGreyColor.setBackground(null);

        icothemeOne.setBackground(null);
        icothemeTwo.setBackground(null);
        icothemeThree.setBackground(null);
        icothemeFour.setBackground(null);
        icothemeFive.setBackground(null);
        icothemeSix.setBackground(null);
        // The image drawables are cleared as well as the backgrounds, because locks and checks are
        // drawn as images.
        for (ImageView ico : new ImageView[]{icoBlackColor, icoWhiteColor, icoGreenColor, icoBrownColor, icoGreyColor,
                icothemeOne, icothemeTwo, icothemeThree, icothemeFour, icothemeFive, icothemeSix})
            ico.setImageDrawable(null);

        // When access is missing, all nine premium tiles get a lock before the selected theme is
        // handled.
        if(CheckSubscription()==false){
            icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            icothemeSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));

        }


        // Only the free black and white tiles get a white background behind their check. A premium
        // selection gets the check or lock alone, on the background cleared above.
        if (imageName.equals("black")) {
            icoBlackColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            icoBlackColor.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (imageName.equals("white")) {
            icoWhiteColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            icoWhiteColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (imageName.equals("green")) {
            if(CheckSubscription()){
                icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            }else {
                icoGreenColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        }else if (imageName.equals("blue")) {
        // Reached for the stored value "blue", which is what the brownColor tile writes below.
        // Renaming either side alone would stop the brown tile from being marked.
        if(CheckSubscription()){
            icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoBrownColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }else if (imageName.equals("grey")) {
        if(CheckSubscription()){
            icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icoGreyColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("themeone")) {
        if(CheckSubscription()){
            icothemeOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }else if (imageName.equals("themetwo")) {
        if(CheckSubscription()){
            icothemeTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeTwo.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("themethree")) {
        if(CheckSubscription()){
            icothemeThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeThree.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("themefour")) {
        if(CheckSubscription()){
            icothemeFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeFour.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

    }else if (imageName.equals("themefive")) {
        if(CheckSubscription()){
            icothemeFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeFive.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }


    }else if (imageName.equals("themesix")) {
        if(CheckSubscription()){
            icothemeSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
        }else {
            icothemeSix.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
    }






        // Free themes save the choice and open IbaadatOfTheDay at once, with no access check.
        blackColor.setOnClickListener(view -> {
            customprefs.edit().putString("theme", "black").apply();
            Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
        });


        whiteColor.setOnClickListener(view -> {
            customprefs.edit().putString("theme", "white").apply();
            Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
        });

        // Premium themes re-check access at tap time; without it, nothing is saved and
        // Subscription opens.
        greenColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "green").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }


        });

        brownColor.setOnClickListener(view -> {
           if(CheckSubscription()){
               // Writes "blue" for this tile, matching the branch above that marks icoBrownColor.
               customprefs.edit().putString("theme", "blue").apply();
               Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
               startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
           }else{
               startActivity(new Intent(FreeTrial.this, Subscription.class));
           }
        });
        greyColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "grey").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeOneColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themeone").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeTwoColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themetwo").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeThreeColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themethree").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeFourColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themefour").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeFiveColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themefive").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });

        themeSixColor.setOnClickListener(view -> {
            if(CheckSubscription()){
                customprefs.edit().putString("theme", "themesix").apply();
                Toast.makeText(FreeTrial.this, "Theme applied successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FreeTrial.this, IbaadatOfTheDay.class));
            }else{
                startActivity(new Intent(FreeTrial.this, Subscription.class));
            }
        });
    }


    /**
     * Grants access when any of four flags is true: three PlayerConstants flags, which this class
     * only reads, and the local trial flag. The flags are read on every call. For example, a flag
     * that turns true after the resume unlocks a tap immediately, while the icons change only on
     * the next onResume.
     */
    private boolean CheckSubscription() {

        if(PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid || PlayerConstants.isRewardAdsValid || isfreeTrialOn){
            return true;
        }
        return false;
    }

    /**
     * Repeats the IsGoogleAdsShowing check already made by its caller in onCreate, then calls
     * ShowGoogleIntAdNewSDK with a null first argument. Any exception is caught and dropped, so it
     * does not stop the rest of onCreate.
     */
    void LoadGoogleIntAd(Context context) {
        try {
            if (IsGoogleAdsShowing()) {
                ShowGoogleIntAdNewSDK(null,context);
            }
        } catch (Exception ex) {
        }
    }
}
