// Stand-in for a shrunk Kotlin name: to, making a pair.
package s5;

public final class k_2 {
    private k_2() {
    }

    public static h_2 a(Object first, Object second) {
        return new h_2(first, second);
    }
}
