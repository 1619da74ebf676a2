/*
 * Tests the tabbed home screen: its three tabs, the tiles and banners inside them, and the drawer.
 * Each is checked through the class or extras of the activity a tap starts. The private find walks
 * the view tree depth-first by id and label. tile and banner build on it to tap a tile by name or
 * turn a banner pager to a page. Subscription flags are cleared first, so premium items route to
 * Subscription or show a lock.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Runs on a 2400dp-tall screen, so more of each tab's content is laid out and reachable by find.
 */
@Config(qualifiers = "h2400dp")
public class TabsTest extends AppTestBase {

    /** The first view under root with the given id whose TextView child/self reads text (text null: any). */
    private static View find(View v, int id, String text) {
        // The view itself is checked before its children, so a matching parent wins over its
        // descendants. A view that is not a TextView matches only when text is null.
        if (v.getId() == id && (text == null || v instanceof TextView && ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String tile(Activity main, String name) {
        View v = find(main.findViewById(R.id.viewPager), R.id.mediatxt, name);
        while (v.getId() != R.id.itemcard) v = (View) v.getParent();
        v.performClick();
        idle();
        return FeedHomeTest.started(main).getComponent().getClassName();
    }

    /** The banner pager with that many pages, turned to page (1-based). */
    static View banner(Activity main, int pages, int page) {
        ViewGroup tabs = main.findViewById(R.id.viewPager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewPager pager = (ViewPager) find(tabs.getChildAt(i), R.id.pager, null);
            // Pagers are told apart only by page count. The first tab page holding one with that
            // count is used.
            if (pager != null && pager.getAdapter().getCount() == pages) {
                // setCurrentItem is 0-based, so page 4 of 4 becomes index 3. The index label then
                // reads "4/4", and its parent is returned as the page view.
                pager.setCurrentItem(page - 1);
                idle();
                return ((View) find(pager, R.id.view_pager_index, page + "/" + pages).getParent());
            }
        }
        throw new AssertionError("no pager of " + pages);
    }

    static Activity main() {
        return ThemeTest.fromHomeMenu(R.id.tabsSetting);
    }

    @Test
    public void theTabbedScreenLoadsItsTabsAndTilesRouteToTheirScreensAndTheDrawerWorks() {
        // Clears all three entitlement flags so locked content routes to Subscription, as the
        // second tile shows.
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = PlayerConstants.isRewardAdsValid = false;
        Activity main = main();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(ExoAudioPlayer.class.getName(), tile(main, "Tala al-Badru Alayna"));
        assertEquals(Subscription.class.getName(), tile(main, "Mustafa Jaane Rehmat"));
        assertEquals(ExoVideoPlayer.class.getName(), tile(main, "Live from Makkah"));
        assertEquals(CatMore.class.getName(), tile(main, "Click for more"));

        // The second tab's first song image starts the store category, with its name and price as
        // extras.
        tabs.getTabAt(1).select();
        idle();
        find(main.findViewById(R.id.viewPager), R.id.songImageList, null).performClick();
        idle();
        Intent store = FeedHomeTest.started(main);
        assertEquals(EcomProductType.class.getName(), store.getComponent().getClassName());
        assertEquals("Prayer Mats", store.getStringExtra("categoryName"));
        assertEquals("499", store.getStringExtra("price"));

        tabs.getTabAt(2).select();
        idle();
        assertEquals(Tasbih.class.getName(), tile(main, "Tasbeeh Counter"));
        assertEquals(EcomProductType.class.getName(), tile(main, "Attar"));

        click(main, R.id.settingicon);
        click(main, R.id.drawer_whyads);
        assertEquals(app().getString(R.string.why_ad), FeedHomeTest.started(main).getStringExtra("name"));
    }

    @Test
    public void bannerPagesShowPositionAndLockAndATapOpensTheTarget() {
        PlayerConstants.isIABSubscribed = PlayerConstants.isSubCouponValid = PlayerConstants.isRewardAdsValid = false;
        Activity main = main();
        View paid = banner(main, 4, 4);
        assertEquals(R.drawable.lockedsmallred, shadowOf(((ImageView) paid.findViewById(R.id.proicon)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) banner(main, 4, 1).findViewById(R.id.proicon)).getDrawable());
        banner(main, 4, 2).findViewById(R.id.imageView).performClick();
        idle();
        Intent cat = FeedHomeTest.started(main);
        assertEquals(CatMore.class.getName(), cat.getComponent().getClassName());
        assertEquals("111", cat.getStringExtra("subCategoryId"));
        banner(main, 4, 4).findViewById(R.id.imageView).performClick();
        idle();
        assertEquals("3032", FeedHomeTest.started(main).getStringExtra("SongId"));
    }
}
