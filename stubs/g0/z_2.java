// Stand-in for a shrunk media library name: metadata, a list of entries.
package g0;

public final class z_2 {
    public final a_2[] entries;

    public z_2(a_2... entries) {
        this.entries = entries;
    }

    /** One metadata entry, which may fill a media-metadata builder. */
    public interface a_2 {
        default void a(y_2.b_2 builder) {
        }
    }
}
