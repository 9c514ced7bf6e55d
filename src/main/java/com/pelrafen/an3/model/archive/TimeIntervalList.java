/*
 * Pairs the interval that was requested with the list of intervals returned for it and a flag
 * saying whether the answer is complete. create copies the requested bounds into its own
 * TimeInterval but keeps the given list object itself. mergeTouchedLists joins two answers whose
 * requested ranges share an end point into one answer covering both.
 */
package com.pelrafen.an3.model.archive;

import java.util.ArrayList;
import java.util.List;

public class TimeIntervalList {

  /**
   * Starts empty and is filled by copying bounds, so callers never share this object with the one
   * passed to create.
   */
  private TimeInterval requestInterval = TimeInterval.empty();
  private List<TimeInterval> intervals;
  private boolean complete;


  private TimeIntervalList() {
  }

  /**
   * Any exception raised while copying the request, for example from a null interval, is rethrown
   * wrapped in a RuntimeException.
   */
  public static TimeIntervalList create(
      final TimeInterval interval,
      final List<TimeInterval> list,
      final boolean complete) {
    TimeIntervalList r = new TimeIntervalList();
    try {
      r.requestInterval.set(interval);
      r.intervals = list;
      r.complete = complete;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return r;
  }

  public TimeInterval getRequest() {
    return requestInterval;
  }

  public List<TimeInterval> getIntervals() {
    return intervals;
  }

  public long getRequestBeginDateUtc() {
    return requestInterval.getBegin();
  }

  public long getRequestEndDateUtc() {
    return requestInterval.getEnd();
  }

  public boolean isComplete() {
    return complete;
  }

  /**
   * Linear scan that stops at the first interval containing the instant, ends included.
   */
  public boolean contains(long utcMilliSeconds) {
    boolean result = false;
    for (TimeInterval iv : intervals) {
      if (iv.contains(utcMilliSeconds)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * The requested ranges must share at least one end point, as 0..10 and 10..20 do, which gives a
   * result request of 0..20; otherwise a RuntimeException is thrown.
   */
  public static TimeIntervalList mergeTouchedLists(TimeIntervalList list1, TimeIntervalList list2) {
    long begin1 = Math.min(list1.requestInterval.getBegin(), list1.requestInterval.getEnd());
    long end1 = Math.max(list1.requestInterval.getBegin(), list1.requestInterval.getEnd());

    long begin2 = Math.min(list2.requestInterval.getBegin(), list2.requestInterval.getEnd());
    long end2 = Math.max(list2.requestInterval.getBegin(), list2.requestInterval.getEnd());

    if (begin1 == begin2 || begin1 == end2 || end1 == begin2 || end1 == end2) {
    } else {
      throw new RuntimeException("merge touched intervals");
    }

    TimeIntervalList result = new TimeIntervalList();
    result.requestInterval.set(Math.min(begin1, begin2), Math.max(end1, end2));

    result.intervals = new ArrayList<>(list1.intervals.size() + list2.intervals.size());
    // The list whose request starts earlier contributes its intervals first; when both begins are
    // equal, list2 goes first.
    if (begin1 < begin2) {
      result.intervals.addAll(list1.intervals);
      result.intervals.addAll(list2.intervals);
    } else {
      result.intervals.addAll(list2.intervals);
      result.intervals.addAll(list1.intervals);
    }
    // The merged answer counts as complete only when both inputs were complete.
    result.complete = list1.complete && list2.complete;
    return result;
  }

  public boolean isEmpty() {
    return intervals.isEmpty();
  }
}
