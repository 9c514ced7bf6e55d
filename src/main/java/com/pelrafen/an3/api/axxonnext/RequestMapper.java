package com.pelrafen.an3.api.axxonnext;

/**
 * The request steps of the camera source, each done by the matching MappingFunction mode: a
 * server layout turned into a Layout of known cameras, a message sent over the events socket,
 * the statistics of a list of streams, and a stream's statistic paired with its stream id.
 */
final class RequestMapper implements io.reactivex.rxjava3.functions.Function {
    private final MappingFunction mapping;

    RequestMapper(AxxonNextCameraSource.LayoutProvider layoutProvider) {
        mapping = new MappingFunction(layoutProvider);
    }

    RequestMapper(WebSocketApi eventsSource) {
        mapping = new MappingFunction(eventsSource);
    }

    RequestMapper(AxxonNextApi$Statistics statistics) {
        mapping = new MappingFunction(statistics);
    }

    RequestMapper(String streamId) {
        mapping = new MappingFunction(streamId);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return mapping.apply(o);
    }
}
