// Adapter for media3's VideoSize under its shrunk name (a = width, b = height, d = UNKNOWN).
package m0;

import androidx.media3.common.VideoSize;

public final class Z_2 {
    public static final Z_2 d = new Z_2(VideoSize.UNKNOWN);

    public final VideoSize size;
    public final int a;
    public final int b;

    public Z_2(VideoSize size) {
        this.size = size;
        this.a = size.width;
        this.b = size.height;
    }
}
