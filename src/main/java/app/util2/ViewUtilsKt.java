/*
 * Gathers helpers for dialogs and views: setting or replacing a single-choice list on a
 * MaterialDialog, argument checks, clamping, inflation, tests for layout direction and visibility,
 * accessibility announcements, and turning a detected face into a clamped Rect or scaling a Rect.
 * None of them keeps state. isVisible also serves CommonUtilsKt when it decides whether a dialog's
 * button row is shown.
 */
package app.util2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import android.os.Build;
import com.afollestad.materialdialogs.internal.list.SingleChoiceDialogAdapter;
import kotlin.collections.ArraysKt;
import app.dialog2.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function3;
import com.google.android.gms.vision.face.Face;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public class ViewUtilsKt {
    /**
     * Mask bits set defaults: 2 drops items, 4 drops disabledIndices, 8 sets initialSelection to
     * -1, 16 sets the adapter flag to true, 32 and 64 set the two extras to -1, and 128 drops the
     * callback.
     */
    public static MaterialDialog listItemsSingleChoice2(MaterialDialog materialDialog, Integer resId, List items, int[] disabledIndices, int initialSelection, boolean adapterFlag, int firstExtra, int secondExtra, Function3 selection, int mask) {
        List literalItems = (mask & 2) != 0 ? null : items;
        int[] disabled = (mask & 4) != 0 ? null : disabledIndices;
        if ((mask & 8) != 0) {
            initialSelection = -1;
        }
        boolean flag = (mask & 16) != 0 ? true : adapterFlag;
        int extra1 = (mask & 32) != 0 ? -1 : firstExtra;
        int extra2 = (mask & 64) != 0 ? -1 : secondExtra;
        Function3 callback = (mask & 128) != 0 ? null : selection;
        if (literalItems == null && resId == null) {
            throw new IllegalArgumentException("listItemsSingleChoice: You must specify a resource ID or literal value");
        }
        // A literal list wins, and the string array for resId is read only when no literal list is
        // given.
        List resolvedItems = literalItems != null ? literalItems : ArraysKt.toList(materialDialog.getContext().getResources().getStringArray(resId));
        if (!(initialSelection >= -1 || initialSelection < resolvedItems.size())) {
            throw new IllegalArgumentException(("Initial selection " + initialSelection + " must be between -1 and the size of your items array " + resolvedItems.size()).toString());
        }
        // When the dialog already has a list adapter, it must be a SingleChoiceDialogAdapter. Only
        // its items, callback and disabled indices change, while the initial selection, flag and
        // extras apply only to a new adapter.
        if (com.afollestad.materialdialogs.list.DialogListExtKt.getListAdapter(materialDialog) != null) {
            Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.");
            List literalStringArray = resolvedItems;
            if (literalStringArray == null) {
                throw new IllegalArgumentException("updateListItemsSingleChoice: You must specify a resource ID or literal value");
            }
            if (literalStringArray == null) {
                literalStringArray = ArraysKt.toList(new String[0]);
            }
            RecyclerView.Adapter<?> adapter = com.afollestad.materialdialogs.list.DialogListExtKt.getListAdapter(materialDialog);
            if (!(adapter instanceof SingleChoiceDialogAdapter)) {
                throw new IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.".toString());
            }
            SingleChoiceDialogAdapter singleChoiceAdapter = (SingleChoiceDialogAdapter) adapter;
            singleChoiceAdapter.replaceItems(literalStringArray, callback);
            if (disabled != null) {
                singleChoiceAdapter.disableItems(disabled);
            }
        } else {
            // On first setup the positive button is enabled only when an item starts selected
            // (initialSelection > -1), and then the new adapter is installed.
            com.afollestad.materialdialogs.actions.DialogActionExtKt.setActionButtonEnabled(materialDialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, initialSelection > -1);
            com.afollestad.materialdialogs.list.DialogListExtKt.customListAdapter(materialDialog, new SingleChoiceDialogAdapter(materialDialog, resolvedItems, disabled, initialSelection, flag, callback, extra1, extra2), null);
        }
        return materialDialog;
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * min is tested first. Example: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /**
     * Inflates with attachToRoot false, so root only supplies layout params and the view is not
     * added. The cast to T is unchecked, so a wrong type fails where the caller uses the result.
     */
    public static final <T> T inflate2(ViewGroup viewGroup, int layoutId, ViewGroup root) {
        return (T) LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, root, false);
    }

    public static final <T extends View> boolean isRtl(T view) {
        Resources resources = view.getResources();
        Configuration configuration = resources.getConfiguration();
        // 1 is View.LAYOUT_DIRECTION_RTL. The direction comes from the resources' configuration,
        // not from the view's own resolved direction.
        return configuration.getLayoutDirection() == 1;
    }

    /**
     * A Button counts only when it is VISIBLE (0) and its trimmed text is not blank. Any other
     * view needs only VISIBLE.
     */
    public static final <T extends View> boolean isVisible(T view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            if (button.getVisibility() == 0) {
                CharSequence text = button.getText();
                if (!StringsKt.isBlank(StringsKt.trim(text))) {
                    return true;
                }
            }
            return false;
        }
        return view.getVisibility() == 0;
    }

    public static void announce(View view, CharSequence message) {
        // A null view is skipped silently.
        if (view == null) {
            return;
        }
        int level = Build.VERSION.SDK_INT;
        view.announceForAccessibility(message);
    }

    /**
     * The face's position is its top-left corner. Negative coordinates are clamped to 0 before
     * width and height are added, so x = -10 with width 50 gives left 0 and right 50. Floats are
     * truncated toward zero.
     */
    public static final Rect toRect(Face bounds) {
        int left = (int) bounds.getPosition().x;
        if (left < 0) {
            left = 0;
        }
        int top = (int) bounds.getPosition().y;
        if (top < 0) {
            top = 0;
        }
        return new Rect(left, top, (int) bounds.getWidth() + left, (int) bounds.getHeight() + top);
    }

    public static final Rect scaleRect(Rect rect, float scale) {
        // Each edge is scaled and rounded half up. Example: (10, 10, 21, 31) at scale 0.5 gives
        // (5, 5, 11, 16), since 10.5 rounds to 11 and 15.5 rounds to 16.
        return new Rect(MathKt.roundToInt(rect.left * scale), MathKt.roundToInt(rect.top * scale), MathKt.roundToInt(rect.right * scale), MathKt.roundToInt(rect.bottom * scale));
    }
}
