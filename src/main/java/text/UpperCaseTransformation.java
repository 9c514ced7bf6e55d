/*
 * Text transformation that shows a view's text in upper case, using the locale from the context's
 * configuration at construction time; the stored text itself is not changed.
 */
package text;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class UpperCaseTransformation implements TransformationMethod {
    private Locale locale;

    public UpperCaseTransformation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The locale is read once, so a later configuration change does not reach this instance.
        locale = configuration.locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A null source stays null. Passing the locale applies language rules, such as Turkish
        // dotted i.
        return source != null ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
