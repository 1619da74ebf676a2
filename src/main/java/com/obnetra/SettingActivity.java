/*
 * Builds the settings screen: it binds views from the layout, fills the profile fields from the
 * "UserDetails" preferences, and gives each row an action such as opening a web page, a mail
 * chooser, the dialer, a share, or the subscription flow. Profile edits and sign-in results are
 * written back to the same "UserDetails" store. Logout empties that store and sets the
 * "IsFirstTime" string in "MyPrefsFile". OpenLogin shows a provider-choice dialog that starts a
 * FirebaseUI sign-in with request code RC_SIGN_IN, and onActivityResult handles that code by
 * copying the signed-in user's name and email into the fields and preferences. onCreate must run
 * first, because it assigns callbackManager and the views that the result handler writes to.
 */
package com.obnetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    /**
     * Request code used by all three sign-in buttons in OpenLogin; onActivityResult reacts only to
     * results carrying this value, so the two must stay equal or sign-in results are silently
     * ignored.
     */
    private static final int RC_SIGN_IN = 9014;
    Button btnLogout;
    TextView userEmail, topHeader;
    /**
     * Rows looked up in onCreate; myidrow is the row that editProfile toggles and that saving or
     * logging out hides again.
     */
    TableRow editProfile, share, policy, TermsOfUse, rateus, feedback, callus, myidrow, noads, whyads, mySubscription;
    /**
     * Profile edit fields, filled from "UserDetails" in onCreate and saved back as a group by
     * btn1.
     */
    EditText userEName, userEMobile, userEEmail, userEAddress, pincode;
    Button btn1;
    /**
     * Created in onCreate and handed every activity result in onActivityResult, so it must exist
     * before any result can arrive.
     */
    CallbackManager callbackManager;
    /**
     * Loader image built in code rather than from the layout; it is added to mainrl hidden and
     * later passed to CustomShare.
     */
    ImageView pg1;
    LinearLayout editbox, mainbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TopBarBackClick();
        // The view is created here so it can be placed in mainrl with a fixed size and position
        // computed below.
        pg1 = new ImageView(SettingActivity.this);
        DrawableImageViewTarget pg = new DrawableImageViewTarget(pg1);
        // Glide loads the drawable resource into the view through a DrawableImageViewTarget
        // wrapping pg1.
        Glide.with(this)
                .load(R.drawable.omloadernew)
                .into(pg);
        RelativeLayout layout = findViewById(R.id.mainrl);
        // Width and height both come from spinner_dim, so the loader is square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim), getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // setMargins takes pixels, so the 150 top margin pushes the view below the exact centre by
        // a device-independent-pixel amount that varies with screen density.
        layoutParams.setMargins(0, 150, 0, 0);
        layout.addView(pg1, layoutParams);
        // Added to the layout but kept hidden at first.
        pg1.setVisibility(View.INVISIBLE);

        userEmail = findViewById(R.id.userEmail);
        editProfile = findViewById(R.id.editProfile);
        policy = findViewById(R.id.policy);
        share = findViewById(R.id.share);
        rateus = findViewById(R.id.rateus);
        feedback = findViewById(R.id.feedback);
        callus = findViewById(R.id.callus);
        TermsOfUse = findViewById(R.id.TermsOfUse);
        mySubscription = findViewById(R.id.mySubscription);
        editbox = findViewById(R.id.editbox);
        mainbox = findViewById(R.id.mainbox);

        topHeader = findViewById(R.id.txtHeader);
        topHeader.setText(R.string.Settings);

        userEName = findViewById(R.id.userEName);
        userEMobile = findViewById(R.id.userEMobile);
        userEEmail = findViewById(R.id.userEEmail);
        userEAddress = findViewById(R.id.userEAddress);
        pincode = findViewById(R.id.userEPincode);
        btn1 = findViewById(R.id.btnUpdate);
        noads = findViewById(R.id.removeAdsRow);
        whyads = findViewById(R.id.whyads);

        btnLogout = findViewById(R.id.btnLogout);
        myidrow = findViewById(R.id.myidrow);

        ImageView topicon = findViewById(R.id.topicon);
        topicon.setOnClickListener(view -> {
            Intent dua = new Intent(SettingActivity.this, IbaadatOfTheDay.class);
            // NEW_TASK together with CLEAR_TASK clears the whole task before starting
            // IbaadatOfTheDay, so back does not return to this screen or anything beneath it.
            dua.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dua);
        });
        ImageView shareAll = findViewById(R.id.shareAll);
        // The share-all icon is hidden on this screen.
        shareAll.setVisibility(View.GONE);
        shareAll.setOnClickListener(view -> {
        });
        // Each tap flips myidrow between VISIBLE and GONE; GONE also frees its layout space.
        editProfile.setOnClickListener(v -> {
            if (myidrow.getVisibility() == View.VISIBLE) {
                myidrow.setVisibility(View.GONE);
            } else {
                myidrow.setVisibility(View.VISIBLE);
            }
        });
        // Logs the click to Firebase analytics, with the event name prefixed by
        // GetCountryPrefix(), and to the Tracker. It then either toasts the stored validity when
        // PlayerConstants.isSubCouponValid is true or calls LoadSubscriptionsForSetting.
        mySubscription.setOnClickListener(v -> {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(SettingActivity.this, bundleAnalytics, GetCountryPrefix() + "SubscriptionClick");
            Tracker.sendEvent(new Tracker.Event("SubscriptionClick").addCustom("Page", "SettingPage").setName("SubscriptionClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(SettingActivity.this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else {
                LoadSubscriptionsForSetting(SettingActivity.this);
            }
        });
        // Opens CoomnWebView with "url" and "name" extras; the policy, terms and why-ads rows
        // differ only in the address and the title string resource.
        policy.setOnClickListener(v -> {
            Intent i = new Intent(SettingActivity.this, CoomnWebView.class);
            final String pp = "https://apps.example/privacy_policy.html";
            i.putExtra("url", pp);
            i.putExtra("name", getString(R.string.privacy_policy));
            startActivity(i);
        });
        TermsOfUse.setOnClickListener(v -> {
            Intent i = new Intent(SettingActivity.this, CoomnWebView.class);
            final String pp = "https://apps.example/terms_of_use.html";
            i.putExtra("url", pp);
            i.putExtra("name", getString(R.string.terms_of_use));
            startActivity(i);
        });
        // Same flow as mySubscription apart from the RemoveAdsClick event name; both rows end in
        // the same subscription load or the same toast.
        noads.setOnClickListener(v -> {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SettingPage");
            FirebaseAddAnalytics.AddEventLog(SettingActivity.this, bundleAnalytics, GetCountryPrefix() + "RemoveAdsClick");
            Tracker.sendEvent(new Tracker.Event("RemoveAdsClick").addCustom("Page", "SettingPage").setName("RemoveAdsClick"));
            if (PlayerConstants.isSubCouponValid) {
                Toast.makeText(SettingActivity.this, "You are already subscribed till " + PlayerConstants.SubCouponValidity, Toast.LENGTH_SHORT).show();
            } else {
                LoadSubscriptionsForSetting(SettingActivity.this);
            }
        });
        whyads.setOnClickListener(v -> {
            Intent w = new Intent(SettingActivity.this, CoomnWebView.class);
            final String pp1 = "https://apps.example/why_ads.html";
            w.putExtra("url", pp1);
            w.putExtra("name", getString(R.string.why_ads));
            startActivity(w);
        });
        // Sign-out is asynchronous, so the local cleanup runs in the completion listener;
        // addOnCompleteListener fires whether the task succeeded or failed.
        btnLogout.setOnClickListener(v -> AuthUI.getInstance().signOut(SettingActivity.this).addOnCompleteListener(task -> {
            SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as the string "false", the same form onActivityResult writes, so readers of
            // this key must use getString.
            editor.putString("IsFirstTime", "false");
            editor.commit();
            Toast.makeText(SettingActivity.this, "LogOut Successfully...", Toast.LENGTH_SHORT).show();
            userEmail.setText("");

            // Every profile key is overwritten with an empty string rather than removed, which
            // reads back the same as the "" defaults used in onCreate.
            SharedPreferences pref2 = getSharedPreferences("UserDetails", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = pref2.edit();
            editor1.putString("userName", "");
            editor1.putString("userMobile", "");
            editor1.putString("userEmail", "");
            editor1.putString("userAddress", "");
            editor1.putString("pincode", "");
            editor1.commit();
            myidrow.setVisibility(View.GONE);
            // INVISIBLE keeps the button's layout space, matching the state chosen at start when
            // no user is signed in.
            btnLogout.setVisibility(View.INVISIBLE);
        }));

        FirebaseAuth user = FirebaseAuth.getInstance();
        FirebaseUser currentUser = user.getCurrentUser();
        // The logout button is shown only if FirebaseAuth already has a current user when the
        // screen is created.
        btnLogout.setVisibility(currentUser == null ? View.INVISIBLE : View.VISIBLE);
        // The Facebook SDK is initialised before the CallbackManager that onActivityResult feeds
        // is created.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        // Missing keys default to "", so on a first launch, or after logout, every field starts
        // empty.
        SharedPreferences pref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userEName.setText(pref.getString("userName", ""));
        userEMobile.setText(pref.getString("userMobile", ""));
        userEEmail.setText(pref.getString("userEmail", ""));
        userEAddress.setText(pref.getString("userAddress", ""));
        // The header email label mirrors the stored email, the same value as userEEmail.
        userEmail.setText(pref.getString("userEmail", ""));
        pincode.setText(pref.getString("pincode", ""));
        // Saving copies all five fields into "UserDetails" exactly as typed, with no checks, so a
        // blank field stores "". commit() writes synchronously before the edit row is hidden.
        btn1.setOnClickListener(view -> {
            final String name = userEName.getText().toString();
            final String mobile = userEMobile.getText().toString();
            final String email = userEEmail.getText().toString();
            final String address = userEAddress.getText().toString();
            final String pincodee = pincode.getText().toString();
            // The header email label changes at once, without waiting for the preferences write.
            userEmail.setText(email);
            SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userName", name);
            editor.putString("userMobile", mobile);
            editor.putString("userEmail", email);
            editor.putString("userAddress", address);
            editor.putString("pincode", pincodee);
            editor.commit();
            myidrow.setVisibility(View.GONE);
        });
        // Passes the link, app name, dialog title and message to CustomShare together with the
        // loader view pg1; the sixth argument is an empty string.
        share.setOnClickListener(v -> {
            final String Site = "https://download.example/app";
            final String SiteName = "Example App";
            final String PopUpTitle = "Download the Ibaadat App now";
            final String PopUpText = "Ibaadat App is most loved❤️App with 4.7⭐\n\n" +
                    "This is the best free app with Live Makkah 🕋 & Madinah 🕌, Tilawat E Quran الله, HD wallpapers, Qibla, Nearest Mosque, Tasbeeh and much more.\n\nDownload App :";
            CustomShare("generic", Site, SiteName, PopUpTitle, PopUpText, "", pg1);
        });
        rateus.setOnClickListener(v -> {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RateUs");
            FirebaseAddAnalytics.AddEventLog(SettingActivity.this, bundleAnalytics, GetCountryPrefix() + "RateUs");
            Tracker.sendEvent(new Tracker.Event("RateUs").addCustom("Page", "Setting").setName("RateUs"));
            // The APP_LINK string resource is parsed as a URI and opened with ACTION_VIEW;
            // startActivity throws ActivityNotFoundException if no installed app can handle that
            // URI.
            final String appPackage = getResources().getString(R.string.APP_LINK);
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(appPackage)));
        });
        feedback.setOnClickListener(v -> {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Feedback");
            FirebaseAddAnalytics.AddEventLog(SettingActivity.this, bundleAnalytics, GetCountryPrefix() + "Feedback");
            Tracker.sendEvent(new Tracker.Event("Feedback").addCustom("Page", "Setting").setName("Feedback"));
            Intent Email = new Intent(Intent.ACTION_SENDTO);
            Email.setData(Uri.parse("mailto:")); // only email apps should handle this
            // The recipient array and the subject travel as extras, and createChooser lets the
            // user pick the mail app each time instead of using a default.
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "App FeedBack");
            startActivity(Intent.createChooser(Email, "Feedback"));
        });
        callus.setOnClickListener(v -> {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "CallUs");
            FirebaseAddAnalytics.AddEventLog(SettingActivity.this, bundleAnalytics, GetCountryPrefix() + "CallUs");
            Tracker.sendEvent(new Tracker.Event("CallUs").addCustom("Page", "Setting").setName("CallUs"));
            String dailPad = "5550100000";
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // it needs no phone permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + dailPad));
            startActivity(intent);
        });
    }

    /**
     * The dialog is built only when canCancel is true; false does nothing. The dialog itself is
     * made non-cancelable, so it closes only through one of its four buttons. Each provider button
     * starts a FirebaseUI sign-in limited to that single provider, with Smart Lock off, and then
     * dismisses the dialog.
     */
    public void OpenLogin(Boolean canCancel) {
        if (canCancel) {
            LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
            View subView = inflater.inflate(R.layout.loginalert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            builder.setView(subView);
            builder.setCancelable(false);
            final AlertDialog newalert = builder.create();
            newalert.show();
            // These window calls come after show(). The transparent background lets the layout's
            // own background show through, and wrap-content sizes the window to that layout.
            newalert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            newalert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button googlebtn = newalert.findViewById(R.id.btngoogleLogin);
            googlebtn.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
                selectedProviders.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                // Google and Facebook sign-in use MyMaterialTheme, while the email button below
                // uses FirebaseLoginTheme.
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(selectedProviders)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                // The dialog is dismissed right after the sign-in activity is launched, so it is
                // already gone when onActivityResult runs.
                newalert.dismiss();
            });

            Button fbbtn = newalert.findViewById(R.id.btnfacebooklogin);
            fbbtn.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
                selectedProviders.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(selectedProviders)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.MyMaterialTheme)
                                .build(),
                        RC_SIGN_IN);
                newalert.dismiss();
            });
            Button emailbtn = newalert.findViewById(R.id.btnEmailLogin);
            emailbtn.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
                selectedProviders.add(new AuthUI.IdpConfig.EmailBuilder().build());
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(selectedProviders)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(false)
                                .setTheme(R.style.FirebaseLoginTheme)
                                .build(),
                        RC_SIGN_IN);
                newalert.dismiss();
            });

            // guestlogin is a TextView, not a Button; it only shows a toast and closes the dialog,
            // and starts no sign-in.
            TextView gestbtn = newalert.findViewById(R.id.guestlogin);
            gestbtn.setOnClickListener(view -> {
                Toast.makeText(SettingActivity.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                newalert.dismiss();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to callbackManager before the
        // RC_SIGN_IN check.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // Parsing sits inside the try, so any exception from here to the flag write ends
                // in the catch toast.
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the current FirebaseUser is read. If it is null, no fields,
                    // preferences or subscriptions are touched.
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        Toast.makeText(SettingActivity.this, "Continue As " + currentUser.getDisplayName(), Toast.LENGTH_SHORT).show();
                        // getPhoneNumber() returns null for accounts with no phone, such as most
                        // Google or email sign-ins, so UpdateLoginProfile can receive null there.
                        UpdateLoginProfile(currentUser.getDisplayName(), currentUser.getEmail(), currentUser.getPhoneNumber());
                        if (currentUser != null) {
                            SharedPreferences pref = getSharedPreferences("UserDetails", MODE_PRIVATE);
                            userEName.setText(currentUser.getDisplayName());
                            userEEmail.setText(currentUser.getEmail());
                            userEmail.setText(currentUser.getEmail());
                            SharedPreferences.Editor editor1 = pref.edit();
                            // Only name and email are replaced; the stored mobile, address and
                            // pincode are kept.
                            editor1.putString("userName", currentUser.getDisplayName());
                            editor1.putString("userEmail", currentUser.getEmail());
                            editor1.commit();
                            btnLogout.setVisibility(View.VISIBLE);
                        } else {
                            btnLogout.setVisibility(View.INVISIBLE);
                        }
                        // After a successful sign-in the subscription list is loaded straight
                        // away.
                        LoadSubscriptionsForSetting(SettingActivity.this);
                    }
                } else {
                    // RESULT_CANCELED, for example when the user backs out of the sign-in screen,
                    // gets its own toast; any other non-OK code gets the generic one.
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(SettingActivity.this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingActivity.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                    }
                }
                // "IsFirstTime" is set to "false" after every RC_SIGN_IN result, successful or
                // not, unless an exception was thrown earlier in the block.
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();
            } catch (Exception ex) {
                Toast.makeText(SettingActivity.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
