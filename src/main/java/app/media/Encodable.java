package app.media;

import androidx.media3.common.Metadata;

/**
 * A decoded splice command: one entry of the metadata that FrameParser returns.
 */
public abstract class Encodable implements Metadata.Entry {
}
