package app.media;

import g0.z_2;

/**
 * A decoded splice command: one entry of the metadata that FrameParser returns.
 */
public abstract class Encodable implements z_2.a_2 {
}
