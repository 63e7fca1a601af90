// Stand-in for a shrunk Kotlin name: a pair of two values.
package s5;

public final class h_2 {
    private final Object first;
    private final Object second;

    public h_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object a() {
        return first;
    }

    public Object b() {
        return second;
    }
}
