/*
 * Robolectric tests that drive MainActivity through its views. Each test starts from a fresh
 * activity built in setUp, then fills in the number and both base spinners through enter. It then
 * clicks convert or details and checks the result text, the snackbar, the intent that opens
 * ResultActivity, or the log an interstitial leaves. A spinner position p stands for base p + 2,
 * so position 14 is hexadecimal and position 0 is binary.
 */
package com.garbelio.numeralsystemcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private TextView txwResult;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        txwResult = activity.findViewById(R.id.txwResult);
    }

    /**
     * Only fills in the inputs and clicks nothing, so each test picks the button it presses.
     */
    private void enter(String number, int fromPosition, int toPosition) {
        ((EditText) activity.findViewById(R.id.edtNumber)).setText(number);
        ((Spinner) activity.findViewById(R.id.spinFrom)).setSelection(fromPosition);
        ((Spinner) activity.findViewById(R.id.spinTo)).setSelection(toPosition);
    }

    private String snackbarText() {
        // Idling the main looper lets the posted snackbar appear before its text view is looked up
        // in the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text.getText().toString();
    }

    @Test
    public void mainScreenListsTheBasesInOrder() {
        for (int id : new int[] {R.id.spinFrom, R.id.spinTo}) {
            SpinnerAdapter adapter = ((Spinner) activity.findViewById(id)).getAdapter();
            // 35 entries cover bases 2 to 36. Bases 2, 8, 10 and 16 have their own names, and
            // every other base is formatted through otherSystem.
            assertEquals(35, adapter.getCount());
            assertEquals(activity.getString(R.string.binarySystem), adapter.getItem(0));
            assertEquals(activity.getString(R.string.otherSystem, 3), adapter.getItem(1));
            assertEquals(activity.getString(R.string.octalSystem), adapter.getItem(6));
            assertEquals(activity.getString(R.string.decimalSystem), adapter.getItem(8));
            assertEquals(activity.getString(R.string.hexadecimal), adapter.getItem(14));
            assertEquals(activity.getString(R.string.otherSystem, 36), adapter.getItem(34));
        }
    }

    @Test
    public void convertShowsThePlainResult() {
        // "1A" in base 16 is 26, and 26 in binary is 11010.
        enter("1A", 14, 0);
        activity.findViewById(R.id.btnConvert).performClick();
        assertEquals("11010", txwResult.getText().toString());
    }

    @Test
    public void badInputShowsASnackbarAndConvertsNothing() {
        // The text is seeded here so the last assertion proves that neither rejected click
        // overwrote the result.
        txwResult.setText("before");
        enter("", 0, 8);
        activity.findViewById(R.id.btnConvert).performClick();
        assertEquals(activity.getString(R.string.invalidNumber), snackbarText());

        // The digit 2 does not exist in binary, so this input fails the base check rather than the
        // format check.
        enter("12", 0, 8);
        activity.findViewById(R.id.btnConvert).performClick();
        assertEquals(activity.getString(R.string.wrongSystem), snackbarText());
        assertEquals("before", txwResult.getText().toString());
    }

    @Test
    public void detailsOpensTheStepsAsHtml() {
        enter("1A", 14, 0);
        activity.findViewById(R.id.btnDetails).performClick();
        // Details also writes the plain result before it opens the steps.
        assertEquals("11010", txwResult.getText().toString());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        String html = started.getStringExtra("html");
        assertTrue(html.contains("<table>"));
        // The result is written with its base as a subscript.
        assertTrue(html.contains("(11010)<sub>"));

        // Opening ResultActivity with the same intent checks that the WebView receives the HTML
        // unchanged.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        WebView webView = result.findViewById(R.id.webView);
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void returningFromTheStepsShowsTheInterstitial() {
        enter("1A", 14, 0);
        activity.findViewById(R.id.btnDetails).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Reporting a cancelled result mimics coming back from the steps screen. MainActivity then
        // shows the interstitial once, which leaves exactly one log entry under that tag.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
