/*
 * Base for map items placed from a plan Point. The id comes from the point, and the position uses
 * point x as latitude and y as longitude. Title and snippet are null, and subclasses supply the
 * name drawn under the icon.
 */
package app.map;

import com.pelrafen.an3.model.intellect.map.Point;
import com.google.android.gms.maps.model.LatLng;

public abstract class PointClusterItem extends MapItem {

    private final Point point;

    public PointClusterItem(Point point) {
        this.point = point;
    }

    @Override
    public String getId() {
        String id = this.point.id;
        return id;
    }

    public abstract String getIconName();

    @Override
    public LatLng getPosition() {
        Point point = this.point;
        return new LatLng(point.x, point.y);
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
