/*
 * Covers the settings screens reached from the home toolbar menu: theme picking, premium locks,
 * sign-in and sign-out, the customize screen, and applying each stored theme. fromHomeMenu opens a
 * screen by firing the popup menu's listener with the chosen item, and TabsTest reuses it. icon
 * and started read an ImageView's drawable resource and the last started activity's class. Choices
 * are checked through the CustomPreference and MyPrefsFile preferences the screens write.
 */
package com.obnetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.ibaadat.R;
import com.services.CompassActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class ThemeTest extends AppTestBase {

    /** Home, its settings menu, the given item: the way a user opens ThemePage, CustomizeApp and MainActivity. */
    static Activity fromHomeMenu(int item) {
        Activity home = home();
        click(home, R.id.imgtoolprayerSetting);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the found item instead of tapping inside the
        // popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return next(home);
    }

    static ThemePage themePage() {
        return (ThemePage) fromHomeMenu(R.id.themeSetting);
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static int icon(Activity a, int id) {
        ImageView view = a.findViewById(id);
        // Returns 0 when the view has no drawable, so an unchecked style can be asserted as 0.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themePagePicksFreeStylesLocksPremiumOnesAndOpensItsRows() {
        ThemePage page = themePage();
        SharedPreferences custom = prefs("CustomPreference");
        // White is checked by default and green shows a lock. Tapping green opens Subscription and
        // stores no theme.
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(page, R.id.icoWhiteColor));
        assertEquals(R.drawable.ic_lock_black_24dp, icon(page, R.id.icoGreenColor));
        click(page, R.id.greenColor);
        assertEquals(Subscription.class.getName(), started(page));
        assertFalse(custom.contains("theme"));

        // A free style is saved under theme, and the app goes home with the matching style
        // applied.
        click(page, R.id.blackColor);
        assertEquals("black", custom.getString("theme", ""));
        Activity home = next(page);
        assertEquals(MidMain.class, home.getClass());
        assertEquals(R.style.BlackTheme, home.getThemeResId());
        // Back on the picker: only the new choice is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(page, R.id.icoBlackColor));
        assertEquals(0, icon(page, R.id.icoWhiteColor));

        // Premium skins (the free ones: ToolsTest, CompassDuaTest) lead to Subscription and store nothing.
        click(page, R.id.ball_six);
        assertEquals(Subscription.class.getName(), started(page));
        click(page, R.id.relfour);
        assertEquals(Subscription.class.getName(), started(page));
        assertFalse(custom.contains("tasbeeh") || custom.contains("compassimage"));

        // Parallel arrays: row i must start screens[i], so both keep the same order and length.
        int[] rows = {R.id.linQuibla, R.id.linTasbeeh, R.id.linCoupon, R.id.linCalendar};
        Class<?>[] screens = {CompassActivity.class, Tasbih.class, Subscription.class, IslamicHijriCalandar.class};
        for (int i = 0; i < rows.length; i++) {
            click(page, rows[i]);
            assertEquals(screens[i].getName(), started(page));
        }
        click(page, R.id.linATravel);
        Intent travel = shadowOf(page).getNextStartedActivity();
        assertEquals(CoomnWebView.class.getName(), travel.getComponent().getClassName());
        assertEquals("Atlas", travel.getStringExtra("name"));
    }

    @Test
    public void signInFromThemePageThenSignOutRestartsTheApp() {
        ThemePage page = themePage();
        // With no user signed in, this row opens the login dialog. After the e-mail form signs in,
        // a fresh ThemePage shows Logout, and the same row signs out and restarts at the splash.
        click(page, R.id.rlayout2);
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnEmailLogin).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity form = start(signIn);
        ((EditText) form.findViewById(KickoffActivity.NAME_ID)).setText("Amina");
        ((EditText) form.findViewById(KickoffActivity.EMAIL_ID)).setText("amina@example.com");
        click(form, KickoffActivity.SIGN_IN_ID);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        ThemePage again = (ThemePage) start(new Intent(app(), ThemePage.class));
        assertEquals("Logout", ((TextView) again.findViewById(R.id.txtSingIn)).getText().toString());
        click(again, R.id.rlayout2);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SplashActivity.class.getName(), started(again));
    }

    @Test
    public void customizeAppFromTheHomeMenuPickersAndLanguage() {
        Activity custom = fromHomeMenu(R.id.customizeSetting);
        assertTrue(custom instanceof CustomizeApp);
        // Each picker either applies a free choice, toasts it and opens the screen that uses it,
        // or opens Subscription for a locked one. The stored preferences are checked together
        // afterwards.
        click(custom, R.id.relone);
        assertEquals("'Compass' theme applied successfully.", ShopTest.toast());
        assertEquals(CompassActivity.class.getName(), started(custom));
        assertEquals(R.drawable.ic_lock_black_24dp, icon(custom, R.id.ico_q_four));
        click(custom, R.id.relfive);
        assertEquals(Subscription.class.getName(), started(custom));
        click(custom, R.id.ball_two);
        assertEquals(Tasbih.class.getName(), started(custom));
        click(custom, R.id.whiteColor);
        assertEquals("white", prefs("CustomPreference").getString("theme", ""));
        assertEquals(IbaadatOfTheDay.class.getName(), started(custom));
        assertEquals("glass", prefs("CustomPreference").getString("tasbeeh", ""));
        assertEquals("1", prefs("CustomPreference").getString("compassimage", ""));

        // Choosing Hindi stores hi as the language, finishes the screen and restarts from the
        // splash.
        click(custom, R.id.cardViewLanguage);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtHindi).performClick();
        assertEquals("hi", prefs("MyPrefsFile").getString("lang", ""));
        assertTrue(custom.isFinishing());
        assertEquals(SplashActivity.class.getName(), started(custom));
    }

    @Test
    public void everyThemeIsAppliedAndTheBackArrowWorksInIt() {
        launch();
        // Entry i stored under theme must give the screen style styles[i].
        String[] themes = {"white", "black", "blue", "grey", "green", "themeone", "themetwo", "themethree", "themefour", "themefive", "themesix"};
        int[] styles = {R.style.WhiteTheme, R.style.BlackTheme, R.style.BlueTheme, R.style.GreyTheme, R.style.GreenTheme, R.style.OneTheme,
                R.style.TwoTheme, R.style.ThreeTheme, R.style.FourTheme, R.style.FiveTheme, R.style.SixTheme};
        for (int i = 0; i < themes.length; i++) {
            prefs("CustomPreference").edit().putString("theme", themes[i]).commit();
            // Even indices open ThemePage and odd ones Tasbih, so each screen type is checked with
            // about half of the themes. The theme name is passed as the assertion message to show
            // which one failed.
            Activity screen = start(new Intent(app(), i % 2 == 0 ? ThemePage.class : Tasbih.class));
            assertEquals(themes[i], styles[i], screen.getThemeResId());
            click(screen, R.id.imgBack);
            assertTrue(themes[i], screen.isFinishing());
        }
    }
}
