/*
 * Drives the tool tiles reached from the theme page: the tasbih counter, the zakat calculator, the
 * grievance form and the mosque and halal map searches. Each test starts from themePage and walks
 * the app as a user would, using the click, next, text and prefs helpers inherited from
 * AppTestBase. It then checks on-screen text, toasts, stored preferences or the intent the app
 * fires. The grievance test changes the ibaadat.server system property to make a send fail. The
 * map test checks the missing-app case first and only then registers a maps activity that can
 * resolve the search.
 */
package com.obnetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends AppTestBase {

    /**
     * Launches the app first, then opens ThemePage directly, so every tool test begins on the same
     * tile page.
     */
    static Activity themePage() {
        launch();
        return start(new Intent(app(), ThemePage.class));
    }

    /**
     * Replaces the whole field text; an empty string leaves the field blank so validation can be
     * exercised.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void tasbihCountsToTheTargetResetsAndKeepsTheCount() {
        Activity page = themePage();
        click(page, R.id.ball_two);
        Activity tasbih = next(page);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#81D4FA"), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) tasbih.findViewById(R.id.imgTasbihBead)).getColorFilter());
        // With 35 taps and a target of 33, the toast fires when 33 is reached. The round line then
        // shows 35 - 33 = 2 into the next round, with one round done.
        for (int i = 0; i < 35; i++) {
            tasbih.findViewById(R.id.imgTasbihBead).performClick();
        }
        assertTrue(ShadowToast.showedToast("Target of 33 reached"));
        assertEquals("35", text(tasbih, R.id.txtTasbihCount));
        assertEquals("2 of 33 · 1 rounds done", text(tasbih, R.id.txtTasbihRound));
        click(tasbih, R.id.btnTasbihTarget);
        // Tapping the target button moves the target from 33 to 99.
        assertEquals("Target: 99", text(tasbih, R.id.btnTasbihTarget));
        // A fresh Tasbih instance reads the same 35, so the count outlives the activity that made
        // it.
        assertEquals("35", text(start(new Intent(app(), Tasbih.class)), R.id.txtTasbihCount));
        click(tasbih, R.id.btnTasbihReset);
        assertEquals("0", text(tasbih, R.id.txtTasbihCount));
        // The default of -1 makes sure reset wrote the key rather than leaving it absent.
        assertEquals(0, prefs("Tasbih").getInt("count", -1));
    }

    @Test
    public void zakatIsTwoAndAHalfPercentFromTheNisabOnAndKeptForTheNextVisit() {
        Activity page = themePage();
        click(page, R.id.linZakat);
        Activity calc = next(page);
        assertEquals(ZakatCalculations.class, calc.getClass());
        int[] fields = {R.id.zakatCash, R.id.zakatGoldSilver, R.id.zakatInvestments, R.id.zakatBusiness, R.id.zakatOwed, R.id.zakatDebts, R.id.zakatGoldPrice};
        // Cash is left blank first to trigger the required-field error. The other entries come to
        // 2000 + 1000 + 1500 + 500 - 1000 = 4000, with debts subtracted, so net assets in every
        // case below are cash + 4000.
        String[] values = {"", "2000", "1000", "1500", "500", "1000", "100"};
        for (int i = 0; i < fields.length; i++) {
            type(calc, fields[i], values[i]);
        }
        click(calc, R.id.btnZakatCalculate);
        assertNotNull(((EditText) calc.findViewById(R.id.zakatCash)).getError());
        // A failed validation must leave the result empty rather than show a partial calculation.
        assertEquals("", text(calc, R.id.txtZakatResult));

        // Nisab is 87.48 g times the gold price of 100, which is 8,748; cash 4000 gives net 8,000,
        // below it.
        type(calc, R.id.zakatCash, "4000");
        click(calc, R.id.btnZakatCalculate);
        assertTrue(text(calc, R.id.txtZakatResult).contains("below the nisab"));
        // A net of exactly 8,748 equals the nisab and still counts as due: 8,748 × 0.025 = 218.70.
        type(calc, R.id.zakatCash, "4748");
        click(calc, R.id.btnZakatCalculate);
        assertTrue(text(calc, R.id.txtZakatResult).endsWith("Zakat due (2.5%): 218.70"));
        // Cash 5000 gives net 9,000, and 9,000 × 0.025 = 225.00, shown with thousands separators
        // and two decimals.
        type(calc, R.id.zakatCash, "5000");
        click(calc, R.id.btnZakatCalculate);
        assertEquals("Net assets: 9,000.00\nNisab (87.48 g of gold): 8,748.00\nZakat due (2.5%): 225.00", text(calc, R.id.txtZakatResult));

        // Once a result exists, the same tile opens Zakat instead of ZakatCalculations and shows
        // the last result.
        click(page, R.id.linZakat);
        Activity kept = next(page);
        assertEquals(Zakat.class, kept.getClass());
        assertEquals(text(calc, R.id.txtZakatResult), text(kept, R.id.txtZakatResult));
    }

    @Test
    public void grievanceSentToTheServerAndItsAnswerShown() {
        Activity page = themePage();
        click(page, R.id.linSupport);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow popup draws no menu to tap, so the grievance item is chosen by calling the
        // registered click listener directly.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.grievance_menu));
        Activity form = next(page);
        type(form, R.id.txtGrievName, "Amina");
        // An address with nothing after the @ must be refused with a field error.
        type(form, R.id.txtGrievEmail, "amina@");
        type(form, R.id.txtGrievQuery, "My order has not arrived.");
        click(form, R.id.btnGrievSend);
        assertNotNull(((EditText) form.findViewById(R.id.txtGrievEmail)).getError());

        type(form, R.id.txtGrievEmail, "amina@example.com");
        click(form, R.id.btnGrievSend);
        assertEquals(app().getString(R.string.grievance_sent), text(form, R.id.txtGrievResult));
        // A successful send clears the query field.
        assertEquals("", text(form, R.id.txtGrievQuery));

        // Points the form at a local port where nothing is expected to listen, so the next send
        // fails and the failure string is shown.
        System.setProperty("ibaadat.server", "http://127.0.0.1:1");
        type(form, R.id.txtGrievQuery, "Second message.");
        click(form, R.id.btnGrievSend);
        assertEquals(app().getString(R.string.grievance_failed), text(form, R.id.txtGrievResult));
    }

    @Test
    public void mosqueAndHalalSearchesGoToAMapsAppOrSayThereIsNone() {
        Activity page = themePage();
        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, which the tiles turn into the missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(page, R.id.linMosque);
        assertEquals("No google maps app found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(page, R.id.linHalal);
        assertEquals("No google maps app found", ShadowToast.getTextOfLatestToast());
        // Started directly, HalalActivity shows the maps_no_app message and finishes itself at
        // once.
        Activity halal = start(new Intent(app(), HalalActivity.class));
        assertEquals(app().getString(R.string.maps_no_app), ShadowToast.getTextOfLatestToast());
        assertTrue(halal.isFinishing());

        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        // Mirrors the geo search the halal tile builds, including the package restriction, so the
        // shadow package manager can resolve it.
        Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=halal+restaurants")).setPackage("com.google.android.apps.maps");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(search, maps);
        ShadowToast.reset();
        click(page, R.id.linHalal);
        assertEquals(search.getData(), shadowOf(page).getNextStartedActivity().getData());
        // Once the intent resolves, no missing-app toast appears after the reset.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
