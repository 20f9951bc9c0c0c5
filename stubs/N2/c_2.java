// Stand-in for the Google Mobile Ads SDK: its two background executors under a shrunk name.
package N2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class c_2 {
    public static final Executor a = Executors.newSingleThreadExecutor();
    public static final Executor b = Executors.newSingleThreadExecutor();
}
