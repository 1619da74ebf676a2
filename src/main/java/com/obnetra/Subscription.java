/*
 * Shows the subscription screen and turns a tap on a payment button into a request for the plan
 * checked in the radio group. Plan() maps the checked button to an index that picks both the
 * product id in SKUS and the amount in RUPEES. Every payment and coupon path first passes
 * SignedIn(), which sends signed-out users to login instead. The Play path connects, looks up the
 * product and launches the purchase; the other paths hand off to BaseActivity methods and only
 * update the status line here.
 */
package com.obnetra;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obnetra.ibaadat.R;

import java.util.Collections;

/**
 * The paywall: benefits, the monthly (Rs. 99) and yearly (Rs. 299) plans, and the ways to pay, each
 * through BaseActivity's flow: Google Play billing (its purchase listener and handlePurchase),
 * Paytm (GeneratePaytmChecksum), EKO (GenerateEKOToken) and a payment link (GeneratePaymentLink);
 * or a coupon checked by the server (ValidateSubscriptionCoupon). Signed-out users sign in first.
 * The free trial of the premium styles opens from here too (FreeTrial).
 * Only those flows set the subscription flags.
 */
public class Subscription extends BaseActivity {
    /**
     * Parallel arrays kept in the same order: index 0 is the monthly plan and index 1 the yearly
     * plan, matching what Plan() returns.
     */
    static final String[] SKUS = {"ibaadat_monthly", "ibaadat_yearly"};
    static final String[] RUPEES = {"99", "299"};
    RadioGroup subsPlans;
    ImageView subsLoader;
    TextView txtSubsStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        TopBarBackClick("subscription");
        txtSubsStatus = findViewById(R.id.txtSubsStatus);
        // With an active subscription, the status line shows the plain active text when no coupon
        // end date is stored, and the active-till text with that date otherwise.
        if (PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid) {
            txtSubsStatus.setText(PlayerConstants.SubCouponValidity.isEmpty() ? getString(R.string.subs_active)
                    : getString(R.string.subs_active_till, PlayerConstants.SubCouponValidity));
        }
        NonScrollListView subsBenefits = findViewById(R.id.subsBenefits);
        subsBenefits.setAdapter(new ProPointAdapter(this, getResources().getStringArray(R.array.subs_benefits)));
        subsPlans = findViewById(R.id.subsPlans);
        subsLoader = findViewById(R.id.subsLoader);

        // Plan() is read at tap time, so the product follows whichever radio button is checked at
        // that moment.
        findViewById(R.id.btnSubsGoogle).setOnClickListener(v -> {
            if (SignedIn())
                BuyOnGooglePlay(SKUS[Plan()]);
        });
        findViewById(R.id.btnSubsPaytm).setOnClickListener(v -> {
            if (SignedIn())
                GeneratePaytmChecksum(RUPEES[Plan()], SKUS[Plan()], subsLoader);
        });
        findViewById(R.id.btnSubsEko).setOnClickListener(v -> {
            if (SignedIn()) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // A number saved under userMobile wins; the Firebase account's phone number is
                // used only when none is saved.
                String mobile = getSharedPreferences("UserDetails", MODE_PRIVATE).getString("userMobile", user.getPhoneNumber());
                GenerateEKOToken(user.getDisplayName(), mobile, user.getEmail(), SKUS[Plan()], RUPEES[Plan()], subsLoader);
                // The status reads requested as soon as the token request is made, not once
                // payment succeeds.
                txtSubsStatus.setText(R.string.subs_requested);
            }
        });
        findViewById(R.id.btnSubsLink).setOnClickListener(v -> {
            if (SignedIn()) {
                // Appending the current time in milliseconds gives each request a distinct
                // reference, e.g. the yearly plan yields ibaadat_yearly, a dash and the
                // millisecond count.
                GeneratePaymentLink(SKUS[Plan()] + "-" + System.currentTimeMillis());
                txtSubsStatus.setText(R.string.subs_requested);
            }
        });
        findViewById(R.id.btnSubsCoupon).setOnClickListener(v -> {
            EditText txtSubsCoupon = findViewById(R.id.txtSubsCoupon);
            String code = txtSubsCoupon.getText().toString().trim();
            // The blank check comes before SignedIn, so an empty field only shows the error and
            // never opens login.
            if (code.isEmpty())
                txtSubsCoupon.setError(getString(R.string.subs_need_coupon));
            else if (SignedIn())
                ValidateSubscriptionCoupon(null, code);
        });
        findViewById(R.id.btnSubsTrial).setOnClickListener(v -> startActivity(new Intent(this, FreeTrial.class)));
    }

    /** The chosen plan: 0 monthly, 1 yearly. */
    int Plan() {
        return subsPlans.getCheckedRadioButtonId() == R.id.rbSubsYearly ? 1 : 0;
    }

    /**
     * Returns true at once for a signed-in Firebase user; otherwise it shows a toast, opens login
     * with request code 9001 and returns false so the caller stops.
     */
    boolean SignedIn() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            return true;
        Toast.makeText(this, R.string.subs_sign_in, Toast.LENGTH_SHORT).show();
        OpenLogin(true, 9001);
        return false;
    }

    /** Launches the Play purchase of the plan; the result goes to BaseActivity's purchase listener. */
    void BuyOnGooglePlay(String sku) {
        // A new connection is started on every tap; a non-OK setup result only shows a toast and
        // launches nothing.
        PlayerConstants.mBilling_Client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(Subscription.this, "Try to restart the application", Toast.LENGTH_LONG).show();
                    return;
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.SUBS);
                // Looks up just this one product as a subscription; a null list launches no flow,
                // and each returned entry launches one.
                PlayerConstants.mBilling_Client.querySkuDetailsAsync(params.build(), (result, skuDetailsList) -> {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            PlayerConstants.mBilling_Client.launchBillingFlow(Subscription.this,
                                    BillingFlowParams.newBuilder().setSkuDetails(details).build());
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(Subscription.this, "Google Billing Disconnected", Toast.LENGTH_LONG).show();
            }
        });
    }
}
