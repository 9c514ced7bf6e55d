/*
 * Keeps per-server preferences as JSON strings in public fields. Getters decode them with Gson on
 * each call and setters re-encode, with no cached objects. Camera settings are a JSON list of
 * CameraSetting matched by camera id. Marked actions and event filters are JSON string lists
 * exposed as sets, which drops duplicates and order. Changing a decoded list has no effect until
 * the matching setter writes it back, as putCameraSetting does.
 */
package com.pelrafen.an3.model;

import com.annimon.stream.Stream;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

import org.apache.commons.lang3.StringUtils;

public class ServerSetting {

    public long _id;
    /**
     * Starts as "", which Gson decodes to null, so getCamerasSettings returns an empty list.
     */
    public String camerasJson = "";
    public String actionsJson = "";
    public boolean pushSubscribtionState = false;
    /**
     * Left null until set; jsonToStringSet treats null as an empty set.
     */
    public String eventFilterSourceIds;
    public String eventFilterByTypeIndexes;
    public String camerasLayoutId = "";

    public ServerSetting(){}


    public ServerSetting(long id) {
        _id = id;
    }

    /**
     * Falls back to a fresh CameraSetting with default values, which is not stored until it is
     * passed to putCameraSetting.
     */
    public CameraSetting getCameraSetting(String id) {

        var optSetting = Stream.of(getCamerasSettings())
                .filter(setting -> isCameraIdMatch(id, setting))
                .findFirst();
        if(optSetting.isPresent()){
            return optSetting.get();
        }

        return new CameraSetting(id);
    }

    public ArrayList<CameraSetting> getCamerasSettings() {
        ArrayList<CameraSetting> list = new Gson().fromJson(camerasJson, CameraSetting.type());

        return list == null ? new ArrayList<>() : list;
    }

    public Set<String> getEventFilterSourceIds() {
        return jsonToStringSet(eventFilterSourceIds);
    }

    public Set<String> getEventFilterTypeIndexes() {
        return jsonToStringSet(eventFilterByTypeIndexes);
    }

    /**
     * Stores the given types as JSON in eventFilterByTypeIndexes.
     */
    public void setEventFilterTypeIndexes(Collection<String> types) {
        eventFilterByTypeIndexes = stringSetToJson(types);
    }

    public Set<String> getMarkedActions() {
        return jsonToStringSet(actionsJson);
    }

    /**
     * Uses CameraSetting.equals, which compares only cameraId, so a setting for a known camera
     * replaces the old entry at the same position, and a new camera is appended.
     */
    public void putCameraSetting(CameraSetting s) {
        List<CameraSetting> settings = getCamerasSettings();

        int index = settings.indexOf(s);
        if (index == -1) {
            settings.add(s);
        } else {
            settings.remove(index);
            settings.add(index, s);
        }
        setCamerasSettings(settings);
    }

    public void setEventFilterSourceIds(Collection<String> eventSources) {
        eventFilterSourceIds = stringSetToJson(eventSources);
    }

    public void setCamerasSettings(List<? extends CameraSetting> list) {
        var gson = new Gson();
        camerasJson = gson.toJson(list);
    }

    public void setMarkedActions(Collection<String> actions) {
        actionsJson = stringSetToJson(actions);
    }

    private String stringSetToJson(Collection<String> s) {
        var gson = new Gson();
        return gson.toJson(s);
    }

    /**
     * Null or empty JSON gives an empty set; duplicate entries collapse.
     */
    private Set<String> jsonToStringSet(String json) {
        var gson = new Gson();
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new HashSet<>() : new HashSet<>(list);
    }

    public static class CameraSetting {
        public String cameraId;
        public boolean isEnabled = true;
        public String liveStreamId = "";
        public String storageId = "";
        public int rotationAngle = 0;
        public int onecamEventsAppearance = -1;
        public int onecamEventsTileW = -1;
        public int onecamEventsFilterByType = 0;

        public CameraSetting(){}

        public CameraSetting(String id) {
            cameraId = id;
        }


        public CameraSetting(String id, boolean isOn) {
            cameraId = id;
            isEnabled = isOn;
        }


        @Override
        public String toString() {

            return cameraId + ":" + isEnabled;
        }


        /**
         * Gson needs this TypeToken to rebuild a List<CameraSetting> rather than a list of generic
         * maps.
         */
        public static Type type() {
            return new TypeToken<List<CameraSetting>>() {}.getType();
        }

        /**
         * Equality is by camera id alone, which the indexOf lookup in putCameraSetting relies on.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CameraSetting) {
                CameraSetting o = (CameraSetting) obj;
                return StringUtils.equals(cameraId, o.cameraId);
            }
            return false;
        }
    }

    private static boolean isCameraIdMatch(String id, CameraSetting s) {
        return s.cameraId.equals(id);
    }

    /** Whether s is the setting of the camera with this id. */
    public static boolean matchesCameraSetting(String id, CameraSetting s) {
        return isCameraIdMatch(id, s);
    }
}
