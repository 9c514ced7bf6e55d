/*
 * Holds the fields sent to register this device for push notifications with one server.
 */
package com.pelrafen.an3.model.push

import com.pelrafen.an3.model.Server
import java.util.Locale
import java.util.TimeZone

class PushRegistration(server: Server, token: String?, appId: String): PushBase(server) {

        val deviceToken: String? = token
        val sandbox: Int? = 1
        val serverName = server.name
        val timezone = TimeZone.getDefault().id
        val os = "Android"
        val bundleId = appId
        /**
         * Language code only, such as "en"; localeId below keeps the full form, such as "en_US".
         */
        val locale = Locale.getDefault().getLanguage()
        val localeId = Locale.getDefault().toString()
}
