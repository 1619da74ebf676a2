/*
 * Shows the shopping cart kept in the local DatabaseHandler. The user can change quantities,
 * remove lines and apply a coupon to one item, then send the order to payment, or go straight to
 * download for a single free e-book. Each resume runs LoadCart, which reads every cart row off the
 * main thread, binds the rows to the list through categoryGridViewAdapter, and calls CalcCart to
 * refresh cartTotal and the total label. Every edit made from the list writes to the database and
 * then calls LoadCart again, so the database holds both the rows and, indirectly, the total.
 * PlaceOrder reads the rows again, builds a JSON fragment from them and uses the cartTotal left by
 * the latest CalcCart.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EcomProductCart extends BaseActivity {
    //Declarations
    NonScrollListView songlist;
    Button btnBuyNow;
    TextView txtTotal, topHeader;
    /**
     * Built with this activity as its context when the activity is constructed, and shared by the
     * load, place-order and adapter click paths.
     */
    final DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Holds the sum from the last CalcCart run and stays 0 until the first load finishes;
     * PlaceOrder reads it to choose between the free path and the paid path.
     */
    Integer cartTotal = 0;
    String UserId = "";
    String pdfURL = "";

    //Event Creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_product_cart);
        TopBarBackClick();

        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The default is null when no user id is stored; the coupon request reads the same key but
        // uses an empty-string default.
        UserId = prefs.getString("UserId", null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setHeader(toolbar, "Cart");

        //find view by Id
        songlist = findViewById(R.id.gv_SongList);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        txtTotal = findViewById(R.id.cartTotal);
        topHeader = findViewById(R.id.txtHeader);

        topHeader.setText("My Cart");

        //button PlaceOrder click
        btnBuyNow.setOnClickListener(view -> PlaceOrder());

        //Top bar Home Click
        ImageView imgHome = findViewById(R.id.topicon);
        imgHome.setOnClickListener(v -> {
            Intent i = new Intent(EcomProductCart.this, IbaadatOfTheDay.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
            // pressing back on the home screen does not return to the cart.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        });

        //ShareAll Hide
        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up changes made on other screens, such as an item added
        // from a product page or the cart emptied before a free download.
        LoadCart();
        super.onResume();
    }

    //Place Order Method
    private void PlaceOrder() {
        try {
            Bundle params = new Bundle();
            params.putString("ITEM_NAME", "PlaceOrder");
            AddFacebookEvent("PlaceOrderButtonClick", params, null);

            ArrayList<HashMap<String, String>> al_Product = new ArrayList<>();
            // The rows are read fresh from the database rather than taken from the adapter, so the
            // order matches the database at click time; a missing key makes get return null, trim
            // throws, and control lands in the catch below.
            al_Product = db.getAllProduct();
            String myjsons = "";
            String productName = "", productPdfUrl = "", productId = "";
            boolean allEbooks = true;
            for (int i = 0; i < al_Product.size(); i++) {
                productId = al_Product.get(i).get("productId").trim();
                productName = al_Product.get(i).get("productName").trim();
                productPdfUrl = al_Product.get(i).get("pdfURL").trim();

                String productSize = al_Product.get(i).get("productSize").trim();
                String productPrice = al_Product.get(i).get("productPrice").trim();
                String productColour = al_Product.get(i).get("productColor").trim();
                String productQty = al_Product.get(i).get("productQty").trim();
                String productTotal = al_Product.get(i).get("productDiscountPrice").trim();
                String productIsCoupon = al_Product.get(i).get("productIsCoupon").trim();
                String productCoupon = al_Product.get(i).get("productCoupon").trim();
                String productCouponValue = al_Product.get(i).get("productCouponValue").trim();
                String productIsWrapped = al_Product.get(i).get("productIsWrapped").trim();
                String productWrapPrice = al_Product.get(i).get("productWrapPrice").trim();
                String productType = al_Product.get(i).get("productType").trim();
                // A single row whose type lacks "ebook", in any letter case, marks the whole cart
                // as a normal ECOM order.
                if (!productType.toLowerCase().contains("ebook")) {
                    allEbooks = false;
                }

                // The coupon price here is per unit, and integer division truncates it: a discount
                // price of 250 with coupon 15 gives 250*15/100 = 37, so productDiscountPrice is
                // sent as 213; quantity travels separately and is not multiplied in.
                if (productIsCoupon.equals("true")) {
                    Integer couponValue = Integer.valueOf(al_Product.get(i).get("productCouponValue"));
                    Integer priceofProduct = Integer.parseInt(al_Product.get(i).get("productDiscountPrice"));
                    Integer calcPrice = priceofProduct - ((priceofProduct * couponValue) / 100);
                    productTotal = String.valueOf(calcPrice);
                }

                // Each row becomes one object followed by a comma; the comma after the last object
                // is cut off below.
                myjsons = myjsons + "{\"productId\":\"" + productId + "\",\"productName\":\"" + productName + "\",\"productSize\":\"" + productSize +
                        "\",\"productPrice\":\"" + productPrice + "\",\"productColor\":\"" + productColour +
                        "\",\"productQty\":\"" + productQty + "\",\"productDiscountPrice\":\"" + productTotal + "\",\"productIsCoupon\":\"" +
                        productIsCoupon + "\",\"productCoupon\":\"" + productCoupon + "\",\"productCouponValue\":\"" + productCouponValue +
                        "\",\"productIsWrapped\":\"" + productIsWrapped + "\",\"productWrapPrice\":\"" + productWrapPrice +
                        "\",\"productType\":\"" + productType + "\" },";
            }

            // On an empty cart myjsons is empty, so substring(0, -1) throws and the catch sends
            // the user to the store with a toast. Otherwise the result is a "Product":[...]
            // key-value fragment with no enclosing braces.
            String json = "\"Product\":[" + myjsons.substring(0, myjsons.length() - 1) + "]";
            String orderType = "ECOM";
            // With one line, productName and productId come from that row; with several lines, the
            // name becomes the store label while productId keeps the last row's value.
            if (al_Product.size() > 1) {
                productName = "Ibaadat Store";
            }
            // Only a cart of e-books alone is an EBook order: any other line needs the address and
            // pincode.
            if (allEbooks) {
                orderType = "EBook";
            }

            // The free path needs exactly one row, an EBook order and a total below 1 from the
            // last CalcCart; for example, one e-book priced 0 gives a total of 0 and goes to the
            // download screen. cartTotal is not recomputed here.
            if (productPdfUrl != null && cartTotal < 1 && al_Product.size() == 1 && orderType.equals("EBook")) {  //Free Product
                Intent i = new Intent(EcomProductCart.this, EbookDownload.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra("productName", productName);
                i.putExtra("productId", productId);
                i.putExtra("pdfValue", productPdfUrl);
                i.putExtra("inputFrom", "pdfURL");
                // The cart is emptied before the download starts, so the next resume of this
                // screen loads an empty list.
                db.deleteAllCart();

                startActivity(i);
            } else {
                //Paid Product, Go to Payment Page
                Intent i = new Intent(EcomProductCart.this, PaymentSelection.class);
                // price is the cartTotal string, which already includes quantity, gift wrap and
                // coupon; qty is the number of cart lines, not the sum of their quantities.
                i.putExtra("price", String.valueOf(cartTotal));
                i.putExtra("orderType", orderType);
                i.putExtra("productName", productName);
                i.putExtra("productId", productId);
                i.putExtra("json", json);
                i.putExtra("qty", String.valueOf(al_Product.size()));

                startActivity(i);
            }
        } catch (Exception e) {
            // Reached on an empty cart or on any row that fails to read or parse; it opens the
            // store listing with fixed category extras and finishes this activity, so pressing
            // back does not return to the cart.
            Toast.makeText(EcomProductCart.this, "Add Item In Cart", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, EcomMore.class);
            Bundle mBundle = PlayerConstants.ecombundle;
            i.putExtra("categoryId", "11799");
            i.putExtra("categoryName", "The Ibaadat Store");
            i.putExtra("categoryImage", "");
            i.putExtra("displayType", "Default");
            i.putExtra("inputFrom", "SinglePage");
            i.putExtra("subCategoryName", "The Ibaadat Store");
            i.putExtra("subCategoryId", "10590");
            startActivity(i);
            finish();
        }
    }

    //Load Cart Method
    final void LoadCart() {
        // The database read runs in doInBackground, and the list and total are updated in
        // onPostExecute on the main thread. On THREAD_POOL_EXECUTOR, several reloads started by
        // quick taps can run at once, and each one replaces the adapter when it finishes.
        new AsyncTask<String, Void, String>() {
            ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<>();
            private HashMap<String, String> map;

            //Pre Execute Method
            @Override
            protected void onPreExecute() {
            }

            //Do In Background Method
            @Override
            protected String doInBackground(String... params) {
                try {
                    // If the read throws, the list stays empty, so the screen shows no rows and a
                    // total of 0.
                    al_smiles_list = db.getAllProduct();
                } catch (Exception e) {
                }
                return null;
            }

            //Post Execute Method
            @Override
            protected void onPostExecute(String result) {
                // A fresh adapter is built on every load instead of updating the old one, so each
                // row's click handlers capture the data and quantities of that load.
                categoryGridViewAdapter adapter = new EcomProductCart.categoryGridViewAdapter(EcomProductCart.this, al_smiles_list);
                songlist.setAdapter(adapter);
                CalcCart(al_smiles_list);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Calc Cart Method
    void CalcCart(final ArrayList<HashMap<String, String>> al_Product) {
        // Reset first, because every call recomputes the total from all rows.
        cartTotal = 0;
        for (int k = 0; k < al_Product.size(); k++) {
            // Coupon line: price times quantity, minus the truncated coupon share of that line,
            // plus wrap price times quantity. Discount price 200, quantity 2, coupon 10 and wrap
            // 30 give 400 - 40 = 360, plus 60, for 420. Unlike PlaceOrder, the percentage here
            // applies to the whole line.
            if (al_Product.get(k).get("productIsCoupon").equals("true")) {
                Integer couponValue = Integer.valueOf(al_Product.get(k).get("productCouponValue"));
                Integer priceofProduct = Integer.parseInt(al_Product.get(k).get("productDiscountPrice")) * Integer.parseInt(al_Product.get(k).get("productQty"));
                Integer calcPrice = priceofProduct - ((priceofProduct * couponValue) / 100);
                cartTotal = cartTotal + calcPrice + (Integer.parseInt(al_Product.get(k).get("productWrapPrice")) * Integer.parseInt(al_Product.get(k).get("productQty")));
            } else {
                // Without a coupon the same line gives 200*2 + 30*2 = 460; the wrap price counts
                // once per unit.
                cartTotal = cartTotal + ((Integer.parseInt(al_Product.get(k).get("productDiscountPrice")) * Integer.parseInt(al_Product.get(k).get("productQty"))) + (Integer.parseInt(al_Product.get(k).get("productWrapPrice")) * Integer.parseInt(al_Product.get(k).get("productQty"))));
            }
        }
        txtTotal.setText("Cart Total: Rs." + cartTotal);
    }

    //Cart Items Adapter
    class categoryGridViewAdapter extends BaseAdapter {
        final Context context;
        final ArrayList<HashMap<String, String>> data;
        String categoryId;

        public categoryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> d) {
            this.context = context;
            data = d;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position serves as the id, since rows carry no numeric key of their own.
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //Assignment
            if (convertView != null) {
                try {
                    holder = (ViewHolder) convertView.getTag();
                } catch (Exception ex) {
                    return convertView;
                }
            } else {
                try {
                    holder = new ViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflating with a null parent means the inflater does not apply the layout
                    // parameters of the XML root.
                    convertView = inflater.inflate(R.layout.cartitem, null);
                    holder.txtProductName = convertView.findViewById(R.id.txtProductName);
                    holder.txtProductSize = convertView.findViewById(R.id.txtProductSize);
                    holder.txtProductColor = convertView.findViewById(R.id.txtProductColor);
                    holder.txtProductTotal = convertView.findViewById(R.id.txtProductTotal);
                    holder.txtProductDiscount = convertView.findViewById(R.id.txtProductDiscount);
                    holder.txtProductDisountPrice = convertView.findViewById(R.id.txtProductDisountPrice);
                    holder.imgProductImage = convertView.findViewById(R.id.imgProductImage);
                    holder.imgDustbin = convertView.findViewById(R.id.imgDustbin);
                    holder.txtProductWrap = convertView.findViewById(R.id.txtProductWrap);
                    holder.txtQty = convertView.findViewById(R.id.txtQty);
                    holder.btnplus = convertView.findViewById(R.id.btnplus);
                    holder.btnminus = convertView.findViewById(R.id.btnminus);
                    holder.couponValidate = convertView.findViewById(R.id.couponValidate);
                    holder.userCouponCode = convertView.findViewById(R.id.userCouponCode);
                    holder.couponProgress = convertView.findViewById(R.id.couponProgress);
                    holder.couponResult = convertView.findViewById(R.id.couponResult);
                    holder.linCouponLay = convertView.findViewById(R.id.linCouponLay);
                    // Keeping the holder in the tag lets later getView calls for reused views skip
                    // the findViewById lookups.
                    convertView.setTag(holder);
                } catch (Exception ex) {
                    return convertView;
                }
            }
            try {
                // qty and discountPrice are parsed once, at bind time, and the click handlers
                // below use these captured values; a non-numeric value throws, and the outer catch
                // returns the view only partly bound.
                int qty = Integer.parseInt(data.get(i).get("productQty"));
                int discountPrice = Integer.parseInt(data.get(i).get("productDiscountPrice"));

                holder.txtQty.setText(data.get(i).get("productQty"));
                // The strike-through marks productPrice as the original price shown beside the
                // discounted one; ORing in the flag keeps any other paint flags already set.
                holder.txtProductTotal.setPaintFlags(holder.txtProductTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtProductName.setText(data.get(i).get("productName").trim());
                if (data.get(i).get("productIsWrapped").toLowerCase().equals("true")) { //Gift Wrap
                    holder.txtProductWrap.setText("  +Gift Wrap Rs." + data.get(i).get("productWrapPrice").trim());
                    holder.txtProductWrap.setVisibility(View.VISIBLE);
                } else {
                    holder.txtProductWrap.setText("");
                    holder.txtProductWrap.setVisibility(View.GONE);
                }
                // Mobile covers reuse the size and color fields to hold company and model.
                if (data.get(i).get("productType").equals("Mobile Cover")) {
                    holder.txtProductSize.setText("Company: " + data.get(i).get("productSize").trim());
                    holder.txtProductColor.setText("Model: " + data.get(i).get("productColor").trim());
                } else {
                    holder.txtProductSize.setText("Size: " + data.get(i).get("productSize").trim());
                    holder.txtProductColor.setText("Color: " + data.get(i).get("productColor").trim());
                }
                // Only an exact "EBook" type hides the quantity buttons, so such items stay at
                // their stored quantity.
                if (data.get(i).get("productType").equals("EBook")) {
                    holder.btnplus.setVisibility(View.GONE);
                    holder.btnminus.setVisibility(View.GONE);
                } else {
                    holder.btnplus.setVisibility(View.VISIBLE);
                    holder.btnminus.setVisibility(View.VISIBLE);
                }

                holder.txtProductDiscount.setText(" - " + data.get(i).get("productDiscount").trim() + "% OFF");
                holder.txtProductTotal.setText("Rs." + data.get(i).get("productPrice").trim());
                holder.txtProductDisountPrice.setText(" Rs." + data.get(i).get("productDiscountPrice").trim());

                // The coupon entry shows only for items whose productDiscount is exactly "0" and
                // that have no coupon applied yet. Once a coupon is applied, the line shows the
                // per-unit coupon price: 500 with coupon 20 gives 400.
                if (data.get(i).get("productDiscount").equals("0")) {
                    if (data.get(i).get("productIsCoupon").equals("true")) {
                        Integer couponValue = Integer.valueOf(data.get(i).get("productCouponValue"));
                        Integer priceofProduct = discountPrice;
                        Integer calcPrice = priceofProduct - ((priceofProduct * couponValue) / 100);
                        holder.txtProductDisountPrice.setText("Price Rs." + calcPrice);
                        holder.txtProductTotal.setText("Rs." + data.get(i).get("productPrice").trim());
                        holder.txtProductDiscount.setText(" - Coupon:" + data.get(i).get("productCouponValue").trim() + "%");
                        holder.linCouponLay.setVisibility(View.GONE);
                    } else {
                        holder.linCouponLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.linCouponLay.setVisibility(View.GONE);
                }

                //Button Plus Click
                holder.btnplus.setOnClickListener(v -> {
                    // Writes qty+1 to the row matched by id, size and color, then reloads; setting
                    // the text at once shows the new number before the reload rebinds the list.
                    int qty12 = qty + 1;
                    db.updateProduct(data.get(i).get("productId"), data.get(i).get("productSize"), data.get(i).get("productColor"), String.valueOf(qty12));
                    LoadCart();
                    holder.txtQty.setText(String.valueOf(qty12));
                });

                //Button MInus Click
                holder.btnminus.setOnClickListener(v -> {
                    // The minus button never takes quantity below 1; a line is removed only
                    // through the dustbin.
                    if (qty != 1) {
                        int qty1 = qty - 1;
                        db.updateProduct(data.get(i).get("productId"), data.get(i).get("productSize"), data.get(i).get("productColor"), String.valueOf(qty1));
                        LoadCart();
                        holder.txtQty.setText(String.valueOf(qty1));
                    }
                });

                //Load Image Glide
                Glide.with(EcomProductCart.this)
                        .load(data.get(i).get("productImage").trim())
                        .placeholder(R.drawable.watermark)
                        .into(holder.imgProductImage);

                //Remove ImageItem Click
                holder.imgDustbin.setOnClickListener(view -> {
                    // Rows are keyed by id, size and color, so the same product in another size or
                    // color stays in the cart.
                    db.deleteCart(data.get(i).get("productId"), data.get(i).get("productSize"), data.get(i).get("productColor"));
                    LoadCart();
                });

                //Product Click
                holder.imgProductImage.setOnClickListener(v -> {
                    Intent intent = new Intent(context, EcomProductDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("productId", data.get(i).get("productId"));
                    startActivity(intent);
                });

                //Button Coupon Click
                holder.couponValidate.setOnClickListener(v -> {
                    final String couponCode = holder.userCouponCode.getText().toString();
                    // An empty code is flagged on the field and nothing is sent.
                    if (couponCode.length() == 0) {
                        holder.userCouponCode.setError("Required");
                    } else {
                        new AsyncTask<String, Void, Bitmap>() {

                            private String Mainresult = "";

                            // Fetched once when the task is created; onPreExecute uses it to hide
                            // the keyboard before the request runs.
                            final InputMethodManager imm = (InputMethodManager) EcomProductCart.this.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                            //Pre Execute Method
                            @Override
                            protected void onPreExecute() {
                                holder.couponProgress.setVisibility(View.VISIBLE);
                                holder.couponResult.setVisibility(View.GONE);
                                imm.hideSoftInputFromWindow(holder.userCouponCode.getWindowToken(), 0); //hide keypad
                            }

                            //Do In Background Method
                            @Override
                            protected Bitmap doInBackground(String... params) {
                                try {
                                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
                                            MODE_PRIVATE);
                                    String UserId = prefs.getString("UserId", "");

                                    // The user-entered code, the user id, the product name and the
                                    // product id go through JSONObject.quote, which escapes quotes
                                    // and backslashes; every other field is a fixed value. The
                                    // string is passed to webservice.invokeHelloWorldWS together
                                    // with the method name and "json".
                                    String ContestUrl = "{\"couponCode\":" + JSONObject.quote(couponCode) + ",\"orderType\":\"ECOM\",\"userId\":" + JSONObject.quote(UserId) + ",\"itemName\":" + JSONObject.quote(data.get(i).get("productName")) + ",\"productId\":" + JSONObject.quote(data.get(i).get("productId")) + ",\"userName\":\"\",\"userMobile\":\"\",\"userEmail\":\"\",\"userAddress\":\"\",\"userAdditional\":\"\",\"orderPrice\":\"\",\"contentId\":\"\",\"categoryId\":\"\",\"subCategoryId\":\"\",\"pincode\":\"\",\"orderAmount\":\"\",\"quantity\":\"\",\"appDevId\":\"23\"}";
                                    Mainresult = (webservice.invokeHelloWorldWS(ContestUrl, "wsDev_ValidateCouponForECom", "json"));
                                } catch (Exception e) {
                                }
                                // If the call threw, Mainresult stays empty, so parsing fails in
                                // onPostExecute and the row shows "Invalid Coupon".
                                return null;
                            }

                            //Post Execute Method
                            @Override
                            protected void onPostExecute(Bitmap result) {
                                holder.couponProgress.setVisibility(View.GONE);
                                holder.couponResult.setVisibility(View.VISIBLE);
                                try {
                                    // The response must be JSON with the keys "Result", "message"
                                    // and "Discount"; a missing key throws and leads to the
                                    // "Invalid Coupon" branch.
                                    JSONObject jObject = new JSONObject(Mainresult);
                                    String Result = jObject.getString("Result");
                                    String Message = jObject.getString("message");
                                    String CDiscount = jObject.getString("Discount");
                                    if (Result.equals("true")) {
                                        // Discount must be a whole-number string: discountPrice
                                        // 300 with Discount "25" gives 300*25/100 = 75, so 225 is
                                        // shown.
                                        Integer couponValue = Integer.valueOf(CDiscount);
                                        Integer priceofProduct = discountPrice;
                                        Integer calcPrice = priceofProduct - ((priceofProduct * couponValue) / 100);

                                        // Storing the coupon on the row lets both CalcCart and
                                        // PlaceOrder apply it, and LoadCart rebuilds the list,
                                        // where this row's coupon entry is now hidden.
                                        db.updateProductCoupon(data.get(i).get("productId"), data.get(i).get("productSize"), data.get(i).get("productColor"), couponCode, CDiscount);
                                        LoadCart();
                                        // The success text and toast appear only when _CountryCode
                                        // is "in"; in other cases the coupon is still saved and
                                        // the total still refreshed.
                                        if (PlayerConstants._CountryCode.equals("in")) { // if country is india
                                            holder.couponResult.setText("Coupon Applied Successfully" + "\nPrevious Price: " + discountPrice + ".00 INR " + "\nDiscount:" + CDiscount + " %" + "\nDiscounted Price: " + calcPrice + ".00 INR");
                                            Toast.makeText(context, CDiscount + "% Coupon Applied Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        holder.couponResult.setText("Invalid Coupon");
                                        Toast.makeText(context, "Invalid Coupon", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    holder.couponResult.setText("Invalid Coupon");
                                    Toast.makeText(context, "Invalid Coupon", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            } catch (Exception e) {
            }
            // Returned even when binding threw part-way, so the list still receives this row's
            // view.
            return convertView;
        }

        /**
         * Caches the child views of one cartitem row, so binding a reused row needs no further
         * lookups.
         */
        class ViewHolder {
            TextView txtProductName;
            TextView txtProductSize;
            TextView txtProductColor;
            TextView txtProductTotal;
            TextView txtProductDisountPrice;
            TextView txtProductDiscount;
            TextView txtProductWrap;
            TextView txtQty;
            TextView couponValidate;
            TextView couponResult;
            EditText userCouponCode;
            ProgressBar couponProgress;
            Button btnplus, btnminus;

            ImageView imgProductImage, imgDustbin;
            LinearLayout linCouponLay;
        }
    }
}
