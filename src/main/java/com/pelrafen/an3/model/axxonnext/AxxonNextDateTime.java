/*
 * Converts between the server's compact timestamp text and UTC milliseconds, and prints the same
 * instant in local formats. Each object keeps both forms together: the long and string
 * constructors compute one from the other, and the string constructor keeps the text exactly as it
 * was given. Static formatters are shared by all instances, and DistantPast and DistantFuture are
 * created once in the static block for use as range limits.
 */
package com.pelrafen.an3.model.axxonnext;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DatePrinter;
import org.apache.commons.lang3.time.FastDateFormat;

public class AxxonNextDateTime {

  /**
   * UTC milliseconds and the text form of the same instant; both are fixed at construction.
   */
  private final long dateUtc;
  private final String dateString;
  public static final String regexpPattern = "\\d+T\\d+[\\.\\d+]+";

  private static final TimeZone utc = TimeZone.getTimeZone("UTC");

  /**
   * Parses and prints whole seconds in UTC, with no fraction, for the server format.
   */
  private static final org.apache.commons.lang3.time.DateParser format = FastDateFormat.getInstance(
      "yyyyMMdd'T'HHmmss", utc, Locale.US);

  /**
   * Prints milliseconds followed by the literal digits 000, so the fraction always has six digits.
   */
  private static final DatePrinter formatX = FastDateFormat.getInstance(
      "yyyyMMdd'T'HHmmss.SSS000", utc, Locale.US);

  public AxxonNextDateTime(long dateUtc) {
    this.dateUtc = dateUtc;
    this.dateString = formatX.format(new Date(dateUtc));
  }

  public AxxonNextDateTime(Date date) {
    this.dateUtc = date.getTime();
    this.dateString = formatX.format(new Date(dateUtc));
  }

  /**
   * Text with exactly one dot is split into whole seconds and a fraction, so a fraction of "5"
   * adds 0.5 * 1000 = 500 ms; text of any other shape goes to the parser whole.
   */
  public AxxonNextDateTime(String string) throws ParseException {
    this.dateString = string;

    String[] parts = string.split(Pattern.quote("."));

    if (parts.length == 2) {
      dateUtc = format.parse(parts[0]).getTime() +
          (long) (1000 * Float.parseFloat("0." + parts[1]));
    } else {
      dateUtc = format.parse(string).getTime();
    }
  }

  public static AxxonNextDateTime from(long axxonNextTimeUtc) {
    return new AxxonNextDateTime(axxonNextTimeUtc);
  }


  public String toString() {
    return dateString;
  }

  public static AxxonNextDateTime DistantPast;
  public static AxxonNextDateTime DistantFuture;

  static {
    // The local formatters follow the default locale at class load, using the DateFormat styles
    // short (3) and medium (2).
    Locale l = Locale.getDefault();
    formatLocalTime = FastDateFormat.getTimeInstance(3, l);
    formatLocalDate = FastDateFormat.getDateInstance(2, l);
    formatLocalDateTime = FastDateFormat.getDateTimeInstance(3, 2, l);
    formatLocalTimeWithSec = FastDateFormat.getTimeInstance(2, l);

    // DistantPast is the start of 2000-01-01 in UTC.
    DistantPast = new AxxonNextDateTime(DateTime.forDateOnly(2000, 1, 1)
        .getMilliseconds(utc));
    // DistantFuture is the largest int value taken as seconds and converted to milliseconds, with
    // the multiplication done in long.
    DistantFuture = new AxxonNextDateTime(Integer.MAX_VALUE * 1000L);
  }

  public String toLocalDateString() {
    return formatLocalDate.format(dateUtc);
  }

  public String toLocalDateTimeString() {
    return formatLocalDateTime.format(dateUtc);
  }

  public String toLocalTimeWithSecString() {
    return formatLocalTimeWithSec.format(dateUtc);
  }

  private static final DatePrinter formatLocalTime;
  private static final DatePrinter formatLocalTimeWithSec;
  private static final DatePrinter formatLocalDate;
  private static final DatePrinter formatLocalDateTime;

  public long getDateUtc() {
    return dateUtc;
  }

  public long getStartOfDayUtc() {
    return DateTime.forInstant(dateUtc, utc).getStartOfDay().getMilliseconds(utc);
  }

  /**
   * Adds the current hour count to the start of the day, so minutes, seconds and milliseconds drop
   * to zero.
   */
  public long getStartOfHourUtc() {
    DateTime l = DateTime.forInstant(dateUtc, utc);
    return l.getStartOfDay().plus(0, 0, 0, l.getHour(), 0, 0, 0, DateTime.DayOverflow.Spillover).getMilliseconds(utc);
  }

  public long getStartOfMonthUtc() {
    return DateTime.forInstant(dateUtc, utc).getStartOfMonth().getMilliseconds(utc);
  }

  public String toLocalTimeString() {
    return formatLocalTime.format(dateUtc);
  }

  /**
   * The parser field also works as a printer, so the result has whole seconds and no fraction,
   * unlike toString.
   */
  public String toServerTimeString() {
    return ((DatePrinter) format).format(dateUtc);
  }

  public static AxxonNextDateTime nowUtc() {
    return new AxxonNextDateTime(DateTime.now(utc).getMilliseconds(utc));
  }
}
