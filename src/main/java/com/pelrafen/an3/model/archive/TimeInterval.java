/*
 * Holds a time span as a pair of millisecond instants in UTC and offers the arithmetic used on it:
 * shifting, zooming, merging, clipping and testing for overlap. The constructors, create and set
 * keep begin no later than end by swapping the two values in adjust, while setBegin, setEnd and
 * setUnadjusted store values as given. Methods named with a verb in the present tense (move,
 * scale, mergeWith, set) change this object, while moved, mergedWith, cutTo, extend, moveBegin and
 * moveEnd return a new interval and leave this one as it was. Both ends count as inside, and an
 * interval whose two ends are zero is treated as empty.
 */
package com.pelrafen.an3.model.archive;

import hirondelle.date4j.DateTime;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;

import java.util.Comparator;
import java.util.TimeZone;

public class TimeInterval {
  /**
   * Begin and end instants in UTC milliseconds; both start at zero, which is the state isEmpty
   * reports as empty.
   */
  private long bOffsetMilli = 0;
  private long eOffsetMilli = 0;

  private static TimeZone utc = TimeZone.getTimeZone("UTC");

  public TimeInterval() {
  }


  /**
   * Accepts the ends in either order, so create(10, 4) gives the span 4..10.
   */
  public static TimeInterval create(final long start, final long finish) {
    return new TimeInterval(Math.min(start, finish), Math.max(start, finish));
  }

  public static TimeInterval moment(final long timeOffsetMilli) {
    return create(timeOffsetMilli, timeOffsetMilli);
  }

  public void move(final long offsetToAddMilli) {
    bOffsetMilli += offsetToAddMilli;
    eOffsetMilli += offsetToAddMilli;
  }

  public TimeInterval moved(final long offsetToAddMilli) {
    TimeInterval res = new TimeInterval(this);
    res.move(offsetToAddMilli);
    return res;
  }

  /**
   * Integer division truncates, so the span 0..5 has centre 2.
   */
  public long getCenter() {
    return getBegin() + getLength() / 2;
  }

  public static TimeInterval empty() {
    return new TimeInterval();
  }

  /**
   * Spans the whole range the other code treats as valid, from AxxonNextDateTime.DistantPast to
   * AxxonNextDateTime.DistantFuture.
   */
  public static TimeInterval infinity() {
    return new TimeInterval(AxxonNextDateTime.DistantPast.getDateUtc(), AxxonNextDateTime.DistantFuture.getDateUtc());
  }

  public TimeInterval(TimeInterval interval) {
    this.bOffsetMilli = interval.bOffsetMilli;
    this.eOffsetMilli = interval.eOffsetMilli;
    adjust();
  }

  public TimeInterval(long startTimeUtcMilliseconds, long endTimeUtcMilliseconds) {
    this.bOffsetMilli = startTimeUtcMilliseconds;
    this.eOffsetMilli = endTimeUtcMilliseconds;
    adjust();
  }

  public TimeInterval mergedWith(final TimeInterval otherInterval) {
    TimeInterval res = new TimeInterval(this);
    res.mergeWith(otherInterval);
    return res;
  }

  /**
   * An empty interval takes over the other one unchanged; otherwise the result is the smallest
   * span covering both, so 0..10 merged with 20..30 gives 0..30, gap included.
   */
  public void mergeWith(final TimeInterval otherInterval) {

    if (isEmpty()) {
      set(otherInterval);
      return;
    }

    long b = Math.min(getBegin(), otherInterval.getBegin());
    long e = Math.max(getEnd(), otherInterval.getEnd());

    set(b, e);
  }


  /**
   * Two intervals are equal only when both ends match; an object of another type fails the cast
   * and yields false.
   */
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    try {
      final TimeInterval lhs = (TimeInterval) obj;

      return (this.bOffsetMilli == lhs.bOffsetMilli) && (this.eOffsetMilli == lhs.eOffsetMilli);
    } catch (ClassCastException e) {
      return false;
    }

  }


  /**
   * Adds the hashes of the two ends, so intervals equal under equals always get the same hash.
   */
  public int hashCode() {
    int hash = Long.valueOf(this.bOffsetMilli).hashCode();
    hash += Long.valueOf(this.eOffsetMilli).hashCode();

    return hash;
  }

  public long getLength() {
    return this.eOffsetMilli - this.bOffsetMilli;
  }


  /**
   * Multiplies the length by (1 + zoomChange) and shifts the span so viewCenter keeps its relative
   * position; for 0..100, zoomChange -0.5 and viewCenter 20 the new length is 50, the shift is
   * round(50 * 0.2) = 10, and the result is 10..60, where 20 again lies 20% from the begin.
   */
  public void scale(double zoomChange, long viewCenter) {
    long originalLength = getLength();
    double dViewCenter = viewCenter - this.bOffsetMilli;

    long newLength = Math.round(originalLength * (1 + zoomChange));
    long amountToMove = Math.round((originalLength - newLength) * (dViewCenter / originalLength));

    this.eOffsetMilli = this.bOffsetMilli + newLength;

    this.move(amountToMove);
  }

  public void set(final TimeInterval otherInterval) {
    set(otherInterval.getBegin(), otherInterval.getEnd());
  }

  /**
   * The ends may come in either order; adjust swaps them so begin is never after end.
   */
  public void set(long begin, long end) {
    bOffsetMilli = begin;
    eOffsetMilli = end;
    adjust();
    if (eOffsetMilli - bOffsetMilli < 0) {
      eOffsetMilli = bOffsetMilli + 1;
    }
  }

  public long getBegin() {
    return bOffsetMilli;
  }

  public long getEnd() {
    return eOffsetMilli;
  }

  /**
   * Puts the smaller value in begin and the larger in end.
   */
  private void adjust() {
    final long a = Math.min(bOffsetMilli, eOffsetMilli);
    final long b = Math.max(bOffsetMilli, eOffsetMilli);
    bOffsetMilli = a;
    eOffsetMilli = b;
  }

  /**
   * True only when both ends of the other interval lie within this one, ends included.
   */
  public boolean includes(final TimeInterval otherInterval) {
    return this.contains(otherInterval.bOffsetMilli) && this.contains(otherInterval.eOffsetMilli);
  }

  /**
   * Counts intervals that merely touch, such as 0..10 and 10..20, as intersecting; a null argument
   * gives false rather than an exception.
   */
  public boolean intersects(final TimeInterval otherInterval) {
    if (null == otherInterval) {
      return false;
    }

    return this.contains(otherInterval.bOffsetMilli)
        || this.contains(otherInterval.eOffsetMilli)
        || otherInterval.contains(this.bOffsetMilli)
        || otherInterval.contains(this.eOffsetMilli);
  }

  /**
   * Only the exact pair 0..0 counts as empty, so moment(0) is empty while a moment at any other
   * instant is not.
   */
  public boolean isEmpty() {
    return bOffsetMilli == 0 && eOffsetMilli == 0;
  }

  public boolean contains(final long offsetMilli) {
    return bOffsetMilli <= offsetMilli && offsetMilli <= eOffsetMilli;
  }

  /**
   * Stores the value without reordering, so setting a begin past the end leaves the interval
   * reversed until set or a constructor runs.
   */
  public void setBegin(long begin) {
    this.bOffsetMilli = begin;
  }

  public void setEnd(long end) {
    this.eOffsetMilli = end;
  }

  /**
   * Unlike set, neither swaps the ends nor calls adjust.
   */
  public void setUnadjusted(long begin, long end) {
    this.bOffsetMilli = begin;
    this.eOffsetMilli = end;
  }

  /**
   * Clamps the offset into the interval: for 10..20, 25 gives 20 and 5 gives 10.
   */
  public long coerceInclude(long offset) {
    return Math.max(Math.min(offset, eOffsetMilli), bOffsetMilli);
  }

  /**
   * Keeps the begin at zero or later and the end at maxEnd or earlier; the result goes through
   * create, which orders the two values.
   */
  public TimeInterval cutTo(long maxEnd) {
    return create(Math.max(getBegin(), 0),
        Math.min(getEnd(), maxEnd));
  }

  /**
   * Returns the part shared with the other interval by taking the later begin and the earlier end.
   */
  public TimeInterval cutTo(TimeInterval otherInterval) {
    return create(Math.max(getBegin(), otherInterval.getBegin()),
        Math.min(getEnd(), otherInterval.getEnd()));

  }

  /**
   * Widens the span by the same amount on both sides; each step builds a new interval, so this one
   * is untouched.
   */
  public TimeInterval extend(Long lengthToExtendMilli) {

    return moveBegin(-lengthToExtendMilli).moveEnd(lengthToExtendMilli);
  }

  public TimeInterval moveBegin(long amountToMove) {

    return create(bOffsetMilli + amountToMove, eOffsetMilli);
  }

  public TimeInterval moveEnd(long amountToMove) {

    return create(bOffsetMilli, eOffsetMilli + amountToMove);
  }

  /**
   * Prints both ends in UTC and the length in whole seconds, truncated by integer division.
   */
  @Override
  public String toString() {

    return String.format("Interval: %s - %s, length=%d sec",
        DateTime.forInstant(bOffsetMilli, utc).format("YYYY.MM.DD hh:mm.ss"),
        DateTime.forInstant(eOffsetMilli, utc).format("YYYY.MM.DD hh:mm.ss"),
        getLength() / 1000);
  }

  /**
   * Orders intervals by begin only, so intervals that share a begin but differ in end compare as
   * equal.
   */
  public static Comparator<TimeInterval> TIME_COMPARATOR =
      (timeInterval, timeInterval1) -> Long.compare(timeInterval.bOffsetMilli, timeInterval1.bOffsetMilli);
}
