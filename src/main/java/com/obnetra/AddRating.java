/*
 * Screen where a signed-in user writes a title, review and star rating for a product passed in
 * through intent extras, then posts them to a web service. Each tap on the submit button checks
 * the Firebase user first. Without one it opens a login dialog whose buttons start FirebaseUI
 * sign-in, and onActivityResult saves the profile and then taps the button again so the same
 * checks run. Both network calls build a JSON string by hand, run on the thread pool and read the
 * server-side user id from the MyPrefsFile preferences, with user text passed through escapeJson.
 */
package com.obnetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.CallbackManager;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obnetra.ibaadat.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddRating  extends BaseActivity {
    EditText etTitle;
    EditText etReview;
    RatingBar defaultRatingBar;
    /**
     * These three are set from extras in onCreate and stay null when the activity starts without
     * extras.
     */
    String productName;
    String productId;
    String productType;
    /**
     * Request code shared by all three sign-in buttons, so onActivityResult handles every
     * provider's result in one branch.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Facebook SDK callback registry; onActivityResult forwards every result to it.
     */
    CallbackManager callbackManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rating);
        callbackManager = CallbackManager.Factory.create();
        TopBarBackClick();

        TextView txtProductName =(TextView)findViewById(R.id.txtProductName);
         etTitle =(EditText)findViewById(R.id.etTitle);
         etReview =(EditText)findViewById(R.id.stReview);
        defaultRatingBar =(RatingBar) findViewById(R.id.defaultRatingBar);

        Bundle b = getIntent().getExtras();

        // Without extras the product fields stay null and the product name keeps its layout text;
        // a later submission then sends the text null for those fields.
        if (b != null){

            productName = (String) b.get("productName");
            productId = (String) b.get("productId");
            productType = (String) b.get("productType");
            txtProductName.setText(productName);
        }






        Button btnAddRating=(Button)findViewById(R.id.btnAddRating);
        btnAddRating.setOnClickListener((v) -> {
            // The signed-in user is read on every tap, not cached, so a sign-in that finishes in
            // the meantime is seen by the next tap.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if(user != null){
                String title= etTitle.getText().toString();
                String review= etReview.getText().toString();
                float rating =defaultRatingBar.getRating();

                // Checks run in order and stop at the first failure, so only one problem is shown
                // per tap: an empty title is flagged before an empty review, and both before the
                // rating.
                if (title.length() <1 ) {
                    etTitle.setError("Required");
                } else if (review.length() <1 ) {
                    etReview.setError("Required");
                } else if(rating < 1){
                    Toast.makeText(AddRating.this,"Rating Required",Toast.LENGTH_SHORT).show();
                }else{
                    // The Firebase display name is sent as the reviewer name, and the product type
                    // becomes the rating type.
                    AddUserRating(String.valueOf(rating),productId,title,review,user.getDisplayName(),productType);
                }

            }else{
                // With no user, the dialog's sign-in result comes back to onActivityResult, which
                // repeats this tap.
                OpenLogin(true);
            }

        });




        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText("Ibaadat Store");
        ImageView imgIbadat =(ImageView)findViewById(R.id.topicon);
        // The top icon opens the daily page and finishes this activity, so Back does not return to
        // the unsent form.
        imgIbadat.setOnClickListener((v) -> {
            Intent i = new Intent(AddRating.this, IbaadatOfTheDay.class);
            startActivity(i);
            finish();
        });

        ImageView shareAll =(ImageView)findViewById(R.id.shareAll);
        shareAll.setVisibility(View.GONE);
    }
    public void OpenLogin(Boolean isForceLogin) {
        // Only a true argument shows the dialog; false does nothing.
        if(isForceLogin){
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.loginalert, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);
            // Not cancelable, so Back or an outside tap cannot close it; one of the four buttons
            // must be chosen, and each one dismisses it.
            alertDialogBuilder.setCancelable(false);

            final AlertDialog alertD = alertDialogBuilder.create();
            alertD.show();
            // Set after show(): the transparent background lets the inflated layout supply the
            // visible shape, and the window is sized to its content.
            alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertD.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final Button btngoogleLogin = alertD.findViewById(R.id.btngoogleLogin);


            btngoogleLogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each button gives FirebaseUI a list with exactly one provider, so only that
                    // provider is offered; Smart Lock is turned off for these sign-ins.
                    List<AuthUI.IdpConfig> providers = new ArrayList<AuthUI.IdpConfig>();

                    providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());


                    startActivityForResult(
                            AuthUI.getInstance().createSignInIntentBuilder()
                                    .setAvailableProviders(
                                            providers)
                                    .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                                    // Set theme
                                    .setTheme(R.style.MyMaterialTheme)
                                    .build(),
                            RC_SIGN_IN);


                    // The dialog closes as soon as the sign-in activity is started; its result
                    // arrives later in onActivityResult.
                    alertD.dismiss();


                }
            });


            final TextView btnfacebooklogin = alertD.findViewById(R.id.btnfacebooklogin);


            btnfacebooklogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    List<AuthUI.IdpConfig> providers = new ArrayList<AuthUI.IdpConfig>();

                    providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());


                    startActivityForResult(
                            AuthUI.getInstance().createSignInIntentBuilder()
                                    .setAvailableProviders(
                                            providers)
                                    .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                                    // Set theme
                                    .setTheme(R.style.MyMaterialTheme)
                                    .build(),
                            RC_SIGN_IN);


                    alertD.dismiss();


                }
            });




            final TextView btnEmailLogin = alertD.findViewById(R.id.btnEmailLogin);


            btnEmailLogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    List<AuthUI.IdpConfig> providers = new ArrayList<AuthUI.IdpConfig>();

                    // Same flow as the other buttons, with email as the only provider and a
                    // different theme.
                    providers.add(new AuthUI.IdpConfig.EmailBuilder().build());


                    startActivityForResult(
                            AuthUI.getInstance().createSignInIntentBuilder()
                                    .setAvailableProviders(
                                            providers)
                                    .setLogo(R.drawable.ic_launcher).setIsSmartLockEnabled(false)
                                    // Set theme
                                    .setTheme(R.style.FirebaseLoginTheme)
                                    .build(),
                            RC_SIGN_IN);


                    alertD.dismiss();


                }
            });


            final TextView guestlogin = alertD.findViewById(R.id.guestlogin);


            guestlogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Choosing guest ends the attempt without sending the rating; the next submit
                    // tap opens the dialog again.
                    Toast.makeText(AddRating.this,"Unable to Process without Login",Toast.LENGTH_LONG).show();

                    alertD.dismiss();

                }
            });



        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request-code check, so the Facebook SDK sees every result,
        // including ones that are not RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = null;
            try {
                response = IdpResponse.fromResultIntent(data);

                // Only RESULT_OK counts as signed in; cancel and any other code just show a
                // message.
                if (resultCode == RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Toast.makeText(this,"Continue As "+user.getDisplayName(),Toast.LENGTH_LONG).show();

                    if (user != null) {
                        // Sends the profile to the server in the background without waiting, and
                        // also caches the name and email locally under UserDetails.
                        UpdateLoginProfile( user.getDisplayName(),user.getEmail(),user.getPhoneNumber());
                        if (user != null) {

                            SharedPreferences.Editor editor = getSharedPreferences("UserDetails", 0).edit();

                            editor.putString("userName", user.getDisplayName());
                            editor.putString("userEmail", user.getEmail());

                            // apply() writes to disk asynchronously, but the new values are
                            // visible in memory at once.
                            editor.apply();



                        }
                        // Resumes the interrupted submission through the button, so the form is
                        // checked as on a first tap.
                        findViewById(R.id.btnAddRating).performClick();

                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this,"Request Cancel.Please try with different Email",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(this,"Unable to Process without Login",Toast.LENGTH_LONG).show();



                }
                // Reached for every sign-in result code unless an earlier step throws; commit()
                // writes synchronously on this thread.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", 0).edit();
                editor.putString("IsFirstTime", "false");
                editor.commit();




            } catch (Exception ex) {


            }
        }
    }

    // Escapes user-entered text so it can be embedded in a JSON string literal
    private static String escapeJson(String value) {
        // A null value yields the four letters null, and callers place that inside quotes, so the
        // server receives the string null.
        if (value == null) {
            return "null";
        }
        // JSONObject.quote adds surrounding quotes and escapes quotes, backslashes and control
        // characters; the substring then drops the outer quotes. For He said "hi", quote gives "He
        // said \"hi\"" and this returns He said \"hi\".
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Posts the rating in the background and closes the screen when the server reports success.
     */
    public void AddUserRating(final String rating,final String productId,final String title,final String ratingReview,final String userName,String ratingType) {
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            // Written in doInBackground and read in onPostExecute; it stays empty when the call
            // throws, which counts as failure.
            String serachresult = "";
            final String MY_PREFS_NAME = "MyPrefsFile";
            final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    // Server-side user id stored under UserId; it is inserted without quotes, as a
                    // bare JSON value.
                    String userId = prefs.getString("UserId", "");
                    // Built by concatenation: every user-typed value goes through escapeJson,
                    // while the app id resource and userId are inserted as stored.
                    String jsonString = "{\"appDevId\":\""+getResources().getString(R.string.app_id)+"\",\"rating\":\""+escapeJson(rating)+"\",\"userId\":"+userId+",\"userName\":\""+escapeJson(userName)+"\",\"productId\":\""+escapeJson(productId)+"\",\"ratingTitle\":\""+escapeJson(title)+"\",\"ratingReview\":\""+escapeJson(ratingReview)+"\",\"ratingType\":\""+escapeJson(ratingType)+"\"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonString,"wsDev_AddProductRating", "json");
                } catch (Exception ex) {
                }
                // The return value is not used; onPostExecute works from serachresult instead.
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                // Success is any response containing the substring true. Anything else, including
                // the empty string left by an exception, shows the retry message and keeps the
                // form open.
                if (serachresult.contains("true")){
                    Toast.makeText(AddRating.this,"Your review will be posted shortly",Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(AddRating.this,"Unable to submit your rating, please try later",Toast.LENGTH_LONG).show();
                }
            }
        };
        // The thread pool lets this run alongside other AsyncTasks instead of waiting behind them
        // on the default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Overrides the base activity's profile update; called after sign-in with the Firebase name,
     * email and phone number.
     */
    @Override
    public  void UpdateLoginProfile( final String name,final String email,final  String mobile) {
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            final String MY_PREFS_NAME = "MyPrefsFile";
            final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            @Override
            protected String doInBackground(String... params) {
                try {
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String userId = prefs.getString("UserId", "");
                    // Same hand-built JSON as the rating call, with escaped name, email and mobile
                    // and an unquoted userId; a null phone number is sent as the string null.
                    String jsonString = "{\"appDevId\":\""+getResources().getString(R.string.app_id)+"\",\"userId\":"+userId+",\"userName\":\""+escapeJson(name)+"\",\"userEmail\":\""+escapeJson(email)+"\",\"userMobile\":\""+escapeJson(mobile)+"\"}";
                    // The response is ignored and failures are swallowed, so sign-in carries on
                    // whether or not the server update worked.
                    webservice.invokeHelloWorldWS(jsonString,"wsUserUpdateProfile", "json");
                } catch (Exception ex) {
                }
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
