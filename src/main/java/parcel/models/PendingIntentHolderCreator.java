/*
 * Reads a PendingIntentHolder back from a Parcel by scanning safe-parcel fields up to the object's
 * end. Only field 1 is used, built through PendingIntent.CREATOR, and every other ID is skipped.
 */
package parcel.models;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentHolderCreator implements Parcelable.Creator<PendingIntentHolder> {

    @Override // android.os.Parcelable.Creator
    public final PendingIntentHolder createFromParcel(Parcel in) {
        int length = SafeParcelReader.validateObjectHeader(in);
        // Stays null when field 1 is absent; if field 1 appears twice, the last one wins.
        PendingIntent pendingIntent = null;
        while (in.dataPosition() < length) {
            int next = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(next) != 1) {
                SafeParcelReader.skipUnknownField(in, next);
            } else {
                Parcelable readParcelable = SafeParcelReader.createParcelable(in, next, PendingIntent.CREATOR);
                pendingIntent = (PendingIntent) readParcelable;
            }
        }
        // Fails unless the reads stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(in, length);
        return new PendingIntentHolder(pendingIntent);
    }

    @Override // android.os.Parcelable.Creator
    public final PendingIntentHolder[] newArray(int size) {
        return new PendingIntentHolder[size];
    }
}
