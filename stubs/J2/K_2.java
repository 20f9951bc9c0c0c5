// Stand-in for the Google Mobile Ads SDK: an interstitial's remote content-callback slot (q0 = set it).
package J2;

import android.os.RemoteException;

public class K_2 {
    public C2.s_2 callback;

    public void q0(s_2 wrapper) throws RemoteException {
        this.callback = wrapper.callback;
    }
}
