package icons

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IconicsHolder

// The function form of setting an IconicsDrawable's icon by its name, as the views call it.

/**
 * Sets the icon of [drawable] named like "gmd-computer": the first three characters name the font,
 * the rest (hyphens as underscores) the glyph. A font that is not registered leaves the drawable blank.
 */
fun setIconByName(drawable: IconicsDrawable, icon: String): IconicsDrawable {
    val font = IconicsHolder.FONTS[icon.take(3)] ?: return drawable
    runCatching { font.getIcon(icon.replace('-', '_')) }.onSuccess { drawable.icon = it }
    return drawable
}
