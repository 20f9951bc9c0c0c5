package com.braravio.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.braravio.app.MovixApp;
import com.braravio.app.R;
import com.braravio.app.ui.HomeActivity;
import com.braravio.app.ui.StartActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.callbacks.NotificationHelper;
import app.callbacks.OptionClickListener;
import app.support.DialogDismissListener;
import app.support.NotificationData;
import catalog.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The notices ("avisos") the server sends: fetch gets them, the periodic worker posts them as notifications, and
 * Home shows them one after another.
 */
public final class Notices {
    private Notices() {
    }

    /** GET /avisos: the current notices, as NotificationData. */
    public static List fetch() throws ApiException {
        JSONObject json = MovixApp.instance.appServices.request("GET", "/avisos", null);
        ArrayList<NotificationData> notices = new ArrayList<>();
        JSONArray array = json.optJSONArray("avisos");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject notice = array.optJSONObject(i);
                if (notice != null) {
                    notices.add(new NotificationData(notice));
                }
            }
        }
        return notices;
    }

    /**
     * Posts each notice as a notification in the "avisos" channel. Tapping one opens the app at its title
     * (StartActivity's "abrir" extra). A notice keeps one notification: posting it again replaces it.
     */
    public static void post(Context context, List notices) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationHelper.createNotificationChannel();
            NotificationHelper.setChannelDescription(channel);
            manager.createNotificationChannel(channel);
        }
        for (Object item : notices) {
            NotificationData notice = (NotificationData) item;
            int id = notice.notificationId.hashCode();
            Intent open = new Intent(context, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (notice.target != null) {
                open.putExtra("abrir", notice.target);
            }
            PendingIntent tap = PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "avisos")
                    .setSmallIcon(R.drawable.ic_info)
                    .setContentTitle(notice.title)
                    .setContentText(notice.message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notice.message))
                    .setContentIntent(tap)
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        }
    }

    /**
     * Shows notice index on Home; closing it shows the next one. A notice with a title to open offers
     * "Ver", which opens it in Details. Past the last notice, or with Home gone, nothing shows.
     */
    public static void show(HomeActivity home, List notices, int index) {
        if (index >= notices.size() || home.isFinishing() || home.isDestroyed()) {
            return;
        }
        NotificationData notice = (NotificationData) notices.get(index);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(home)
                .setTitle(notice.title)
                .setMessage(notice.message)
                .setOnDismissListener(new DialogDismissListener(home, notices, index));
        if (notice.target != null) {
            builder.setPositiveButton("Ver", new OptionClickListener(home, notice, 2));
            builder.setNegativeButton("Fechar", null);
        } else {
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    // Worker do WorkManager que processa os avisos; uma ApiException marca o trabalho como falho.
    public static final class NoticeWorker extends Worker {
        public NoticeWorker(Context ctx, WorkerParameters params) {
            super(ctx, params);
        }

        @Override public final Result doWork() {
            try {
                // Only ApiException becomes a failure result. Any other exception leaves doWork
                // unhandled.
                post(this.getApplicationContext(), fetch());
                // Success always carries empty output data.
                return Result.success(Data.EMPTY);
            } catch (ApiException e) {
                return Result.failure();
            }
        }
    }
}
