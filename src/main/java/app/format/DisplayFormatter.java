/*
 * Turns raw values into user-facing text for an Android app: byte counts, spans of elapsed
 * seconds, the device name, server version strings, and the event types and descriptions of alarm
 * events from two server kinds. Callers reach every method through the one shared instance, or
 * through static wrappers that forward to it, and no method here changes any field. The only
 * shared data are two tables built once at class load. Localized wording comes from string
 * resources looked up through the Context or Resources each caller passes in, so results follow
 * that caller's configuration.
 */
package app.format;

import app.di.BrandNames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.HashMixer;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextEventType;
import com.pelrafen.an3.model.intellect.IntellectEventType;

import org.apache.commons.lang3.time.FastDateFormat;
import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import unnamed.StringBuilders;

/**
 * Formatter kept as a singleton: the private constructor leaves instance as the only object, and
 * the static formatSize and formatDuration forward to it.
 */
public final class DisplayFormatter {

    public static final DisplayFormatter instance = new DisplayFormatter();

    private DisplayFormatter() {
    }

    /**
     * Units for formatElapsed, ordered largest first because that loop walks them in list order
     * and subtracts from a remainder as it goes. Year and month are fixed at 365 and 30 days. The
     * seconds step has amount 0, so its >= test passes for any non-negative remainder.
     */
    private static final List<TimeStep> timeSteps = CollectionsKt.listOf(
            new TimeStep(60 * 60 * 24 * 365L, "y", R.string.year),
            new TimeStep(60 * 60 * 24 * 30L, "M", R.string.month),
            new TimeStep(60 * 60 * 24L, "d", R.string.day),
            new TimeStep(60 * 60L, "H", R.string.hour),
            new TimeStep(60 * 1L, "m", R.string.minute),
            new TimeStep(0L, "s", R.string.second));

    /**
     * Maps field keys to their label string resources; a key not listed gives null through
     * Map.get, so callers must handle a missing label.
     */
    private static final Map<String, Integer> resIdsByName = MapsKt.mapOf(
            new Pair<>("autoBrand", R.string.autoBrand),
            new Pair<>("autoNumber", R.string.autoNumber),
            new Pair<>("begin", R.string.begin),
            new Pair<>("cardDate", R.string.cardDate),
            new Pair<>("cardLoss", R.string.cardLoss),
            new Pair<>("comment", R.string.comment),
            new Pair<>("department", R.string.department),
            new Pair<>("driversLicence", R.string.driversLicence),
            new Pair<>("email", R.string.email),
            new Pair<>("expired", R.string.expired),
            new Pair<>("externalId", R.string.externalId),
            new Pair<>("finishedAt", R.string.finishedAt),
            new Pair<>("isApb", R.string.isApb),
            new Pair<>("isLocked", R.string.isLocked),
            new Pair<>("name", R.string.name),
            new Pair<>("passport", R.string.passport),
            new Pair<>("patronymic", R.string.patronymic),
            new Pair<>("person", R.string.person),
            new Pair<>("phone", R.string.phone),
            new Pair<>("pin", R.string.pin),
            new Pair<>("post", R.string.post),
            new Pair<>("startedAt", R.string.startedAt),
            new Pair<>("surname", R.string.surname),
            new Pair<>("tabnum", R.string.tabnum),
            new Pair<>("telephWork", R.string.telephWork),
            new Pair<>("visitBirthplace", R.string.visitBirthplace),
            new Pair<>("visitDocument", R.string.visitDocument),
            new Pair<>("visitPurpose", R.string.visitPurpose),
            new Pair<>("visitReg", R.string.visitReg),
            new Pair<>("whence", R.string.whence)
    );

    public final Map<String, Integer> getResIdsByName() {
        return resIdsByName;
    }

    /**
     * Uppercases only the first character and leaves the rest untouched, so 'abc def' becomes 'Abc
     * def'; an empty string comes back empty instead of failing on charAt(0).
     */
    @NonNull
    private String capitalize(@NonNull String str) {
        if (str.isEmpty()) {
            return "";
        }
        final char firstChar = str.charAt(0);
        if (!Character.isUpperCase(firstChar)) {
            return Character.toUpperCase(firstChar) + str.substring(1);
        }
        return str;
    }

    /**
     * Builds a label from the platform's Build fields without repeating the manufacturer.
     * Manufacturer 'abc' with model 'abc X1' gives 'Abc X1', and model 'X1' also gives 'Abc X1' by
     * prefixing. The startsWith test is case-sensitive, so manufacturer 'ABC' with model 'abc X1'
     * gives 'ABC abc X1'.
     */
    @NonNull
    public String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Scales a byte count to the largest 1024-based unit that keeps the value at least 1.
     * DecimalFormat, using the default locale's separators, prints it with grouping and at most
     * one decimal place. Zero and negative counts return the bare string 0 with no unit, which
     * also keeps Math.log10 away from non-positive input.
     */
    @NonNull
    public String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};

        // digitGroups is the whole part of log base 1024, computed as log10(bytes)/log10(1024).
        // For 1536 bytes this is 1.058, so 1, and 1536/1024 = 1.5 prints as 1.5 kB. For 1023 it is
        // 0, so the count prints as 1,023 B.
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(
                bytes / Math.pow(1024, digitGroups)
        ) + " " + units[digitGroups];
    }

    /**
     * formatBytes of the shared instance, for callers that name the class (VlcVideoView's stream
     * statistics, which count in ints).
     */
    @NonNull
    public static String formatSize(int bytes) {
        // The int widens to long, so a negative int still yields 0.
        return instance.formatBytes(bytes);
    }

    /**
     * formatElapsed of the shared instance, for callers that name the class (VlcVideoView's
     * uptime).
     */
    @NonNull
    public static String formatDuration(@NonNull Context context, long elapsedSeconds) {
        return instance.formatElapsed(context, elapsedSeconds);
    }

    @SuppressLint("SimpleDateFormat")
    @NonNull
    /** formatElapsed, as the status screen names it. */
    public String elapsed(@NonNull Context context, long elapsedSeconds) {
        return formatElapsed(context, elapsedSeconds);
    }

    /**
     * Spells out a span of seconds as a comma-separated list, walking timeSteps from largest to
     * smallest. Rather than dividing, each step reads one calendar field of the span taken as a
     * UTC instant after the epoch, and fields that read zero are left out. Trace for 90061: day
     * reads 2 on 1970-01-02, giving 1. After subtracting 86400, 3661 reads hour 1; then 61 reads
     * minute 1 and 1 reads second 1. Zero or negative input returns an empty string.
     */
    public String formatElapsed(@NonNull Context context, long elapsedSeconds) {
        StringBuilder builder = new StringBuilder();
        for (TimeStep timeStep : timeSteps) {
            // Steps larger than the remaining span are skipped; once the remainder is under a
            // minute, only the seconds step, with amount 0, gets through.
            if (elapsedSeconds >= timeStep.getAmount()) {
                // Only the seconds step can arrive here with a zero remainder, and this test skips
                // it then.
                if (elapsedSeconds > 0) {
                    // Multiplies by 1000 because Date takes milliseconds. The step's formatter is
                    // fixed to UTC, so the field it reads belongs to the epoch plus the span, with
                    // no local offset.
                    final String strNum = timeStep.getFormatter().format(new Date(elapsedSeconds * 1000));

                    // A failed parse falls back to 0, and a 0 adds nothing to the output.
                    Integer parsed = StringsKt.toIntOrNull(strNum);
                    int num = parsed == null ? 0 : parsed;
                    // Calendar fields y, M and d are shifted down to get counts: y by the epoch year
                    // 1970, and M and d by one
                    if (timeStep.getPattern().equals("y")) {
                        num -= 1969;
                    }
                    // Together with the year shift above, y ends at the year minus 1970, and M and
                    // d end one lower, because January and the first day stand for zero elapsed
                    // months or days. A result below zero is clamped to 0.
                    if ((timeStep.getPattern().equals("y")
                            || timeStep.getPattern().equals("M")
                            || timeStep.getPattern().equals("d")
                    ) && --num < 0) {
                        num = 0;
                    }
                    // Fields that read 0 are omitted, so 3600 gives only the hour part. The
                    // separator goes only between parts already written.
                    if (num > 0) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }
                        builder.append(num).append(" ").append(context.getString(timeStep.getLabelStrResId()));
                    }
                    // Removes one unit of this step, not num units. For the hour, minute and
                    // second fields, subtracting a whole day, hour or minute leaves the lower
                    // fields unchanged: 9000 reads hour 2, then the remaining 5400 still reads
                    // minute 30.
                    elapsedSeconds -= timeStep.getAmount();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Replaces every occurrence of the kind's enum constant name in the display version with the
     * first configured brand name for that kind. For example, 'AxxonNext server' becomes 'B
     * server' when that brand list starts with 'B'. An empty brand list makes the name replace
     * itself, leaving the text as it was. A null kind, or any other kind, returns the display
     * version unchanged.
     */
    @NonNull
    public String formatServerVersion(@NonNull Server server) {
        ServerKind kind = server.getKind();
        if (kind == null) {
            return server.getVersionForDisplay();
        }
        switch (kind) {
            case Intellect: {
                String intellectName = ArraysKt.firstOrNull(BrandNames.SERVER_NAME_INTELLECT);
                return server.getVersionForDisplay().replace(
                        ServerKind.Intellect.name(),
                        intellectName != null
                                ? intellectName
                                : ServerKind.Intellect.name()
                );
            }

            case AxxonNext: {
                String axxonNextName = ArraysKt.firstOrNull(BrandNames.SERVER_NAME_AXXONNEXT);
                return server.getVersionForDisplay().replace(
                        ServerKind.AxxonNext.name(),
                        axxonNextName != null
                                ? axxonNextName
                                : ServerKind.AxxonNext.name()
                );
            }
            default:
                return server.getVersionForDisplay();
        }
    }

    /**
     * Turns a raw event type string into localized text for the given server kind. The input comes
     * back unchanged whenever no mapping applies: for Unknown servers, for strings matching no
     * enum constant, and for constants without a listed string. A null type gives an empty string.
     * The Intellect type-to-resource pairs are written twice, once per lookup, so a change to one
     * list must be made in both.
     */
    @NonNull
    public String localizeEventType(@NonNull ServerKind serverKind, @Nullable String type, @NonNull Resources resources) {
        if (type == null) {
            return "";
        }
        switch (serverKind) {
            case Unknown:
                break;
            case Intellect:
                try {
                    // First lookup: valueOf accepts only an exact enum constant name, case
                    // included. It throws IllegalArgumentException for anything else, which sends
                    // control to the second try.
                    switch (IntellectEventType.valueOf(type)) {
                        case RecordOn:
                            type = resources.getString(R.string.record_on);
                            break;
                        case Armed:
                            type = resources.getString(R.string.armed);
                            break;
                        case RecordOff:
                            type = resources.getString(R.string.record_off);
                            break;
                        case Alarm:
                            type = resources.getString(R.string.alarm);
                            break;
                        case ActionExecuted:
                            type = resources.getString(R.string.action_executed);
                            break;
                        case AlarmEnd:
                            type = resources.getString(R.string.alarm_end);
                            break;
                        case AlarmStart:
                            type = resources.getString(R.string.alarm_start);
                            break;
                        case Disarmed:
                            type = resources.getString(R.string.disarmed);
                            break;
                        case HarddiskRec:
                            type = resources.getString(R.string.harddisk_rec);
                            break;
                        case PlayingStart:
                            type = resources.getString(R.string.playing_start);
                            break;
                        case RecordOnDiskStarted:
                            type = resources.getString(R.string.record_on_disk_started);
                            break;
                        case RecordOnDiskStopped:
                            type = resources.getString(R.string.record_on_disk_stopped);
                            break;
                        default:
                            break;
                    }
                    // This break leaves the outer switch on serverKind, so a type matched by
                    // valueOf never reaches the second lookup.
                    break;
                } catch (IllegalArgumentException ignored) {
                }
                // Second lookup through valueByName, for type strings that are not constant names.
                // If this also throws IllegalArgumentException, the type is returned as received.
                try {
                    switch (IntellectEventType.valueByName(type)) {
                        case RecordOn:
                            type = resources.getString(R.string.record_on);
                            break;
                        case Armed:
                            type = resources.getString(R.string.armed);
                            break;
                        case RecordOff:
                            type = resources.getString(R.string.record_off);
                            break;
                        case Alarm:
                            type = resources.getString(R.string.alarm);
                            break;
                        case ActionExecuted:
                            type = resources.getString(R.string.action_executed);
                            break;
                        case AlarmEnd:
                            type = resources.getString(R.string.alarm_end);
                            break;
                        case AlarmStart:
                            type = resources.getString(R.string.alarm_start);
                            break;
                        case Disarmed:
                            type = resources.getString(R.string.disarmed);
                            break;
                        case HarddiskRec:
                            type = resources.getString(R.string.harddisk_rec);
                            break;
                        case PlayingStart:
                            type = resources.getString(R.string.playing_start);
                            break;
                        case RecordOnDiskStarted:
                            type = resources.getString(R.string.record_on_disk_started);
                            break;
                        case RecordOnDiskStopped:
                            type = resources.getString(R.string.record_on_disk_stopped);
                            break;
                        default:
                            break;
                    }
                    break;
                } catch (IllegalArgumentException ignored) {
                }

                break;
            case AxxonNext:
                try {
                    // This kind gets a single exact-name lookup; a mismatch throws, the exception
                    // is ignored, and the raw type is returned. There is no default branch, so
                    // constants absent from this switch also keep the raw type.
                    switch (AxxonNextEventType.valueOf(type)) {
                        case Embedded:
                            type = resources.getString(R.string.event_embedded);
                            break;
                        case alert:
                            type = resources.getString(R.string.event_alert);
                            break;
                        case userAlert:
                            type = resources.getString(R.string.event_user_alert);
                            break;
                        case Disconnected:
                            type = resources.getString(R.string.event_disconnected);
                            break;
                        case CameraBlindDetected:
                            type = resources.getString(R.string.event_camera_blind_detected);
                            break;
                        case SceneChangeDetected:
                            type = resources.getString(R.string.event_scene_change_detected);
                            break;
                        case NullAudioDetection:
                            type = resources.getString(R.string.event_null_audio_detection);
                            break;
                        case NoiseAudio:
                            type = resources.getString(R.string.event_noise_audio);
                            break;
                        case SignalAudio:
                            type = resources.getString(R.string.event_signal_audio);
                            break;
                        case SignalAudioDetection:
                            type = resources.getString(R.string.event_signal_audio_detection);
                            break;
                        case AudioNull:
                            type = resources.getString(R.string.event_audio_null);
                            break;
                        case AudioNoise:
                            type = resources.getString(R.string.event_audio_noise);
                            break;
                        case AudioSignal:
                            type = resources.getString(R.string.event_audio_signal);
                            break;
                        case plateRecognized:
                            type = resources.getString(R.string.event_plate_recognized);
                            break;
                        case FireDetected:
                            type = resources.getString(R.string.event_fire_detected);
                            break;
                        case SmokeDetected:
                            type = resources.getString(R.string.event_smoke_detected);
                            break;
                        case lostObject:
                            type = resources.getString(R.string.event_lost_object);
                            break;
                        case AbandonedObject:
                            type = resources.getString(R.string.event_abandoned_object);
                            break;
                        case NullAudio:
                            type = resources.getString(R.string.event_null_audio);
                            break;
                        case MotionDetected:
                            type = resources.getString(R.string.event_motion_detected);
                            break;
                        case PositionChange:
                            type = resources.getString(R.string.event_position_change);
                            break;
                        case oneLine:
                            type = resources.getString(R.string.event_line);
                            break;
                        case moveInZone:
                            type = resources.getString(R.string.event_move_in_zone);
                            break;
                        case stopInZone:
                            type = resources.getString(R.string.event_stop_in_zone);
                            break;
                        case StoppingInZone:
                            type = resources.getString(R.string.event_stopping_in_zone);
                            break;
                        case QueueDetected:
                            type = resources.getString(R.string.event_queue_detected);
                            break;
                        case listed_face_detected:
                            type = resources.getString(R.string.event_listed_face_detected);
                            break;
                        case listed_lpr_detected:
                            type = resources.getString(R.string.event_listed_lpr_detected);
                            break;
                        case comeInZone:
                            type = resources.getString(R.string.event_come_in_zone);
                            break;
                        case outOfZone:
                            type = resources.getString(R.string.event_out_of_zone);
                            break;
                        case longInZone:
                            type = resources.getString(R.string.event_long_in_zone);
                            break;
                        case DisapearanceInZone:
                            type = resources.getString(R.string.event_disapearance_in_zone);
                            break;
                        case CrossOneLine:
                            type = resources.getString(R.string.event_cross_one_line);
                            break;
                        case ImageDegradation:
                            type = resources.getString(R.string.event_image_degradation);
                            break;
                        case BlurredDegradation:
                            type = resources.getString(R.string.event_blurred_degradation);
                            break;
                        case CompressedDegradation:
                            type = resources.getString(R.string.event_compressed_degradation);
                            break;
                        case QualityDegraded:
                            type = resources.getString(R.string.event_quality_degraded);
                            break;
                        case CrossLine:
                            type = resources.getString(R.string.event_cross_line);
                            break;
                        case Ray:
                            type = resources.getString(R.string.event_ray);
                            break;
                        case Motion:
                            type = resources.getString(R.string.event_motion);
                            break;
                        // faceAppeared and Face both show the same face-appeared text.
                        case faceAppeared:
                        case Face:
                            type = resources.getString(R.string.event_face_appeared);
                            break;
                        case SceneChange:
                            type = resources.getString(R.string.event_scene_change);
                            break;
                    }

                    break;
                } catch (IllegalArgumentException ignored) {
                }
        }
        // Every path that found no mapping arrives here with type still holding the raw input.
        return type;
    }

    /**
     * Picks the text shown for an alarm event. Unknown, Intellect and any other kind return the
     * event's description as is, or an empty string when it is null. AxxonNext translates three
     * fixed words. When an AxxonNext event has no description, it builds a time range from the
     * event's start and duration instead.
     */
    @NonNull
    public String describeEvent(
            @NonNull ServerKind serverKind,
            @NonNull AlarmEvent alarmEvent,
            @NonNull Resources resources
    ) {
        switch (serverKind) {
            case Unknown:
                if (alarmEvent.description != null) {
                    return alarmEvent.description;
                }
                break;
            case AxxonNext:
                if (alarmEvent.description != null) {
                    String description = alarmEvent.description;
                    // Matches ignore case, so 'Began' or 'BEGAN' also become the localized began
                    // text; any other description passes through untouched.
                    if (StringsKt.equals("began", description, true)) {
                        description = resources.getString(R.string.began);
                    } else if (StringsKt.equals("ended", description, true)) {
                        description = resources.getString(R.string.ended);
                    } else if (StringsKt.equals("happened", description, true)) {
                        description = resources.getString(R.string.happened);
                    }

                    return description;
                } else {
                    // Without a description, only a positive duration gives a range; a zero or
                    // negative duration falls through to the empty string.
                    if (alarmEvent.duration > 0) {
                        final String from = AxxonNextDateTime.from(alarmEvent.dateUtc).toLocalTimeWithSecString();
                        // dateUtc is in milliseconds and duration in seconds, hence the factor
                        // 1000. With duration 5, the end time is 5000 ms after the start, and the
                        // line reads start - end / 5 followed by the short seconds label.
                        final String to = AxxonNextDateTime.from(alarmEvent.dateUtc + alarmEvent.duration * 1000).toLocalTimeWithSecString();
                        final String seconds = resources.getString(R.string.seconds_short);

                        return String.format("%s - %s / %d%s", from, to, alarmEvent.duration, seconds);
                    }
                }
                break;
            case Intellect:
            default:
                if (alarmEvent.description != null) {
                    return alarmEvent.description;
                }
                break;
        }
        return "";
    }

    /**
     * One unit for formatElapsed: its size in seconds, the date pattern whose field gives that
     * unit's count, and the label resource. Value equality ignores the formatter, which is derived
     * from the pattern.
     */
    private static final class TimeStep {
        private final long amount;
        private final FastDateFormat formatter;
        private final int labelStrResId;
        private final String pattern;

        public TimeStep(
                final long amount,
                @NotNull final String pattern,
                final int labelStrResId
        ) {
            this.amount = amount;
            this.pattern = pattern;
            this.labelStrResId = labelStrResId;
            // UTC keeps the formatted field equal to the elapsed amount; in a zone three hours
            // ahead, 3600 seconds would instead read hour 4. The formatter is built once per step
            // and reused on every formatElapsed call.
            this.formatter = FastDateFormat.getInstance(pattern, TimeZone.getTimeZone("utc"));
        }

        public final long getAmount() {
            return this.amount;
        }

        @NotNull
        public final FastDateFormat getFormatter() {
            return this.formatter;
        }

        public final int getLabelStrResId() {
            return this.labelStrResId;
        }

        @NotNull
        public final String getPattern() {
            return this.pattern;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TimeStep)) {
                return false;
            }
            TimeStep other = (TimeStep) o;
            if (amount != other.amount) {
                return false;
            }
            if (!Objects.equals(pattern, other.pattern)) {
                return false;
            }
            return labelStrResId == other.labelStrResId;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal steps get equal hashes.
            // The long amount is folded to an int by xoring its high and low halves.
            return HashMixer.mixHash(pattern, (int) (amount ^ (amount >>> 32)) * 31, 31) + labelStrResId;
        }

        @Override
        public String toString() {
            // Lists amount, pattern and labelStrResId; the formatter is left out.
            return StringBuilders.newStringBuilder("TimeStep(amount=").append(amount).append(", pattern=").append(pattern)
                    .append(", labelStrResId=").append(labelStrResId).append(')').toString();
        }
    }

}
