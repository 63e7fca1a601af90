package results;

/**
 * The result of a credential option request, handed to its callback with a status.
 */
public final class CredentialOptionResult {
}
