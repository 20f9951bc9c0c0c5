// Stands in for GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE (the minimum services version the
// app was built against) under the name the app reads.
package app.playservices;

public final class PlayServicesInfo {
    public static final int VERSION_CODE = 12451000;

    private PlayServicesInfo() {
    }
}
