/*
 * Wraps one PendingIntent so it can cross a Parcel in the safe-parcel format as field 1, and
 * PendingIntentHolderCreator reads it back.
 */
package parcel.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PendingIntentHolder extends AbstractSafeParcelable {
    public final PendingIntent pendingIntent;
    public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new PendingIntentHolderCreator();

    public PendingIntentHolder(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int data = SafeParcelWriter.beginObjectHeader(out);
        // With the last argument false, a null intent writes no field, and the reader then returns
        // a holder whose intent is null.
        SafeParcelWriter.writeParcelable(out, 1, getPendingIntent(), flags, false);
        SafeParcelWriter.finishObjectHeader(out, data);
    }
}
