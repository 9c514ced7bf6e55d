/*
 * Builds a checkable Material Chip for a named item and can show a round count badge as its icon.
 * The chip is colored from the name's hash and the brightness of the theme's highlight background,
 * which resolveThemeColor reads. Clicks go through ChipClickAction, so the callback receives the
 * chip itself. When BrandFlags reports a custom brand, the text and background colors are left at
 * the chip's defaults and the badge uses a fixed light blue.
 */
package app.format;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pelrafen.an3.R;
import com.google.android.material.chip.Chip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChipFactory
{
    public static final Chip createChip
            (
            Context context,
            String name,
            int id,
            int count,
            Function1<? super Chip, Unit> onClickAction
            )
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");

        int bg = resolveThemeColor(context, R.attr.themedBackgroundHighlightColor2);

        ColorUtils colorUtils = ColorUtils.Companion;
        float[] hsv = new float[3];
        Color.colorToHSV(bg, hsv);

        // The HSV value of the background, clamped to 0.20..0.70, becomes the lightness of the
        // unchecked fill and of the badge. A white background (value 1.0) gives 0.70, and a black
        // one (value 0) gives 0.20.
        final float brightness = hsv[2];
        final float minLightness = 0.20F;
        float lightness = kotlin.ranges.RangesKt.coerceIn(brightness, minLightness, 0.70F);


        // The name's hash is the only per-item input to the colors, so chips with equal names pass
        // the same arguments to themedColor.
        int hash = name.hashCode();

        String label = name;

        // unchecked state first, checked state second
        int[] fill = {
                ColorUtils.themedColor(context, hash, 0.30F, lightness),
                ColorUtils.themedColor(context, hash, 0.99F, 0.5F)
        };

        Chip chip = new Chip(context, (AttributeSet) null);

        chip.setText((CharSequence) label);
        chip.setClickable(true);
        chip.setCheckedIconVisible(false);
        chip.setChipCornerRadius(context.getResources().getDimension(R.dimen.chip_rounding));

        // The chip must exist before this step because the action binds it and passes it to the
        // callback.
        ChipClickAction chipClickAction = new ChipClickAction(onClickAction, chip);
        UiExtensionsKt.setOnClickAction(chip, chipClickAction);

        chip.setId(id);
        chip.setCheckable(true);

        BrandFlags brandFlags = BrandFlags.INSTANCE;
        if (!brandFlags.isCustomBrand())
        {
            // -1 is Color.WHITE, which is opaque white.
            chip.setTextColor(-1);
            // Android uses the first matching state spec. A negated attribute matches when the
            // chip is unchecked, so the first entry of fill colors the unchecked chip and the
            // second the checked one.
            ColorStateList colors = new ColorStateList(
                    new int[][]
                    {
                            new int[] {-android.R.attr.state_checked}, new int[] {android.R.attr.state_checked}
                    }, fill);
            chip.setChipBackgroundColor(colors);

        }

        TextUtils.TruncateAt at = TextUtils.TruncateAt.MIDDLE;
        chip.setEllipsize(at);

        // A negative count shows no badge, while zero shows a badge reading "0".
        if (count >= 0)
        {
            com.amulyakhare.textdrawable.TextDrawable.Builder badgeBuilder = (com.amulyakhare.textdrawable.TextDrawable.Builder) com.amulyakhare.textdrawable.TextDrawable.builder();
            badgeBuilder.round();

            String countText;
            int badgeColor;
            if (!brandFlags.isCustomBrand())
            {
                countText = String.valueOf(count);
                badgeColor = ColorUtils.themedColor(context, hash, 0.80F, lightness);
            } else
            {
                badgeColor = context.getResources().getColor(R.color.colorLightBlue);
                countText = String.valueOf(count);
            }

            chip.setChipIcon(badgeBuilder.build(countText, badgeColor));
        }

        return chip;
    }

    public static final int resolveThemeColor(Context context, int attrRes)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveRefs is true, so attributes that point to another resource are followed. If the
        // theme lacks the attribute, data keeps TypedValue's default of 0.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }
}
