// Stands in for media3's SphericalGLSurfaceView internals.
package spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceHost {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public Object listeners;
}
