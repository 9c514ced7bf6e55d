package com.pelrafen.an3.model;

/**
 * The state of a cloud camera's embedded storage, read and written whole through the cloud's
 * cameras/{id}/embeddedStorage. The app passes it on without reading its fields.
 */
public class CameraStorageState {
}
