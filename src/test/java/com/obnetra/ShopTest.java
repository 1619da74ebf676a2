/*
 * Drives the shopping screens end to end under Robolectric: the store listing, product details,
 * cart, payment, ratings and the orders list. The static helpers wrap the inherited start, next,
 * click and idle helpers. They lay out lists, tap rows, read and fill fields, read the latest
 * toast, count stored cart lines and complete the e-mail sign-in. ThemeTest reuses toast from
 * here. Tests change static PlayerConstants state, so the country code is put back after each
 * test.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.firebase.ui.auth.KickoffActivity;
import com.obnetra.ibaadat.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTestBase {

    /**
     * Runs after every test. The cart test clears the static country code to mimic a cold start,
     * and without this reset that value would carry into later tests in the same process.
     */
    @After
    public void country() {
        PlayerConstants._CountryCode = "in";
    }

    /**
     * Measures and lays the list out in a 1080 by 1920 box. A RecyclerView that has never been
     * laid out binds no rows, so findViewHolderForAdapterPosition would return null.
     */
    static RecyclerView laid(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps the row at adapter position pos, lets queued work run, then returns what next yields
     * for a. The tests expect that to be the screen the tap opened.
     */
    static Activity tap(Activity a, int listId, int pos) {
        laid(a.findViewById(listId)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        return next(a);
    }

    static Activity product(String id) {
        return start(new Intent(app(), EcomProductDetails.class).putExtra("productId", id));
    }

    /** A view of a screen, dialog or row. */
    static View find(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View, so passing another
        // type throws ClassCastException.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog
                ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    static void type(Object in, int id, String s) {
        ((EditText) find(in, id)).setText(s);
    }

    static String error(Object in, int id) {
        // String.valueOf turns an unset error into the text "null" rather than throwing.
        return String.valueOf(((EditText) find(in, id)).getError());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int cartLines() {
        return new DatabaseHandler(app()).getProductCount();
    }

    static void choose(Activity a, int spinner, int pos) {
        AdapterView<?> s = a.findViewById(spinner);
        // Calls the spinner's selection listener directly, with a null view and pos as both
        // position and id, so the choice takes effect at once without a layout pass.
        s.getOnItemSelectedListener().onItemSelected(s, null, pos, pos);
    }

    /** The cart rows as the cart's adapter binds them. */
    static View row(Activity cart, int i) {
        ListView list = cart.findViewById(R.id.gv_SongList);
        // A null convert view makes the adapter build a fresh row bound to the current data. Tests
        // call row again after a press to read updated values.
        return list.getAdapter().getView(i, null, list);
    }

    static void press(View row, int id) {
        // The idle lets the click's effects, such as a new cart total, land before the next read.
        row.findViewById(id).performClick();
        idle();
    }

    /** Signs in through the sign-in dialog's e-mail button and hands the result back to the screen. */
    static void signIn(Activity a) {
        // Precondition: the sign-in dialog is the latest one shown. The form's result code and
        // intent are delivered back to a under the same request intent, so a sees a completed
        // sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEmailLogin).performClick();
        Intent in = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity kick = start(in);
        type(kick, KickoffActivity.NAME_ID, "Ayesha");
        type(kick, KickoffActivity.EMAIL_ID, "ayesha@example.com");
        click(kick, KickoffActivity.SIGN_IN_ID);
        shadowOf(a).receiveResult(in, shadowOf(kick).getResultCode(), shadowOf(kick).getResultIntent());
        idle();
    }

    static String started(Activity a) {
        String name = shadowOf(a).getNextStartedActivity().getComponent().getClassName();
        // The substring keeps the leading dot, so the store screen comes back as ".EcomMore".
        return name.substring(name.lastIndexOf('.'));
    }

    @Test
    public void storeCategoriesListProductsAndOpenOne() {
        Activity store = tap(home(), R.id.listEcom, 2);
        assertTrue(store instanceof EcomMore);
        Activity item = tap(store, R.id.storeList, 0);
        assertTrue(item instanceof EcomProductType);
        ListView products = item.findViewById(R.id.productList);
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(null, 0, 0);
        assertEquals("Prayer Mat", text(next(item), R.id.txtProductName));
    }

    @Test
    public void productDetailsShowImagesPriceChoicesRatingsAndSendAHelpQueryAndShare() {
        Activity d = tap(home(), R.id.listEcom, 0);
        assertEquals("Rs.699", text(d, R.id.txtProductDisountPrice));
        assertEquals(" 30% OFF", text(d, R.id.txtProductDiscount));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.imageScroll)).getAdapter().getCount());
        assertEquals("Green", ((AdapterView<?>) d.findViewById(R.id.spinColor)).getAdapter().getItem(1));
        assertEquals(" 2 user ratings", text(d, R.id.txtTotalUserCount));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.reviewList)).getAdapter().getItemCount());

        click(d, R.id.txtNeedHelp);
        Dialog help = ShadowDialog.getLatestDialog();
        type(help, R.id.txtName, "Omar");
        type(help, R.id.txtMobile, "9876543210");
        type(help, R.id.prefix, "+91");
        // An address with nothing after the @ must be refused while the dialog stays open. The
        // hyphenated, multi-part address must pass and close it.
        type(help, R.id.txtEMail, "omar@");
        type(help, R.id.txtQuery, "Is it washable?");
        help.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Valid Email", error(help, R.id.txtEMail));
        type(help, R.id.txtEMail, "Omar-1@mail.example.co.uk");
        help.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertFalse(help.isShowing());
        assertTrue(toast().startsWith("Thank you for your query"));

        click(d, R.id.shareWA);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Prayer Mat"));
    }

    @Test
    public void addToCartAndBuyNowKeepTheChosenSizeAndColourOnlyInIndia() {
        launch();
        Activity d = product("5002");
        // Index 2 in both spinners gives size L and colour Black on the first cart line. Index 0
        // leaves both blank, shown as "Size: " and "Color: ".
        choose(d, R.id.spinSize, 2);
        choose(d, R.id.spinColor, 2);
        click(d, R.id.btnAddToCart);
        assertTrue(toast().startsWith("Product Added Successfully"));
        choose(d, R.id.spinSize, 0);
        choose(d, R.id.spinColor, 0);
        click(d, R.id.btnAddToCart);
        click(d, R.id.btnBuyNow);
        Activity cart = next(d);
        assertTrue(cart instanceof EcomProductCart);
        assertEquals("Size: L", text(row(cart, 0), R.id.txtProductSize));
        assertEquals("Color: Black", text(row(cart, 0), R.id.txtProductColor));
        assertEquals("Size: ", text(row(cart, 1), R.id.txtProductSize));
        assertEquals("Color: ", text(row(cart, 1), R.id.txtProductColor));

        // A cold start (country not yet known) resolves it as the splash does.
        PlayerConstants._CountryCode = "";
        // The add still succeeds with the country unknown: two earlier lines plus this one make 3.
        click(product("5001"), R.id.btnAddToCart);
        assertEquals(3, cartLines());

        // With the network country set to "us" and a fresh launch, both buttons only toast "Coming
        // Soon." and nothing is added.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        launch();
        d = product("5002");
        click(d, R.id.btnAddToCart);
        assertEquals("Coming Soon.", toast());
        // Clears recorded toasts so the next assertion proves Buy Now showed its own toast, not
        // the one from Add to Cart.
        ShadowToast.reset();
        click(d, R.id.btnBuyNow);
        assertEquals("Coming Soon.", toast());
        assertEquals(3, cartLines());
    }
    @Test
    public void cartChangesQuantityRefusesABadCouponPaysNothingAndGivesAFreeEbookToItsDownload() {
        launch();
        Activity d = product("5002");
        choose(d, R.id.spinSize, 1);
        click(d, R.id.rdbWrap);
        click(d, R.id.btnAddToCart);
        click(product("5003"), R.id.btnAddToCart);
        click(d, R.id.settingicon);
        Activity cart = next(d);
        // Plus raises row 0 to 2 and the total to 1058. Two minuses stop at 1 rather than 0,
        // giving 529. Together the totals mean row 0 counts 529 per unit and the ebook row adds
        // nothing.
        press(row(cart, 0), R.id.btnplus);
        assertEquals("Cart Total: Rs.1058", text(cart, R.id.cartTotal));
        press(row(cart, 0), R.id.btnminus);
        press(row(cart, 0), R.id.btnminus);
        assertEquals("1", text(row(cart, 0), R.id.txtQty));
        assertEquals("Cart Total: Rs.529", text(cart, R.id.cartTotal));
        View ebook = row(cart, 1);
        assertEquals(View.GONE, ebook.findViewById(R.id.btnplus).getVisibility());
        type(ebook, R.id.userCouponCode, "FREE100");
        press(ebook, R.id.couponValidate);
        assertEquals("Invalid Coupon", text(ebook, R.id.couponResult));

        click(cart, R.id.btnBuyNow);
        Activity pay = next(cart);
        assertEquals("529", pay.getIntent().getStringExtra("price"));
        type(pay, R.id.userEName, "Omar");
        // The pay button checks fields in order: a five-digit mobile is refused first, then a
        // missing address. Only then does the attempt run, and here it ends not completed.
        type(pay, R.id.userEMobile, "98765");
        click(pay, R.id.btnPayPaytm);
        assertEquals(app().getString(R.string.pay_need_mobile), error(pay, R.id.userEMobile));
        type(pay, R.id.userEMobile, "9876543210");
        click(pay, R.id.btnPayPaytm);
        assertEquals(app().getString(R.string.pay_need_address), error(pay, R.id.userEAddress));
        type(pay, R.id.userEAddress, "12 Mosque Road");
        type(pay, R.id.userEPincode, "110001");
        click(pay, R.id.btnPayPaytm);
        assertTrue(text(pay, R.id.txtPayStatus).startsWith("Payment not completed"));
        // A payment that did not complete keeps both cart lines and turns on no subscription flag.
        assertEquals(2, cartLines());
        assertFalse(PlayerConstants.isSubCouponValid || PlayerConstants.isIABSubscribed);

        // With only the ebook left, Buy Now opens EbookDownload and empties the cart. A further
        // Buy Now on the empty cart toasts and opens the store.
        press(row(cart, 0), R.id.imgDustbin);
        click(cart, R.id.btnBuyNow);
        Intent download = shadowOf(cart).getNextStartedActivity();
        assertEquals(EbookDownload.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("pdfValue").endsWith("daily-duas.pdf"));
        assertEquals(0, cartLines());
        click(cart, R.id.btnBuyNow);
        assertEquals("Add Item In Cart", toast());
        assertEquals(".EcomMore", started(cart));
    }

    @Test
    public void ratingNeedsSignInThenIsCheckedStoredAndShownOnTheProduct() {
        launch();
        Activity d = product("5002");
        click(d, R.id.txtRateUs);
        Activity rate = next(d);
        // With no user signed in, the first Add Rating brings up the sign-in dialog. After signing
        // in, the title check runs and then the star check, each with its own message.
        click(rate, R.id.btnAddRating);
        signIn(rate);
        assertEquals("Required", error(rate, R.id.etTitle));
        type(rate, R.id.etTitle, "Lovely");
        type(rate, R.id.stReview, "Soft cotton.");
        click(rate, R.id.btnAddRating);
        assertEquals("Rating Required", toast());
        ((RatingBar) rate.findViewById(R.id.defaultRatingBar)).setRating(4);
        click(rate, R.id.btnAddRating);
        assertEquals("Your review will be posted shortly", toast());
        assertTrue(rate.isFinishing());
        View review = laid(product("5002").findViewById(R.id.reviewList)).getChildAt(0);
        assertEquals("Lovely", text(review, R.id.txtHeader));
        assertTrue(text(review, R.id.txtCustomerInfo).contains("Ayesha"));
    }

    @Test
    public void myOrdersListTheUsersOrdersWithStatusAndOpenAnOrderAndItsMedia() {
        launch();
        // Without a stored UserId the account screen shows the empty-orders layout, whose button
        // leads to the store.
        Activity none = start(new Intent(app(), MyAccount.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.noorderlay).getVisibility());
        click(none, R.id.btnBuyNow);
        assertTrue(next(none) instanceof EcomMore);

        prefs("MyPrefsFile").edit().putString("UserId", "1").commit();
        // With UserId 1 stored, the screen lists 5 orders. Row 0 is a store order and row 3 a
        // flower offering, each opening its own screen.
        Activity acc = start(new Intent(app(), MyAccount.class));
        ListView list = acc.findViewById(R.id.myOrder);
        assertEquals(5, list.getAdapter().getCount());
        View ecom = list.getAdapter().getView(0, null, list);
        assertEquals("The Ibaadat Store", text(ecom, R.id.orderType));
        assertEquals("Delivered", text(ecom, R.id.orderStatus));
        ecom.findViewById(R.id.orderView).performClick();
        Activity order = next(acc);
        assertTrue(order instanceof EcomOrderDetails);
        assertEquals("Status: Delivered", text(order, R.id.txtOrderStatus));
        View flower = list.getAdapter().getView(3, null, list);
        assertEquals("Flower Offering", text(flower, R.id.orderType));
        flower.findViewById(R.id.orderMediaView).performClick();
        Activity media = next(acc);
        assertTrue(media instanceof OrderMedia);
        assertEquals(app().getString(R.string.order_media_none), text(media, R.id.txtOrderNote));
        // A recycled row shows its own order's note, not the one it showed before.
        assertEquals("", text(list.getAdapter().getView(4, ecom, list), R.id.orderExtra));
    }
}
