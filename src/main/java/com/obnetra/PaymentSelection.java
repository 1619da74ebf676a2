/*
 * Checkout. onCreate derives an order id from the clock, builds the summary from the extras and
 * the Product lines, and fills the buyer fields. Both pay buttons first run CheckDetails, which
 * also saves the details. The Paytm path asks the server for a checksum, then starts the SDK
 * transaction with it, and the callback's outcome sets the status text. Only a reported success
 * clears the cart. The link path calls GeneratePaymentLink with the same order id.
 */
package com.obnetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Checkout of the cart (or of one store item): the order lines and total, the buyer's details
 * (kept in "UserDetails"; no address for an e-book order), then payment by Paytm or by a payment
 * link for the order. The order stays unpaid until the gateway reports a successful payment.
 */
public class PaymentSelection extends BaseActivity {
    /**
     * orderId is fixed for this screen's lifetime, so both buttons and any retried payment use one
     * id. price is the amount sent for the checksum and to Paytm.
     */
    String price, orderId;
    boolean isEbook;
    EditText userEName, userEMobile, userEAddress, userEPincode;
    TextView txtPayStatus;
    ImageView payLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_selection);
        TopBarBackClick();
        Intent in = getIntent();
        price = in.getStringExtra("price");
        // Only exactly "EBook" counts; EcomProductType sends "ECOM", which keeps the address
        // fields.
        isEbook = "EBook".equals(in.getStringExtra("orderType"));
        // The same order id form as BaseActivity's Paytm checkout.
        orderId = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(new Date());

        // The first summary line comes from the extras: product name, quantity and price.
        StringBuilder summary = new StringBuilder(getString(R.string.pay_summary, in.getStringExtra("productName"), in.getStringExtra("qty"), price));
        try {
            // The json extra is a bare "Product":[...] fragment, so braces are added to make it an
            // object. A missing or malformed extra leaves only the first summary line.
            JSONArray lines = new JSONObject("{" + in.getStringExtra("json") + "}").getJSONArray("Product");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                summary.append("\n").append(line.getString("productName")).append(" x ").append(line.getString("productQty"));
            }
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.txtPaySummary)).setText(summary);

        SharedPreferences details = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userEName = findViewById(R.id.userEName);
        userEMobile = findViewById(R.id.userEMobile);
        userEAddress = findViewById(R.id.userEAddress);
        userEPincode = findViewById(R.id.userEPincode);
        userEName.setText(details.getString("userName", ""));
        userEMobile.setText(details.getString("userMobile", ""));
        userEAddress.setText(details.getString("userAddress", ""));
        userEPincode.setText(details.getString("pincode", ""));
        // The fields are only hidden. Their saved values are still loaded here and written back by
        // CheckDetails.
        if (isEbook) {
            userEAddress.setVisibility(View.GONE);
            userEPincode.setVisibility(View.GONE);
        }
        txtPayStatus = findViewById(R.id.txtPayStatus);
        payLoader = findViewById(R.id.payLoader);

        findViewById(R.id.btnPayPaytm).setOnClickListener(v -> {
            if (CheckDetails())
                PayWithPaytm();
        });
        findViewById(R.id.btnPayLink).setOnClickListener(v -> {
            if (CheckDetails()) {
                GeneratePaymentLink(orderId);
                // This text is set as soon as the link call is made, so it says the link was
                // requested, not that payment happened.
                txtPayStatus.setText(getString(R.string.pay_link_requested, orderId));
            }
        });
    }

    /** Checks the buyer's details, marking the first wrong field, and keeps them for next time. */
    boolean CheckDetails() {
        // Checks run in order: a non-empty name, then exactly 10 digits of mobile, then, except
        // for e-books, a non-empty address and exactly 6 digits of pincode. For example, a mobile
        // with a space, or a 5-digit pincode, is refused.
        if (userEName.getText().toString().trim().isEmpty())
            return Refuse(userEName, R.string.pay_need_name);
        if (!userEMobile.getText().toString().trim().matches("[0-9]{10}"))
            return Refuse(userEMobile, R.string.pay_need_mobile);
        if (!isEbook && userEAddress.getText().toString().trim().isEmpty())
            return Refuse(userEAddress, R.string.pay_need_address);
        if (!isEbook && !userEPincode.getText().toString().trim().matches("[0-9]{6}"))
            return Refuse(userEPincode, R.string.pay_need_pincode);
        // Saved only after every check passes. apply() writes in the background.
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit()
                .putString("userName", userEName.getText().toString().trim())
                .putString("userMobile", userEMobile.getText().toString().trim())
                .putString("userAddress", userEAddress.getText().toString().trim())
                .putString("pincode", userEPincode.getText().toString().trim()).apply();
        return true;
    }

    /**
     * Always returns false, so each check in CheckDetails can return it directly.
     */
    boolean Refuse(EditText field, int message) {
        field.setError(getString(message));
        field.requestFocus();
        return false;
    }

    void PayWithPaytm() {
        String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", "");
        String mobile = userEMobile.getText().toString().trim();
        // The loader stays up until the checksum reply arrives.
        payLoader.setVisibility(View.VISIBLE);
        // orderId, userId, price and mobile go into this request, and the same four values go into
        // paramMap below.
        AsyncCommonClass checksum = new AsyncCommonClass("{\"ORDER_ID\":\"" + orderId + "\",\"CUST_ID\":\"" + userId + "\",\"TXN_AMOUNT\":\"" + price + "\",\"MOBILE\":\"" + mobile + "\"}", "wsDev_GetPaytmChecksum");
        checksum.execute();
        checksum.setListener(result -> {
            payLoader.setVisibility(View.GONE);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("MID", "YOUR_PAYTM_MID");
            paramMap.put("ORDER_ID", orderId);
            paramMap.put("CUST_ID", userId);
            paramMap.put("MOBILE_NO", mobile);
            paramMap.put("CHANNEL_ID", "WAP");
            paramMap.put("TXN_AMOUNT", price);
            paramMap.put("WEBSITE", "APPPROD");
            paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
            // The whole server reply is used as the checksum, with no parsing.
            paramMap.put("CHECKSUMHASH", result);
            PaytmPGService service = PaytmPGService.getProductionService();
            service.initialize(new PaytmOrder(paramMap), null);
            // The outcome arrives through these callbacks.
            service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionResponse(Bundle inResponse) {
                    // Success means a STATUS containing "success" in any case. A missing STATUS
                    // reads as "", which counts as not paid.
                    if (inResponse.getString("STATUS", "").toLowerCase().contains("success")) {
                        // This is the only place the cart is cleared, so a failed or cancelled
                        // payment keeps it.
                        db.deleteAllCart();
                        txtPayStatus.setText(getString(R.string.pay_paytm_reported, orderId));
                    } else {
                        NotPaid(inResponse.getString("RESPMSG", ""));
                    }
                }

                @Override
                public void networkNotAvailable() {
                    NotPaid(getString(R.string.pay_no_network));
                }

                @Override
                public void clientAuthenticationFailed(String inErrorMessage) {
                    NotPaid(inErrorMessage);
                }

                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                    NotPaid(inErrorMessage);
                }

                @Override
                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    NotPaid(inErrorMessage);
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    // Each callback other than a successful response ends in NotPaid, with the
                    // gateway's message or a fixed string.
                    NotPaid(getString(R.string.pay_cancelled));
                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    NotPaid(inErrorMessage);
                }
            });
        });
    }

    void NotPaid(String reason) {
        // A null reason is shown as an empty string.
        txtPayStatus.setText(getString(R.string.pay_not_paid, reason == null ? "" : reason));
    }
}
