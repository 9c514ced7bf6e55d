package kr.jadekim.rxjava.websocket.inbound;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/** Stand-in for kr.jadekim.rxjava.websocket.inbound.GsonInboundParser: parses inbound text as JSON, names its channel, maps it to the model type (String = the JSON text). */
public abstract class GsonInboundParser {
    private final Gson gson;

    public GsonInboundParser(Gson gson) { this.gson = gson; }

    /** The channel of an inbound object (null for a message that is not a JSON object). */
    public abstract String getChannelName(JsonObject inboundMessage);

    public JsonElement parse(String message) { return gson.fromJson(message, JsonElement.class); }
    public Object mapping(JsonElement data, Type modelType) { return modelType == String.class ? data.toString() : gson.fromJson(data, modelType); }
}
