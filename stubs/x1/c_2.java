// Stand-in for profileinstaller internals: ProfileInstaller.DiagnosticsCallback.
package x1;

import java.io.Serializable;

public interface c_2 {
    void c(int resultCode, Serializable data);

    void k();
}
