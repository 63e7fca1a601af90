/*
 * Binder callback that receives a status and a single credential result.
 */
package auth.credentials;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import results.CredentialResult;

public interface CredentialResultCallback extends IInterface {
    void onCredentialResult(Status status, CredentialResult result);
}
