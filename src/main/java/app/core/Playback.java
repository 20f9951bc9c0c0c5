package app.core;

import android.content.Context;

/** Whether this build plays titles in the app (the site build, X-Movix-Canal: site, does). */
public final class Playback {
    private Playback() {
    }

    public static boolean canPlay(Context context) {
        return true;
    }
}
