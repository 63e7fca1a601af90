package results;

/**
 * The result of a credential request, handed to its callback with a status.
 */
public final class CredentialResult {
}
