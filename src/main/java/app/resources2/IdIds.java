package app.resources2;

/** View ID resources. */
public abstract class IdIds {

    /**
     * Not final, so this is not a compile-time constant and callers read it at run time.
     */
    public static int idValue = 0x7f0900c9;
}
