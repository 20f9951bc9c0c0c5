// Stand-in for UMP internals: the device part of a consent request.
package app.dispatch;

public class DeviceInfo {
    public int flags;
    public int sdkVersion;
    public String model;
}
