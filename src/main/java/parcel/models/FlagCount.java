/*
 * Holds an enabled flag and a count for a Parcel in the safe-parcel format, with the flag under
 * field ID 1 and the count under 2. FlagCountCreator reads the same IDs back and passes them to
 * the constructor.
 */
package parcel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FlagCount extends AbstractSafeParcelable {
    public final boolean enabled;
    public final int count;
    public static final Parcelable.Creator<FlagCount> CREATOR = new FlagCountCreator();

    public FlagCount(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int data = SafeParcelWriter.beginObjectHeader(out);
        // The ID order is the reverse of CountFlag's, so each creator must match its own class.
        SafeParcelWriter.writeBoolean(out, 1, getEnabled());
        SafeParcelWriter.writeInt(out, 2, getCount());
        SafeParcelWriter.finishObjectHeader(out, data);
    }
}
