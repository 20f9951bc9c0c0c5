// Adapter for media3's Player.PositionInfo under its shrunk name (f = positionMs).
package m0;

import androidx.media3.common.Player;

public final class J_2 {
    public final Player.PositionInfo info;
    public final long f;

    public J_2(Player.PositionInfo info) {
        this.info = info;
        this.f = info.positionMs;
    }
}
