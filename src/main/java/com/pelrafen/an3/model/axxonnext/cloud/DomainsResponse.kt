/*
 * Cloud reply holding one page of domain entries together with the total and per-page counts.
 */
package com.pelrafen.an3.model.axxonnext.cloud

import com.google.gson.annotations.SerializedName

class DomainsResponse : BaseResponse() {

    var totalCount = 0

    var countInPage = 0

    @SerializedName("domains")
    val domainsEntries: List<DomainEntry> = emptyList()

    /**
     * Flattens the entries to their Domain records, skipping any entry whose domain is null.
     */
    fun getDomains(): List<DomainEntry.Domain> = domainsEntries.mapNotNull { it.domain }
}
