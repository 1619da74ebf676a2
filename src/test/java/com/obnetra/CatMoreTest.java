/*
 * Checks the list screen for one sub-category's items, reached from the feed and from the home
 * tabs: item names in each app language, the player each row opens, and the lock on paid rows.
 * Rows are read through the list's layout manager. open() taps a row's image, waits, and takes the
 * started intent from FeedHomeTest.started, so tests check the target class and extras without
 * starting the target.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The 2400dp-tall screen qualifier lays out enough rows for findViewByPosition to find every
 * position these tests read.
 */
@Config(qualifiers = "h2400dp")
public class CatMoreTest extends AppTestBase {

    /**
     * Returns null for a position that is not laid out, and callers then fail with
     * NullPointerException.
     */
    private static View cell(Activity a, int pos) {
        return ((RecyclerView) a.findViewById(R.id.gv_SongList)).getLayoutManager().findViewByPosition(pos);
    }

    private static String name(Activity a, int pos) {
        return ((TextView) cell(a, pos).findViewById(R.id.songNameList)).getText().toString();
    }

    private static Intent open(Activity a, int pos) {
        cell(a, pos).findViewById(R.id.songImageList).performClick();
        idle();
        return FeedHomeTest.started(a);
    }

    @Test
    public void aFeedSubCategoryListsItsItemsInEveryLanguageAndEachOpensItsPlayer() {
        Activity home = home();
        click(home, R.id.linCustom);
        Activity feed = next(home);
        FeedHomeTest.tap(feed, FeedHomeTest.find(feed, "Naats for Kids"), R.id.imgMain);
        Intent toList = FeedHomeTest.started(feed);
        // Naats for Kids must lead to sub-category 112, the id the list screen loads.
        assertEquals("112", toList.getStringExtra("subCategoryId"));
        Activity list = start(toList);
        assertEquals("Allah Hu Allah", name(list, 0));
        assertEquals("The Beautiful Names", name(list, 1));
        Intent play = open(list, 0);
        assertEquals(ExoAudioPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("3004", play.getStringExtra("Clicked_Song_ID"));

        // Only row 0 changes name with the language; row 1 keeps its English name in every
        // language checked.
        String[][] names = {{"hi", "अल्लाह हू अल्लाह"}, {"bn", "আল্লাহু আল্লাহ"}, {"ur", "اللہ ہو اللہ"}, {"ar", "الله هو الله"}};
        for (String[] n : names) {
            // commit() writes synchronously, so the next start reads the new language.
            prefs("MyPrefsFile").edit().putString("lang", n[0]).commit();
            Activity local = start(toList);
            assertEquals(n[1], name(local, 0));
            assertEquals("The Beautiful Names", name(local, 1));
        }
        // The language goes back to English so later tests see English names.
        prefs("MyPrefsFile").edit().putString("lang", "en").commit();
    }

    @Test
    public void viewAllListsOpenTheirPlayersAndPaidItemsAreLockedForUnpaidUsers() {
        // The three paid-access flags are static and can be left true by other tests; clearing all
        // of them makes the user unpaid.
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = PlayerConstants.isRewardAdsValid = false;
        Activity main = TabsTest.main();
        TabsTest.banner(main, 4, 2).findViewById(R.id.imageView).performClick();
        idle();
        Activity naats = start(FeedHomeTest.started(main));
        assertEquals("Mustafa Jaane Rehmat", name(naats, 2));
        assertEquals(R.drawable.lockedsmallred, shadowOf(((ImageView) cell(naats, 2).findViewById(R.id.tt1)).getDrawable()).getCreatedFromResId());
        // A locked row opens Subscription instead of a player.
        assertEquals(Subscription.class.getName(), open(naats, 2).getComponent().getClassName());

        Activity home = home();
        click(home, R.id.linCustom);
        Activity feed = next(home);
        FeedHomeTest.tap(feed, FeedHomeTest.find(feed, "How to Perform Umrah"), R.id.txtFeedViewAll);
        Activity videos = start(FeedHomeTest.started(feed));
        // Video rows open the YouTube player and pass the item id as SongId, not Clicked_Song_ID.
        Intent yt = open(videos, 1);
        assertEquals(youtubevideo_player.class.getName(), yt.getComponent().getClassName());
        assertEquals("3042", yt.getStringExtra("SongId"));
        FeedHomeTest.tap(feed, FeedHomeTest.find(feed, "Masjid an-Nabawi"), R.id.txtFeedViewAll);
        Activity walls = start(FeedHomeTest.started(feed));
        // Wallpaper items open wallpaperplayerActivity.
        assertEquals(wallpaperplayerActivity.class.getName(), open(walls, 0).getComponent().getClassName());
    }
}
