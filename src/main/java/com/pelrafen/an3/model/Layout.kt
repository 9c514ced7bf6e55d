/*
 * A named container of cameras kept in insertion order, each optionally paired with a dewarp
 * state, and exposed through CamerasContainer.
 */
package com.pelrafen.an3.model

class Layout(val id: String, override val name: String) : CamerasContainer {
    private val items = mutableListOf<Pair<Camera, DewarpState?>>()

    fun addCamera(camera: Camera) {
        items.add(Pair(camera, null))
    }

    fun addCamera(camera: Camera, state: DewarpState?) {
        items.add(Pair(camera, state))
    }

    /**
     * Throws on an out-of-range position, whereas getDewarpStateAt returns null.
     */
    fun getCameraAt(position: Int): Camera {
        return items[position].first
    }

    fun getDewarpStateAt(position: Int): DewarpState? {
        return items.getOrNull(position)?.second
    }

    fun getCameras(): List<Camera> {
        return items.map { it.first }
    }

    override fun id(): String {
        return id
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Sums the id hash, the name hash and the camera count, so adding a camera changes the hash.
     */
    override fun hashCode(): Int {
        return id().hashCode() + name.hashCode() + getCount()
    }
}
