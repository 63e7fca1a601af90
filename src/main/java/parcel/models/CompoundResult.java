/*
 * Holds five values sent across a Parcel in the safe-parcel format: two ints, optional start and
 * end times, and a flags int. The constructor derives a Range from the two times. writeToParcel
 * writes the five values under field IDs 1 to 5, which CompoundResultCreator reads back by the
 * same IDs before calling the constructor again. The range is never written and is rebuilt on each
 * read.
 */
package parcel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class CompoundResult extends AbstractSafeParcelable {
    public final int flags;
    public final int secondary;
    public final int primary;

    public final Long startTime;
    public final Long endTime;

    public final Range range;

    public static final Parcelable.Creator<CompoundResult> CREATOR = new CompoundResultCreator();

    /**
     * checkNotZero rejects an end of 0, and the outer constructor never passes one.
     */
    public static class Range {
        public final long start;
        public final long end;

        public Range(long start, long end) {
            Preconditions.checkNotZero(end);
            this.start = start;
            this.end = end;
        }
    }

    public CompoundResult(int primary, int secondary, Long startTime, Long endTime, int flags) {
        this.primary = primary;
        this.secondary = secondary;

        // For example, start 5 and end 10 give Range(5, 10), while an end of 0 or either time null
        // gives no range.
        this.startTime = startTime;
        this.endTime = endTime;

        this.flags = flags;

        // A range only exists when both values are known and the end is non-zero.
        this.range = startTime != null && endTime != null && endTime != 0 ? new Range(startTime, endTime) : null;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getSecondary() {
        return this.secondary;
    }

    public int getPrimary() {
        return this.primary;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int data = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, getPrimary());
        SafeParcelWriter.writeInt(out, 2, getSecondary());
        // With the last argument false, a null time writes no field at all, and the reader then
        // leaves it null.
        SafeParcelWriter.writeLongObject(out, 3, this.startTime, false);
        SafeParcelWriter.writeLongObject(out, 4, this.endTime, false);
        SafeParcelWriter.writeInt(out, 5, getFlags());
        SafeParcelWriter.finishObjectHeader(out, data);
    }
}
