// Stand-in for FirebaseUI Auth's sign-in screen: name and e-mail fields and a button, views built
// in code. A valid entry signs the user in on the device (Firebase Auth stand-in's SharedPreferences)
// and returns RESULT_OK with the IdpResponse extras; back returns RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;
import java.util.UUID;

public class KickoffActivity extends Activity {
    static final String EXTRA_PROVIDER = "extra_provider", EXTRA_LOGO = "extra_logo",
            EXTRA_THEME = "extra_theme", EXTRA_EMAIL = "extra_email";
    /** View ids of the name field, the e-mail field and the sign-in button. */
    public static final int NAME_ID = 0x0f000001, EMAIL_ID = 0x0f000002, SIGN_IN_ID = 0x0f000003;

    private EditText name, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            root.addView(image);
        }
        TextView title = new TextView(this);
        title.setText("Sign in (" + getIntent().getStringExtra(EXTRA_PROVIDER) + ")");
        root.addView(title);
        name = field(NAME_ID, "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        email = field(EMAIL_ID, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(name);
        root.addView(email);
        Button signIn = new Button(this);
        signIn.setId(SIGN_IN_ID);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        root.addView(signIn);
        setContentView(root);
    }

    private EditText field(int id, String hint, int variation) {
        EditText e = new EditText(this);
        e.setId(id);
        e.setHint(hint);
        e.setSingleLine(true);
        e.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        return e;
    }

    /**
     * No password is asked for or checked here, unlike FirebaseUI's e-mail sign-in, so any
     * well-formed address signs in.
     */
    private void signIn() {
        String n = name.getText().toString().trim();
        String m = email.getText().toString().trim();
        if (n.isEmpty()) {
            name.setError("Enter your name");
            return;
        }
        if (m.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(m).matches()) {
            email.setError("Enter a valid e-mail address");
            return;
        }
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        // Firebase assigns a uid on its servers, but this stub derives it with a name-based UUID
        // from the provider and the lower-cased address, so the same address under the same
        // provider always gives the same user.
        String uid = UUID.nameUUIDFromBytes((provider + ":" + m.toLowerCase(Locale.ROOT)).getBytes()).toString();
        getSharedPreferences(FirebaseAuth.PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("name", n).putString("email", m).commit();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROVIDER, provider).putExtra(EXTRA_EMAIL, m));
        finish();
    }
}
