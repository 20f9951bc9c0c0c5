// Stand-in for play-services-appset internals: the app-set ID client.
package appset;

import android.content.Context;

import gmsapi.ClientSettings;

public class AppSetClient {
    public AppSetClient(Context context, ClientSettings settings) {
    }
}
