/*
 * Wraps a SharedPreferences instance and exposes each app setting as a mutable property backed by
 * a delegate (PreferenceDelegate, IntegerValue or StringSetting) that is given a default value.
 * initDefaults uses Kotlin reflection to visit every mutable member property, reads it through its
 * delegate, and writes that value under the property's own name when no entry with that name
 * exists yet. The value's runtime type picks the SharedPreferences put method.
 */
package com.pelrafen.an3.utils

import android.content.SharedPreferences
import com.pelrafen.an3.model.Sorting
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider
import app.format.IntegerValue
import app.format.PreferenceDelegate
import app.format.StringSetting
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField
import timber.log.Timber
import app.shared.EnumOrdinalMaps

/**
 * Implements PreferenceHolder by returning the wrapped instance from the overridden preferences
 * property.
 */
class Prefs(preferences: SharedPreferences) : PreferenceHolder {

    private val sharedPreferences = preferences

    override val preferences: SharedPreferences
        get() = sharedPreferences

    /** Writes the default value of every delegated setting that is not stored yet. */
    fun initDefaults() {
        // Only var properties pass the filter, so the val properties sharedPreferences and
        // preferences are never written as settings.
        Prefs::class.memberProperties
            .filter { it is KMutableProperty1<*, *> }
            .forEach { property ->
                val name = property.name
                // The read goes through the property's delegate getter, and the type of the value
                // it returns decides which put call runs below.
                val value = property.get(this)
                // Keys that already exist are skipped, so a value already stored under a
                // property's name is never overwritten. A second call writes nothing for keys the
                // first call added.
                if (!sharedPreferences.contains(name)) {
                    Timber.d("init default value: $name = $value")
                    // Each missing key gets its own editor and its own synchronous commit. Many
                    // missing keys therefore mean many blocking writes on the calling thread.
                    with(sharedPreferences.edit()) {
                        // The when has no else branch. A null value, or a value of a type not
                        // listed, adds nothing, but commit still runs. The Boolean result of
                        // commit is ignored.
                        when (value) {
                            is Int -> putInt(name, value)
                            is Long -> putLong(name, value)
                            is Float -> putFloat(name, value)
                            is String -> putString(name, value)
                            is Boolean -> putBoolean(name, value)
                        }
                        commit()
                    }
                }
            }
    }



    var isFirstLaunch by PreferenceDelegate(defaultValue = true)
    var isServerScreenShownFirstTime by PreferenceDelegate(defaultValue = true)
    var isIntroShown by PreferenceDelegate(defaultValue = false)
    var isServersAskedFromOldApp by PreferenceDelegate(defaultValue = false)

    var pushEventsAppearance by IntegerValue(2)
    var alarmEventsAppearance by IntegerValue(0)
    /**
     * The default comes from a function call rather than a literal and is evaluated when Prefs is
     * constructed.
     */
    var theme by IntegerValue(EnumOrdinalMaps.ordinalMinusOne(1))
    var autoscrollIntervalIndex by IntegerValue(0)
    var liveVideoInElverel by PreferenceDelegate(defaultValue = false)
    var showCamerasId by PreferenceDelegate(defaultValue = true)
    var isDemoServersVisible by PreferenceDelegate(defaultValue = true)
    var widgetUpdateInterval by IntegerValue(2)
    var maxBrithnessInOnecam by PreferenceDelegate(defaultValue = false)
    var isEventsInOnecamEnabled by PreferenceDelegate(defaultValue = true)
    var isFingerprintEnabled by PreferenceDelegate(defaultValue = false)
    var onecamCompactMode by PreferenceDelegate(defaultValue = false)
    var languageCode by StringSetting(defaultValue = "")
    var collapeServersCloud by PreferenceDelegate(defaultValue = false)
    var collapeServersLocal by PreferenceDelegate(defaultValue = false)
    var collapeServersDemo by PreferenceDelegate(defaultValue = false)
    var elverelTileSizePx by IntegerValue(0)
    var eventsTileSizePx by IntegerValue(0)
    var showDisactivatedCameras by PreferenceDelegate(defaultValue = false)
    var eventSortingDirection by IntegerValue(-1)

    /**
     * The Long type argument makes the value a Long, so initDefaults stores this setting with
     * putLong.
     */
    var lastConnectedServerId by PreferenceDelegate<Long>(-1L)

    var isAutoRedirectHttpToHttps by PreferenceDelegate(defaultValue = true)
    var isAutoconnect by PreferenceDelegate(defaultValue = false)

    var notificationsPeriod by IntegerValue(5)
    var showImageInNotification by PreferenceDelegate(defaultValue = false)

    var pushToken by StringSetting(defaultValue = "")
    var pushTokenHistory by StringSetting(defaultValue = "")

    var cloudAccessToken by StringSetting(defaultValue = "")
    var cloudRefreshToken by StringSetting(defaultValue = "")
    /**
     * The 0L literal makes this a Long setting, the same as cloudRefreshTokenTime below.
     */
    var cloudAccessTokenTime by PreferenceDelegate(defaultValue = 0L)
    var cloudRefreshTokenTime by PreferenceDelegate(defaultValue = 0L)
    var cloudUrl by StringSetting(defaultValue = "")
    /**
     * The default is an enum ordinal stored as an Int. Reordering the LoginProvider constants
     * changes which provider an already-stored number refers to.
     */
    var cloudLoginProvider by IntegerValue(LoginProvider.Unknown.ordinal)
    var cloudUsername by StringSetting(defaultValue = "")
    var cloudAvatarUrl by StringSetting(defaultValue = "")
    var cloudLoginOtpWaiting by PreferenceDelegate(defaultValue = false)


    var imageResolution by IntegerValue(3)
    var preferredStream by IntegerValue(0)
    var mapSourceIndex by IntegerValue(0)
    var showVideoOnMap by PreferenceDelegate(defaultValue = true)
    /**
     * The default is stored as the ordinal of a Sorting.Cameras constant, so reordering that enum
     * changes the meaning of values already saved.
     */
    var camerasSortingMethodIndex by IntegerValue(Sorting.Cameras.Id.ordinal)
    var fpsLimit by IntegerValue(30)
    var isSpeakerEnabled by PreferenceDelegate(defaultValue = true)

    /**
     * The duration is kept as a String rather than an Int, so initDefaults writes it with
     * putString, and readers must parse it.
     */
    var vlcCachingDuration by StringSetting("1000")

    var showFps by PreferenceDelegate(defaultValue = false)
    var isAnalyticsEnabled by PreferenceDelegate(defaultValue = true)
    var useHttpLoggingInteceptor by PreferenceDelegate(defaultValue = false)
    var checkLocalServersStatus by PreferenceDelegate(defaultValue = true)

    var featureBackgroundEventsUpdates by PreferenceDelegate(defaultValue = false)

    var logsCollectionMode by PreferenceDelegate(defaultValue = false)
    var restartAfterPrefChange by PreferenceDelegate(defaultValue = false)

    var eventsUpdatesPeriodSec by IntegerValue(5)
    var eventsUpdatesServerId by PreferenceDelegate<Long>(-1L)
    var eventsUpdatesServiceStarted by PreferenceDelegate(defaultValue = false)
    var eventsUpdatesStartOnBoot by PreferenceDelegate(defaultValue = false)

    var tutorShowServers by PreferenceDelegate(true)
    var tutorShowPushes by PreferenceDelegate(true)
    var tutorShowCloud by PreferenceDelegate(true)
    var tutorShowAddServer by PreferenceDelegate(true)
    var tutorShowElverel by PreferenceDelegate(true)
    var tutorShowActions by PreferenceDelegate(true)
    var tutorShowEvents by PreferenceDelegate(true)
    var tutorShowOnecam by PreferenceDelegate(true)
    var tutorShowEventsScroll by PreferenceDelegate(true)
    var tutorShowElverelScroll by PreferenceDelegate(true)
    var tutorShowStreams by PreferenceDelegate(true)
    var tutorShowExport by PreferenceDelegate(true)

    var simThreshold by IntegerValue(50)

    var imageRotationAngleIndex by IntegerValue(defaultValue = 0)
    var cameraFacing by IntegerValue(defaultValue = 0)

    var featureFace by PreferenceDelegate(defaultValue = true)
    var featureQR by PreferenceDelegate(defaultValue = true)
    var featureNfc by PreferenceDelegate(defaultValue = true)
    var featureShare by PreferenceDelegate(defaultValue = true)
    var featureEditMode by PreferenceDelegate(defaultValue = false)


}
