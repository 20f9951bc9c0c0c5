// Stand-in for play-services-basement: GoogleApiAvailabilityLight.
package app.gms;

public class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();
}
