/*
 * Turns a floor-plan point into a cluster item placed by its spot on the floor, in the square that
 * the floor image overlay is stretched over.
 */
package app.map;

import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Point;
import com.google.android.gms.maps.model.LatLng;

public final class ClusterMapItem extends PointClusterItem {
   final Point capturedPoint;
   final Floor capturedFloor;
   final double capturedRatio;
   private final String iconName;

   ClusterMapItem(String iconName, Point capturedPoint, Floor capturedFloor, double capturedRatio) {
      super(capturedPoint);
      this.capturedPoint = capturedPoint;
      this.capturedFloor = capturedFloor;
      this.capturedRatio = capturedRatio;
      this.iconName = iconName;
   }

   @Override
   public String getIconName() {
      return this.iconName;
   }

   // Maps plan coordinates into the unit-height square used by the floor overlay.
   @Override
   public LatLng getPosition() {
      Point point = this.capturedPoint;
      double x = point.x;
      Floor floor = this.capturedFloor;
      // Longitude runs from 0 at the left edge to the ratio: x 400, width 800, ratio 2.0 gives
      // 1.0.
      double lng = x / floor.width * this.capturedRatio;
      long height = floor.height;
      // Y is flipped: the top edge (y 0) maps to latitude 1, the bottom edge to 0.
      double lat = (height - point.y) / height;
      return new LatLng(lat, lng);
   }
}
