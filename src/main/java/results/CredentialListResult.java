package results;

/**
 * The result of a credential list request, handed to its callback with a status.
 */
public final class CredentialListResult {
}
