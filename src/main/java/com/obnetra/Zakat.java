package com.obnetra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetra.ibaadat.R;

import java.util.Locale;

/**
 * Zakat calculator: zakatable assets less debts due; when that reaches the nisab (the value of
 * 87.48 g of gold at the gold price entered), 2.5% of it is due. Every field must hold an amount.
 * The net assets are kept in prefs "Zakat" as "totalMoneyValue" ("0.0" = none), which More and
 * ThemePage read; the last result is shown on opening.
 */
public class Zakat extends BaseActivity {
    static final double NISAB_GOLD_GRAMS = 87.48;
    static final int[] ASSETS = {R.id.zakatCash, R.id.zakatGoldSilver, R.id.zakatInvestments, R.id.zakatBusiness, R.id.zakatOwed};
    SharedPreferences zakatPrefs;
    TextView txtZakatResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat);
        TopBarBackClick("zakat");
        zakatPrefs = getSharedPreferences("Zakat", MODE_PRIVATE);
        txtZakatResult = findViewById(R.id.txtZakatResult);
        String total = zakatPrefs.getString("totalMoneyValue", "0.0");
        if (!total.equals("0.0"))
            ShowResult(Double.parseDouble(total), Double.parseDouble(zakatPrefs.getString("nisabValue", "0")));
        findViewById(R.id.btnZakatCalculate).setOnClickListener(v -> Calculate());
    }

    void Calculate() {
        double assets = 0;
        for (int id : ASSETS) {
            Double amount = Amount(id);
            if (amount == null)
                return;
            assets += amount;
        }
        Double debts = Amount(R.id.zakatDebts);
        Double goldPrice = Amount(R.id.zakatGoldPrice);
        if (debts == null || goldPrice == null)
            return;
        if (goldPrice == 0) {
            ((EditText) findViewById(R.id.zakatGoldPrice)).setError(getString(R.string.zakat_need_gold_price));
            return;
        }
        double net = assets - debts, nisab = goldPrice * NISAB_GOLD_GRAMS;
        zakatPrefs.edit().putString("totalMoneyValue", String.valueOf(net)).putString("nisabValue", String.valueOf(nisab)).apply();
        ShowResult(net, nisab);
    }

    /** The amount typed in a field; null, with the field marked, when it is empty or not an amount. */
    Double Amount(int id) {
        EditText field = findViewById(id);
        try {
            double amount = Double.parseDouble(field.getText().toString().trim());
            if (amount >= 0 && amount < 1e15)
                return amount;
        } catch (NumberFormatException e) {
        }
        field.setError(getString(R.string.zakat_bad_amount));
        field.requestFocus();
        return null;
    }

    void ShowResult(double net, double nisab) {
        String netText = String.format(Locale.US, "%,.2f", net), nisabText = String.format(Locale.US, "%,.2f", nisab);
        if (net >= nisab)
            txtZakatResult.setText(getString(R.string.zakat_due, netText, nisabText, String.format(Locale.US, "%,.2f", net * 0.025)));
        else
            txtZakatResult.setText(getString(R.string.zakat_none, netText, nisabText));
    }
}
