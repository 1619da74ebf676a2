/*
 * Shows one community prayer post with its comments and lets a signed-in user like, comment on,
 * share, delete or report it. onCreate applies the saved theme and language, reads the post id
 * from the launching intent, then calls BindView and BindData. BindView finds the views and wires
 * the action buttons. BindData fetches the post and its comments from the web service and fills
 * the screen. Each action calls the service in the background and then calls BindData again, so
 * counts and icon states always come from the server. A stored user id of "0" counts as not signed
 * in, and any action then opens the sign-in dialog instead. A successful sign-in runs
 * onActivityResult, then GetFirebaseToken, then AddUser, which stores the new user id.
 */
package com.obnetra.Community;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single post. Its state is shared between the click handlers and the network
 * callbacks that refresh the screen.
 */
public class PostDetails extends BaseActivity {


    /**
     * Post header, body, counter and action labels. BindView finds them, and BindData fills them
     * from the service reply.
     */
    public TextView imgHeaderIcon,txtBody, txtLikeCount,txtCommentCount,txtShareCount;
    public TextView txtLike,txtComment,txtShare,txtDate,_txtHeader,commentSummery;

    /**
     * Action and counter icons. imgDelete serves as both the delete button and the report button,
     * depending on who wrote the post.
     */
    public ImageView imgDelete,imgLikeCount,imgCommentCount,imgShareCount;
    public ImageView imgLike,imgComment,imgShare,imgAddComment;
    RecyclerView listComments;
    CommentAdapter commentAdapter;
    /**
     * One map per comment row, with keys "Comment" and "Count". BindData rebuilds it on each
     * reply, and CommentAdapter reads it when binding rows.
     */
    ArrayList<HashMap<String, String>> comData;
    /**
     * Cached copy of the stored user id, where "0" means not signed in. onCreate sets it, and
     * AddUser.onPostExecute refreshes it. BindData and DeletePost compare it with post_userId.
     */
    String PostUserId = "",PostUserName,PostUserEmail;
    /**
     * The default "0" is only replaced when the intent has extras. requestFrom stays null unless
     * the launching intent sets it, and that choice decides how back navigation works.
     */
    String postId="0";    String requestFrom;
    /**
     * Author id of the shown post, taken from the latest BindData reply. It stays "" until the
     * first reply is parsed.
     */
    String post_userId="";
    /**
     * The server's like flag for this user, kept as a string and compared case-insensitively.
     * Like() uses it to choose between the like call and the unlike call.
     */
    String isUserLikePost="false";

    SharedPreferences userid_pref;
    AsyncCommonClass loadData;
    /**
     * Shared by both DeletePost branches and reassigned each time, first to the confirm dialog and
     * then to the wait dialog that the result listener closes.
     */
    AlertDialog progressAlert;

    /**
     * Request code passed to every sign-in launch in SetLoginClick. onActivityResult only handles
     * results that carry it.
     */
    private static final int RC_SIGN_IN = 9001;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * With no requestFrom extra, back works as normal. With any value, for example when the screen
     * opens from a shared link, it sets the shared flag and returns to MasterPost, clearing the
     * activities above it, then finishes this one.
     */
    @Override
    public void onBackPressed() {


        if (requestFrom == null) {

            super.onBackPressed();
        } else {
            PlayerConstants.IsFromShare=true;
            Intent intent = new Intent(this, MasterPost.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Theme and locale are applied before super.onCreate and setContentView, so the inflated
     * layout uses the chosen style and language strings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE );
        String theme = userid_pref.getString("CommunityTheme","white");
        // Values other than "white" and "black" leave the manifest theme in place.
        switch (theme){
            case "white":
                setTheme(R.style.WhiteTheme);
                break;
            case "black":
                setTheme(R.style.BlackTheme);
                break;
        }
        String lang=userid_pref.getString("lang","en");
        Locale locale;
        // Only "ur", "bn", "ar" and "hi" change the locale. "en" or any other value keeps the
        // device locale. Each case sets the process default locale and updates this activity's
        // resources.
        switch (lang){
            case "ur":

                locale = new Locale("ur");
                Locale.setDefault(locale);
                android.content.res.Configuration config = new android.content.res.Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                break;
            case "bn":
                locale = new Locale("bn");
                Locale.setDefault(locale);
                Configuration config1 = new Configuration();
                config1.locale = locale;
                getResources().updateConfiguration(config1, getResources().getDisplayMetrics());
                break;
            case "ar":
                locale = new Locale("ar");
                Locale.setDefault(locale);
                Configuration config2 = new Configuration();
                config2.locale = locale;
                getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
                break;
            case "hi":
                locale = new Locale("hi");
                Locale.setDefault(locale);
                Configuration config3 = new Configuration();
                config3.getLocales();
                config3.locale = locale;
                getResources().updateConfiguration(config3, getResources().getDisplayMetrics());
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        TextView txtHeader=(TextView)findViewById(R.id.txtHeader);txtHeader.setText(R.string.ibaadatprayer);
        TextView profile=(TextView)findViewById(R.id.profile);profile.setVisibility(View.GONE);


        ImageView  topicon=(ImageView)findViewById(R.id.topicon);
        topicon.setOnClickListener(v -> {
            Intent intent = new Intent(PostDetails.this, MasterPost.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });


        // Missing keys give "0" for the id and "" for the name and email, which is the signed-out
        // state.
        PostUserId = userid_pref.getString("PostUserId", "0");
        PostUserName = userid_pref.getString("PostUserName", "");
        PostUserEmail =userid_pref.getString("PostUserEmail", "");

        // An intent without extras leaves postId at "0", which is non-empty, so the details path
        // below still runs. With extras but no "postId" key, postId becomes "" and the else branch
        // goes to MasterPost instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            postId = (extras.get("postId")!=null) ? (String) extras.get("postId"):"";
            requestFrom =   extras.getString("requestFrom");
        }
        // BindView must run before BindData, because BindData uses the shimmer container and the
        // views that BindView looks up.
        if(postId.length()>0) {
            BindView();
            BindData();
            FrameLayout mAdView = findViewById(R.id.adView);

            // The banner is built in code and placed into the adView frame. Its size comes from
            // the current screen width before the request is loaded.
            if(IsGoogleAdsShowing()) {
                AdView adView = new AdView(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                 mAdView.addView(adView);
                adView.setAdSize(getAdSize(this));
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hides the banner frame when loading fails, so no empty space is left.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });

            }else{
                mAdView.setVisibility(View.GONE);
            }
        }
        else{
            Intent intent = new Intent(this, MasterPost.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        TopBarBackClick();
    }
    /**
     * Ads show only when there is no valid coupon and no in-app subscription, and a billing client
     * exists.
     */
    @Override
    public Boolean IsGoogleAdsShowing() {
        return (!PlayerConstants.isSubCouponValid) && (!PlayerConstants.isIABSubscribed) && (PlayerConstants.mBilling_Client!=null);
    }

    /**
     * Converts the display width from pixels to density-independent pixels for an adaptive banner.
     * For example, 1080 px at density 3.0 gives an ad width of 360 dp. The fraction is truncated
     * by the int cast.
     */
    @Override
    public  AdSize getAdSize(Context mContext) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(mContext, adWidth);
    }


    /**
     * Replaced with a new vertical manager on every BindData reply that has comments.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Looks up the views, starts the loading shimmer and wires the action buttons. Each handler
     * reads PostUserId from preferences at the moment of the tap rather than from the field, so an
     * id that AddUser saves after sign-in counts at once.
     */
    private void BindView() {



        listComments=(RecyclerView)findViewById(R.id.listComments);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();


        imgHeaderIcon=(TextView) findViewById(R.id.imgHeaderIcon);
        _txtHeader=(TextView) findViewById(R.id._txtHeader);
        txtBody=(TextView)findViewById(R.id.txtBody);
        txtLikeCount=(TextView)findViewById(R.id.txtLikeCount);
        txtCommentCount=(TextView)findViewById(R.id.txtCommentCount);
        txtShareCount=(TextView)findViewById(R.id.txtShareCount);
        txtLike=(TextView)findViewById(R.id.txtLike);
        txtComment=(TextView)findViewById(R.id.txtComment);
        txtShare=(TextView)findViewById(R.id.txtShare);
        txtDate=(TextView) findViewById(R.id.txtDate);

        commentSummery=(TextView) findViewById(R.id.commentSummery);

        imgDelete=(ImageView)findViewById(R.id.imgDelete);
        imgLikeCount=(ImageView)findViewById(R.id.imgLikeCount);
        imgCommentCount=(ImageView)findViewById(R.id.imgCommentCount);
        imgShareCount=(ImageView)findViewById(R.id.imgShareCount);
        imgLike=(ImageView)findViewById(R.id.imgLike);
        imgComment=(ImageView)findViewById(R.id.imgComment);
        imgShare=(ImageView)findViewById(R.id.imgShare);

        imgAddComment=(ImageView)findViewById(R.id.imgAddComment);

        // A signed-out user gets the sign-in dialog. Otherwise DeletePost chooses between deleting
        // and reporting.
        imgDelete.setOnClickListener(v -> {
            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                DeletePost();
            }

        });






        // The comment text and its icon share the same logic. Each opens the preset-response
        // picker for the current postId.
        txtComment.setOnClickListener(v -> {


            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                ShowCommentView(postId);
            }
        });

        imgComment.setOnClickListener(v -> {

            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                ShowCommentView(postId);
            }
        });
        // The share text and its icon both start CustomShare, which opens the share sheet and
        // records the share.
        txtShare.setOnClickListener(v -> {

            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                CustomShare();
            }
        });
        imgShare.setOnClickListener(v -> {

            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                CustomShare();
            }
        });
        // The like text and its icon both toggle through Like(), which decides between like and
        // unlike.
        txtLike.setOnClickListener(v -> {


            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                Like();
            }
        });

        imgLike.setOnClickListener(v -> {


            SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String PostUserId = userid_pref.getString("PostUserId", "0");
            if (PostUserId.equals("0")) {
                SetLoginClick();
            } else {
                Like();
            }
        });
    }


    /**
     * The post owner, where post_userId equals PostUserId, gets a delete confirmation. Anyone else
     * gets a report confirmation. Both paths send their request only after the Yes button and turn
     * the reply into a toast.
     */
    private void DeletePost() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PostDetails.this);
        builder.setCancelable(false);

        if(post_userId.equals(PostUserId)) {
            builder.setMessage("Do you want to delete your post ?");
            builder.setPositiveButton("YES", (dialog, which) -> {
                // The same builder is reused for the wait dialog. Its message is replaced and its
                // buttons are removed, and the earlier setCancelable(false) still applies, so the
                // user cannot dismiss it until the result arrives.
                builder.setMessage("Please wait while we removing your post.");
                builder.setPositiveButton(null, null);
                builder.setNegativeButton(null, null);
                progressAlert = builder.create();
                progressAlert.show();
                String jsonReq = buildRequest("postId", postId, "userId", PostUserId, "V!postId", postId);
                String MethodName = "wsCommunity_DeleteUserPost";
                loadData = new AsyncCommonClass(jsonReq, MethodName);
                loadData.execute();
                loadData.setListener(result -> {
                    try {

                        if(progressAlert.isShowing()){
                            progressAlert.dismiss();
                        }
                        // The reply counts as success only when it equals "true", ignoring case.
                        // BindData then reloads the post from the server.
                        if (result.toLowerCase().equals("true")) {


                                BindData();

                            Toast.makeText(this, "Your post is deleted", Toast.LENGTH_SHORT).show();


                        } else {

                            Toast.makeText(this, "Something went wrong while deleting  your post.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {


                    }
                });
            }    );
            builder.setNegativeButton("NO", (dialog, which) -> {
                dialog.cancel();
            });
            progressAlert = builder.create();
            progressAlert.show();
        }else{
            // Report path, for posts written by someone else. It marks the post with a fixed
            // reason and does not reload it afterwards.
            builder.setMessage("Are you sure, you want to report this prayer request as inappropriate?");
            builder.setPositiveButton("Yes", (dialog, which) -> {

                builder.setMessage("Please wait while we submitting your report");
                 progressAlert = builder.create();
                progressAlert.show();

                // The reason is always the fixed value "Offensive". The user has no choice of
                // reason.
                String jsonReq = buildRequest("postId", postId, "fromUser", PostUserId, "reason", "Offensive");
                String MethodName = "wsCommunity_MarkOffensiveUserPost";
                loadData = new AsyncCommonClass(jsonReq, MethodName);
                loadData.execute();
                loadData.setListener(result -> {

                    try {

                        if(progressAlert.isShowing()){
                            progressAlert.dismiss();
                        }

                        if (result.toLowerCase().equals("true")) {


                            if(progressAlert.isShowing()){
                                progressAlert.dismiss();
                            }

                            Toast.makeText(this, "Your concern submitted successfully.", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(this, "Something went wrong while submitting  your request.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {

                    }





                });
            });

            builder.setNegativeButton("No",  (dialog, which) -> {
                dialog.cancel();
            });
            progressAlert = builder.create();
            progressAlert.show();

        }

    }



    /**
     * Choice is based on the like state from the latest BindData. For example, "True" leads to the
     * unlike call. The refresh after each call updates the flag, so repeated taps alternate.
     */
    private void Like() {
        if(isUserLikePost.toLowerCase().equals("true")) {
            wsCommunity_UnLikeUserPost(postId);

        }else{
            wsCommunity_LikeUserPost(postId);

        }

    }

    /**
     * Sends the like request in the background and ignores the reply. doInBackground returns true
     * on every path, so onPostExecute reloads the post whatever the outcome, and the counts show
     * what the server actually stored.
     */
    private void wsCommunity_LikeUserPost(String postId) {

        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {

                try {
                    SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String PostUserId = userid_pref.getString("PostUserId", "0");
                    String value = buildRequest("postId", postId, "userId", PostUserId, "flag", "true");
                    webservice.invokeHelloWorldWS(value, "wsCommunity_LikeUserPost", "json");

                } catch (Exception ex) {

                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {

               BindData();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }
    /**
     * Mirror of the like call with the unlike method name. The request fields are the same, and
     * the post is reloaded whatever the result.
     */
    private void wsCommunity_UnLikeUserPost(String postId) {

        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {

                try {
                    SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String PostUserId = userid_pref.getString("PostUserId", "0");
                    String value = buildRequest("postId", postId, "userId", PostUserId, "flag", "true");
                    webservice.invokeHelloWorldWS(value, "wsCommunity_UnLikeUserPost", "json");

                } catch (Exception ex) {

                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                BindData();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }

    /**
     * Shows six preset responses as single-choice items. The selected index lives in a one-element
     * array so the item listener can change it. It starts at 0 to match the checked item passed to
     * setSingleChoiceItems, so pressing Post without a selection sends the first choice.
     */
    private void ShowCommentView(String postId) {

        final CharSequence[] choices = {"Jazakallahu Khaira","Fi Amanillah","Allhamdulillah","SubhanAllah","May Allah give you strength","May Allah complete your wish"};


        final int[] slectedPosition = {0};

            new AlertDialog.Builder(PostDetails.this).setTitle("Choose your prayer response")
                .setIcon(R.drawable.ic_baseline_insert_comment_24)
                .setPositiveButton("Post", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text is taken when Post is pressed, so the last item the user
                        // selected is the one sent.
                        String comment = (String) choices[slectedPosition[0]];

                        AlertDialog.Builder builder = new AlertDialog.Builder(PostDetails.this);
                        builder.setMessage("Please wait while we submitting your comment.");
                        builder.setCancelable(false);
                        // This local dialog hides the progressAlert field, so the comment wait
                        // dialog does not affect the one DeletePost manages.
                        AlertDialog progressAlert = builder.create();
                        progressAlert.show();


                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... params) {

                                // An exception leaves an empty result, which does not equal
                                // "true", so the wait dialog closes without a toast or refresh.
                                String result = "";
                                try {

                                    SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                    String PostUserId = userid_pref.getString("PostUserId", "0");

                                    String value = buildRequest("comment", comment, "postId", postId, "userId", PostUserId, "flag", "true");
                                     result = webservice.invokeHelloWorldWS(value, "wsCommunity_CommentUserPost", "json");


                                } catch (Exception ex) {
                                    result="";

                                }

                                return result;
                            }

                            @Override
                            protected void onPostExecute(final String result) {

                                // The wait dialog closes whatever the reply. The success toast
                                // and the refresh depend on the service returning "true".
                                if(progressAlert.isShowing()){
                                    progressAlert.dismiss();
                                }
                                if (result.toLowerCase().equals("true")) {
                                    Toast.makeText(PostDetails.this,"Your comment added successfully",Toast.LENGTH_SHORT).show();

                                    BindData();

                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })

                .setNeutralButton("Cancel",null)

                .setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records the tapped item. The value is read only when Post is pressed.
                        slectedPosition[0]=which;
                    }
                })
                .create().show();
    }

    /**
     * Shows the custom sign-in dialog. The Google and email buttons start FirebaseUI sign-in with
     * RC_SIGN_IN and close the dialog, and onActivityResult handles the result. The buttons are
     * looked up after show(), once the dialog's content view is in place.
     */
    private void SetLoginClick() {
        LayoutInflater inflater = LayoutInflater.from(PostDetails.this);

        final View layout = inflater.inflate(R.layout.loginalert, null);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder= new androidx.appcompat.app.AlertDialog.Builder(PostDetails.this);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);




        // create alert dialog
        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // A transparent window background lets the shape drawn by the inflated layout show. The
        // wrap-content size keeps the dialog as small as its content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


        Button btngoogleLogin = alertDialog.findViewById(R.id.btngoogleLogin);
        btngoogleLogin.setOnClickListener(v -> {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.GoogleBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.MyMaterialTheme)
                            .build(),
                    RC_SIGN_IN);

            alertDialog.dismiss();
        });


        Button btnfacebook = alertDialog.findViewById(R.id.btnfacebooklogin);
        // This provider's button is hidden, so its listener below never runs from this dialog.
        btnfacebook.setVisibility(View.GONE);
        btnfacebook.setOnClickListener(v -> {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.FacebookBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.MyMaterialTheme)
                            .build(),
                    RC_SIGN_IN);

            alertDialog.dismiss();
        });


        Button btnEmail = alertDialog.findViewById(R.id.btnEmailLogin);
        // Email sign-in uses its own theme, unlike the Google button.
        btnEmail.setOnClickListener(v -> {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .setLogo(R.drawable.ic_launcher)      // Set logo drawable
                            .setIsSmartLockEnabled(false)
                            .setTheme(R.style.FirebaseLoginTheme)
                            .build(),
                    RC_SIGN_IN);
            alertDialog.dismiss();


        });

        // The guest option does not sign the user in. It only explains that sign-in is needed and
        // closes the dialog.
        TextView guestlogin = alertDialog.findViewById(R.id.guestlogin);
        guestlogin.setOnClickListener(v -> {
            Toast.makeText(PostDetails.this, "Unable to Process without Login", Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
        });
    }
    /**
     * Builds a deep link to this post and asks Firebase Dynamic Links for a short version. The
     * share sheet opens only when that task completes, with the short link on success or the app
     * link from resources on failure. SharePost runs straight away without waiting for the user to
     * pick a target.
     */
    public void CustomShare() {

        // postId goes in the p2 query value, with p3 and p4 left empty. For example, postId "42"
        // ends the link with p2=42&p3=&p4=.
        String shareText = "https://appdownload.example/MCMS2-P2/ibadat.aspx?p1=post&p2=" +postId + "&p3=&p4=";

        Intent sendIntent = new Intent(Intent.ACTION_SEND);


        sendIntent.putExtra(Intent.EXTRA_TITLE, "Ibaadat Community");
        String IMAGE = getResources().getString(R.string.ShareImage_LINK);
        String DYNAMIC_LINK_DOMAIN = "sharelinks.example";
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareText))
                .setDomainUriPrefix("https://" + DYNAMIC_LINK_DOMAIN)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.obnetra.ibaadat")
                                .setMinimumVersion(1)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Ibaadat Community")
                                .setDescription("I have just found this prayer request on IbaadatApp, let's all make duas at")
                                .setImageUrl(Uri.parse(IMAGE))

                                .build())
                .buildShortDynamicLink() // or buildDynamicLink()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        Uri flowchartLink = task.getResult().getPreviewLink();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "I have just found this prayer request on IbaadatApp, let's all make duas at" + " " + shortLink + "\n\n#CommunityPrayers");

                    }else{
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "I have just found this prayer request on IbaadatApp, let's all make duas at" + " " + getResources().getString(R.string.APP_LINK) + "\n\n#CommunityPrayers");
                    }

                    // Type and text are set inside the callback, just before the chooser starts,
                    // because the text depends on whether the short link was built.
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                });

        SharePost();

    }
    /**
     * Records a share on the server in the background, then reloads the post so the share count
     * and share icon colour update whatever the reply.
     */
    private void SharePost() {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {

                try {
                    SharedPreferences userid_pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String PostUserId = userid_pref.getString("PostUserId", "0");
                    String value = buildRequest("postId", postId, "userId", PostUserId, "flag", "true");
                    webservice.invokeHelloWorldWS(value, "wsCommunity_ShareUserPost", "json");

                } catch (Exception ex) {

                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean success) {


                BindData();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }

    /**
     * Turns alternating key and value arguments into a JSON object string. A trailing key without
     * a value is dropped by the i + 1 < length check. For example, ("postId","7","userId","3")
     * gives {"postId":"7","userId":"3"}. A null value becomes the text "null" through
     * String.valueOf. A JSONException, such as one from a null key, is rethrown unchecked.
     */
    private static String buildRequest(String... pairs) {
        JSONObject request = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                request.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return request.toString();
    }

    /**
     * Shows the shimmer, then requests the post and its comments. The reply's "Result" array
     * carries the post fields in element 0 and one comment per element. The listener fills every
     * view and refreshes post_userId and isUserLikePost, which DeletePost and Like depend on. Any
     * parse exception skips the rest of the listener.
     */
    private void BindData() {

        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        String lang=userid_pref.getString("lang","en");

        String jsonReq = buildRequest("postId", postId, "userId", PostUserId, "flag", "true");
        String MethodName = "wsCommunity_GetAllPostComments";
        loadData = new AsyncCommonClass(jsonReq, MethodName);
        loadData.execute();
        loadData.setListener(result -> {
            try {
                JSONObject _object = new JSONObject(result);
                JSONArray jsonarray = _object.getJSONArray("Result");

                // The post-level fields are read only from the first element. An empty array
                // throws here, and nothing on screen changes.
                JSONObject jsonobject = jsonarray.getJSONObject(0);

                String id = jsonobject.getString("postId");

                // The author id is updated first, and the delete/report choice and icon below rely
                // on it.
                post_userId = jsonobject.getString("userId");
                String postBody = jsonobject.getString("postBody");

                 String likeCount= jsonobject.getString("likeCount");
                String commentCount= jsonobject.getString("commentCount");
                String shareCount= jsonobject.getString("shareCount");
                String reportedCount= jsonobject.getString("reportedCount");

                String creationDate= jsonobject.getString("creationDate");
                String displayName= jsonobject.getString("displayName");
                String country = jsonobject.getString("country");

                isUserLikePost= jsonobject.getString("isUserLikePost");
                String isUserCommentPost= jsonobject.getString("isUserCommentPost");
                String isUserSharePost= jsonobject.getString("isUserSharePost");


                // A fresh list each time, so comments from an earlier reply never stack with new
                // ones.
                comData = new ArrayList<>();

                // Comment rows are built only when commentCount is not "0". Every element,
                // including element 0, gives one row from its "comment" and "commentCount1"
                // values.
                if (!commentCount.equals("0")){
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        String _commentCount = jsonobject1.getString("commentCount1");
                        String _comment = jsonobject1.getString("comment");
                        HashMap<String, String> musicData = new HashMap<>();
                        musicData.put("Comment", _comment);
                        musicData.put("Count", _commentCount);

                        comData.add(musicData);
                    }

                    // A new adapter and layout manager are attached on each refresh rather than
                    // updating the old adapter.
                    if (comData != null) {
                        commentAdapter = new CommentAdapter(comData);
                        commentAdapter.setResources(PostDetails.this, lang);
                        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        listComments.setLayoutManager(mLayoutManager);
                        listComments.setItemAnimator(new DefaultItemAnimator());
                        listComments.setAdapter(commentAdapter);
                    }

                }


                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);


                txtBody.setText(postBody);





                // The first character of the author's display name is used as the avatar letter on
                // a green background.
                imgHeaderIcon.setText(displayName.substring(0, 1));
                imgHeaderIcon.setBackgroundColor(getColor(R.color.green));


                // The header reads "name, COUNTRY". For example, "Ali" and "pk" become "Ali, PK".
                _txtHeader.setText(displayName + ", " + country.toUpperCase());
                txtBody.setText(postBody);
                txtCommentCount.setText(commentCount);
                txtShareCount.setText(shareCount);
                txtLikeCount.setText(likeCount);

                txtDate.setText(creationDate);

                // Filled red heart when the user has liked the post, grey outline otherwise. The
                // comment and share icons below follow the same pattern in blue and green.
                if(isUserLikePost.toLowerCase().equals("true")){


                    imgLike.setImageResource(R.drawable.ic_baseline_favorite_24);
                    imgLike.setColorFilter(getColor(R.color.red));


                }else{


                    imgLike.setImageResource(R.drawable.ic_baseline_favorite_border_24);
                    imgLike.setColorFilter(getColor(R.color.grey));
                }

                if(isUserCommentPost.toLowerCase().equals("true")){
                    imgComment.setColorFilter(getColor(R.color.blue));

                }else{

                    imgComment.setColorFilter(getColor(R.color.grey));
                }


                if(isUserSharePost.toLowerCase().equals("true")){
                    imgShare.setColorFilter(getColor(R.color.green));

                }else{

                    imgShare.setColorFilter(getColor(R.color.grey));
                }



                // The icon matches the DeletePost branch: delete for the post's author, warning
                // for everyone else.
                if(PostUserId.equals(post_userId)) {
                    imgDelete.setImageResource(R.drawable.ic_baseline_delete_forever_24);
                }else{
                    imgDelete.setImageResource(R.drawable.ic_baseline_warning_24);
                }




            } catch (Exception ex) {

            }
        });

    }

    /**
     * Handles only RC_SIGN_IN results. On success it saves the name and email and starts
     * GetFirebaseToken, which leads to AddUser storing the server user id. Until that finishes,
     * the stored PostUserId stays "0", so taps still open the sign-in dialog. Any exception is
     * caught here and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            try {

                IdpResponse.fromResultIntent(data);
                if (resultCode == RESULT_OK) {
                    // Successfully signed in
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    String name = user.getDisplayName();
                    Toast.makeText(this,"Continue As " + name,Toast.LENGTH_SHORT).show();

                    if (user != null) {
                        SharedPreferences.Editor editor =  userid_pref.edit();
                        editor.putString("PostUserName",  user.getDisplayName());
                        editor.putString("PostUserEmail", user.getEmail());
                        editor.apply();
                        GetFirebaseToken();

                    }


                } else if (resultCode == RESULT_CANCELED) {
                    // User pressed back button
                    Toast.makeText(this,"Request Cancel.Please try with different Email",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,"Unable to Process without Login",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {


            }
        }
    }

    /**
     * Registers the signed-in user whether or not the messaging token can be fetched. On failure
     * the device id is sent as "". The user is read once before the async call, and nothing is
     * registered if it is null.
     */
    private void GetFirebaseToken() {

        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {


                            if (user != null) {
                                String deviceToken = task.getResult();


                                String country = PlayerConstants._CountryCode;
                                String name = user.getDisplayName();
                                String emailId = user.getEmail();
                                String displayName = user.getDisplayName();

                                AddUser(deviceToken, country, name, emailId, displayName);

                            }


                        } else {

                            if (user != null) {
                                String deviceToken = "";


                                String country = PlayerConstants._CountryCode;
                                String name = user.getDisplayName();
                                String emailId = user.getEmail();
                                String displayName = user.getDisplayName();

                                AddUser(deviceToken, country, name, emailId, displayName);

                            }

                        }
                    }
                });


    }
    /**
     * Sends the app id, token, country, name and email to the service. It stores the returned
     * "UserId" in preferences under PostUserId, then copies it into the field on the main thread.
     * If any step throws, nothing is saved, and the field is reloaded with its earlier stored
     * value, "0" for a new user.
     */
    void AddUser(final String FirebaseID, final String country, final String name, final String emailId, final String displayName) {

        final SharedPreferences.Editor editor =  userid_pref.edit();


        new AsyncTask<String, Void, String>() {
            String serachresult;
            ImageView temp;

            @Override
            protected String doInBackground(String... params) {

                try {
                    // The app id string resource is sent as appDevId, so the service can tell
                    // which app the user belongs to.
                    String APP_ID = getResources().getString(R.string.app_id);
                    // Built with JSONObject so quotes in user names or e-mails are escaped
                    String value = new JSONObject()
                            .put("appDevId", String.valueOf(APP_ID))
                            .put("deviceId", String.valueOf(FirebaseID))
                            .put("country", String.valueOf(country))
                            .put("name", String.valueOf(name))
                            .put("emailId", String.valueOf(emailId))
                            .put("displayName", String.valueOf(displayName))
                            .toString();
                    serachresult = webservice.invokeHelloWorldWS(value, "wsCommunity_AddUser", "json");
                    // The reply must be a JSON object with a "UserId" key. Any other reply throws
                    // before the id is saved.
                    String jsonResult = new JSONObject(serachresult).getString("UserId");
                    editor.putString("PostUserId",  jsonResult);
                    editor.apply();
                } catch (Exception ex) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(final String result) {
                PostUserId = userid_pref.getString("PostUserId", "0");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }


    /**
     * Comment rows for the list. Each binding reads the enclosing activity's comData field, not
     * its constructor argument, so the rows always match the latest BindData list.
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public CommentAdapter(ArrayList<HashMap<String, String>> comData) {

        }

        public void setResources(PostDetails postDetails, String lang) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myViewHolder=(MyViewHolder)holder;
            // Each row map has the keys "Comment" and "Count" that BindData filled.
            HashMap<String, String> musicData = comData.get(position);
            String comment = musicData.get("Comment");
            String count= musicData.get("Count");

            myViewHolder.txtComment.setText(comment);
            // The count is followed by a fixed suffix. For example, "3" shows as "3 blessing".
            myViewHolder.count.setText(count+ " blessing");

        }

        @Override
        public int getItemCount() {

            // The row count always equals the current size of comData.
            return comData.size();
        }


        /**
         * Holds the comment and count views of one inflated comment_layout row, so binding does
         * not look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txtComment,count;

            MyViewHolder(View view) {
                super(view);
                txtComment=(TextView)view. findViewById(R.id.txtComment);
                count=(TextView)view. findViewById(R.id.txtCount);
            }
        }
    }

}
