/*
 * Parses a yyyy-MM-dd day into a Date at midnight in the device's default time zone. A text that
 * does not start with such a day raises IllegalArgumentException in place of the checked
 * ParseException.
 */
package io.aida.plato.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as screens pass them to each other: a day, "yyyy-MM-dd".
 */
public final class DateHelper {

    private DateHelper() {
    }

    public static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
