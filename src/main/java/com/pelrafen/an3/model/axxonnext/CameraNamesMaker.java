/*
 * Builds display names for source endpoints from access point strings of the form
 * device/segment/a:b:c. make keeps only the endpoints whose origin equals their map key and checks
 * whether any two of them share a device id from getDeviceId. When none share one, each keeps its
 * long name; otherwise the endpoints on a shared device also get the stream number from
 * getStreamId. getDeviceIdNumber and getStreamId return fallback values instead of throwing on
 * input they cannot split.
 */
package com.pelrafen.an3.model.axxonnext;

import com.annimon.stream.Stream;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraNamesMaker {
  /**
   * The result is keyed by endpoint origin; an entry whose origin differs from its key gets no
   * name.
   */
  public static Map<String, String> make(Map<String, SourceEndpoint> streamsFromCamera) {
    Map<String, String> result = new HashMap<>();

    ArrayList<SourceEndpoint> endpointsToBeDistinguished = new ArrayList<>();

    for (String accesspoint : streamsFromCamera.keySet()) {
      SourceEndpoint endpoint = streamsFromCamera.get(accesspoint);
      if (StringUtils.equals(endpoint.origin, accesspoint)) {
        endpointsToBeDistinguished.add(endpoint);
      }
    }

    // Keeps the first endpoint for each device id; if the count shrinks, at least two endpoints
    // share a device.
    Collection<SourceEndpoint> set = Stream.of(endpointsToBeDistinguished).distinctBy(
        sourceEndpoint -> {
          return CameraNamesMaker.getDeviceId(sourceEndpoint.origin);
        }).toList();

    boolean fullNumber = set.size() == endpointsToBeDistinguished.size();

    // Every device has a single endpoint, so the long names already tell them apart.
    if (fullNumber) {
      for (SourceEndpoint endpoint : endpointsToBeDistinguished) {
        result.put(endpoint.origin, endpoint.friendlyNameLong);
      }
    } else {

      // Groups endpoints by device id so that only devices with several streams need the longer
      // form.
      HashMap<String, List<SourceEndpoint>> acpToDeviceNumber = new HashMap<>();

      for (SourceEndpoint accesspoint : endpointsToBeDistinguished) {
        String deviceNumber = CameraNamesMaker.getDeviceId(accesspoint.origin);

        if (!acpToDeviceNumber.containsKey(deviceNumber)) {
          acpToDeviceNumber.put(deviceNumber, new ArrayList<SourceEndpoint>());
        }
        acpToDeviceNumber.get(deviceNumber).add(accesspoint);
      }

      for (String deviceNumber : acpToDeviceNumber.keySet()) {
        List<SourceEndpoint> endpoints = acpToDeviceNumber.get(deviceNumber);
        for (SourceEndpoint endpoint : endpoints) {
          if (endpoints.size()==1) {
            result.put(endpoint.origin, endpoint.friendlyNameLong);
          } else {

            // For two endpoints "h/d.5/s:0:0" and "h/d.5/s:1:0" the names become "short (1), long"
            // and "short (2), long".
            String streamNumber = CameraNamesMaker.getStreamId(endpoint.origin);
            String name = String.format("%s (%s), %s",
                endpoint.friendlyNameShort,
                streamNumber,
                endpoint.friendlyNameLong);
            result.put(endpoint.origin, name);
          }
        }
      }
    }
    return result;
  }

  /**
   * "h/d.5/s:1:0" gives "h/d.5"; input that does not split into exactly three parts is returned as
   * it is, and so is null, since the exception is caught.
   */
  public static String getDeviceId(String accessPointStr) {
    try {
      String[] srcEndpointParts = accessPointStr.split("/");
      if (srcEndpointParts.length != 3) {
        throw new Exception();
      }
      return String.format("%s/%s", srcEndpointParts[0], srcEndpointParts[1]);

    } catch (Exception e) {
      return accessPointStr;
    }
  }

  /**
   * Takes the text after the last dot of the device id, so "h/d.5/s:1:0" gives "5".
   */
  public static String getDeviceIdNumber(String accessPointStr) {
    String[] split = getDeviceId(accessPointStr).split("\\.");
    if (split.length == 0) {
      return "";
    } else {
      return split[split.length - 1];
    }
  }


  /**
   * The middle of the three colon-separated pieces in the last segment is parsed and increased by
   * one, so "h/d.5/s:1:0" gives "2"; any other shape or a non-numeric middle gives "-".
   */
  public static String getStreamId(String accessPointStr) {
    try {
      String[] parts = accessPointStr.split("/");
      if (parts.length != 3) {
        throw new Exception();
      }
      String s = parts[2];
      parts = s.split(":");
      if (parts.length != 3) {
        throw new Exception();
      }

      s = parts[1];

      return String.valueOf(Integer.valueOf(s) + 1);


    } catch (Exception e) {
      return "-";
    }
  }
}
