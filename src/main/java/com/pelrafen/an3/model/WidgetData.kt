/*
 * Stores a widget's id and action plus the server and the camera or macro it points at; the empty
 * constructor keeps the defaults below.
 */
package com.pelrafen.an3.model

/**
 * Виджет на рабочем столе телефона
 */
class WidgetData {
    var _id: Int = -1
    var action: String = ""
    var serverId: Long = -1
    var entityId: String = ""
    var entityName: String = ""
    var serverName: String = ""
    var color: Int = 0xFFF

    constructor()

    /**
     * Both full constructors copy the server id, widened to Long, and the server name, and differ
     * only in where entityId comes from.
     */
    constructor(_id: Int, action: String, server: Server, camera: Camera) {
        this._id = _id
        this.action = action
        serverId = server.id.toLong()
        serverName = server.name
        entityId = camera.id
        entityName = camera.name
    }

    constructor(_id: Int, action: String, server: Server, macro: MacroAction) {
        this._id = _id
        this.action = action
        serverId = server.id.toLong()
        serverName = server.name
        entityId = macro.id()
        entityName = macro.name
    }

    /**
     * Lists every field except color, separated by commas.
     */
    override fun toString(): String {
        return "$_id, $action, $serverId, $serverName, $entityId, $entityName"
    }
}
