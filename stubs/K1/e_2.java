// Stand-in for androidx.tvprovider's WatchNextProgram (a_2 = its values, a() = toContentValues()).
package K1;

import android.content.ContentValues;

public class e_2 {
    public ContentValues a_2;

    public ContentValues a() {
        return new ContentValues(a_2);
    }
}
