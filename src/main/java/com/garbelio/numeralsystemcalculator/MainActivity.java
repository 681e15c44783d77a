/*
 * Builds the calculator screen: a banner ad loaded at startup, an interstitial ad prepared for
 * later, two spinners listing bases 2 to 36, a number field and two buttons. Both buttons read the
 * chosen bases and the input, check them with NumberConverter.isValidNumber and write the plain
 * result into the text view. The details button also sends the step-by-step HTML to ResultActivity
 * and starts loading the interstitial, which is shown when that screen returns.
 */
package com.garbelio.numeralsystemcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Request code for the details screen; onActivityResult does not check it, so any activity
     * returning a result leads to the interstitial attempt.
     */
    private final int ACT_RESULT = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Only created and given its unit here; loadAd is called from the details button, so
        // isLoaded stays false until that button has been used.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        final Button btnConvert = findViewById(R.id.btnConvert);
        Button btnDetails = findViewById(R.id.btnDetails);
        final TextView txwResult = findViewById(R.id.txwResult);
        final Spinner spinFrom = findViewById(R.id.spinFrom);
        final Spinner spinTo = findViewById(R.id.spinTo);
        final EditText edtNumber = findViewById(R.id.edtNumber);

        // Position p in this list stands for base p + 2: index 0 is base 2, index 6 octal (8),
        // index 8 decimal (10), index 14 hexadecimal (16) and the last, index 34, base 36. Both
        // click handlers depend on that order.
        ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.binarySystem));
        for (int i = 3; i < 8; i++) {
            data.add(getString(R.string.otherSystem, i));
        }
        data.add(getString(R.string.octalSystem));
        data.add(getString(R.string.otherSystem, 9));
        data.add(getString(R.string.decimalSystem));
        for (int i = 11; i < 16; i++) {
            data.add(getString(R.string.otherSystem, i));
        }
        data.add(getString(R.string.hexadecimal));
        for (int i = 17; i <= 36; i++) {
            data.add(getString(R.string.otherSystem, i));
        }

        // Adapter für die Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, data);

        // One adapter backs both spinners, so they offer the same bases in the same positions.
        spinFrom.setAdapter(adapter);
        spinTo.setAdapter(adapter);

        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.hideKeyboard(MainActivity.this);
                // Maps the spinner position back to a base, e.g. position 14 gives 16.
                int from = spinFrom.getSelectedItemPosition() + 2;
                int to = spinTo.getSelectedItemPosition() + 2;
                String num = edtNumber.getText().toString().trim();
                // The target spinner is only the anchor for the error Snackbar; its selected label
                // goes to convert as the system name used in the HTML text.
                if (NumberConverter.isValidNumber(num, from, findViewById(R.id.spinTo))) {
                    txwResult.setText(NumberConverter.convert(from, to, num, false, MainActivity.this, spinTo.getSelectedItem().toString()));
                }
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.hideKeyboard(MainActivity.this);
                int from = spinFrom.getSelectedItemPosition() + 2;
                int to = spinTo.getSelectedItemPosition() + 2;
                String num = edtNumber.getText().toString().trim();
                if (NumberConverter.isValidNumber(num, from, findViewById(R.id.spinTo))) {
                    // The plain result is shown here too; convert then runs a second time with
                    // dets true to build the HTML steps for the extra named html.
                    txwResult.setText(NumberConverter.convert(from, to, num, false, MainActivity.this, spinTo.getSelectedItem().toString()));
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    intent.putExtra("html", NumberConverter.convert(from, to, num, true, MainActivity.this, spinTo.getSelectedItem().toString()));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Loading starts before the details screen opens so the ad may be ready by the
                    // time onActivityResult runs.
                    mInterstitialAd.loadAd(adRequest);
                    startActivityForResult(intent, ACT_RESULT);
                }
            }
        });

    }


    /**
     * Static so either click handler can pass the activity; it asks the input method service to
     * hide the soft keyboard for the focused view's window.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Benötigt ein View für die Operation. Bei fehlendem Focus erstelle neues View.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs on every return from an activity started for a result; when the interstitial has
        // not finished loading it is skipped and only logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("DDD", "The interstitial wasn't loaded yet.");
        }
    }
}
