// Stand-in for a shrunk media library name: the base of a metadata decoder that decodes one buffer.
package U0;

import g0.z_2;

import java.nio.ByteBuffer;

public abstract class d_2 {
    public abstract z_2 b(b_2 input, ByteBuffer data);
}
