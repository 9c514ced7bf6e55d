/*
 * Maps numeric audit event codes to enum constants, and maps each constant to ids used for
 * display. Constants carry consecutive codes from -1 to 71 in declaration order, and fromValue
 * relies on this to find a constant by array position instead of searching. getNameResId and
 * getPatternResId each return 0 for constants they do not list. cleanPlaceholders uses that 0 to
 * fall back to the constant's name; otherwise it loads the pattern string and strips its
 * placeholders with placeholderRegex.
 */
package audit;

import android.content.Context;

/**
 * Each constant's ordinal equals its code plus one, which is what lets ALL_VALUES serve as a
 * lookup table.
 */
public enum AuditEventType {
    /**
     * UNKNOWN must stay first: it fills position 0 of ALL_VALUES, the slot fromValue treats as out
     * of range, and both id lookups return 0 for it.
     */
    UNKNOWN(-1),
    /**
     * From here codes rise by exactly one per constant with no gaps; a new constant must take the
     * next code and go at the end, or fromValue returns the wrong constant.
     */
    SE_SYSTEM_TIMESTAMP(0),
    SE_CLEANUP(1),
    SE_BEGIN_VIOLATION(2),
    SE_END_VIOLATION(3),
    SE_SEQUENCE_VIOLATION(4),
    SE_DATA_VIOLATION(5),
    SE_ACTIVITY_PAUSE(6),
    /**
     * SE_ constants end at 6 and AE_ constants start at 7, continuing the same unbroken sequence.
     */
    AE_USER_ADD(7),
    AE_USER_REMOVE(8),
    AE_USER_SETUP(9),
    AE_ROLE_ADD(10),
    AE_ROLE_REMOVE(11),
    AE_ROLE_SETUP(12),
    AE_USER_LOGIN(13),
    AE_USER_LOGOUT(14),
    AE_DEVICE_ADD(15),
    AE_DEVICE_REMOVE(16),
    AE_DEVICE_SETUP(17),
    AE_DETECTOR_ADD(18),
    AE_DETECTOR_REMOVE(19),
    AE_DETECTOR_SETUP(20),
    AE_ARCHIVE_ADD(21),
    AE_ARCHIVE_REMOVE(22),
    AE_ARCHIVE_SETUP(23),
    AE_RULE_ADD(24),
    AE_RULE_REMOVE(25),
    AE_RULE_SETUP(26),
    AE_ALERT_MODE_SETUP(27),
    AE_ZONE_ARMED(28),
    AE_ZONE_DISARMED(29),
    AE_MMEXPORT(30),
    AE_NOTIFIER_ADD(31),
    AE_NOTIFIER_REMOVE(32),
    AE_NOTIFIER_SETUP(33),
    AE_GENERAL_SETUP(34),
    AE_ARCHIVE_BINDING_SETUP(35),
    AE_MMEXPORTAGENT_ADD(36),
    AE_MMEXPORTAGENT_REMOVE(37),
    AE_MMEXPORTAGENT_SETUP(38),
    AE_MACRO_ADD(39),
    AE_MACRO_REMOVE(40),
    AE_MACRO_SETUP(41),
    AE_ALERT_TAKING(42),
    AE_ALERT_DANGEROUS(43),
    AE_ALERT_SUSPICIOUS(44),
    AE_ALERT_FALSE(45),
    AE_ALERT_MISSED(46),
    AE_NODE_INCLUDED(47),
    AE_NODE_EXCLUDED(48),
    AE_ARCHIVE_VIEWING(49),
    AE_CAMERA_VIEWING(50),
    AE_LAYOUT_VIEWING(51),
    AE_ARCHIVE_SMART_SEARCH(52),
    AE_ARCHIVE_GROUP_FACE_SEARCH(53),
    AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH(54),
    AE_JOURNAL_EXPORT(55),
    AE_LDAP_ADD(56),
    AE_LDAP_REMOVE(57),
    AE_LDAP_SETUP(58),
    AE_LAYOUT_ADD(59),
    AE_LAYOUT_REMOVE(60),
    AE_LAYOUT_SETUP(61),
    AE_USER_LOGIN_FAILED(62),
    AE_PTZ_CONTROL(63),
    AE_ARCHIVE_COMMENT_ADD(64),
    AE_ARCHIVE_COMMENT_EDIT(65),
    AE_LICENSE_EXPIRED(66),
    AE_LOGOUT_ON_IDLE(67),
    AE_LOCK_ON_IDLE(68),
    AE_UNLOCK_ON_IDLE(69),
    AE_LOCK_BY_USER(70),
    /**
     * The last code, 71, bounds what fromValue accepts: ALL_VALUES has 73 entries, so only codes 0
     * through 71 resolve to a constant other than UNKNOWN.
     */
    AE_USER_SESSION_EXPIRED(71);
    /**
     * Cached once because values() returns a fresh copy on each call; position i holds the
     * constant whose code is i - 1, e.g. position 14 holds AE_USER_LOGIN with code 13.
     */
    static final AuditEventType[] ALL_VALUES = values();
    public static final Companion Companion = new Companion(null);
    // matches "{key}" placeholders together with an optional leading space and trailing slash
    private final kotlin.text.Regex placeholderRegex = new kotlin.text.Regex(" ?\\{\\w+\\}\\/?");
    /**
     * The code passed to the constructor and returned by getValue; fromValue never reads it but
     * depends on it equalling position minus one.
     */
    private final int value;

    /**
     * Returns the event's pattern text with placeholders removed, or name() when no pattern is
     * mapped. Example: the pattern "User {name} logged in" loses " {name}" and becomes "User
     * logged in"; in "{a}/{b}" the regex takes "{a}/" and then "{b}", leaving an empty string.
     */
    public final String cleanPlaceholders(Context context) {
        String name;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // 0 means getPatternResId has no case for this constant.
        if (getPatternResId() != 0) {
            kotlin.text.Regex regex = this.placeholderRegex;
            // getString resolves the id against the context's resources, so the text follows the
            // context's current locale.
            String string = context.getString(getPatternResId());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(getPatternResId())");
            // replace removes every match, not only the first, so a pattern with several
            // placeholders loses all of them.
            name = regex.replace(string, "");
        } else {
            // Fallback is the constant's own identifier, e.g. "AE_LDAP_ADD", not a resource
            // string.
            name = name();
        }
        return name;
    }

    /**
     * Returns a fixed id per constant through a switch. It covers the AE_LDAP_,
     * AE_ARCHIVE_COMMENT_ and AE_LICENSE_EXPIRED constants that getPatternResId lacks, so a
     * constant can have an id here while its pattern id is 0.
     */
    public final int getNameResId() {
        switch (this) {
            case SE_CLEANUP:
                return 2131886321;
            case SE_BEGIN_VIOLATION:
                return 2131886320;
            case SE_END_VIOLATION:
                return 2131886323;
            case SE_SEQUENCE_VIOLATION:
                return 2131886324;
            case SE_DATA_VIOLATION:
                return 2131886322;
            case SE_ACTIVITY_PAUSE:
                return 2131886319;
            case AE_USER_ADD:
                return 2131886216;
            case AE_USER_REMOVE:
                return 2131886220;
            case AE_USER_SETUP:
                return 2131886222;
            case AE_ROLE_ADD:
                return 2131886209;
            case AE_ROLE_REMOVE:
                return 2131886210;
            case AE_ROLE_SETUP:
                return 2131886211;
            case AE_USER_LOGIN:
                return 2131886217;
            case AE_USER_LOGOUT:
                return 2131886219;
            case AE_DEVICE_ADD:
                return 2131886180;
            case AE_DEVICE_REMOVE:
                return 2131886181;
            case AE_DEVICE_SETUP:
                return 2131886182;
            case AE_DETECTOR_ADD:
                return 2131886177;
            case AE_DETECTOR_REMOVE:
                return 2131886178;
            case AE_DETECTOR_SETUP:
                return 2131886179;
            case AE_ARCHIVE_ADD:
                return 2131886166;
            case AE_ARCHIVE_REMOVE:
                return 2131886172;
            case AE_ARCHIVE_SETUP:
                return 2131886173;
            case AE_RULE_ADD:
                return 2131886212;
            case AE_RULE_REMOVE:
                return 2131886213;
            case AE_RULE_SETUP:
                return 2131886214;
            case AE_ALERT_MODE_SETUP:
                return 2131886163;
            case AE_ZONE_ARMED:
                return 2131886223;
            case AE_ZONE_DISARMED:
                return 2131886224;
            case AE_MMEXPORT:
                return 2131886199;
            case AE_NOTIFIER_ADD:
                return 2131886205;
            case AE_NOTIFIER_REMOVE:
                return 2131886206;
            case AE_NOTIFIER_SETUP:
                return 2131886207;
            case AE_GENERAL_SETUP:
                return 2131886183;
            case AE_ARCHIVE_BINDING_SETUP:
                return 2131886167;
            case AE_MMEXPORTAGENT_ADD:
                return 2131886200;
            case AE_MMEXPORTAGENT_REMOVE:
                return 2131886201;
            case AE_MMEXPORTAGENT_SETUP:
                return 2131886202;
            case AE_MACRO_ADD:
                return 2131886196;
            case AE_MACRO_REMOVE:
                return 2131886197;
            case AE_MACRO_SETUP:
                return 2131886198;
            case AE_ALERT_TAKING:
                return 2131886165;
            case AE_ALERT_DANGEROUS:
                return 2131886160;
            case AE_ALERT_SUSPICIOUS:
                return 2131886164;
            case AE_ALERT_FALSE:
                return 2131886161;
            case AE_ALERT_MISSED:
                return 2131886162;
            case AE_NODE_INCLUDED:
                return 2131886204;
            case AE_NODE_EXCLUDED:
                return 2131886203;
            case AE_ARCHIVE_VIEWING:
                return 2131886175;
            case AE_CAMERA_VIEWING:
                return 2131886176;
            case AE_LAYOUT_VIEWING:
                return 2131886188;
            case AE_ARCHIVE_SMART_SEARCH:
                return 2131886174;
            case AE_ARCHIVE_GROUP_FACE_SEARCH:
                return 2131886170;
            case AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH:
                return 2131886171;
            case AE_JOURNAL_EXPORT:
                return 2131886184;
            case AE_LDAP_ADD:
                return 2131886189;
            case AE_LDAP_REMOVE:
                return 2131886190;
            case AE_LDAP_SETUP:
                return 2131886191;
            case AE_LAYOUT_ADD:
                return 2131886185;
            case AE_LAYOUT_REMOVE:
                return 2131886186;
            case AE_LAYOUT_SETUP:
                return 2131886187;
            case AE_USER_LOGIN_FAILED:
                return 2131886218;
            case AE_PTZ_CONTROL:
                return 2131886208;
            case AE_ARCHIVE_COMMENT_ADD:
                return 2131886168;
            case AE_ARCHIVE_COMMENT_EDIT:
                return 2131886169;
            case AE_LICENSE_EXPIRED:
                return 2131886192;
            case AE_LOGOUT_ON_IDLE:
                return 2131886195;
            case AE_LOCK_ON_IDLE:
                return 2131886194;
            case AE_UNLOCK_ON_IDLE:
                return 2131886215;
            case AE_LOCK_BY_USER:
                return 2131886193;
            case AE_USER_SESSION_EXPIRED:
                return 2131886221;
            // Reached only by SE_SYSTEM_TIMESTAMP and UNKNOWN, the constants without a case;
            // callers must read 0 as no id.
            default:
                return 0;
        }
    }

    /**
     * Returns the id that cleanPlaceholders passes to Context.getString, so each value must name a
     * string resource; a new constant without a case here gets 0 and displays as its identifier.
     */
    public final int getPatternResId() {
        switch (this) {
            case SE_SYSTEM_TIMESTAMP:
                return 2131886318;
            case SE_CLEANUP:
                return 2131886314;
            case SE_BEGIN_VIOLATION:
                return 2131886313;
            case SE_END_VIOLATION:
                return 2131886316;
            case SE_SEQUENCE_VIOLATION:
                return 2131886317;
            case SE_DATA_VIOLATION:
                return 2131886315;
            case SE_ACTIVITY_PAUSE:
                return 2131886312;
            case AE_USER_ADD:
                return 2131886150;
            case AE_USER_REMOVE:
                return 2131886154;
            case AE_USER_SETUP:
                return 2131886156;
            case AE_ROLE_ADD:
                return 2131886139;
            case AE_ROLE_REMOVE:
                return 2131886140;
            case AE_ROLE_SETUP:
                return 2131886141;
            case AE_USER_LOGIN:
                return 2131886151;
            case AE_USER_LOGOUT:
                return 2131886153;
            case AE_DEVICE_ADD:
                return 2131886099;
            case AE_DEVICE_REMOVE:
                return 2131886100;
            case AE_DEVICE_SETUP:
                return 2131886101;
            case AE_DETECTOR_ADD:
                return 2131886095;
            case AE_DETECTOR_REMOVE:
                return 2131886096;
            case AE_DETECTOR_SETUP:
                return 2131886097;
            case AE_ARCHIVE_ADD:
                return 2131886086;
            case AE_ARCHIVE_REMOVE:
                return 2131886090;
            case AE_ARCHIVE_SETUP:
                return 2131886091;
            case AE_RULE_ADD:
                return 2131886143;
            case AE_RULE_REMOVE:
                return 2131886145;
            case AE_RULE_SETUP:
                return 2131886147;
            case AE_ALERT_MODE_SETUP:
                return 2131886083;
            case AE_ZONE_ARMED:
                return 2131886158;
            case AE_ZONE_DISARMED:
                return 2131886159;
            case AE_MMEXPORT:
                return 2131886127;
            case AE_NOTIFIER_ADD:
                return 2131886134;
            case AE_NOTIFIER_REMOVE:
                return 2131886135;
            case AE_NOTIFIER_SETUP:
                return 2131886136;
            case AE_GENERAL_SETUP:
                return 2131886115;
            case AE_ARCHIVE_BINDING_SETUP:
                return 2131886087;
            case AE_MMEXPORTAGENT_ADD:
                return 2131886128;
            case AE_MMEXPORTAGENT_REMOVE:
                return 2131886129;
            case AE_MMEXPORTAGENT_SETUP:
                return 2131886130;
            case AE_MACRO_ADD:
                return 2131886124;
            case AE_MACRO_REMOVE:
                return 2131886125;
            case AE_MACRO_SETUP:
                return 2131886126;
            case AE_ALERT_TAKING:
                return 2131886085;
            case AE_ALERT_DANGEROUS:
                return 2131886080;
            case AE_ALERT_SUSPICIOUS:
                return 2131886084;
            case AE_ALERT_FALSE:
                return 2131886081;
            case AE_ALERT_MISSED:
                return 2131886082;
            case AE_NODE_INCLUDED:
                return 2131886133;
            case AE_NODE_EXCLUDED:
                return 2131886132;
            case AE_ARCHIVE_VIEWING:
                return 2131886093;
            case AE_CAMERA_VIEWING:
                return 2131886094;
            case AE_LAYOUT_VIEWING:
                return 2131886120;
            case AE_ARCHIVE_SMART_SEARCH:
                return 2131886092;
            case AE_ARCHIVE_GROUP_FACE_SEARCH:
                return 2131886088;
            case AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH:
                return 2131886089;
            case AE_JOURNAL_EXPORT:
                return 2131886116;
            case AE_LAYOUT_ADD:
                return 2131886117;
            case AE_LAYOUT_REMOVE:
                return 2131886118;
            case AE_LAYOUT_SETUP:
                return 2131886119;
            case AE_USER_LOGIN_FAILED:
                return 2131886152;
            case AE_PTZ_CONTROL:
                return 2131886138;
            case AE_LOGOUT_ON_IDLE:
                return 2131886123;
            case AE_LOCK_ON_IDLE:
                return 2131886122;
            case AE_UNLOCK_ON_IDLE:
                return 2131886149;
            case AE_LOCK_BY_USER:
                return 2131886121;
            case AE_USER_SESSION_EXPIRED:
                return 2131886155;
            // Reached by UNKNOWN, the three AE_LDAP_ constants, AE_ARCHIVE_COMMENT_ADD,
            // AE_ARCHIVE_COMMENT_EDIT and AE_LICENSE_EXPIRED.
            default:
                return 0;
        }
    }

    /**
     * Returns the code given to the constructor, e.g. 13 for AE_USER_LOGIN.
     */
    public final int getValue() {
        return this.value;
    }

    /** The type of an event's eventType value; UNKNOWN for a value no constant has. */
    public static AuditEventType fromValue(Integer value) {
        // Shifts the code by one to turn it into an array position, since UNKNOWN with code -1
        // fills position 0; null becomes 0 and so resolves to UNKNOWN.
        int index = value == null ? 0 : value + 1;
        // Accepts only positions 1 to 72, which are codes 0 to 71. fromValue(13) gives position
        // 14, AE_USER_LOGIN. fromValue(-1) and fromValue(72) give positions 0 and 73, and both
        // fall to UNKNOWN. Integer.MAX_VALUE wraps to a negative position on the + 1 and also
        // yields UNKNOWN.
        return index > 0 && index < ALL_VALUES.length ? ALL_VALUES[index] : UNKNOWN;
    }

    /**
     * Holds no state; its constructor ignores the marker argument.
     */
    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    /**
     * Codes are set only here, once per constant, and the field is final.
     */
    AuditEventType(int i) {
        this.value = i;
    }
}
