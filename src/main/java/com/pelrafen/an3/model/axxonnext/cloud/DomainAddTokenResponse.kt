/*
 * Cloud reply carrying a domain-add token on top of the inherited error fields.
 */
package com.pelrafen.an3.model.axxonnext.cloud

class DomainAddTokenResponse : BaseResponse() {
    var token: String? = ""
}
