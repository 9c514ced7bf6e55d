/*
 * Pairs one cloud domain record with the permission flags attached to it. Both parts are nullable,
 * and DomainsResponse drops entries whose domain is null. Domain exposes isOnline and isServer,
 * which read status and type, plus a compact toString for logging. Each field starts at a declared
 * default of false, zero or an empty string.
 */
package com.pelrafen.an3.model.axxonnext.cloud

class DomainEntry {

    var domain: Domain? = null

    var permissions: Permissions? = null

    /**
     * Every flag is declared false by default, so a flag that is never set reads as not allowed.
     */
    inner class Permissions {
        var canBeDeleted = false

        var canManageRoles = false

        var canManageLicenseKeys = false

        var canDeleteDomain = false

        var canRenameDomain = false

        var canCreateKeys = false

        var canUseMiniconf = false

        var canUseMediaFiles = false

        var canMakeBackups = false

        var canArm = false
    }

    inner class Domain {
        var domainId: Long? = 0

        var userId: Int? = 0

        var status: String? = ""

        var createTime: String? = ""

        var failoverURL: String? = ""

        var publicURL: String? = ""

        var webClientURL: String? = ""

        var emailLimit: Int? = 0

        var eventLimit: Int? = 0

        var mmSize: Int? = 0

        var type: String = ""

        var name: String? = ""

        var cloudAuthority: String = ""

        var cloudConnKey: String = ""

        /**
         * Only the exact lowercase value online counts; a null or any other status is treated as
         * offline.
         */
        val isOnline get() = status == "online"
        /**
         * Matches on the vms prefix, so an empty type gives false.
         */
        val isServer get() = type.startsWith("vms")


        /**
         * Always writes domainId, then each of userId, status, createTime, name, publicURL and
         * type only when set, each followed by a comma. For domainId 5, a null userId, status
         * online and blank other fields, the result is { domain:5, status=online, }, keeping the
         * trailing comma.
         */
        override fun toString(): String {
            val sb = StringBuilder("{ ")
            sb.append("domain:")
            sb.append(domainId)
            sb.append(", ")
            // userId defaults to 0 rather than null, so it is printed unless it was explicitly set
            // to null.
            if (userId != null) {
                sb.append("userId=")
                sb.append(userId)
                sb.append(", ")
            }
            if (!status.isNullOrBlank()) {
                sb.append("status=")
                sb.append(status)
                sb.append(", ")
            }
            if (!createTime.isNullOrBlank()) {
                sb.append("createTime=")
                sb.append(createTime)
                sb.append(", ")
            }
            if (!name.isNullOrBlank()) {
                sb.append("name=")
                sb.append(name)
                sb.append(", ")
            }

            // publicURL is printed under the label webClientUrl; the webClientURL and failoverURL
            // fields themselves never appear in this output.
            if (!publicURL.isNullOrBlank()) {
                sb.append("webClientUrl=")
                sb.append(publicURL)
                sb.append(", ")
            }

            if (type.isNotBlank()) {
                sb.append("type=")
                sb.append(type)
                sb.append(", ")
            }

            sb.append("}")
            return sb.toString()
        }
    }
}
