package app.tasks;

import app.callbacks.DeferredTask;
import app.callbacks.DownloadProgressTask;
import app.dispatch.DispatchTask;
import com.braravio.app.ui.UpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the update host into out (dir is created first), on UpdateActivity's
 * executor. Progress goes to the screen as DownloadProgressTask (per mille of Content-Length, and the
 * megabytes so far); the finished file goes to DispatchTask kind 25 (ready to install); a failure
 * goes to DeferredTask mode 5 (retry). When the executor is shut down (the screen closed) the thread
 * is interrupted: the download stops, the partial file is removed and nothing is posted.
 */
public final class DownloadTask implements Runnable {
    public final UpdateActivity activity;
    public final File dir;
    public final String url;
    public final File out;

    /** kind (2) is the caller's tag and is not stored. */
    public DownloadTask(UpdateActivity activity, File dir, String url, File out, int kind) {
        this.activity = activity;
        this.dir = dir;
        this.url = url;
        this.out = out;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPermille = -1;
            try (InputStream in = connection.getInputStream(); OutputStream file = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    file.write(buffer, 0, n);
                    done += n;
                    // Without a Content-Length the bar stays at 0 and only the megabytes move.
                    int permille = total > 0 ? (int) Math.min(1000L, done * 1000L / total) : 0;
                    if (permille != lastPermille || total <= 0) {
                        lastPermille = permille;
                        activity.mainHandler.post(new DownloadProgressTask(activity, permille, done / (1024L * 1024L)));
                    }
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            activity.mainHandler.post(new DispatchTask(activity, 25, out));
        } catch (InterruptedException stopped) {
            out.delete();
        } catch (IOException | RuntimeException failed) {
            out.delete();
            if (!Thread.currentThread().isInterrupted()) {
                activity.mainHandler.post(new DeferredTask(activity, 5));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
