// Stand-in for a shrunk Kotlin name: Ref.BooleanRef.
package G5;

public final class u_2 {
    public boolean h;
}
