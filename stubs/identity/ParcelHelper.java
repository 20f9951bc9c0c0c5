// Stands in for Play services' parcel writer.
package identity;

import android.os.Parcel;

public class ParcelHelper {
    public static void writeParcelable(Parcel parcel, Object value) {
    }
}
