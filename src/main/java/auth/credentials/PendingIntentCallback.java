/*
 * Binder callback interface that receives a status together with a pending intent.
 */
package auth.credentials;

import android.app.PendingIntent;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface PendingIntentCallback extends IInterface {
    void onPendingIntentResult(Status status, PendingIntent pendingIntent);
}
