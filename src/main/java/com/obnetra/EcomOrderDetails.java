/*
 * Shows one order. It fetches every order of the stored user and keeps the row whose orderId
 * equals the one in the intent. onCreate shows the id and type from the extras plus a loading note
 * at once. ShowOrder then overwrites them with the matching row's values, or shows the not-found
 * note. Subclasses change only the line under a found order, by overriding OrderNote.
 */
package com.obnetra;

import android.os.Bundle;
import android.widget.TextView;

import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order of the user (extras orderId, orderType): its row of wsDev_GetUserOrder, the only order
 * method there is. EbookOrderDetails, UserOrderDetails and OrderMedia show orders the same way.
 */
public class EcomOrderDetails extends BaseActivity {
    String orderId;
    TextView txtOrderItem, txtOrderType, txtOrderStatus, txtOrderNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        TopBarBackClick();
        orderId = getIntent().getStringExtra("orderId");
        txtOrderItem = findViewById(R.id.txtOrderItem);
        txtOrderType = findViewById(R.id.txtOrderType);
        txtOrderStatus = findViewById(R.id.txtOrderStatus);
        txtOrderNote = findViewById(R.id.txtOrderNote);
        ((TextView) findViewById(R.id.txtOrderId)).setText(getString(R.string.order_number, orderId));
        // The type from the extra is only provisional. ShowOrder replaces it with the server's
        // value when the row is found.
        txtOrderType.setText(getString(R.string.order_type, getIntent().getStringExtra("orderType")));
        txtOrderNote.setText(R.string.order_loading);

        String userId = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("UserId", null);
        // The request names only the user. Choosing the single order happens on the client, in
        // ShowOrder.
        AsyncCommonClass loadData = new AsyncCommonClass("{\"userId\":\"" + userId + "\"}", "wsDev_GetUserOrder");
        loadData.execute();
        loadData.setListener(this::ShowOrder);
    }

    void ShowOrder(String result) {
        try {
            JSONArray rows = new JSONObject(result).getJSONArray("Result");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The ids are compared as exact strings, so "12" and "012" differ. The first
                // matching row is shown and the method returns.
                if (row.getString("orderId").equals(orderId)) {
                    txtOrderItem.setText(row.getString("itemName"));
                    txtOrderType.setText(getString(R.string.order_type, row.getString("orderType")));
                    txtOrderStatus.setText(getString(R.string.order_status, row.getString("orderStatus")));
                    txtOrderNote.setText(OrderNote(row));
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no row matches, when the list is empty, or when parsing or a getString
        // throws. Fields already set from a matching row before such a throw keep their new text.
        txtOrderNote.setText(R.string.order_not_found);
    }

    /** The line under a found order. */
    String OrderNote(JSONObject order) {
        // The base note is empty. OrderMedia returns its own text instead.
        return "";
    }
}
