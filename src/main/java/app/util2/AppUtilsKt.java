/*
 * Gathers standalone static helpers: permission and app-op checks, theme colors and drawables read
 * through a dialog's window context or a TypedArray, lenient integer parsing, conversion of phone
 * multi-factor records to PhoneMultiFactorInfo, map lookups, integer power, and conversion in both
 * directions between a Bundle and a PushEvent. The methods keep no shared state.
 * checkPackagePermission is the only one that calls another, passing the current process's ids to
 * checkAppPermission. Each method ending in $default takes a mask whose bits replace chosen
 * arguments with defaults before the body runs.
 */
package app.util2;

import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import kotlin.collections.ArraysKt;
import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.appcompat.content.res.AppCompatResources;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import util.Validator;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelrafen.an3.model.push.PushEvent;
import com.google.android.gms.internal.firebase_auth_api.zzwu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppUtilsKt {
    /**
     * Returns 0 when granted, -1 when the runtime permission check fails or no package is known
     * for the uid, and -2 when the permission's app op is not allowed for the package.
     */
    public static int checkAppPermission(Context context, String permission, int pid, int uid, String packageName) {
        String permissionToOp;
        // -1 is PackageManager.PERMISSION_DENIED, so a denied runtime permission ends the check
        // before app ops are consulted.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        // AppOpsManager.permissionToOp exists only from API 23, so on older systems the op stays
        // null and the runtime check above decides alone.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionToOp = AppOpsManager.permissionToOp(permission);
        } else {
            permissionToOp = null;
        }
        // A permission with no matching app op is granted by the runtime check alone.
        if (permissionToOp == null) {
            return 0;
        }
        String targetPackage = packageName;
        // Without a package name, the first package that shares the uid is checked, and a uid with
        // no packages counts as denied.
        if (targetPackage == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            targetPackage = packagesForUid[0];
        }
        int mode = 1;
        if (Build.VERSION.SDK_INT >= 23) {
            // noteProxyOpNoThrow records the op for the target package and returns its mode
            // instead of throwing.
            mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, targetPackage);
        }
        // Only MODE_ALLOWED (0) passes, so a mode such as MODE_IGNORED (1) gives -2.
        return mode != 0 ? -2 : 0;
    }

    /**
     * Checks the calling app itself with this process's pid and uid and the context's package
     * name.
     */
    public static int checkPackagePermission(Context context, String permission) {
        return checkAppPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }

    /**
     * Mask bit 2 drops attr and bit 4 drops fallback. A theme attribute wins over the color
     * resource, and res is read only when attr is null, with a null res passing resource id 0.
     */
    public static int resolveColor$default(MaterialDialog materialDialog, Integer res, Integer attr, Function0 fallback, int mask) {
        if ((mask & 2) != 0) {
            attr = null;
        }
        if ((mask & 4) != 0) {
            fallback = null;
        }
        Context context = materialDialog.getWindowContext();
        int color;
        if (attr != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr.intValue()});
            try {
                // A result of 0 means the attribute did not resolve to a color or resolved to
                // fully transparent black, and either case triggers the fallback.
                color = obtainStyledAttributes.getColor(0, 0);
                if (color == 0 && fallback != null) {
                    color = ((Number) fallback.invoke()).intValue();
                }
            } finally {
                // Recycling in finally returns the TypedArray even when the fallback throws.
                obtainStyledAttributes.recycle();
            }
        } else {
            color = ContextCompat.getColor(context, res != null ? res.intValue() : 0);
        }
        return color;
    }

    /**
     * One color is produced per attribute, in the same order. An attribute that does not resolve
     * gives the mapper's color, or 0 when there is no mapper.
     */
    public static int[] resolveColors$default(MaterialDialog materialDialog, int[] attrs, Function1 mapper, int mask) {
        Context context = materialDialog.getWindowContext();
        // All attributes are resolved in one call, so index i of the TypedArray matches attrs[i].
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs);
        try {
            // For an empty attrs the last index is -1, the range is empty, and an empty array is
            // returned.
            IntProgression indices = new IntRange(0, ArraysKt.getLastIndex(attrs));
            ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator it = indices.iterator();
            while (((IntProgressionIterator) it).hasNext()) {
                int index = ((IntIterator) it).nextInt();
                int color = obtainStyledAttributes.getColor(index, 0);
                if (color == 0 && mapper != null) {
                    // The mapper receives the attribute id, not its position.
                    color = ((Number) mapper.invoke(Integer.valueOf(attrs[index]))).intValue();
                }
                arrayList.add(Integer.valueOf(color));
            }
            return CollectionsKt.toIntArray(arrayList);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Mask bit 1 resets the default to 0. Example: "42" gives 42, while null, "4x" or an
     * out-of-range "2147483648" gives defaultValue, or 0 when bit 1 is set.
     */
    public static int parseIntOr$default(String value, int defaultValue, int mask) {
        if ((mask & 1) != 0) {
            defaultValue = 0;
        }
        Integer intOrNull = value != null ? StringsKt.toIntOrNull(value) : null;
        return intOrNull != null ? intOrNull.intValue() : defaultValue;
    }

    /**
     * A null or empty list gives a new empty list. Null entries and entries whose zza() is empty
     * are skipped, and every other entry becomes a PhoneMultiFactorInfo built from Z0(), a1(),
     * b1() and zza() in that order.
     */
    public static List<MultiFactorInfo> toUserInfoList(List<zzwu> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<MultiFactorInfo> arrayList = new ArrayList<>();
            for (zzwu item : list) {
                MultiFactorInfo userInfo = null;
                if (item != null && !TextUtils.isEmpty(item.zza())) {
                    String label = item.Z0();
                    String detail = item.a1();
                    long number = item.b1();
                    String key = item.zza();
                    Validator.requireNonEmpty(key);
                    userInfo = new PhoneMultiFactorInfo(label, detail, number, key);
                }
                if (userInfo != null) {
                    arrayList.add(userInfo);
                }
            }
            return arrayList;
        }
        return new ArrayList<>();
    }

    // Maps Saturday to 6, Monday to 1 and any other first day of the week to 0.
    public static int getFirstDayOfWeekIndex() {
        // The first day comes from the default locale's Calendar, where SUNDAY is 1, MONDAY 2 and
        // SATURDAY 7, so a locale that starts on Sunday gives 0.
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        if (firstDayOfWeek == 7) {
            return 6;
        }
        if (firstDayOfWeek == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * Uses containsKey rather than a null check, so a key mapped to null returns null and not the
     * default.
     */
    public static <K, V> V getOrElse(Map<K, V> map, K key, V defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    public static final Drawable getDrawableFromArray(TypedArray typedArray, Context context, int index) {
        // A resource id of 0 means the entry is not a resource reference, and the method then
        // returns null.
        int resourceId = typedArray.getResourceId(index, 0);
        return resourceId != 0 ? AppCompatResources.getDrawable(context, resourceId) : null;
    }

    /**
     * Computes base to the power exponent by squaring, so it takes one step per bit of the
     * exponent. The exponent is read as an unsigned 32-bit value, and the result wraps on int
     * overflow. Example: pow(3, 5) with 5 = 101b gives result 3 and factor 9, then factor 81, then
     * result 3 * 81 = 243.
     */
    public static int pow(int base, int exponent) {
        long remaining = exponent & 0xffffffffL;
        long factor = base;
        int result = 1;
        while (remaining != 0) {
            if ((1 & remaining) != 0) {
                result = (int) (result * factor);
            }
            remaining >>>= 1;
            factor *= factor;
        }
        return result;
    }

    /**
     * Every value is turned into text with String.valueOf, so a null value becomes "null". The
     * LinkedHashMap keeps the bundle's key iteration order.
     */
    public static final PushEvent toPushEvent(Bundle bundle) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        Iterable<String> keySet = bundle.keySet();
        for (String key : keySet) {
            linkedHashMap.put(key, String.valueOf(bundle.get(key)));
        }
        return new PushEvent(null, linkedHashMap);
    }

    /**
     * Nothing is written when the key is present, even when its value is null.
     */
    public static <K, V> void putIfAbsent(Map<K, V> map, K key, V value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Writes each field under the key name given by PushEvent.Names. Ids go in as longs,
     * subscribed as a boolean and the rest as strings.
     */
    public static final Bundle toBundle(PushEvent pushEvent) {
        Bundle bundle = new Bundle();
        bundle.putLong(PushEvent.Names.getAlertId(), pushEvent.getId());
        bundle.putString(PushEvent.Names.getCameraName(), pushEvent.getCameraName());
        bundle.putString(PushEvent.Names.getCameraId(), pushEvent.getEventSource());
        bundle.putString(PushEvent.Names.getTime(), pushEvent.getTimeString());
        bundle.putString(PushEvent.Names.getEventType(), pushEvent.getEventType());
        bundle.putString(PushEvent.Names.getServerName(), pushEvent.getServerName());
        bundle.putString(PushEvent.Names.getCameraId(), pushEvent.getCameraId());
        bundle.putString(PushEvent.Names.getDomainId(), pushEvent.getDomainId());
        bundle.putLong(PushEvent.Names.getServerId(), pushEvent.getServerLongId());
        bundle.putString(PushEvent.Names.getCategory(), pushEvent.getCategory());
        bundle.putBoolean(PushEvent.Names.getSubscribed(), pushEvent.getSubscribed());
        return bundle;
    }

    /**
     * Resource id 0 gives null instead of a lookup.
     */
    public static final Drawable getDrawableOrNull(Context context, int resId) {
        if (resId != 0) {
            return AppCompatResources.getDrawable(context, resId);
        }
        return null;
    }

    /**
     * Tints the drawable in place and returns the same instance, and a null drawable passes
     * through unchanged.
     */
    public static final Drawable tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setTint(color);
        }
        return drawable;
    }
}
