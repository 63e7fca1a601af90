/*
 * Parses a private_command from the reader: the four-byte identifier, then the rest of the command
 * as raw bytes, kept with the pts adjustment it was given.
 */
package app.media;

import androidx.media3.common.util.ParsableByteArray;

/**
 * private_command (type 255): a 32-bit identifier and the private bytes after it.
 */
public final class ProfileSection extends Encodable {
    public final long ptsAdjustment;
    public final long identifier;
    public final byte[] commandBytes;

    public ProfileSection(long ptsAdjustment, long identifier, byte[] commandBytes) {
        this.ptsAdjustment = ptsAdjustment;
        this.identifier = identifier;
        this.commandBytes = commandBytes;
    }

    /** length is the splice_command_length, identifier included. */
    public static ProfileSection parse(ParsableByteArray reader, int length, long ptsAdjustment) {
        long identifier = reader.readUnsignedInt();
        // The identifier already took four of the command's bytes, so a length of 10 leaves 6
        // private bytes to copy.
        byte[] commandBytes = new byte[length - 4];
        reader.readBytes(commandBytes, 0, commandBytes.length);
        return new ProfileSection(ptsAdjustment, identifier, commandBytes);
    }
}
