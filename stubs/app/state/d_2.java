// Stand-in for media3 internals: BaseRenderer.
package app.state;

import A0.C_2;
import Q0.a;
import Y1.e_2;
import m0.n_2;

public abstract class d_2 {
    public final e_2 x = new e_2();
    public long G;

    public d_2(int trackType) {
    }

    public static int a(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAcceleration) {
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAcceleration;
    }

    /**
     * Always -3, nothing read; media3's readSource reads the sample stream and can return a buffer
     * or format.
     */
    public final int y(e_2 formatHolder, a buffer, int readFlags) {
        return -3;
    }

    public abstract int D(n_2 format);

    public abstract String l();

    public boolean p() {
        return false;
    }

    public abstract boolean n();

    public void q() {
    }

    public void s(long positionUs, boolean joining) {
    }

    public void x(n_2[] formats, long startPositionUs, long offsetUs, C_2 mediaPeriodId) {
    }

    public abstract void z(long positionUs, long elapsedRealtimeUs);
}
