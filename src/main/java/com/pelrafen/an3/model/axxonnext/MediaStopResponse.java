package com.pelrafen.an3.model.axxonnext;

/**
 * Answer of archive/media/stop, which ends an archive stream by its id. The app only waits for it;
 * the body carries nothing it reads.
 */
public class MediaStopResponse {
}
