/*
 * Runs the profile screen. Contact details are loaded from the "UserDetails" preferences into text
 * fields, saved back by the update button and blanked after a FirebaseUI sign-out. Two collapsible
 * cards expand and collapse with an animated transition, and the subscription card is collapsed at
 * start by a synthetic click. Subscription labels come from static values on PlayerConstants. A
 * valid coupon takes priority; otherwise a Google Play subscription opens a billing connection
 * that queries active subscriptions and fills the labels from the first purchase. All setup
 * happens in onCreate, and the listeners capture the views it finds.
 */
package com.obnetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.obnetra.ibaadat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyProfile extends BaseActivity {

    TextView topHeader, descQuibla, descTasbeeh;
    TextInputEditText userEName, userEMobile, userEEmail, userEAddress, pincode;
    Button btn1, btnLogout, arrowBtnQuibla, arrowBtnTheme, arrowBtnTasbeeh, arrowBtnLanguage;
    ImageView pg1;
    ConstraintLayout expandableViewQuibla, expandableViewTheme, expandableViewTasbeeh, expandableViewLanguage;
    CardView cardViewQuibla, cardViewTheme, cardViewTasbeeh, cardViewLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.activity_my_profile);

        topHeader = findViewById(R.id.txtHeader);
        topHeader.setText(R.string.MyAccount);
        TopBarBackClick();

        descQuibla = findViewById(R.id.descQuibla);
        userEName = findViewById(R.id.userEName);
        userEMobile = findViewById(R.id.userEMobile);
        userEEmail = findViewById(R.id.userEEmail);
        userEAddress = findViewById(R.id.userEAddress);
        pincode = findViewById(R.id.userEPincode);
        btn1 = findViewById(R.id.btnUpdate);
        btnLogout = findViewById(R.id.btnLogout);

        cardViewQuibla = findViewById(R.id.cardViewQuibla);
        expandableViewQuibla = findViewById(R.id.expandableViewQuibla);
        arrowBtnQuibla = findViewById(R.id.arrowBtnQuibla);
        // The panel's visibility is the only toggle state, and the arrow drawable just mirrors it.
        // beginDelayedTransition is called before the visibility change so that the change is
        // animated inside the card.
        arrowBtnQuibla.setOnClickListener(v -> {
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


        //region Update User Info
        btn1.setOnClickListener(v -> {
            String username, usermobile, usermail, useraddress, pinCode;
            username = userEName.getText().toString();
            usermobile = userEMobile.getText().toString();
            usermail = userEEmail.getText().toString();
            useraddress = userEAddress.getText().toString();
            pinCode = pincode.getText().toString();

            // The summary under the card shows the saved email right away, matching what the load
            // further down shows on the next start.
            descQuibla.setText(usermail);
            //now save these info in SP

            SharedPreferences spForUserInfo = getSharedPreferences("UserDetails", MODE_PRIVATE);
            SharedPreferences.Editor edit = spForUserInfo.edit();
            edit.putString("userName", username);
            edit.putString("userMobile", usermobile);
            edit.putString("userEmail", usermail);
            edit.putString("userAddress", useraddress);
            edit.putString("pincode", pinCode);
            // commit writes synchronously, so the values are on disk before the click handler
            // returns and any later read of "UserDetails" sees them.
            edit.commit();

        });
        //endregion

        //region LogOut User
        btnLogout.setOnClickListener(v -> {
            // signOut completes asynchronously. The listener does not inspect the task, so the
            // local cleanup below runs once the task finishes, whatever its outcome.
            AuthUI.getInstance()
                    .signOut(MyProfile.this)
                    .addOnCompleteListener(
                            (Task<Void> task) -> {

                                SharedPreferences myPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                SharedPreferences.Editor editor = myPrefs.edit();
                                // The flag is stored as the string "false" rather than a boolean,
                                // so any reader must use getString for this key.
                                editor.putString("IsFirstTime", "false");
                                editor.commit();

                                Toast.makeText(MyProfile.this, "LogOut Successfully...", Toast.LENGTH_SHORT).show();
                                descQuibla.setText("");
                                SharedPreferences spForUserInfo = getSharedPreferences("UserDetails", MODE_PRIVATE);
                                SharedPreferences.Editor edit = spForUserInfo.edit();

                                // The keys are overwritten with empty strings rather than removed.
                                // The load below then gets "" instead of its default, so after a
                                // logout the summary shows blank, not the placeholder email.
                                edit.putString("userName", "");
                                edit.putString("userMobile", "");
                                edit.putString("userEmail", "");
                                edit.putString("userAddress", "");
                                edit.putString("pincode", "");
                                edit.commit();
                                // INVISIBLE keeps the button's space in the layout. Nothing in
                                // onCreate changes this visibility, so the button shows again when
                                // the activity is recreated.
                                btnLogout.setVisibility(View.INVISIBLE);
                            });
        });
        //endregion

        SharedPreferences spForUserInfo = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // Runs on every onCreate; keys that were never written fall back to empty text.
        userEName.setText(spForUserInfo.getString("userName", ""));
        userEMobile.setText(spForUserInfo.getString("userMobile", ""));
        userEEmail.setText(spForUserInfo.getString("userEmail", ""));
        userEAddress.setText(spForUserInfo.getString("userAddress", ""));
        // The placeholder appears only when "userEmail" was never stored, not after the logout
        // handler has blanked it.
        descQuibla.setText(spForUserInfo.getString("userEmail", "abc...@gmail.com"));
        pincode.setText(spForUserInfo.getString("pincode", ""));

        //region Tasbeeh
        descTasbeeh = findViewById(R.id.descTasbeeh);

        expandableViewTasbeeh =
                findViewById(R.id.expandableViewTasbeeh);

        arrowBtnTasbeeh = findViewById(R.id.arrowBtnTasbeeh);
        cardViewTasbeeh = findViewById(R.id.cardViewTasbeeh);

        // Registered before the performClick further down, so the synthetic click reaches this
        // handler and flips whatever visibility the layout starts with.
        arrowBtnTasbeeh.setOnClickListener(v -> {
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

        //closed by default view
        arrowBtnTasbeeh.performClick();

        //endregion


        Button btnSubscribe = findViewById(R.id.btnSubscribe);
        // Declared final because the anonymous billing listener below captures these labels and
        // updates them after onCreate has returned.
        final TextView renewalValue = findViewById(R.id.lblRenewalValue),
                lblDateValue = findViewById(R.id.lblDateValue),
                paymentModeValue = findViewById(R.id.lblPaymentModeValue),
                amountValue = findViewById(R.id.lblAmountValue),
                lblDurationValue = findViewById(R.id.lblDurationValue),
                lblDuration = findViewById(R.id.lblDuration),
                lblSubsNamevalue = findViewById(R.id.lblSubsNamevalue);

        btnSubscribe.setOnClickListener(v -> startActivity(new Intent(MyProfile.this, Subscription.class)));

        // The coupon branch wins. If both the coupon and Play flags are true, no billing query is
        // made.
        if (PlayerConstants.isSubCouponValid) {


            descTasbeeh.setText("Upgrade Your existing subscription");
            lblSubsNamevalue.setText(PlayerConstants.SubCouponCode);
            lblDurationValue.setText(PlayerConstants.SubCouponValidity);
            lblDateValue.setText(PlayerConstants.SubCouponDescription);
            renewalValue.setText("One Time Subscription");

            // Inside the coupon branch, only the payment-mode label depends on the
            // isPaytmSubsValid flag.
            if (PlayerConstants.isPaytmSubsValid) {
                paymentModeValue.setText("Online");
            } else {
                paymentModeValue.setText("Coupon Subscription");
            }

        } else if (PlayerConstants.isIABSubscribed) {
            descTasbeeh.setText("Upgrade Your existing subscription");
            paymentModeValue.setText("Google Subscription");
            renewalValue.setText("Auto Renewal by Google Play");

            // With no billing client, only the payment-mode and renewal labels change; the others
            // keep their layout text.
            if (PlayerConstants.mBilling_Client != null) {
                // startConnection returns immediately. The labels are filled later in
                // onBillingSetupFinished, once setup completes.
                PlayerConstants.mBilling_Client.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // If setup fails, nothing changes, and isIABSubscribed stays true.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Purchase.PurchasesResult purchasesResult = null;
                            // Any exception thrown in this block is caught and ignored, leaving
                            // the labels and the flag as they were.
                            try {
                                // queryPurchases returns its result synchronously, without a
                                // listener, for subscription SKUs only.
                                purchasesResult = PlayerConstants.mBilling_Client.queryPurchases(BillingClient.SkuType.SUBS);

                                final List<Purchase> purchasesList = purchasesResult.getPurchasesList();

                                // A response code of 0 is BillingResponseCode.OK. A null or empty
                                // list clears the subscribed flag, and when several purchases are
                                // present only the first is shown.
                                if (purchasesResult.getResponseCode() == 0 && purchasesList != null && purchasesList.size() != 0) {
                                    PlayerConstants.isIABSubscribed = true;
                                    lblDateValue.setText("OrderId: " + purchasesList.get(0).getOrderId());
                                    lblSubsNamevalue.setText(purchasesList.get(0).getSku());

                                    // getPurchaseTime is in milliseconds since the epoch and is
                                    // formatted in the device's default time zone. "hh" is 12-hour
                                    // with no AM/PM marker, so a purchase at 14:05 prints as
                                    // "02:05".
                                    Date date = new Date(purchasesList.get(0).getPurchaseTime());
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                                    final String dateString = sdf.format(date);
                                    // The label that the coupon branch uses for duration is reused
                                    // here for the purchase time.
                                    lblDuration.setText("Subscribed On: ");
                                    lblDurationValue.setText(dateString);
                                } else {
                                    PlayerConstants.isIABSubscribed = false;
                                }

                            } catch (Exception ex) {

                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only the flag is cleared on disconnect. Labels already filled by a
                        // successful query stay as they are.
                        PlayerConstants.isIABSubscribed = false;
                    }
                });
            }
        }
    }
}
