/*
 * Shows one store product loaded from a web service and lets the user pick a size and color, or a
 * company and model for a mobile cover. The chosen product then goes into the cart kept by a
 * DatabaseHandler. onCreate only finds views and wires click handlers. Each onResume starts two
 * AsyncTasks: one fills the product fields, spinners and image pager, and the other fills the
 * rating summary and review list and then the trending list. The spinner listeners write the
 * chosen options into _ProductSize and _ProductColor, which Buy Now and Add To Cart read later.
 * One ExoPlayer, opened from a video page of the pager, is paused, resumed and released with the
 * activity.
 */
package com.obnetra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Adapter.TrendingAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EcomProductDetails extends BaseActivity {
    /**
     * Built with the activity as context and used on the main thread by both cart buttons, by Buy
     * Now's duplicate check and by the cart-badge checks in onCreate and after each product load.
     */
    final DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Rebuilt on every successful product load. The size, company, color and model arrays hold a
     * placeholder word at index 0, so a spinner position is also a direct index into them.
     * rawmodelArray has no placeholder and holds the unparsed model strings.
     */
    String[] sizeeArray;
    String[] companyArray;
    String[] rawmodelArray;
    String[] colorArray;
    String[] modelArray;
    /**
     * Taken from the "productId" extra. It goes into both web requests, the cart row, the rating
     * screen and the share link. It stays null when the intent has no extras.
     */
    String ProductId;
    Button btnBuyNow, btnAddToCart;
    TextView txtProductName, txtProductDiscount, txtFreeShipping,
            txtProductPrice, txtProductDisountPrice, txtSizeChart,
            txtProductDetails, pdetails, txtReadMore, txtinstock;
    LinearLayout patmrelative;
    /**
     * Values of the loaded product, overwritten by each fetch. _ProductColor and _ProductSize
     * start empty and are replaced by spinner selections. _wrapperPrice stays "0" unless the
     * details include a Wrapper entry.
     */
    String _ProductName, _ProductDiscount, _ProductPrice,
            _ProductDiscountPrice, _ProductColor = "",
            _ProductSize = "", _ProductPaytmCashback, _ProductType,_ProductImage,
            _wrapperPrice = "0";
    AutoScrollViewPager pager;
    CheckBox rdbWrap;
    ImageView topCart, imgProductMain, imgcartCount, pg1;
    Toolbar toolbar;
    TextView topHeader;
    ImageView imgClose;
    Spinner spinColor, spinSize;
    /**
     * Raw text of the last DistinctImage detail. ColorSpinner parses it to swap the pager images
     * for the chosen color. While it is empty, the pager keeps showing every Image detail.
     */
    String DistinctImage = "";

    RatingBar defaultRatingBar;
    NestedScrollView mainscroll;
    TextView txtTotalUserCount;
    RecyclerView reviewList;

    String UserId;
    /**
     * Set by a DownloadPDF detail. Neither is reset by a later fetch, so once a load has marked
     * the product as a book it stays marked for the life of the activity.
     */
    boolean isPDFBook = false;
    String pdfURL = "";
    TextView txtCashbackDisc;
    /**
     * Holds the player of the video dialog that is currently open, or null. onResume, onPause and
     * onDestroy act on it only when it is non-null.
     */
    SimpleExoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_product_details);
        TopBarBackClick("ecom");
        final String MY_PREFS_NAME = "MyPrefsFile";
        // A Glide-animated ImageView created in code rather than found in the layout. The
        // AsyncTasks toggle its visibility around each load, and it is handed to CustomShare and
        // SendQuery.
        pg1 = new ImageView(EcomProductDetails.this);
        Glide.with(this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));
        pg1.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        pdetails = findViewById(R.id.pdetails);
        txtinstock = findViewById(R.id.txtinstock);
        txtFreeShipping = findViewById(R.id.txtFreeShipping);
        txtProductName = findViewById(R.id.txtProductName);
        txtProductDiscount = findViewById(R.id.txtProductDiscount);
        txtProductPrice = findViewById(R.id.txtProductPrice);
        txtProductDisountPrice = findViewById(R.id.txtProductDisountPrice);
        txtProductDetails = findViewById(R.id.txtProductDetails);
        txtSizeChart = findViewById(R.id.txtSizeChart);
        txtCashbackDisc = findViewById(R.id.txtCashbackDisc);
        spinColor = findViewById(R.id.spinColor);
        spinSize = findViewById(R.id.spinSize);
        pager = findViewById(R.id.imageScroll);
        rdbWrap = findViewById(R.id.rdbWrap);
        topHeader = findViewById(R.id.txtHeader);
        // Placeholder title that stays until a product load replaces it with the "songName" value.
        topHeader.setText("Loading Details");
        imgClose = findViewById(R.id.imgClose);
        patmrelative = findViewById(R.id.patmrelative);
        mainscroll = findViewById(R.id.mainscroll);
        reviewList = findViewById(R.id.reviewList);
        defaultRatingBar = findViewById(R.id.defaultRatingBar);
        txtTotalUserCount = findViewById(R.id.txtTotalUserCount);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing "requestFrom" extra is treated as an empty string, so the equals check
            // below cannot hit a null.
            ProductId = (String) extras.get("productId");
            String requestFrom = extras.get("requestFrom") == null ? "" : (String) extras.get("requestFrom");
            if (requestFrom.equals("notification")) {
                // Opened from a notification: the shared IsFromShare flag is raised and an
                // analytics event records the open.
                PlayerConstants.IsFromShare = true;
                Bundle bundle = new Bundle();
                bundle.putString("item_category", "Notification");
                FirebaseAddAnalytics.AddEventLog(EcomProductDetails.this, bundle, "EcomItemDetailsNotiOpen");
            }
        }
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        UserId = prefs.getString("UserId", "");

        final ImageView view = findViewById(R.id.photo_view);

        // The country is resolved only once per process. It is kept in the shared PlayerConstants
        // field, and an empty network ISO code falls back to "in". Both cart buttons act only when
        // the code is exactly "in".
        if (PlayerConstants._CountryCode == null || PlayerConstants._CountryCode.isEmpty()) {
            String CountryCode = ((TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE)).getNetworkCountryIso();
            if (CountryCode.equals("")) CountryCode = "in";
            PlayerConstants._CountryCode = CountryCode;
        }
        TextView lblPaytmTerm = findViewById(R.id.lblPaytmTerms);
        // Opens the cashback terms page in the app's web view screen.
        lblPaytmTerm.setOnClickListener(view1 -> {
            Intent intent = new Intent(EcomProductDetails.this, CoomnWebView.class);
            intent.putExtra("url", "https://mobileapps.devotional.example/Mobile%20Apps/Phase%20II/Muslim%20Ibadat/PaytmCB%20TnC.html");
            intent.putExtra("name", "Ibaadat App");
            startActivity(intent);
        });

        rdbWrap.setTag("First");
        rdbWrap.setOnClickListener(view12 -> {
            if (rdbWrap.getTag().equals("First")) {
                rdbWrap.setChecked(rdbWrap.isChecked());
            } else {
                if (rdbWrap.isChecked()) {
                    rdbWrap.setTag("Second");
                    rdbWrap.setChecked(true);
                } else {
                    rdbWrap.setChecked(false);
                }
            }
        });
        txtSizeChart.setOnClickListener(v -> {
            // The size chart uses the layout's own photo_view rather than a dialog. The splash
            // drawable shows until Glide delivers the remote chart. A tap on the zoomable image
            // hides it and the close icon again.
            view.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.splash);
            Glide.with(this)
                    .load("https://mobileapps.devotional.example/Mobile%20Apps/Phase%20II/Devotional%20App/Ecom/Icons/size_chart_2_12.jpg")
                    .placeholder(R.drawable.watermark)
                    .into(view);

            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(view);
            photoViewAttacher.setZoomable(true);
            photoViewAttacher.setOnViewTapListener((view1, v1, v2) -> {
                view.setVisibility(View.GONE);
                imgClose.setVisibility(View.GONE);
            });
            photoViewAttacher.update();
        });

        txtReadMore = findViewById(R.id.txtReadMore);
        // Toggles the description between 5 lines and no limit. Collapsing it also scrolls the
        // page back to the top, so the user is not left below content that has just shrunk.
        txtReadMore.setOnClickListener(view13 -> {
            if (isTextViewClicked) {
                txtProductDetails.setMaxLines(5);
                txtReadMore.setText("Read More");
                isTextViewClicked = false;
                mainscroll.smoothScrollTo(0, 0);
            } else {
                txtProductDetails.setMaxLines(Integer.MAX_VALUE);
                isTextViewClicked = true;
                txtReadMore.setText("Read Less");
            }
        });
        btnBuyNow.setOnClickListener(v -> {
            // A book whose discounted price is "0" is free. It skips the cart and the country
            // check and goes straight to EbookDownload with the PDF link. Paid books follow the
            // normal cart path.
            if (isPDFBook && _ProductDiscountPrice.equals("0")) {
                Intent intent = new Intent(EcomProductDetails.this, EbookDownload.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("productName", _ProductName);
                intent.putExtra("productId", ProductId);
                intent.putExtra("pdfValue", pdfURL);
                intent.putExtra("inputFrom", "pdfURL");
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ITEM_NAME", _ProductName);
                bundle.putString("Display_Type", _ProductType);
                bundle.putString("Country", PlayerConstants._CountryCode);
                FirebaseAddAnalytics.AddEventLog(EcomProductDetails.this, bundle, "ProductDetailsBuyNow");
                AddFacebookEvent("ProductDetailsBuyNowClick", bundle, null);
                // Outside "in" nothing is stored; only a "Coming Soon." toast shows.
                if(PlayerConstants._CountryCode.equals("in")) {
                    // A placeholder still selected in a spinner is stored as an empty option
                    // rather than as the word "Color", "Size", "Company" or "Model" (a mobile
                    // cover keeps its company in _ProductSize and its model in _ProductColor).
                    if (_ProductColor.equals("Color") || _ProductColor.equals("Model")) {
                        _ProductColor = "";
                    }
                    if (_ProductSize.equals("Size") || _ProductSize.equals("Company")) {
                        _ProductSize = "";
                    }
                    // The gift-wrap price is sent only when the box is checked. Otherwise the row
                    // records "false" and "0".
                    String isWrapper = "false";
                    String wrapperPricee = "0";
                    if (rdbWrap.isChecked()) {
                        isWrapper = "true";
                        wrapperPricee = _wrapperPrice;
                    }
                    // Adds the row only when looking up ProductId does not return the same id, so
                    // pressing Buy Now for a product already in the cart keeps the existing row
                    // and its options.
                    if (!db.getProduct(ProductId).equals(ProductId)) {
                        db.addProduct(ProductId, _ProductName,
                                _ProductPrice, _ProductDiscountPrice,
                                "1", _ProductSize, _ProductColor, _ProductDiscountPrice,
                                _ProductDiscount, _ProductImage,
                                isWrapper, wrapperPricee, _ProductType, "false", "", "", pdfURL);
                    }
                    // The cart opens whether or not a row was just added.
                    Intent intent = new Intent(EcomProductDetails.this, EcomProductCart.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("pdfURL", pdfURL);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Coming Soon.", Toast.LENGTH_LONG).show();
                }
            }
        });
        imgcartCount = findViewById(R.id.imgcartCount);
        // Shows the cart dot only when at least one row exists. INVISIBLE keeps its space in the
        // layout.
        if (db.getProductCount() > 0) {
            imgcartCount.setVisibility(View.VISIBLE);
        } else {
            imgcartCount.setVisibility(View.INVISIBLE);
        }
        btnAddToCart.setOnClickListener(v -> {
            if(PlayerConstants._CountryCode.equals("in")) {
                try {
                    // Same placeholder clearing as Buy Now, so a spinner still on its first entry
                    // is stored as an empty option.
                    if (_ProductColor.equals("Color") || _ProductColor.equals("Model")) {
                        _ProductColor = "";
                    }
                    if (_ProductSize.equals("Size") || _ProductSize.equals("Company")) {
                        _ProductSize = "";
                    }
                    String isWrapper = "false", wrapperPricee = "0";;
                    if (rdbWrap.isChecked()) {
                        isWrapper = "true";
                        wrapperPricee = _wrapperPrice;
                    }
                    // The message is chosen from the row count before and after addProduct, not
                    // from the call itself. For example, 2 rows before and 3 after shows "3 Item
                    // In CART."; an unchanged count shows "already Added".
                    int beforesize = db.getProductCount();
                    DatabaseHandler db = this.db;
                    db.addProduct(ProductId, _ProductName,
                            _ProductPrice, _ProductDiscountPrice,
                            "1", _ProductSize, _ProductColor, _ProductDiscountPrice,
                            _ProductDiscount, _ProductImage,
                            isWrapper, wrapperPricee, _ProductType, "false", "", "", pdfURL);
                    int aftersize = db.getProductCount();
                    int diffrence = aftersize - beforesize;
                    if (diffrence > 0) {
                        Toast.makeText(getApplicationContext(),
                                "Product Added Successfully in your CART. " + aftersize + " Item In CART.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Product already Added in your CART.", Toast.LENGTH_LONG).show();
                    }
                    setHeader(toolbar);
                    // The badge is forced visible after any attempt, because at least one row
                    // exists once the add has run.
                    imgcartCount.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("ITEM_NAME", _ProductName);
                    bundle.putString("Display_Type", _ProductType);
                    bundle.putString("Country", PlayerConstants._CountryCode);
                    FirebaseAddAnalytics.AddEventLog(EcomProductDetails.this, bundle, "ProductDetailsAddToCart");
                    // The analytics events run only if every step above them succeeded. Any
                    // exception ends the handler with no message.
                    AddFacebookEvent("ProductDetailsAddToCartClick", bundle, null);
                } catch (Exception ex) {
                }
            } else {
                Toast.makeText(getApplicationContext(), "Coming Soon.", Toast.LENGTH_LONG).show();
            }
        });

        TextView txtRateUs = findViewById(R.id.txtRateUs);
        txtRateUs.setOnClickListener(view19 -> {
            // Passes the product name and id with a fixed "Ecom" type to the rating screen.
            Intent intent = new Intent(EcomProductDetails.this, AddRating.class);
            intent.putExtra("productName", _ProductName);
            intent.putExtra("productId", ProductId);
            intent.putExtra("productType","Ecom");
            startActivity(intent);
        });
        ImageView shareFb = findViewById(R.id.shareFb);
        shareFb.setOnClickListener(v -> {
            // The share link carries the page key and ProductId as query values. The same text and
            // image go to both share targets; only the target string passed to CustomShare
            // differs.
            String shareGoogleUrl = "https://appdownload.devotional.example/MCMS2-P2/ibadat.aspx?p1=ecomproductdetails&p2="+ProductId+"&p3=&p4=";
            CustomShare("facebook", shareGoogleUrl, "" + _ProductName,
                    "Now you can book " + _ProductName + " from your mobile through Ibaadat App.Visit", "Now you can book " + _ProductName + " from your mobile through Ibaadat App.Visit", _ProductImage,pg1);
        });
        ImageView shareWA = findViewById(R.id.shareWA);
        shareWA.setOnClickListener(v -> {
            String shareGoogleUrl = "https://appdownload.devotional.example/MCMS2-P2/ibadat.aspx?p1=ecomproductdetails&p2="+ProductId+"&p3=&p4=";
            CustomShare("whatsapp", shareGoogleUrl, "" + _ProductName,
                    "Now you can book " + _ProductName + " from your mobile through Ibaadat App.Visit", "Now you can book " + _ProductName + " from your mobile through Ibaadat App.Visit", _ProductImage, pg1);
        });
        ImageView topicon = findViewById(R.id.topicon);
        topicon.setOnClickListener(v -> {
            Intent intent = new Intent(EcomProductDetails.this, IbaadatOfTheDay.class);
            // NEW_TASK together with CLEAR_TASK removes every screen in the task, so
            // IbaadatOfTheDay becomes the only one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        topCart = findViewById(R.id.settingicon);
        topCart.setOnClickListener(v -> {
            // SINGLE_TOP reuses an EcomProductCart that is already on top instead of stacking a
            // second copy.
            Intent intent = new Intent(EcomProductDetails.this, EcomProductCart.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        TextView txtNeedHelp = findViewById(R.id.txtNeedHelp);
        txtNeedHelp.setOnClickListener(view15 -> {
            // Builds a help dialog each time it is tapped. The dialog shows the product name, and
            // its views are looked up on the shown dialog because they exist only after show().
            LayoutInflater li = LayoutInflater.from(EcomProductDetails.this);
            View promptsView = li.inflate(R.layout.needhelp, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EcomProductDetails.this);
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(true);
            AlertDialog addRatingAlert = alertDialogBuilder.create();
            addRatingAlert.show();
            addRatingAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            addRatingAlert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtProductName = addRatingAlert.findViewById(R.id.txtProductName);
            txtProductName.setText(_ProductName);
            EditText txtName = addRatingAlert.findViewById(R.id.txtName);
            EditText txtMobile = addRatingAlert.findViewById(R.id.txtMobile);
            EditText prefix = addRatingAlert.findViewById(R.id.prefix);
            EditText txtEMail = addRatingAlert.findViewById(R.id.txtEMail);
            EditText txtQuery = addRatingAlert.findViewById(R.id.txtQuery);
            Button btnSubmit = addRatingAlert.findViewById(R.id.btnSubmit);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser mCurrentUser = mAuth.getCurrentUser();
            // Name and email are prefilled from the signed-in Firebase user when there is one.
            // Mobile, prefix and query always start empty.
            if (mCurrentUser != null) {
                txtName.setText(mCurrentUser.getDisplayName());
                txtEMail.setText(mCurrentUser.getEmail());
            }
            btnSubmit.setOnClickListener(view14 -> {
                String Name = txtName.getText().toString();
                String Mobile = txtMobile.getText().toString();
                String preToSend = prefix.getText().toString();
                String Email = txtEMail.getText().toString();
                String Query = txtQuery.getText().toString();
                // Fields are checked in a fixed order and only the first failing field gets an
                // error. The dialog stays open until every check passes.
                if (Name.length() < 3) {
                    txtName.setError("Required");
                } else if (Mobile.length() < 10) {
                    txtMobile.setError("Required");
                } else if (preToSend.length() < 2) {
                    prefix.setError("Required");
                } else if (Email.length() < 3) {
                    txtEMail.setError("Required");
                } else if (!Email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    txtEMail.setError("Valid Email");
                } else if (Query.length() < 3) {
                    txtQuery.setError("Required");
                } else {
                    addRatingAlert.dismiss();
                    String sendSubject = "IbaadatStore " + _ProductName;
                    // The prefix is joined to the number with no separator; for example "+1" and
                    // "1234567890" become "+11234567890".
                    Mobile = preToSend + Mobile;
                    SendQuery(sendSubject, Name, Mobile, Email, Query, pg1);
                    Toast.makeText(EcomProductDetails.this, "Thank you for your query. We will get back to you in 72hrs", Toast.LENGTH_LONG).show();
                    return;
                }
            });
        });
        final FrameLayout mAdView = findViewById(R.id.adView);
        // The banner is created in code, placed in the FrameLayout and sized by getAdSize before
        // loading. When ads are off, the container is hidden instead.
        if (IsGoogleAdsShowing()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adBanner = new AdView(this);
            adBanner.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mAdView.addView(adBanner);
            AdSize adSize = getAdSize(EcomProductDetails.this);
            adBanner.setAdSize(adSize);
            adBanner.loadAd(adRequest);
            adBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load hides the whole container, so no empty ad space remains.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        // Records a page-open event once per onCreate, separate from the reloads in onResume.
        bundle.putString("item_category", "IbaadatStoreProductDetailsOpen");
        AddFacebookEvent("IbaadatStoreProductDetailsOpen", bundle, null);
    }

    /**
     * Whether the description is currently expanded; read and flipped by the Read More handler.
     */
    boolean isTextViewClicked = false;

    @Override
    public void onResume() {
        // Both fetches start on every resume, including returns from the cart or the rating
        // screen, so prices, stock and reviews are reloaded each time. Each reload rebuilds the
        // spinners and pager from scratch.
        GetProductDetails();
        GetReviewData();
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    @Override
    public void onPause() {
        // Pauses rather than releases, so the open video dialog can continue when onResume calls
        // play().
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            // Released and cleared here so the player does not outlive the activity if its dialog
            // was never closed.
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs the product request on the thread pool. On a good reply it overwrites every product
     * field and rebuilds the UI from it.
     */
    private void GetProductDetails() {
        @SuppressLint("StaticFieldLeak")
        class GetSearchData extends AsyncTask<String, Void, String> {
            final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();
            private HashMap<String, String> map;
            String Mainresult = "";
            @Override
            protected void onPreExecute() {
                // Both buttons are hidden while loading and become visible again only after a
                // reply parses, so neither can act on fields from an unfinished load.
                pg1.setVisibility(View.VISIBLE);
                btnBuyNow.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.GONE);
            }
            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    // The JSON body is built by string concatenation, with a fixed appDevId value
                    // and the saved UserId.
                    String json = "{\"appDevId\":\"" + "23" + "\",\"userId\":\"" + UserId + "\",\"productId\":\"" + ProductId + "\"}";
                    Mainresult = webservice.invokeHelloWorldWS(json, "wsDev_GetEcomProductDetails", "json");
                } catch (Exception ex) {
                }
                // The reply is kept in Mainresult, not in the return value. If the call throws,
                // Mainresult stays empty.
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                // The loader is hidden before parsing, so it also clears when the reply is empty
                // or malformed. A parse failure jumps to the catch, which skips every later step,
                // including showing the buttons.
                pg1.setVisibility(View.GONE);
                try {
                    JSONObject jsonRootObject = new JSONObject(Mainresult);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("ProductData");
                    JSONArray jsonArrayDetails = jsonRootObject.getJSONArray("ProductDetails");
                    // Only the first ProductData entry is read. ProductDetails holds the option,
                    // image and extra entries handled in the loop below.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    _ProductName = jsonObject.getString("productName");
                    _ProductDiscount = jsonObject.getString("productDiscount");
                    _ProductPrice = jsonObject.getString("productPrice");
                    _ProductDiscountPrice = jsonObject.getString("productDiscountPrice");
                    _ProductImage = jsonObject.getString("productImage");
                    _ProductType = jsonObject.getString("productType");
                    topHeader.setText(jsonObject.getString("songName"));
                    _ProductPaytmCashback = jsonObject.getString("productPaytmCashback");
                    String IsOutOfStock  = jsonObject.getString("isOutOfStock");
                    TextView txtCashback = findViewById(R.id.txtCashbackDisc);
                    // The cashback row shows only for a non-empty value that is neither "0" nor
                    // the text "null"; for example "5" shows "5%".
                    if (!_ProductPaytmCashback.equals("0") && !_ProductPaytmCashback.equals("null") && _ProductPaytmCashback.length() >= 1) {
                        txtCashback.setText(_ProductPaytmCashback + "%");
                        patmrelative.setVisibility(View.VISIBLE);
                        txtCashback.setText(_ProductPaytmCashback + "%");
                    } else {
                        patmrelative.setVisibility(View.GONE);
                    }
                    txtProductName.setText(jsonObject.getString("productName"));
                    txtProductDiscount.setText(" " + _ProductDiscount + "% OFF");
                    txtProductPrice.setText("Rs." + _ProductPrice);
                    txtProductDisountPrice.setText("Rs." + _ProductDiscountPrice);
                    // The list price is struck through so it reads as the price before discount.
                    txtProductPrice.setPaintFlags(txtProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The description is parsed as HTML only when it contains a "<b>" tag;
                    // otherwise it is shown as plain text.
                    if(jsonObject.getString("productDescription").contains("<b>")) {
                        txtProductDetails.setText(Html.fromHtml(jsonObject.getString("productDescription")));
                    }else{
                        txtProductDetails.setText(jsonObject.getString("productDescription"));
                    }
                    // For this one hard-coded id, 70 is added to the discounted price and stored
                    // as both prices. For example, "500" becomes "570" and the label reads "Rs.570
                    // ( Rs.500 + Shipping Charges  Rs.70)". Because the fields are reread on every
                    // fetch, the 70 is never added twice.
                    if (jsonObject.getString("songId").equals("247734")) {
                        txtFreeShipping.setVisibility(View.GONE);
                        int val = Integer.parseInt(_ProductDiscountPrice) + 70;
                        _ProductPrice = String.valueOf(val);
                        txtProductDisountPrice.setText("Rs." + val + " ( Rs." + _ProductDiscountPrice + " + Shipping Charges  Rs.70)");
                        _ProductDiscountPrice = String.valueOf(val);
                    }
                    TextView txtMRP = findViewById(R.id.lblMRP);
                    // A "0" discount hides the percent label, the struck price and the MRP label,
                    // leaving only the selling price.
                    if (_ProductDiscount.equals("0")) {
                        txtProductDiscount.setVisibility(View.GONE);
                        txtProductPrice.setVisibility(View.GONE);
                        txtMRP.setVisibility(View.GONE);
                    } else {
                        txtProductDiscount.setVisibility(View.VISIBLE);
                        txtProductPrice.setVisibility(View.VISIBLE);
                        txtMRP.setVisibility(View.VISIBLE);
                    }

                    // Only a product type of exactly "T Shirt" shows the size chart link.
                    if (_ProductType.equals("T Shirt")) {
                        txtSizeChart.setVisibility(View.VISIBLE);
                    } else {
                        txtSizeChart.setVisibility(View.GONE);
                    }

                    // Each option list begins with its placeholder word, which the cart handlers
                    // later turn into an empty option if it is still selected.
                    ArrayList<String> sizelist = new ArrayList<>();
                    sizelist.add("Size");
                    ArrayList<String> colorlist = new ArrayList<>();
                    colorlist.add("Color");
                    ArrayList<String> imageslist = new ArrayList<>();

                    ArrayList<String> companylist = new ArrayList<>();
                    companylist.add("Company");
                    ArrayList<String> modellist = new ArrayList<>();
                    modellist.add("Model");
                    ArrayList<String> rawmodellist = new ArrayList<>();
                    // Each detail is sorted by its detailsType. Image entries are collected in
                    // order, while a later DistinctImage entry replaces an earlier one.
                    for (int i = 0; i < jsonArrayDetails.length(); i++) {
                        JSONObject jsonObjectDetails = jsonArrayDetails.getJSONObject(i);
                        String detailsType = jsonObjectDetails.getString("detailsType");
                        if (detailsType.equals("Size")) {
                            sizelist.add(jsonObjectDetails.getString("detailsTypeValue"));
                        } else if (detailsType.equals("Color")) {
                            colorlist.add(jsonObjectDetails.getString("detailsTypeValue"));
                        } else if (detailsType.equals("Image")) {
                            imageslist.add(jsonObjectDetails.getString("detailsTypeValue"));
                        } else if (detailsType.equals("Company")) {
                            companylist.add(jsonObjectDetails.getString("detailsTypeValue"));
                        } else if (detailsType.equals("Model")) {
                            rawmodellist.add(jsonObjectDetails.getString("detailsTypeValue"));
                        } else if (detailsType.equals("DistinctImage")) {
                            DistinctImage = jsonObjectDetails.getString("detailsTypeValue");
                        }
                        // Wrapper and DownloadPDF are tested separately from the chain above; no
                        // earlier branch matches those types, so the split does not change the
                        // result.
                        if (detailsType.equals("Wrapper")) {
                            _wrapperPrice = jsonObjectDetails.getString("detailsTypeValue");
                        }
                        if (detailsType.equals("DownloadPDF")) {
                            isPDFBook = true;
                            pdfURL = jsonObjectDetails.getString("detailsTypeValue");
                        }
                    }
                    // The gift-wrap box shows only for a non-empty price other than "0", labelled
                    // with that price.
                    if (_wrapperPrice.length() > 0 && !_wrapperPrice.equals("0")) {
                        rdbWrap.setVisibility(View.VISIBLE);
                        rdbWrap.setText("Gift Wrap @ Rs." + _wrapperPrice);
                    } else {
                        rdbWrap.setVisibility(View.GONE);
                    }
                    // These arrays back the spinners and their listeners, which index them by the
                    // spinner position.
                    sizeeArray = new String[sizelist.size()];
                    sizeeArray = sizelist.toArray(sizeeArray);
                    companyArray = new String[companylist.size()];
                    companyArray = companylist.toArray(companyArray);
                    colorArray = new String[colorlist.size()];
                    colorArray = colorlist.toArray(colorArray);
                    modelArray = new String[modellist.size()];
                    modelArray = modellist.toArray(modelArray);
                    rawmodelArray = new String[rawmodellist.size()];
                    rawmodelArray = rawmodellist.toArray(rawmodelArray);

                    // These local adapters share a name with the colorArray field, so the field
                    // has to be reached through EcomProductDetails.this below.
                    ArrayAdapter<String> sizeArray, colorArray;
                    // A mobile cover reuses both spinners: the size spinner lists companies and
                    // the color spinner starts with only the "Model" placeholder until a company
                    // is picked.
                    if (_ProductType.equals("Mobile Cover")) {
                        sizeArray = new ArrayAdapter<>(EcomProductDetails.this, R.layout.spinner_layout, companyArray);
                        colorArray = new ArrayAdapter<>(EcomProductDetails.this, R.layout.spinner_layout, modelArray);
                    } else {
                        sizeArray = new ArrayAdapter<>(EcomProductDetails.this, R.layout.spinner_layout, sizeeArray);
                        colorArray = new ArrayAdapter<>(EcomProductDetails.this, R.layout.spinner_layout, EcomProductDetails.this.colorArray);
                    }
                    sizeArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinSize.setAdapter(sizeArray);
                    colorArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinColor.setAdapter(colorArray);
                    // The listeners are attached after the adapters, so they always index the
                    // arrays just built.
                    spinSize.setOnItemSelectedListener(new SizeSpinner());
                    spinColor.setOnItemSelectedListener(new ColorSpinner());
                    // The pager first shows all Image entries; ColorSpinner may later replace it
                    // with images for one color.
                    pager.setAdapter(new myPagerAdapter1(EcomProductDetails.this, imageslist));
                    // This is the only place the buttons reappear, and the out-of-stock and PDF
                    // checks below may still hide or relabel them.
                    btnBuyNow.setVisibility(View.VISIBLE);
                    btnAddToCart.setVisibility(View.VISIBLE);

                    if(IsOutOfStock.equals("true")) {
                        btnAddToCart.setVisibility(View.GONE);
                        btnBuyNow.setVisibility(View.GONE);
                        txtinstock.setText("Out Of Stock");
                        // Out of stock hides both buttons and turns the stock label red.
                        txtinstock.setTextColor(getResources().getColor(R.color.red));
                    }
                    if (db.getProductCount() > 0) {
                        imgcartCount.setVisibility(View.VISIBLE);
                    } else {
                        imgcartCount.setVisibility(View.INVISIBLE);
                    }
                    // A book relabels the description and Buy Now and hides the shipping note and
                    // cart icon.
                    if(isPDFBook) {
                        pdetails.setText("About this book");
                        txtFreeShipping.setVisibility(View.GONE);
                        topCart.setVisibility(View.GONE);
                        btnBuyNow.setText("Download Now");
                    }
                    // A discounted price of "0" hides both the discount label and the price line.
                    if(_ProductDiscountPrice.equals("0")) {
                        txtProductDiscount.setVisibility(View.GONE);
                        txtProductDisountPrice.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
        }
        GetSearchData al = new GetSearchData();
        al.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Loads ratings for this product on the thread pool. ShowTrending always runs after the reply
     * is handled, whether or not the reply parsed.
     */
    private void GetReviewData() {
        @SuppressLint("StaticFieldLeak")
        class GetSearchData extends AsyncTask<String, Void, String> {
            final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();
            String serachresult = "";
            final String MY_PREFS_NAME = "MyPrefsFile";
            private final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

            @Override
            protected void onPreExecute() {
                // Shows the same loader as the product fetch, but this task never hides it again.
                pg1.setVisibility(View.VISIBLE);
            }
            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String UserId = prefs.getString("UserId", "");
                    // Unlike the product request, the appDevId here comes from the app_id string
                    // resource, and the rating type is fixed to "Ecom".
                    String json = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"productId\":\"" + ProductId + "\",\"ratingType\":\"Ecom\"}";
                    serachresult = webservice.invokeHelloWorldWS(json, "wsDev_GetProductRating", "json");
                } catch (Exception ex) {
                }
                return null;
            }
            @Override
            protected void onPostExecute(String msg) {
                try {
                    JSONObject jsonRootObject = new JSONObject(serachresult);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("Result");
                    // The first Result entry supplies the overall rating and total count. It is
                    // also listed as a review by the loop, because the loop starts at index 0.
                    JSONObject jsonObjectRating = jsonArray.getJSONObject(0);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map;
                        map = new HashMap<String, String>();
                        map.put("Rating", jsonObject.getString("rating"));
                        map.put("Header", jsonObject.getString("ratingTitle"));
                        map.put("Body", jsonObject.getString("ratingReview"));
                        // The customer line joins "By:", the user name, three spaces and the
                        // rating date into one string.
                        map.put("Customer", "By:" + jsonObject.getString("userName") + "   " + jsonObject.getString("ratingDate"));
                        al_smiles_list.add(map);
                    }
                    // An empty Result array throws at getJSONObject(0) above, so the rating bar,
                    // count and list keep their previous state.
                    defaultRatingBar.setRating(Float.parseFloat(jsonObjectRating.getString("overallRating")));
                    txtTotalUserCount.setText(" " + jsonObjectRating.getString("totolReview") + " user ratings");
                    ReviewAdapter objHomeAdapter = new ReviewAdapter(EcomProductDetails.this, al_smiles_list);
                    Context context = getApplicationContext();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    reviewList.setLayoutManager(layoutManager);
                    reviewList.setItemAnimator(new DefaultItemAnimator());
                    reviewList.setAdapter(objHomeAdapter);
                } catch (Exception ex) {

                }
                // Placed after the catch so the trending list is filled even when the rating reply
                // is missing or malformed.
                ShowTrending();
            }
        }
        GetSearchData al = new GetSearchData();
        al.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the trending list from a JSON string cached in PlayerConstants rather than from a new
     * request. Any parse or lookup failure leaves the list unset.
     */
    void ShowTrending()
    {
        try {
            JSONObject jsonRootObject = new JSONObject(PlayerConstants.UAT_ServiceResultUtililty);
            RecyclerView trendinglist = findViewById(R.id.trendinglist);
            JSONArray jargrp = jsonRootObject.getJSONArray("TrendingData");
            TrendingAdapter TA = new TrendingAdapter();
            // listdata is an inner class of TrendingAdapter, so it is created through an outer
            // instance with TA.new.
            TrendingAdapter.listdata objchannel = TA.new listdata(EcomProductDetails.this, false, jargrp);
            // Nested scrolling is turned off so the list scrolls as part of the page's
            // NestedScrollView.
            RecyclerView.LayoutManager recyoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            trendinglist.setLayoutManager(recyoutManager);
            trendinglist.setNestedScrollingEnabled(false);
            trendinglist.setItemAnimator(new DefaultItemAnimator());
            trendinglist.setAdapter(objchannel);
        } catch (Exception ex) {
        }
    }

    /**
     * Pages over image entries. A plain entry is one image URL; an entry holding a comma is a
     * thumbnail and video URL pair, so its page shows the thumbnail with a play icon.
     */
    class myPagerAdapter1 extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> bannerdata = new ArrayList<String>();
        public myPagerAdapter1(Context context, ArrayList<String> packs) {
            this.mContext = context;
            this.bannerdata = packs;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return bannerdata.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The casts here and in destroyItem require the root of the ecomscroller layout to be
            // a ConstraintLayout.
            return view == ((ConstraintLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.ecomscroller, container, false);
            TextView txtCount = itemView.findViewById(R.id.view_pager_index);
            final ImageView imgProduct = itemView.findViewById(R.id.imageView);
            final ImageView playIcon = itemView.findViewById(R.id.playIcon);

            playIcon.setVisibility(View.GONE);
            // Entries of the form "thumbnail,videoUrl" are videos
            if (bannerdata.get(position).contains(",")) {
                // The part before the first comma is the thumbnail URL.
                Glide.with(mContext).load(bannerdata.get(position).split(",")[0]).into(imgProduct);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mContext).load(bannerdata.get(position)).into(imgProduct);
            }
            container.addView(itemView);
            // The counter is one-based; for example the first of three pages shows "1/3".
            txtCount.setText((position + 1) + "/" + bannerdata.size());
            imgProduct.setOnClickListener(v -> {
                try {
                    // An image page opens a full-screen zoom dialog and a video page opens the
                    // player dialog. Any exception while building either is swallowed, and nothing
                    // opens.
                    if (!bannerdata.get(position).contains(",")) {
                        LayoutInflater li = LayoutInflater.from(EcomProductDetails.this);
                        View promptsView = li.inflate(R.layout.zoomalert, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EcomProductDetails.this);
                        alertDialogBuilder.setView(promptsView);
                        alertDialogBuilder.setCancelable(true);
                        AlertDialog addRatingAlert = alertDialogBuilder.create();
                        addRatingAlert.show();
                        addRatingAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        addRatingAlert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        final ImageView view = addRatingAlert.findViewById(R.id.photo_view);
                        final ImageView imgClose = addRatingAlert.findViewById(R.id.imgClose);
                        view.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(bannerdata.get(position)).into(view);
                        // Tapping the zoomable image hides it and the close icon but leaves the
                        // dialog open; the close icon hides both and dismisses the dialog.
                        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(view);
                        photoViewAttacher.setZoomable(true);
                        photoViewAttacher.setOnViewTapListener((view1, v1, v2) -> {
                            view.setVisibility(View.GONE);
                            imgClose.setVisibility(View.GONE);
                        });
                        photoViewAttacher.update();
                        imgClose.setOnClickListener(v1 -> {
                            view.setVisibility(View.GONE);
                            imgClose.setVisibility(View.GONE);
                            addRatingAlert.dismiss();
                        });
                    } else {
                        LayoutInflater li = LayoutInflater.from(EcomProductDetails.this);
                        View promptsView = li.inflate(R.layout.alertvideoplay, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EcomProductDetails.this);
                        alertDialogBuilder.setView(promptsView);

                        // The video dialog cannot be cancelled with back or an outside tap. Its
                        // close button is therefore the only way out. The player is also paused
                        // and resumed with the screen and released when the screen is destroyed.
                        alertDialogBuilder.setCancelable(false);
                        AlertDialog addRatingAlert = alertDialogBuilder.create();
                        addRatingAlert.show();

                        final ImageView imgClose = addRatingAlert.findViewById(R.id.imgClose);

                        // The part after the first comma is the video URL.
                        String videoUrl = bannerdata.get(position).split(",")[1];
                        // A new player is built on each tap and stored in videoPlayer, so the
                        // activity's lifecycle methods can pause, resume or release it.
                        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(EcomProductDetails.this).build();
                        videoPlayer = exoPlayer;
                        PlayerView playerView = addRatingAlert.findViewById(R.id.player_view);
                        playerView.setPlayer(exoPlayer);
                        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                        exoPlayer.setMediaItem(mediaItem);
                        exoPlayer.prepare();
                        exoPlayer.play();
                        // Closing stops and releases this player and clears the field, so onPause
                        // and onDestroy skip a player that is already released.
                        imgClose.setOnClickListener(v1 -> {
                            exoPlayer.stop();
                            exoPlayer.release();
                            videoPlayer = null;
                            imgClose.setVisibility(View.GONE);
                            addRatingAlert.dismiss();
                        });
                    }
                }catch (Exception ex) {

                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((ConstraintLayout) object);
        }
    }

    /**
     * Binds review maps built by GetReviewData, using the Rating, Header, Body and Customer keys,
     * to rows of the review layout.
     */
    class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<HashMap<String, String>> data;
        String categoryId;
        public ReviewAdapter(Context mContext,
                             ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviewlayout, parent, false);
            return new MViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MViewHolder holder1 = (MViewHolder) holder;
            // The rating is followed by a star character; for example "4" shows as "4 ☆".
            holder1.txtRating.setText(data.get(position).get("Rating") +" \u2606");
            holder1.txtHeader.setText(data.get(position).get("Header"));
            holder1.txtBody.setText(data.get(position).get("Body"));
            holder1.txtCustomerInfo.setText(data.get(position).get("Customer"));
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
        public class MViewHolder extends RecyclerView.ViewHolder {
            TextView txtBody;
            TextView txtHeader;
            TextView txtCustomerInfo;
            TextView txtRating;
            public MViewHolder(View view) {
                super(view);
                this.txtRating = view.findViewById(R.id.txtRating);
                this.txtHeader = view.findViewById(R.id.txtHeader);
                this.txtBody = view.findViewById(R.id.txtBody);
                this.txtCustomerInfo = view.findViewById(R.id.txtCustomerInfo);
            }
        }
    }

    /**
     * Records the chosen size. For a mobile cover it records the company instead and rebuilds the
     * model spinner for that company.
     */
    class SizeSpinner implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (_ProductType.equals("Mobile Cover")) {
                _ProductSize = companyArray[pos];
                // Raw model data holds "company=model1,model2" entries separated by '*'
                String[] arrayofcolor = rawmodelArray[0].split("\\*");
                String picerModel = "";
                for (int i = 0; i < arrayofcolor.length; i++) {
                    // Each entry is trimmed before matching on the company name followed by "=".
                    // The loop does not stop early, so the last match wins.
                    if (arrayofcolor[i].trim().startsWith(_ProductSize + "=")) {
                        picerModel = arrayofcolor[i];
                    }
                }
                if (picerModel.length() > 0) {
                    String[] productArray = picerModel.split("=");
                    // For example, the entry "B=m3,m4" with company "B" gives the models m3 and
                    // m4. This replacement list has no "Model" placeholder, so the first real
                    // model starts selected. If no entry matches, the model spinner keeps its
                    // previous list.
                    modelArray = productArray[1].split(",");
                    ArrayAdapter<String> colorArray = new ArrayAdapter<>(EcomProductDetails.this, R.layout.spinner_layout, modelArray);
                    colorArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinColor.setAdapter(colorArray);
                }
            } else {
                // Spinner positions match the array because index 0 holds the "Size" placeholder.
                _ProductSize = sizeeArray[pos];
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Records the chosen color, or the chosen model for a mobile cover. When distinct images are
     * available, it also switches the pager to the images of that choice.
     */
    class ColorSpinner implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (_ProductType.equals("Mobile Cover")) {
                // modelArray may by now be the company-specific list set by SizeSpinner, which
                // matches the adapter currently on the spinner.
                _ProductColor = modelArray[pos];
            } else {
                _ProductColor = colorArray[pos];
            }
            try {
                // A string of length 0 or 1 is skipped, so the pager keeps whatever images it
                // currently shows.
                if (DistinctImage.length() > 1) {
                    // Distinct images hold "color=img1,img2" entries separated by '*'
                    String[] secondList = DistinctImage.split("\\*");
                    String keyImage = "";
                    for (int i = 0; i < secondList.length; i++) {
                        // Entries are trimmed before matching on the chosen value followed by "=",
                        // and the last match wins. The placeholder "Color" matches nothing unless
                        // an entry is keyed by that word.
                        if (secondList[i].trim().startsWith(_ProductColor + "=")) {
                            keyImage = secondList[i];
                        }
                    }
                    if (keyImage.length() > 0) {
                        String[] ColorImage = keyImage.split("=");
                        // Each image URL is trimmed, so spaces after the commas do not reach
                        // Glide. For example, "red=u1, u2" gives u1 and u2.
                        String[] imageList = ColorImage[1].split(",");
                        ArrayList<String> imagesArray = new ArrayList<>();
                        for (int i = 0; i < imageList.length; i++) {
                            imagesArray.add(imageList[i].trim());
                        }
                        // A new adapter replaces the pager contents and restarts the page count
                        // for the selected color.
                        pager.setAdapter(new myPagerAdapter1(EcomProductDetails.this, imagesArray));
                    }
                }
            } catch (Exception ex) {
            }
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
