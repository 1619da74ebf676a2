/*
 * Drives the feed screen opened from home through linCustom. Helpers scroll a position into view
 * and let the layout run before reading the row, so rows past the first screen are reachable. Taps
 * then check what was queued, which intent was started, and which service was started or stopped.
 * Tests cover audio queueing, the view-all and share intents, radio toggling through a running
 * service, the audio filter, the picture-in-picture dock, the watch banner in the pager, and the
 * drawer entries. The PlayerConstants flags are static fields, so feed clears them before each
 * screen opens.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** The tall screen lets the whole first page show, so the feed loads its next page as a user scrolling down. */
@Config(qualifiers = "h2400dp")
public class FeedHomeTest extends AppTestBase {

    /**
     * scrollToPosition only requests a scroll; idle lets the layout run, and without it
     * findViewByPosition returns null for an off-screen position.
     */
    static View row(Activity a, int pos) {
        RecyclerView list = a.findViewById(R.id.listFeed);
        list.scrollToPosition(pos);
        idle();
        return list.getLayoutManager().findViewByPosition(pos);
    }

    static String title(Activity a, int pos) {
        return ((TextView) row(a, pos).findViewById(R.id.txtFeedTitle)).getText().toString();
    }

    /**
     * Scans every adapter position, scrolling each one into view. Rows with no txtFeedTitle view
     * are skipped. A missing title throws AssertionError naming the title instead of returning -1.
     */
    static int find(Activity a, String title) {
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.listFeed)).getAdapter().getItemCount(); i++) {
            View t = row(a, i).findViewById(R.id.txtFeedTitle);
            if (t != null && ((TextView) t).getText().toString().equals(title)) return i;
        }
        throw new AssertionError("no row " + title);
    }

    static void tap(Activity a, int pos, int id) {
        row(a, pos).findViewById(id).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls read successive
     * launches; assertNotNull fails when nothing was started.
     */
    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /**
     * The cast lets shadowOf return the Application shadow, which records started and stopped
     * services.
     */
    static Application application() {
        return (Application) app();
    }

    private static Activity feed() {
        // The chained assignment sets both static flags to false.
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = false;
        Activity home = home();
        click(home, R.id.linCustom);
        return next(home);
    }

    @Test
    public void feedShowsItsPagesAndATapQueuesTheAudioViewAllOpensThePlayerShareSendsTheLink() {
        Activity feed = feed();
        assertEquals("Morning Dua", title(feed, 0));
        assertEquals("The Meaning of Salah", title(feed, 1));
        // The title must sit past position 3, so find has to scroll to rows beyond the first few.
        assertTrue(find(feed, "Masjid an-Nabawi") > 3);

        tap(feed, 0, R.id.imgMain);
        // Tapping row 0's image replaces the queue with three songs, and SONG_NUMBER indexes song
        // 3011 within it.
        assertEquals(3, PlayerConstants.SONGS_LIST.size());
        assertEquals("3011", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId());
        assertEquals(AudioPlayerService.class.getName(), shadowOf(application()).getNextStartedService().getComponent().getClassName());

        tap(feed, 0, R.id.txtFeedViewAll);
        Intent all = started(feed);
        assertEquals(ExoAudioPlayer.class.getName(), all.getComponent().getClassName());
        assertEquals("3011", all.getStringExtra("Clicked_Song_ID"));
        assertEquals("feed", all.getStringExtra("requestFrom"));

        tap(feed, 3, R.id.txtFeedShare);
        String text = started(feed).getStringExtra(Intent.EXTRA_TEXT);
        // %3D and %26 are encoded = and &, so the match finds the parameters in the form they take
        // inside the shared link.
        assertTrue(text, text.contains("p1%3Dyoutube%26p2%3D15%26p3%3D151%26p4%3D3042"));
    }

    @Test
    public void radioTogglesThroughTheServiceAndTheAudioFilterHoldsOnLoadMore() {
        Activity feed = feed();
        tap(feed, 2, R.id.imgRadioPlay);
        assertTrue(PlayerConstants.isRadioPlaying);
        assertNotNull(PlayerConstants.exoPlayer);
        // The shadow ActivityManager reports no running services by default, so the started radio
        // service is registered as running. The second tap then finds it running and stops it.
        Intent svc = shadowOf(application()).getNextStartedService();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = svc.getComponent();
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        tap(feed, 2, R.id.imgRadioPlay);
        assertFalse(PlayerConstants.isRadioPlaying);
        assertEquals(svc.getComponent(), shadowOf(application()).getNextStoppedService().getComponent());
        // Empties the fake running-service list once the stop has been checked.
        shadowOf(am).setServices(new ArrayList<>());

        // After the audio filter is toggled, every row title is joined with '|' (empty for rows
        // without a title) so one string can be searched. Audio and other kept titles must appear,
        // while titles with Salah, Patience or Umrah must be gone from all loaded rows.
        click(feed, R.id.toggleAudio);
        RecyclerView rows = feed.findViewById(R.id.listFeed);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View t = row(feed, i).findViewById(R.id.txtFeedTitle);
            titles.append(t == null ? "" : ((TextView) t).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("Tala al-Badru Alayna"));
        assertTrue(titles.toString(), titles.toString().contains("Hadith of the Day"));
        assertFalse(titles.toString(), titles.toString().matches(".*(Salah|Patience|Umrah).*"));
    }

    @Test
    public void theDockOpensPictureInPictureWithTheItemUrlAndTheNextVideoTapReturnsToIt() {
        // Declares picture-in-picture support on the package manager shadow before the screen
        // opens.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Activity feed = feed();
        tap(feed, 1, R.id.imgMain);
        // Tapping a video row's image shows its inline player_view.
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.player_view).getVisibility());
        tap(feed, 1, R.id.imgDock);
        Intent pip = started(feed);
        assertEquals(VideoPIP.class.getName(), pip.getComponent().getClassName());
        String url = pip.getStringExtra("VideoActivity.URL");
        assertTrue(url, url.endsWith("/media/video/3021.wav"));
        assertEquals("The Meaning of Salah", pip.getStringExtra("Title"));

        tap(feed, 1, R.id.imgMain);
        // A second image tap on the same row starts an activity with the docked URL, and PIP_URL
        // is left empty.
        assertEquals(url, started(feed).getStringExtra("VideoActivity.URL"));
        assertEquals("", PlayerConstants.PIP_URL);
    }

    @Test
    public void theWatchBannerOpensTheWatchScreen() {
        Activity feed = feed();
        ViewPager pager = feed.findViewById(R.id.pager);
        // Pager children are not kept in page order, so after moving to the last page the child
        // whose index label reads n/n is found before its image is clicked.
        int n = pager.getAdapter().getCount();
        pager.setCurrentItem(n - 1);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.view_pager_index)).getText().toString().equals(n + "/" + n)) page.findViewById(R.id.imageView).performClick();
        }
        idle();
        Activity watch = start(started(feed));
        // The watch screen hosts FragmentWatch in watchContainer.
        assertTrue(((WatchData) watch).getSupportFragmentManager().findFragmentById(R.id.watchContainer) instanceof FragmentWatch);
    }

    @Test
    public void theDrawerItemsOpenTheirScreens() {
        Activity feed = feed();
        ((DrawerLayout) feed.findViewById(R.id.nav_view).getParent()).openDrawer(feed.findViewById(R.id.nav_view));
        idle();
        click(feed, R.id.drawer_myprofile);
        assertEquals(SettingActivity.class.getName(), started(feed).getComponent().getClassName());
        click(feed, R.id.drawer_terms);
        assertEquals(app().getString(R.string.terms_of_use), started(feed).getStringExtra("name"));
        click(feed, R.id.drawer_rate);
        assertEquals(app().getString(R.string.APP_LINK), started(feed).getDataString());
        click(feed, R.id.drawer_callus);
        assertEquals(Intent.ACTION_DIAL, started(feed).getAction());
        click(feed, R.id.drawer_coupon);
        // The coupon entry opens a dialog holding the code field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_subcouponcode));
        click(feed, R.id.drawer_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUrdu).performClick();
        assertEquals("ur", prefs("MyPrefsFile").getString("lang", ""));
        assertEquals(SplashActivity.class.getName(), started(feed).getComponent().getClassName());
        // Puts the language back to en after choosing Urdu wrote ur.
        prefs("MyPrefsFile").edit().putString("lang", "en").commit();
    }
}
