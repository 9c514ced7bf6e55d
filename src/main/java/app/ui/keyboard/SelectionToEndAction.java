package app.ui.keyboard;

import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Puts the cursor of the edit text at the end of the given text.
final class SelectionToEndAction extends Lambda implements Function1 {
    final EditText editText;
    final CharSequence text;

    @Override
    public Object invoke(Object value) {
        // The argument is ignored. The index is text's length, so text must not be longer than
        // what editText holds, or setSelection throws.
        editText.setSelection(text.length());
        return Unit.INSTANCE;
    }

    SelectionToEndAction(EditText editText, CharSequence text) {
        super(1);
        this.editText = editText;
        this.text = text;
    }
}
