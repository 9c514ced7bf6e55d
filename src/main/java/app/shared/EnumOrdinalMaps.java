/*
 * Represents enum-like constants as 1-based int codes and converts them to value arrays, names,
 * bit flags and back. Each values family has a static field filled lazily by a synchronized getter
 * and a copy method that clones it. Switch-based lookups map known codes to strings or numbers and
 * throw NullPointerException for any other code, either with `throw null` or by dereferencing
 * null. The parse methods do the reverse: they turn a name into its code, throw
 * NullPointerException on a null name and IllegalArgumentException on an unknown one. Code 0 is
 * treated as "no value" and rejected wherever it is checked.
 */
package app.shared;

public class EnumOrdinalMaps {
    /**
     * Each of these arrays stays null until its getter first runs; after that, the getter returns
     * this same instance to every caller.
     */
    public static int[] dimensionBehaviourValues;
    public static int[] runTypeValues;
    public static int[] attributeTypeValues;
    public static int[] loaderStatusValues;
    public static int[] restorationPolicyValues;
    public static int[] goldfingerTypeValues;
    public static int[] pickerValues;
    public static int[] connectionReasonValues;
    public static int[] situationValues;
    public static int[] themeValues;
    public static int[] motionConstraintValues;
    public static int[] exportIntervalEdgeValues;
    public static int[] aztecTableValues;
    public static int[] dataMatrixModeValues;
    public static int[] pdf417ModeValues;
    public static int[] compactionValues;
    public static int[] backpressureStrategyValues;
    public static int[] nameStateValues;
    public static int[] externalOverridabilityValues;
    public static int[] integerLiteralModeValues;
    public static int[] lowerCapturedPolicyValues;
    public static int[] varianceConflictValues;
    public static int[] workerStateValues;

    /**
     * Throws NullPointerException when v is 0 by calling a method on a null reference; any other
     * value returns normally. This matches the convention that a 0 code means an unset constant.
     */
    public static void requireNonZero(int v) {
        if (v == 0) {
            ((Object)null).hashCode();
        }
    }

    /**
     * Same check as requireNonZero, but it throws an explicit NullPointerException carrying the
     * caller's message.
     */
    public static void requireNonZeroWithMessage(int v, String message) {
        if (v == 0) {
            throw new NullPointerException(message);
        }
    }

    // Ordinals are 1-based: the array holds 1..size
    public static int[] createOrdinalArray(int size) {
        // A size of 0 yields an empty array, and a negative size throws
        // NegativeArraySizeException.
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            // The array is shifted by one so that slot i holds code i+1; for size 4 the result is
            // [1, 2, 3, 4].
            result[i] = i + 1;
        }
        return result;
    }

    /**
     * Lazy initialisation runs under the class lock, so concurrent first calls build the array
     * once and share it. Callers must not modify the returned array, because every later caller
     * sees that same instance.
     */
    public static synchronized int[] getDimensionBehaviourValues() {
        return dimensionBehaviourValues != null ? dimensionBehaviourValues
                : (dimensionBehaviourValues = createOrdinalArray(4));
    }

    /**
     * Returns a fresh clone, so the caller may modify it without affecting the cached array.
     */
    public static int[] copyDimensionBehaviourValues() {
        return getDimensionBehaviourValues().clone();
    }

    public static synchronized int[] getRunTypeValues() {
        return runTypeValues != null ? runTypeValues : (runTypeValues = createOrdinalArray(4));
    }

    public static int[] copyRunTypeValues() {
        return getRunTypeValues().clone();
    }

    public static synchronized int[] getAttributeTypeValues() {
        return attributeTypeValues != null ? attributeTypeValues : (attributeTypeValues = createOrdinalArray(8));
    }

    public static int[] copyAttributeTypeValues() {
        return getAttributeTypeValues().clone();
    }

    public static synchronized int[] getLoaderStatusValues() {
        return loaderStatusValues != null ? loaderStatusValues : (loaderStatusValues = createOrdinalArray(3));
    }

    public static int[] copyLoaderStatusValues() {
        return getLoaderStatusValues().clone();
    }

    public static synchronized int[] getRestorationPolicyValues() {
        return restorationPolicyValues != null ? restorationPolicyValues
                : (restorationPolicyValues = createOrdinalArray(3));
    }

    public static int[] copyRestorationPolicyValues() {
        return getRestorationPolicyValues().clone();
    }

    public static synchronized int[] getGoldfingerTypeValues() {
        return goldfingerTypeValues != null ? goldfingerTypeValues : (goldfingerTypeValues = createOrdinalArray(3));
    }

    public static int[] copyGoldfingerTypeValues() {
        return getGoldfingerTypeValues().clone();
    }

    public static synchronized int[] getPickerValues() {
        return pickerValues != null ? pickerValues : (pickerValues = createOrdinalArray(4));
    }

    public static int[] copyPickerValues() {
        return getPickerValues().clone();
    }

    /**
     * Delegates to parsePickerName and maps the four picker names to codes 1 to 4.
     */
    public static int pickerValueOf(String s) {
        return parsePickerName(s);
    }

    /**
     * Accepts only the names RECURRENCE_PICKER (1) and DATE_ONLY_PICKER (2), as checked in
     * parseRecurrenceOptionView.
     */
    public static int recurrenceOptionCreatorViewValueOf(String s) {
        return parseRecurrenceOptionView(s);
    }

    /**
     * Accepts only RECURRENCE_OPTIONS_MENU (1) and RECURRENCE_CREATOR (2), as checked in
     * parseRecurrenceView.
     */
    public static int recurrencePickerViewValueOf(String s) {
        return parseRecurrenceView(s);
    }

    public static synchronized int[] getConnectionReasonValues() {
        return connectionReasonValues != null ? connectionReasonValues : (connectionReasonValues = createOrdinalArray(5));
    }

    public static int[] copyConnectionReasonValues() {
        return getConnectionReasonValues().clone();
    }

    public static synchronized int[] getSituationValues() {
        return situationValues != null ? situationValues : (situationValues = createOrdinalArray(4));
    }

    public static int[] copySituationValues() {
        return getSituationValues().clone();
    }

    public synchronized static int[] getThemeValues() {
        return themeValues != null ? themeValues : (themeValues = createOrdinalArray(3));
    }

    public static int[] copyThemeValues() {
        return getThemeValues().clone();
    }

    /**
     * Tests whether the bit for code 3 (value 4) is set in mode; for example, mode 5 gives 5 & 4 =
     * 4, so the result is true.
     */
    public static boolean isOfflineOnly(int mode) {
        int flag = toNetworkFlag(3);
        return (mode & flag) != 0;
    }

    /**
     * Converts codes 1, 2 and 3 to the single-bit masks 1, 2 and 4, so the codes can be OR-ed into
     * one mode value and tested separately.
     */
    public static int toNetworkFlag(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            default:
                // Any other code dereferences null and throws NullPointerException, so the return
                // statement never completes.
                return ((Object)null).hashCode();
        }
    }

    /**
     * Returns true when the code-1 bit is clear; for example, mode 2 gives true and mode 3 gives
     * false.
     */
    public static boolean shouldReadFromDiskCache(int mode) {
        int flag = toNetworkFlag(1);
        return (mode & flag) == 0;
    }

    /**
     * Returns true when the code-2 bit (value 2) is clear; for example, mode 1 gives true and mode
     * 6 gives false.
     */
    public static boolean shouldWriteToDiskCache(int mode) {
        int flag = toNetworkFlag(2);
        return (mode & flag) == 0;
    }

    /**
     * An ordinal of 0 throws NullPointerException before any comparison is made. Any other ordinal
     * is compared directly with code.
     */
    public static boolean equalsOrdinal(int ordinal, int code) {
        switch (ordinal) {
            case 0:
                return ((Object)null).hashCode() == code;
            default:
                return ordinal == code;
        }
    }

    public static synchronized int[] getMotionConstraintValues() {
        return motionConstraintValues != null ? motionConstraintValues
                : (motionConstraintValues = createOrdinalArray(4));
    }

    public static int[] copyMotionConstraintValues() {
        return getMotionConstraintValues().clone();
    }

    public static synchronized int[] getExportIntervalEdgeValues() {
        return exportIntervalEdgeValues != null ? exportIntervalEdgeValues
                : (exportIntervalEdgeValues = createOrdinalArray(3));
    }

    public static int[] copyExportIntervalEdgeValues() {
        return getExportIntervalEdgeValues().clone();
    }

    /**
     * Maps codes 1 to 4 to the same names that parsePickerName accepts, so the two methods are
     * inverses for codes 1 to 4. `throw null` throws NullPointerException for any other code.
     */
    public static String pickerName(int code) {
        switch (code) {
            case 1:
                return "DATE_PICKER";
            case 2:
                return "TIME_PICKER";
            case 3:
                return "REPEAT_OPTION_PICKER";
            case 4:
                return "INVALID";
            default:
                throw null;
        }
    }

    public static boolean isTerminal(int code) {
        return isTerminalCode(code);
    }

    /**
     * Codes 4 and 5 are terminal and codes 1 to 3 are not. Any other code, including 0, throws
     * NullPointerException.
     */
    public static boolean isTerminalCode(int code) {
        switch (code) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return true;
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Its output strings are the inputs that parseRecurrenceOptionView accepts, not the ones
     * parseRecurrenceView accepts.
     */
    public static String recurrenceViewName(int code) {
        switch (code) {
            case 1:
                return "RECURRENCE_PICKER";
            case 2:
                return "DATE_ONLY_PICKER";
            default:
                throw null;
        }
    }

    /**
     * Its output strings are the inputs that parseRecurrenceView accepts.
     */
    public static String recurrenceOptionViewName(int code) {
        switch (code) {
            case 1:
                return "RECURRENCE_OPTIONS_MENU";
            case 2:
                return "RECURRENCE_CREATOR";
            default:
                throw null;
        }
    }

    /**
     * The names are matched exactly and case-sensitively with equals; for example, "date_picker"
     * is rejected.
     */
    public static int parsePickerName(String s) {
        if (s == null) {
            throw new NullPointerException("Name is null");
        }

        if (s.equals("DATE_PICKER")) {
            return 1;
        }

        if (s.equals("TIME_PICKER")) {
            return 2;
        }

        if (s.equals("REPEAT_OPTION_PICKER")) {
            return 3;
        }

        // Only after the three earlier names fail to match does the method require INVALID; any
        // other string ends in IllegalArgumentException here.
        if (!s.equals("INVALID")) {
            throw new IllegalArgumentException("No enum constant com.appeaser.sublimepickerlibrary.helpers.SublimeOptions.Picker." + s);
        }

        return 4;
    }

    public static int parseRecurrenceOptionView(String s) {
        if (s == null) {
            throw new NullPointerException("Name is null");
        }

        if (s.equals("RECURRENCE_PICKER")) {
            return 1;
        }

        // Anything other than the two accepted names, including the empty string, throws
        // IllegalArgumentException.
        if (!s.equals("DATE_ONLY_PICKER")) {
            throw new IllegalArgumentException("No enum constant com.appeaser.sublimepickerlibrary.recurrencepicker.RecurrenceOptionCreator.CurrentView." + s);
        }

        return 2;
    }

    public static int parseRecurrenceView(String s) {
        if (s == null) {
            throw new NullPointerException("Name is null");
        }

        if (s.equals("RECURRENCE_OPTIONS_MENU")) {
            return 1;
        }

        // Anything other than the two accepted names throws IllegalArgumentException.
        if (!s.equals("RECURRENCE_CREATOR")) {
            throw new IllegalArgumentException("No enum constant com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.CurrentView." + s);
        }

        return 2;
    }

    public static synchronized int[] getAztecTableValues() {
        return aztecTableValues != null ? aztecTableValues
                : (aztecTableValues = createOrdinalArray(6));
    }

    public static int[] copyAztecTableValues() {
        return getAztecTableValues().clone();
    }

    public static synchronized int[] getDataMatrixModeValues() {
        return dataMatrixModeValues != null ? dataMatrixModeValues
                : (dataMatrixModeValues = createOrdinalArray(7));
    }

    public static int[] copyDataMatrixModeValues() {
        return getDataMatrixModeValues().clone();
    }

    public static synchronized int[] getPdf417ModeValues() {
        return pdf417ModeValues != null ? pdf417ModeValues
                : (pdf417ModeValues = createOrdinalArray(6));
    }

    public static int[] copyPdf417ModeValues() {
        return getPdf417ModeValues().clone();
    }

    public static synchronized int[] getCompactionValues() {
        return compactionValues != null ? compactionValues
                : (compactionValues = createOrdinalArray(4));
    }

    public static int[] copyCompactionValues() {
        return getCompactionValues().clone();
    }

    /**
     * Delegates to parseCompactionName, which maps AUTO, TEXT, BYTE and NUMERIC to codes 1 to 4.
     */
    public static int compactionValueOf(String s) {
        return parseCompactionName(s);
    }

    /**
     * Rotates codes 1 to 3 into slots 3, 1 and 2; for example, code 2 goes to slot 1 and code 1
     * goes to slot 3. Any other code throws NullPointerException.
     */
    public static int slotForOrdinal(int code) {
        switch (code) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 1:
                return 3;
            default:
                return ((Object)null).hashCode();
        }
    }

    /**
     * Maps codes 1 to 3 to mode names; any other code throws NullPointerException.
     */
    public static String zoomModeName(int code) {
        switch (code) {
            case 1:
                return "PointMove";
            case 2:
                return "AreaZoom";
            case 3:
                return "ZoomOut";
            default:
                throw null;
        }
    }

    public static int parseCompactionName(String s) {
        if (s == null) {
            throw new NullPointerException("Name is null");
        }

        if (s.equals("AUTO")) {
            return 1;
        }

        if (s.equals("TEXT")) {
            return 2;
        }

        if (s.equals("BYTE")) {
            return 3;
        }

        // The last accepted name is checked negatively, so NUMERIC falls through to return 4 and
        // anything else throws.
        if (!s.equals("NUMERIC")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction." + s);
        }

        return 4;
    }

    public static synchronized int[] getBackpressureStrategyValues() {
        return backpressureStrategyValues != null ? backpressureStrategyValues
                : (backpressureStrategyValues = createOrdinalArray(5));
    }

    public static int[] copyBackpressureStrategyValues() {
        return getBackpressureStrategyValues().clone();
    }

    public static synchronized int[] getNameStateValues() {
        return nameStateValues != null ? nameStateValues : (nameStateValues = createOrdinalArray(3));
    }

    public static int[] copyNameStateValues() {
        return getNameStateValues().clone();
    }

    public static synchronized int[] getExternalOverridabilityValues() {
        return externalOverridabilityValues != null ? externalOverridabilityValues
                : (externalOverridabilityValues = createOrdinalArray(4));
    }

    public static int[] copyExternalOverridabilityValues() {
        return getExternalOverridabilityValues().clone();
    }

    public static synchronized int[] getIntegerLiteralModeValues() {
        return integerLiteralModeValues != null ? integerLiteralModeValues
                : (integerLiteralModeValues = createOrdinalArray(2));
    }

    public static int[] copyIntegerLiteralModeValues() {
        return getIntegerLiteralModeValues().clone();
    }

    /**
     * Returns a fixed number for each of codes 1 to 3, with -1 for code 3; any other code throws
     * NullPointerException.
     */
    public static int modeFlags(int code) {
        switch (code) {
            case 1:
                return 96;
            case 2:
                return 384;
            case 3:
                return -1;
            default:
                return ((Object)null).hashCode();
        }
    }

    public static synchronized int[] getLowerCapturedPolicyValues() {
        return lowerCapturedPolicyValues != null ? lowerCapturedPolicyValues
                : (lowerCapturedPolicyValues = createOrdinalArray(3));
    }

    public static int[] copyLowerCapturedPolicyValues() {
        return getLowerCapturedPolicyValues().clone();
    }

    /**
     * Maps codes 1 to 3 to NONE, BEGIN and END, and throws NullPointerException for any other
     * code.
     */
    public static String edgeName(int code) {
        switch (code) {
            case 1:
                return "NONE";
            case 2:
                return "BEGIN";
            case 3:
                return "END";
            default:
                throw null;
        }
    }

    public static synchronized int[] getVarianceConflictValues() {
        return varianceConflictValues != null ? varianceConflictValues
                : (varianceConflictValues = createOrdinalArray(3));
    }

    public static int[] copyVarianceConflictValues() {
        return getVarianceConflictValues().clone();
    }

    /**
     * Returns true when bit 1, the mask for code 1, is clear; for example, mask 2 gives true and
     * mask 3 gives false.
     */
    public static boolean lacksBitFlag(int mask) {
        return (mask & toBitFlag(1)) == 0;
    }

    /**
     * Codes 1 and 2 map to masks 1 and 2; any other code dereferences null and throws
     * NullPointerException.
     */
    public static int toBitFlag(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return ((Object)null).hashCode();
        }
    }

    /**
     * Returns the same values as modeFlags for codes 1 and 3 but a different one for code 2. Any
     * other code throws NullPointerException.
     */
    public static int modeLimit(int code) {
        switch (code) {
            case 1:
                return 96;
            case 2:
                return 512;
            case 3:
                return -1;
            default:
                return ((Object)null).hashCode();
        }
    }

    /**
     * Converts a 1-based code to a 0-based index, so 3 becomes 2. An ordinal of 0 throws
     * NullPointerException instead of returning -1.
     */
    public static int ordinalMinusOne(int ordinal) {
        return (ordinal == 0 ? ((Object)null).hashCode() : ordinal) - 1;
    }

    /**
     * Maps codes 1 to 5 to SQL type keywords plus JOIN; any other code throws
     * NullPointerException.
     */
    public static String sqlTypeName(int code) {
        switch (code) {
            case 1:
                return "TEXT";
            case 2:
                return "INTEGER";
            case 3:
                return "REAL";
            case 4:
                return "BLOB";
            case 5:
                return "JOIN";
            default:
                throw null;
        }
    }

    /**
     * Follows the same lazy, synchronized caching as the other getters, with five codes (1 to 5).
     */
    public static synchronized int[] getWorkerStateValues() {
        return workerStateValues != null ? workerStateValues
                : (workerStateValues = createOrdinalArray(5));
    }

    public static int[] copyWorkerStateValues() {
        return getWorkerStateValues().clone();
    }
}
