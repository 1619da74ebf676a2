/*
 * Exercises the community prayer feed against the test server: paging and refresh, e-mail sign-in,
 * posting rules, likes, comments, deletion, reports, shared links, notifications and the profile
 * menu. Screens are reached as a user would, through home() and recorded activity starts, and
 * dialogs, toasts and popup menus are read from Robolectric's shadows. After a UI action the test
 * often reads the server's copy of the post with stored(), so a count passes only when the screen
 * and the server agree. Some tests point the ibaadat.server property at an address where nothing
 * answers to make a request fail, then restore it. Posts written here get a digit-free unique
 * suffix so they differ from posts of other tests.
 */
package com.obnetra.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.obnetra.MidMain;
import com.obnetra.AppTestBase;
import com.obnetra.MyFirebaseMessagingService;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.R;
import com.obnetra.webservice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunityTest extends AppTestBase {

    /**
     * IsFromShare is a static flag; resetting it after every test keeps one test's value out of
     * the next.
     */
    @After
    public void notFromShare() {
        PlayerConstants.IsFromShare = false;
    }

    private static Activity feed() {
        Activity home = home();
        assertTrue(home instanceof MidMain);
        click(home, R.id.linCommunity);
        Activity feed = next(home);
        assertTrue(feed instanceof MasterPost);
        return feed;
    }

    /** Signs in from the feed's profile button; returns the restarted feed. */
    private static Activity signIn(Activity feed, String name) {
        // While signed out, the profile button shows the sign-in dialog that login() uses; after
        // sign-in the feed starts a new feed activity, which next() returns.
        click(feed, R.id.profile);
        login(feed, name);
        return next(feed);
    }

    /** From the sign-in dialog on screen: the e-mail sign-in screen filled in, its result handed back. */
    private static void login(Activity a, String name) {
        dialog().findViewById(R.id.btnEmailLogin).performClick();
        // The e-mail button starts the sign-in screen for a result, and the recorded intent is
        // started to get that screen.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity kick = start(intent);
        ((EditText) kick.findViewById(KickoffActivity.NAME_ID)).setText(name);
        ((EditText) kick.findViewById(KickoffActivity.EMAIL_ID)).setText(System.nanoTime() + "@example.com");
        click(kick, KickoffActivity.SIGN_IN_ID);
        // The sign-in screen's result code and data are delivered to the caller by hand, as the
        // return to it would.
        shadowOf(a).receiveResult(intent, shadowOf(kick).getResultCode(), shadowOf(kick).getResultIntent());
        idle();
    }

    /** A unique word without digits (a prayer may hold at most 8 digits). */
    private static String uniq() {
        StringBuilder b = new StringBuilder();
        // Adding 49 maps each digit '0' to '9' onto 'a' to 'j'; for example, nanoTime 1203 gives
        // "bcad".
        for (char c : Long.toString(System.nanoTime()).toCharArray()) b.append((char) (c + 49));
        return b.toString();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // An exact 1080 by 8000 pixel layout binds many rows at once;
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static TextView row(Activity a, int pos, int id) {
        // PostDetails shows comments in listComments; the other screens show posts in listFeed.
        return list(a, a instanceof PostDetails ? R.id.listComments : R.id.listFeed)
                .findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        // Reads the latest dialog's text through the standard android.R.id.message view.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void menu(Activity feed, int item) {
        click(feed, R.id.profile);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the menu item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private static String write(Activity feed, String prayer) {
        ((EditText) feed.findViewById(R.id.editTextPost)).setText(prayer);
        click(feed, R.id.btnPost);
        assertEquals("Do you want to post your prayer?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Returns the message of the dialog shown after the post is confirmed, such as the
        // thank-you text.
        return message();
    }

    private static void refresh(Activity feed) throws Exception {
        // The listener is a private field, and setRefreshing(true) does not call it, so it is read
        // by reflection and onRefresh runs as after a swipe.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(feed.findViewById(R.id.swipe_viewfeed))).onRefresh();
        idle();
    }

    /** The post as the server now holds it (element 0 of its details), or null when it is gone. */
    private static JSONObject stored(String postId) throws Exception {
        // Asks the server directly for the post's details with flag true; Result holds the post
        // first and is empty once the post is deleted.
        JSONArray rows = new JSONObject(webservice.invokeHelloWorldWS("{\"postId\":\"" + postId
                + "\",\"userId\":\"0\",\"flag\":\"true\"}", "wsCommunity_GetAllPostComments", "json")).getJSONArray("Result");
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    private static String link(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Takes the first https link from the share text, up to the next whitespace.
        Matcher m = Pattern.compile("https://\\S+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(m.find());
        return m.group();
    }

    /** Opens a shared link as the system would: the activity that resolves the VIEW intent. */
    private static Activity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The package manager picks the activity whose filter matches the link; that activity is
        // started, and next() follows the screen it starts in turn.
        view.setClassName(app(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return next(start(view));
    }

    @Test
    public void feedShowsPostsLoadsMoreAndRefreshes() throws Exception {
        Activity feed = feed();
        RecyclerView list = feed.findViewById(R.id.listFeed);
        // The first page holds five posts.
        assertEquals(5, list.getAdapter().getItemCount());
        String first = row(feed, 0, R.id.txtPostDate).getText().toString();
        assertTrue(row(feed, 0, R.id.txtPostLike).getText().toString().startsWith("Like ("));
        assertTrue(row(feed, 0, R.id.txtPostComment).getText().toString().startsWith("Comment ("));
        idle(); // the list laid out to its end loads the older posts
        int all = list.getAdapter().getItemCount();
        assertTrue(all > 5);
        for (int i = 1; i < all; i++) {
            // Every later row must be older than the first; dates are compared as strings, so
            // their format must sort in time order.
            assertTrue(row(feed, i, R.id.txtPostDate).getText().toString().compareTo(first) < 0);
        }
        assertFalse(row(feed, all - 1, R.id.txtPostBody).getText().toString().isEmpty());
        // Refreshing drops the older posts, reloads only the first page of five, and hides the
        // shimmer placeholder.
        refresh(feed);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, feed.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void signInJoinsTheCommunity() {
        Activity feed = feed();
        assertEquals("", text(feed, R.id.profile));
        click(feed, R.id.profile);
        // Guest login is refused with a toast, and the test goes on to e-mail sign-in.
        dialog().findViewById(R.id.guestlogin).performClick();
        assertEquals("Unable to Process without Login", ShadowToast.getTextOfLatestToast());
        feed = signIn(feed, "Zainab");
        assertTrue(feed instanceof MasterPost);
        // A signed-in user has a server user id other than "0" and the name saved in MyPrefsFile,
        // and the profile button shows the name's first letter.
        assertFalse(prefs("MyPrefsFile").getString("PostUserId", "0").equals("0"));
        assertEquals("Zainab", prefs("MyPrefsFile").getString("PostUserName", ""));
        assertEquals("Z", text(feed, R.id.profile));
        // Sign-in also subscribes to the community_user messaging topic.
        assertTrue(prefs(FirebaseMessaging.PREFS).getStringSet("topics", null).contains("community_user"));
    }

    @Test
    public void signingInOnPostDetailsLetsTheLikeToggle() throws Exception {
        Activity feed = feed();
        row(feed, 1, R.id.txtPostBody).performClick();
        Activity details = next(feed);
        // The starting like count comes from the server, so the check does not depend on likes
        // left by other tests.
        int likes = stored(details.getIntent().getStringExtra("postId")).getInt("likeCount");
        // The first tap while signed out only opens the sign-in dialog that login() completes; the
        // count moves only with the second tap.
        click(details, R.id.txtLike);
        login(details, "Noor");
        click(details, R.id.txtLike);
        assertEquals(String.valueOf(likes + 1), text(details, R.id.txtLikeCount));
        click(details, R.id.txtLike);
        assertEquals(String.valueOf(likes), text(details, R.id.txtLikeCount));
    }

    @Test
    public void aPrayerIsStoredAndShownInTheFeed() throws Exception {
        Activity feed = signIn(feed(), "Yusuf");
        String prayer = "Please pray for my exams tomorrow " + uniq();
        // write() confirms the post dialog and returns the reply; the edit box must be empty after
        // posting.
        assertTrue(write(feed, prayer).startsWith("Thank you for submitting your prayer"));
        assertEquals("", text(feed, R.id.editTextPost));
        refresh(feed);
        // After the refresh the new prayer is row 0, and its name line starts with the poster's
        // name and a comma.
        assertEquals(prayer, row(feed, 0, R.id.txtPostBody).getText());
        assertTrue(row(feed, 0, R.id.txtPostName).getText().toString().startsWith("Yusuf, "));
        // a flagged word is held for moderation: the same thanks, but not in the feed
        assertTrue(write(feed, "I hate waiting for results").startsWith("Thank you"));
        refresh(feed);
        assertEquals(prayer, row(feed, 0, R.id.txtPostBody).getText());
    }

    @Test
    public void postingGatesSignInLengthDigitsAndLikes() {
        Activity feed = feed();
        EditText edit = feed.findViewById(R.id.editTextPost);
        edit.setText("Pray for me");
        click(feed, R.id.btnPost);
        // Posting while signed out shows a toast and the sign-in dialog together.
        assertEquals("Unable to POST your prayer without login", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog().findViewById(R.id.btnEmailLogin));
        dialog().dismiss();

        feed = signIn(feed, "Bilal");
        edit = feed.findViewById(R.id.editTextPost);
        edit.setText("Hi");
        // The counter shows characters typed out of 200.
        assertEquals("2/200", text(feed, R.id.txtTextCount));
        click(feed, R.id.btnPost);
        assertEquals("Type your prayer first", ShadowToast.getTextOfLatestToast());
        // A phone-number-like text is cleared as soon as it is set, and a toast gives the reason;
        // the check runs on text change, not on Post.
        edit.setText("Call me on 98765 43210");
        assertEquals("", edit.getText().toString());
        assertEquals("Mobile Number not allowed in prayer", ShadowToast.getTextOfLatestToast());

        // With force_comm_like_check on, a user must like three posts before posting a first
        // prayer; the likes on rows 0 to 2 below lift the block.
        config("force_comm_like_check", "true");
        edit.setText("Pray for my family");
        click(feed, R.id.btnPost);
        assertEquals("You are 3 likes away before post your first prayer.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            row(feed, i, R.id.txtPostLike).performClick();
        }
        idle();
        click(feed, R.id.btnPost);
        assertEquals("Do you want to post your prayer?", message());
    }

    @Test
    public void likeUnlikeAndCommentAreStored() throws Exception {
        Activity feed = signIn(feed(), "Maryam");
        // verticalList backs the feed adapter, so its entry 1 is the post shown in row 1.
        String id = (String) ((HashMap<?, ?>) ((MasterPost) feed).verticalList.get(1)).get("postId");
        int pos = 1;
        int likes = stored(id).getInt("likeCount");
        String server = System.getProperty("ibaadat.server");
        // Port 1 on the loopback address has no server, so the like request fails and the row must
        // keep its old count and its Like label.
        System.setProperty("ibaadat.server", "http://127.0.0.1:1");
        row(feed, pos, R.id.txtPostLike).performClick();
        idle();
        assertEquals("Like (" + likes + ")", row(feed, pos, R.id.txtPostLike).getText());
        System.setProperty("ibaadat.server", server);
        // With the real server back, the same tap shows Liked and adds one on the server.
        row(feed, pos, R.id.txtPostLike).performClick();
        idle();
        assertEquals("Liked (" + (likes + 1) + ")", row(feed, pos, R.id.txtPostLike).getText());
        assertEquals(likes + 1, stored(id).getInt("likeCount"));

        row(feed, pos, R.id.txtPostBody).performClick();
        Activity details = next(feed);
        assertEquals(id, details.getIntent().getStringExtra("postId"));
        assertEquals(String.valueOf(likes + 1), text(details, R.id.txtLikeCount));
        // Unliking in the details screen lowers both the shown count and the stored one.
        click(details, R.id.txtLike);
        assertEquals(String.valueOf(likes), text(details, R.id.txtLikeCount));
        assertEquals(likes, stored(id).getInt("likeCount"));

        int comments = stored(id).getInt("commentCount");
        // Against the unreachable address the comment submit fails: the wait message appears and
        // its dialog must then be closed.
        System.setProperty("ibaadat.server", "http://127.0.0.1:1");
        click(details, R.id.txtComment);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please wait while we submitting your comment.", message());
        assertFalse(dialog().isShowing());
        System.setProperty("ibaadat.server", server);
        click(details, R.id.txtComment);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 3, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Your comment added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(comments + 1), text(details, R.id.txtCommentCount));
        int n = list(details, R.id.listComments).getAdapter().getItemCount();
        while (!row(details, --n, R.id.txtComment).getText().toString().equals("SubhanAllah")) ;
        // Its count line must show a positive number followed by blessing.
        assertTrue(row(details, n, R.id.txtCount).getText().toString().matches("[1-9]\\d* blessing"));
    }

    @Test
    public void detailsDeleteOwnPostAndReportAnother() throws Exception {
        Activity feed = signIn(feed(), "Hamza");
        String prayer = "Pray that my father recovers soon " + uniq();
        write(feed, prayer);
        refresh(feed);
        // The new prayer is row 0 after the refresh, so its id comes from entry 0 of verticalList.
        String id = (String) ((HashMap<?, ?>) ((MasterPost) feed).verticalList.get(0)).get("postId");
        row(feed, 0, R.id.txtPostBody).performClick();
        Activity details = next(feed);
        assertEquals(prayer, text(details, R.id.txtBody));
        // The header icon shows the poster's initial.
        assertEquals("H", text(details, R.id.imgHeaderIcon));
        click(details, R.id.imgDelete);
        assertEquals("Do you want to delete your post ?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Your post is deleted", ShadowToast.getTextOfLatestToast());
        assertNull(stored(id));
        click(details, R.id.imgDelete); // again: the server no longer has it
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Something went wrong while deleting  your post.", ShadowToast.getTextOfLatestToast());

        // Post 2 belongs to another user, so the same button reports it instead of deleting it,
        // and the server's reported count must rise by one.
        int reports = stored("2").getInt("reportedCount");
        Activity other = start(new Intent(feed, PostDetails.class).putExtra("postId", "2"));
        click(other, R.id.imgDelete);
        assertEquals("Are you sure, you want to report this prayer request as inappropriate?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Your concern submitted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(reports + 1, stored("2").getInt("reportedCount"));
    }

    @Test
    public void aSharedPostLinkOpensThatPost() throws Exception {
        Activity feed = signIn(feed(), "Khadija");
        HashMap<?, ?> post = (HashMap<?, ?>) ((MasterPost) feed).verticalList.get(1);
        int shares = stored((String) post.get("postId")).getInt("shareCount");
        row(feed, 1, R.id.txtPostShare).performClick();
        idle();
        // Sharing starts a text/plain SEND intent with the post's link and raises the server's
        // share count by one.
        String link = link(shadowOf(feed).getNextStartedActivity());
        assertEquals(shares + 1, stored((String) post.get("postId")).getInt("shareCount"));

        Activity details = open(link);
        assertTrue(details instanceof PostDetails);
        assertEquals(post.get("postBody"), text(details, R.id.txtBody));
        // A post opened by link has its share icon tinted green with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(app().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) details.findViewById(R.id.imgShare)).getColorFilter());
        // Back from a post opened by link goes to the feed by starting MasterPost.
        details.onBackPressed();
        assertEquals(MasterPost.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommunityNotificationOpensThePost() {
        launch();
        Map<String, String> data = new HashMap<>();
        data.put("Message", "A new prayer needs your dua");
        data.put("Message_For", "communitypost");
        data.put("Content_Id", "3");
        // setupService creates the messaging service, and a data-only message is passed straight
        // to onMessageReceived.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        idle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent inside the first notification's content PendingIntent is started as a
        // tap would start it, and it must open post 3.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity details = start(tap);
        assertTrue(text(details, R.id.txtBody).startsWith("Finished my first full reading"));
    }

    @Test
    public void myActivityShowsOwnPostsTotalsSharesAndDeletes() throws Exception {
        Activity feed = signIn(feed(), "Imran");
        String prayer = "Dua for a safe journey home " + uniq();
        write(feed, prayer);
        refresh(feed);
        // Liking the new post makes My Activity show one like and no comments.
        row(feed, 0, R.id.txtPostLike).performClick();
        idle();
        menu(feed, R.id.myactivity);
        Activity mine = next(feed);
        assertTrue(mine instanceof UserPost);
        assertEquals(1, list(mine, R.id.listFeed).getAdapter().getItemCount());
        assertEquals(prayer, row(mine, 0, R.id.txtPostBody).getText());
        assertEquals("1", text(mine, R.id.txtUserLike));
        assertEquals("0", text(mine, R.id.txtUserComment));
        String id = (String) ((HashMap<?, ?>) ((UserPost) mine).verticalList.get(0)).get("postId");

        row(mine, 0, R.id.txtPostShare).performClick();
        idle();
        // The link shared from My Activity opens MasterPost, and the new post's share count
        // becomes 1.
        assertTrue(open(link(shadowOf(mine).getNextStartedActivity())) instanceof MasterPost);
        assertEquals(1, stored(id).getInt("shareCount"));

        // The delete button of the only row is reached through the list's first child.
        list(mine, R.id.listFeed).getChildAt(0).findViewById(R.id.imgPostDelete).performClick();
        assertEquals("Do you want to delete your post? Click YES to delete", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message().startsWith("Your post is deleted successfully"));
        // After the delete the list is empty and the server no longer has the post.
        assertEquals(0, list(mine, R.id.listFeed).getAdapter().getItemCount());
        assertNull(stored(id));
    }

    @Test
    public void profileMenuBatterySettingsAndSignOut() {
        Activity feed = signIn(feed(), "Sara");
        menu(feed, R.id.battery);
        // The battery item opens the system battery-optimisation settings.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(feed).getNextStartedActivity().getAction());
        menu(feed, R.id.logout);
        // Sign-out resets PostUserId to "0" and starts a new feed whose profile button is blank.
        assertEquals("0", prefs("MyPrefsFile").getString("PostUserId", ""));
        Activity again = next(feed);
        assertTrue(again instanceof MasterPost);
        assertEquals("", text(again, R.id.profile));
    }
}
