/*
 * Shared base for cloud replies; description carries the error text.
 */
package com.pelrafen.an3.model.axxonnext.cloud

open class BaseResponse {

    var key: String? = ""

    var description: String? = ""

    fun getError() = description

    /**
     * A null or blank key means success, so any non-blank key marks a failure.
     */
    val isSuccess get() = key.isNullOrBlank()
}
