// Stands in for a Play services identity request parcelable.
package identityrequest;

public class PrimaryRequest {
}
