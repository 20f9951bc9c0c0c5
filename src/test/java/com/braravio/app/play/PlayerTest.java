/*
 * Plays a short sample video through PlayerActivity under Robolectric and checks both what the
 * player shows and what reaches the server. That covers progress, intro times, failure reports,
 * ads and TV ad requests. Robolectric has no media stack, so each test first registers
 * pass-through H.264 and AAC decoders. It also runs with ClockedAudioTrack, which counts audio as
 * played no faster than the looper clock moves. playUntil advances the main looper in step with
 * wall-clock time, so ExoPlayer's playback thread and the UI move together. Every PlayerActivity a
 * test opens goes through opened() into players. releasePlayers frees their ExoPlayer instances
 * after the test, and playUntil uses the last one to describe a timeout.
 */
package com.braravio.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.support.AdManager;

import com.braravio.app.AppTest;
import com.braravio.app.R;
import com.braravio.app.ui.DetailsActivity;
import com.braravio.app.ui.LoginActivity;
import com.braravio.app.ui.PlayerActivity;
import com.google.android.gms.internal.ads.I9;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** Play (job 18): the player on the sample video (H.264 + AAC, 3 s) served by the stand-in server. */
@Config(shadows = PlayerTest.ClockedAudioTrack.class)
public class PlayerTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this list holds only the current test's
     * players.
     */
    private final List<PlayerActivity> players = new ArrayList<>();

    /**
     * The device's audio output: Robolectric's AudioTrack counts every written frame as played at once, so the video
     * would run as fast as it decodes; here it plays at most as fast as the app's clock runs.
     */
    @Implements(AudioTrack.class)
    public static class ClockedAudioTrack extends ShadowAudioTrack {
        /**
         * The AudioTrack this shadow stands behind, read for its play state and sample rate.
         */
        @RealObject
        private AudioTrack track;
        /**
         * Frames counted as played so far, kept as a double so the fractions from short intervals
         * are not lost between calls.
         */
        private double played;
        /**
         * Uptime of the previous call. -1 means none yet, so the first call only records the time.
         */
        private long last = -1;

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            // Example: a 44,100 Hz track playing for 20 ms between calls gains 20 × 44,100 / 1000
            // = 882 frames.
            long now = SystemClock.uptimeMillis();
            // Time only counts while the track plays. last is still updated below, so a pause is
            // not credited on resume.
            if (last >= 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                played += (now - last) * track.getSampleRate() / 1000.0;
            }
            last = now;
            // The parent counts every frame written as played. Capping at that keeps playback from
            // running ahead of the audio actually written.
            played = Math.min(played, super.getPlaybackHeadPosition());
            // The cast drops the fraction only from the returned value; played keeps it.
            return (int) played;
        }
    }

    @Before
    public void decoders() {
        // Runs before each test, since the decoders are not there by default.
        installDecoders();
    }

    /**
     * The device's decoders for the sample video: Robolectric's stand-in codecs (audio decodes to silence). Whatever
     * plays the sample video on Robolectric calls this (with ClockedAudioTrack as a shadow).
     */
    public static void installDecoders() {
        MediaCodecUtil.clearDecoderInfoCache(); // media3 keeps what an earlier test (without decoders) found
        // The two formats the sample video uses.
        decoder("video/avc");
        decoder("audio/mp4a-latm");
    }

    /**
     * Registers a shadow codec for the MIME type and lists it in the codec list under that name,
     * so media3's decoder lookup finds it.
     */
    private static void decoder(String mime) {
        boolean audio = mime.startsWith("audio");
        // Input and output buffers of 100,000 bytes each; the lambda turns each input buffer into
        // output.
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> {
            if (audio) {
                // Marks the whole input as consumed, so the codec treats the frame as used.
                in.position(in.limit());
                out.put(new byte[2048]); // one AAC frame: 1024 mono 16-bit samples
            } else {
                // Video frames pass through unchanged.
                out.put(in);
            }
        }));
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        // Only the video decoder advertises a color format, YUV 4:2:0 flexible.
        if (!audio) {
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime).setIsEncoder(false)
                .setCapabilities(capabilities.build()).build());
    }

    private void playUntil(String what, Condition condition) {
        // Uses this test's own players for the timeout message.
        playUntil(what, condition, players);
    }

    /** Like waitUntil, but the app's clock keeps pace with real time (as the player's own clock does): the video plays. */
    public static void playUntil(String what, Condition condition, List<PlayerActivity> players) {
        // Real time is measured from here. done is how much of it the looper has already been
        // advanced by.
        long start = System.nanoTime();
        long done = 0;
        // Gives up after 60,000 ms of real time.
        while (done < 60_000) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure.
                throw new AssertionError(e);
            }
            long now = (System.nanoTime() - start) / 1_000_000;
            // Advances the looper by the real time since the last step. Example: if 13 ms have
            // passed and done is 0, it idles 13 ms and done becomes 13.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
            // Checked after each step, so the loop returns as soon as the condition holds.
            if (condition.check()) {
                return;
            }
        }
        // On timeout, the last opened player's state, position and error go into the failure
        // message.
        ExoPlayer last = players.isEmpty() ? null : players.get(players.size() - 1).player.exoPlayer;
        fail("timed out waiting until " + what + (last == null ? "" : " (state " + last.getPlaybackState() + " at "
                + last.getCurrentPosition() + " ms, error " + last.getPlayerError() + ")"));
    }

    /** The players a test opened end with it, so no playback thread of one test runs into the next. */
    @After
    public void releasePlayers() {
        for (PlayerActivity p : players) {
            // Activities whose player was never created are skipped.
            if (p.player != null) {
                p.player.exoPlayer.release();
            }
        }
    }

    public static boolean playing(PlayerActivity p) {
        // A null player counts as not playing. Both STATE_READY and isPlaying are required.
        return p.player != null && p.player.exoPlayer.getPlaybackState() == Player.STATE_READY && p.player.exoPlayer.isPlaying();
    }

    private static String text(PlayerActivity p, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) p.findViewById(id)).getText());
    }

    /**
     * ScreenTest's helper is package-private in another package. This one also waits for what
     * playing needs, a click listener on the play button.
     */
    private static DetailsActivity details(String id) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id)).setup().get();
        waitUntil("details loads", () -> details.findViewById(R.id.details_play).hasOnClickListeners());
        return details;
    }

    /** The player as PlayerActivity.launch opens it (from Home, History or a deep link). */
    private PlayerActivity player(String id, String episode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("id", id);
        // "episodio" is added only for an episode; a film's intent carries the id alone.
        return opened(Robolectric.buildActivity(PlayerActivity.class, episode != null ? intent.putExtra("episodio", episode) : intent)
                .setup().get());
    }

    private PlayerActivity opened(PlayerActivity p) {
        // Every player goes into the list so it is released after the test.
        players.add(p);
        return p;
    }

    @Test
    public void filmPlaysFromDetailsAndItsEndReachesTheServer() throws Exception {
        String token = loggedInAs("ana@example.com");
        details("f3").findViewById(R.id.details_play).performClick();
        // Tapping play starts PlayerActivity; the test takes it from the started screens.
        PlayerActivity p = opened(next(PlayerActivity.class));
        playUntil("the film plays", () -> playing(p));
        assertEquals("Pipoca e o Dragão de Papel", text(p, R.id.player_title));
        // A film has no episode id.
        assertNull(p.episodeId);
        long start = p.player.E();
        playUntil("the position advances", () -> p.player.E() > start + 1000);
        playUntil("the film ends", () -> p.player.exoPlayer.getPlaybackState() == Player.STATE_ENDED);
        // The film's progress is saved under its own title id as the key.
        waitUntil("the server has the progress", () -> progress(token, "f3", "f3") != null);
        JSONObject saved = progress(token, "f3", "f3");
        // The saved progress marks the film complete with a duration of 3, the sample's 3 s.
        assertTrue(saved.toString(), saved.optBoolean("concluido"));
        assertEquals(3, saved.optLong("duracao"));
        // A film shows no next-episode screen at its end.
        assertEquals(View.GONE, p.findViewById(R.id.nextEpisodeOverlay).getVisibility());
    }

    private JSONObject progress(String token, String titleId, String key) throws Exception {
        // Progress sits under the title's "progresso" object, keyed by episode id, or by the title
        // id for a film. optJSONObject gives null until it is saved.
        return api("GET", "/titulos/" + titleId, null, token).getJSONObject("progresso").optJSONObject(key);
    }

    @Test
    public void episodeFromItsRowPlaysAndSkipsTheIntro() throws Exception {
        loggedInAs("ana@example.com");
        DetailsActivity details = details("s1");
        // Episode rows load after the details, so the test waits for the first one.
        waitUntil("the episodes show", () -> ((LinearLayout) details.findViewById(R.id.details_episodes)).getChildCount() > 0);
        ((LinearLayout) details.findViewById(R.id.details_episodes)).getChildAt(0).performClick();
        PlayerActivity p = opened(next(PlayerActivity.class));
        playUntil("the skip button shows", () -> p.findViewById(R.id.btnSkipIntro).getVisibility() == View.VISIBLE);
        // The first row opens s1e1.
        assertEquals("s1e1", p.episodeId);
        assertEquals("T1:E1 · A maré", text(p, R.id.player_subtitle));
        assertEquals("Pular abertura", text(p, R.id.btnSkipIntro));
        p.findViewById(R.id.btnSkipIntro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("seeks to the intro's end", p.player.E() >= 2000);
        // The skip button hides once used.
        assertEquals(View.GONE, p.findViewById(R.id.btnSkipIntro).getVisibility());
        playUntil("the episode plays on", () -> playing(p));
    }

    @Test
    public void nextEpisodeOverlayPlaysTheNextEpisode() throws Exception {
        String token = loggedInAs("ana@example.com");
        PlayerActivity p = player("s1", "s1e1");
        playUntil("the end screen shows", () -> p.findViewById(R.id.nextEpisodeOverlay).getVisibility() == View.VISIBLE);
        // The end screen names the next episode and counts down from 10 s.
        assertEquals("T1:E2 · Os que ficaram\nComeça em 10 s", text(p, R.id.player_end_text));
        // Tapping next plays the episode without waiting for the countdown.
        p.findViewById(R.id.player_end_next).performClick();
        playUntil("the next episode plays", () -> "s1e2".equals(p.episodeId) && playing(p));
        assertEquals("T1:E2 · Os que ficaram", text(p, R.id.player_subtitle));
        assertEquals(View.GONE, p.findViewById(R.id.nextEpisodeOverlay).getVisibility());
        // Moving on marks the previous episode complete on the server.
        assertTrue(progress(token, "s1", "s1e1").optBoolean("concluido"));
    }

    @Test
    public void resumesAtTheServersPosition() throws Exception {
        String token = loggedInAs("ana@example.com");
        // Progress for f3 is stored on the server before the player opens, so the player starts
        // from it.
        saveProgress(token, "f3", null, 2, 3);
        PlayerActivity p = player("f3", null);
        playUntil("the film plays", () -> playing(p));
        assertTrue(p.player.E() >= 2000);
    }

    @Test
    public void audioSwitchPlaysTheOtherSourceThroughTheProbe() throws Exception {
        loggedInAs("ana@example.com");
        PlayerActivity p = player("f1", null);
        playUntil("the dubbed source plays", () -> playing(p));
        // f1 starts on its dubbed source. Both sources have the same URL here, so the switch is
        // checked through selectedAudio and the stored preference instead.
        assertEquals(server.url() + "/media/sample.mp4", p.player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        p.findViewById(R.id.player_audio).performClick();
        playUntil("the subtitled source plays", () -> playing(p) && "SUBTITLED".equals(p.selectedAudio));
        assertEquals(server.url() + "/media/sample.mp4", p.player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The chosen audio is remembered as the preferred one.
        assertEquals("SUBTITLED", prefs().getString("preferred_audio", null));
    }

    @Test
    public void noSourcesShowsVideoUnavailable() throws Exception {
        loggedInAs("ana@example.com");
        PlayerActivity p = player("f5", null);
        // f5 has no sources: the message shows without a retry button and nothing is loaded.
        waitUntil("the message shows", () -> texts(p).contains("Vídeo indisponível no momento."));
        assertEquals(View.GONE, p.findViewById(R.id.retry).getVisibility());
        assertNull(p.player.exoPlayer.getCurrentMediaItem());
    }

    /** With ads on (a loaded interstitial from the ads stand-in), the film plays once the ad is closed. */
    @Test
    public void interstitialShowsBeforeTheFilmThenItPlays() throws Exception {
        loggedInAs("ana@example.com");
        // Copies the ads settings from the server's status into preferences, where they are read
        // from.
        prefs().edit().putString("ads_config",
                api("GET", "/status", null, null).getJSONObject("anuncios").toString()).apply();
        // Marks ads as initialized and puts a loaded interstitial in place, so opening the player
        // shows it.
        AdManager.adsInitialized.set(true);
        I9 ad = new I9();
        AdManager.interstitialAd = ad;
        PlayerActivity p = player("f3", null);
        // Opening the player takes the interstitial, so it is shown once.
        assertNull("the ad is shown once", AdManager.interstitialAd);
        assertTrue(ad.c.callback != null);
        playUntil("the film plays", () -> playing(p));
        // The time of the interstitial is recorded.
        assertTrue(prefs().getLong("last_interstitial_at", 0) > 0);
    }

    /** A guest's session never asks the play info (needsSignUp): the sign-up prompt shows on play. */
    @Test
    public void guestGetsTheSignUpPromptOnPlay() throws Exception {
        guest();
        DetailsActivity details = details("f3");
        // A guest's tap on play opens no screen; it shows the sign-up prompt.
        details.findViewById(R.id.details_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedNow());
        AlertDialog prompt = lastDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Para assistir, crie sua conta (ou entre)."));
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = startedNow(LoginActivity.class);
        // The prompt's positive button opens Login in upgrade mode, as LoginTest expects for
        // guests.
        assertTrue(login.getBooleanExtra("upgrade", false));
    }

    @Test
    public void episodeWithoutIntroTakesItFromTheIntroDatabaseAndReportsIt() throws Exception {
        String token = loggedInAs("ana@example.com");
        PlayerActivity p = player("s1", "s1e2");
        playUntil("the skip button shows", () -> p.findViewById(R.id.btnSkipIntro).getVisibility() == View.VISIBLE);
        assertEquals("Pular abertura", text(p, R.id.btnSkipIntro));
        // The intro's end is 2000 ms, which is fim 2 s × 1000 in the server's answer.
        assertEquals(2000, p.introEndMs);
        JSONObject info = api("GET", "/reproduzir/s1?episodio=s1e2", null, token);
        assertEquals(2, info.getJSONObject("abertura").getLong("fim"));
        // The server then holds the intro as its own "abertura", with no "theIntroDb" key in its
        // answer.
        assertFalse(info.has("theIntroDb"));
    }

    /** A forward jump early in an episode is reported as its intro (POST /pulo) with the next save. */
    @Test
    public void introJumpIsReportedWithTheNextSave() throws Exception {
        String token = loggedInAs("ana@example.com");
        PlayerActivity p = player("s1", "s1e3");
        playUntil("the episode plays", () -> playing(p) && p.player.E() > 200);
        // A forward jump early in the episode.
        p.findViewById(R.id.player_forward).performClick();
        // savedPositionMs still holds the position from before the jump.
        long from = p.savedPositionMs;
        long to = p.player.E();
        playUntil("the end screen shows", () -> p.findViewById(R.id.nextEpisodeOverlay).getVisibility() == View.VISIBLE);
        // Gives the end screen 4 s more of looper time before next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        p.findViewById(R.id.player_end_next).performClick();
        waitUntil("the server has the intro",
                () -> api("GET", "/reproduzir/s1?episodio=s1e3", null, token).has("abertura"));
        JSONObject intro = api("GET", "/reproduzir/s1?episodio=s1e3", null, token).getJSONObject("abertura");
        // The server keeps whole seconds: for example, 1500 ms is stored as 1.
        assertEquals(from / 1000, intro.getLong("inicio"));
        assertEquals(to / 1000, intro.getLong("fim"));
    }

    @Test
    public void episodesPanelPlaysTheChosenEpisode() throws Exception {
        loggedInAs("ana@example.com");
        PlayerActivity p = player("s1", "s1e1");
        playUntil("the episode plays", () -> playing(p));
        // An episode shows the episodes button.
        assertEquals(View.VISIBLE, p.findViewById(R.id.player_episodes).getVisibility());
        p.findViewById(R.id.player_episodes).performClick();
        RecyclerView list = p.findViewById(R.id.player_episodes_list);
        // The series has five episodes.
        waitUntil("the episodes list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Robolectric does not lay out this list by itself. Measuring and laying it out creates
        // the view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Position 2 is the third episode, s1e3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        playUntil("the chosen episode plays", () -> "s1e3".equals(p.episodeId) && playing(p));
        assertEquals("T1:E3 · Luzes no fundo", text(p, R.id.player_subtitle));
    }

    /** A film's play info failing (no episode id) shows the server's message; retry asks again. */
    @Test
    public void failedPlayInfoShowsTheMessageAndRetries() throws Exception {
        loggedInAs("ana@example.com");
        PlayerActivity p = player("f9", null);
        // f9 fails with the server's message.
        waitUntil("the message shows", () -> texts(p).contains("Título não encontrado."));
        p.findViewById(R.id.retry).performClick();
        // Checked before the main looper runs again: the second failure can arrive that fast.
        assertEquals(View.VISIBLE, p.findViewById(R.id.loading).getVisibility());
        waitUntil("the message shows again", () -> texts(p).contains("Título não encontrado."));
    }

    /** Every source fails (the dubbed one, then the subtitled one through the probe): the failure is reported. */
    @Test
    public void failingSourcesAreReportedAndShowTheError() throws Exception {
        loggedInAs("ana@example.com");
        // f4's sources all fail.
        PlayerActivity p = player("f4", null);
        playUntil("the error shows", () -> texts(p).contains("Não foi possível reproduzir este vídeo."));
        // The second source was tried after the first failed.
        assertTrue(p.triedFallback);
        assertEquals(View.VISIBLE, p.findViewById(R.id.retry).getVisibility());
        waitUntil("the report reaches the server", () -> !server.logs().isEmpty());
        JSONObject report = server.logs().get(0);
        assertEquals("Sinal Fraco", report.getJSONObject("detalhes").getString("titulo"));
        // The report names the title and counts its two sources.
        assertEquals(2, report.getJSONObject("detalhes").getInt("fontes"));
    }

    @Test
    public void controlsPauseSetTheSpeedAndLockTheScreen() throws Exception {
        loggedInAs("ana@example.com");
        PlayerActivity p = player("f1", null);
        playUntil("the film plays", () -> playing(p));
        // A tap on the video shows the controls.
        tap(p.playerView);
        assertEquals("a tap shows the controls", View.VISIBLE, p.controlsView.getVisibility());
        p.findViewById(R.id.player_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p.player.K());
        // The play button then reads "Continuar".
        assertEquals("Continuar", p.findViewById(R.id.player_play).getContentDescription());
        p.findViewById(R.id.tvSpeed).performClick();
        AlertDialog speeds = lastDialog();
        // Item 4 of the speed list sets 1.5x.
        speeds.getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, p.player.exoPlayer.getPlaybackParameters().speed, 0.001f);
        // The speed label uses a decimal comma: "1,5x".
        assertEquals("1,5x", text(p, R.id.tvSpeed));
        assertFalse(speeds.isShowing());
        // Locking hides the controls.
        p.findViewById(R.id.player_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, p.controlsView.getVisibility());
        tap(p.playerView);
        assertEquals("a tap on a locked screen shows only the unlock button", View.GONE, p.controlsView.getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.player_unlock).getVisibility());
        // Unlocking shows the controls again.
        p.findViewById(R.id.player_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, p.controlsView.getVisibility());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A press and release 50 ms apart at the same point make one tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        // 400 ms is longer than the platform's double-tap timeout, so a tap handler that waits it
        // out has run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** On TV the player asks POST /tv/anuncio; the phone releases the request (after one expired and was renewed). */
    @Test
    @Config(qualifiers = "television")
    public void tvPlaysOnceThePhoneReleasesIt() throws Exception {
        loggedInAs("ana@example.com");
        // A second session of the same account plays the phone that receives the TV's request.
        String phone = signIn("ana@example.com");
        PlayerActivity p = player("f3", null);
        // On TV the player first asks the phone to release playback, showing a prompt.
        waitUntil("the TV asks the phone", () -> dialog() != null);
        assertTrue(p.isTv);
        Dialog prompt = lastDialog();
        assertTrue(prompt.isShowing());
        JSONArray first = api("GET", "/tv/pedidos", null, phone).getJSONArray("pedidos");
        // The phone sees one pending request.
        assertEquals(1, first.length());
        // Expiring the request makes the TV send a new one, which has a different id.
        server.expireTvAdRequests();
        playUntil("the TV renews its request", () -> {
            JSONArray now = api("GET", "/tv/pedidos", null, phone).getJSONArray("pedidos");
            return now.length() == 1 && !now.getJSONObject(0).getString("id").equals(first.getJSONObject(0).getString("id"));
        });
        // No playback while the request is pending.
        assertFalse(playing(p));
        String request = api("GET", "/tv/pedidos", null, phone).getJSONArray("pedidos").getJSONObject(0).getString("id");
        // The phone releases the request with result "assistiu", and the film starts.
        api("POST", "/tv/anuncio/liberar", new JSONObject().put("pedido", request).put("resultado", "assistiu"), phone);
        playUntil("the film plays", () -> playing(p));
        // The prompt closes once playback is released.
        assertFalse(prompt.isShowing());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvBackCancelsItsRequestAndClosesThePlayer() throws Exception {
        loggedInAs("ana@example.com");
        String phone = signIn("ana@example.com");
        PlayerActivity p = player("f3", null);
        waitUntil("the TV asks the phone", () -> dialog() != null);
        AlertDialog prompt = lastDialog();
        assertEquals(1, api("GET", "/tv/pedidos", null, phone).getJSONArray("pedidos").length());
        // The prompt's negative button finishes the player and cancels its request.
        prompt.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        assertFalse(prompt.isShowing());
        // The phone no longer sees the request.
        waitUntil("the request is cancelled",
                () -> api("GET", "/tv/pedidos", null, phone).getJSONArray("pedidos").length() == 0);
        // Ten more seconds of looper time, and still nothing was loaded into the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(p.player == null ? null : p.player.exoPlayer.getCurrentMediaItem());
    }
}
