// Stand-in for the Google Mobile Ads SDK: MobileAdsSettingManager under its shrunk name, with the members the
// inlined MobileAds.initialize uses (e = the instance, a_2 / e = its locks, b = the waiting listeners, c =
// initializing, d = initialized, b(context) = finish: every waiting listener hears completion).
package J2;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class F0_2 {
    private static final F0_2 INSTANCE = new F0_2();

    public final Object a_2 = new Object();
    public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public final Settings f = new Settings();
    public final Object g = new Object();

    public static F0_2 e() {
        return INSTANCE;
    }

    public void c(Context context) {
    }

    public void d() {
    }

    public void b(Context context) {
        ArrayList<OnInitializationCompleteListener> waiting;
        synchronized (a_2) {
            c = false;
            d = true;
            waiting = new ArrayList<>(b);
            b.clear();
        }
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    /** The remote settings object (p2 = add the init listener, x0 = set the adapter status). */
    public static final class Settings {
        public void p2(E0_2 listener) {
        }

        public void x0(com.google.android.gms.internal.ads.na status) {
        }
    }
}
