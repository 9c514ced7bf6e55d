/*
 * Intellect map access: a floor's image as an InputStream, the map settings as a string map, the
 * list of plans and a status string.
 */
package app.server;

import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;

import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IntellectMapApi {
    Single<InputStream> getFloorImage(Floor floor);

    Single<Map<String, String>> getMapSettings();

    Single<List<Plan>> plans();

    Single<String> status(String str);
}
