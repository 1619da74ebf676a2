/*
 * Checks the Quran screen end to end. It covers audio playback and saving the play position,
 * chapter and video modes with full screen and picture-in-picture, the e-book pager with bookmarks
 * and chapter search, and the forced-update prompt. Every test opens QuranMaster with the intent
 * that the home screen's Quran button starts. This keeps the extras the same across tests, and
 * some tests reuse that intent to reopen the screen. The player is read from the static
 * PlayerConstants.exoPlayer. Saved positions are read from DatabaseHandler, and the chosen mode,
 * type, language and page are read from the "ReadCount" preferences. Time moves forward only
 * through play(), which advances the main looper clock.
 */
package com.obnetra.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.obnetra.AppTestBase;
import com.obnetra.AudioPlayerService;
import com.obnetra.DatabaseHandler;
import com.obnetra.PlayerConstants;
import com.obnetra.VideoPIP;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QuranTest extends AppTestBase {

    /** The intent the bottom bar's Quran button starts from the home screen. */
    private static Intent quranFromHome() {
        Activity a = home();
        click(a, R.id.linQuran);
        // Takes the intent that the click started instead of opening the screen, so a test can
        // open QuranMaster with it once or several times.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ActivityController<QuranMaster> open(Intent intent) {
        // setup() runs create, start and resume. idle() then runs the work those steps posted to
        // the main looper, such as loading the list.
        ActivityController<QuranMaster> c = Robolectric.buildActivity(QuranMaster.class, intent).setup();
        idle();
        return c;
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates its child rows only during layout, so it is measured and laid out
        // at a fixed 480x1600 size first. The child index matches the adapter position only while
        // the list is scrolled to its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(i);
    }

    private static void tap(Activity a, int i) {
        // Clicks row i of the screen's main list and then runs the work the click posted, such as
        // starting playback.
        row(a.findViewById(R.id.listData), i).performClick();
        idle();
    }

    private static void pick(Spinner spinner, int i) {
        // Sends a touch-down at (1,1) before setting the selection, so the change happens just
        // after a touch, as it would when a user picks.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(i);
        idle();
    }

    private static void play(int seconds) {
        // Moves the paused main looper's clock forward by the given seconds and runs every task
        // that falls due. This is how the player's periodic position saves happen in the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SimpleExoPlayer player() {
        // The player is a static shared object, so it is still there when the screen is recreated.
        // The reopen checks depend on this.
        return (SimpleExoPlayer) PlayerConstants.exoPlayer;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void announce(String required, String versionCode) {
        // Stores the two remote-config values that the screen reads when it opens to decide
        // whether to show the update prompt.
        config("force_update_required", required, "force_update_version_code", versionCode);
    }

    @Test
    public void aTappedSurahPlaysAndItsPlaceIsKeptAcrossLeavingTabsAndReopening() {
        Intent intent = quranFromHome();
        ActivityController<QuranMaster> c = open(intent);
        QuranMaster q = c.get();
        DatabaseHandler db = new DatabaseHandler(q);
        // The test server gives four audio surahs.
        assertEquals(4, ((RecyclerView) q.findViewById(R.id.listData)).getAdapter().getItemCount());

        // Tapping row 1 plays window 1 of the playlist, shows its name in the player bar, and
        // starts AudioPlayerService.
        tap(q, 1);
        assertTrue(player().isPlaying());
        assertEquals(1, player().getCurrentWindowIndex());
        assertEquals("Al-Baqarah", text(q.getWindow().getDecorView(), R.id.videosongname));
        assertEquals(AudioPlayerService.class.getName(), shadowOf(q).getNextStartedService().getComponent().getClassName());
        play(5);
        // Positions are saved under the surah number, one higher than the row index. Row 1 saves
        // under "2" and row 2 under "3". After 5 idled seconds the check accepts a position of at
        // least 4000 ms, which allows one second of slack.
        long saved = db.GetLastIndexQuranPlay("2");
        assertTrue(saved >= 4000);

        // Away and back: paused on return, and saving goes on once it plays again.
        c.pause().stop().restart().start().resume();
        assertFalse(player().isPlaying());
        q.findViewById(R.id.exo_play).performClick();
        play(5);
        assertTrue(db.GetLastIndexQuranPlay("2") >= saved + 4000);

        // The e-book tab releases the player; back on the audio tab a tap plays again.
        TabLayout tabs = q.findViewById(R.id.tabLayout);
        // Switching to the e-book tab and back releases the player, so the next tap has to build a
        // new one and play row 2.
        tabs.getTabAt(1).select();
        idle();
        tabs.getTabAt(0).select();
        idle();
        tap(q, 2);
        assertTrue(player().isPlaying());
        assertEquals(2, player().getCurrentWindowIndex());
        play(3);
        long third = db.GetLastIndexQuranPlay("3");
        assertTrue(third >= 2000);
        c.pause().stop().destroy();

        // A fresh screen opened with the same intent restores window 2 at exactly the last saved
        // position, paused, with its name shown.
        QuranMaster again = open(intent).get();
        assertEquals(2, player().getCurrentWindowIndex());
        assertEquals(third, player().getCurrentPosition());
        assertFalse(player().isPlaying());
        assertEquals("Al-Ikhlas", text(again.getWindow().getDecorView(), R.id.videosongname));
    }

    @Test
    public void chaptersAndVideoWithFullScreenAndPictureInPicture() {
        // The picture-in-picture feature is switched on in the shadow package manager, so the dock
        // button is offered.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        QuranMaster q = open(quranFromHome()).get();
        RecyclerView list = q.findViewById(R.id.listData);

        // In chapter mode the mode is saved as "Chapter" and the list changes to two Juz rows.
        q.findViewById(R.id.chipChapter).performClick();
        idle();
        assertEquals("Chapter", prefs("ReadCount").getString("QAVMode", ""));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Juz 1", text(row(list, 0), R.id.txtQuranContentName));

        q.findViewById(R.id.chipSurah).performClick();
        idle();
        Spinner type = q.findViewById(R.id.spinAudioVideo);
        // Item 1 of the type spinner is "Video". Choosing it saves "Video" and lists the video
        // surahs, with the dock button visible.
        assertEquals("Video", type.getAdapter().getItem(1));
        pick(type, 1);
        assertEquals("Video", prefs("ReadCount").getString("QAVType", ""));
        assertEquals("Ya-Sin", text(row(list, 1), R.id.txtQuranContentName));
        assertEquals(View.VISIBLE, q.findViewById(R.id.imgDock).getVisibility());

        // Full screen hides the tab card, turns the screen to landscape and starts playback.
        q.findViewById(R.id.fullscreenvideo).performClick();
        assertEquals(View.GONE, q.findViewById(R.id.cardTabs).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, q.getRequestedOrientation());
        assertTrue(player().isPlaying());
        // While in full screen, back returns to portrait and shows the tabs again without
        // finishing the activity.
        q.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, q.findViewById(R.id.cardTabs).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, q.getRequestedOrientation());
        assertFalse(q.isFinishing());

        play(2);
        // After 2 seconds of play, the dock button starts VideoPIP with the title, the URL and the
        // current position, which is at least 2000 ms, and pauses the player here.
        q.findViewById(R.id.imgDock).performClick();
        Intent pip = shadowOf(q).getNextStartedActivity();
        assertEquals(VideoPIP.class.getName(), pip.getComponent().getClassName());
        assertEquals("Al-Fatiha", pip.getStringExtra("Title"));
        assertTrue(pip.getStringExtra("VideoActivity.URL").endsWith("/media/video/quran-5.wav"));
        assertTrue(pip.getLongExtra("duration", 0) >= 2000);
        assertFalse(player().isPlaying());
    }

    @Test
    public void eBookPagesChaptersBookmarksAndFullScreenPage() {
        Intent intent = quranFromHome();
        // A saved page index of 4 is restored when the book opens. Page 4 lies in Al-Baqarah.
        prefs("ReadCount").edit().putInt("ArabicEbookPageIndex", 4).commit();
        QuranMaster q = open(intent).get();
        ((TabLayout) q.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        View book = q._QuranEBook.getView();
        ViewPager pager = book.findViewById(R.id.duapager);
        assertEquals(604, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Al-Baqarah", text(book, R.id.chapterName));

        book.findViewById(R.id.btnBookMark).performClick();
        // The bookmark list is checked while it is still empty, so only a toast appears.
        assertEquals("No bookmark found", ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(60);
        assertEquals("Al-Imran", text(book, R.id.chapterName));
        // Changing the page updates the chapter label and saves the new page index immediately.
        assertEquals(60, prefs("ReadCount").getInt("ArabicEbookPageIndex", 0));
        book.findViewById(R.id.btnAddBookMark).performClick();
        assertEquals("Remove Bookmark", text(book, R.id.btnAddBookMark));
        book.findViewById(R.id.btnStart).performClick();
        assertEquals(0, pager.getCurrentItem());
        book.findViewById(R.id.btnBookMark).performClick();
        RecyclerView marks = ShadowDialog.getLatestDialog().findViewById(R.id.listData);
        // Pages are zero-based in the pager but shown one-based, so the bookmark for index 60 is
        // listed as "PageNo: 61". Tapping it returns the pager to index 60.
        assertEquals("PageNo: 61", text(row(marks, 0), R.id.pageNo));
        row(marks, 0).performClick();
        assertEquals(60, pager.getCurrentItem());

        // Chapter search: the tapped result opens its first page.
        book.findViewById(R.id.chapterName).performClick();
        idle();
        // Typing "3" in the chapter search leaves a single match, and tapping it goes to that
        // chapter's first page, index 49.
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.searchEditText)).setText("3");
        RecyclerView found = search.findViewById(R.id.listData);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        assertEquals(49, pager.getCurrentItem());

        // Picking language item 1 saves "Urdu" and changes the page count. Picking item 0 again
        // keeps the current page at 49.
        pick(book.findViewById(R.id.spinLanguage), 1);
        assertEquals("Urdu", prefs("ReadCount").getString("QAVLanguageEbook", ""));
        assertEquals(49, pager.getAdapter().getCount());
        pick(book.findViewById(R.id.spinLanguage), 0);
        assertEquals(49, pager.getCurrentItem());

        book.findViewById(R.id.btnFullScreen).performClick();
        // The full-screen reader opens on the same page (49) and shows the chapter name in its
        // header.
        Activity full = start(shadowOf(q).getNextStartedActivity());
        ViewPager pages = full.findViewById(R.id.duapager);
        assertEquals("Al-Imran", text(full.getWindow().getDecorView(), R.id.txtHeader));
        assertEquals(49, pages.getCurrentItem());
        pages.setCurrentItem(51);
        full.findViewById(R.id.btnAddBookMark).performClick();
        // Turning away and back to page 51 makes the button label reflect the bookmark just added.
        pages.setCurrentItem(50);
        pages.setCurrentItem(51);
        assertEquals("Remove Bookmark", text(full.getWindow().getDecorView(), R.id.btnAddBookMark));
        // There are now two Arabic bookmarks: index 60 from the inline reader and index 51 from
        // full screen.
        assertEquals(2, new DatabaseHandler(q).GetFavQuran("Arabic").size());
        // In the full-screen reader the same button closes the activity.
        full.findViewById(R.id.btnFullScreen).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void aNewerAnnouncedVersionAsksForTheUpdate() {
        Intent intent = quranFromHome();
        // Clears dialogs recorded by earlier screens, so a null result below means these opens
        // showed nothing.
        ShadowAlertDialog.reset();
        // Neither a required flag with version code 1 nor code 2 without the flag brings up the
        // prompt. The flag "true" together with code 2 is needed.
        announce("true", "1");
        open(intent);
        announce("false", "2");
        open(intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        announce("true", "2");
        QuranMaster q = open(intent).get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(prompt).getTitle());
        assertEquals(q.getString(R.string.update_required_desc), shadowOf(prompt).getMessage());
        // The positive button opens the store link from R.string.APP_LINK.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(q).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(q.getString(R.string.APP_LINK), store.getDataString());
    }
}
