package auth;

/**
 * Builds CredentialsOptions, starting empty or from existing options.
 */
public final class CredentialsOptionsBuilder {
    String sessionToken;

    public CredentialsOptionsBuilder() {
    }

    public CredentialsOptionsBuilder(CredentialsOptions options) {
        this.sessionToken = options.sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
