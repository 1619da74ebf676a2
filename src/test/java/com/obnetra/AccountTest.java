/*
 * UI tests for the subscription, free trial, profile and settings screens, built on the base class
 * helpers and on ShopTest's sign-in, toast and started-activity helpers. Each test drives screens
 * by clicks and typing, then checks toasts, started activities, preferences and the static
 * PlayerConstants flags. Purchases and those flags outlive a single test, so the @After method
 * clears them.
 */
package com.obnetra;

import static com.obnetra.ShopTest.error;
import static com.obnetra.ShopTest.signIn;
import static com.obnetra.ShopTest.started;
import static com.obnetra.ShopTest.toast;
import static com.obnetra.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPurchases;
import com.obnetra.ibaadat.R;

import org.junit.After;
import org.junit.Test;

public class AccountTest extends AppTestBase {

    /**
     * Clears the test purchases and two paid flags after each test, so a purchase made in one test
     * does not unlock screens in the next.
     */
    @After
    public void unpaid() {
        TestPurchases.clear();
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = false;
    }

    /** A Play purchase through the billing stand-in's test hook. */
    static void playPurchase(String sku) throws Exception {
        // Builds a purchase for the given product id, marked unacknowledged, with an empty
        // signature.
        TestPurchases.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku
                + "\",\"orderId\":\"GPA.1\",\"acknowledged\":false}", ""));
    }

    @Test
    public void subscriptionFromTheFirstLaunchOffersPlansAndEveryWayToPayEndsUnpaid() throws Exception {
        // PlayerConstants.mBilling_Client is static and outlives a test, so it is cleared before
        // this launch.
        PlayerConstants.mBilling_Client = null;
        Activity info = next(launch());
        click(info, R.id.btnInfoPlans);
        Activity subs = next(info);
        assertTrue(subs instanceof Subscription);
        assertEquals(".MidMain", started(info));
        // The plans screen is expected to list four benefit rows.
        assertEquals(4, ((ListView) subs.findViewById(R.id.subsBenefits)).getAdapter().getCount());

        // Google billing first asks for sign-in; once signed in, with no purchase present, it
        // fails with the unable toast.
        click(subs, R.id.btnSubsGoogle);
        assertEquals(app().getString(R.string.subs_sign_in), toast());
        signIn(subs);
        click(subs, R.id.btnSubsGoogle);
        assertEquals("Unable to Subscribe Google Play Billing", toast());
        // Paytm, Eko, the link request and an empty coupon each leave every paid flag false.
        click(subs, R.id.btnSubsPaytm);
        assertTrue(toast().startsWith("Transaction Cancelled"));
        click(subs, R.id.btnSubsEko);
        click(subs, R.id.btnSubsLink);
        assertEquals(app().getString(R.string.subs_requested), text(subs, R.id.txtSubsStatus));
        click(subs, R.id.btnSubsCoupon);
        assertEquals(app().getString(R.string.subs_need_coupon), error(subs, R.id.txtSubsCoupon));
        assertFalse(PlayerConstants.isIABSubscribed || PlayerConstants.isSubCouponValid || PlayerConstants.isPaytmSubsValid);

        // With a yearly purchase present and the yearly plan chosen, Google billing succeeds, sets
        // isIABSubscribed and records 365 days.
        playPurchase("ibaadat_yearly");
        click(subs, R.id.rbSubsYearly);
        click(subs, R.id.btnSubsGoogle);
        assertEquals("Subscription Successful.", toast());
        assertTrue(PlayerConstants.isIABSubscribed);
        assertEquals("365", PlayerConstants.SubCouponDays);
    }

    @Test
    public void freeTrialNeedsSignInIsRefusedWhileItRunsAndUnlocksThePremiumStyles() {
        launch();
        SharedPreferences custom = prefs("CustomPreference");
        Activity t = start(new Intent(app(), FreeTrial.class));
        assertEquals(View.VISIBLE, t.findViewById(R.id.btnFreeTrial).getVisibility());
        click(t, R.id.ball_three);
        assertEquals(".Subscription", started(t));
        click(t, R.id.ball_two);
        assertEquals(".Tasbih", started(t));
        assertEquals("glass", custom.getString("tasbeeh", ""));

        // The trial button requires sign-in; the sign-in itself starts the trial, and the stored
        // date is asserted to lie more than six days (6 × 86400000 ms) ahead.
        click(t, R.id.btnFreeTrial);
        assertEquals("Login first to continue", toast());
        signIn(t);
        assertTrue(custom.getLong("freeTrialStartDate", 0) > System.currentTimeMillis() + 6 * 86400000L);
        assertEquals(".More", started(t));
        click(t, R.id.btnFreeTrial);
        assertEquals("Your 7 day free trial is already active.", toast());
        // Resuming after the trial starts clears the theme lock icon, and ball_three now picks the
        // glitter style instead of opening the plans.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(t);
        assertNull(((ImageView) t.findViewById(R.id.icothemeoneColor)).getDrawable());
        click(t, R.id.ball_three);
        assertEquals("glitter", custom.getString("tasbeeh", ""));

        // A stored date one second in the past makes the trial count as over: premium balls lead
        // to plans again, and the button activates the trial anew.
        custom.edit().putLong("freeTrialStartDate", System.currentTimeMillis() - 1000).commit();
        t = start(new Intent(app(), FreeTrial.class));
        click(t, R.id.ball_four);
        assertEquals(".Subscription", started(t));
        click(t, R.id.btnFreeTrial);
        assertEquals("Your 7 day free trial is activated successfully.", toast());
    }

    @Test
    public void profileIsEditedAndStoredAndItsCardShowsTheTrueSubscriptionState() throws Exception {
        launch();
        Activity p = start(new Intent(app(), MyProfile.class));
        assertEquals("No active subscription", text(p, R.id.descTasbeeh));
        type(p, R.id.userEName, "Omar");
        type(p, R.id.userEMobile, "9876543210");
        type(p, R.id.userEEmail, "omar@example.com");
        // Update writes the three typed fields to the UserDetails preferences, and logout later
        // empties userName.
        click(p, R.id.btnUpdate);
        SharedPreferences user = prefs("UserDetails");
        assertEquals("Omar 9876543210 omar@example.com", user.getString("userName", "") + " "
                + user.getString("userMobile", "") + " " + user.getString("userEmail", ""));
        click(p, R.id.btnSubscribe);
        assertEquals(".Subscription", started(p));
        click(p, R.id.btnLogout);
        assertEquals("", user.getString("userName", "?"));

        // After a monthly purchase and a fresh launch, the profile card reports Google as the
        // payment mode and the product id as the plan.
        playPurchase("ibaadat_monthly");
        PlayerConstants.mBilling_Client = null;
        launch();
        p = start(new Intent(app(), MyProfile.class));
        assertEquals("Google Subscription", text(p, R.id.lblPaymentModeValue));
        assertEquals("ibaadat_monthly", text(p, R.id.lblSubsNamevalue));
    }

    @Test
    public void settingsEditTheProfileAndSendUnpaidUsersToThePlans() {
        launch();
        Activity s = start(new Intent(app(), SettingActivity.class));
        // Logout stays invisible in settings for a user who has not signed in, and myidrow stays
        // hidden after the email edit.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.btnLogout).getVisibility());
        click(s, R.id.editProfile);
        type(s, R.id.userEEmail, "omar@example.com");
        click(s, R.id.btnUpdate);
        assertEquals("omar@example.com", prefs("UserDetails").getString("userEmail", ""));
        assertEquals(View.GONE, s.findViewById(R.id.myidrow).getVisibility());

        // For an unpaid user, remove-ads and My Subscription both open the plans, while policy
        // opens the web view.
        click(s, R.id.removeAdsRow);
        assertEquals(".Subscription", started(s));
        click(s, R.id.mySubscription);
        assertEquals(".Subscription", started(s));
        click(s, R.id.policy);
        assertEquals(".CoomnWebView", started(s));
    }
}
