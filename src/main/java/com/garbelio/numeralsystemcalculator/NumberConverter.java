/*
 * Validates and converts numbers between bases 2 and 36, with an optional leading sign and one
 * fractional part after either "." or ",". Digit symbols come from the systemVars string array,
 * where a symbol's index is its digit value. convert first calls convertNormal, whose exact
 * fraction divide throws on quotients with no finite decimal form, and then falls back to
 * convertScale, which rounds to 20 places. Both go through base 10: the source is expanded into a
 * BigInteger and a BigDecimal fraction, then the integer is divided and the fraction multiplied by
 * the target base, while an HTML trace of every step is built alongside.
 */
package com.garbelio.numeralsystemcalculator;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberConverter {

    /**
     * Returns false and shows a Snackbar on the anchor view for empty input or a lone "-", more
     * than one separator, a character not in systemVars, a digit not below from, or a separator
     * with an empty side. Upper-casing makes "a" and "A" the same digit.
     */
    public static boolean isValidNumber(String num, int from, View anchor) {
        num = num.toUpperCase().trim();
        Context ctx = anchor.getContext();
        if (num.length() == 0 || num.equals("-")) {
            Snackbar.make(anchor, ctx.getString(R.string.invalidNumber), Snackbar.LENGTH_LONG).show();
            return false;
        }
        // A symbol's position in systemVars is its digit value, so indexOf both finds unknown
        // characters (-1) and gives the value compared with the base.
        List<String> systemVarList = Arrays.asList(ctx.getResources().getStringArray(R.array.systemVars));
        // nun prüfen, ob die Zahl das richtige zahlenformat besitzt, ab hier werden nur die Zeichen von 0 bis Z erlaubt
        String digits = num.replace(".", "");
        digits = digits.replace(",", "");
        // At most one separator, so no part after the second one is dropped.
        if (num.length() - digits.length() > 1) {
            Snackbar.make(anchor, ctx.getString(R.string.invalidNumber), Snackbar.LENGTH_LONG).show();
            return false;
        }
        // Only a leading "-" is a sign; any other "-" is rejected as a wrong digit below.
        if (digits.startsWith("-")) {
            digits = digits.substring(1);
        }
        for (int i = 0; i < digits.length(); i++) {
            // A symbol whose value is the base or more does not exist in that base; e.g. "8"
            // (value 8) fails for from = 8, while "7" passes.
            if (systemVarList.indexOf(digits.substring(i, i + 1)) >= from) {
                Snackbar.make(anchor, ctx.getString(R.string.wrongSystem), Snackbar.LENGTH_LONG).show();
                return false;
            }
            if (systemVarList.indexOf(digits.substring(i, i + 1)) == -1) {
                Snackbar.make(anchor, ctx.getString(R.string.wrongSystem), Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        // Wenn es einen Punkt gibt
        if (num.contains(".")) {
            // Kette Teilen
            String[] parts = num.split("\\.");
            // String.split drops trailing empty strings, so "12." yields only one part and ".5"
            // yields an empty first part; both are rejected here.
            if (parts.length < 2 || parts[0].length() == 0 || parts[1].length() == 0) {
                Snackbar.make(anchor, ctx.getString(R.string.invalidNumber), Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        // Wenn es einen Beistrich gibt
        if (num.contains(",")) {
            // Kette Teilen
            String[] parts = num.split(",");
            // Same rule for the comma; since the count check above allows one separator in total,
            // at most one of these two blocks can apply.
            if (parts.length < 2 || parts[0].length() == 0 || parts[1].length() == 0) {
                Snackbar.make(anchor, ctx.getString(R.string.invalidNumber), Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Any exception from convertNormal, most plainly the ArithmeticException BigDecimal.divide
     * throws for a quotient such as 1/3 (from "0.1" in base 3), reruns the whole conversion in
     * convertScale.
     */
    public static String convert(int from, int to, String num, boolean dets, Context ctx, String system) {
        try {
            return convertNormal(from, to, num, dets, ctx, system);
        } catch (Exception ignore) {
            return convertScale(from, to, num, dets, ctx, system);
        }
    }

    /**
     * Same steps as convertNormal, except the fraction divide keeps 20 decimal places with
     * RoundingMode.HALF_UP, so a repeating quotient does not throw. With dets true it
     * returns HTML, otherwise only the result digits.
     */
    public static String convertScale(int from, int to, String num, boolean dets, Context ctx, String system) {
        // With equal bases no arithmetic is done: the input comes back as given, or for details
        // only the systemsIdentical message.
        if (from == to) {
            if (dets) {
                return ctx.getString(R.string.systemsIdentical);
            } else {
                return num;
            }
        }

        List<String> systemVarList = Arrays.asList(ctx.getResources().getStringArray(R.array.systemVars));
        // Variable für das Result
        String result = "";

        // Von einem Großbuchstaben ausgehen
        num = num.trim().toUpperCase();

        // Wenn die Zahl Negativ ist, muss das notiert werden
        boolean negative = false;
        // The sign is removed here and put back at the end, so all arithmetic below works on the
        // magnitude.
        if (num.startsWith("-")) {
            num = num.substring(1).trim();
            negative = true;
        }

        String[] parts;
        // dec holds the fractional value in base 10 (0 <= dec < 1) and dez below holds the integer
        // part; every later step reads only these two.
        BigDecimal dec = BigDecimal.ZERO;
        String integer = num;
        String decimal = "";
        // The separator found in the input is reused in the output, so "1,1" keeps its comma.
        String sep = ".";

        // Wenn es einen Punkt gibt
        if (num.contains(".")) {
            // Kette Teilen
            parts = num.split("\\.");
            // Dann besteht die Zahl aus einem Integer-Teil und einem Kommateil.
            integer = parts[0].trim();
            sep = ".";
            decimal = parts[1].trim();
        }
        // Wenn es einen Beistrich gibt
        else if (num.contains(",")) {
            // Kette Teilen
            parts = num.split(",");
            // Dann besteht die Zahl aus einem Integer-Teil und einem Kommateil.
            integer = parts[0].trim();
            sep = ",";
            decimal = parts[1].trim();
        }

        // Wenn das System kein 10er System war, muss erst umgewandelt werden
        BigInteger dez = BigInteger.ZERO;
        int step = 0;
        if (!(from == 10)) {
            result += "<strong>" + ctx.getString(R.string.con1ststep, 1, num, from) + "</strong><br/><br/>";
            dez = BigInteger.ZERO;
            BigInteger decdec = BigInteger.ZERO;
            BigInteger base = BigInteger.valueOf(from);
            BigInteger rest;
            result += ctx.getString(R.string.coninteger, (base));
            result += "<br/><br/>";
            result += "(" + integer + ")<sub>" + base + "</sub>=";
            // Positional expansion: the digit at position i from the right is multiplied by
            // from^i. "101" in base 2 gives 1*1 + 0*2 + 1*4 = 5. The HTML terms are listed from
            // the lowest power up, the same order in which they are summed.
            for (int i = integer.length() - 1; i >= 0; i--) {
                result += String.valueOf(base) + "<sup>" + String.valueOf(Math.abs(i - (integer.length() - 1))) + "</sup>&middot;" + integer.substring(i, i + 1);
                if (i > 0) {
                    result += " + ";
                }
                rest = base.pow(integer.length() - 1 - i);
                rest = rest.multiply(BigInteger.valueOf(systemVarList.indexOf(integer.substring(i, i + 1))));
                dez = dez.add(rest);
            }
            result += "=(" + dez.toString() + ")<sub>10</sub><br/><br/>";
            if (decimal.length() > 0) {
                result += ctx.getString(R.string.condecimal);
                result += "<br/><br/>";
                result += "(" + decimal + ")<sub>" + base + "</sub>=";
                // The fraction digits are first read as one whole number in the same base, so "11"
                // gives decdec = 3 before it is scaled below.
                for (int i = decimal.length() - 1; i >= 0; i--) {
                    result += String.valueOf(base) + "<sup>" + String.valueOf(Math.abs(i - (decimal.length() - 1))) + "</sup>&middot;" + decimal.substring(i, i + 1);
                    if (i > 0) {
                        result += " + ";
                    }
                    rest = base.pow(decimal.length() - 1 - i);
                    rest = rest.multiply(BigInteger.valueOf(systemVarList.indexOf(decimal.substring(i, i + 1))));
                    decdec = decdec.add(rest);
                }
                result += "=(" + decdec.toString() + ")<sub>10</sub><br/><br/>";
                // Divides by base to the power of the number of fraction digits. For "11" in base 2
                // the fraction becomes 3/2^2 = 0.75, and for "01" it is 1/2^2 = 0.25.
                int power = decimal.length();
                BigDecimal bdec = new BigDecimal(decdec);
                BigDecimal bbas = new BigDecimal(base.pow(power));
                // Twenty places with half-up rounding: a single "1" after the point in base 3
                // becomes 1/3 = 0.33333333333333333333 here, where the exact divide in
                // convertNormal throws.
                dec = bdec.divide(bbas, 20, RoundingMode.HALF_UP);
                // The preview joins the integer value, the separator and the digits after the
                // point of dec, so dez 5 and dec 0.75 show as 5.75.
                result += ctx.getString(R.string.nowfindpower, from, power, bbas.toString(), bdec.toString(), dez.toString() + sep + dec.toPlainString().substring(dec.toPlainString().indexOf(".") + 1), dec.toString());
                result += "<br/><br/>";
            }
            // step counts the stages already printed, so the target stage is numbered 2 after a
            // base-10 stage and 1 when the source was already decimal.
            step = 1;
        } else {
            // From base 10 the text is parsed directly; "5.25" gives dez 5 and, through "0." +
            // "25", dec 0.25.
            dez = new BigInteger(integer);
            if (decimal.length() > 0) {
                dec = new BigDecimal("0." + decimal);
            }
        }

        String converted = "";
        String fractionDigits = "";
        if (!(to == 10)) {
            result += "<strong>" + ctx.getString(R.string.convertToTarget, (step + 1), system) + "</strong><br/><br/>";
            result += ctx.getString(R.string.convertInteger2, to);
            result += "<br/><br/>";
            BigInteger bTo = BigInteger.valueOf(to);
            result += "<table>";
            // Repeated division by the target base: each remainder, looked up in systemVars, goes
            // in front of the digits so far, so 5 to base 2 gives remainders 1, 0, 1 and "101". As
            // a do-while it runs at least once, so an integer part of 0 still yields "0".
            do {
                result += "<tr><td>" + dez.toString() + ":" + String.valueOf(to) + "=" + dez.divide(bTo).toString() + " R: <font color=\"red\">" + (dez.mod(bTo)).toString() + "</font></td><td><font color=\"red\"><strong>" + systemVarList.get(dez.mod(bTo).intValue()) + "</strong></font>" + converted;
                converted = systemVarList.get(dez.mod(bTo).intValue()) + converted;
                dez = dez.divide(bTo);
                result += "</td></tr>";
            } while (!(dez.compareTo(BigInteger.ZERO) == 0));
            result += "</table>";
            // The fraction stage runs only for a nonzero fraction; a zero one, as from "1.0",
            // leaves fractionDigits empty.
            if (dec.compareTo(BigDecimal.ZERO) != 0) {
                result += "<br/>";
                result += ctx.getString(R.string.theIntegerPartIs, converted, to);
                result += "<br/><br/>";
                BigDecimal multiplier = new BigDecimal(bTo);
                BigDecimal fraction = dec;
                int digit = 0;
                int maxDigits = 100;
                List<String> list = new ArrayList<String>();
                result += ctx.getString(R.string.findDecimalPart, dec.toString(), system, bTo);
                result += "<br/><br/>";
                result += "<table>";
                // Repeated multiplication by the target base: the integer part of each product is
                // the next digit, and the rest is carried on. 0.75 to base 2 goes 1.50 to digit 1,
                // then 1.00 to digit 1 with rest 0, giving "11". The loop ends on a zero rest, on
                // a rest seen before, or at maxDigits (100) digits. continue jumps to the
                // always-true condition.
                do {
                    // longValue truncates, so the product's integer part becomes the digit;
                    // because fraction is below 1, the digit is always below the target base.
                    digit = (int)(fraction.multiply(multiplier).longValue());
                    result += "<tr><td>" + bTo + "&middot;" + fraction.toString() + "=<font color=\"blue\">" + String.valueOf(fraction.multiply(multiplier).longValue()) + "</font>." + fraction.multiply(multiplier).toString().substring(fraction.multiply(multiplier).toString().indexOf(".") + 1) + "</td>";
                    fraction = fraction.multiply(multiplier).subtract(new BigDecimal(digit));
                    // On a rest seen before, the digit from this step is not appended and the
                    // foundperiod text names that rest. For 0.1 to base 2 the rests run 0.2, 0.4,
                    // 0.8, 0.6, 0.2, so the collected digits are "0001".
                    if (list.contains(fraction.toPlainString())) {
                        result += "</table>" + ctx.getString(R.string.foundperiod, fraction.toPlainString());
                        result += "<br/>";
                    } else {
                        list.add(fraction.toPlainString());
                        result += "<td>" + fractionDigits + "<font color=\"blue\"><strong>" + systemVarList.get(digit) + "</strong></font></td></tr>";
                        fractionDigits += systemVarList.get(digit);
                        // A zero rest means the fraction ended exactly; its last digit was
                        // appended just above.
                        if (fraction.compareTo(BigDecimal.ZERO) == 0) {
                            result += "</table>" + ctx.getString(R.string.foundzero);
                            result += "<br/>";
                        } else if (fractionDigits.length() < maxDigits) {
                            continue;
                        }
                    }
                    // Adds the aborted note whenever maxDigits digits were collected, whichever
                    // way the loop is left, including a zero rest reached on the hundredth digit.
                    if (fractionDigits.length() >= maxDigits) {
                        result += "</table>" + ctx.getString(R.string.conversionaborted);
                        result += "<br/>";
                    }
                    break;
                } while (true);
            }
        } else {
            // Into base 10 no division is needed: the integer's decimal string is used and the
            // fraction digits are cut from dec's plain form, so 0.75 gives "75".
            converted = dez.toString();
            // nur die Nachkommastellen, ohne führendes "0."
            fractionDigits = dec.compareTo(BigDecimal.ZERO) == 0 ? "" : dec.toPlainString().substring(dec.toPlainString().indexOf(".") + 1);
        }

        // An empty or single "0" fraction is not appended, so the result then carries no
        // separator.
        if (!(fractionDigits.equals("0")) && fractionDigits.length() > 0) {
            converted = converted + sep + fractionDigits;
        }

        // The sign returns only after separator and fraction are attached; a negative result also
        // gets the "*" marker in the end line and the negative string text after it.
        if (negative) {
            converted = "-" + converted;
        }
        String stars = "";
        if (negative) {
            stars = "*";
        }
        result += "<br/>";
        result += ctx.getString(R.string.endresult, "<strong>(" + converted + ")<sub>", stars) + to + "</sub></strong><br/><br/>";
        if (negative) {
            result += ctx.getString(R.string.negative);
        }

        // Both the HTML trace and the plain digits are built on every call; dets only chooses
        // which one is returned.
        if (dets) {
            return result;
        } else {
            return converted;
        }
    }

    /**
     * Same flow as convertScale, but the fraction is divided exactly by BigDecimal.divide without
     * a scale, which throws ArithmeticException when the quotient has no finite decimal form;
     * convert catches it and retries in convertScale. Fractions from base 2 or base 10, among
     * others, finish here.
     */
    public static String convertNormal(int from, int to, String num, boolean dets, Context ctx, String system) {
        if (from == to) {
            if (dets) {
                return ctx.getString(R.string.systemsIdentical);
            } else {
                return num;
            }
        }

        List<String> systemVarList = Arrays.asList(ctx.getResources().getStringArray(R.array.systemVars));
        // Variable für das Result
        String result = "";

        // Von einem Großbuchstaben ausgehen
        num = num.trim().toUpperCase();

        // Wenn die Zahl Negativ ist, muss das notiert werden
        boolean negative = false;
        if (num.startsWith("-")) {
            num = num.substring(1).trim();
            negative = true;
        }

        String[] parts;
        BigDecimal dec = BigDecimal.ZERO;
        String integer = num;
        String decimal = "";
        String sep = ".";

        // Wenn es einen Punkt gibt
        if (num.contains(".")) {
            // Kette Teilen
            parts = num.split("\\.");
            // Dann besteht die Zahl aus einem Integer-Teil und einem Kommateil.
            integer = parts[0].trim();
            sep = ".";
            decimal = parts[1].trim();
        }
        // Wenn es einen Beistrich gibt
        else if (num.contains(",")) {
            // Kette Teilen
            parts = num.split(",");
            // Dann besteht die Zahl aus einem Integer-Teil und einem Kommateil.
            integer = parts[0].trim();
            sep = ",";
            decimal = parts[1].trim();
        }

        // Wenn das System kein 10er System war, muss erst umgewandelt werden
        BigInteger dez = BigInteger.ZERO;
        int step = 0;
        if (!(from == 10)) {
            result += "<strong>" + ctx.getString(R.string.con1ststep, 1, num, from) + "</strong><br/><br/>";
            dez = BigInteger.ZERO;
            BigInteger decdec = BigInteger.ZERO;
            BigInteger base = BigInteger.valueOf(from);
            BigInteger rest;
            result += ctx.getString(R.string.coninteger, (base));
            result += "<br/><br/>";
            result += "(" + integer + ")<sub>" + base + "</sub>=";
            // Same expansion as in convertScale; e.g. "12" in base 3 gives 2*1 + 1*3 = 5.
            for (int i = integer.length() - 1; i >= 0; i--) {
                result += String.valueOf(base) + "<sup>" + String.valueOf(Math.abs(i - (integer.length() - 1))) + "</sup>&middot;" + integer.substring(i, i + 1);
                if (i > 0) {
                    result += " + ";
                }
                rest = base.pow(integer.length() - 1 - i);
                rest = rest.multiply(BigInteger.valueOf(systemVarList.indexOf(integer.substring(i, i + 1))));
                dez = dez.add(rest);
            }
            result += "=(" + dez.toString() + ")<sub>10</sub><br/><br/>";
            if (decimal.length() > 0) {
                result += ctx.getString(R.string.condecimal);
                result += "<br/><br/>";
                result += "(" + decimal + ")<sub>" + base + "</sub>=";
                for (int i = decimal.length() - 1; i >= 0; i--) {
                    result += String.valueOf(base) + "<sup>" + String.valueOf(Math.abs(i - (decimal.length() - 1))) + "</sup>&middot;" + decimal.substring(i, i + 1);
                    if (i > 0) {
                        result += " + ";
                    }
                    rest = base.pow(decimal.length() - 1 - i);
                    rest = rest.multiply(BigInteger.valueOf(systemVarList.indexOf(decimal.substring(i, i + 1))));
                    decdec = decdec.add(rest);
                }
                result += "=(" + decdec.toString() + ")<sub>10</sub><br/><br/>";
                int power = decimal.length();
                BigDecimal bdec = new BigDecimal(decdec);
                BigDecimal bbas = new BigDecimal(base.pow(power));
                // Exact division: one fraction digit "1" in base 2 gives 1/2 = 0.5, but in base 3
                // the quotient 1/3 throws and the work moves to convertScale.
                dec = bdec.divide(bbas);
                result += ctx.getString(R.string.nowfindpower, from, power, bbas.toString(), bdec.toString(), dez.toString() + sep + dec.toPlainString().substring(dec.toPlainString().indexOf(".") + 1), dec.toString());
                result += "<br/><br/>";
            }
            step = 1;
        } else {
            dez = new BigInteger(integer);
            if (decimal.length() > 0) {
                dec = new BigDecimal("0." + decimal);
            }
        }

        String converted = "";
        String fractionDigits = "";
        if (!(to == 10)) {
            result += "<strong>" + ctx.getString(R.string.convertToTarget, (step + 1), system) + "</strong><br/><br/>";
            result += ctx.getString(R.string.convertInteger2, to);
            result += "<br/><br/>";
            BigInteger bTo = BigInteger.valueOf(to);
            result += "<table>";
            // 26 to base 3 runs 26:3 = 8 R 2, 8:3 = 2 R 2, 2:3 = 0 R 2, producing "222"; each row
            // also shows the digits gathered so far.
            do {
                result += "<tr><td>" + dez.toString() + ":" + String.valueOf(to) + "=" + dez.divide(bTo).toString() + " R: <font color=\"red\">" + (dez.mod(bTo)).toString() + "</font></td><td><font color=\"red\"><strong>" + systemVarList.get(dez.mod(bTo).intValue()) + "</strong></font>" + converted;
                converted = systemVarList.get(dez.mod(bTo).intValue()) + converted;
                dez = dez.divide(bTo);
                result += "</td></tr>";
            } while (!(dez.compareTo(BigInteger.ZERO) == 0));
            result += "</table>";
            if (dec.compareTo(BigDecimal.ZERO) != 0) {
                result += "<br/>";
                result += ctx.getString(R.string.theIntegerPartIs, converted, to);
                result += "<br/><br/>";
                BigDecimal multiplier = new BigDecimal(bTo);
                BigDecimal fraction = dec;
                int digit = 0;
                int maxDigits = 100;
                List<String> list = new ArrayList<String>();
                result += ctx.getString(R.string.findDecimalPart, dec.toString(), system, bTo);
                result += "<br/><br/>";
                result += "<table>";
                // Multiplies the rest by the target base each round; 0.25 to base 2 gives 0.50
                // (digit 0), then 1.00 (digit 1, rest 0), ending with "01". The loop stops on a
                // zero rest, a repeated rest or 100 digits; continue goes back to the always-true
                // condition.
                do {
                    digit = (int)(fraction.multiply(multiplier).longValue());
                    result += "<tr><td>" + bTo + "&middot;" + fraction.toString() + "=<font color=\"blue\">" + String.valueOf(fraction.multiply(multiplier).longValue()) + "</font>." + fraction.multiply(multiplier).toString().substring(fraction.multiply(multiplier).toString().indexOf(".") + 1) + "</td>";
                    fraction = fraction.multiply(multiplier).subtract(new BigDecimal(digit));
                    if (list.contains(fraction.toPlainString())) {
                        result += "</table>" + ctx.getString(R.string.foundperiod, fraction.toPlainString());
                        result += "<br/>";
                    } else {
                        list.add(fraction.toPlainString());
                        result += "<td>" + fractionDigits + "<font color=\"blue\"><strong>" + systemVarList.get(digit) + "</strong></font></td></tr>";
                        fractionDigits += systemVarList.get(digit);
                        // A zero rest ends the loop after its digit has already been appended.
                        if (fraction.compareTo(BigDecimal.ZERO) == 0) {
                            result += "</table>" + ctx.getString(R.string.foundzero);
                            result += "<br/>";
                        } else if (fractionDigits.length() < maxDigits) {
                            continue;
                        }
                    }
                    if (fractionDigits.length() >= maxDigits) {
                        result += "</table>" + ctx.getString(R.string.conversionaborted);
                        result += "<br/>";
                    }
                    break;
                } while (true);
            }
        } else {
            converted = dez.toString();
            // nur die Nachkommastellen, ohne führendes "0."
            fractionDigits = dec.compareTo(BigDecimal.ZERO) == 0 ? "" : dec.toPlainString().substring(dec.toPlainString().indexOf(".") + 1);
        }

        // A "0" or empty fraction is not appended, so whole numbers carry no separator.
        if (!(fractionDigits.equals("0")) && fractionDigits.length() > 0) {
            converted = converted + sep + fractionDigits;
        }

        if (negative) {
            converted = "-" + converted;
        }
        String stars = "";
        if (negative) {
            stars = "*";
        }
        result += "<br/>";
        result += ctx.getString(R.string.endresult, "<strong>(" + converted + ")<sub>", stars) + to + "</sub></strong><br/><br/>";
        if (negative) {
            result += ctx.getString(R.string.negative);
        }

        // dets only picks the returned form; the HTML is built either way.
        if (dets) {
            return result;
        } else {
            return converted;
        }
    }

}
