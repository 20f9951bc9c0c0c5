// Stand-in for androidx.tvprovider's TvContractCompat.WatchNextPrograms (a = CONTENT_URI).
package K1;

import android.net.Uri;

public final class c_2 {
    public static final Uri a = Uri.parse("content://android.media.tv/watch_next_program");
}
