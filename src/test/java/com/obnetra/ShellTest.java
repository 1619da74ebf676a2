/*
 * Checks the app's shell: the splash launch and its push routing, the home screen's data, tiles,
 * toolbar and bottom bar, and the menu actions language, sign-in and sign-out. It also covers
 * shared deep links, the update check, the paywall paths that leave the user unpaid, and quitting
 * with back. freshState() resets the static PlayerConstants before each test and restoreLocale()
 * puts back the default locale after it, so no test sees another's state. Most tests start from
 * homeWithSavedLocation(), which skips the one-time subscription page and saves coordinates before
 * launching. started() reads the next intent an activity started, and tap() finds a tile by its
 * visible text.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.obnetra.Community.MasterPost;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.Quran.QuranMaster;
import com.obnetra.ibaadat.R;
import com.services.ANameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Start (SplashActivity), the home screen (MidMain) and the shell (BaseActivity). */
public class ShellTest extends AppTestBase {

    /**
     * One of the six prayer names, a space, then a two-digit hour and minute, for example "Asr
     * 15:42".
     */
    private static final String PRAYER = "(Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha) \\d\\d:\\d\\d";
    /**
     * JUnit builds a new instance for every test, so this field holds the default locale from
     * before that test ran.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void freshState() {
        // These values are static and outlive a single test in the same JVM. Without the reset,
        // data loaded or a paid flag set in one test would change what the next one sees.
        PlayerConstants.MidPageData = "";
        PlayerConstants.HorizontalList = null;
        PlayerConstants.mBilling_Client = null;
        PlayerConstants.isSubCouponValid = false;
        PlayerConstants.isIABSubscribed = false;
        PlayerConstants.IsFromShare = false;
    }

    @After
    public void restoreLocale() {
        // The language test switches the app to Urdu, and this restores the default locale for
        // later tests.
        Locale.setDefault(locale);
    }

    @Test
    public void launchStoresTheLandingDataAndANotificationOpensItsScreenOnce() {
        launch();
        // The second launch is the one that gets checked. The landing data it stores must leave a
        // positive notification counter and no valid coupon.
        Activity splash = launch();
        assertTrue(prefs("notifyCounter").getInt("current_notifyCounter", 0) > 0);
        assertFalse(PlayerConstants.isSubCouponValid);
        TypedValue primary = new TypedValue();
        splash.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF2E7D32, primary.data); // SplashTheme

        // A launch carrying push data for audio content 3001 opens ExoAudioPlayer with that song's
        // name and finishes the splash.
        Activity audio = start(launcher().putExtra("Message_For", "Audio").putExtra("Category_Id", "11")
                .putExtra("Sub_Category_Id", "111").putExtra("Content_Id", "3001"));
        Intent player = started(audio);
        assertOpens(ExoAudioPlayer.class, player);
        assertEquals("Tala al-Badru Alayna", player.getStringExtra("SongName"));
        assertTrue(audio.isFinishing());
        // Intents left from earlier launches are cleared, so the checks below see only what each
        // new launch starts.
        device().clearNextStartedActivities();
        Activity community = start(launcher().putExtra("Message_For", "community"));
        assertOpens(MasterPost.class, started(community));
        // The community screen is started exactly once. A second read finds nothing.
        assertNull(started(community));
        Activity mosque = start(launcher().putExtra("Message_For", "mosque"));
        assertEquals("geo:0,0?q=mosque", started(mosque).getDataString());
        assertTrue(mosque.isFinishing());
    }

    @Test
    public void withoutTheServerTheSplashShowsTheOfflineMessage() {
        // The server property is pointed at an address with no server behind it. The splash shows
        // the offline toast and offers a dialog, and its negative button closes the splash without
        // opening anything.
        System.setProperty("ibaadat.server", "http://127.0.0.1:1");
        Activity splash = launch();
        assertEquals("Please check your Internet Connections.", ShadowToast.getTextOfLatestToast());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }

    @Test
    public void homeShowsTheServerDataDatesAndNextPrayerAndTilesOpenTheirScreens() {
        Activity home = homeWithSavedLocation();
        assertEquals(4, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        // The first line must be a number, text and a four-digit year, with no check on the
        // calendar used. The second line must be today in "EE, dd MMM" form.
        String[] today = text(home, R.id.txtToday).split("\n");
        assertTrue(today[0].matches("\\d+ .+ \\d{4}"));
        assertEquals(new SimpleDateFormat("EE, dd MMM").format(new Date()), today[1]);
        assertTrue(text(home, R.id.txtPrayerUpcoming).matches(PRAYER));

        // The Quran tile passes position 0. The pager's live item opens ExoVideoPlayer on a stream
        // path ending in /live/makkah.m3u8.
        tap(home, R.id.listUtility, "Quran");
        assertEquals(0, started(home).getIntExtra("position", -1));
        tap(home, R.id.pager, "Live from Makkah");
        Intent video = started(home);
        assertOpens(ExoVideoPlayer.class, video);
        assertTrue(video.getStringExtra("SongPath").endsWith("/live/makkah.m3u8"));
        tap(home, R.id.listEcom, "Prayer Mat");
        assertEquals("5001", started(home).getStringExtra("productId"));
    }

    @Test
    public void bottomBarAndHeaderOpenTheirScreensAndBadgesFollowCountersAndCart() {
        Activity home = homeWithSavedLocation();
        // items and screens are matched by index, so both arrays must keep the same length and
        // order.
        int[] items = {R.id.linHomeNew, R.id.linHome, R.id.linQuran, R.id.linCustom, R.id.linCommunity,
                R.id.linCart, R.id.linSubs, R.id.linMore};
        Class<?>[] screens = {MidMain.class, IbaadatOfTheDay.class, QuranMaster.class, FeedHome.class,
                MasterPost.class, EcomMore.class, Subscription.class, More.class};
        for (int i = 0; i < items.length; i++) {
            click(home, items[i]);
            assertOpens(screens[i], started(home));
        }

        // A fresh launch stores a notification count, so MyAccount shows the notification badge
        // and hides the cart badge while the cart is empty.
        launch();
        Activity account = start(new Intent(app(), MyAccount.class));
        assertTrue(account.findViewById(R.id.txtNCount).isShown());
        assertFalse(account.findViewById(R.id.txtCCount).isShown());
        click(account, R.id.img_shop);
        assertOpens(MyNotification.class, started(account));
        // Adding a product to the local cart table makes the cart badge appear. The notification
        // badge is hidden when the screen is built again.
        new DatabaseHandler(app()).addProduct("5001", "Prayer Mat", "999", "699", "1", "", "Green", "699", "30", "",
                "false", "", "Prayer Mat", "false", "", "", "");
        account = start(new Intent(app(), MyAccount.class));
        assertFalse(account.findViewById(R.id.txtNCount).isShown());
        assertTrue(account.findViewById(R.id.txtCCount).isShown());
    }

    @Test
    public void stripItemsOpenTheirScreens() {
        Activity home = homeWithSavedLocation();
        // Each strip item opens its own target: an audio item with its clicked song id, a video
        // item with its song id, and the Tasbih screen.
        tap(home, R.id.horizontalUtilityList, "Morning Dua");
        Intent audio = started(home);
        assertOpens(ExoAudioPlayer.class, audio);
        assertEquals("3011", audio.getStringExtra("Clicked_Song_ID"));
        tap(home, R.id.horizontalUtilityList, "Masjid an-Nabawi");
        assertEquals("3052", started(home).getStringExtra("SongId"));
        tap(home, R.id.horizontalUtilityList, "Tasbeeh");
        assertOpens(Tasbih.class, started(home));
    }

    @Test
    public void azanToolbarShowsDateAndNextPrayerAndTheBellStartsAndStopsTheAzan() {
        Activity home = homeWithSavedLocation();
        // The toolbar repeats the home date and must also show a prayer in the PRAYER form.
        // Tapping the date opens the Hijri calendar.
        assertEquals(text(home, R.id.txtToday), text(home, R.id.txtTodayToolbar));
        assertTrue(text(home, R.id.txtPrayerUpcomingToolbar).matches(PRAYER));
        click(home, R.id.txtTodayToolbar);
        assertOpens(IslamicHijriCalandar.class, started(home));

        ImageView bell = home.findViewById(R.id.imgOngoingNoti);
        // With a saved location, the first click starts AzanForegroundService and changes the icon
        // to the ringing bell.
        bell.performClick();
        ComponentName azan = new ComponentName(app(), AzanForegroundService.class);
        assertEquals(azan, device().getNextStartedService().getComponent());
        assertEquals(R.drawable.tahsib_bell, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // The service is listed as running in the shadow ActivityManager before the second click.
        // That click then stops it and shows the muted icon again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = azan;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        bell.performClick();
        assertEquals(azan, device().getNextStoppedService().getComponent());
        assertEquals(R.drawable.tahsib_bell_mute, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNoSavedLocationTheBellAsksForTheLocationFirst() {
        Activity home = homeWithSavedLocation();
        // Without saved coordinates, the bell starts no service and keeps the muted icon. It shows
        // a dialog asking for location instead.
        prefs("GPSData").edit().clear().commit();
        ImageView bell = home.findViewById(R.id.imgOngoingNoti);
        click(home, R.id.imgOngoingNoti);
        assertNull(device().getNextStartedService());
        assertEquals(R.drawable.tahsib_bell_mute, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // All shown dialogs are searched, and only the button labelled "Allow Now" is pressed,
        // because other dialogs may still be open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Button allow = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
            if (allow.getText().toString().equals("Allow Now")) {
                allow.performClick();
            }
        }
        idle();
        // The location permission is requested with code 2, and the result below is delivered with
        // the same code.
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);

        // A last known GPS fix is placed in the shadow LocationManager, so the app can read a
        // position once permission is granted.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.47);
        here.setLongitude(39.61);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(here.getProvider(), here);
        device().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Grant code 0 is PackageManager.PERMISSION_GRANTED. After it, the latitude is saved as
        // "24.47" and a next prayer is shown.
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        idle();
        assertEquals("24.47", prefs("GPSData").getString("Lat", ""));
        assertTrue(text(home, R.id.txtPrayerUpcoming).matches(PRAYER));
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsInIt() {
        Activity home = homeWithSavedLocation();
        menu(home, R.id.languageSetting);
        // Choosing Urdu saves "ur" and finishes the home screen. The restart goes through two
        // activities before a new home screen appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUrdu).performClick();
        idle();
        assertEquals("ur", prefs("MyPrefsFile").getString("lang", ""));
        assertTrue(home.isFinishing());
        Activity again = next(next(home));
        // After the restart the Quran tile is found by its Urdu label.
        tap(again, R.id.listUtility, "\u0642\u0631\u0622\u0646");
        assertOpens(QuranMaster.class, started(again));
    }

    @Test
    public void signInFromTheHomeMenuSavesTheProfileAndSignOutRestarts() {
        Activity home = homeWithSavedLocation();
        menu(home, R.id.login);
        // The email login starts the sign-in activity through KickoffActivity's view ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEmailLogin).performClick();
        Intent request = started(home);
        Activity signIn = start(request);
        ((EditText) signIn.findViewById(KickoffActivity.NAME_ID)).setText("Ayesha");
        ((EditText) signIn.findViewById(KickoffActivity.EMAIL_ID)).setText("ayesha@mail.example");
        click(signIn, KickoffActivity.SIGN_IN_ID);
        // Robolectric does not pass results between activities, so the sign-in result is handed to
        // the home screen by hand.
        shadowOf(home).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
        assertEquals("Continue As Ayesha", ShadowToast.getTextOfLatestToast());
        assertEquals("ayesha@mail.example", prefs("UserDetails").getString("userEmail", ""));
        // A successful sign-in saves the email, shows a greeting toast and starts no other screen.
        assertNull(started(home));

        // With a user signed in, the same menu item signs out and restarts at SplashActivity.
        menu(home, R.id.login);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertOpens(SplashActivity.class, started(home));
    }

    @Test
    public void aSharedItemCarriesALinkThatOpensItsScreen() {
        Activity home = homeWithSavedLocation();
        tap(home, R.id.listUtility, "99 Names");
        Activity names = next(home);
        click(names, R.id.shareAll);
        Intent send = started(names);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain a short link of this form, and that link is opened again
        // below.
        Matcher link = Pattern.compile("https://links\\.example/\\S+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved to the activity that handles it in this app, and that activity is
        // set as the explicit target, so start() opens the in-app handler.
        view.setClassName(app(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity opened = next(start(view));
        assertTrue(opened instanceof ANameActivity);
        // A screen opened from a link has no home behind it, so back starts MidMain.
        opened.onBackPressed();
        assertOpens(MidMain.class, started(opened));

        tap(home, R.id.listEcom, "Prayer Mat");
        Activity product = next(home);
        click(product, R.id.shareFb);
        Intent chooser = started(product);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The product share goes through a chooser. Its inner intent's text must carry both the
        // link prefix and the "ecomproductdetails" target.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://links.example/?link=") && text.contains("ecomproductdetails"));
    }

    @Test
    public void updateCheckSavesTheDateOrOffersTheUpdate() {
        Activity more = moreWithSavedLocation();
        click(more, R.id.linNewUpdate);
        assertEquals("You already installed latest version.", ShadowToast.getTextOfLatestToast());
        // A check that finds no newer version shows a toast and saves today's day of the month as
        // "LastCheckDate".
        assertEquals(Calendar.getInstance().get(Calendar.DATE), prefs("MyPrefsFile").getInt("LastCheckDate", 0));

        // Setting the installed version code to 0 makes the announced version newer, so the next
        // check shows the update dialog, which opens the store link.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        click(more, R.id.linNewUpdate);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        assertEquals(app().getString(R.string.APP_LINK), started(more).getDataString());
    }

    @Test
    public void buyingOrACouponFromTheShellLeavesTheUserUnpaid() {
        Activity more = moreWithSavedLocation();
        click(more, R.id.imgRemoveAds);
        // mBilling_Client was set to null in freshState(), so removing ads reports that billing is
        // unavailable.
        assertEquals("Unable to Subscribe Google Play Billing", ShadowToast.getTextOfLatestToast());

        // A signed-in user is stored so the subscription screen accepts a coupon. A wrong code
        // shows a toast, starts nothing and leaves both paid flags false, so ads keep showing.
        prefs(FirebaseAuth.PREFS).edit().putString("uid", "u1").putString("name", "Imran").commit();
        click(more, R.id.linSubs);
        Activity subs = next(more);
        ((EditText) subs.findViewById(R.id.txtSubsCoupon)).setText("FREE100");
        click(subs, R.id.btnSubsCoupon);
        assertEquals("Wrong Coupon Code !!!", ShadowToast.getTextOfLatestToast());
        assertNull(started(subs));
        assertFalse(PlayerConstants.isSubCouponValid || PlayerConstants.isIABSubscribed);
        assertTrue(((BaseActivity) subs).IsGoogleAdsShowing());
    }

    @Test
    public void backOnHomeAsksBeforeQuittingToTheLauncher() throws Exception {
        Activity home = homeWithSavedLocation();
        home.onBackPressed();
        // The negative button keeps the app on the home screen. The positive button asks for a
        // home-launcher intent.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started(home));
        home.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        // The wait is in real time rather than looper time, so the quit step that runs after a
        // delay has its time pass before idle() runs the looper.
        Thread.sleep(2700);
        idle();
        assertTrue(started(home).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aScreenWithoutTheUtilityStripOpensWhenTheStripIsEmpty() {
        // An empty, non-null strip list must still let the names screen open. The list is reset to
        // null afterwards, because it is static.
        PlayerConstants.HorizontalList = new ArrayList<>();
        Activity names = start(new Intent(app(), com.services.ANameActivity.class));
        assertFalse(names.isFinishing());
        PlayerConstants.HorizontalList = null;
    }

    /** Launches past the one-time subscription info to the home screen, a location saved. */
    private static Activity homeWithSavedLocation() {
        // Marking the subscription info as already seen makes the splash go straight to MidMain,
        // and the saved coordinates allow the prayer times to be worked out.
        prefs("MyPrefsFile").edit().putString("firsttimesubspage", "subs").commit();
        prefs("GPSData").edit().putString("Lat", "21.42").putString("Long", "39.82").commit();
        Activity home = next(launch());
        assertTrue(home instanceof MidMain);
        return home;
    }

    private static Activity moreWithSavedLocation() {
        Activity home = homeWithSavedLocation();
        // Reaches More the way a user does, through the bottom bar, so the screen has home behind
        // it.
        click(home, R.id.linMore);
        return next(home);
    }

    private static Intent launcher() {
        // The same launcher intent the system would use, to which the tests add push extras.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    private static ShadowApplication device() {
        // The application's shadow records services started and stopped from any component, and
        // permissions granted to the app.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static Intent started(Activity from) {
        // Returns and consumes the next recorded start, or null if there is none.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void menu(Activity home, int item) {
        // Opens the settings popup, then calls its click listener with the menu item directly
        // rather than clicking a row in the popup.
        click(home, R.id.txtPrayerSetting);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Taps the item (the view with a click listener) showing the text inside the view with the id. */
    private static void tap(Activity a, int id, String text) {
        // The whole window is laid out at 1080x2400 first, so list and pager children exist before
        // the text search.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        View v = find(a.findViewById(id), text);
        // The matched text is often inside a row, so the search climbs to the nearest ancestor
        // that has a click listener.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing to tap: " + text);
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // A depth-first search that returns the first TextView whose whole text equals the given
        // string, or null when no view in the tree matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
