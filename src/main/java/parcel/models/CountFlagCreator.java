/*
 * Reads a CountFlag back from a Parcel: field 1 fills the count, field 2 fills the flag, and other
 * IDs are skipped. A field that never appears leaves 0 or false. ensureAtEnd then requires the
 * reads to stop exactly at the object's end.
 */
package parcel.models;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class CountFlagCreator implements Parcelable.Creator<CountFlag> {

    @Override // android.os.Parcelable.Creator
    public final CountFlag createFromParcel(Parcel in) {
        int length = SafeParcelReader.validateObjectHeader(in);
        int count = 0;
        boolean enabled = false;
        // The end position from validateObjectHeader bounds this loop, and a repeated field
        // overwrites the earlier value.
        while (in.dataPosition() < length) {
            int next = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(next)) {
                case 1:
                    count = SafeParcelReader.readInt(in, next);
                    break;
                case 2:
                    enabled = SafeParcelReader.readBoolean(in, next);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, next);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, length);
        return new CountFlag(count, enabled);
    }

    @Override // android.os.Parcelable.Creator
    public final CountFlag[] newArray(int size) {
        return new CountFlag[size];
    }
}
