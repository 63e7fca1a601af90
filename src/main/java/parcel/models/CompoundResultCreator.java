/*
 * Rebuilds a CompoundResult from a Parcel by reading safe-parcel fields until the object's end
 * position. The ID in each field header picks which value it fills. IDs other than 1 to 5 are
 * skipped, and a missing field keeps its default of 0 or null. The result goes through the
 * CompoundResult constructor, which recomputes the range.
 */
package parcel.models;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class CompoundResultCreator implements Parcelable.Creator<CompoundResult> {

    @Override // android.os.Parcelable.Creator
    public final CompoundResult createFromParcel(Parcel in) {
        int primary = 0;
        // Returns the end position of this object in the parcel, and the loop reads headers until
        // it reaches it.
        int length = SafeParcelReader.validateObjectHeader(in);
        int secondary = 0;
        int flags = 0;
        Long startTime = null;
        Long endTime = null;
        while (in.dataPosition() < length) {
            int next = SafeParcelReader.readHeader(in);
            // A field that appears twice overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(next)) {
                case 1:
                    primary = SafeParcelReader.readInt(in, next);
                    break;
                case 2:
                    secondary = SafeParcelReader.readInt(in, next);
                    break;
                case 3:
                    startTime = SafeParcelReader.readLongObject(in, next);
                    break;
                case 4:
                    endTime = SafeParcelReader.readLongObject(in, next);
                    break;
                case 5:
                    flags = SafeParcelReader.readInt(in, next);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, next);
                    break;
            }
        }
        // Fails if the reads did not stop exactly at that end position.
        SafeParcelReader.ensureAtEnd(in, length);
        return new CompoundResult(primary, secondary, startTime, endTime, flags);
    }

    @Override // android.os.Parcelable.Creator
    public final CompoundResult[] newArray(int size) {
        return new CompoundResult[size];
    }
}
