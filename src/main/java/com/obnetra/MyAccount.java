/*
 * Shows the signed-in user's orders as a list. onCreate builds the screen, adds a centred animated
 * loader, wires the home and shop buttons, then starts a background task that reads the stored
 * UserId, asks the web service for that user's orders and parses the JSON Result array into one
 * string map per order. Back on the main thread the task hides the loader and either shows the
 * empty-state layout or hands the maps to the nested adapter. The adapter turns each map into a
 * row, rewriting labels by order type and status, and sends taps to a details screen chosen by
 * order type.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.kochava.base.Tracker;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields are assigned in onCreate and read later by the loading task's callbacks, so
 * categorySongListGridView has to run after they are set, as onCreate does.
 */
public class MyAccount extends BaseActivity {
    Toolbar toolbar;
    ListView songlist;
    /**
     * Built in code rather than inflated; visible while orders load and made INVISIBLE once the
     * task finishes.
     */
    ImageView pg1;
    /**
     * Shown only when loading yields zero orders.
     */
    LinearLayout noorderlay;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Glide loads the animated drawable and DrawableImageViewTarget puts it on the plain
        // ImageView.
        pg1 = new ImageView(this);
        Glide.with(MyAccount.this).load(R.drawable.omloadernew).into(new DrawableImageViewTarget(pg1));
        RelativeLayout mainrl = findViewById(R.id.mainrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spinner_dim),
                getResources().getDimensionPixelSize(R.dimen.spinner_dim));
        // CENTER_IN_PARENT already centres on both axes; the 150 pixel top margin then pushes the
        // loader below the exact centre.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 150, 0, 0);
        // Added after the layout is inflated, so as the last child of mainrl it is drawn on top of
        // the earlier children.
        mainrl.addView(pg1, layoutParams);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setHeader(toolbar, "MyAccount");
        songlist = findViewById(R.id.myOrder);
        noorderlay = findViewById(R.id.noorderlay);
        TextView localTextView1 = findViewById(R.id.txtHeader);
        localTextView1.setText(R.string.MyAccount);
        ((ImageView) findViewById(R.id.topicon)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                Intent localIntent = new Intent(MyAccount.this, IbaadatOfTheDay.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so IbaadatOfTheDay becomes
                // its only activity and Back cannot return here.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(localIntent);
            }
        });
        ((ImageView) findViewById(R.id.shareAll)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btnBuyNow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                Intent localIntent1 = new Intent(MyAccount.this, EcomMore.class);
                // EcomMore receives fixed category and subcategory values, all passed as strings.
                localIntent1.putExtra("categoryId", "11799");

                localIntent1.putExtra("categoryName", "The Ibaadat Store");

                localIntent1.putExtra("categoryImage", "");

                localIntent1.putExtra("displayType", "Default");

                localIntent1.putExtra("inputFrom", "SinglePage");

                localIntent1.putExtra("subCategoryName", "The Ibaadat Store");

                localIntent1.putExtra("subCategoryId", "10590");

                startActivity(localIntent1);
                // Finishing here means Back from the store skips this screen.
                finish();
            }

        });
        TopBarBackClick();
        // Starts loading the order list; the loader stays up until onPostExecute runs.
        categorySongListGridView("");

        Bundle bundle1 = new Bundle();
        bundle1.putString("ITEM_NAME", "MyAccountPageOpen");
        // Records the page-open event through the BaseActivity helper.
        AddFacebookEvent("MyAccountPageOpen", bundle1, null);
    }

    private void categorySongListGridView(final String usid) {

        // The Bitmap result type is only a completion signal, since doInBackground returns null.
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new AsyncTask<String, Void, Bitmap>() {

            // Filled on the background thread and read in onPostExecute; AsyncTask makes the
            // background writes visible to the main-thread callback.
            private final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();
            private HashMap<String, String> map;

            protected void onPreExecute() {
                pg1.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... urls) {

                String OrderList = "";

                try {
                    SharedPreferences sp = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    String userId = sp.getString("UserId", null);

                    // The request body is built by concatenation: a stored UserId of 42 gives
                    // {"userId":"42"}. With no stored UserId the default null becomes the text
                    // null.
                    String searches = "{\"userId\":\"" + userId + "\"}";
                    // If the call throws, OrderList stays empty, the JSONObject constructor below
                    // throws on it, and the list ends up empty, which shows the empty-state
                    // layout.
                    OrderList = webservice.invokeHelloWorldWS(searches, "wsDev_GetUserOrder", "json");
                } catch (Exception ex) {

                }

                try {
                    // Expects {"Result":[{orderId, orderType, itemName, orderStatus}, ...]};
                    // getString throws when a key is absent in a row.
                    JSONObject obj1 = new JSONObject(OrderList);
                    JSONArray jArray = obj1.getJSONArray("Result");

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonObject = jArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("orderId", jsonObject.getString("orderId"));
                        map.put("orderType", jsonObject.getString("orderType"));
                        map.put("itemName", jsonObject.getString("itemName"));
                        map.put("orderStatus", jsonObject.getString("orderStatus"));
                        al_smiles_list.add(map);
                    }
                } catch (Exception exc) {
                    // an unreadable response leaves the order list as far as it was filled
                }


                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {

                pg1.setVisibility(View.INVISIBLE);
                // An empty list covers both a user with no orders and any failed or unreadable
                // response.
                if (al_smiles_list.size() == 0) {
                    noorderlay.setVisibility(View.VISIBLE);
                } else {
                    // A new adapter is created on each load and given the list the task built.
                    categoryGridViewAdapter category = new categoryGridViewAdapter(MyAccount.this, al_smiles_list);
                    songlist.setAdapter(category);
                    setHeader(toolbar);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps the list it is given and renders one row per map, recycling row views through
     * ViewHolder.
     */
    class categoryGridViewAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<HashMap<String, String>> data;
        String categoryId;


        public categoryGridViewAdapter(Context contexts, ArrayList<HashMap<String, String>> arrayList) {
            context = contexts;
            data = arrayList;

        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A fresh row is inflated once and its child views cached in a ViewHolder tag, so
            // recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.myaccountlist, null);
                holder.orderId = convertView.findViewById(R.id.orderId);
                holder.orderStatus = convertView.findViewById(R.id.orderStatus);
                holder.orderType = convertView.findViewById(R.id.orderType);
                holder.itemName = convertView.findViewById(R.id.itemName);
                holder.orderExtra = convertView.findViewById(R.id.orderExtra);
                holder.orderMediaView = convertView.findViewById(R.id.orderMediaView);
                holder.orderView = convertView.findViewById(R.id.orderView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.orderId.setText(data.get(position).get("orderId"));
            holder.orderType.setText(data.get(position).get("orderType"));
            holder.itemName.setText(data.get(position).get("itemName"));
            holder.orderStatus.setText(data.get(position).get("orderStatus"));
            // Rows are recycled through convertView, so the media button and extra line are reset
            // on every bind. Without this, a reused row would keep the previous order's
            // visibility and text.
            holder.orderMediaView.setVisibility(View.GONE);
            holder.orderExtra.setVisibility(View.VISIBLE);
            holder.orderExtra.setText("");

            // The first matching branch wins and the tests differ: TabarrukBooking must match
            // exactly with case, flower and chaddar or chadar match anywhere in any case, and the
            // rest must equal the word ignoring case. A type such as "Flower Chaddar" falls into
            // the flower branch. Both spellings are tested because "chadar" is not a substring of
            // "chaddar".
            if(data.get(position).get("orderType").equals("TabarrukBooking")) {

                // Confirmed is matched in any case, while Offered below is matched with case, so
                // "offered" would not show the media button.
                if(data.get(position).get("orderStatus").toLowerCase().contains("confirmed")) {
                    holder.orderExtra.setText("Your Tabarrukh will be dispatched in 15 working days.");
                }

            }
            else if(data.get(position).get("orderType").toLowerCase().contains("flower")) {
                holder.orderType.setText("Flower Offering");
                if(data.get(position).get("orderStatus").toLowerCase().contains("confirmed")) {
                    holder.orderStatus.setText("Flower Offering Is Confirmed");
                    holder.orderExtra.setText("Your Flower will be offered within 15 days.");
                }
                else if(data.get(position).get("orderStatus").contains("Offered")) {
                    // The media button is shown only for Offered statuses on flower, chaddar and
                    // neaz rows.
                    holder.orderMediaView.setVisibility(View.VISIBLE);
                }
            }
            else if(data.get(position).get("orderType").toLowerCase().contains("chaddar") || data.get(position).get("orderType").toLowerCase().contains("chadar")) {
                holder.orderType.setText("Chaddar Offering");
                if(data.get(position).get("orderStatus").toLowerCase().contains("confirmed")) {
                    holder.orderStatus.setText("Chaddar Offering Is Confirmed");
                    holder.orderExtra.setText("Your chaddar will be offered within 15 days.");
                }
                else if(data.get(position).get("orderStatus").contains("Offered")) {
                    holder.orderMediaView.setVisibility(View.VISIBLE);
                }
            }
            else if(data.get(position).get("orderType").toLowerCase().equals("neaz")) {
                if(data.get(position).get("orderStatus").toLowerCase().contains("confirmed")) {
                    holder.orderStatus.setText("Neaz Offering Is Confirmed");
                    holder.orderExtra.setText("Your Deg will be served within 15 days (Subject to availability of Deg)");
                }
                else if(data.get(position).get("orderStatus").contains("Offered")) {
                    holder.orderMediaView.setVisibility(View.VISIBLE);
                }
            }
            else if(data.get(position).get("orderType").toLowerCase().equals("donation")) {

                // Donation rows ignore the server status and always read as confirmed with no
                // extra line.
                holder.orderStatus.setText("Donation Confirmed");
                holder.orderExtra.setVisibility(View.GONE);
                holder.itemName.setText("Donation to Chishty Foundation");
            }
            else if(data.get(position).get("orderType").toLowerCase().equals("mannat")) {
                if(data.get(position).get("orderStatus").toLowerCase().contains("confirmed")) {
                    holder.orderStatus.setText("Mannat Confirmed");
                    holder.orderExtra.setText("Your Mannat will be played in Dargah within 48hrs.");
                }
            }
            else if(data.get(position).get("orderType").toLowerCase().equals("ecom")) {
                holder.orderType.setText("The Ibaadat Store");
                holder.itemName.setText("The Ibaadat Store");
                holder.orderExtra.setText("Your product will be delivered in 7 working days");
            }

            // This status chain runs after the type chain and can override it. A Flower row with
            // status Offered shows the media button and hides the extra line; any row whose status
            // contains Cancelled gets the refund text whatever its type.
            if(data.get(position).get("orderStatus").equals("Completed") || data.get(position).get("orderStatus").contains("Offered")) {
                holder.orderExtra.setVisibility(View.GONE);
            }
            else if(data.get(position).get("orderStatus").equals("Delivered")) {
                holder.orderExtra.setVisibility(View.GONE);
            }
            else if(data.get(position).get("orderStatus").contains("Cancelled")) {
                holder.orderExtra.setText("Your order is Cancelled.Refund will be initiated shortly");
                holder.orderExtra.setVisibility(View.VISIBLE);
            }
            else if(data.get(position).get("orderStatus").contains("Broadcasted") || data.get(position).get("orderStatus").contains("Broadcast")) {
                // Any type whose status contains Broadcast gets this status text, replacing the
                // server value.
                holder.orderStatus.setText("Mannat Played in Dargah");
                holder.orderExtra.setVisibility(View.GONE);
            }
            // A separate if, not part of the chain above, so it also runs after the Cancelled
            // branch: a status such as "Cancelled Refunded" ends with the extra line cleared and
            // hidden.
            if(data.get(position).get("orderStatus").contains("Refunded")) {
                holder.orderExtra.setText("");
                holder.orderExtra.setVisibility(View.GONE);
            }
            // Stored on the holder, though the listeners below use the captured position argument.
            holder.position = position;


            // Listeners are replaced on every bind so each one captures this bind's position; a
            // recycled row therefore opens the order it now shows, not the one it was first built
            // for.
            holder.orderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle parBundle = new Bundle();
                    parBundle.putString("item_category", "MyAccountPage");
                    parBundle.putString("item_id", data.get(position).get("orderId"));
                    parBundle.putString("content_type", data.get(position).get("orderType"));
                    // The tap is logged to three analytics sinks before navigating, each with the
                    // order id or type.
                    FirebaseAddAnalytics.AddEventLog(context, parBundle, "OrderClick");

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderId", data.get(position).get("orderId"));
                    bundle1.putString("orderType", data.get(position).get("orderType"));
                    logger.logEvent("MyAccountClick", 1.00, bundle1);

                    Tracker.sendEvent(new Tracker.Event("OrderClick")
                            .addCustom("Category", data.get(position).get("orderType")).setName("OrderClick"));

                    // Routing uses exact, case-insensitive type names: ecom and ebook have their
                    // own screens, and every other type, including unknown ones, goes to
                    // UserOrderDetails.
                    if(data.get(position).get("orderType").toLowerCase().equals("ecom")) {
                        Intent amtIntent = new Intent(context, EcomOrderDetails.class);
                        amtIntent.putExtra("orderId", data.get(position).get("orderId"));
                        amtIntent.putExtra("orderType", data.get(position).get("orderType"));
                        startActivity(amtIntent);
                    }
                    else if(data.get(position).get("orderType").toLowerCase().equals("ebook")) {
                        Intent amtIntent = new Intent(context, EbookOrderDetails.class);
                        amtIntent.putExtra("orderId", data.get(position).get("orderId"));
                        amtIntent.putExtra("orderType", data.get(position).get("orderType"));
                        startActivity(amtIntent);
                    }
                    else {
                        Intent amtIntent = new Intent(context, UserOrderDetails.class);
                        amtIntent.putExtra("orderId", data.get(position).get("orderId"));
                        amtIntent.putExtra("orderType", data.get(position).get("orderType"));
                        startActivity(amtIntent);
                    }
                }
            });
            holder.orderMediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opens the media screen for the row's order, passing the same id and type
                    // extras as the details screens.
                    Intent amtIntent = new Intent(context, OrderMedia.class);
                    amtIntent.putExtra("orderId", data.get(position).get("orderId"));
                    amtIntent.putExtra("orderType", data.get(position).get("orderType"));
                    startActivity(amtIntent);
                }
            });


            return convertView;
        }

        class ViewHolder {

            /**
             * Written on each bind but not read in the code shown.
             */
            public int position;
            /**
             * Cached child views of one myaccountlist row; orderExtra and orderMediaView are reset
             * on every bind because recycled rows keep their old state.
             */
            TextView orderId,orderStatus,orderType,itemName,orderExtra;
            Button orderMediaView,orderView;

        }

        @Override
        public int getCount() {
            return data.size();
        }

    }
}
