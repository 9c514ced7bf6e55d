/*
 * Alarm record kept as strings in public fields, with a list of reasons, and a Reaction carrying
 * the message, time, user and severity of the response. List wraps several events, and EventReason
 * names the reason values as constants.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.ArrayList;

public class AxxonNextAlarmEvent {

  public enum EventReason {
    armed,
    disarmed,
    userAlert,
    ruleAlert,
    videoDetector,
    audioDetector,
    ray,
  }

  public String id;
  public String type;
  public ArrayList<String> reasons = new ArrayList<>();
  public String initiator;
  public String zone;
  public String raisedAt;
  public Reaction reaction;

  public static class List {
    public ArrayList<AxxonNextAlarmEvent> events = new ArrayList<>();
  }

  public static class Reaction {
    public String message;
    public String reactedAt;
    public String user;
    public String severity;
  }
}
