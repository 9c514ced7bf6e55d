/*
 * Turns an outbound websocket message map into JSON. It serializes only the first value in the
 * map's iteration order, and gives an empty string for an empty map. The string argument is
 * ignored.
 */
package app.media;

import java.util.Map;

import com.google.gson.Gson;

import kr.jadekim.rxjava.websocket.outbound.OutboundSerializer;

public final class MapValueSerializer implements OutboundSerializer {

    public final Gson converter;

    @Override
    public final String serialize(String serializableString, Map outboundMessage) {
        Gson gson = this.converter;
        return !outboundMessage.isEmpty() ? gson.toJson(outboundMessage.values().toArray(new Object[0])[0]) : "";
    }

    public MapValueSerializer(Gson jsonConverter) {
        this.converter = jsonConverter;
    }
}
