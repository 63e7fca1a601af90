// Stand-in for a shrunk Kotlin name: Ref.ObjectRef.
package G5;

public final class w_2 {
    public Object h;
}
