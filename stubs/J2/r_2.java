// Stand-in for the Google Mobile Ads SDK: its flag reader (d.c.a(flag) = the flag's value; all off).
package J2;

public class r_2 {
    public static final r_2 d = new r_2();

    public final Reader c = new Reader();

    public static final class Reader {
        public Object a(Object flag) {
            return Boolean.FALSE;
        }
    }
}
