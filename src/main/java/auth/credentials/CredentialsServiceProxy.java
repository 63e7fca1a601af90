package auth.credentials;

import android.os.IBinder;

/**
 * Proxy for a remote credentials service binder, speaking the descriptor the client gives.
 */
public final class CredentialsServiceProxy extends AbstractBinderProxy {

    public CredentialsServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
