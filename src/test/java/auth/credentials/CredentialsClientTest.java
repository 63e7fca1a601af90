/*
 * Checks the service wiring of CredentialsClient under Robolectric. It covers the descriptor,
 * start action and minimum APK version the client reports, the session token it puts in its
 * service request extras, and how createServiceInterface wraps a binder. The client helper builds
 * one on the main looper with default client settings and callbacks that do nothing.
 */
package auth.credentials;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import auth.CredentialsOptions;
import auth.CredentialsOptionsBuilder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CredentialsClientTest {
    static final String DESCRIPTOR = "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";

    static CredentialsClient client(CredentialsOptions options) {
        Context context = RuntimeEnvironment.getApplication();
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle hint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        return new CredentialsClient(context, Looper.getMainLooper(), new ClientSettings.Builder().build(), options, callbacks, result -> {});
    }

    @Test
    public void clientNamesItsServiceAndSendsAFreshToken() {
        CredentialsOptionsBuilder builder = new CredentialsOptionsBuilder(CredentialsOptions.DEFAULT);
        // The token set here is not the one sent, since "old" cannot match the 22-character
        // pattern below.
        builder.setSessionToken("old");
        CredentialsClient client = client(new CredentialsOptions(builder));
        assertEquals(DESCRIPTOR, client.getServiceDescriptor());
        assertEquals("com.google.android.gms.auth.api.credentials.service.START", client.getStartServiceAction());
        assertEquals(12800000, client.getMinApkVersion());

        String token = client.getGetServiceRequestExtraArgs().getString("session_token");
        assertTrue(token, token.matches("[A-Za-z0-9_-]{22}"));
        // A client with null options still sends a token, and a different one.
        assertNotEquals(token, client(null).getGetServiceRequestExtraArgs().getString("session_token"));

        assertNull(client.createServiceInterface(null));
        Binder remote = new Binder();
        CredentialsServiceProxy proxy = (CredentialsServiceProxy) client.createServiceInterface(remote);
        assertSame(remote, proxy.asBinder());
        assertEquals(DESCRIPTOR, proxy.descriptor);
        Binder local = new Binder();
        // With a local interface attached under the descriptor, queryLocalInterface finds it, so
        // the client returns that object instead of a new proxy.
        local.attachInterface(proxy, DESCRIPTOR);
        assertSame(proxy, client.createServiceInterface(local));
    }
}
