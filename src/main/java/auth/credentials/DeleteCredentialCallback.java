/*
 * Binder callback interface that receives a status and the result of a credential deletion.
 */
package auth.credentials;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import results.DeleteCredentialResult;

public interface DeleteCredentialCallback extends IInterface {
    void onDeleteResult(Status status, DeleteCredentialResult result);
}
