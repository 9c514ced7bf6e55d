/*
 * Lists domains, each with its devices' id, URL and type, all empty by default.
 */
package com.pelrafen.an3.model

class DevicesRegistryResponse {
    var domainDevices: List<Domain> = emptyList()

    /**
     * Inner, so each instance needs an enclosing response.
     */
    inner class Domain {
        var domainId: Int = 0
        var devices: List<Device> = emptyList()
    }

    inner class Device {
        var deviceId: String = ""
        var deviceUrl: String = ""
        var type: String = ""
    }
}
