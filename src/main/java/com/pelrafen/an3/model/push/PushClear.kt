/*
 * Push payload adding an optional event id and timestamp to the base server fields.
 */
package com.pelrafen.an3.model.push

import com.pelrafen.an3.model.Server

class PushClear(
    server: Server,
    val eventId: String?,
    val timestamp: String?
) : PushBase(server)
