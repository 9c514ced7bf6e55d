package com.pelrafen.an3.api.axxonnext;

/**
 * The item mappers AxxonNextClient names: macro actions and host names passed on as the list they
 * came in, and a face search answer checked for its HTTP status (400 and 500 fail it).
 */
final class ItemMapper {
    static final DataMapper MACRO_ACTIONS = DataMapper.IDENTITY_LIST;
    static final DataMapper HOST_NAMES = DataMapper.IDENTITY_LIST_ALT;
    static final DataMapper SEARCH_ERROR = DataMapper.HTTP_ERROR;

    private ItemMapper() {
    }
}
