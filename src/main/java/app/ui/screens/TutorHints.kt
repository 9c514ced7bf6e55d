/*
 * Twelve setter-style extensions on Prefs, each writing its boolean argument straight into the
 * matching tutorial flag property, with no check or other side effect. Being internal, they can be
 * called only from within this module, where callers use setX(...) calls instead of property
 * assignment.
 */
package app.ui.screens

import com.pelrafen.an3.utils.Prefs

// The tutor hint flags, set as the intro's settings page names them.
internal fun Prefs.setTutorShowServers(show: Boolean) { tutorShowServers = show }
internal fun Prefs.setTutorShowPushes(show: Boolean) { tutorShowPushes = show }
internal fun Prefs.setTutorShowCloud(show: Boolean) { tutorShowCloud = show }
internal fun Prefs.setTutorShowAddServer(show: Boolean) { tutorShowAddServer = show }
internal fun Prefs.setTutorShowElverel(show: Boolean) { tutorShowElverel = show }
internal fun Prefs.setTutorShowActions(show: Boolean) { tutorShowActions = show }
internal fun Prefs.setTutorShowEvents(show: Boolean) { tutorShowEvents = show }
internal fun Prefs.setTutorShowOnecam(show: Boolean) { tutorShowOnecam = show }
internal fun Prefs.setTutorShowEventsScroll(show: Boolean) { tutorShowEventsScroll = show }
internal fun Prefs.setTutorShowElverelScroll(show: Boolean) { tutorShowElverelScroll = show }
internal fun Prefs.setTutorShowStreams(show: Boolean) { tutorShowStreams = show }
internal fun Prefs.setTutorShowExport(show: Boolean) { tutorShowExport = show }
