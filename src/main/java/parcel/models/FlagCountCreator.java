/*
 * Rebuilds a FlagCount from a Parcel: field 1 is read as the flag and field 2 as the count, and
 * any other ID is skipped. A field that never appears keeps false or 0. ensureAtEnd then requires
 * the reads to stop exactly at the object's end.
 */
package parcel.models;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagCountCreator implements Parcelable.Creator<FlagCount> {

    @Override // android.os.Parcelable.Creator
    public final FlagCount createFromParcel(Parcel in) {
        int length = SafeParcelReader.validateObjectHeader(in);
        boolean enabled = false;
        int count = 0;
        // Reads field headers until the end position returned above, and a repeated field
        // overwrites the earlier value.
        while (in.dataPosition() < length) {
            int next = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(next)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(in, next);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(in, next);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, next);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, length);
        return new FlagCount(enabled, count);
    }

    @Override // android.os.Parcelable.Creator
    public final FlagCount[] newArray(int size) {
        return new FlagCount[size];
    }
}
