/*
 * Runs one of three jobs chosen by mode. Mode 0 calls onError on a ResultCallback, mode 1 writes a
 * WatchNextItem into the TV provider's watch-next table, and any other mode deletes the row for an
 * item id. Rows are tracked in the private preferences file watch_next, which maps each item id to
 * its provider row id so later runs can update or delete that row. In the two provider modes,
 * RuntimeExceptions are caught instead of leaving run().
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import catalog.ApiException;

import com.braravio.app.ui.StartActivity;

/**
 * Tarefa auxiliar: entrega um erro ao callback ou mantém a fileira
 * "Continuar assistindo" da TV.
 */
public final class WatchNextTask implements Runnable {
    /**
     * 0 = despacha onError; 1 = grava ou atualiza o programa; demais = remove o programa salvo.
     */
    public final int mode;

    /**
     * The pair's meaning depends on mode: ResultCallback and ApiException, Context and
     * WatchNextItem, or Context and item id.
     */
    public final Object first;
    public final Object second;

    public WatchNextTask(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ResultCallback) this.first).onError((ApiException) this.second);
                return;
            case 1:
                {
                    Context context = (Context) this.first;
                    WatchNextItem item = (WatchNextItem) this.second;
        try {
            // The intent reopens StartActivity with the item and episode ids. It is stored in
            // intent_uri as an intent-scheme string.
            Intent intent = new Intent(context, StartActivity.class)
                    .putExtra("abrir", item.id)
                    .putExtra("episodio", item.episodeId);
            C.s_2 builder = new K1.d_2();
            ContentValues values = new ContentValues();
            builder.v = values;
            // type is 3 when an episode title exists and 0 otherwise; watch_next_type is 1 for
            // watched items and 0 otherwise. The episode columns below follow the same
            // episodeTitle test.
            values.put("type", Integer.valueOf(item.episodeTitle != null ? 3 : 0));
            values.put("watch_next_type", Integer.valueOf(item.watched ? 1 : 0));
            values.put("last_engagement_time_utc_millis", Long.valueOf(System.currentTimeMillis()));
            values.put("title", item.title);
            values.put("internal_provider_id", item.id);
            Uri intentUri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
            values.put("intent_uri", intentUri == null ? null : intentUri.toString());
            if (item.episodeTitle != null) {
                values.put("episode_title", item.episodeTitle);
                values.put("season_display_number", String.valueOf(item.seasonNumber));
                values.put("episode_display_number", String.valueOf(item.episodeNumber));
            }
            if (item.posterUrl != null) {
                Uri posterUri = Uri.parse(item.posterUrl);
                values.put("poster_art_uri", posterUri == null ? null : posterUri.toString());
                values.put("poster_art_aspect_ratio", Integer.valueOf(0));
            }
            // Duration and position are written only for a positive duration, and each is clamped
            // to Integer.MAX_VALUE before the int cast. For example, 3,000,000,000 ms becomes
            // 2,147,483,647 instead of wrapping negative. A watched item's position is written as
            // 0.
            if (item.durationMillis > 0L) {
                values.put("duration_millis", Integer.valueOf((int) Math.min(2147483647L, item.durationMillis)));
                values.put("last_playback_position_millis",
                        Integer.valueOf((int) Math.min(
                                2147483647L,
                                item.watched ? 0L : item.positionMillis)));
            }
            SharedPreferences prefs =
                    context.getSharedPreferences("watch_next", Context.MODE_PRIVATE);
            // -1 means no row was saved for this id. A stored id is checked against the provider
            // first, because it may no longer match a row.
            long previousId = prefs.getLong(item.id, -1L);
            if (previousId >= 0L) {
                ContentResolver resolver = context.getContentResolver();
                Uri rowUri = ContentUris.withAppendedId(K1.c_2.a, previousId);
                boolean exists;
                // try-with-resources closes the cursor, and a null cursor counts as a missing row.
                try (Cursor cursor = resolver.query(rowUri, null, null, null, null)) {
                    exists = cursor != null && cursor.moveToFirst();
                }
                if (exists) {
                    K1.e_2 program = new K1.e_2();
                    program.a_2 = (ContentValues) builder.v;
                    context.getContentResolver().update(rowUri, program.a(), null, null);
                    return;
                }
            }
            // Reached when no id was stored or the stored row is gone. The new row id replaces the
            // stored one; a null insert result leaves the preferences unchanged.
            K1.e_2 program = new K1.e_2();
            program.a_2 = (ContentValues) builder.v;
            Uri newUri = context.getContentResolver()
                    .insert(K1.c_2.a, program.a());
            if (newUri != null) {
                prefs.edit().putLong(item.id, ContentUris.parseId(newUri)).apply();
            }
        } catch (RuntimeException error) {
            // Any RuntimeException from the provider or the preferences is logged and dropped,
            // leaving earlier rows and stored ids as they were.
            Log.w("MovixWatchNext", "Não atualizou a fileira: " + error);
        }
                    return;
                }
            default:
                {
                    Context context = (Context) this.first;
                    String itemId = (String) this.second;
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences("watch_next", Context.MODE_PRIVATE);
            long programId = prefs.getLong(itemId, -1L);
            // With no stored id nothing is deleted, but the key is still removed. If delete
            // throws, the removal is skipped and the exception is dropped.
            if (programId >= 0L) {
                context.getContentResolver().delete(
                        ContentUris.withAppendedId(K1.c_2.a, programId),
                        null,
                        null);
            }
            prefs.edit().remove(itemId).apply();
        } catch (RuntimeException ignored) {
        }
                    return;
                }
        }
    }
}
