/*
 * Formats a Joda DateTime with the given formatter, after switching that formatter to the JVM's
 * default locale, which is read again on every call.
 */
package bravorio;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public final class DateFormats {
  public static String formatLocal(DateTimeFormatter dateTimeFormatter, DateTime dateTime) {
    return dateTime.toString(dateTimeFormatter.withLocale(Locale.getDefault()));
  }
}
