package app.media;

/**
 * splice_null (type 0): a command with no fields.
 */
public final class EmptySection extends Encodable {
}
