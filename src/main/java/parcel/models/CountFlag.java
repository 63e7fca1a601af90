/*
 * Holds a count and an enabled flag for a Parcel in the safe-parcel format. writeToParcel stores
 * the count as field 1 and the flag as field 2, and CountFlagCreator reads them back by those IDs.
 */
package parcel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class CountFlag extends AbstractSafeParcelable {
    public final int count;
    public final boolean enabled;
    public static final Parcelable.Creator<CountFlag> CREATOR = new CountFlagCreator();

    public CountFlag(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int data = SafeParcelWriter.beginObjectHeader(out);
        // FlagCount uses the opposite order of field IDs for the same two kinds of value.
        SafeParcelWriter.writeInt(out, 1, getCount());
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.finishObjectHeader(out, data);
    }
}
