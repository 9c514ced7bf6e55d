/*
 * Holds the device token and app identity sent with a push test request.
 */
package com.pelrafen.an3.model.push

import com.pelrafen.an3.model.Server

class PushTest(server: Server, token: String?, appId: String): PushBase(server) {

    val os = "Android"
    val bundleId = appId
    val deviceToken: String? = token
}
