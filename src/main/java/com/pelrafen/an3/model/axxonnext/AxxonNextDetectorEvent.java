/*
 * Detector event kept as strings in public fields, with any number of rectangles whose coordinates
 * and index are strings too. List wraps several events under one events field.
 */
package com.pelrafen.an3.model.axxonnext;

import java.util.ArrayList;

public class AxxonNextDetectorEvent {

  public static class List {
    public ArrayList<AxxonNextDetectorEvent> events = new ArrayList<>();
  }


  public static class Rectangle {
    public String left;
    public String top;
    public String right;
    public String bottom;
    public String index;
  }

  public ArrayList<Rectangle> rectangles = new ArrayList<>();
  public String alertState;
  public String detectorId;
  public String duration;
  public String id;
  public String origin;
  public String source;
  public String timestamp;
  public String type;
}
