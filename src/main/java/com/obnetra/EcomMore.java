/*
 * Lists the store items of one category or sub-category in a two-column grid and opens the one
 * tapped. onCreate reads the ids from the intent, installs an adapter over the still-empty items
 * list, and then asks the server for the rows. The request's listener passes the reply to
 * BindItems, which refills that shared list and sets the empty or error text. OpenItem turns the
 * tapped row into the extras that EcomProductType reads.
 */
package com.obnetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's items of one (sub)category, from the song-list methods as FragmentStore reads them
 * (songPath = image, artistName = price, lyristName = US price). A tap opens EcomProductType.
 */
public class EcomMore extends BaseActivity {
    /**
     * Rows of the latest reply, in the order the server sent them. BindItems replaces them and
     * StoreAdapter reads them by position, so the two must stay in step through
     * notifyDataSetChanged.
     */
    final ArrayList<JSONObject> items = new ArrayList<>();
    RecyclerView storeList;
    TextView txtEmpty;
    String categoryId, subCategoryId, subCategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_more);
        TopBarBackClick("ecomlist");
        Intent in = getIntent();
        categoryId = in.getStringExtra("categoryId");
        subCategoryId = in.getStringExtra("subCategoryId");
        subCategoryName = in.getStringExtra("subCategoryName");
        // Only a notification launch sets the shared flag. Any other launch leaves it at whatever
        // value it already had.
        if ("notification".equals(in.getStringExtra("requestFrom")))
            PlayerConstants.IsFromShare = true;

        ((TextView) findViewById(R.id.txtHeader)).setText(subCategoryName);
        txtEmpty = findViewById(R.id.txtStoreEmpty);
        storeList = findViewById(R.id.storeList);
        storeList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is attached before the request, so the grid exists with zero rows until the
        // reply arrives.
        storeList.setAdapter(new StoreAdapter());

        String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", "");
        // The sub-category counts only when it is non-null, non-empty and not "0". For example,
        // "0" or "" falls back to the whole category. The same flag adds subCategoryId to the JSON
        // and picks the sub-category method; otherwise only categoryId is sent, to the category
        // method.
        boolean bySub = subCategoryId != null && subCategoryId.length() > 0 && !subCategoryId.equals("0");
        String json = "{\"appDevId\":\"" + getString(R.string.app_id) + "\",\"userId\":\"" + userId + "\","
                + (bySub ? "\"subCategoryId\":\"" + subCategoryId + "\"," : "")
                + "\"categoryId\":\"" + categoryId + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
        AsyncCommonClass loadData = new AsyncCommonClass(json, bySub ? "wsAppSubCategoryWiseSongListOptimized" : "wsAppCategoryWiseSongListOptimized");
        loadData.execute();
        // The listener is the only path to BindItems. Until the reply comes, the grid stays empty.
        loadData.setListener(this::BindItems);
    }

    void BindItems(String result) {
        // Clearing first means a reply that fails to parse cannot leave old rows on screen.
        items.clear();
        boolean failed = false;
        try {
            JSONArray rows = new JSONObject(result).getJSONArray("Result");
            for (int i = 0; i < rows.length(); i++) {
                items.add(rows.getJSONObject(i));
            }
        } catch (Exception e) {
            // Any exception here marks failure: bad JSON, a missing "Result" array, or a row that
            // is not an object. Rows added before the exception are kept.
            failed = true;
        }
        storeList.getAdapter().notifyDataSetChanged();
        if (failed)
            txtEmpty.setText("Could not load the store. Please try again.");
        else
            txtEmpty.setText(R.string.store_empty);
        // The message, whether error or empty, is shown only while no rows are held. For example,
        // an empty Result array shows the empty text, two rows hide it, and a failure after one
        // good row also hides the error text.
        txtEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the row onto the extra names EcomProductType reads: songName becomes categoryName,
     * songPath becomes categoryImage, description becomes prasadDetails, artistName becomes price,
     * lyristName becomes priceUs and songId becomes contentId. A missing field arrives as ""
     * through optString. The sub-category extras come from this screen, not from the row.
     */
    void OpenItem(JSONObject item) {
        Intent intent = new Intent(this, EcomProductType.class);
        // With SINGLE_TOP, an EcomProductType already at the top of the task is reused instead of
        // a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("categoryId", item.optString("categoryId"));
        intent.putExtra("categoryName", item.optString("songName"));
        intent.putExtra("categoryImage", item.optString("songPath"));
        intent.putExtra("displayType", item.optString("picturePath"));
        intent.putExtra("inputFrom", "SinglePage");
        intent.putExtra("subCategoryName", subCategoryName);
        intent.putExtra("subCategoryId", subCategoryId);
        intent.putExtra("prasadDetails", item.optString("description"));
        intent.putExtra("price", item.optString("artistName"));
        intent.putExtra("priceUs", item.optString("lyristName"));
        intent.putExtra("contentId", item.optString("songId"));
        startActivity(intent);
    }

    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.songlistlayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject item = items.get(position);
            holder.name.setText(item.optString("songName"));
            // optString gives "" for a missing path, so trim() never sees null. The watermark
            // shows until the image loads or if it fails.
            Glide.with(EcomMore.this).load(item.optString("songPath").trim()).placeholder(R.drawable.watermark).into(holder.image);
            // The listener captures the row object itself, so a tap opens that row even if the
            // list is later refilled.
            holder.itemView.setOnClickListener(v -> OpenItem(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name;

            ViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.songImageList);
                name = view.findViewById(R.id.songNameList);
            }
        }
    }
}
