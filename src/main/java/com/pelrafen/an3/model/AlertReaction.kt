/*
 * Holds an alert reaction and maps its severity text to a level.
 */
package com.pelrafen.an3.model

import java.util.Locale

data class AlertReaction(
  val severityStr: String?,
  val userName: String?,
  val message: String?
) {

    /**
     * Matched case-insensitively on each read; null or unknown text yields ACTIVE.
     */
    val severity: Severity
        get() = try {
            enumValueOf<Severity>(severityStr!!.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            Severity.ACTIVE
        }


    enum class Severity {
        ACTIVE,
        UNCLASSIFIED,
        FALSE,
        NOTICE,
        WARNING,
        ALARM
    }
}
