/*
 * Binder callback that receives a status together with a pending intent for resolution.
 */
package auth.credentials;

import android.app.PendingIntent;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface ResolutionCallback extends IInterface {
    void onResolutionResult(Status status, PendingIntent pendingIntent);
}
