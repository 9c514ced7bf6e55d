/*
 * Adapts a one-argument click callback into a no-argument Kotlin function by binding the chip it
 * belongs to. Each invoke passes that chip to the callback and returns Unit. ChipFactory creates
 * one per chip and installs it as the chip's click action.
 */
package app.format;

import com.google.android.material.chip.Chip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChipClickAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.onClick.invoke(this.chip);
        return Unit.INSTANCE;
    }

    ChipClickAction(Function1 onClick, Chip chip) {
        super(0);
        this.onClick = onClick;
        this.chip = chip;
    }

    final Function1 onClick;
    final Chip chip;
}
