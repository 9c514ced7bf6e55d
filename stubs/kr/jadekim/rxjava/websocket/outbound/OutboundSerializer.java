package kr.jadekim.rxjava.websocket.outbound;

import java.util.Map;

/** Stand-in for kr.jadekim.rxjava.websocket.outbound.OutboundSerializer: turns a message type and its arguments (keyed "0", "1", ...) into the text sent. */
public interface OutboundSerializer {
    String serialize(String messageType, Map<String, Object> parameterMap);
}
