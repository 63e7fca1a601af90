/*
 * Google Play services client that binds to the credentials service by the descriptor and start
 * action it returns. It wraps the returned binder in a service proxy and sends its options as
 * extra arguments of the service request. Construction copies the given options, or the defaults
 * when none are given, and stamps the copy with a fresh random session token, so each client
 * instance carries its own token.
 */
package auth.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import auth.CredentialsOptions;
import auth.CredentialsOptionsBuilder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient {
    public final CredentialsOptions settings;

    public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings, CredentialsOptions options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);

        final CredentialsOptionsBuilder builder = new CredentialsOptionsBuilder(options == null ? CredentialsOptions.DEFAULT : options);
        // Each client gets a new 22-character URL-safe token built from 16 random bytes.
        builder.setSessionToken(TokenGenerator.generateToken());

        this.settings = new CredentialsOptions(builder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Within the same process the binder may return its local implementation, which is used
        // directly instead of a new proxy. A null binder yields null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        return queryLocalInterface instanceof CredentialsServiceProxy ? (CredentialsServiceProxy) queryLocalInterface : new CredentialsServiceProxy(iBinder);
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        return this.settings.toBundle();
    }
}
