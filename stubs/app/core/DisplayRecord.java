// Stand-in for UMP internals: the display part of a consent request.
package app.core;

import java.util.List;

import consent.CutoutRect;

public class DisplayRecord {
    public List<CutoutRect> cutouts;
    public int widthDp;
    public int heightDp;
    public double density;

    public DisplayRecord(int kind) {
    }
}
