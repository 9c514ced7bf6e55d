/*
 * Holds one audit record read into public fields: a numeric event type, a timestamp string and a
 * map of extra data. Its time is read by parsing the timestamp on each call to getTime, and
 * EventsList wraps a list of these records.
 */
package com.pelrafen.an3.model.axxonnext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditEvent {

  /**
   * Two records match when both the event type and the timestamp string are equal; data is not
   * compared.
   */
  public boolean equals(Object object) {
    if ((object instanceof AuditEvent)) {
      AuditEvent ev1 = (AuditEvent) object;
      if (ev1.eventType.equals(eventType)) {
        if (ev1.timestamp.equals(timestamp)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A timestamp that cannot be parsed is logged and replaced by AxxonNextDateTime.DistantPast.
   */
  public AxxonNextDateTime getTime() {
    try {
      return new AxxonNextDateTime(timestamp);
    } catch (ParseException e) {
      e.printStackTrace();
      return AxxonNextDateTime.DistantPast;
    }
  }

  public Integer eventType;
  public String timestamp;
  public Map<String, String> data;

  public static class EventsList {
    public List<AuditEvent> events = new ArrayList<>();
  }

}
