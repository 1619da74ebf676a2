/*
 * Grievance form: it prefills name, mobile and email from UserDetails, checks the fields, sends
 * them as JSON to wsDev_SendEmailRequest and shows the outcome. Send checks the fields in a fixed
 * order, marks the first bad one and stops. The send button is disabled while a request is in
 * flight, and the request's listener re-enables it.
 */
package com.obnetra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetra.ibaadat.R;
import com.obnetra.utilities.AsyncCommonClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support / grievance form. It is sent with wsDev_SendEmailRequest (the request of
 * BaseActivity.SendQuery, type "Grievance") and the server's answer is shown.
 */
public class Grievance extends BaseActivity {
    EditText txtGrievName, txtGrievMobile, txtGrievEmail, txtGrievQuery;
    TextView txtGrievResult;
    Button btnGrievSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance);
        TopBarBackClick("grievance");
        txtGrievName = findViewById(R.id.txtGrievName);
        txtGrievMobile = findViewById(R.id.txtGrievMobile);
        txtGrievEmail = findViewById(R.id.txtGrievEmail);
        txtGrievQuery = findViewById(R.id.txtGrievQuery);
        txtGrievResult = findViewById(R.id.txtGrievResult);
        btnGrievSend = findViewById(R.id.btnGrievSend);
        SharedPreferences details = getSharedPreferences("UserDetails", MODE_PRIVATE);
        txtGrievName.setText(details.getString("userName", ""));
        txtGrievMobile.setText(details.getString("userMobile", ""));
        txtGrievEmail.setText(details.getString("userEmail", ""));
        btnGrievSend.setOnClickListener(v -> Send());
    }

    void Send() {
        String name = txtGrievName.getText().toString().trim();
        String mobile = txtGrievMobile.getText().toString().trim();
        String email = txtGrievEmail.getText().toString().trim();
        String query = txtGrievQuery.getText().toString().trim();
        // Each tap reports only the first failing field, in the order name, mobile, email, query.
        if (name.isEmpty()) {
            txtGrievName.setError(getString(R.string.grievance_need_name));
            return;
        }
        // Mobile is optional, so empty passes. Otherwise it needs an optional leading + and then 7
        // to 15 digits. For example, "+1234567" passes and "12-345" fails.
        if (!mobile.isEmpty() && !mobile.matches("\\+?[0-9]{7,15}")) {
            txtGrievMobile.setError(getString(R.string.grievance_need_mobile));
            return;
        }
        // Email is required, because an empty string does not match the address pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            txtGrievEmail.setError(getString(R.string.grievance_need_email));
            return;
        }
        if (query.isEmpty()) {
            txtGrievQuery.setError(getString(R.string.grievance_need_query));
            return;
        }
        String json;
        try {
            // JSONObject escapes each value, so quotes or line breaks in the query keep the JSON
            // valid.
            json = new JSONObject().put("appDevId", getString(R.string.app_id)).put("requestType", "Grievance").put("userName", name)
                    .put("mobile", mobile).put("email", email).put("query", query).toString();
        } catch (JSONException e) {
            // put throws only for a null key, and every key here is a literal, so this return is
            // not reached in practice.
            return;
        }
        // Disabling blocks a second request until the listener runs.
        btnGrievSend.setEnabled(false);
        txtGrievResult.setText(R.string.grievance_sending);
        AsyncCommonClass send = new AsyncCommonClass(json, "wsDev_SendEmailRequest");
        send.execute();
        send.setListener(result -> {
            btnGrievSend.setEnabled(true);
            // Any reply text containing the substring "true" counts as sent. The query is cleared
            // only then, so a failed one stays in the box to be sent again.
            if (result.contains("true")) {
                txtGrievResult.setText(R.string.grievance_sent);
                txtGrievQuery.setText("");
            } else {
                txtGrievResult.setText(R.string.grievance_failed);
            }
        });
    }
}
