package results;

/**
 * The result of a credential delete request, handed to its callback with a status.
 */
public final class DeleteCredentialResult {
}
