/*
 * Names a feature with a version and is written to a parcel as a safe parcel. getVersion gives the
 * effective version: the long version, or the deprecated int legacyVersion when version is -1.
 * equals, hashCode, toString and writeToParcel all read the version through getVersion, so two
 * features with the same name and effective version compare equal however the value was stored.
 * FeatureCreator rebuilds instances from the fields written here.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

public class Feature extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    private final String name;
    @Deprecated
    private final int legacyVersion;
    private final long version;

    @Override
    public boolean equals(Object object) {
        if (object instanceof Feature) {
            final Feature feature = (Feature) object;
            final String name = this.name;
            // Names match when both are null or equal; for example Feature("a", 5, -1L) equals
            // Feature("a", 5L), since both report version 5.
            if (((name != null && name.equals(feature.name)) || (this.name == null && feature.name == null)) && this.getVersion() == feature.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        final com.google.android.gms.common.internal.Objects.ToStringHelper helper = com.google.android.gms.common.internal.Objects.toStringHelper(this);
        helper.add("name", this.name);
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        final int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 1, this.name, false);
        // Field 2 holds the raw legacy value, but field 3 holds the effective version, so a stored
        // -1 version goes out as the legacy value.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeLong(parcel, 3, this.getVersion());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public Feature(@RecentlyNonNull final String name, final int legacyVersion, final long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public Feature(@RecentlyNonNull final String name, final long version) {
        this.name = name;
        this.version = version;
        // -1 marks the legacy value as unused here, since getVersion reads it only when version is
        // -1.
        this.legacyVersion = -1;
    }

    public long getVersion() {
        final long version = this.version;
        long n;
        if (version == -1L) {
            n = this.legacyVersion;
        } else {
            n = version;
        }
        return n;
    }

    @RecentlyNonNull
    public String getName() {
        return this.name;
    }
}
