package app.resources2;

/** String resource IDs. */
public abstract class StringIds {

    /**
     * Not final, so this is not a compile-time constant and callers read it at run time.
     */
    public static int stringValue = 0x7f0e0050;
}
