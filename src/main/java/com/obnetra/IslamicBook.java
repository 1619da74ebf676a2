/*
 * Lists e-books. It requests every row of one fixed store category, keeps those whose displayType
 * is "EBook" in any case, and shows them as a vertical list. BindBooks refills the books list the
 * adapter reads and sets the empty or error text. A tap opens EcomProductDetails with the row's
 * songId as the product id.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Islamic e-books: the store category's items whose displayType is "EBook" (songId = product id,
 * songName = title, songPath = cover). A tap opens the product, whose page offers the download.
 */
public class IslamicBook extends BaseActivity {
    /**
     * The store category whose rows are requested. Its value is fixed in code.
     */
    static final String STORE_CATEGORY_ID = "11799";
    final ArrayList<JSONObject> books = new ArrayList<>();
    RecyclerView bookList;
    TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islamic_book);
        TopBarBackClick("ebook");
        txtEmpty = findViewById(R.id.txtBookEmpty);
        bookList = findViewById(R.id.bookList);
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookList.setAdapter(new BookAdapter());

        String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", "");
        // No subCategoryId is sent, so the whole category comes back and the e-book filter runs on
        // the client.
        String json = "{\"appDevId\":\"" + getString(R.string.app_id) + "\",\"userId\":\"" + userId + "\",\"categoryId\":\"" + STORE_CATEGORY_ID + "\",\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";
        AsyncCommonClass loadData = new AsyncCommonClass(json, "wsAppCategoryWiseSongListOptimized");
        loadData.execute();
        loadData.setListener(this::BindBooks);
    }

    void BindBooks(String result) {
        books.clear();
        try {
            JSONArray rows = new JSONObject(result).getJSONArray("Result");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // optString gives "" for a row without displayType, so such a row is skipped
                // rather than throwing. "ebook" and "EBOOK" both match.
                if (row.optString("displayType").equalsIgnoreCase("EBook")) {
                    books.add(row);
                }
            }
        } catch (Exception e) {
            // On any parse failure, even books already kept are dropped. The list is refreshed to
            // empty, and the return skips the normal empty-text step below.
            books.clear();
            bookList.getAdapter().notifyDataSetChanged();
            txtEmpty.setText("Unable to load e-books. Please try again later.");
            txtEmpty.setVisibility(View.VISIBLE);
            return;
        }
        bookList.getAdapter().notifyDataSetChanged();
        // The empty text is set again on each successful bind, so it replaces an earlier error
        // message.
        txtEmpty.setText(R.string.ebooks_empty);
        txtEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.songlistlayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject book = books.get(position);
            holder.name.setText(book.optString("songName"));
            // A missing cover becomes "" rather than null before trim(). The watermark stays shown
            // when nothing loads.
            Glide.with(IslamicBook.this).load(book.optString("songPath").trim()).placeholder(R.drawable.watermark).into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(IslamicBook.this, EcomProductDetails.class);
                // songId is passed under the productId extra that EcomProductDetails reads.
                intent.putExtra("productId", book.optString("songId"));
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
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
