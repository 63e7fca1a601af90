/*
 * Binder callback interface that receives a status and a credential option result.
 */
package auth.credentials;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import results.CredentialOptionResult;

public interface CredentialOptionCallback extends IInterface {
    void onOptionResult(Status status, CredentialOptionResult result);
}
