package com.pelrafen.an3.model.axxonnext;

import E6.a_2;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import y9.b_2;
import y9.c_2;

/**
 * Holds the UTC millisecond value and its string form. The string constructor keeps the input text
 * exactly as given.
 */
public class AxxonNextDateTime {

  private final long dateUtc;
  private final String dateString;
  public static final String regexpPattern = "\\d+T\\d+[\\.\\d+]+";

  private static final TimeZone utc = TimeZone.getTimeZone("UTC");

  private static final y9.a_2 format = c_2.g(
      "yyyyMMdd'T'HHmmss", utc, Locale.US);

  private static final b_2 formatX = c_2.g(
      "yyyyMMdd'T'HHmmss.SSS000", utc, Locale.US);

  public AxxonNextDateTime(long dateUtc) {
    this.dateUtc = dateUtc;
    this.dateString = formatX.a(new Date(dateUtc));
  }

  public AxxonNextDateTime(Date date) {
    this.dateUtc = date.getTime();
    this.dateString = formatX.a(new Date(dateUtc));
  }

  /**
   * The part after a single dot is read as a fraction of a second and truncated to whole
   * milliseconds: ".5" adds 500, ".123456" adds 123.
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
    Locale l = Locale.getDefault();
    formatLocalTime = c_2.h(3, l);
    formatLocalDate = c_2.c(2, l);
    formatLocalDateTime = c_2.d(3, 2, l);
    formatLocalTimeWithSec = c_2.h(2, l);

    DistantPast = new AxxonNextDateTime(a_2.x(2000, 1, 1)
        .C(utc));
    // Integer.MAX_VALUE seconds in milliseconds, 2147483647000: the last second a signed 32-bit
    // seconds count can hold.
    DistantFuture = new AxxonNextDateTime(Integer.MAX_VALUE * 1000L);
  }

  public String toLocalDateString() {
    return formatLocalDate.b(dateUtc);
  }

  public String toLocalDateTimeString() {
    return formatLocalDateTime.b(dateUtc);
  }

  public String toLocalTimeWithSecString() {
    return formatLocalTimeWithSec.b(dateUtc);
  }

  /**
   * These are declared after the static block but are assigned there exactly once.
   */
  private static final b_2 formatLocalTime;
  private static final b_2 formatLocalTimeWithSec;
  private static final b_2 formatLocalDate;
  private static final b_2 formatLocalDateTime;

  public long getDateUtc() {
    return dateUtc;
  }

  public long getStartOfDayUtc() {
    return a_2.y(dateUtc, utc).K().C(utc);
  }

  public long getStartOfHourUtc() {
    a_2 l = a_2.y(dateUtc, utc);
    return l.K().P(0, 0, 0, l.B(), 0, 0, 0, 2).C(utc);
  }

  public long getStartOfMonthUtc() {
    return a_2.y(dateUtc, utc).L().C(utc);
  }

  public String toLocalTimeString() {
    return formatLocalTime.b(dateUtc);
  }

  public String toServerTimeString() {
    return ((b_2) format).b(dateUtc);
  }

  public static AxxonNextDateTime nowUtc() {
    return new AxxonNextDateTime(a_2.O(utc).C(utc));
  }
}
