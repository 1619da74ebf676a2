/*
 * Checks the More screen: where each card leads, which visual styles an unpaid user may keep, and
 * how a free trial changes that. Each test starts from moreForUnpaidUser(), which resets the
 * static paid flags and the "CustomPreference" store before building the screen. The opens()
 * helper clicks a view and reads the class name from the next started intent. A user's picks are
 * checked through the strings saved in "CustomPreference", and tests clear that store at the end
 * so later tests start clean.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.obnetra.Community.MasterPost;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.ibaadat.R;
import com.services.ANameActivity;
import com.services.CompassActivity;
import com.services.DuasActivity;

import org.junit.Test;

public class MoreTest extends AppTestBase {

    /**
     * All three paid flags are static, so a value set by an earlier test would otherwise carry
     * over. Clearing "CustomPreference" also removes any saved style or trial start date before
     * the screen reads them.
     */
    private static Activity moreForUnpaidUser() {
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = PlayerConstants.isRewardAdsValid = false;
        prefs("CustomPreference").edit().clear().commit();
        return more();
    }

    /**
     * Returns the class name of the activity started by the click, so a test can compare it with
     * an expected screen's getName().
     */
    private static String opens(Activity a, int id) {
        click(a, id);
        return FeedHomeTest.started(a).getComponent().getClassName();
    }

    @Test
    public void eachServiceCardOpensItsScreen() {
        Activity more = moreForUnpaidUser();
        // Pairs each view id with the screen it should open. Both the store card and the watch
        // card lead to EcomMore, and both the terms and privacy rows lead to CoomnWebView.
        Object[][] cards = {{R.id.cardWatch, EcomMore.class}, {R.id.linStore, EcomMore.class}, {R.id.linCummunity, MasterPost.class},
                {R.id.linNames, ANameActivity.class}, {R.id.linZakat, ZakatCalculations.class}, {R.id.linSurah, PDFReader.class},
                {R.id.linTasbeeh, Tasbih.class}, {R.id.linQuibla, CompassActivity.class}, {R.id.linDailyDua, DuasActivity.class},
                {R.id.linDuaRamadan, DuaWallpaper.class}, {R.id.linEbook, IslamicBook.class}, {R.id.linMyAccount, MyAccount.class},
                {R.id.linMyProfile, MyProfile.class}, {R.id.linFav, favorite.class}, {R.id.linSupport, Grievance.class},
                {R.id.linCoupon, Subscription.class}, {R.id.linAzanMonthly, PrayerSummery.class}, {R.id.linCalendar, IslamicHijriCalandar.class},
                {R.id.linTerms, CoomnWebView.class}, {R.id.linPrivacy, CoomnWebView.class}};
        for (Object[] c : cards) {
            assertEquals(((Class<?>) c[1]).getName(), opens(more, (Integer) c[0]));
        }
        // The mosque row opens a geo intent with a query rather than an app screen, so its data
        // string is checked instead of a class.
        click(more, R.id.linMosque);
        assertEquals("geo:0,0?q=mosque", FeedHomeTest.started(more).getDataString());
        // Zakat is clicked at the start with no saved total and opens ZakatCalculations. With
        // "totalMoneyValue" saved as "1200.0", the same card opens Zakat instead.
        prefs("Zakat").edit().putString("totalMoneyValue", "1200.0").commit();
        assertEquals(Zakat.class.getName(), opens(more, R.id.linZakat));
    }

    @Test
    public void freeStylesAreSavedAndPremiumOnesAreLockedForUnpaidUsers() {
        Activity more = moreForUnpaidUser();
        // For an unpaid user, icothree shows the lock icon and icoone shows the check icon.
        assertEquals(R.drawable.ic_lock_black_24dp, shadowOf(((ImageView) more.findViewById(R.id.icothree)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_check_circle_black_24dp, shadowOf(((ImageView) more.findViewById(R.id.icoone)).getDrawable()).getCreatedFromResId());

        // Tasbeeh, compass and theme each have one free pick (ball_two, reltwo, blackColor) that
        // opens its screen. Each also has one premium pick (ball_three, relfour, greenColor) that
        // opens Subscription.
        click(more, R.id.cardViewTasbeeh);
        assertEquals(Tasbih.class.getName(), opens(more, R.id.ball_two));
        assertEquals(Subscription.class.getName(), opens(more, R.id.ball_three));
        assertEquals(CompassActivity.class.getName(), opens(more, R.id.reltwo));
        assertEquals(Subscription.class.getName(), opens(more, R.id.relfour));
        assertEquals(IbaadatOfTheDay.class.getName(), opens(more, R.id.blackColor));
        assertEquals(Subscription.class.getName(), opens(more, R.id.greenColor));
        // Only the free picks are stored ("glass", "2", "black"). The premium clicks that went to
        // Subscription leave these values unchanged.
        assertEquals("glass", prefs("CustomPreference").getString("tasbeeh", null));
        assertEquals("2", prefs("CustomPreference").getString("compassimage", null));
        assertEquals("black", prefs("CustomPreference").getString("theme", null));
        prefs("CustomPreference").edit().clear().commit();
    }

    @Test
    public void aTrialStartedFromThePaywallUnlocksMoreAndTheThemePageUntilItEnds() {
        Activity more = moreForUnpaidUser();
        // Follows the paywall path: More, then Subscription, then the trial page, then a sign-in.
        // The trial flow ends on a new More screen.
        click(more, R.id.linCoupon);
        Activity subs = next(more);
        click(subs, R.id.btnSubsTrial);
        Activity trial = next(subs);
        click(trial, R.id.btnFreeTrial);
        ShopTest.signIn(trial);
        more = next(trial);
        assertEquals(More.class, more.getClass());
        // During the trial the premium ball_three opens Tasbih and saves "glitter" instead of
        // leading to Subscription.
        assertEquals(Tasbih.class.getName(), opens(more, R.id.ball_three));
        assertEquals("glitter", prefs("CustomPreference").getString("tasbeeh", null));
        // ThemePage follows the trial as well. Its premium greenColor saves "green" and returns to
        // MidMain.
        ThemePage page = (ThemePage) start(new Intent(app(), ThemePage.class));
        assertEquals(MidMain.class.getName(), opens(page, R.id.greenColor));
        assertEquals("green", prefs("CustomPreference").getString("theme", null));

        // Setting the stored trial start to 1000 ms before now puts it far enough back, according
        // to the checks below, that both screens send premium picks to Subscription again.
        prefs("CustomPreference").edit().putLong("freeTrialStartDate", System.currentTimeMillis() - 1000).commit();
        more = start(new Intent(app(), More.class));
        assertEquals(Subscription.class.getName(), opens(more, R.id.ball_four));
        page = (ThemePage) start(new Intent(app(), ThemePage.class));
        assertEquals(Subscription.class.getName(), opens(page, R.id.brownColor));
        prefs("CustomPreference").edit().clear().commit();
    }
}
