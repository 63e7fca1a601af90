package auth;

import android.os.Bundle;

/**
 * Options the credentials client sends with its service request. Only the session token is
 * carried.
 */
public final class CredentialsOptions {
    public static final CredentialsOptions DEFAULT = new CredentialsOptions(new CredentialsOptionsBuilder());

    public final String sessionToken;

    public CredentialsOptions(CredentialsOptionsBuilder builder) {
        this.sessionToken = builder.sessionToken;
    }

    /** The request arguments; a null token is left out. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (sessionToken != null) {
            bundle.putString("session_token", sessionToken);
        }
        return bundle;
    }
}
