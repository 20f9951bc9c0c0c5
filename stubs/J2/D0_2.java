// Stand-in for the Google Mobile Ads SDK: the task that finishes initialization on a background executor.
package J2;

import android.content.Context;

public class D0_2 implements Runnable {
    private final F0_2 manager;
    private final Context context;

    public D0_2(F0_2 manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.b(context);
    }
}
