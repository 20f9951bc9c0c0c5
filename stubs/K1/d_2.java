// Stand-in for androidx.tvprovider's WatchNextProgram.Builder (its values live in the merged base's v).
package K1;

public class d_2 extends C.s_2 {
    public d_2() {
        super(null);
    }
}
