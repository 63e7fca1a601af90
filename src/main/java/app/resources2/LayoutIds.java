package app.resources2;

/** Layout resource IDs. */
public abstract class LayoutIds {

    /**
     * Not final, so this is not a compile-time constant and callers read it at run time.
     */
    public static int layoutValue = 0x7f0c0034;
}
