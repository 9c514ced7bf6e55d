/*
 * Wraps a device domain id, which stays -1 until set.
 */
package com.pelrafen.an3.model

class DeviceDomainId {
    var deviceDomainId: Long = -1L
}
