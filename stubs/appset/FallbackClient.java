// Stand-in for play-services-appset internals: the shared fallback client (also used as a plain object pool).
package appset;

import android.content.Context;

public class FallbackClient {
    public static FallbackClient instance;

    public FallbackClient(Context context) {
    }

    public Object acquire() {
        return null;
    }

    public void release(Object instance) {
    }
}
