package app.format;

import android.content.Context;
import android.content.Intent;

/**
 * The picture formats the face search accepts, and the picker intent that offers them.
 */
public final class EventFormats {
    public final String[] mimeTypes = {"image/jpeg", "image/png", "image/webp"};
    private final Context context;

    private EventFormats(Context context) {
        this.context = context;
    }

    public static EventFormats of(Context context) {
        return new EventFormats(context);
    }

    /** A chooser for one picture of these formats. */
    public Intent pickIntent() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return Intent.createChooser(intent, context.getString(com.pelrafen.an3.R.string.events_promt_choose_image));
    }
}
