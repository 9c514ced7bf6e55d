/*
 * Immutable chooser row holding a title, a subtitle, and default and embedded flags; the adapter
 * builds the displayed text from the title and flags. Equality and hashing cover all four fields,
 * so the presenter's contains matches rows by value. The five-argument constructor lets callers
 * omit fields through a bitmask.
 */
package app.rentabex;

import com.pelrafen.an3.model.HashMixer;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringBuilders;

public final class StreamItem {
    private final boolean isDefault;
    private final boolean embedded;
    private final String subtitle;
    private final String title;

    /**
     * Mask 15 clears every field, giving empty strings and false flags.
     */
    public StreamItem() {
        this(null, null, false, false, 15);
    }

    public final boolean getDefault() {
        return this.isDefault;
    }

    public final boolean getEmbedded() {
        return this.embedded;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamItem)) {
            return false;
        }
        StreamItem other = (StreamItem) obj;
        // Strings are compared with areEqual, which also handles null; the flags are compared
        // directly.
        if (!Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.subtitle, other.subtitle) || this.isDefault != other.isDefault || this.embedded != other.embedded) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the title hash times 31 and mixes in the subtitle through HashMixer.mixHash.
        // Each flag is then added as 1 or 0, with a multiply by 31 between them, so every field
        // that equals compares feeds the hash.
        int titleHash = this.title.hashCode() * 31;
        int hash = HashMixer.mixHash(this.subtitle, titleHash, 31);
        int defaultHash = this.isDefault ? 1 : 0;
        int result = (hash + defaultHash) * 31;
        int embeddedHash = this.embedded ? 1 : 0;
        return result + embeddedHash;
    }

    @Override
    public String toString() {
        StringBuilder complexToStringBuilder = StringBuilders.newStringBuilder("ListItem(title=");
        complexToStringBuilder.append(this.title);
        complexToStringBuilder.append(", subtitle=");
        complexToStringBuilder.append(this.subtitle);
        complexToStringBuilder.append(", default=");
        complexToStringBuilder.append(this.isDefault);
        complexToStringBuilder.append(", embedded=");
        complexToStringBuilder.append(this.embedded);
        complexToStringBuilder.append(')');
        return complexToStringBuilder.toString();
    }

    public StreamItem(String title, String subtitle, boolean isDefault, boolean embedded) {
        // A null title or subtitle fails here; the mask form is how callers turn nulls into empty
        // strings.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        this.title = title;
        this.subtitle = subtitle;
        this.isDefault = isDefault;
        this.embedded = embedded;
    }

    /**
     * Bit 1 replaces the title with "", bit 2 replaces the subtitle with "", and bits 4 and 8
     * clear isDefault and embedded. For example, mask 3 with both flags true empties both strings
     * and keeps both flags.
     */
    public StreamItem(String title, String subtitle, boolean isDefault, boolean embedded, int mask) {
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : subtitle, (mask & 4) != 0 ? false : isDefault, (mask & 8) != 0 ? false : embedded);
    }
}
