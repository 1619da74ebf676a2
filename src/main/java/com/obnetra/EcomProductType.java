/*
 * Shows one store item and the products filed under it. onCreate fills the page from the extras
 * and shows the rupee or the dollar price by country code. It enables Buy only for an all-digit
 * price, then requests the song-list rows whose subCategoryId is this item's id. BindProducts
 * refills the parallel id and name lists behind the list view, and a tap opens EcomProductDetails
 * with the chosen id. BuyItem packs the item as a one-line Product array for PaymentSelection.
 */
package com.obnetra;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One store item: its picture, details and price with a Buy button (to PaymentSelection), and the
 * products filed under it (song-list rows of the item's id, songId = product id), each opening
 * EcomProductDetails. Buying is offered in India only, as on EcomProductDetails.
 */
public class EcomProductType extends BaseActivity {
    /**
     * Parallel to productNames: a row's list position indexes both lists, which is how the click
     * handler finds its id.
     */
    final ArrayList<String> productIds = new ArrayList<>();
    final ArrayList<String> productNames = new ArrayList<>();
    String itemName, itemId, price;
    ArrayAdapter<String> productAdapter;
    TextView txtProductsEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_product_type);
        TopBarBackClick("ecom");
        Intent in = getIntent();
        if ("notification".equals(in.getStringExtra("requestFrom")))
            PlayerConstants.IsFromShare = true;
        itemName = in.getStringExtra("categoryName");
        itemId = in.getStringExtra("contentId");
        String details = in.getStringExtra("prasadDetails");
        String image = in.getStringExtra("categoryImage");
        // India means a country code of exactly "in". Only the shown price switches with it. The
        // price field kept for buying is always the rupee extra.
        boolean india = "in".equals(PlayerConstants._CountryCode);
        price = in.getStringExtra("price");
        String shownPrice = india ? price : in.getStringExtra("priceUs");

        ((TextView) findViewById(R.id.txtHeader)).setText(itemName);
        ((TextView) findViewById(R.id.txtItemDetails)).setText(details == null ? "" : Html.fromHtml(details));
        ImageView itemImage = findViewById(R.id.imgItem);
        if (image != null && image.trim().length() > 0)
            Glide.with(this).load(image.trim()).placeholder(R.drawable.watermark).into(itemImage);
        else
            itemImage.setVisibility(View.GONE);

        TextView txtPrice = findViewById(R.id.txtItemPrice);
        Button btnBuy = findViewById(R.id.btnItemBuy);
        // Only a string of digits shows the price and enables Buy. For example, "250" passes,
        // while "250.00", "" or null hide both the price text and the button.
        if (shownPrice != null && shownPrice.matches("\\d+")) {
            txtPrice.setText(getString(india ? R.string.price_rupees : R.string.price_dollars, shownPrice));
            // The country flag is captured once, at creation, for the click.
            btnBuy.setOnClickListener(v -> BuyItem(india));
        } else {
            txtPrice.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
        }

        txtProductsEmpty = findViewById(R.id.txtProductsEmpty);
        NonScrollListView productList = findViewById(R.id.productList);
        productAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, productNames);
        productList.setAdapter(productAdapter);
        productList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EcomProductDetails.class);
            intent.putExtra("productId", productIds.get(position));
            startActivity(intent);
        });

        // Without an item id no request is made. BindProducts("") then fails to parse, leaving the
        // lists empty and the empty text visible.
        if (itemId != null && itemId.length() > 0) {
            String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", "");
            String json = "{\"appDevId\":\"" + getString(R.string.app_id) + "\",\"userId\":\"" + userId + "\",\"subCategoryId\":\"" + itemId
                    + "\",\"categoryId\":\"" + in.getStringExtra("categoryId") + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
            AsyncCommonClass loadData = new AsyncCommonClass(json, "wsAppSubCategoryWiseSongListOptimized");
            loadData.execute();
            loadData.setListener(this::BindProducts);
        } else {
            BindProducts("");
        }
    }

    void BindProducts(String result) {
        productIds.clear();
        productNames.clear();
        try {
            JSONArray rows = new JSONObject(result).getJSONArray("Result");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A row's productId is used when present, otherwise its songId. If a row has no
                // songId, getString throws and ends the loop, keeping the rows read so far.
                productIds.add(row.optString("productId", row.getString("songId")));
                // The label is the name, two spaces, then artistName formatted as rupees, whatever
                // the country code.
                productNames.add(row.getString("songName") + "  " + getString(R.string.price_rupees, row.optString("artistName")));
            }
        } catch (Exception e) {
        }
        productAdapter.notifyDataSetChanged();
        // The empty text is shown exactly when no product ids were collected, whether the reply
        // was empty or unparseable.
        txtProductsEmpty.setVisibility(productIds.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Outside India only a toast appears and nothing is sent to checkout.
     */
    void BuyItem(boolean india) {
        if (!india) {
            Toast.makeText(this, "Coming Soon.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fragment without outer braces, which PaymentSelection wraps in {} before parsing. The
        // id and name go through JSONObject.quote, while price is inserted raw; the Buy button
        // only exists for an all-digit price. The line is quantity 1, with no coupon or wrap, and
        // equal list and discount prices.
        String json = "\"Product\":[{\"productId\":" + JSONObject.quote(itemId) + ",\"productName\":" + JSONObject.quote(itemName) + ",\"productSize\":\"\",\"productPrice\":\"" + price
                + "\",\"productColor\":\"\",\"productQty\":\"1\",\"productDiscountPrice\":\"" + price + "\",\"productIsCoupon\":\"false\",\"productCoupon\":\"\""
                + ",\"productCouponValue\":\"0\",\"productIsWrapped\":\"false\",\"productWrapPrice\":\"0\",\"productType\":\"Booking\"}]";
        Intent intent = new Intent(this, PaymentSelection.class);
        intent.putExtra("price", price);
        intent.putExtra("orderType", "ECOM");
        intent.putExtra("productName", itemName);
        intent.putExtra("productId", itemId);
        intent.putExtra("json", json);
        intent.putExtra("qty", "1");
        startActivity(intent);
    }
}
