// Stand-in for androidx.core internals: the font-retrieval-failed callback task.
package app.fonts;

import app.content.FontCallback;

public class FontFailedTask implements Runnable {
    public FontFailedTask(FontCallback callback, int reason, int kind) {
    }

    @Override
    public void run() {
    }
}
