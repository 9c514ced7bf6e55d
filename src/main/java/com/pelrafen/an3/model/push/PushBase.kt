/*
 * Base push payload with a fixed version of 1 and the server id as an Int.
 */
package com.pelrafen.an3.model.push

import com.pelrafen.an3.model.Server

abstract class PushBase(server: Server) {
    val v: Int = 1
    val serverId: Int = server.id.toInt()
}
