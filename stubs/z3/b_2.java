// Stand-in for Google's User Messaging Platform: its consent client under a shrunk name (c(context) = the
// client, B = the consent-information provider, x = the executor of consent updates).
package z3;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public final E_2 B = new E_2(this);
    public final q_2 x = new q_2();
    /** Set once a consent update has finished. */
    public boolean updated;

    public static b_2 c(Context context) {
        return INSTANCE;
    }
}
