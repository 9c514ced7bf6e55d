/*
 * Finds a bracketed list of numbers in a message, such as [12.5, -3.25, 90], and either cuts it
 * out or turns it into a Location. The first two numbers become latitude and longitude, and an
 * optional third becomes the angle.
 */
package app.media;

import com.pelrafen.an3.model.Location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationParser {

    /**
     * Needs at least two numbers. Spaces may follow the opening bracket and each comma and may
     * precede the closing bracket, but none may come before a comma. Each number needs digits
     * before any decimal point.
     */
    private static Pattern coordinatesPattern = Pattern.compile(
            "\\["
                    + "\\s*"                // zero or more whitespace
                    + "-?\\d+(\\.\\d+)?"    // optional minus, integer part and optional decimal part
                    + ","
                    + "\\s*"                // same
                    + "-?\\d+(\\.\\d+)?"
                    + "(,\\s*-?\\d+(\\.\\d+)?)*"    // any further values, e.g. the angle
                    + "\\s*"
                    + "\\]");

    private static Pattern numberPattern = Pattern.compile(
            "-?\\d+(\\.\\d+)?");

    public String removeCoordinates(String message) {
        Matcher matcher = coordinatesPattern.matcher(message);

        if (matcher.find()) {
            String toRemove = matcher.group();
            // Only the first match is searched for, but replace drops every identical copy of that
            // text.
            return message.replace(toRemove, "");
        }

        return message;
    }

    /**
     * Same as removeCoordinates: the name without its coordinates.
     */
    public String stripLocation(String message) {
        return removeCoordinates(message);
    }

    /**
     * A message without coordinates yields a new Location whose fields are left untouched.
     */
    public Location parseLocation(String message) {
        Location location = new Location();

        Matcher matcher = coordinatesPattern.matcher(message);

        if(matcher.find()){
            String coordinates = message.substring(matcher.start(), matcher.end());

            matcher = numberPattern.matcher(coordinates);

            if(matcher.find()){
                double latitude = Double.parseDouble(matcher.group());

                // Out-of-range values become 0 rather than being clamped, so 95 becomes 0.
                if(latitude < -90d || latitude > 90d){
                    latitude = 0d;
                }

                location.latitude = latitude;
            }

            if(matcher.find()){
                double longitude = Double.parseDouble(matcher.group());

                if(longitude < -180d || longitude > 180d){
                    longitude = 0d;
                }

                location.longitude = longitude;
            }

            // the angle follows the longitude, the closing bracket is left out
            matcher = numberPattern.matcher(coordinates).region(matcher.end(), coordinates.length() - 1);

            if(matcher.find()){
                double angle = Double.parseDouble(matcher.group());

                // Brings the angle into [0, 360), so -90 becomes 270 and 725 becomes 5.
                while(angle < 0){
                    angle += 360;
                }
                while (angle >= 360){
                    angle -= 360;
                }
                location.angle = angle;
            }
        }

        return location;
    }
}
