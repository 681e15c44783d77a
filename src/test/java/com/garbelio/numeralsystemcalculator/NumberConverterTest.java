/*
 * Robolectric tests that call NumberConverter.convert directly with the application context and an
 * empty last argument. The step flag is off except where the step text or a message is checked.
 * isValidNumber is checked against a view taken from a real MainActivity.
 */
package com.garbelio.numeralsystemcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberConverterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private String convert(int from, int to, String number) {
        return NumberConverter.convert(from, to, number, false, ctx, "");
    }

    @Test
    public void signAndSeparatorAreKept() {
        // Binary 1,1 is 1 + 1/2, and the comma is kept as the separator in the output.
        assertEquals("1,5", convert(2, 10, "1,1"));
        assertEquals("-11010", convert(16, 2, "-1a"));
        // When both bases are the same, the input comes back untouched. With steps on, a message
        // is returned instead.
        assertEquals("1a", convert(16, 16, "1a"));
        assertEquals(ctx.getString(R.string.systemsIdentical), NumberConverter.convert(16, 16, "1a", true, ctx, ""));
    }

    @Test
    public void fractionsFromTheSourceBase() {
        // Binary 0.01 is 1/4.
        assertEquals("0.25", convert(2, 10, "0.01"));
        // Hex 0,01 is 1/256 = 0.00390625.
        assertTrue(NumberConverter.convert(16, 2, "0,01", true, ctx, "").contains("0,00390625"));
        // 1/3 has no finite decimal expansion, so the 20-digit division takes over.
        assertEquals("0.33333333333333333333", convert(3, 10, "0.1"));
    }

    @Test
    public void fractionsIntoTheTargetBaseStop() {
        // 0.1 leaves the rests 0.2, 0.4, 0.8, 0.6 and then 0.2 again.
        assertEquals("0.0001", convert(10, 2, "0.1"));
        // Digits 0, 0, 0, 1 come from the rests 0.2, 0.4, 0.8, 0.6. Conversion stops when 0.2
        // appears again, and the steps name that rest.
        assertTrue(NumberConverter.convert(10, 2, "0.1", true, ctx, "").contains(ctx.getString(R.string.foundperiod, "0.2")));
        // 0.5 × 2 = 1 leaves no rest, so one digit ends it.
        assertEquals("0.1", convert(10, 2, "0.5"));
        // Subtracting the two characters of "0." leaves exactly 100 fraction digits.
        assertEquals(100, convert(3, 2, "0.1").length() - 2);
    }

    @Test
    public void malformedNumbersAreRejected() {
        // isValidNumber needs a view, which serves as the snackbar anchor.
        View anchor = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.spinTo);
        // The inputs rejected here are: a trailing separator, a leading separator, two separators,
        // mixed separators, a minus that is not first, and a lone minus.
        assertFalse(NumberConverter.isValidNumber("1.", 10, anchor));
        assertFalse(NumberConverter.isValidNumber(",5", 10, anchor));
        assertFalse(NumberConverter.isValidNumber("1.2.3", 10, anchor));
        assertFalse(NumberConverter.isValidNumber("1.2,3", 10, anchor));
        assertFalse(NumberConverter.isValidNumber("1-0", 2, anchor));
        assertFalse(NumberConverter.isValidNumber("-", 10, anchor));
        assertTrue(NumberConverter.isValidNumber("-1a,f", 16, anchor));
    }
}
