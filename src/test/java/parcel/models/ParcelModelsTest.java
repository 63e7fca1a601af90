/*
 * Round-trips parcelable models through a Parcel and reads them back with each model's CREATOR. It
 * covers CompoundResult building a range only from a non-zero end, two models with the same fields
 * in opposite order, and a null PendingIntent. It also covers a hand-written SafeParcel object
 * whose unknown field ids the readers skip.
 */
package parcel.models;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelModelsTest {
    static <T> T readBack(Parcelable model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so without the rewind the creator would read
        // from there.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsComeBackFromTheirParcels() {
        CompoundResult result = readBack(new CompoundResult(1, 2, 10L, 20L, 3), CompoundResult.CREATOR);
        assertEquals(1, result.primary);
        assertEquals(2, result.secondary);
        assertEquals(3, result.flags);
        assertEquals(10, result.range.start);
        assertEquals(20, result.range.end);

        // CountFlag and FlagCount take the same two values in opposite order, and each must read
        // them back into the right field.
        CountFlag countFlag = readBack(new CountFlag(5, true), CountFlag.CREATOR);
        assertEquals(5, countFlag.count);
        assertTrue(countFlag.enabled);
        FlagCount flagCount = readBack(new FlagCount(true, 6), FlagCount.CREATOR);
        assertTrue(flagCount.enabled);
        assertEquals(6, flagCount.count);

        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent("go"), PendingIntent.FLAG_IMMUTABLE);
        assertEquals(intent, readBack(new PendingIntentHolder(intent), PendingIntentHolder.CREATOR).pendingIntent);
        assertNull(readBack(new PendingIntentHolder(null), PendingIntentHolder.CREATOR).pendingIntent);
    }

    @Test
    public void compoundResultHasNoRangeWithoutANonZeroEnd() {
        CompoundResult noEnd = readBack(new CompoundResult(1, 2, 10L, null, 3), CompoundResult.CREATOR);
        assertEquals(Long.valueOf(10), noEnd.startTime);
        assertNull(noEnd.endTime);
        assertNull(noEnd.range);
        // An end of 0 counts as no end, just as null does.
        assertNull(readBack(new CompoundResult(1, 2, 10L, 0L, 3), CompoundResult.CREATOR).range);
    }

    @Test
    public void unknownFieldIdsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // Field 2 sits between fields 9 and 7, which the readers below must step over on either
        // side.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 9, 99);
        SafeParcelWriter.writeInt(parcel, 2, 6);
        SafeParcelWriter.writeString(parcel, 7, "extra", false);
        // The object's size is filled in here, which tells a reader where the object ends.
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        FlagCount flagCount = FlagCount.CREATOR.createFromParcel(parcel);
        assertEquals(6, flagCount.count);
        // No field was written for enabled, so it stays false.
        assertFalse(flagCount.enabled);
        parcel.setDataPosition(0);
        assertEquals(6, CompoundResult.CREATOR.createFromParcel(parcel).secondary);
        // Each reader consumes the parcel, so it is rewound before the next one.
        parcel.setDataPosition(0);
        assertNull(PendingIntentHolder.CREATOR.createFromParcel(parcel).pendingIntent);
    }
}
