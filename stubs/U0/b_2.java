// Stand-in for a shrunk media library name: a metadata decoder's input buffer (its time and subsample offset).
package U0;

public class b_2 {
    public long m;
    public long q;
}
