/*
 * Runs a full-screen video player screen. onCreate builds the player and wires the buttons, time
 * bar and gestures. After an optional sign-up dialog and, on phones, a time-gated ad, it runs a
 * PlayerTextAction loader. Sources are grouped by audio type: playCurrentSource plays entry
 * sourceIndex of the list for selectedAudio, and tryNextSource moves through that list when a
 * source fails, switching audio type once before giving up. Control visibility, screen lock, the
 * loading/error overlay and the end-screen countdown all share the main-thread handler and the
 * flags controlsEnabled, overlayShown and screenLocked. saveProgress runs on pause, stop and
 * episode change, sending position, duration and any queued segment reports.
 */
package com.braravio.app.ui;

import app.dispatch.SourceProbeCallback;

import J2.K_2;

import N2.j;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.Spatializer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseActivity;
import app.callbacks.DialogCancelListener;
import app.callbacks.DialogClickListener;
import app.callbacks.NotificationHelper;
import app.callbacks.PlayerControlsClickListener;
import app.callbacks.PlayerDelayedAction;
import app.callbacks.PlayerEventListener;
import app.callbacks.PlayerGestureListener;
import app.callbacks.PlayerTicker;
import app.callbacks.PlayerTitleLoader;
import app.callbacks.PlayerTouchListener;
import app.callbacks.ProgressSaveTask;
import app.callbacks.ScrubListener;
import app.callbacks.SourceOption;
import app.callbacks.ApiRequestTask;
import app.callbacks.OptionClickListener;
import app.callbacks.PlayerTextAction;
import app.callbacks.WatchListAdapter;
import app.dispatch.CallbackAdapter;

import catalog.Episode;

import com.google.android.gms.internal.ads.I9;
import com.braravio.app.MovixApp;

import app.core.ActionDispatcher;
import core.Connectivity;
import app.core.DispatchHolder;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.ResultLogger;


import org.json.JSONException;
import org.json.JSONObject;

import pip.PipHelper;

import session.SessionManager;

import app.support.AdManager;
import app.support.AdRunAfterCallback;
import app.support.AsyncRunner;
import app.support.BackgroundExecutor;
import app.support.WatchNextItem;
import app.support.WatchNextTask;

import t0.w_2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PlayerActivity extends BaseActivity {

    /**
     * Seed for autoplayCountdown in showEndScreen. tickAutoplay shows 10, 9, …, 1 one second
     * apart, and at zero it starts the next episode.
     */
    private static final int AUTOPLAY_SECONDS = 10;

    /**
     * Indices line up with RESIZE_LABELS, so entry i of one describes entry i of the other;
     * resizeModeIndex selects from both, and the two arrays must keep the same length and order.
     */
    public static final int[] RESIZE_MODES = {
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FILL
    };
    public static final String[] RESIZE_LABELS = {"Ajustar à tela", "Preencher (zoom)", "Esticar"};
    /**
     * Speed multipliers, where 1f is normal speed.
     */
    public static final float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    /**
     * One-shot flag: onResume starts playback if it is set, then always clears it.
     */
    public boolean needsResume;
    /**
     * Deadline on the SystemClock.elapsedRealtime clock, set to two seconds after
     * seekToSavedPosition runs.
     */
    public long pendingSeekMs;
    public long lastTapTime;
    public boolean introPromptVisible;
    /**
     * Set to true once playStream has taken over from the source list.
     */
    public boolean streamMode;
    /**
     * The "id" intent extra; saveProgress uses it as the watch-next item id.
     */
    public String mediaId;
    /**
     * Null before onCreate builds it and after onDestroy releases it, which is why most methods
     * check it first.
     */
    public w_2 player;
    public PlayerView playerView;
    /**
     * Taken from DeviceUtils.isTv in onCreate. It decides between the TV paths (D-pad focus,
     * watch-next updates, no ads) and the phone paths (touch gestures, picture-in-picture, ads).
     */
    public boolean isTv;
    /**
     * saveProgress does nothing while this is null.
     */
    public String showId;
    /**
     * Segment recording is skipped while this is null, and bindEpisodeList uses it to pick the
     * highlighted row.
     */
    public String episodeId;
    /**
     * Null means there is no next episode: showEndScreen and playNextEpisode return at once, and
     * saveProgress treats a finished episode as the last one.
     */
    public Episode nextEpisode;
    /**
     * Compared with SourceOption.audio using equals; it decides which slice of sources sourcesFor
     * returns.
     */
    public String selectedAudio;
    /**
     * Index into sourcesFor(selectedAudio), not into sources; tryNextSource and the audio fallback
     * move and reset it.
     */
    public int sourceIndex;
    /**
     * Allows one switch to another audio type per failure chain. tryNextSource sets it before
     * switching, so a second exhaustion goes straight to the error report.
     */
    public boolean triedFallback;
    /**
     * Last positive position read in tryNextSource before moving to another source.
     */
    public long lastPositionMs;
    public int autoplayCountdown;
    /**
     * True while the loading or error overlay is up. hideControls then leaves the overlay view
     * visible, and setScreenLocked keeps controls disabled.
     */
    public boolean overlayShown;
    /**
     * Index into RESIZE_MODES and RESIZE_LABELS.
     */
    public int resizeModeIndex;
    /**
     * While true, showControls does nothing and the back key only brings back the unlock button.
     */
    public boolean screenLocked;
    public ArrayList<Episode> episodes;
    /**
     * showControls requires it; setControlsEnabled(false) also hides the controls.
     */
    public boolean controlsEnabled;
    public View controlsView;
    public DefaultTimeBar timeBar;
    /**
     * While true, scheduleHideControls posts no auto-hide.
     */
    public boolean seeking;
    public String title;
    public Episode currentEpisode;
    public String posterUrl;
    /**
     * Read by tryNextSource to add an error code name and a cause to the failure report; it may be
     * null.
     */
    public PlaybackException lastError;

    /**
     * Every delayed action below is posted here, on the main looper. playStream and onDestroy
     * clear all of them at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Options for every audio type together, in the order they were added; sourcesFor filters this
     * list.
     */
    public final ArrayList<SourceOption> sources = new ArrayList<>();
    public float brightness = -1.0f;
    /**
     * Posted 3500 ms ahead by scheduleHideControls and removed by hideControls, so at most one
     * auto-hide is pending.
     */
    public final PlayerDelayedAction hideControlsRunnable = new PlayerDelayedAction(this, 3);
    /**
     * Removed and then posted again by showControls, so repeated calls never stack two copies.
     */
    public final PlayerTicker updateProgressRunnable = new PlayerTicker(this, 1);
    /**
     * Posted 2500 ms after showUnlockButton; each call restarts that delay.
     */
    public final PlayerDelayedAction hideUnlockRunnable = new PlayerDelayedAction(this, 4);
    /**
     * Segment reports from recordSegment wait here until saveProgress sends them and empties the
     * list.
     */
    public final ArrayList<JSONObject> pendingSegments = new ArrayList<>();
    public long savedPositionMs = -1L;
    public final PlayerDelayedAction recordIntroRunnable = new PlayerDelayedAction(this, 5);
    /**
     * The -1 values below mean "not known". isInsideSegment rejects a start below zero, and
     * isNearEnd ignores a credits start that is zero or less.
     */
    public long introStartMs = -1L;
    public long introEndMs = -1L;
    /**
     * Window used by isNearEnd when no credits start inside the duration is known: the last 15 s
     * count as near the end.
     */
    public long nearEndThresholdMs = 15000L;
    public long recapStartMs = -1L;
    public long recapEndMs = -1L;
    public long creditsStartMs = -1L;
    /**
     * Position for seekToSavedPosition; zero or less means there is nothing to jump to.
     */
    public long seekTargetMs = -1L;
    /**
     * Also returned by getProgressTask.
     */
    public final PlayerTicker segmentTicker = new PlayerTicker(this, 0);
    /**
     * Posted by tickAutoplay; playNextEpisode and playStream remove it so the countdown cannot
     * fire after the user has acted.
     */
    public final PlayerDelayedAction autoplayCountdownRunnable = new PlayerDelayedAction(this, 6);

    /** The end screen has opened itself once for this playback (PlayerTicker). */
    public boolean endScreenShown;
    /** The user closed the end screen, so it does not open itself again for this playback. */
    public boolean endScreenSuppressed;
    /** Where the last user seek of a crowd-sourced intro jump landed (see PlayerEventListener). */
    public long lastSeekPositionMs;

    /**
     * Returns silently when offline. The sign-up dialog is shown only when the context is a
     * BaseActivity. If sign-up is needed but the context is not one, the screen still starts, and
     * onCreate then shows the dialog itself.
     */
    public static void launch(Context context, String mediaId, String episodeId) {
        if (!Connectivity.isAvailable(context)) {
            return;
        }
        if (MovixApp.instance.container.needsSignUp() && context instanceof BaseActivity) {
            ((BaseActivity) context).showSignUpDialog(null, null);
            return;
        }
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("id", mediaId);
        if (episodeId != null) {
            intent.putExtra("episodio", episodeId);
        }
        context.startActivity(intent);
    }

    /**
     * True only when a valid segment is known and the position lies between start and one second
     * before end, outside picture-in-picture. Example: start 60000, end 90000 gives true from
     * 60000 up to 88999.
     */
    public static boolean isInsideSegment(PlayerActivity activity, long position, long start, long end) {
        return start >= 0L && end > start && position >= start && position < end - 1000L
                && !activity.isInPictureInPictureMode();
    }

    /**
     * Failure step. It keeps the last positive position, then tries the next source of the same
     * audio type. If there is none, it switches once to the first source with a different audio
     * type. After that it sends a failure report and shows an error.
     */
    public static void tryNextSource(PlayerActivity activity) {
        long position = activity.player.E();
        if (position > 0L) {
            activity.lastPositionMs = position;
        }
        // The pre-increment moves sourceIndex even when the list is exhausted. The audio fallback
        // resets it to 0, and playCurrentSource rejects an index past the end.
        if (++activity.sourceIndex < activity.sourcesFor(activity.selectedAudio).size()) {
            activity.playCurrentSource();
            return;
        }
        // Tenta uma vez o outro tipo de áudio antes de desistir.
        if (!activity.triedFallback) {
            // Takes the first source, in list order, whose audio differs from the current one. If
            // every source shares the current audio, the loop finds nothing and the error path
            // follows.
            for (SourceOption option : activity.sources) {
                if (!option.audio.equals(activity.selectedAudio)) {
                    activity.triedFallback = true;
                    activity.selectedAudio = option.audio;
                    activity.sourceIndex = 0;
                    activity.updateAudioLabel();
                    activity.playCurrentSource();
                    return;
                }
            }
        }
        // The report carries the on-screen title and episode texts, the source count, the TV flag,
        // SDK level and device. A JSONException only drops the remaining fields and the report is
        // still sent.
        JSONObject report = new JSONObject();
        try {
            report.put("titulo", String.valueOf(((TextView) activity.findViewById(2131362376)).getText()));
            report.put("episodio", String.valueOf(((TextView) activity.findViewById(2131362374)).getText()));
            report.put("fontes", activity.sources.size());
            report.put("tv", activity.isTv);
            report.put("android", Build.VERSION.SDK_INT);
            report.put("aparelho", Build.MANUFACTURER + " " + Build.MODEL);
            PlaybackException error = activity.lastError;
            if (error != null) {
                report.put("codigo", error.getErrorCodeName());
            }
        } catch (JSONException ignored) {}
        // Prefers the wrapped cause of the playback error when there is one, because it usually
        // names the underlying exception; with no error, the details read "sem detalhes".
        Throwable error = activity.lastError;
        Throwable cause;
        if (error != null && error.getCause() != null) {
            cause = activity.lastError.getCause();
        } else {
            cause = activity.lastError;
        }
        String details = cause != null ? cause.getClass().getSimpleName() + ": " + cause.getMessage() : "sem detalhes";
        AsyncRunner.runAsync(new app.tasks.PlayerRequestTask(details, 8, report), new ResultLogger(19));
        // The PlayerDelayedAction given here is the retry action passed on to the base
        // showErrorMessage.
        activity.showErrorMessage("Não foi possível reproduzir este vídeo. Tente de novo em alguns minutos.",
                new PlayerDelayedAction(activity, 2));
    }

    public final void hideSettings() {
        findViewById(2131362360).setVisibility(View.GONE);
    }

    public final boolean isControlsVisible() {
        View controls = this.controlsView;
        return controls != null && controls.getVisibility() == View.VISIBLE;
    }

    /**
     * Records a credits mark only when between 5 s and 10 min remain and at least 60% has played.
     * Example: duration 2,400,000 and position 2,280,000 leave 120,000, and 60% is 1,440,000, so a
     * "creditos" segment starts at 2,280,000 with no end.
     */
    public final void recordCreditsIfAtEnd() {
        if (player != null && episodeId != null) {
            long duration = player.J();
            long position = player.E();
            long remaining = duration - position;
            // Só registra créditos se faltarem entre 5 s e 10 min e já tiver passado de 60% do episódio.
            if (duration > 0L && remaining >= 5000L && remaining <= 600000L && position >= duration * 6L / 10L) {
                recordSegment(position, -1L, "creditos");
            }
        }
    }

    /**
     * Skipped on TV, below API 26 and without a player. If the system refuses with
     * IllegalStateException, the user sees a toast instead of a crash.
     */
    public final void enterPictureInPicture() {
        if (!isTv && Build.VERSION.SDK_INT >= 26 && player != null) {
            try {
                PipHelper.enterPictureInPicture(this, buildPipParams());
            } catch (IllegalStateException ignored) {
                DeviceUtils.toast(this, "Este aparelho não permite assistir em janela.");
            }
        }
    }

    public final boolean hasAudioType(String audio) {
        for (SourceOption option : sources) {
            if (option.audio.equals(audio)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any pending auto-hide first, so a later timer cannot act on controls that were just
     * hidden. Focus returns to the player view.
     */
    public final void hideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        View controls = this.controlsView;
        if (controls != null) {
            controls.setVisibility(View.GONE);
        }
        if (!overlayShown) {
            findViewById(2131362377).setVisibility(View.GONE);
        }
        playerView.requestFocus();
    }

    /**
     * A known credits start inside the duration wins: for example, credits at 2,300,000 of
     * 2,400,000 make 2,300,000 and later count. Otherwise the last nearEndThresholdMs count, so
     * with the default 15000 and a 2,400,000 duration, 2,385,000 and later do. A zero duration is
     * never near the end.
     */
    public final boolean isNearEnd(long position, long duration) {
        long creditsStart = creditsStartMs;
        if (creditsStart > 0L && creditsStart < duration) {
            return position >= creditsStart;
        }
        return duration > 0L && duration - position <= nearEndThresholdMs;
    }

    /**
     * Drops every pending handler action, including the countdown and the progress ticker, and
     * hides the view that showEndScreen opens. It then stops the player, shows loading and asks
     * for the stream asynchronously; DispatchHolder receives the result together with providerUrl.
     */
    public final void playStream(String providerUrl) {
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(autoplayCountdownRunnable);
        streamMode = true;
        findViewById(2131362352).setVisibility(View.GONE);
        // Para o player e limpa as legendas antes de buscar a nova fonte.
        w_2 exoPlayer = player;
        exoPlayer.g0();
        exoPlayer.stop();
        showLoading();
        AsyncRunner.runAsync(new app.tasks.PlayerRequestTask(this, 7, providerUrl), new DispatchHolder(this, providerUrl, 18));
    }

    /**
     * Builds the picture-in-picture parameters from the current video size. With no player, or an
     * unknown size, no aspect ratio is set.
     */
    public final PictureInPictureParams buildPipParams() {
        PictureInPictureParams.Builder builder = NotificationHelper.createPictureInPictureBuilder();
        w_2 exoPlayer = player;
        VideoSize videoSize;
        if (exoPlayer != null) {
            exoPlayer.g0();
            videoSize = exoPlayer.getVideoSize();
        } else {
            videoSize = VideoSize.UNKNOWN;
        }
        int width = videoSize.width;
        if (width > 0) {
            int height = videoSize.height;
            if (height > 0) {
                // Clamped to 0.42–2.39, the range Android accepts for picture-in-picture. Example:
                // 1920x1080 gives 1.7778, sent as 1778/1000; 500x2000 gives 0.25, raised to 0.42,
                // sent as 420/1000.
                float aspectRatio = Math.max(0.42f, Math.min(2.39f, (float) width / height));
                PipHelper.setAspectRatio(builder, new Rational(Math.round(aspectRatio * 1000.0f), 1000));
            }
        }
        // On API 31 and later, auto-enter follows player.i() at the moment the parameters are
        // built. onUserLeaveHint handles older versions.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setAutoEnterEnabled(player != null && player.i());
        }
        return builder.build();
    }

    /**
     * Plays the entry at sourceIndex for the current audio type. A URL that needs no resolving
     * plays at once. Otherwise a CallbackAdapter resolves it asynchronously, and a
     * SourceProbeCallback gets this activity plus the index and audio captured when the request
     * started.
     */
    public final void playCurrentSource() {
        ArrayList<SourceOption> options = sourcesFor(this.selectedAudio);
        // Reached when the list for the current audio is empty or already used up.
        if (this.sourceIndex >= options.size()) {
            showErrorMessage("Não foi possível reproduzir este vídeo. Tente de novo em alguns minutos.",
                    new PlayerDelayedAction(this, 1));
            return;
        }
        SourceOption option = options.get(this.sourceIndex);
        if (!option.needsResolve) {
            playUrl(option.url);
            return;
        }
        int index = this.sourceIndex;
        String audio = this.selectedAudio;
        CallbackAdapter resolveTask = new CallbackAdapter(option, 23);
        SourceProbeCallback callback = new SourceProbeCallback();
        callback.player = this;
        callback.sourceIndex = index;
        callback.audio = audio;
        AsyncRunner.runAsync(resolveTask, callback);
    }

    /**
     * Leaves the current episode: it records credits if the end screen is not showing, stops the
     * countdown, saves progress and pauses. It then loads the next episode, on TV after an API
     * request and on phones possibly after an offer to watch an ad.
     */
    public final void playNextEpisode() {
        // Stays 0 in the dialog text if the ad config has become null by the time it is read
        // again.
        int hoursWithoutAds = 0;
        if (nextEpisode == null) {
            return;
        }
        if (findViewById(2131362352).getVisibility() != View.VISIBLE) {
            recordCreditsIfAtEnd();
        }
        handler.removeCallbacks(autoplayCountdownRunnable);
        findViewById(2131362352).setVisibility(View.GONE);
        // Counts as completed when the position plus 2 s is near the end. Example: duration
        // 2,400,000, position 2,384,000: 2,386,000 falls inside the 15 s window, so progress is
        // saved as finished.
        saveProgress(player != null && player.J() > 0L && isNearEnd(player.E() + 2000L, player.J()));
        String nextId = nextEpisode.id;
        if (player != null) {
            player.k();
        }
        if (isTv) {
            PlayerTextAction loader = new PlayerTextAction(this, nextId, 2);
            AsyncRunner.runAsync(new ApiRequestTask(16), new ActionDispatcher(this, loader, 21, false));
        } else {
            PlayerTextAction loader = new PlayerTextAction(this, nextId, 3);
            JSONObject config = AdManager.getAdsConfig(this);
            SessionManager session = MovixApp.instance.container;
            // With the default 30 minutes, at least 1,800,000 ms must pass since the stored
            // "last_interstitial_at" time. A missing config yields 0, but the check below also
            // requires a config.
            long intervalMinutes = config != null ? config.optLong("intersticialMinutos", 30L) : 0L;
            boolean intervalPassed = System.currentTimeMillis()
                    - ((SharedPreferences) session.prefs).getLong("last_interstitial_at", 0L) >= intervalMinutes * 60000L;
            if (AdManager.getAdsConfig(this) != null && !AdManager.isAdFree() && AdManager.adsInitialized.get()
                    && AdManager.rewardedAd != null && intervalPassed) {
                long now = System.currentTimeMillis();
                ((SharedPreferences) session.prefs).edit().putLong("last_interstitial_at", now).apply();
                JSONObject adConfig = AdManager.getAdsConfig(this);
                if (adConfig != null) {
                    hoursWithoutAds = adConfig.optInt("horasSemAnuncio", 2);
                }
                // Singular "hora" only when the value is exactly 1; 2 gives "horas".
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this)
                        .setTitle("Fique " + hoursWithoutAds + (hoursWithoutAds == 1 ? " hora" : " horas") + " sem anúncios");
                String message = "Assista a um anúncio curto antes do próximo episódio e não veja mais anúncios por "
                        + hoursWithoutAds + (hoursWithoutAds == 1 ? " hora." : " horas.");
                dialog.setMessage(message);
                // The positive, negative and cancel handlers all get the same loader, so the next
                // episode loads whichever way the dialog closes.
                dialog.setPositiveButton("Assistir", new OptionClickListener(this, loader, 1));
                dialog.setNegativeButton("Pular", new DialogClickListener(loader, 5));
                DialogCancelListener cancelListener = new DialogCancelListener(loader, 2);
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            } else {
                loader.run();
            }
        }
    }

    public final void playUrl(String url) {
        // Troca a fila do player por um único item, prepara e começa a tocar.
        w_2 exoPlayer = player;
        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.g0();
        exoPlayer.setMediaItem(mediaItem);
        player.S();
        w_2 current = player;
        current.g0();
        current.play();
        // Focus goes back to the player view after each new source starts.
        playerView.requestFocus();
    }

    /**
     * Queues a segment report only while the duration is known and an episode id is set. Times are
     * sent in whole seconds, rounded down: 83,750 ms becomes 83. A negative endMs leaves out
     * "ate".
     */
    public final void recordSegment(long startMs, long endMs, String type) {
        w_2 exoPlayer = player;
        long episodeDuration;
        if (exoPlayer != null) {
            episodeDuration = exoPlayer.J();
        } else {
            episodeDuration = 0L;
        }
        if (episodeDuration > 0L && episodeId != null) {
            try {
                JSONObject json = new JSONObject()
                        .put("episodeId", episodeId)
                        .put("tipo", type)
                        .put("de", startMs / 1000L)
                        .put("duracao", episodeDuration / 1000L);
                if (endMs >= 0L) {
                    json.put("ate", endMs / 1000L);
                }
                pendingSegments.add(json);
            } catch (JSONException ignored) {}
        }
    }

    /**
     * The highlighted row is the last episode whose id matches episodeId, or row 0 if none
     * matches. Scrolling happens now, and the RowFocusTask is posted so it runs after the list
     * lays out.
     */
    public final void bindEpisodeList() {
        RecyclerView list = (RecyclerView) findViewById(2131362359);
        int selected = 0;
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).id.equals(episodeId)) {
                selected = i;
            }
        }
        list.setAdapter(new WatchListAdapter(episodes, episodeId, new PlayerTitleLoader(this)));
        list.scrollToPosition(selected);
        list.post(new app.navigation.RowFocusTask(list, selected, 4));
    }

    /**
     * Saves only when there is a player, a showId and a known duration, and either the episode is
     * completed or at least 5 s have played. Example: position 3000 with completed false saves
     * nothing, and queued segments stay for a later call. Completed saves use the full duration as
     * the position.
     */
    public final void saveProgress(boolean completed) {
        w_2 exoPlayer = player;
        if (exoPlayer != null && this.showId != null) {
            long duration = exoPlayer.J();
            long positionMs;
            if (completed) {
                positionMs = duration;
            } else {
                positionMs = player.E();
            }
            if (duration > 0L && (completed || positionMs >= 5000L)) {
                if (isTv && mediaId != null && title != null) {
                    // On TV, a finished episode with no next one goes to WatchNextTask mode 2 with
                    // just the media id. Otherwise an item is built that points at the next
                    // episode when finished, or at the current one when not.
                    boolean finished = completed || (duration > 0L && isNearEnd(positionMs, duration));
                    if (finished && this.nextEpisode == null) {
                        String id = mediaId;
                        if (Build.VERSION.SDK_INT >= 26 && DeviceUtils.isTv(this) && id != null) {
                            Context applicationContext = getApplicationContext();
                            BackgroundExecutor.executor.execute(new WatchNextTask(applicationContext, 2, id));
                        }
                    } else {
                        WatchNextItem updateRequest = new WatchNextItem();
                        updateRequest.id = mediaId;
                        updateRequest.title = title;
                        Episode current = finished ? this.nextEpisode : currentEpisode;
                        if (current != null) {
                            updateRequest.episodeId = current.id;
                            updateRequest.episodeTitle = current.label() + " \u00b7 " + current.title();
                            updateRequest.seasonNumber = current.season;
                            updateRequest.episodeNumber = current.number;
                        }
                        Episode next;
                        String imageUrl;
                        // Uses the next episode's still image only when finished and that image
                        // exists; every other case falls back to posterUrl.
                        if (!finished || (next = this.nextEpisode) == null || (imageUrl = next.stillUrl) == null) {
                            imageUrl = posterUrl;
                        }
                        updateRequest.posterUrl = imageUrl;
                        updateRequest.positionMillis = positionMs;
                        updateRequest.durationMillis = duration;
                        updateRequest.watched = finished;
                        if (Build.VERSION.SDK_INT >= 26 && DeviceUtils.isTv(this) && updateRequest.id != null) {
                            Context applicationContext = getApplicationContext();
                            BackgroundExecutor.executor.execute(new WatchNextTask(applicationContext, 1, updateRequest));
                        }
                    }
                }
                String sid = this.showId;
                String eid = this.episodeId;
                // Copies then clears the queue, so each batch goes to one ProgressSaveTask, and
                // segments recorded while it runs wait for the next save.
                ArrayList<JSONObject> segments = new ArrayList<>(pendingSegments);
                pendingSegments.clear();
                AsyncRunner.runAsync(new ProgressSaveTask(sid, eid, positionMs, duration, completed, segments),
                        new ResultLogger(18));
            }
        }
    }

    /**
     * Restarts the 3500 ms auto-hide timer. The timer is only posted while player.K() is true and
     * seeking is false.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        if (player != null && player.K() && !seeking) {
            handler.postDelayed(hideControlsRunnable, 3500L);
        }
    }

    /**
     * Ignored until onCreate has set playerView. Disabling also hides the controls at once.
     */
    public final void setControlsEnabled(boolean enabled) {
        if (playerView == null) {
            return;
        }
        if (!enabled) {
            hideControls();
        }
        this.controlsEnabled = enabled;
    }

    /**
     * Applies lock and unlock. The overlay view is hidden in both cases. Controls stay disabled
     * while a loading or error overlay is up. Locking closes settings and shows the unlock button;
     * unlocking cancels its timer, hides it and brings the controls back.
     */
    public final void setScreenLocked(boolean locked) {
        this.screenLocked = locked;
        hideControls();
        setControlsEnabled(!overlayShown);
        findViewById(2131362377).setVisibility(View.GONE);
        if (locked) {
            hideSettings();
            showUnlockButton();
            DeviceUtils.toast(this, "Tela travada. Toque no cadeado para destravar.");
        } else {
            handler.removeCallbacks(hideUnlockRunnable);
            findViewById(2131362378).setVisibility(View.GONE);
            showControls();
        }
    }

    /**
     * Does nothing while controls are disabled, the screen is locked, in picture-in-picture or
     * without a player. On TV, focus moves to the play/pause button only when the controls were
     * hidden before, so a repeat call does not steal focus from another control.
     */
    public final void showControls() {
        if (controlsEnabled && !screenLocked && !isInPictureInPictureMode() && player != null) {
            boolean wasVisible = isControlsVisible();
            controlsView.setVisibility(View.VISIBLE);
            View overlay = findViewById(2131362377);
            overlay.setVisibility(View.VISIBLE);
            overlay.bringToFront();
            if (!wasVisible && isTv) {
                findViewById(2131362366).requestFocus();
            }
            updatePlayPauseButton(player.K());
            // Removing before posting keeps a single progress ticker running however often the
            // controls are shown.
            handler.removeCallbacks(updateProgressRunnable);
            handler.post(updateProgressRunnable);
            scheduleHideControls();
        }
    }

    /**
     * With "autoplay_next" on (default true) in picture-in-picture, the next episode starts at
     * once with no end screen. Otherwise the end screen opens with focus on one of its buttons,
     * and either the countdown starts or a static next-episode line is shown.
     */
    public final void showEndScreen() {
        if (nextEpisode == null) {
            return;
        }
        SessionManager session = MovixApp.instance.container;
        if (((SharedPreferences) session.prefs).getBoolean("autoplay_next", true) && isInPictureInPictureMode()) {
            playNextEpisode();
            return;
        }
        View endScreen = findViewById(2131362352);
        TextView closeButton = (TextView) findViewById(2131362353);
        closeButton.setText(player != null && player.i() ? "Ver créditos" : "Fechar");
        endScreen.setVisibility(View.VISIBLE);
        endScreen.bringToFront();
        findViewById(2131362354).requestFocus();
        if (((SharedPreferences) session.prefs).getBoolean("autoplay_next", true)) {
            autoplayCountdown = AUTOPLAY_SECONDS;
            tickAutoplay();
        } else {
            ((TextView) findViewById(2131362355))
                    .setText("Próximo: " + nextEpisode.label() + " \u00b7 " + nextEpisode.title());
        }
    }

    /**
     * Shows the unlock panel for 2500 ms; calling again while it is visible restarts that delay.
     */
    public final void showUnlockButton() {
        View unlockPanel = findViewById(2131362378);
        unlockPanel.setVisibility(View.VISIBLE);
        unlockPanel.bringToFront();
        handler.removeCallbacks(hideUnlockRunnable);
        handler.postDelayed(hideUnlockRunnable, 2500L);
    }

    /**
     * Needs a positive seekTargetMs. It sets pendingSeekMs two seconds ahead, seeks the player and
     * hides the resume chip that dispatchKeyEvent checks.
     */
    public final void seekToSavedPosition() {
        if (player != null && seekTargetMs > 0L) {
            pendingSeekMs = SystemClock.elapsedRealtime() + 2000L;
            player.o(5, seekTargetMs);
            findViewById(2131362372).setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list on each call, keeping the order of sources. It is empty when no option
     * matches, which playCurrentSource treats as exhausted.
     */
    public final ArrayList<SourceOption> sourcesFor(String audio) {
        ArrayList<SourceOption> result = new ArrayList<>();
        for (SourceOption option : sources) {
            if (option.audio.equals(audio)) {
                result.add(option);
            }
        }
        return result;
    }

    /**
     * Relies on nextEpisode being non-null, which showEndScreen checks first. Each call shows the
     * current count, decrements it and posts the runnable one second ahead. After the call that
     * shows 1, the count is 0, so the next call starts the episode.
     */
    public final void tickAutoplay() {
        if (autoplayCountdown <= 0) {
            playNextEpisode();
            return;
        }
        ((TextView) findViewById(2131362355)).setText(nextEpisode.label() + " \u00b7 " + nextEpisode.title()
                + "\nComeça em " + autoplayCountdown + " s");
        autoplayCountdown--;
        handler.postDelayed(autoplayCountdownRunnable, 1000L);
    }

    /**
     * The label is visible only when both "DUBBED" and "SUBTITLED" sources exist, because only
     * then can the audio be switched.
     */
    public final void updateAudioLabel() {
        TextView label = (TextView) findViewById(2131362348);
        label.setVisibility(hasAudioType("DUBBED") && hasAudioType("SUBTITLED") ? View.VISIBLE : View.GONE);
        label.setText("Áudio: ".concat(Episode.audioLabel(selectedAudio)));
    }

    /**
     * Sets the icon and the accessibility text from playing. The auto-hide timer restarts only
     * while the controls are visible, so a hidden bar is never scheduled.
     */
    public final void updatePlayPauseButton(boolean playing) {
        ImageButton button = (ImageButton) findViewById(2131362366);
        button.setImageResource(playing ? 2131231030 : 2131231033);
        button.setContentDescription(playing ? "Pausar" : "Continuar");
        if (isControlsVisible()) {
            scheduleHideControls();
        }
    }

    /**
     * Handles keys in order. Back first closes settings, and if the screen is locked it brings
     * back the unlock button. Center or enter jumps to the saved position while the resume chip
     * shows. With controls hidden and no end screen or settings open, left and right call l() and
     * m(), and center or enter toggles playback. All other keys, and every key while controls are
     * visible, go to the default handling so focused views get them.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean settingsVisible = findViewById(2131362360).getVisibility() == View.VISIBLE;
        if (down && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (settingsVisible) {
                hideSettings();
                return true;
            }
            if (screenLocked) {
                showUnlockButton();
                return true;
            }
        }
        boolean endScreenVisible = findViewById(2131362352).getVisibility() == View.VISIBLE;
        View resumeChip = findViewById(2131362372);
        if (down && !settingsVisible && !isControlsVisible() && resumeChip.getVisibility() == View.VISIBLE
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            seekToSavedPosition();
            return true;
        }
        if (player != null && !endScreenVisible && !settingsVisible && down && !isControlsVisible()) {
            int keyCode = event.getKeyCode();
            // Enter skips the switch and goes straight to the toggle below, as center does.
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        player.l();
                        showControls();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        player.m();
                        showControls();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
            if (player.i()) {
                player.k();
            } else {
                w_2 exoPlayer = player;
                exoPlayer.g0();
                exoPlayer.play();
            }
            showControls();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the screen and player, then starts loading content. The network check runs after the
     * layout is set, and an offline start simply finishes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Esconde as barras do sistema em modo imersivo.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        mediaId = getIntent().getStringExtra("id");
        isTv = DeviceUtils.isTv(this);
        if (!Connectivity.isAvailable(this)) {
            finish();
            return;
        }

        playerView = (PlayerView) findViewById(2131362379);
        // Seek steps and the time bar's key step are all 10 s, so buttons, D-pad and scrubbing
        // move by the same amount.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000L)
                .setSeekForwardIncrementMs(10000L);
        w_2 exoPlayer = player = new w_2(builder);
        playerView.setPlayer(exoPlayer);
        playerView.setKeepScreenOn(true);

        controlsView = findViewById(2131362351);
        (this.timeBar = (DefaultTimeBar) findViewById(2131362375)).setKeyTimeIncrement(10000L);

        findViewById(2131362366).setOnClickListener(new PlayerControlsClickListener(this, 13));
        findViewById(2131362369).setOnClickListener(new PlayerControlsClickListener(this, 14));
        findViewById(2131362361).setOnClickListener(new PlayerControlsClickListener(this, 15));
        findViewById(2131362373).setOnClickListener(new PlayerControlsClickListener(this, 16));
        timeBar.addListener(new ScrubListener(this));
        player.addListener(new PlayerEventListener(this));
        findViewById(2131362505).setBackgroundColor(0xe6000000);
        findViewById(2131362349).setOnClickListener(new PlayerControlsClickListener(this, 0));
        findViewById(2131362348).setOnClickListener(new PlayerControlsClickListener(this, 4));
        findViewById(2131362364).setOnClickListener(new PlayerControlsClickListener(this, 5));
        findViewById(2131362354).setOnClickListener(new PlayerControlsClickListener(this, 6));
        findViewById(2131362353).setOnClickListener(new PlayerControlsClickListener(this, 7));
        findViewById(2131362372).setOnClickListener(new PlayerControlsClickListener(this, 8));
        findViewById(2131362368).setOnClickListener(new PlayerControlsClickListener(this, 9));
        findViewById(2131362357).setOnClickListener(new PlayerControlsClickListener(this, 10));
        findViewById(2131362358).setOnClickListener(new PlayerControlsClickListener(this, 11));
        findViewById(2131362363).setOnClickListener(new PlayerControlsClickListener(this, 12));
        findViewById(2131362378).setOnClickListener(new PlayerControlsClickListener(this, 1));
        findViewById(2131362365).setOnClickListener(new PlayerControlsClickListener(this, 2));
        findViewById(2131362350).setOnClickListener(new PlayerControlsClickListener(this, 3));
        // The capture button shows only on phones with "capture_allowed" on (default true).
        findViewById(2131362350).setVisibility(
                !isTv && ((SharedPreferences) MovixApp.instance.container.prefs).getBoolean("capture_allowed", true)
                        ? View.VISIBLE : View.GONE);
        findViewById(2131362363).setVisibility(isTv ? View.GONE : View.VISIBLE);
        // Same conditions as enterPictureInPicture, so the button is hidden wherever that method
        // would do nothing.
        findViewById(2131362365).setVisibility((!isTv && Build.VERSION.SDK_INT >= 26)
                ? View.VISIBLE : View.GONE);

        ((RecyclerView) findViewById(2131362359)).setLayoutManager(new LinearLayoutManager(this));

        // Touch gestures are set up only on phones. Edge margin and swipe threshold are 48 dp and
        // 72 dp converted to pixels for this device.
        if (!isTv) {
            // Gestos de toque no player (volume e demais ajustes).
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            TextView gestureLabel = (TextView) findViewById(2131362362);
            int edgeMarginPx = DeviceUtils.dp(this, 48);
            int swipeThresholdPx = DeviceUtils.dp(this, 72);
            GestureDetector gestures = new GestureDetector(this,
                    new PlayerGestureListener(this, audio, edgeMarginPx, swipeThresholdPx, gestureLabel, maxVolume));
            playerView.setOnTouchListener(new PlayerTouchListener(this, gestures, gestureLabel));
        }

        // Loading waits behind the sign-up dialog; the PlayerDelayedAction given to it is its
        // follow-up action.
        if (MovixApp.instance.container.needsSignUp()) {
            showSignUpDialog(null, new PlayerDelayedAction(this, 0));
            return;
        }
        String episode = getIntent().getStringExtra("episodio");
        if (isTv) {
            PlayerTextAction loader = new PlayerTextAction(this, episode, 0);
            AsyncRunner.runAsync(new ApiRequestTask(16), new ActionDispatcher(this, loader, 21, false));
        } else {
            PlayerTextAction loader = new PlayerTextAction(this, episode, 1);
            JSONObject config = AdManager.getAdsConfig(this);
            O2.a interstitial = AdManager.interstitialAd;
            SessionManager session = MovixApp.instance.container;
            long intervalMinutes = config != null ? config.optLong("intersticialMinutos", 30L) : 0L;
            boolean intervalPassed = System.currentTimeMillis()
                    - ((SharedPreferences) session.prefs).getLong("last_interstitial_at", 0L) >= intervalMinutes * 60000L;
            // Same gate as in playNextEpisode, but it checks the stored interstitial ad instead.
            if (AdManager.getAdsConfig(this) != null && !AdManager.isAdFree() && AdManager.adsInitialized.get()
                    && interstitial != null && intervalPassed) {
                // Cleared before showing, so the same ad object is never shown twice.
                AdManager.interstitialAd = null;
                long now = System.currentTimeMillis();
                ((SharedPreferences) session.prefs).edit().putLong("last_interstitial_at", now).apply();
                AdRunAfterCallback adCallback = new AdRunAfterCallback(loader, this);
                I9 ad = (I9) interstitial;
                // Wraps the loader in an AdRunAfterCallback and registers it on the ad before it
                // is shown. A RemoteException is only logged, and the ad is still shown.
                try {
                    K_2 remoteListener = ad.c;
                    if (remoteListener != null) {
                        remoteListener.q0(new J2.s_2(adCallback));
                    }
                } catch (RemoteException e) {
                    j.k("#007 Could not call remote method.", e);
                }
                interstitial.b(this);
            } else {
                loader.run();
            }
        }
    }

    /**
     * Clears all handler actions before releasing the player, so none runs against it. The null
     * player then makes later null checks skip it.
     */
    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        w_2 exoPlayer = player;
        if (exoPlayer != null) {
            // Libera o player e os recursos associados a ele.
            exoPlayer.g0();
            exoPlayer.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * In picture-in-picture the video keeps playing and nothing is saved. When finishing, credits
     * are recorded before the save so that segment goes out in the same batch.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (isInPictureInPictureMode()) {
            return;
        }
        if (isFinishing()) {
            recordCreditsIfAtEnd();
        }
        if (player != null) {
            player.k();
        }
        saveProgress(false);
    }

    /**
     * Entering picture-in-picture hides the controls, overlay, unlock panel and settings; leaving
     * it restores none of them.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPictureInPicture, newConfig);
        if (inPictureInPicture) {
            hideControls();
            findViewById(2131362377).setVisibility(View.GONE);
            findViewById(2131362378).setVisibility(View.GONE);
            hideSettings();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsResume) {
            w_2 exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.g0();
                exoPlayer.play();
            }
        }
        needsResume = false;
    }

    /**
     * Runs even after a picture-in-picture session, so closing the small window still pauses and
     * saves.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (player != null) {
            player.k();
        }
        saveProgress(false);
    }

    /**
     * Below API 31 this enters picture-in-picture by hand when leaving the app, if player.i() is
     * true; newer versions use the auto-enter flag from buildPipParams.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT < 31) {
            if (player != null && player.i()) {
                enterPictureInPicture();
            }
        }
    }

    /**
     * overlayShown is cleared before controls are enabled and hidden, so hideControls also hides
     * the overlay view.
     */
    @Override
    public final void hideLoading() {
        overlayShown = false;
        super.hideLoading();
        setControlsEnabled(true);
        hideControls();
    }

    /**
     * Disabling first hides the controls. Only then is the overlay marked and raised above the
     * player.
     */
    @Override
    public final void showLoading() {
        setControlsEnabled(false);
        super.showLoading();
        overlayShown = true;
        View overlay = findViewById(2131362377);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    /**
     * Same ordering as showLoading, so the error stays on top with controls disabled until
     * hideLoading runs.
     */
    @Override
    public final void showErrorMessage(String message, Runnable onRetry) {
        setControlsEnabled(false);
        super.showErrorMessage(message, onRetry);
        overlayShown = true;
        View overlay = findViewById(2131362377);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    /** Every id this screen's code looks up is in its layout (DispatchHolder, in Kotlin, uses the view as found). */
    @androidx.annotation.NonNull
    @Override
    public final <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    // Kotlin (DispatchHolder) reads and writes these as properties.

    public final String getTitleId() {
        return showId;
    }

    public final void setTitleId(String titleId) {
        showId = titleId;
    }

    public final String getTitleText() {
        return title;
    }

    public final void setTitleText(String titleText) {
        title = titleText;
    }

    public final Episode getEpisode() {
        return currentEpisode;
    }

    public final void setEpisode(Episode episode) {
        currentEpisode = episode;
    }

    public final String getImageUrl() {
        return posterUrl;
    }

    public final void setImageUrl(String imageUrl) {
        posterUrl = imageUrl;
    }

    /**
     * Exposes triedFallback under the property name retrying.
     */
    public final boolean getRetrying() {
        return triedFallback;
    }

    public final void setRetrying(boolean retrying) {
        triedFallback = retrying;
    }

    /**
     * Exposes lastPositionMs under the property name startPositionMs.
     */
    public final long getStartPositionMs() {
        return lastPositionMs;
    }

    public final void setStartPositionMs(long startPositionMs) {
        lastPositionMs = startPositionMs;
    }

    public final long getCreditsDurationMs() {
        return nearEndThresholdMs;
    }

    /**
     * Writes nearEndThresholdMs, so it changes the window isNearEnd uses when no credits start is
     * known.
     */
    public final void setCreditsDurationMs(long creditsDurationMs) {
        nearEndThresholdMs = creditsDurationMs;
    }

    public final boolean getIntroHandled() {
        return endScreenShown;
    }

    /**
     * Writes endScreenShown under the property name introHandled.
     */
    public final void setIntroHandled(boolean handled) {
        endScreenShown = handled;
    }

    public final boolean getCreditsHandled() {
        return endScreenSuppressed;
    }

    /**
     * Writes endScreenSuppressed under the property name creditsHandled.
     */
    public final void setCreditsHandled(boolean handled) {
        endScreenSuppressed = handled;
    }

    /**
     * Returns segmentTicker, the PlayerTicker built with argument 0, not updateProgressRunnable.
     */
    public final PlayerTicker getProgressTask() {
        return segmentTicker;
    }
}
