// Stand-in for UMP internals: the app-info part of a consent request (also the codec extras holder).
package models;

public class InfoRecord {
    public String packageName;
    public String label;
    public String versionCode;

    public InfoRecord(int kind) {
    }
}
