package app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.braravio.app.MovixApp;

import app.api.ApiHelper;
import catalog.ApiException;

import org.json.JSONObject;

/**
 * Kind 3 (the only one): sends the crash report CrashReporter stored on the last crash
 * (prefs "relatorio_falhas", key "falha") to POST /log, then forgets it. Runs on its own thread
 * at start; a failed send keeps the report for the next start.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        SharedPreferences reports = context.getSharedPreferences("relatorio_falhas", Context.MODE_PRIVATE);
        String report = reports.getString("falha", null);
        if (report == null) {
            return;
        }
        // The report's first line is the exception itself.
        int end = report.indexOf('\n');
        String message = end >= 0 ? report.substring(0, end) : report;
        JSONObject details = new JSONObject();
        ApiHelper.putQuietly(details, "relatorio", report);
        try {
            MovixApp.instance.appServices.logError("falha_app", message, details);
            reports.edit().remove("falha").apply();
        } catch (ApiException ignored) {
            // kept for the next start
        }
    }
}
