/*
 * Holds a snooze request for one server: its numeric id, the snooze end time and a timestamp.
 */
package com.pelrafen.an3.model.push

import com.pelrafen.an3.model.Server

class PushSnooze(server: Server, timestamp: String, until: String){

    val serverId: Int = server.cloudDomainId.toInt()
    val snoozeUntil: String = until
    val v = 1
    val timestamp = timestamp
}
