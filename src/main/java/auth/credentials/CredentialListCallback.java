/*
 * Binder callback interface that receives a status and a credential list result.
 */
package auth.credentials;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import results.CredentialListResult;

public interface CredentialListCallback extends IInterface {
    void onCredentialListResult(Status status, CredentialListResult result);
}
