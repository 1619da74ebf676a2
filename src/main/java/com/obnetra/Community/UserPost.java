/*
 * Shows the signed-in user's own community posts with their total like, comment and share counts,
 * and lets the user open, share, delete or report a post. onCreate applies the stored theme and
 * language before inflating the layout and reads the stored user id, name and email. BindList then
 * wires the adapter callbacks and calls BindData, which fetches the posts and replaces
 * verticalList. Sign-in runs from RegisterUser through onActivityResult and GetFirebaseToken to
 * AddUser, which stores the server user id under PostUserId in the MyPrefsFile preferences. Every
 * click handler finds its post by adapter position in verticalList, so that list and the adapter's
 * rows are expected to match.
 */
package com.obnetra.Community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.CallbackManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obnetra.BaseActivity;
import com.obnetra.PlayerConstants;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;
import com.obnetra.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPost extends BaseActivity {
    /**
     * Server-side id of the signed-in user. "0", the stored default, means no account is
     * registered yet, and it is sent as-is in the list request.
     */
    String PostUserId = "";
    /**
     * Request code that ties FirebaseUI sign-in results back to onActivityResult. Each of the
     * three sign-in buttons uses it.
     */
    private static final int RC_SIGN_IN = 9001;
    String PostUserName,PostUserEmail;

    RecyclerView listFeed;

    RecyclerView.LayoutManager mLayoutManager;
    SharedPreferences userid_pref;
    /**
     * Rows for the adapter. Each element is a HashMap<String,String> built in BindData, and the
     * handlers cast it back by position. BindData swaps in a new list object, so references taken
     * earlier no longer follow later loads.
     */
    ArrayList<Object> verticalList = new ArrayList<>();
    boolean isLoading = false;
    private ShimmerFrameLayout mShimmerViewContainer;
    private PostonClickInterface postClickInterface;
    /**
     * Holds whichever delete, progress or result dialog was created last. The delete flow
     * overwrites it several times, so isShowing and dismiss act on the most recent one.
     */
    AlertDialog progressAlert;
    private SwipeRefreshLayout swipeView;
    PostFeedAdapter postFeedAdapter;
    /**
     * The most recent web service request. Each load, delete or report replaces it.
     */
    AsyncCommonClass loadData;
    TextView txtUserLike,txtUserComment,txtUseShare;

    /**
     * Facebook login callback registry. onActivityResult forwards every result to it.
     */
    CallbackManager callbackManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are read and applied before super.onCreate and setContentView, so the
        // inflated layout picks up both. A theme value other than white or black leaves the theme
        // unchanged.
        userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
//---Add Theme------
        String themeName = userid_pref.getString("CommunityTheme", "white");
        switch (themeName) {
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
                break;
        }
        String languageName = userid_pref.getString("lang", "en");
        // Each case sets the default locale and updates the resource configuration, so strings
        // loaded afterwards, including those inflated by setContentView, come from that language.
        // Any other value, including the default en, changes nothing.
        switch (languageName) {
            case "hi":
                Locale locale_hi = new Locale("hi");
                Locale.setDefault(locale_hi);
                Configuration config_hi = new Configuration();
                config_hi.getLocales();
                config_hi.locale = locale_hi;
                getResources().updateConfiguration(config_hi, getResources().getDisplayMetrics());
                break;
            case "ar":
                Locale locale_ar = new Locale("ar");
                Locale.setDefault(locale_ar);
                Configuration config_ar = new Configuration();
                config_ar.locale = locale_ar;
                getResources().updateConfiguration(config_ar, getResources().getDisplayMetrics());
                break;
            case "ur":
                Locale locale_ur = new Locale("ur");
                Locale.setDefault(locale_ur);
                Configuration config_ur = new Configuration();
                config_ur.locale = locale_ur;
                getResources().updateConfiguration(config_ur, getResources().getDisplayMetrics());
                break;
            case "bn":
                Locale locale_bn = new Locale("bn");
                Locale.setDefault(locale_bn);
                Configuration config_bn = new Configuration();
                config_bn.locale = locale_bn;
                getResources().updateConfiguration(config_bn, getResources().getDisplayMetrics());
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);

        TopBarBackClick();

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.myactivitypost);
        TextView txtProfile = findViewById(R.id.profile);
        txtProfile.setVisibility(View.VISIBLE);

        callbackManager = CallbackManager.Factory.create();


        ImageView topicon = findViewById(R.id.topicon);
        topicon.setOnClickListener(view -> {
            Intent intent = new Intent(UserPost.this, MasterPost.class);
            // Clearing the task leaves MasterPost as the only activity, so Back from there does
            // not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // An id of "0" marks an unregistered user. Name and email fall back to empty strings.
        PostUserId = userid_pref.getString("PostUserId", "0");
        PostUserName = userid_pref.getString("PostUserName", "");
        PostUserEmail = userid_pref.getString("PostUserEmail", "");

        listFeed = findViewById(R.id.listFeed);
        txtUserComment = findViewById(R.id.txtUserComment);
        txtUserLike = findViewById(R.id.txtUserLike);
        txtUseShare = findViewById(R.id.txtUseShare);

        // The profile view shows a drawable instead of text. Which drawable is used depends on the
        // stored id and name.
        if (PostUserId.equals("0")) {
            txtProfile.setText("");
            txtProfile.setBackground(getResources().getDrawable(R.drawable.com_facebook_profile_picture_blank_square));
        } else {
            // A non-empty stored name counts as a signed-in profile and gets the
            // info icon. Otherwise the blank picture is shown.
            if (PostUserName.length() > 0) {
                txtProfile.setText("");
                txtProfile.setBackground(getResources().getDrawable(R.drawable.ic_baseline_info_24));
            } else {
                txtProfile.setText("");
                txtProfile.setBackground(getResources().getDrawable(R.drawable.com_facebook_profile_picture_blank_square));
            }
        }
        txtProfile.setOnClickListener(view -> {
            // The id is re-read on each click because AddUser stores it in the background after
            // sign-in, possibly after onCreate has run. Once an id exists, a click does nothing.
            PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                RegisterUser();
            }
        });
        // BindList needs listFeed, which is looked up above, and it also starts the first data
        // load.
        BindList();

            // This is an ad
            final FrameLayout mAdView = findViewById(R.id.adView);
            // The ad container stays hidden for users with a valid coupon or subscription, or when
            // no billing client exists.
            if (IsGoogleAdsShowing()) {
                AdView adView = new AdView(this);
                final AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                mAdView.addView(adView);
                // The size is set before loadAd, because the ads library needs a size before the
                // first load.
                adView.setAdSize(getAdSize(this));
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hiding the container on a failed load removes the empty banner space.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }


        @Override
        public Boolean IsGoogleAdsShowing () {
            // Ads show only when no valid coupon and no in-app subscription are active and a
            // billing client exists. All three values are static fields of PlayerConstants.
            return !PlayerConstants.isSubCouponValid && !PlayerConstants.isIABSubscribed && PlayerConstants.mBilling_Client != null;

        }

        @Override
        public AdSize getAdSize (Context context){
            // Determine the screen width to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the pixel width to density-independent units for the adaptive banner.
            // Example: 1080 px at density 2.625 gives 411.43, which the cast truncates to 411.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
        }


        /**
         * Shows a sign-in chooser. Each button starts FirebaseUI sign-in for one provider and
         * closes the chooser, and the outcome arrives in onActivityResult under RC_SIGN_IN.
         */
        private void RegisterUser () {
            LayoutInflater factory = LayoutInflater.from(UserPost.this);
            final View deleteDialogView = factory.inflate(R.layout.loginalert, null);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(deleteDialogView);
            // Not cancelable, so the chooser closes only through one of its buttons or the guest
            // link.
            dialog.setCancelable(false);
            AlertDialog alertDialog = dialog.create();
            // show() comes before the findViewById calls below because the buttons are looked up
            // through the dialog. The transparent window background lets the custom layout's own
            // shape show.
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            Button btngoogleLogin = alertDialog.findViewById(R.id.btngoogleLogin);
            btngoogleLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.MyMaterialTheme).build(), RC_SIGN_IN);
                alertDialog.dismiss();
            });

            Button btnfacebooklogin = alertDialog.findViewById(R.id.btnfacebooklogin);
            // The Facebook button is hidden, so its listener only runs if the button is made
            // visible again.
            btnfacebooklogin.setVisibility(View.GONE);
            btnfacebooklogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.MyMaterialTheme).build(), RC_SIGN_IN);
                alertDialog.dismiss();
            });
            Button btnEmailLogin = alertDialog.findViewById(R.id.btnEmailLogin);
            btnEmailLogin.setOnClickListener(view -> {
                List<AuthUI.IdpConfig> providers = new ArrayList<>();
                providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
                // The email provider uses a different theme from the Google and Facebook flows.
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers)
                        .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false).setTheme(R.style.FirebaseLoginTheme).build(), RC_SIGN_IN);
                alertDialog.dismiss();
            });

            TextView guestlogin = alertDialog.findViewById(R.id.guestlogin);
            // The guest choice does not sign in. It only shows a message and closes the chooser,
            // so PostUserId stays at "0".
            guestlogin.setOnClickListener(view -> {
                Toast.makeText(UserPost.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            });

        }

        void BindList () {
            // Adapter callbacks receive an adapter position, which indexes verticalList directly.
            // The comment, like and report callbacks do nothing here, and both deleting and
            // reporting go through setDeleteClick.
            postClickInterface = new PostonClickInterface() {
                @Override
                public void setShareClick(int position) {
                    CustomShare(position);
                }

                @Override
                public void setBodyClick(int position) {
                    // The cast relies on BindData storing only HashMap entries.
                    HashMap<String, String> res = (HashMap<String, String>) verticalList.get(position);
                    if (res != null) {
                        String PostId = res.get("postId");
                        // Only the post id is passed on in the intent.
                        startActivity(new Intent(UserPost.this, PostDetails.class).putExtra("postId", PostId));
                    }
                }

                @Override
                public void setLoginClick(int position) {
                    Toast.makeText(UserPost.this, "Unable to process without login", Toast.LENGTH_SHORT).show();
                    // Shows the message first, then the sign-in chooser.
                    RegisterUser();
                }

                @Override
                public void setCommentClick(int position) {

                }

                @Override
                public void setDeleteClick(int postionn) {
                    DeletePost(postionn);
                }

                @Override
                public void setLikeClick(int postionn) {
                }

                @Override
                public void setMarkOffensiveClick(int position) {

                }
            };
            mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
            mShimmerViewContainer.startShimmerAnimation();
            swipeView = findViewById(R.id.swipe_viewfeed);

            // Pull-to-refresh reloads everything through BindData, which also stops the refresh
            // spinner.
            swipeView.setOnRefreshListener(() -> {
                BindData();
            });

            swipeView.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.YELLOW, android.graphics.Color.GREEN);
            // The trigger distance is in pixels, so a 20 px pull starts a refresh.
            swipeView.setDistanceToTriggerSync(20);
            swipeView.setSize(SwipeRefreshLayout.DEFAULT);

            // The adapter starts with the current verticalList object. Later loads hand it the new
            // list through updateList.
            postFeedAdapter = new PostFeedAdapter(UserPost.this, verticalList, postClickInterface);
            String LanguageShow = userid_pref.getString("lang", "en");
            // The adapter receives the stored language code, defaulting to en.
            postFeedAdapter.setResources(UserPost.this, LanguageShow);

            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            listFeed.setLayoutManager(mLayoutManager);
            listFeed.setItemAnimator(new DefaultItemAnimator());
            listFeed.setAdapter(postFeedAdapter);
            postFeedAdapter.notifyDataSetChanged();
            // BindData must run after the adapter, the swipe view and the shimmer are set up
            // above, because it uses all three.
            BindData();
        }

        private void BindData () {
            // Clearing and notifying first empties the visible rows, while the shimmer placeholder
            // shows during the request.
            verticalList.clear();
            postFeedAdapter.notifyDataSetChanged();
            // The refresh spinner stops at once, and the shimmer shows progress instead.
            swipeView.setRefreshing(false);
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            String LanguageShow = userid_pref.getString("lang", "en");
            // The request body carries the app id and the user id, and an unregistered user sends
            // "0". Example: app id A and user 15 give {"appDevId":"A","userId":"15"}.
            String JsonBody = "{\"appDevId\":\"" + getResources().getString(R.string.app_id) + "\",\"userId\":\"" + PostUserId + "\"}";
            loadData = new AsyncCommonClass(JsonBody, "wsCommunity_GetUserPost");
            loadData.execute();
            loadData.setListener(result -> {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray listResult = jsonObject.getJSONArray("Result");
                    JSONArray listResultCount = jsonObject.getJSONArray("ResultCount");
                    // A new list object replaces the shared one. The adapter sees it only after
                    // updateList below.
                    verticalList = new ArrayList<>();
                    if (listResultCount != null) {
                        // Only the first entry of ResultCount is read. A missing key or malformed
                        // response throws into the catch below. In that case the shimmer
                        // stops, a message is shown, the counters are not updated, and the list
                        // stays as cleared at the start.
                        JSONObject jPostOBJ = listResultCount.getJSONObject(0);
                        String userLikeCount = jPostOBJ.getString("userLikeCount");
                        String userCommentCount = jPostOBJ.getString("userCommentCount");
                        String userShareCount = jPostOBJ.getString("userShareCount");

                        txtUseShare.setText(userShareCount);
                        txtUserLike.setText(userLikeCount);
                        txtUserComment.setText(userCommentCount);
                    }

                    // Each post becomes a map of 13 string fields. A single missing key throws and
                    // ends the whole load in the catch.
                    for (int i = 0; i < listResult.length(); i++) {
                        JSONObject jPostOBJ = listResult.getJSONObject(i);

                        HashMap<String, String> hashpostMap = new HashMap<>();

                        String postId = jPostOBJ.getString("postId");
                        String userId = jPostOBJ.getString("userId");
                        String postBody = jPostOBJ.getString("postBody");
                        String likeCount = jPostOBJ.getString("likeCount");
                        String commentCount = jPostOBJ.getString("commentCount");
                        String shareCount = jPostOBJ.getString("shareCount");
                        String reportedCount = jPostOBJ.getString("reportedCount");
                        String creationDate = jPostOBJ.getString("creationDate");
                        String displayName = jPostOBJ.getString("displayName");
                        String country = jPostOBJ.getString("country");
                        String isUserLikePost = jPostOBJ.getString("isUserLikePost");
                        String isUserCommentPost = jPostOBJ.getString("isUserCommentPost");
                        String isUserSharePost = jPostOBJ.getString("isUserSharePost");

                        hashpostMap.put("postId", postId);
                        hashpostMap.put("userId", userId);
                        hashpostMap.put("postBody", postBody);
                        hashpostMap.put("likeCount", likeCount);
                        hashpostMap.put("commentCount", commentCount);
                        // shareCount is the only field stored in lower case.
                        hashpostMap.put("shareCount", shareCount.toLowerCase());
                        hashpostMap.put("reportedCount", reportedCount);
                        hashpostMap.put("creationDate", creationDate);
                        hashpostMap.put("displayName", displayName);
                        hashpostMap.put("country", country);
                        hashpostMap.put("isUserLikePost", isUserLikePost);
                        hashpostMap.put("isUserCommentPost", isUserCommentPost);
                        hashpostMap.put("isUserSharePost", isUserSharePost);

                        verticalList.add(hashpostMap);
                    }
                    // updateList gives the adapter the new list and the same callbacks, so the
                    // positions passed to click handlers index the new rows.
                    postFeedAdapter.updateList(verticalList, postClickInterface);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeView.setRefreshing(false);
                } catch (Exception ignored) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    Toast.makeText(UserPost.this, "Something went wrong while loading posts.", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            // Every result also goes to the Facebook callback manager before the sign-in request
            // code is checked.
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);

            if (requestCode == RC_SIGN_IN) {
                try {
                    IdpResponse response = IdpResponse.fromResultIntent(data);
                    // Successfully signed in
                    if (resultCode == RESULT_OK) {
                        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
                        Toast.makeText(UserPost.this, "Continue As " + fUser.getDisplayName(), Toast.LENGTH_SHORT).show();
                        if (fUser != null) {
                            SharedPreferences.Editor editor = userid_pref.edit();
                            editor.putString("PostUserName", fUser.getDisplayName());
                            editor.putString("PostUserEmail", fUser.getEmail());
                            editor.apply();
                            GetFirebaseToken();
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(UserPost.this, "Request Cancel.Please try with different Email", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserPost.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Registers the current Firebase user with the community service. It sends the messaging
         * token as the device id when the token is available, and an empty string when the token
         * request fails.
         */
        private void GetFirebaseToken () {
            // The user is read once, before the token request, and the listener captures it.
            FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                //Case Error
                                if (fUser != null) {
                                    // The display name is sent both as name and as displayName.
                                    // The country comes from PlayerConstants._CountryCode.
                                    AddUser("", PlayerConstants._CountryCode, fUser.getDisplayName(), fUser.getEmail(), fUser.getDisplayName());
                                }
                            } else {
                                //Case Success
                                if (fUser != null) {
                                    AddUser(task.getResult(), PlayerConstants._CountryCode, fUser.getDisplayName(), fUser.getEmail(), fUser.getDisplayName());
                                }

                            }
                        }
                    });
        }

        /**
         * Sends the user's details to wsCommunity_AddUser on a thread-pool thread and stores the
         * returned UserId as PostUserId. Nothing is reported back to the UI, and onPostExecute
         * does nothing.
         */
        void AddUser (String FirebaseID, String country, String name, String emailId, String displayName){
            // The editor is created here on the calling thread and used inside doInBackground.
            SharedPreferences.Editor editor = userid_pref.edit();
            AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
                String serachresult;
                ImageView temp;

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        // Values are quoted and escaped so user text cannot break the JSON body
                        String JsonBody = "{\"appDevId\":" + JSONObject.quote(getResources().getString(R.string.app_id))
                                + ",\"deviceId\":" + JSONObject.quote(String.valueOf(FirebaseID))
                                + ",\"country\":" + JSONObject.quote(String.valueOf(country))
                                + ",\"name\":" + JSONObject.quote(String.valueOf(name))
                                + ",\"emailId\":" + JSONObject.quote(String.valueOf(emailId))
                                + ",\"displayName\":" + JSONObject.quote(String.valueOf(displayName)) + "}";
                        serachresult = webservice.invokeHelloWorldWS(JsonBody, "wsCommunity_AddUser", "json");
                        //--Set user
                        JSONObject jsonObject = new JSONObject(serachresult);
                        // If the call fails or the reply has no UserId, the exception is ignored
                        // and PostUserId keeps its previous value. For an unregistered user that
                        // is "0", so the profile click offers sign-in again.
                        String userId = jsonObject.getString("UserId");
                        editor.putString("PostUserId", userId);
                        editor.apply();
                    } catch (Exception ignored) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {

                }
            };
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Handles the delete callback for any post. The owner gets a delete confirmation, and
         * anyone else gets a report form. Ownership is a string match of the post's userId against
         * PostUserId.
         */
        private void DeletePost ( int pos){
            HashMap<String, String> res = (HashMap<String, String>) verticalList.get(pos);
            if (res != null) {
                String postId = res.get("postId");
                String userId = res.get("userId");
                AlertDialog.Builder builder = new AlertDialog.Builder(UserPost.this);
                builder.setCancelable(false);
                if (userId.equals(PostUserId)) {

                    builder.setMessage("Do you want to delete your post? Click YES to delete");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // The same builder is reused: its message changes and its positive button
                        // is cleared. The Cancel button set below stays, so the progress dialog
                        // still offers Cancel.
                        builder.setMessage("Please wait while we removing your post.");
                        builder.setPositiveButton(null, null);
                        progressAlert = builder.create();
                        progressAlert.show();
                        // The body holds the post id and the current user id. The key names are
                        // sent exactly as written.
                        String JsonBody = "{\"postId\":\"" + postId + "\",\"userId\":\"" + PostUserId + "\",\"V!postId\":\"" + postId + "\"}";
                        loadData = new AsyncCommonClass(JsonBody, "wsCommunity_DeleteUserPost");
                        loadData.execute();
                        loadData.setListener(result -> {
                            try {
                                if (progressAlert.isShowing()) {
                                    progressAlert.dismiss();
                                }
                                // Only a reply of true, in any letter case, counts as success.
                                // Success also triggers BindData, so the list reloads without the
                                // deleted post.
                                if (result.toLowerCase().equals("true")) {
                                    BindData();
                                    builder.setMessage("Your post is deleted successfully.It may take some time to remove from all community people feed");


                                } else {
                                    builder.setMessage("Something went wrong while deleting  your post.");

                                }
                                // The result dialog comes from the same builder, now cancelable
                                // and with an OK button that closes it.
                                builder.setCancelable(true);
                                builder.setPositiveButton("OK", (dialog1, which1) -> {
                                    dialog1.cancel();
                                });
                                progressAlert = builder.create();
                                progressAlert.show();
                            } catch (Exception ignored) {
                            }
                        });
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                    });
                    // The first dialog shown is the confirmation. OK starts the request and Cancel
                    // closes the dialog.
                    progressAlert = builder.create();
                    progressAlert.show();


                } else {

                    // Report form for another user's post, inflated into a cancelable dialog with
                    // a transparent window background.
                    LayoutInflater factory = LayoutInflater.from(UserPost.this);
                    final View deleteDialogView = factory.inflate(R.layout.markpostoffensive, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setView(deleteDialogView);
                    dialog.setCancelable(true);
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


                    Spinner spnLang = alertDialog.findViewById(R.id.spinLanguage);
                    TextView txtCancel = alertDialog.findViewById(R.id.cancelmark);
                    Button btnSubmit = alertDialog.findViewById(R.id.btnSubmit);
                    txtCancel.setOnClickListener(view -> {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    });

                    // The text of the selected entry is sent as the reason, so these labels are
                    // what the service receives.
                    String[] resistence = {"Choose your concern", "Having offensive words", "Contains sexual words or sentence"};
                    ArrayAdapter<String> adapterLang = new ArrayAdapter<>(this,
                            R.layout.customspineritemebook, resistence);
                    adapterLang.setDropDownViewResource(R.layout.custom_spinner_dropdown_item_quran);
                    spnLang.setAdapter(adapterLang);

                    // From here on the builder is used only for the progress dialog that each
                    // submit creates.
                    builder.setMessage("Please wait while we submitting  your request.");
                    btnSubmit.setOnClickListener(view -> {
                        progressAlert = builder.create();
                        progressAlert.show();
                        String reason = spnLang.getSelectedItem().toString();
                        // Example: post 42 reported by user 7 with the second entry selected sends
                        // {"postId":"42","fromUser":"7","reason":"Having offensive words"}.
                        String JsonBody = "{\"postId\":\"" + postId + "\",\"fromUser\":\"" + PostUserId + "\",\"reason\":\"" + reason + "\"}";
                        loadData = new AsyncCommonClass(JsonBody, "wsCommunity_MarkOffensiveUserPost");
                        loadData.execute();
                        loadData.setListener(result -> {
                            try {
                                if (progressAlert.isShowing()) {
                                    progressAlert.dismiss();
                                }
                                // On true the report form closes. Otherwise it stays open, so the
                                // user can submit again.
                                if (result.toLowerCase().equals("true")) {
                                    if (alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    Toast.makeText(this, "Your concern submitted successfully.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, "Something went wrong while deleting  your post.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ignored) {
                            }
                        });
                    });
                }

            }

        }

        /**
         * Builds the same body as the delete request for the post at pos. The reply is compared,
         * but the outcome is not kept, and no view or list changes.
         */
        private void LikePost ( int pos){
            HashMap<String, String> res = (HashMap<String, String>) verticalList.get(pos);
            if (res != null) {
                String postId = res.get("postId");
                String JsonBody = "{\"postId\":\"" + postId + "\",\"userId\":\"" + PostUserId + "\",\"V!postId\":\"" + postId + "\"}";
                loadData = new AsyncCommonClass(JsonBody, "wsCommunity_DeleteUserPost");
                loadData.execute();
                loadData.setListener(result -> {
                    try {
                        result.toLowerCase().equals("true");
                    } catch (Exception ignored) {
                    }
                });
            }

        }

        /**
         * Opens a share sheet with the app's community link and records a share for the post at
         * position. The sheet opens only after the short-link request completes, but SharePost
         * runs right away, so the share is recorded even if the user leaves the sheet without
         * sharing.
         */
        public void CustomShare ( int position){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, "Ibaadat Community");
            String ShareImageLink = getResources().getString(R.string.ShareImage_LINK);
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://downloads.example/MCMS2-P2/app.aspx?p1=community&p2=&p3=" + "&p4="))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat")
                                    .setMinimumVersion(1)
                                    .build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("Ibaadat Community")
                                    .setDescription("Checkout this ibaadat community feature on Ibaadat App")
                                    .setImageUrl(Uri.parse(ShareImageLink))
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(UserPost.this, task -> {
                        // On failure the text falls back to the app link resource, so a share
                        // sheet opens either way.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            intent.putExtra(Intent.EXTRA_TEXT, "Checkout this ibaadat community feature on Ibaadat App" + " " + shortLink + "\n\n#ObnetraIbaadat");
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, "Checkout this ibaadat community feature on Ibaadat App" + " " + getResources().getString(R.string.APP_LINK) + "\n\n#ObnetraIbaadat");
                        }
                        intent.setType("text/plain");
                        startActivity(intent);
                    });
            SharePost(position);
        }

        /**
         * Reports to wsCommunity_ShareUserPost that the current user shared the post. It runs on a
         * thread-pool thread and ignores both errors and the reply.
         */
        private void SharePost ( int pos){
            HashMap<String, String> res = (HashMap<String, String>) verticalList.get(pos);
            if (res != null) {
                String postId = res.get("postId");
                AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(String... strings) {
                        try {
                            SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                            // The id is read fresh from preferences with an empty default, unlike
                            // the "0" default used elsewhere, so an unregistered user sends an
                            // empty userId.
                            String PostUserId = pref.getString("PostUserId", "");
                            String JsonBody = "{\"postId\":\"" + postId + "\",\"userId\":\"" + PostUserId + "\",\"flag\":\"true\"}";
                            webservice.invokeHelloWorldWS(JsonBody, "wsCommunity_ShareUserPost", "json");
                        } catch (Exception ignored) {
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                    }
                };
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
