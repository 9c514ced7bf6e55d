package app.format

import app.di.BrandNames

/**
 * What this build shows, by brand: a build under a custom brand (one with names in BrandNames)
 * hides what belongs to Axxon's own services (social cloud login, the cloud's about info, adding
 * cloud domains, importing servers from the old Axxon app).
 */
object BrandFlags {
    val isCustomBrand: Boolean = BrandNames._names.isNotEmpty()

    val axxonBrand: Boolean
        get() = !isCustomBrand

    /** The full Axxon version, with the cloud login provider and address shown. */
    fun isFullVersion(): Boolean = axxonBrand

    fun hideAddDomain(): Boolean = isCustomBrand

    /** Builds that only reach servers through the cloud; this one adds local servers too. */
    fun isCloudOnly(): Boolean = false
}
