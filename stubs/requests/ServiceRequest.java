// Stands in for a Play services request parcelable.
package requests;

import android.os.Parcel;

public class ServiceRequest {
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
